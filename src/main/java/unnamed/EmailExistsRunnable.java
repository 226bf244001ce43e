/*
 * Switches the login screen from the registration form to the login form. LoginResponseRunnable
 * posts this to the UI thread when the reply carries event code 12.
 */
package unnamed;

final class EmailExistsRunnable implements Runnable {
	final LoginResponseRunnable parent;

	EmailExistsRunnable(LoginResponseRunnable parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		System.out.println("ACCOUNTS : EMAIL EXISTS! HAS TO LOGGIN");

		parent.activity.registerLayout.setVisibility(android.view.View.GONE);
		parent.activity.loginLayout.setVisibility(android.view.View.VISIBLE);
		parent.activity.loginLayout.invalidate();
		parent.activity.registerLayout.invalidate();
		parent.activity.registerLayout.invalidate();
	}
}
