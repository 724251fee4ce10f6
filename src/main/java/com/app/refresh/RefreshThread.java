package com.app.refresh;

final class RefreshThread extends Thread {
	final QueueDispatcher owner;

	private RefreshThread(QueueDispatcher owner) {
		this.owner = owner;
	}

	RefreshThread(QueueDispatcher owner, byte unused) {
		this(owner);
	}

	// Every 500 ms, while this is still the owner's active thread, flushes any pending items.
	@Override
	public final void run() {
		Thread current = Thread.currentThread();
		// The loop ends once the owner's activeThread is set to another thread or cleared; an
		// interrupt alone only prints and keeps looping.
		while (owner.activeThread == current) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// Checked under the owner's lock so pending cannot change between the size test and
			// the flush.
			synchronized (owner.lock) {
				if (owner.pending.size() != 0) {
					owner.nextTime = 0;
					owner.lastTime = 0;
					QueueDispatcher.flush(owner);
				}
			}
		}
	}
}
