/*
 * Sends the activity's queued requests to the server and reacts to the reply. The request list is
 * serialized to JSON with Gson, encrypted and hex-encoded, and then posted over HTTPS to the
 * register URL. The reply is parsed as a list of update events, the queue is cleared, and each
 * event is dispatched by its type code. Codes 0 to 2 send the login again and 3 saves the
 * credentials and moves on to session selection. Code 4 shows the wrong-password dialog, 10 and 11
 * handle a session id looked up by channel, and 12 and 13 switch between the login and register
 * forms. Any exception ends in the connection problem alert.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.torbemex.groovecloud.LocalMCrypt;
import org.torbemex.groovecloud.MCrypt;
import org.torbemex.groovecloud.activities.DoLogin_Activity;
import org.torbemex.groovecloud.json.updateEvent;

/** Runnable that sends a POST request for login and handles the returned events. */

public final class LoginResponseRunnable implements Runnable {

   final DoLogin_Activity activity;
   int retryCount;
    public LoginResponseRunnable(DoLogin_Activity activity) {
        // Save a reference to the outer activity to call methods on it later
        this.activity = activity;
        this.retryCount = 0;
    }

    @Override
    public final void run() {
        // Minimum priority lets the network round trip and JSON parsing yield to other threads.
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

        try {

            // Create JSON using Gson
            Gson gson = new Gson();
            // The whole pending list goes out in one message, so everything queued before this run
            // is sent together.
            String jsonString = gson.toJson(this.activity.sequencer_sequence);

            // Encrypting the stuff
            String encryptedMessage = MCrypt.bytesToHex(this.activity.crypt.encrypt(jsonString)); // encrypting

            // ACTUAL SENDING TAKES PLACE IN HERE !!

            String returnedMessage = this.activity.httpService.HttpsRequest(this.activity.registerUrl, encryptedMessage); // sending the encrypted message via POST

            // Creating Java beans out of the JSON returned object
            Gson gson2 = new Gson();
            // The TypeToken subclass captures ArrayList<updateEvent> so Gson builds typed
            // updateEvent elements; a plain ArrayList class would give generic maps instead.
            Type returnEventListType = new LoginUpdateEventListType(this).getType();
            ArrayList<updateEvent> returnedList = gson2.fromJson(returnedMessage.toString(), returnEventListType);

            // The clear happens only after a successful send and parse. If either throws, the
            // catch is reached first and the queue keeps its contents.
            this.activity.sequencer_sequence.clear();

            if (returnedMessage != null) {

                // Events are handled in reply order, and one reply can trigger several actions.
                for (int i = 0; i < returnedList.size(); i++) {
                
					int softEventType = returnedList.get(i).up_type;
					System.out.println("GOT RESULT " + returnedList.get(i).up_type);
					switch (softEventType) {

					// Log in again
					case 0: {

						// The login is sent again with the user, password and email already held
						// by the activity, not with values read from the form.
						this.activity.loginUser(this.activity.user, this.activity.password, this.activity.email,
                                DoLogin_Activity.getSessionId(this.activity));
						break;
					}

					// Codes 1 and 2 take exactly the same path as code 0.
					case 1: {

						this.activity.loginUser(this.activity.user, this.activity.password, this.activity.email,
                                DoLogin_Activity.getSessionId(this.activity));
						break;
					}

					case 2: {

						this.activity.loginUser(this.activity.user, this.activity.password, this.activity.email,
                                DoLogin_Activity.getSessionId(this.activity));
						break;
					}

					// Logged in
					case 3: {

                        // The logged_in flag makes this branch act once: while it stays set, a
                        // repeated code 3 is ignored.
                        if (!activity.logged_in) {
                        activity.logged_in = true;


                        // DEFAULT SESSION CHECK

                        String android_id = Settings.Secure.getString(activity.getApplicationContext().getContentResolver(),
                                Settings.Secure.ANDROID_ID);

                        // The name returned by the server becomes the activity's user name and is
                        // the name that gets saved.
                        String nicknameReturn = returnedList.get(i).name;
                        int userId = returnedList.get(i).userId;

                        System.out.println("USER ID " + userId);

                        // Store it into SharedPreferencies by MCrypt
                        // Get default preferencies
                        SharedPreferences sharedPreferences = PreferenceManager
                                .getDefaultSharedPreferences(activity.context);
                        // Name, password and email are each encrypted with the local cipher and
                        // hex-encoded before being stored. commit writes them synchronously.
                        SharedPreferences.Editor editor = sharedPreferences
                                .edit();
                        // Save Activity state
                        editor.putString("name", LocalMCrypt.bytesToHex(activity.localCrypt.encrypt(nicknameReturn)));
                        editor.putString("password", LocalMCrypt.bytesToHex(activity.localCrypt.encrypt(activity.password)));
                        editor.putString("email", LocalMCrypt.bytesToHex(activity.localCrypt.encrypt(activity.email)));
                        editor.commit();

                        String password = activity.password;
                        String email = activity.email;

                        // Save variables for after session start up

                        activity.user = nicknameReturn;


                        activity.password = password;
                        activity.email = email;


                        // If no default session defined go and select one

                        
                                if (DoLogin_Activity.getSessionChannel(activity).isEmpty() && DoLogin_Activity.getSessionChannel(activity).equals("") ) {
                                    // With no stored session channel, the credentials, session id
                                    // and user id go to the session list screen, and the login
                                    // activity closes.
                                    activity.listSessionsIntent.putExtra("NAME_MESSAGE", nicknameReturn);
                                    activity.listSessionsIntent.putExtra("PASSWORD_MESSAGE", password);
                                    activity.listSessionsIntent.putExtra("EMAIL_MESSAGE", email);
                                    activity.listSessionsIntent.putExtra("SESSION_ID", DoLogin_Activity.getSessionId(activity));
                                    activity.listSessionsIntent.putExtra("USER_ID_MESSAGE", userId);
                                    System.out.println("USER ID ++ " + (activity.listSessionsIntent.getIntExtra("USER_ID_MESSAGE", -1)));

                                    activity.startActivity(activity.listSessionsIntent);
                                    activity.finish();
                                }
                                else {

                                    // The user id is put on the intent here because the code 10
                                    // path fills in the other extras but not this one.
                                    activity.listSessionsIntent.putExtra("USER_ID_MESSAGE", userId);
                                    activity.getSessionFromCh(DoLogin_Activity.getSessionChannel(activity), userId);
                                }

                            }
						break;
					}

					case 4: {

						// That dialog's Ok button only closes it, so the login screen stays open
						// for another try.
						this.activity.ShowWrongPassAlertDialog();
						break;
					}

				// Session id resolved from the channel
				case 10: {

					// The resolved id is stored before being read back into the intent, which
					// already holds the user id put there at code 3; this activity then closes.
					DoLogin_Activity.setSessionId(activity, returnedList.get(i).sessionId);
					System.out.println("SESSION ID RESOLVED FROM CH SUCCESFULLY " + DoLogin_Activity.getSessionId(activity) );

                    activity.listSessionsIntent.putExtra("NAME_MESSAGE", activity.user);
					activity.listSessionsIntent.putExtra("PASSWORD_MESSAGE", activity.password);
					activity.listSessionsIntent.putExtra("EMAIL_MESSAGE", activity.email);
                    activity.listSessionsIntent.putExtra("SESSION_ID", DoLogin_Activity.getSessionId(activity));

					activity.startActivity(activity.listSessionsIntent); 
					activity.finish();
					break;
				}

				case 11: {

					// Code 11 sets the stored session id to 0 and starts no activity, so the user
					// stays on the login screen.
					DoLogin_Activity.setSessionId(activity, 0);
					System.out.println("SESSION ID RESOLVED FROM CH ABORTED");
					break;
				}

					// Email already registered
					case 12: {

						// Views may only be changed on the UI thread, so the form switch is posted
						// there with runOnUiThread.
						activity.runOnUiThread(new EmailExistsRunnable(this));
						break;
					}

					// Email not registered yet
					case 13: {
						this.activity.runOnUiThread(new EmailNotExistRunnable(this));
						break;
					}

					// Unknown codes are ignored.
					default:
						break;
				}
                }

            }

        }catch(Exception e) {
            e.printStackTrace();
            System.out.println("GSON EXCEPTION" +e.getMessage());
            e.printStackTrace();

            // Failures of any kind reach this point: network, encryption, JSON, or a null reply.
            // All of them show the activity's connection problem alert.
            this.activity.ShowConnectionProblemAlertDialog();
        }
    }

}
