package com.cylavik.im.gallery.view;

public class CropImageView {
}
