/*
 * Opens the user's public profile page in whatever app handles the URL, built by appending
 * myUserId; BackupLoadMoreTask stores -1 there when the launch intent lacks the id.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class ProfileClickListener implements View.OnClickListener {
	
	final AboutDialog aboutDialog;
	ProfileClickListener(AboutDialog aboutDialog) {
		this.aboutDialog = aboutDialog;
	}

	@Override
	public final void onClick(View v) {
		String url = "http://www.app.example/browse/getUser.php?id="+aboutDialog.activity.myUserId;
		    Intent intent = new Intent(Intent.ACTION_VIEW);
		    intent.setData(Uri.parse(url));
		    aboutDialog.activity.startActivity(intent);
		}
}
