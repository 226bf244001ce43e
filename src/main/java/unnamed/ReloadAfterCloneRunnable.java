/*
 * On a new thread started by CloneListener after both of its events are queued, runs the
 * activity's sendJson at maximum thread priority.
 */
package unnamed;

final class ReloadAfterCloneRunnable
    implements Runnable
{
    int counter;
    final CloneListener owner;

    ReloadAfterCloneRunnable(CloneListener clonelistener)
    {
        owner = clonelistener;
        counter = 0;
    }

    @Override
    public final void run()
    {
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        owner.owner.owner.activity.sendJson();
    }
}
