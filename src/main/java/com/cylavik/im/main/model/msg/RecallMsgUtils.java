package com.cylavik.im.main.model.msg;

public class RecallMsgUtils {
}
