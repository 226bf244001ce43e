/*
 * Click handler that subscribes the user to a community sound: it sends a type 71 event with the
 * user ID and sound ID, flags the matching sampler slot on the current board as custom, sends a
 * type 22 event describing that slot, then closes the sample dialog.
 */
package unnamed;

import android.view.View;

import org.torbemex.groovecloud.CommunitySoundCustomAdapter;
import org.torbemex.groovecloud.CommunitySoundDetails;
import org.torbemex.groovecloud.json.updateEvent;

public final class SubscribeClickListener implements View.OnClickListener {

    final CommunitySoundCustomAdapter adapter;
    private final CommunitySoundDetails details;

    public SubscribeClickListener(CommunitySoundCustomAdapter adapter, CommunitySoundDetails details)
    {
        this.adapter = adapter;
        this.details = details;
    }

    @Override
    public final void onClick(View v)
    {
        updateEvent ue = new updateEvent();
        ue.up_type = 71;

        ue.userId = adapter.session.myUserId;
        ue.message = details.getSid();

        System.out.println("GENERATING SUBSCRIPTION: userd "+ue.userId+" Sid :"+ue.message);

        adapter.session.updateEventList(ue);

        //add the community sound to the custom list
        int offset = 0;
        // Only a type 0 board uses the adapter's list position as the slot; other types use slot
        // 0, so position 3 maps to sampler[3] or to sampler[0].
        if (adapter.session.board_config[adapter.session.currentBoard].type == 0)
        {
            offset = adapter.position;
        }

        adapter.session.board_config[adapter.session.currentBoard].sampler[offset].isCustom = true;

        updateEvent ue3 = new updateEvent();
        ue3.up_type = 22;

        ue3.sessionId = adapter.session.id;
        ue3.sample_offset = offset;
        ue3.board_id = adapter.session.currentBoard;
        ue3.name = details.getName();
        ue3.message = details.getSid();
        ue3.value = 1;

        adapter.session.updateEventList(ue3);

        adapter.sampleListener.dismissAlertDialog();
    }
}
