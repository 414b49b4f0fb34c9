package com.cylavik.im.statistics;

public class StatisticsAgent {
}
