package com.cylavik.im.camera.widget;

public class CustomCameraPreview {
}
