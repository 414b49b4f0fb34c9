package com.cylavik.im.httplib.util;

public class SignHelper {
}
