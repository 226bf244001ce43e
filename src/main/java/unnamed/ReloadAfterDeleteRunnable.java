/*
 * On a new thread, runs the activity's sendJson at maximum thread priority after DeleteListener
 * has queued its credentials and delete events.
 */
package unnamed;

final class ReloadAfterDeleteRunnable
    implements Runnable
{
    int counter;
    final DeleteListener owner;

    ReloadAfterDeleteRunnable(DeleteListener deletelistener)
    {
        owner = deletelistener;
        counter = 0;
    }

    @Override
    public final void run()
    {
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        owner.owner.owner.activity.sendJson();
    }
}
