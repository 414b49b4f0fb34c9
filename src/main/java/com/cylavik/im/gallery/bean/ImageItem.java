package com.cylavik.im.gallery.bean;

public class ImageItem {
}
