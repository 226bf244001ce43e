/*
 * Turns each string of the list into a styled text row. The base ArrayAdapter builds or recycles
 * the TextView, and getView restyles it with a bundled font loaded once in the constructor. Font
 * size and row height come from the shared Session's screen dimensions, the text is black, and the
 * label is upper-cased with a leading space.
 */
package widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import org.torbemex.groovecloud.sequencer.Session;

public class CustomFileListAdapter extends ArrayAdapter<String> {
    int resourceId;
    Typeface typeface;
    Session session;


    public CustomFileListAdapter(Context context, int resource, List<String> objects, Session session) {
        super(context, resource, objects);
        this.session = session;
        resourceId = resource;
        typeface = Typeface.createFromAsset(context.getAssets(), "Munro.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) super.getView(position, convertView, parent);

        textView.setTypeface(typeface);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, session.sizeHandler.getBigFontSize(session.screenWidth));
        // Row height is one fifteenth of the screen height using integer division, so a 1920 px
        // screen gives 128 px rows.
        textView.setHeight(session.screenHeight/15);
        textView.setTextColor(Color.BLACK);
        textView.setText(" " + textView.getText().toString().toUpperCase());
        return textView;
    }
}
