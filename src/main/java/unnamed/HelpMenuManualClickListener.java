package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class HelpMenuManualClickListener implements View.OnClickListener {
	final HelpMenuDialog menu;

	HelpMenuManualClickListener(HelpMenuDialog menu) {
		this.menu = menu;
	}

	/**
	 * Opens the manual page in whichever app handles ACTION_VIEW, usually a browser.
	 */
	public final void onClick(View view) {
		String url = "http://sessions.example/browse/manual.php";
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		this.menu.activity.startActivity(intent);
	}
}
