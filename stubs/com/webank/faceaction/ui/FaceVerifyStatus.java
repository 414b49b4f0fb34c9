// Stand-in for the WeBank face-verify SDK (no registry serves it): the verification modes.
package com.webank.faceaction.ui;

public class FaceVerifyStatus {

    public enum Mode {
        ACT, MIDDLE, REFLECTION
    }
}
