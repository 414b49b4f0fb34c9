package com.cylavik.im.login.event;

public class StatisticTrackType {
}
