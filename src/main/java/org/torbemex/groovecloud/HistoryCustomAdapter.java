/*
 * Feeds a list view from a list of HistoryDetails, one row per entry, using the row's position as
 * its id. getView reuses a recycled row view or inflates browse_history_item_layout, then sizes
 * and styles it from the screen width and the session. It picks an avatar icon from the entry's
 * user id and fills in the upper-cased description and the time.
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

public class HistoryCustomAdapter extends BaseAdapter {
	/**
	 * Supplies sizeHandler and screenWidth for the row font size; a null session makes getView
	 * throw.
	 */
	Session session 				= null;
    private ArrayList<HistoryDetails> historyItems;
    Context context;
    public HistoryCustomAdapter(ArrayList<HistoryDetails> historyItems, Context context,Session session) {
    	// The caller's list is kept by reference, so later changes to it show after
    	// notifyDataSetChanged.
    	this.historyItems 			= historyItems;
    	this.context 				= context;
    	this.session 				= session;
    }
    public int getCount() {
        return historyItems.size();
    }
    public Object getItem(int position) {
        return historyItems.get(position);
    }
    /**
     * Positions double as ids, so an entry's id changes when items are inserted or removed before
     * it.
     */
    public long getItemId(int position) {
        return position;
    }
    /**
     * Sets the text, text sizes and typeface on every call, since a recycled view still carries
     * the previous row's values.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	WindowManager wm 		= (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		Display display         = wm.getDefaultDisplay();
	    int screenWidth 			= display.getWidth();
	    // Integer division: a screen 1080 pixels wide gives 60, and the icon below becomes 30 by
	    // 30 pixels.
	    int size 				= screenWidth/18;
	    
        // A row view handed back for reuse keeps its old image, which matters for user ids that
        // match none of the icon branches below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)   context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the root layout_ attributes of the layout are not
            // applied.
            convertView = inflater.inflate(R.layout.browse_history_item_layout, null);
        } 
        
        // UI objects
        ImageView imageView                 = (ImageView) convertView.findViewById(R.id.imgAviHist);
        
        TextView descTextView 				= (TextView) convertView.findViewById(R.id.descHist);
        TextView timeTextView 				= (TextView) convertView.findViewById(R.id.timeHist);
        
        // FONT SETTER...
        
		Typeface font = Typeface.createFromAsset(context.getAssets(), "Munro.ttf");
		descTextView.setTypeface(font); 			timeTextView.setTypeface(font); 	
		
		// Sizes are in raw pixels and come from the session's screen width, not the display width
		// read above.
		descTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,session.sizeHandler.getLittleFontSize(session.screenWidth)); 							
		timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,session.sizeHandler.getLittleFontSize(session.screenWidth));
        
        imageView.getLayoutParams().height 	= (int) (size/2.0);
        imageView.getLayoutParams().width 	= (int) (size/2.0);
        
        HistoryDetails historyDetails       = historyItems.get(position);  // Bind members with data
        // For a non-negative userId this gives 1 to 49: 0 gives ico1, 48 gives ico49, 49 wraps
        // back to ico1, and 100 gives 100%49+1 = 3, which is ico3.
        int icoId 							= (historyDetails.getUserId()%49)+1;

        // icoId 0 comes only from negative ids whose remainder is -1, such as -1 or -50, because
        // Java's % keeps the dividend's sign. Other negative ids, for example -2 giving icoId -1,
        // match no branch and leave the image as it was.
        if (icoId==0){imageView.setImageResource(R.drawable.ico0);}
        if (icoId==1){imageView.setImageResource(R.drawable.ico1);}
        if (icoId==2){imageView.setImageResource(R.drawable.ico2);}
        if (icoId==3){imageView.setImageResource(R.drawable.ico3);}
        if (icoId==4){imageView.setImageResource(R.drawable.ico4);}
        if (icoId==5){imageView.setImageResource(R.drawable.ico5);}
        if (icoId==6){imageView.setImageResource(R.drawable.ico6);}
        if (icoId==7){imageView.setImageResource(R.drawable.ico7);}
        if (icoId==8){imageView.setImageResource(R.drawable.ico8);}
        if (icoId==9){imageView.setImageResource(R.drawable.ico9);}
        if (icoId==10){imageView.setImageResource(R.drawable.ico10);}
        if (icoId==11){imageView.setImageResource(R.drawable.ico11);}
        if (icoId==12){imageView.setImageResource(R.drawable.ico12);}
        if (icoId==13){imageView.setImageResource(R.drawable.ico13);}
        if (icoId==14){imageView.setImageResource(R.drawable.ico14);}
        if (icoId==15){imageView.setImageResource(R.drawable.ico15);}
        if (icoId==16){imageView.setImageResource(R.drawable.ico16);}
        if (icoId==17){imageView.setImageResource(R.drawable.ico17);}
        if (icoId==18){imageView.setImageResource(R.drawable.ico18);}
        if (icoId==19){imageView.setImageResource(R.drawable.ico19);}
        if (icoId==20){imageView.setImageResource(R.drawable.ico20);}
        if (icoId==21){imageView.setImageResource(R.drawable.ico21);}
        if (icoId==22){imageView.setImageResource(R.drawable.ico22);}
        if (icoId==23){imageView.setImageResource(R.drawable.ico23);}
        if (icoId==24){imageView.setImageResource(R.drawable.ico24);}
        if (icoId==25){imageView.setImageResource(R.drawable.ico25);}
        if (icoId==26){imageView.setImageResource(R.drawable.ico26);}
        if (icoId==27){imageView.setImageResource(R.drawable.ico27);}
        if (icoId==28){imageView.setImageResource(R.drawable.ico28);}
        if (icoId==29){imageView.setImageResource(R.drawable.ico29);}
        if (icoId==30){imageView.setImageResource(R.drawable.ico30);}
        if (icoId==31){imageView.setImageResource(R.drawable.ico31);}
        if (icoId==32){imageView.setImageResource(R.drawable.ico32);}
        if (icoId==33){imageView.setImageResource(R.drawable.ico33);}
        if (icoId==34){imageView.setImageResource(R.drawable.ico34);}
        if (icoId==35){imageView.setImageResource(R.drawable.ico35);}
        if (icoId==36){imageView.setImageResource(R.drawable.ico36);}
        if (icoId==37){imageView.setImageResource(R.drawable.ico37);}
        if (icoId==38){imageView.setImageResource(R.drawable.ico38);}
        if (icoId==39){imageView.setImageResource(R.drawable.ico39);}
        if (icoId==40){imageView.setImageResource(R.drawable.ico40);}
        if (icoId==41){imageView.setImageResource(R.drawable.ico41);}
        if (icoId==42){imageView.setImageResource(R.drawable.ico42);}
        if (icoId==43){imageView.setImageResource(R.drawable.ico43);}
        if (icoId==44){imageView.setImageResource(R.drawable.ico44);}
        if (icoId==45){imageView.setImageResource(R.drawable.ico45);}
        if (icoId==46){imageView.setImageResource(R.drawable.ico46);}
        if (icoId==47){imageView.setImageResource(R.drawable.ico47);}
        if (icoId==48){imageView.setImageResource(R.drawable.ico48);}
        if (icoId==49){imageView.setImageResource(R.drawable.ico49);}
        
        // toUpperCase without a locale follows the device's default locale.
        descTextView.setText(historyDetails.getDesc().toUpperCase());
        timeTextView.setText(historyDetails.getTime());

        
        
        return convertView;
    }
}
