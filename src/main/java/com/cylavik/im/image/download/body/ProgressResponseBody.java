package com.cylavik.im.image.download.body;

public class ProgressResponseBody {
}
