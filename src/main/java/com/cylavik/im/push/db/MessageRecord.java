package com.cylavik.im.push.db;

public class MessageRecord {
}
