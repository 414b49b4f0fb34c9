package com.cylavik.im.main.model.source.remote.download.tools;

import java.util.concurrent.atomic.AtomicInteger;

public class IdMaker {

	private static AtomicInteger counter = new AtomicInteger(0);

	public static int nextId() {
		// 到达最大值后从头开始，避免溢出为负数
		// With a single thread, ids start at 1, run up to MAX_VALUE, then restart at 2.
		for (;;) {
			int current = counter.get();
			int next = current == Integer.MAX_VALUE ? 2 : current + 1;
			if (counter.compareAndSet(current, next)) {
				return next;
			}
		}
	}

}
