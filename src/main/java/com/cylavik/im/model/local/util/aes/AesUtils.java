package com.cylavik.im.model.local.util.aes;

public class AesUtils {
}
