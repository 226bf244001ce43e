/*
 * On a new thread, runs the activity's sendJson at maximum thread priority once RenameListener has
 * queued its credentials and rename events.
 */
package unnamed;

final class ReloadAfterRenameRunnable
    implements Runnable
{
    int counter;
    final RenameListener owner;

    ReloadAfterRenameRunnable(RenameListener renamelistener)
    {
        owner = renamelistener;
        counter = 0;
    }

    @Override
    public final void run()
    {
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        owner.owner.owner.activity.sendJson();
    }
}
