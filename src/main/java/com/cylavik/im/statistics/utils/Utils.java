package com.cylavik.im.statistics.utils;

public class Utils {
}
