package com.cylavik.im.login.remote.converter;

public class NullOnEmptyConverterFactory {
}
