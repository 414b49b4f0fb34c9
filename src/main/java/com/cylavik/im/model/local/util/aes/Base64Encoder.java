package com.cylavik.im.model.local.util.aes;

public class Base64Encoder {
}
