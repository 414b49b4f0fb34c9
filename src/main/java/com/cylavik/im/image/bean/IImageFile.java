package com.cylavik.im.image.bean;

public interface IImageFile {
}
