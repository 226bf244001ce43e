/*
 * Starts a login when the login form's button is clicked, but only when both the password field
 * and the selected account name are non-empty.
 */
package unnamed;

import android.view.View;

import org.torbemex.groovecloud.activities.DoLogin_Activity;

public final class LoginButtonListener implements View.OnClickListener {

   final DoLogin_Activity activity;
    public LoginButtonListener(DoLogin_Activity activity) {
        // Save a reference to the outer activity to call methods on it
        // later
        this.activity = activity;
    }

    /** Login user. */
    @Override
    public final void onClick(View v) {
        // If either value is empty, the click does nothing and no message is shown.
        if ( (activity.passwordField.getText().length() != 0) && (activity.accountSpinner.getSelectedItem().toString().length()!=0)) {
            //Sending login request
            System.out.println("ACCOUNT : trying to log in: " + activity.accountSpinner.getSelectedItem().toString());
            // The password and the spinner's selected account are sent with the session id read
            // from the activity; the first argument is a fixed string, not a form value.
            activity.loginUser(
                    "dummy ",
                    activity.passwordField.getText().toString(),
                    activity.accountSpinner.getSelectedItem().toString(),
                    DoLogin_Activity.getSessionId(activity)
                    );

        }


    }
}
