/*
 * Adapts a list of ChatDetails to chat rows for a list view. getView reuses a recycled row when
 * one is given and inflates the chatbox layout otherwise. It then sets the Munro font, text sizes
 * taken from the Session's size helper and screen width, an avatar chosen from the user id, and
 * the upper-cased text and time. Item ids are the row positions. The Session given to the
 * constructor must be non-null before any row is drawn.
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

public class ChatCustomAdapter extends BaseAdapter 
{
    /**
     * Stored by reference, not copied, so changes the caller makes to the list show up in getCount
     * and getView.
     */
    private ArrayList<ChatDetails> chatDetails;
    Context context;
    /**
     * getView reads sizeHandler and screenWidth from it, so it must be set when rows are drawn.
     */
    Session session = null;

    public ChatCustomAdapter(ArrayList<ChatDetails> chats, Context ctx, Session session) 
    {
    	this.session=session;
        chatDetails = chats;
        context = ctx;
        
    }
    @Override
    public int getCount() 
    {
    	return chatDetails.size();
    } 

    @Override
    public Object getItem(int position) 
    {
        return chatDetails.get(position);
    } 

    @Override
    public long getItemId(int position)
    {
    
        // Ids are just positions, so they change when items are inserted or removed.
        return position;
    } 

    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
    	 // Recomputed on every call; the icon gets half a unit per side. A 1080 px wide display
    	 // gives 60, so the icon is 30x30 px.
    	 Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
         int widthUnit = display.getWidth()/18;
    	
         // Inflation happens only without a recycled view. Everything below is set on every call,
         // so a reused row never keeps the previous chat's text or icon.
         if(convertView == null)
         {
        	
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = mInflater.inflate(R.layout.chatbox, null);
         }
         // The typeface is loaded from assets again for each row drawn.
         Typeface font = Typeface.createFromAsset(context.getAssets(), 
        		    "Munro.ttf");
         ImageView chat_icon = (ImageView) convertView
                 .findViewById(R.id.chat_icon);
         TextView chat_text = (TextView) convertView.findViewById(R.id.chat_text);
         TextView chat_time = (TextView) convertView.findViewById(R.id.chat_time);
         chat_text.setTypeface(font);
         chat_time.setTypeface(font);
         
         // Text and time share one size, taken from the session's helper for its screen width.
         chat_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, session.sizeHandler.getLittleFontSize(session.screenWidth));
         chat_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, session.sizeHandler.getLittleFontSize(session.screenWidth));
         chat_icon.getLayoutParams().height = (int) (widthUnit/2.);
         chat_icon.getLayoutParams().width = (int) (widthUnit/2.);
         // The chat is read by position after the view setup, so the list must have an entry at
         // every position up to getCount minus 1.
         ChatDetails chat = chatDetails.get(position);

         // avatar picked from the user id
         int userFace = (chat.getUserId()%49) + 1;   
         
         // For a non-negative id userFace is 1 to 49, so only the avatar2 to avatar50 branches
         // match. Example: id 50 gives 50 % 49 + 1 = 2, which shows avatar3.
         if(userFace == 0 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar1);
         }
         if(userFace == 1 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar2);
         }
         if(userFace == 2 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar3);
         }
         if(userFace == 3 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar4);
         }
         if(userFace == 4 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar5);
         }
         if(userFace == 5 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar6);
         }
         if(userFace == 6 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar7);
         }
         if(userFace == 7 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar8);
         }
         if(userFace == 8 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar9);
         }
         if(userFace == 9 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar10);
         }
         if(userFace == 10 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar11);
         }
         if(userFace == 11 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar12);
         }
         if(userFace == 12 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar13);
         }
         if(userFace == 13 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar14);
         }
         if(userFace == 14 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar15);
         }
         if(userFace == 15 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar16);
         }
         if(userFace == 16 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar17);
         }
         if(userFace == 17 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar18);
         }
         if(userFace == 18 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar19);
         }
         if(userFace == 19 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar20);
         }
         if(userFace == 20 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar21);
         }
         if(userFace == 21 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar22);
         }
         if(userFace == 22 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar23);
         }
         if(userFace == 23 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar24);
         }
         if(userFace == 24 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar25);
         }
         if(userFace == 25 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar26);
         }
         if(userFace == 26 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar27);
         }
         if(userFace == 27 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar28);
         }
         if(userFace == 28 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar29);
         }
         if(userFace == 29 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar30);
         }
         if(userFace == 30 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar31);
         }
         if(userFace == 31 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar32);
         }
         if(userFace == 32 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar33);
         }
         if(userFace == 33 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar34);
         }
         if(userFace == 34 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar35);
         }
         if(userFace == 35 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar36);
         }
         if(userFace == 36 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar37);
         }
         if(userFace == 37 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar38);
         }
         if(userFace == 38 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar39);
         }
         if(userFace == 39 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar40);
         }
         if(userFace == 40 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar41);
         }
         if(userFace == 41 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar42);
         }
         if(userFace == 42 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar43);
         }
         if(userFace == 43 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar44);
         }
         if(userFace == 44 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar45);
         }
         if(userFace == 45 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar46);
         }
         if(userFace == 46 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar47);
         }
         if(userFace == 47 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar48);
         }
         if(userFace == 48 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar49);
         }
         // Matches ids 48, 97, 146 and so on, where the remainder is 48.
         if(userFace == 49 )
         {
        	 chat_icon.setImageResource(R.drawable.avatar50);
         }
         // desc must be non-null, because it is upper-cased here.
         chat_text.setText(chat.desc.toUpperCase());
         // Time is shown as stored, without upper-casing; a null time sets empty text.
         chat_time.setText(chat.getTime());
         
         return convertView;
    }

}
