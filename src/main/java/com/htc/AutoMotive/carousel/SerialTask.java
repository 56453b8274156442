package com.htc.AutoMotive.carousel;

/**
 * Wraps a task so the executor controls when it is posted.
 */
class SerialTask implements Runnable {

	SerialTask(SerialExecutor executor, Runnable task) {
		this.executor = executor;
		this.task = task;
	}

	final SerialExecutor executor;
	final Runnable task;

	@Override
	public void run() {
		// Posts again instead of running inline, so the real task runs in a later handler turn.
		executor.activity.handler.post(task);
		// The next task is posted behind this one, so it runs once this one has finished.
		executor.scheduleNext();
	}
}
