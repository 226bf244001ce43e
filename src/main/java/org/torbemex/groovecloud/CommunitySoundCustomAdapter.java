/*
 * Builds one list row per shared community sound. Each row shows the sound's name with its
 * uploader, its category, a user avatar, a web preview of the sample and a download button. The
 * adapter keeps the list of CommunitySoundDetails it was given and the Session, whose size helper
 * and stored screen sizes set the fonts and the button size. getView reads the record at the
 * requested index and styles a recycled or newly inflated row. It then attaches a
 * SubscribeClickListener carrying this adapter and that record, and loads the preview page for the
 * record's sampleId.
 */
package org.torbemex.groovecloud;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.torbemex.groovecloud.listeners.SampleSelectButtonListener;
import org.torbemex.groovecloud.sequencer.Session;

import unnamed.SubscribeClickListener;

public class CommunitySoundCustomAdapter extends BaseAdapter {
	/**
	 * session and sampleListener are public, so code that is handed this adapter, as
	 * SubscribeClickListener is in getView, can reach them; getView dereferences session, so it
	 * must be non-null before any row is bound.
	 */
	public Session session = null;
	/**
	 * Set by the constructor; inside getView the parameter of the same name hides this field, so
	 * row binding uses the requested index and not this value.
	 */
	public int position = 0;
	AlertDialog dialog = null;
	public SampleSelectButtonListener sampleListener = null;

	@Override
	public Object getItem(int position) {
		// The index must lie in 0..getCount()-1, or ArrayList.get throws
		// IndexOutOfBoundsException.
		return sounds.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the index, so it shifts when the list is reordered or shortened and does
		// not identify a sound across changes.
		return position;
	}

	/**
	 * The constructor assigns this reference, so it is the caller's list object; items the caller
	 * adds or removes show up in getCount and getView.
	 */
	private ArrayList<CommunitySoundDetails> sounds;
	Context context;

	public CommunitySoundCustomAdapter(ArrayList<CommunitySoundDetails> results,
			Context context, Session session, int position,
			SampleSelectButtonListener sampleListener) {
		this.sounds = results;
		this.context = context;
		this.session = session;
		this.position = position;
		this.sampleListener = sampleListener;
	}

	@Override
	public int getCount() {
		return sounds.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The default display width sets the avatar size: widgetSize is an eighteenth of it, e.g.
		// 1080 px gives 60.
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		Display display = wm.getDefaultDisplay();

		int width = display.getWidth();
		int widgetSize = width / 18;

		// Only a null convertView is inflated; a recycled row keeps what its earlier binding set,
		// so the texts, sizes, listener and preview below are set again on every call.
		if (convertView == null) {
			// LINK WITH LAYOUT
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater
					.inflate(R.layout.communitysoundsrowlayout, null);
		}

		convertView.setBackgroundColor(Color.WHITE);
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.communitysoundicon);
		TextView communitysoundname = (TextView) convertView
				.findViewById(R.id.communitysoundname);
		TextView communitysoundcategory = (TextView) convertView
				.findViewById(R.id.community_sound_category_text_view);

		// FONT
		Typeface tf = Typeface.createFromAsset(context.getAssets(), "Munro.ttf");

		// The typeface is read from the app assets on every binding; the small font size comes
		// from the session's size helper for session.screenWidth and is applied in pixels to both
		// texts and the button.
		float adjustmentRatio = session.sizeHandler.getLittleFontSize(session.screenWidth);

		communitysoundname.setTextSize(TypedValue.COMPLEX_UNIT_PX, adjustmentRatio);
		communitysoundcategory.setTextSize(TypedValue.COMPLEX_UNIT_PX, adjustmentRatio);
		communitysoundname.setTypeface(tf);
		communitysoundcategory.setTypeface(tf);

		// ImageView
		imageView.getLayoutParams().height = (int) (widgetSize / 2.0);
		// The avatar is a square of half widgetSize, cast down to int: a 1080 px wide display
		// gives 60 / 2.0 = 30 px.
		imageView.getLayoutParams().width = (int) (widgetSize / 2.0);

		final CommunitySoundDetails rec = sounds.get(position);

