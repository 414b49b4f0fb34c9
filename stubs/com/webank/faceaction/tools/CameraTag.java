// Stand-in for the WeBank face-verify SDK (no registry serves it; the face check is a vendor service):
// holds the open camera's facing, orientation and the frame-rotation tag.
package com.webank.faceaction.tools;

public class CameraTag {

    private static final CameraTag INSTANCE = new CameraTag();

    private int tag;
    private int cameraFacing;
    private int cameraOrientation;

    public static CameraTag getInstance() {
        return INSTANCE;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setCameraFacing(int cameraFacing) {
        this.cameraFacing = cameraFacing;
    }

    public void setCameraOrientation(int cameraOrientation) {
        this.cameraOrientation = cameraOrientation;
    }
}
