package com.cylavik.im.model.entity;

public class BigExpEntity {
}
