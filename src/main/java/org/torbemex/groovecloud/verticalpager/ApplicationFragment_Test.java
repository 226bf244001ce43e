/*
 * Supplies placeholder pager pages that each show one string repeated twenty times. getInstance
 * caches one fragment per key in a static map, newInstance builds the text, and the text goes into
 * the saved-state bundle under a fixed key so a re-created fragment shows the same thing.
 */
package org.torbemex.groovecloud.verticalpager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

public class ApplicationFragment_Test extends Fragment {
    /**
     * Static and never pruned, so every fragment made through getInstance stays reachable for the
     * life of the process.
     */
    static HashMap<String, ApplicationFragment_Test> instances = new HashMap<String, ApplicationFragment_Test>();
    
    public static ApplicationFragment_Test getInstance(String pos) {
        ApplicationFragment_Test instance = instances.get(pos);
        if (instance == null) {
            instance = ApplicationFragment_Test.newInstance(pos);
            instances.put(pos, instance);
        }
        return instance;
    }

    public static ApplicationFragment_Test newInstance(String content) {
        ApplicationFragment_Test fragment = new ApplicationFragment_Test();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            builder.append(content).append(" ");
        }
        // Drops the trailing space: content "7" gives twenty copies of "7" joined by nineteen
        // spaces.
        builder.deleteCharAt(builder.length() - 1);
        fragment.text = builder.toString();

        return fragment;
    }

    private String text = "???";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a re-created fragment has this key; a fresh one keeps the text from newInstance, or
        // "???" when built another way.
        if ((savedInstanceState != null) && savedInstanceState.containsKey("ApplicationFragment_Test:Content")) {
            text = savedInstanceState.getString("ApplicationFragment_Test:Content");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getActivity());
        text.setGravity(Gravity.CENTER);
        text.setText(this.text);
        // The one-argument setTextSize takes sp, so density is applied on top of it: density 2
        // gives 40 sp.
        text.setTextSize(20 * getResources().getDisplayMetrics().density);
        text.setPadding(20, 20, 20, 20);

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        layout.setGravity(Gravity.CENTER);

        layout.addView(text);

        return layout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("ApplicationFragment_Test:Content", text);
    }
}
