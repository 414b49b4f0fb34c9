package com.cylavik.im.login.util;

public class AppInstallUtil {
}
