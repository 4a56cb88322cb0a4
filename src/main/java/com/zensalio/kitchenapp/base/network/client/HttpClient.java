/*
 * Lazily created, synchronized singleton that holds an executor and an active-thread counter and
 * exposes shutdown and the current count. Each call does nothing, or reports 0, while its field is
 * unset.
 */
package com.zensalio.kitchenapp.base.network.client;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpClient {
	
	private static final Object TAG = HttpClient.class.getSimpleName();
	
	ExecutorService executor;
	AtomicInteger threadActiveCounter;
	private static HttpClient instance;
	
	public static synchronized HttpClient getInstance(){
		if (instance == null)
			instance =  new HttpClient();
		return instance;
	}
	
	public void shutdownExecutor(){
		if (executor != null)
			executor.shutdown();
	}
	
	public int getActiveThreads(){
		if (threadActiveCounter != null)
			return threadActiveCounter.get();
		else return 0;
	}
}