		final Button subscribeButton = (Button) convertView
				.findViewById(R.id.community_browse_subscribe);
		subscribeButton.setText("DOWNLOAD & USE");
		subscribeButton.setBackgroundResource(R.layout.menubutton);
		// Width uses the session's stored screen width rather than the display read above, e.g.
		// 1080 / 18 * 2 = 120 px; height is a tenth of session.screenHeight, so 1920 gives 192 px.
		subscribeButton.setWidth(session.screenWidth / 18 * 2);
		subscribeButton.setHeight(session.screenHeight / 10);
		subscribeButton.setTypeface(tf);
		subscribeButton.setGravity(Gravity.LEFT);
		subscribeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, adjustmentRatio);
		// A new listener replaces the one a recycled row held, so a click on this button refers to
		// the record the row now shows.
		subscribeButton.setOnClickListener(new SubscribeClickListener(this, rec));

		// String concatenation turns a null name or user name into the word null, shown as NULL; a
		// name Kick by user dj shows as KICK (DJ).
		communitysoundname.setText((rec.getName() + " (" + rec.getUserName() + ")")
				.toUpperCase());
		communitysoundcategory.setText(rec.getCategory());
		int userid = rec.getUserId();

		// WebView
		// ---------------------------------------------------------------------
		final WebView mWebView = (WebView) convertView
				.findViewById(R.id.communitysoundpreview);
		// JavaScript, DOM storage and the scale are set on every binding, and the preview page for
		// rec.sampleId is then loaded, so each row that is bound starts a new page load.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setInitialScale(100);
		mWebView.getSettings().setDomStorageEnabled(true);

		System.out
				.println("LOADING SAMPLE PREVIEW "
						+ "http://soundshare.example/browsez/getCustomSoundPreview.php?id="
						+ rec.sampleId);
		mWebView.loadUrl("http://soundshare.example/browse/getCustomSoundPreview.php?id="+ rec.sampleId);
		// ---------------------------------------------------------------------

		int i = userid % 49;
		// The avatar index is the user id modulo 49 plus one; for a non-negative id it runs 1 to
		// 49 and picks ic_2 to ic_50. For example, user id 100 gives 100 % 49 = 2, i = 3, ic_4.
		// CustomAdapter uses the same rule, so a user gets the same icon in both lists.
		i = i + 1;
		if (i == 0) {
			imageView.setImageResource(R.drawable.ic_1);
		}
		if (i == 1) {
			imageView.setImageResource(R.drawable.ic_2);
		}
		if (i == 2) {
			imageView.setImageResource(R.drawable.ic_3);
		}
		if (i == 3) {
			imageView.setImageResource(R.drawable.ic_4);
		}
		if (i == 4) {
			imageView.setImageResource(R.drawable.ic_5);
		}
		if (i == 5) {
			imageView.setImageResource(R.drawable.ic_6);
		}
		if (i == 6) {
			imageView.setImageResource(R.drawable.ic_7);
		}
		if (i == 7) {
			imageView.setImageResource(R.drawable.ic_8);
		}
		if (i == 8) {
			imageView.setImageResource(R.drawable.ic_9);
		}
		if (i == 9) {
			imageView.setImageResource(R.drawable.ic_10);
		}
		if (i == 10) {
			imageView.setImageResource(R.drawable.ic_11);
		}
		if (i == 11) {
			imageView.setImageResource(R.drawable.ic_12);
		}
		if (i == 12) {
			imageView.setImageResource(R.drawable.ic_13);
		}
		if (i == 13) {
			imageView.setImageResource(R.drawable.ic_14);
		}
		if (i == 14) {
			imageView.setImageResource(R.drawable.ic_15);
		}
		if (i == 15) {
			imageView.setImageResource(R.drawable.ic_16);
		}
		if (i == 16) {
			imageView.setImageResource(R.drawable.ic_17);
		}
		if (i == 17) {
			imageView.setImageResource(R.drawable.ic_18);
		}
		if (i == 18) {
			imageView.setImageResource(R.drawable.ic_19);
		}
		if (i == 19) {
			imageView.setImageResource(R.drawable.ic_20);
		}
		if (i == 20) {
			imageView.setImageResource(R.drawable.ic_21);
		}
		if (i == 21) {
			imageView.setImageResource(R.drawable.ic_22);
		}
		if (i == 22) {
			imageView.setImageResource(R.drawable.ic_23);
		}
		if (i == 23) {
			imageView.setImageResource(R.drawable.ic_24);
		}
		if (i == 24) {
			imageView.setImageResource(R.drawable.ic_25);
		}
		if (i == 25) {
			imageView.setImageResource(R.drawable.ic_26);
		}
		if (i == 26) {
			imageView.setImageResource(R.drawable.ic_27);
		}
		if (i == 27) {
			imageView.setImageResource(R.drawable.ic_28);
		}
		if (i == 28) {
			imageView.setImageResource(R.drawable.ic_29);
		}
		if (i == 29) {
			imageView.setImageResource(R.drawable.ic_30);
		}
		if (i == 30) {
			imageView.setImageResource(R.drawable.ic_31);
		}
		if (i == 31) {
			imageView.setImageResource(R.drawable.ic_32);
		}
		if (i == 32) {
			imageView.setImageResource(R.drawable.ic_33);
		}
		if (i == 33) {
			imageView.setImageResource(R.drawable.ic_34);
		}
		if (i == 34) {
			imageView.setImageResource(R.drawable.ic_35);
		}
		if (i == 35) {
			imageView.setImageResource(R.drawable.ic_36);
		}
		if (i == 36) {
			imageView.setImageResource(R.drawable.ic_37);
		}
		if (i == 37) {
			imageView.setImageResource(R.drawable.ic_38);
		}
		if (i == 38) {
			imageView.setImageResource(R.drawable.ic_39);
		}
		if (i == 39) {
			imageView.setImageResource(R.drawable.ic_40);
		}
		if (i == 40) {
			imageView.setImageResource(R.drawable.ic_41);
		}
		if (i == 41) {
			imageView.setImageResource(R.drawable.ic_42);
		}
		if (i == 42) {
			imageView.setImageResource(R.drawable.ic_43);
		}
		if (i == 43) {
			imageView.setImageResource(R.drawable.ic_44);
		}
		if (i == 44) {
			imageView.setImageResource(R.drawable.ic_45);
		}
		if (i == 45) {
			imageView.setImageResource(R.drawable.ic_46);
		}
		if (i == 46) {
			imageView.setImageResource(R.drawable.ic_47);
		}
		if (i == 47) {
			imageView.setImageResource(R.drawable.ic_48);
		}
		if (i == 48) {
			imageView.setImageResource(R.drawable.ic_49);
		}
		if (i == 49) {
			imageView.setImageResource(R.drawable.ic_50);
		}

		// The bound row goes back to the list, which may later pass it in again as convertView.
		return convertView;
	}
}
