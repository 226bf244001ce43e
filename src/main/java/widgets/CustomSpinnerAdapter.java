/*
 * Shows strings in a spinner, applying a bundled font, loaded once from assets in the constructor,
 * to each TextView the base adapter builds.
 */
package widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class CustomSpinnerAdapter extends ArrayAdapter<String> {
    int resourceId;
    Typeface typeface;

    public CustomSpinnerAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
        resourceId = resource;
        typeface = Typeface.createFromAsset(context.getAssets(), "Munro.ttf");
    }

    /**
     * Only the selected-item view gets the font; drop-down rows come from getDropDownView, which
     * this class does not override, so they keep the default typeface.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) super.getView(position, convertView, parent);
        textView.setTypeface(typeface);
        return textView;
    }
}
