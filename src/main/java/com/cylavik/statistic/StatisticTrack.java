package com.cylavik.statistic;

public class StatisticTrack {
}
