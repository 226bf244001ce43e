/*
 * On a new thread, runs the activity's sendJson at maximum thread priority once SetPublicListener
 * has queued its credentials and type 0 access events.
 */
package unnamed;

final class ReloadPublicRunnable
    implements Runnable
{
    int counter;
    final SetPublicListener owner;

    ReloadPublicRunnable(SetPublicListener setpubliclistener)
    {
        owner = setpubliclistener;
        counter = 0;
    }

    @Override
    public final void run()
    {
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        owner.owner.owner.activity.sendJson();
    }
}
