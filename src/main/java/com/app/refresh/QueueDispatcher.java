package com.app.refresh;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues items and runs them on its RefreshThread, which flushes them every 500 ms while started.
 */
public final class QueueDispatcher {
	/** The running RefreshThread; null or another thread stops it. */
	volatile Thread activeThread;
	final Object lock = new Object();
	final List<Runnable> pending = new ArrayList<Runnable>();
	long nextTime;
	/** When the last flush ran, in ms since 1970; 0 before. */
	long lastTime;

	public void add(Runnable item) {
		synchronized (this.lock) {
			this.pending.add(item);
		}
	}

	public void start() {
		Thread thread = new RefreshThread(this, (byte) 0);
		this.activeThread = thread;
		thread.start();
	}

	/** The thread ends after its current 500 ms wait. */
	public void stop() {
		this.activeThread = null;
	}

	/** Runs and removes every pending item, in the order added; called holding lock. */
	static void flush(QueueDispatcher dispatcher) {
		// Copying and clearing before running means items added during a run wait for the next
		// flush instead of changing this loop.
		List<Runnable> items = new ArrayList<Runnable>(dispatcher.pending);
		dispatcher.pending.clear();
		for (Runnable item : items) {
			item.run();
		}
		// Set only after every item ran; if an item throws, the items after it are already removed
		// and never run, and lastTime keeps its old value.
		dispatcher.lastTime = System.currentTimeMillis();
	}
}
