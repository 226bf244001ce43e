package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class HelpMenuRateClickListener implements View.OnClickListener {
	final HelpMenuDialog menu;

	HelpMenuRateClickListener(HelpMenuDialog menu) {
		this.menu = menu;
	}

	/**
	 * Opens this app's page in the store app that handles market: links.
	 */
	public final void onClick(View view) {
		String url = "market://details?id=" + this.menu.activity.getPackageName();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		this.menu.activity.startActivity(intent);
	}
}
