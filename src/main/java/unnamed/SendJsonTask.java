/*
 * Background task started by CreateSessionOkListener that runs the activity's sendJson once.
 */
package unnamed;

final class SendJsonTask implements Runnable {
    final CreateSessionOkListener owner;
    int counter;

    SendJsonTask(CreateSessionOkListener ownerIN) {
        this.owner = ownerIN;
        this.counter = 0;
    }

    public final void run() {
        // Raises only the priority of the thread running this task.
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        this.owner.outer.activity.sendJson();
    }
}
