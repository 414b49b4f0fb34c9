package com.cylavik.im.model.local.util;

public class EntityHelper {
}
