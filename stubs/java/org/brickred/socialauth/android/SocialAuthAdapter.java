// Stand-in for SocialAuth Android's SocialAuthAdapter (library not served by any registry; no sign-in or social
// service is rebuilt): the enabled button offers the added providers and reports the choice; posts go nowhere.
package org.brickred.socialauth.android;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class SocialAuthAdapter {
	public enum Provider {
		FACEBOOK("facebook"), EMAIL("share_mail"), MMS("share_mms");

		private final String id;

		Provider(String id) {
			this.id = id;
		}

		@Override
		public String toString() {
			return id;
		}
	}

	private final DialogListener dialogListener;
	private final List<Provider> providers = new ArrayList<Provider>();
	private Provider current;

	public SocialAuthAdapter(DialogListener listener) {
		this.dialogListener = listener;
	}

	/** The icon is not shown: the chooser lists the providers by name. */
	public void addProvider(Provider provider, int iconRes) {
		if (!providers.contains(provider)) {
			providers.add(provider);
		}
	}

	/** A click on the button shows a chooser of the added providers; the choice goes to onComplete as "provider". */
	public void enable(Button button) {
		button.setOnClickListener(v -> choose(v.getContext()));
	}

	private void choose(Context context) {
		String[] names = new String[providers.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = providers.get(i).name();
		}
		new AlertDialog.Builder(context)
				.setItems(names, (dialog, which) -> {
					current = providers.get(which);
					Bundle values = new Bundle();
					values.putString("provider", current.toString());
					dialogListener.onComplete(values);
				})
				.setOnCancelListener(dialog -> dialogListener.onCancel())
				.show();
	}

	/** Posts nowhere; reports the message as done for the chosen provider. */
	public void updateStatus(String message, SocialAuthListener listener, boolean shareAll) {
		listener.onExecute(String.valueOf(current), message);
	}

	/** Posts nowhere; reports the story's message as done for the chosen provider. */
	public void updateStory(String message, String name, String caption, String description, String link,
			String picture, SocialAuthListener listener) throws UnsupportedEncodingException {
		listener.onExecute(String.valueOf(current), message);
	}
}
