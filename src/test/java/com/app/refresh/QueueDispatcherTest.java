package com.app.refresh;

import static org.junit.Assert.*;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

public class QueueDispatcherTest {
	/** Queued items run on the RefreshThread, at least 500 ms apart per flush; stop() ends the thread. */
	@Test
	public void flushesEvery500msUntilStopped() throws Exception {
		// Holds at most 4 timestamps; add throws once it is full.
		final BlockingQueue<Long> ran = new ArrayBlockingQueue<Long>(4);
		// A one-slot array so the Runnable can record the thread it ran on.
		final Thread[] on = new Thread[1];
		Runnable item = new Runnable() {
			public void run() {
				on[0] = Thread.currentThread();
				ran.add(System.nanoTime());
			}
		};
		long t0 = System.nanoTime();
		// The README's example, as written there (its q.stop() is below).
		QueueDispatcher q = new QueueDispatcher();
		q.start();
		q.add(() -> System.out.println("refreshed"));  // runs within about 500 ms
		q.add(item);
		long t1 = ran.poll(5, TimeUnit.SECONDS);
		Thread thread = on[0];
		assertTrue(thread instanceof RefreshThread);
		// 490 rather than 500 leaves room for timer slack.
		assertTrue(t1 - t0 >= TimeUnit.MILLISECONDS.toNanos(490));
		q.add(item);
		// The second flush must also wait about 500 ms after the first and run on the same thread.
		assertTrue(ran.poll(5, TimeUnit.SECONDS) - t1 >= TimeUnit.MILLISECONDS.toNanos(490));
		assertSame(thread, on[0]);

		q.stop();
		// Waits at most 5 s for the thread to end.
		thread.join(5000);
		assertFalse(thread.isAlive());
		q.add(item);
		// After stop, an added item never runs: nothing within 1.2 s, over two flush periods.
		assertNull(ran.poll(1200, TimeUnit.MILLISECONDS));
	}
}
