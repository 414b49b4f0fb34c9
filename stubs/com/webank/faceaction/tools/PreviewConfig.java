// Stand-in for the WeBank face-verify SDK (no registry serves it; the face check is a vendor service):
// what the recording page hands the preview helper for its face detector. The stand-in helper has
// no detector and reads nothing from it.
package com.webank.faceaction.tools;

public interface PreviewConfig {
}
