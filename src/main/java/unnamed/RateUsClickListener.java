package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class RateUsClickListener implements View.OnClickListener {
	final AboutDialog aboutDialog;

	RateUsClickListener(AboutDialog aboutDialog) {
		this.aboutDialog = aboutDialog;
	}

	/**
	 * Opens this app's page in the store app that handles market: links.
	 */
	public final void onClick(View view) {
		String url = "market://details?id=" + this.aboutDialog.activity.getPackageName();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		this.aboutDialog.activity.startActivity(intent);
	}
}
