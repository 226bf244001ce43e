/*
 * Handles a tap on the lobby's invite control by building and showing an invite dialog, but only
 * for the session owner; anyone else gets a warning toast instead. The dialog holds a share button
 * wired to a social-auth adapter, a search field, and a list of users. The list, its adapter and a
 * WSUpdater_InviteUsers updater are stored on or shared with the LobbyFragment, and the key and
 * item listeners created here read them back from the fragment. InviteKeyListener re-runs the
 * search as the user types. InviteItemClickListener queues an invite for the tapped user and
 * closes the dialog through the stored alertDialog reference.
 */
package unnamed;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.brickred.socialauth.android.SocialAuthAdapter;
import org.torbemex.groovecloud.R;
import org.torbemex.groovecloud.json.WSUpdater_InviteUsers;
import org.torbemex.groovecloud.verticalpager.LobbyFragment;

public final class InviteClickListener implements View.OnClickListener {
	final LobbyFragment lobbyFragment;

	public InviteClickListener(LobbyFragment paramLobbyFragment) {
		this.lobbyFragment = paramLobbyFragment;
	}

	@Override
    public final void onClick(View v) {
        Button bt;
		// The typeface is loaded from assets again on every tap and used for every text view in
		// the dialog.
		Typeface font = Typeface.createFromAsset(LobbyFragment.context.getAssets(), "Munro.ttf");

		// Only the session owner gets the dialog; the same check guards locking and sharing
		// elsewhere.
		if (LobbyFragment.session.session_owner == LobbyFragment.session.myUserId) {
            bt = new Button(this.lobbyFragment.getActivity());
            bt.setTypeface(font);
            bt.setText("INVITE YOUR FRIENDS");
            bt.setTextColor(Color.WHITE);
            bt.setGravity(Gravity.LEFT);
            bt.setBackgroundColor(Color.BLACK);
            bt.setTextSize(TypedValue.COMPLEX_UNIT_PX,LobbyFragment.session.sizeHandler.getLittleFontSize(LobbyFragment.session.screenWidth));
            // Roughly a tenth of the screen height minus margins; for example a screenHeight of
            // 1282 gives 1280 / 10 - 2 = 126 px.
            bt.setHeight((LobbyFragment.session.screenHeight - 2) / 10 - 2);
            bt.setTextSize(TypedValue.COMPLEX_UNIT_PX,LobbyFragment.session.sizeHandler.getLittleFontSize(LobbyFragment.session.screenWidth));
            bt.setPadding(1, 1, 1, 1);
            // The adapter is kept on the fragment, and its dialog callbacks go to
            // ShareDialogListener, which reacts to the share_mail and share_mms providers
            // registered next.
            this.lobbyFragment.socialAuthBackup = new SocialAuthAdapter(new ShareDialogListener(this.lobbyFragment, (byte) 0));
            this.lobbyFragment.socialAuthBackup.addProvider(SocialAuthAdapter.Provider.EMAIL, R.drawable.mail);
            this.lobbyFragment.socialAuthBackup.addProvider(SocialAuthAdapter.Provider.MMS, R.drawable.mms);
            // enable(bt) hands the button to the adapter, so tapping it opens the provider choice
            // rather than running a click handler of this class.
            this.lobbyFragment.socialAuthBackup.enable(bt);
            // A new ListView is made on each tap and stored on the fragment, because
            // InviteItemClickListener reads the tapped row from this field.
            this.lobbyFragment.inviteList = new ListView(this.lobbyFragment.getActivity());
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this.lobbyFragment.getActivity(), R.style.AlertDialogCustom));
            // The updater is given the same adapter, user collection and list that the dialog
            // shows, so its results appear in this list.
            WSUpdater_InviteUsers ccomm = new WSUpdater_InviteUsers(LobbyFragment.boardActivity, LobbyFragment.session, this.lobbyFragment.getActivity(), this.lobbyFragment.inviteAdapter, this.lobbyFragment.inviteUsers, this.lobbyFragment.inviteList);
            LinearLayout ll = new LinearLayout(this.lobbyFragment.getActivity());
            TextView tvins = new TextView(this.lobbyFragment.getActivity());
            tvins.setTypeface(font);
            ll.setOrientation(LinearLayout.VERTICAL);
            tvins.setText("SEARCH:");
            tvins.setTextColor(Color.BLACK);
            tvins.setTextSize(TypedValue.COMPLEX_UNIT_PX,LobbyFragment.session.sizeHandler.getLittleFontSize(LobbyFragment.session.screenWidth));
            TextView tvrules = new TextView(this.lobbyFragment.getActivity());
            tvrules.setTypeface(font);
            tvrules.setText("TOUCH TO GRANT ACCESS");
            tvrules.setTextColor(Color.BLACK);
            tvrules.setTextSize(TypedValue.COMPLEX_UNIT_PX,LobbyFragment.session.sizeHandler.getLittleFontSize(LobbyFragment.session.screenWidth));
            ll.addView(bt);
            ll.addView(tvins);
            final EditText et = new EditText(this.lobbyFragment.getActivity());
            et.setTypeface(font);
            et.setText("");
            // Each key event in the search field passes the current text to the same updater.
            et.setOnKeyListener(new InviteKeyListener(this, ccomm));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            this.lobbyFragment.inviteList.setLayoutParams(lp);
            this.lobbyFragment.inviteList.setAdapter(this.lobbyFragment.inviteAdapter);
            this.lobbyFragment.inviteList.setDivider(null);
            this.lobbyFragment.inviteList.setDividerHeight(0);
            // The divider is removed above and its height set to zero, so rows sit flush.
            this.lobbyFragment.inviteList.setOnItemClickListener(new InviteItemClickListener(this));
            ll.addView(et);
            ll.addView(tvrules);
            ll.addView(this.lobbyFragment.inviteList);
            alertDialogBuilder.setView(ll);
            // The shown dialog is kept on the fragment so that picking a user can dismiss it.
            this.lobbyFragment.alertDialog = alertDialogBuilder.show();
            // Starts with an empty search string, the same call the key listener makes with typed
            // text.
            ccomm.requestUpdate("");
        } else {
            // Posted to the UI thread so the toast can be shown however this handler was reached.
            LobbyFragment.boardActivity.runOnUiThread(new InviteWarningToast(this));
        }
	}
}
