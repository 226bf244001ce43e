package unnamed;

import android.widget.CompoundButton;

import org.torbemex.groovecloud.activities.DoLogin_Activity;

public final class EulaCheckedListener implements CompoundButton.OnCheckedChangeListener {

   final DoLogin_Activity activity;
    public EulaCheckedListener(DoLogin_Activity activity) {
        // Save a reference to the outer activity to call methods on it
        // later
        this.activity = activity;
    }

    /**
     * eulaAccepted tracks the EULA box. RegisterButtonListener refuses to register while it is
     * false.
     */
    @Override
    public final void onCheckedChanged(CompoundButton button,
                                 boolean isChecked) {
        // remember whether the user agreed with the EULA
        if(isChecked)
        {
            activity.eulaAccepted = true;
        }
        else
        {
            activity.eulaAccepted = false;
        }
    }
}
