/*
 * Thread body started by CreateSessionConfirmListener: it raises the current thread to maximum
 * priority, then calls the activity's sendJson, reaching the activity through the chain of
 * listeners.
 */
package unnamed;

final class SessionUploadRunnable implements Runnable {
	final CreateSessionConfirmListener parent;
	int counter;
	SessionUploadRunnable(CreateSessionConfirmListener createSessionConfirmListener) {
		parent = createSessionConfirmListener;
		counter =0;
	}

	@Override
	public final void run() {
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
		parent.parent.activity.sendJson();
	}
}
