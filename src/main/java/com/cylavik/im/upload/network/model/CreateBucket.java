package com.cylavik.im.upload.network.model;

public class CreateBucket {
}
