package com.cylavik.im.upload.db.bean;

public class BlockItem {
}
