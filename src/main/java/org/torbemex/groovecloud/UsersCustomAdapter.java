/*
 * Supplies list rows for a set of users, each row showing an avatar image and an upper-cased
 * description. getView inflates the row layout or reuses the recycled view and sets the avatar to
 * half of one eighteenth of the display width. It then applies the Munro font at the session's
 * small font size and picks one of the avatar drawables from the user id. Row ids are simply list
 * positions.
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

import org.torbemex.groovecloud.sequencer.Session;

public class UsersCustomAdapter extends BaseAdapter {

	/**
	 * The list is kept by reference, so the caller's later changes to it show in the rows after
	 * notifyDataSetChanged.
	 */
	private ArrayList<UserDetails> users;
	Context context;
	/**
	 * This must be non-null by the time getView runs, because getView reads its sizeHandler and
	 * screenWidth.
	 */
	Session session = null;
	
	public UsersCustomAdapter(ArrayList <UserDetails> list, Context context, Session session) {
		this.users = list;
		this.context = context;
		this.session = session; 
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids follow position, so they change whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int screenWidth = display.getWidth();
    
		// A display 1080 pixels wide gives a widthUnit of 60, which makes the avatar below 30 by
		// 30 pixels.
		int widthUnit = screenWidth/18;
    
		// A recycled row keeps its old image, which matters when none of the icon branches below
		// matches.
		if(convertView==null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.users_custom_list, null);
		}
	
		ImageView sub = (ImageView) convertView.findViewById(R.id.user_icon);
		TextView desc = (TextView) convertView.findViewById(R.id.user_desc);
		// The font is loaded from assets on every call and applied to each row.
		Typeface tf = Typeface.createFromAsset(context.getAssets(), "Munro.ttf");
		desc.setTypeface(tf);
		// The text size comes from the session's stored width, not from the display width read
		// above.
		desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, session.sizeHandler.getLittleFontSize(session.screenWidth));
		sub.getLayoutParams().height = (int)(widthUnit/2.0d);
		sub.getLayoutParams().width = (int)(widthUnit/2.0d);
		
		UserDetails ud = users.get(position);
    	
		//We do a mod on the ids (1-49) to get the rasters for this platform
    	int iconNum = (ud.getUserId()%49)+1;
    	// This matches only when userId % 49 is -1, for example for id -1 or -50.
    	if (iconNum==00){
    		sub.setImageResource(R.drawable.user_00);
    	}
    	// The literals 01 to 07 are octal but have the same values as decimal 1 to 7.
    	if (iconNum==01){
    		sub.setImageResource(R.drawable.user_01);
    	}
    	if (iconNum==02){
    		sub.setImageResource(R.drawable.user_02);
    	}
    	if (iconNum==03){
    		sub.setImageResource(R.drawable.user_03);
    	}
    	if (iconNum==04){
    		sub.setImageResource(R.drawable.user_04);
    	}
    	if (iconNum==05){
    		sub.setImageResource(R.drawable.user_05);
    	}
    	if (iconNum==06){
    		sub.setImageResource(R.drawable.user_06);
    	}
    	if (iconNum==07){
    		sub.setImageResource(R.drawable.user_07);
    	}
    	// From here on the literals are decimal; 08 and 09 are not valid Java octal literals.
    	if (iconNum==8){
    		sub.setImageResource(R.drawable.user_08);
    	}
    	if (iconNum==9){
    		sub.setImageResource(R.drawable.user_09);
    	}
    	// Each test is separate, and at most one matches because iconNum holds a single value.
    	if (iconNum==10){
    		sub.setImageResource(R.drawable.user_10);
    	}
    	if (iconNum==11){
    		sub.setImageResource(R.drawable.user_11);
    	}
    	if (iconNum==12){
    		sub.setImageResource(R.drawable.user_12);
    	}
    	if (iconNum==13){
    		sub.setImageResource(R.drawable.user_13);
    	}
    	if (iconNum==14){
    		sub.setImageResource(R.drawable.user_14);
    	}
    	if (iconNum==15){
    		sub.setImageResource(R.drawable.user_15);
    	}
    	if (iconNum==16){
    		sub.setImageResource(R.drawable.user_16);
    	}
    	if (iconNum==17){
    		sub.setImageResource(R.drawable.user_17);
    	}
    	if (iconNum==18){
    		sub.setImageResource(R.drawable.user_18);
    	}
    	if (iconNum==19){
    		sub.setImageResource(R.drawable.user_19);
    	}
    	if (iconNum==20){
    		sub.setImageResource(R.drawable.user_20);
    	}
    	if (iconNum==21){
    		sub.setImageResource(R.drawable.user_21);
    	}
    	if (iconNum==22){
    		sub.setImageResource(R.drawable.user_22);
    	}
    	if (iconNum==23){
    		sub.setImageResource(R.drawable.user_23);
    	}
    	if (iconNum==24){
    		sub.setImageResource(R.drawable.user_24);
    	}
    	if (iconNum==25){
    		sub.setImageResource(R.drawable.user_25);
    	}
    	if (iconNum==26){
    		sub.setImageResource(R.drawable.user_26);
    	}
    	if (iconNum==27){
    		sub.setImageResource(R.drawable.user_27);
    	}
    	if (iconNum==28){
    		sub.setImageResource(R.drawable.user_28);
    	}
    	if (iconNum==29){
    		sub.setImageResource(R.drawable.user_29);
    	}
    	if (iconNum==30){
    		sub.setImageResource(R.drawable.user_30);
    	}
    	if (iconNum==31){
    		sub.setImageResource(R.drawable.user_31);
    	}
    	if (iconNum==32){
    		sub.setImageResource(R.drawable.user_32);
    	}
    	if (iconNum==33){
    		sub.setImageResource(R.drawable.user_33);
    	}
    	if (iconNum==34){
    		sub.setImageResource(R.drawable.user_34);
    	}
    	if (iconNum==35){
    		sub.setImageResource(R.drawable.user_35);
    	}
    	if (iconNum==36){
    		sub.setImageResource(R.drawable.user_36);
    	}
    	if (iconNum==37){
    		sub.setImageResource(R.drawable.user_37);
    	}
    	if (iconNum==38){
    		sub.setImageResource(R.drawable.user_38);
    	}
    	if (iconNum==39){
    		sub.setImageResource(R.drawable.user_39);
    	}
    	if (iconNum==40){
    		sub.setImageResource(R.drawable.user_40);
    	}
    	if (iconNum==41){
    		sub.setImageResource(R.drawable.user_41);
    	}
    	if (iconNum==42){
    		sub.setImageResource(R.drawable.user_42);
    	}
    	if (iconNum==43){
    		sub.setImageResource(R.drawable.user_43);
    	}
    	if (iconNum==44){
    		sub.setImageResource(R.drawable.user_44);
    	}
    	if (iconNum==45){
    		sub.setImageResource(R.drawable.user_45);
    	}
    	if (iconNum==46){
    		sub.setImageResource(R.drawable.user_46);
    	}
    	if (iconNum==47){
    		sub.setImageResource(R.drawable.user_47);
    	}
    	if (iconNum==48){
    		sub.setImageResource(R.drawable.user_48);
    	}
    	// This is the highest value reached, for example by id 48 or 97; values below 0 match no
    	// branch and leave the image unchanged.
    	if (iconNum==49){
    		sub.setImageResource(R.drawable.user_49);
    	}
    	
		// desc must be non-null here, and toUpperCase uses the device's default locale.
		desc.setText(ud.desc.toUpperCase());
		return convertView;
	}
}
