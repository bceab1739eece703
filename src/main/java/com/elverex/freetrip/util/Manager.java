/*
 * Holds one process-wide thread pool, created with the class, and hands it out through the
 * singleton so all callers share the same worker threads.
 */
package com.elverex.freetrip.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程管理类
 * 
 */
public class Manager {

	private static Manager mInstance = new Manager();

	private ThreadFactory threadFactory = new ThreadFactory() {
		private final AtomicInteger mCount = new AtomicInteger(1);

		@Override
		public Thread newThread(Runnable r) {

			return new Thread(r, "ElveRex Thread Manager # "
					+ mCount.getAndIncrement());
		}
	};

	/**
	 * Pool size is the processor count plus one, e.g. 4 cores give 5 threads, named "# 1" to "# 5"
	 * by the counter.
	 */
	private final ExecutorService mExecutorService = Executors
			.newFixedThreadPool(Runtime.getRuntime().availableProcessors() + 1,
					threadFactory);

	private Manager() {

	}

	public static Manager getInstance() {

		return mInstance;
	}

	public ExecutorService getExecutorService() {

		return mExecutorService;
	}
}
