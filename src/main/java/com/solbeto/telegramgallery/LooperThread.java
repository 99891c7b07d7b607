/*
 * Runs its own Android message loop on a thread started by the constructor, and lets other threads
 * post, delay or cancel Runnables on it. Each call waits on the latch until run has created the
 * handler, so calls made right after construction block briefly instead of meeting a null handler.
 */
package com.solbeto.telegramgallery;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

public class LooperThread extends Thread {

	private volatile Handler handler = null;
	private CountDownLatch ready = new CountDownLatch(1);

	public LooperThread(String name) {
		setName(name);
		start();
	}
	
	public void cancel(Runnable r) {
		try {
			ready.await();
			handler.removeCallbacks(r);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void postDelayed(Runnable r, long time) {
		try {
			ready.await();
			if(time <= 0)
				handler.post(r);
			else
				handler.postDelayed(r, time);
		} catch(Exception e) {
			e.printStackTrace();
		}

	}

	public void post(Runnable r) {
		postDelayed(r, 0);
	}

	@Override
	public void run() {
		Looper.prepare();
		handler = new Handler();
		ready.countDown();
		Looper.loop();
	}

}
