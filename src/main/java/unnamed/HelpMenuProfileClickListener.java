/*
 * Opens the profile page of the activity's myUserId in whichever app handles ACTION_VIEW, usually
 * a browser, when the help menu's profile item is clicked.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class HelpMenuProfileClickListener implements View.OnClickListener {
	final HelpMenuDialog menu;

	HelpMenuProfileClickListener(HelpMenuDialog menu) {
		this.menu = menu;
	}

	public final void onClick(View view) {
		// The id is read at click time, so a later change to myUserId is picked up.
		String url = "http://sessions.example/browse/getUser.php?id="
				+ this.menu.activity.myUserId;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		this.menu.activity.startActivity(intent);
	}
}
