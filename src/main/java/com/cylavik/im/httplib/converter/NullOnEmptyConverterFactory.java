package com.cylavik.im.httplib.converter;

public class NullOnEmptyConverterFactory {
}
