/*
 * Immutable photo-taking settings made by the nested Builder, whose public fields and chained
 * setters hold the values until build copies them. CameraManager.init reads multiSelect, takeOk,
 * showAlbum and showCameraFacing from it.
 */
package com.torsavex.awesome.camera;

/**
 * 拍照配置
 */

public class GZPhotoConfig {
    private boolean multiSelect;
    private int maskType;
    private boolean takeOk;
    private boolean showAlbum;
    private boolean showCameraFacing;

    /**
     * Copies the builder's primitive fields, so later changes to the builder do not affect this
     * config.
     */
    public GZPhotoConfig(Builder builder) {
        this.multiSelect = builder.multiSelect;
        this.maskType = builder.maskType;
        this.takeOk = builder.takeOk;
        this.showAlbum = builder.showAlbum;
        this.showCameraFacing = builder.showCameraFacing;
    }

    public int getMaskType() {
        return maskType;
    }

    public boolean isShowAlbum() {
        return showAlbum;
    }

    public boolean isTakeOk() {
        return takeOk;
    }

    public boolean isShowCameraFacing() {
        return showCameraFacing;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    /**
     * Defaults: single select, mask type 1, takeOk false, album button shown, camera-facing switch
     * hidden.
     */
    public static class Builder {
        /**
         * 是否多选
         **/
        public boolean multiSelect = false;
        /**
         * 类型
         **/
        public int maskType = 1;
        /**
         * In CameraManager.init this turns on capture in the image selector.
         */
        public boolean takeOk = false;
        /**
         * 是否显示相册按钮
         **/
        public boolean showAlbum = true;
        /**
         * 是否显示前后置摄像头按钮
         **/
        public boolean showCameraFacing = false;

        public Builder() {
        }

        /**
         * Each call returns a new snapshot, so one builder can produce several configs.
         */
        public GZPhotoConfig build() {
            return new GZPhotoConfig(this);
        }

        public Builder setMaskType(int maskType) {
            this.maskType = maskType;
            return this;
        }

        public Builder setShowAlbum(boolean showAlbum) {
            this.showAlbum = showAlbum;
            return this;
        }

        public Builder setTakeOk(boolean takeOk) {
            this.takeOk = takeOk;
            return this;
        }

        public Builder setShowCameraFacing(boolean showCameraFacing) {
            this.showCameraFacing = showCameraFacing;
            return this;
        }

        public Builder setMultiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }
    }
}
