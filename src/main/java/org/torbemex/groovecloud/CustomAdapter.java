/*
 * Builds the rows of a session list. Each row shows a session's title, author, description and
 * last edit time in the Munro font, plus a session artwork image and an author avatar. The adapter
 * wraps the list of SessionDetails it is given. getView sizes both images from the default display
 * and sets the font size from the longer screen side. It picks each image from an id by modulo
 * arithmetic. clearAdapter empties that same list.
 */
package org.torbemex.groovecloud;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.torbemex.groovecloud.activities.ListSessionsActivity;
import org.torbemex.groovecloud.utils.sizeUtils;

public class CustomAdapter extends BaseAdapter {

	@Override
	public Object getItem(int position) {
		// The index must lie in 0..getCount()-1, or ArrayList.get throws.
		return sessions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The index doubles as the id, so ids shift when items are removed or reordered.
		return position;
	}

	/**
	 * The constructor assigns the caller's list itself, so clearAdapter empties the caller's list
	 * as well.
	 */
	private ArrayList<SessionDetails> sessions;
	Context context;
	/**
	 * Holds the same Context as context; getView loads the typeface assets through it.
	 */
	Context activity;

	public CustomAdapter(ArrayList<SessionDetails> results, Context context) {
		this.sessions = results;
		this.context = context;
		activity = context;
	}

	@Override
	public int getCount() {
		return sessions.size();
	}

