package unnamed;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.torbemex.groovecloud.activities.DoLogin_Activity;

/** Listener for the register button from Layout. */

public final class RegisterButtonListener implements View.OnClickListener {

   final DoLogin_Activity activity;
   private final TextView nicknameView;
    public RegisterButtonListener(DoLogin_Activity activity, TextView nicknameView) {
        // Save a reference to the outer activity to call methods on it
        // later
        this.activity = activity;
        this.nicknameView = nicknameView;
    }

    /** Register user. */
    @Override
    public final void onClick(View v) {
        // The EULA check comes first, so an unchecked box reports that even when the form is
        // empty.
        if (activity.eulaAccepted)
        {
            // All three values must be non-empty. With no accounts, getSelectedItem() returns null
            // and the form message is shown.
            if ((nicknameView.getText().length() != 0) && (activity.registerPasswordField.getText().length() != 0) && (activity.accountSpinner.getSelectedItem() != null) && (activity.accountSpinner.getSelectedItem().toString().length()!=0)) {
                // The argument order is nickname, register password field, then the selected account.
                activity.registerUser(nicknameView.getText().toString(), activity.registerPasswordField.getText().toString(),  activity.accountSpinner.getSelectedItem().toString());

            }

            else
            {
                Toast.makeText(activity.context, "Please fill the whole form!", Toast.LENGTH_LONG).show();
            }
        }
        else
        {
            Toast.makeText(activity.context, "You must agree with the EULA first!", Toast.LENGTH_LONG).show();
        }
    }
}
