/*
 * On a new thread, runs the activity's sendJson at maximum thread priority after
 * SetPrivateListener has queued its credentials and type 1 access events.
 */
package unnamed;

final class ReloadPrivateRunnable
    implements Runnable
{
    int counter;
    final SetPrivateListener owner;

    ReloadPrivateRunnable(SetPrivateListener setprivatelistener)
    {
        owner = setprivatelistener;
        counter = 0;
    }

    @Override
    public final void run()
    {
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        owner.owner.owner.activity.sendJson();
    }
}