	/**
	 * Removes every item, after which getCount returns 0; the list view redraws only once the
	 * adapter's observers are notified, e.g. by notifyDataSetChanged.
	 */
	public void clearAdapter() {
		sessions.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		Display display = wm.getDefaultDisplay();

		// The image side is an eighth of the height left after a quarter is taken off. The quarter
		// divides before it multiplies: 1920 px gives 1920 / 100 * 25 = 475, not 480. That leaves
		// 1445, and 1445 / 8 = 180.
		int height = display.getHeight();
		int twentyfivepercent = height / 100 * 25;
		int remainheight = height - twentyfivepercent;

		int widgetSize = remainheight / 8;

		int width = display.getWidth();
		// An eighteenth of the width, e.g. 1080 / 18 = 60, is the lower bound for widgetSize.
		int widthsmall = width / 18;

		// Keeps the larger value. With the numbers above, 180 beats 60. On a short, wide display
		// of 480 x 1920, 480 / 100 * 25 = 100 and (480 - 100) / 8 = 47, while 1920 / 18 = 106, so
		// 106 is used.
		if (widgetSize <= widthsmall) {
			widgetSize = widthsmall;
		}
		// font size is based on the longer screen side
		int fontsizecalc;
		// Equal sides fall to the else branch, which yields the same number.
		if (width < height) {
			fontsizecalc = display.getHeight();
		} else {
			fontsizecalc = display.getWidth();
		}

		// Only a null convertView is inflated; a recycled row keeps its earlier images and texts
		// until the code below overwrites them.
		if (convertView == null) {
			// LINK WITH LAYOUT
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.rowlayout, null);
		}

		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.imageView1);
		ImageView imageView2 = (ImageView) convertView
				.findViewById(R.id.imageView2);

		TextView txtName = (TextView) convertView.findViewById(R.id.username);
		TextView txtTitle = (TextView) convertView.findViewById(R.id.title);

		TextView txtDesc = (TextView) convertView.findViewById(R.id.desc);
		TextView txtTime = (TextView) convertView.findViewById(R.id.time);
		// A new size helper is built for each row; its medium font size for the longer screen side
		// is applied in pixels to all four texts.
		sizeUtils sizeHandler = new sizeUtils();

		float adjustmentRatio = sizeHandler.getMediumFontSize(fontsizecalc);

		txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, adjustmentRatio);
		txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, adjustmentRatio);
		txtDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, adjustmentRatio);
		txtTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, adjustmentRatio);

		// The font file is read from the app assets on every binding.
		Typeface tf = Typeface.createFromAsset(activity.getAssets(),
				"Munro.ttf");

		txtDesc.setTypeface(tf);
		txtTime.setTypeface(tf);
		txtTitle.setTypeface(tf);
		txtName.setTypeface(tf);

		// Both images get the same square side, widgetSize.
		imageView2.getLayoutParams().height = widgetSize;
		imageView2.getLayoutParams().width = widgetSize;
		SessionDetails userSession = sessions.get(position);

		imageView.getLayoutParams().height = widgetSize;
		imageView.getLayoutParams().width = widgetSize;

		// The author avatar follows the rule in CommunitySoundCustomAdapter: user id modulo 49
		// plus one, giving 1 to 49 and ic_2 to ic_50 for a non-negative id. For example, user id
		// 50 gives 50 % 49 = 1, i = 2, ic_3.
		int i = userSession.getUserId() % 49;
		i = i + 1;
		if (i == 0) {
			imageView2.setImageResource(R.drawable.ic_1);
		}
		if (i == 1) {
			imageView2.setImageResource(R.drawable.ic_2);
		}
		if (i == 2) {
			imageView2.setImageResource(R.drawable.ic_3);
		}
		if (i == 3) {
			imageView2.setImageResource(R.drawable.ic_4);
		}
		if (i == 4) {
			imageView2.setImageResource(R.drawable.ic_5);
		}
		if (i == 5) {
			imageView2.setImageResource(R.drawable.ic_6);
		}
		if (i == 6) {
			imageView2.setImageResource(R.drawable.ic_7);
		}
		if (i == 7) {
			imageView2.setImageResource(R.drawable.ic_8);
		}
		if (i == 8) {
			imageView2.setImageResource(R.drawable.ic_9);
		}
		if (i == 9) {
			imageView2.setImageResource(R.drawable.ic_10);
		}
		if (i == 10) {
			imageView2.setImageResource(R.drawable.ic_11);
		}
		if (i == 11) {
			imageView2.setImageResource(R.drawable.ic_12);
		}
		if (i == 12) {
			imageView2.setImageResource(R.drawable.ic_13);
		}
		if (i == 13) {
			imageView2.setImageResource(R.drawable.ic_14);
		}
		if (i == 14) {
			imageView2.setImageResource(R.drawable.ic_15);
		}
		if (i == 15) {
			imageView2.setImageResource(R.drawable.ic_16);
		}
		if (i == 16) {
			imageView2.setImageResource(R.drawable.ic_17);
		}
		if (i == 17) {
			imageView2.setImageResource(R.drawable.ic_18);
		}
		if (i == 18) {
			imageView2.setImageResource(R.drawable.ic_19);
		}
		if (i == 19) {
			imageView2.setImageResource(R.drawable.ic_20);
		}
		if (i == 20) {
			imageView2.setImageResource(R.drawable.ic_21);
		}
		if (i == 21) {
			imageView2.setImageResource(R.drawable.ic_22);
		}
		if (i == 22) {
			imageView2.setImageResource(R.drawable.ic_23);
		}
		if (i == 23) {
			imageView2.setImageResource(R.drawable.ic_24);
		}
		if (i == 24) {
			imageView2.setImageResource(R.drawable.ic_25);
		}
		if (i == 25) {
			imageView2.setImageResource(R.drawable.ic_26);
		}
		if (i == 26) {
			imageView2.setImageResource(R.drawable.ic_27);
		}
		if (i == 27) {
			imageView2.setImageResource(R.drawable.ic_28);
		}
		if (i == 28) {
			imageView2.setImageResource(R.drawable.ic_29);
		}
		if (i == 29) {
			imageView2.setImageResource(R.drawable.ic_30);
		}
		if (i == 30) {
			imageView2.setImageResource(R.drawable.ic_31);
		}
		if (i == 31) {
			imageView2.setImageResource(R.drawable.ic_32);
		}
		if (i == 32) {
			imageView2.setImageResource(R.drawable.ic_33);
		}
		if (i == 33) {
			imageView2.setImageResource(R.drawable.ic_34);
		}
		if (i == 34) {
			imageView2.setImageResource(R.drawable.ic_35);
		}
		if (i == 35) {
			imageView2.setImageResource(R.drawable.ic_36);
		}
		if (i == 36) {
			imageView2.setImageResource(R.drawable.ic_37);
		}
		if (i == 37) {
			imageView2.setImageResource(R.drawable.ic_38);
		}
		if (i == 38) {
			imageView2.setImageResource(R.drawable.ic_39);
		}
		if (i == 39) {
			imageView2.setImageResource(R.drawable.ic_40);
		}
		if (i == 40) {
			imageView2.setImageResource(R.drawable.ic_41);
		}
		if (i == 41) {
			imageView2.setImageResource(R.drawable.ic_42);
		}
		if (i == 42) {
			imageView2.setImageResource(R.drawable.ic_43);
		}
		if (i == 43) {
			imageView2.setImageResource(R.drawable.ic_44);
		}
		if (i == 44) {
			imageView2.setImageResource(R.drawable.ic_45);
		}
		if (i == 45) {
			imageView2.setImageResource(R.drawable.ic_46);
		}
		if (i == 46) {
			imageView2.setImageResource(R.drawable.ic_47);
		}
		if (i == 47) {
			imageView2.setImageResource(R.drawable.ic_48);
		}
		if (i == 48) {
			imageView2.setImageResource(R.drawable.ic_49);
		}
		if (i == 49) {
			imageView2.setImageResource(R.drawable.ic_50);
		}

		// The session artwork index is the session id modulo 65 plus one, which gives 1 to 65 for
		// a non-negative id. For example, session id 200 gives 200 % 65 = 5, k = 6, a7.
		int k = userSession.getSessionId() % 65;
		k = k + 1;
		if (k == 0) {
			imageView.setImageResource(R.drawable.a1);
		}
		if (k == 1) {
			imageView.setImageResource(R.drawable.a2);
		}
		if (k == 2) {
			imageView.setImageResource(R.drawable.a3);
		}
		if (k == 3) {
			imageView.setImageResource(R.drawable.a4);
		}
		if (k == 4) {
			imageView.setImageResource(R.drawable.a5);
		}
		if (k == 5) {
			imageView.setImageResource(R.drawable.a6);
		}
		if (k == 6) {
			imageView.setImageResource(R.drawable.a7);
		}
		if (k == 7) {
			imageView.setImageResource(R.drawable.a8);
		}
		if (k == 8) {
			imageView.setImageResource(R.drawable.a9);
		}
		if (k == 9) {
			imageView.setImageResource(R.drawable.a10);
		}
		if (k == 10) {
			imageView.setImageResource(R.drawable.a11);
		}
		if (k == 11) {
			imageView.setImageResource(R.drawable.a12);
		}
		if (k == 12) {
			imageView.setImageResource(R.drawable.a12);
		}
		if (k == 13) {
			imageView.setImageResource(R.drawable.a13);
		}
		if (k == 14) {
			imageView.setImageResource(R.drawable.a14);
		}
		if (k == 15) {
			imageView.setImageResource(R.drawable.a15);
		}
		if (k == 16) {
			imageView.setImageResource(R.drawable.a16);
		}
		if (k == 17) {
			imageView.setImageResource(R.drawable.a17);
		}
		if (k == 18) {
			imageView.setImageResource(R.drawable.a18);
		}
		if (k == 19) {
			imageView.setImageResource(R.drawable.a19);
		}
		if (k == 20) {
			imageView.setImageResource(R.drawable.a20);
		}
		if (k == 21) {
			imageView.setImageResource(R.drawable.a21);
		}
		if (k == 22) {
			imageView.setImageResource(R.drawable.a22);
		}
		if (k == 23) {
			imageView.setImageResource(R.drawable.a23);
		}
		if (k == 24) {
			imageView.setImageResource(R.drawable.a24);
		}
		if (k == 25) {
			imageView.setImageResource(R.drawable.a25);
		}
		if (k == 26) {
			imageView.setImageResource(R.drawable.a26);
		}
		if (k == 27) {
			imageView.setImageResource(R.drawable.a27);
		}
		if (k == 28) {
			imageView.setImageResource(R.drawable.a28);
		}
		if (k == 29) {
			imageView.setImageResource(R.drawable.a29);
		}
		if (k == 30) {
			imageView.setImageResource(R.drawable.a30);
		}
		if (k == 31) {
			imageView.setImageResource(R.drawable.a31);
		}
		if (k == 32) {
			imageView.setImageResource(R.drawable.a32);
		}
		if (k == 33) {
			imageView.setImageResource(R.drawable.a33);
		}
		if (k == 34) {
			imageView.setImageResource(R.drawable.a34);
		}
		if (k == 35) {
			imageView.setImageResource(R.drawable.a35);
		}
		if (k == 36) {
			imageView.setImageResource(R.drawable.a36);
		}
		if (k == 37) {
			imageView.setImageResource(R.drawable.a37);
		}
		if (k == 38) {
			imageView.setImageResource(R.drawable.a38);
		}
		if (k == 39) {
			imageView.setImageResource(R.drawable.a39);
		}
		if (k == 40) {
			imageView.setImageResource(R.drawable.a40);
		}
		if (k == 41) {
			imageView.setImageResource(R.drawable.a41);
		}
		if (k == 42) {
			imageView.setImageResource(R.drawable.a42);
		}
		if (k == 43) {
			imageView.setImageResource(R.drawable.a43);
		}
		if (k == 44) {
			imageView.setImageResource(R.drawable.a44);
		}
		if (k == 45) {
			imageView.setImageResource(R.drawable.a45);
		}
		if (k == 46) {
			imageView.setImageResource(R.drawable.a46);
		}
		if (k == 47) {
			imageView.setImageResource(R.drawable.a47);
		}
		if (k == 48) {
			imageView.setImageResource(R.drawable.a48);
		}
		if (k == 49) {
			imageView.setImageResource(R.drawable.a49);
		}
		if (k == 50) {
			imageView.setImageResource(R.drawable.a50);
		}
		if (k == 51) {
			imageView.setImageResource(R.drawable.a51);
		}
		if (k == 52) {
			imageView.setImageResource(R.drawable.a52);
		}
		if (k == 53) {
			imageView.setImageResource(R.drawable.a53);
		}
		if (k == 54) {
			imageView.setImageResource(R.drawable.a54);
		}
		if (k == 55) {
			imageView.setImageResource(R.drawable.a55);
		}
		if (k == 56) {
			imageView.setImageResource(R.drawable.a56);
		}
		if (k == 57) {
			imageView.setImageResource(R.drawable.a57);
		}
		if (k == 58) {
			imageView.setImageResource(R.drawable.a58);
		}
		if (k == 59) {
			imageView.setImageResource(R.drawable.a59);
		}
		if (k == 60) {
			imageView.setImageResource(R.drawable.a60);
		}
		if (k == 61) {
			imageView.setImageResource(R.drawable.a61);
		}
		if (k == 62) {
			imageView.setImageResource(R.drawable.a62);
		}
		if (k == 63) {
			imageView.setImageResource(R.drawable.a63);
		}
		if (k == 64) {
			imageView.setImageResource(R.drawable.a64);
		}
		if (k == 65) {
			imageView.setImageResource(R.drawable.a65);
		}

		// Texts are written only when the record, its user, name and description and all four
		// views are present; otherwise the row keeps the texts it had from inflation or an earlier
		// binding.
		if (userSession != null && userSession.user != null
				&& userSession.sessionName != null && userSession.desc != null
				&& txtName != null && txtTitle != null && txtDesc != null
				&& txtTime != null) {
			txtName.setText(" BY " + userSession.user.toUpperCase());
			// Line breaks in the title are removed, not replaced, so a title with a break between
			// my and song shows as MYSONG after the leading space.
			txtTitle.setText(" "
					+ userSession.sessionName.toUpperCase().replaceAll("\n", ""));
			txtDesc.setText(" " + userSession.desc.toUpperCase());
			// The time is shown as stored, not upper-cased, and concatenation prints a null time
			// as the word null.
			txtTime.setText(" LAST EDIT: " + userSession.time);
		}

		// The bound row goes back to the list, which may pass it in again later as convertView.
		return convertView;
	}
}
