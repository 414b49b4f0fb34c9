package com.cylavik.im.main.model.source.remote.download.tools;

import java.util.concurrent.atomic.AtomicInteger;

public class IdMaker {

	private static AtomicInteger counter = new AtomicInteger(0);

	public static int nextId() {
		// 到达最大值后从头开始，避免溢出为负数
		counter.compareAndSet(Integer.MAX_VALUE, 1);
		// With a single thread, ids start at 1, run up to MAX_VALUE, then restart at 2.
		return counter.incrementAndGet();
	}

}
