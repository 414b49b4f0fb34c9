package com.cylavik.im.main.model.helper;

public class ConversationHelper {
}
