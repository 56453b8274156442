package com.htc.AutoMotive.carousel;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

// Queues tasks and hands them one at a time to the activity's handler.
class SerialExecutor implements Executor {

	SerialExecutor(NotificationListActivity activity) {
		this.activity = activity;
		tasks = new ArrayDeque<Runnable>();
	}

	final NotificationListActivity activity;
	private final Queue<Runnable> tasks;
	private Runnable active;

	/**
	 * Called from execute and by each task once it has posted its work; active turns null when
	 * the queue empties.
	 */
	protected synchronized void scheduleNext() {

		if ((active = tasks.poll()) != null) {
			// Without a handler the polled task is dropped, yet active stays set and execute
			// queues without starting anything.
			if (activity.handler != null)
				activity.handler.post(active);
		}
	}

	@Override
	public synchronized void execute(final Runnable r) {
		tasks.offer(new SerialTask(this, r));
		// A running task blocks new ones until something calls scheduleNext.
		if (active == null) {
			scheduleNext();

		}
	}

}
