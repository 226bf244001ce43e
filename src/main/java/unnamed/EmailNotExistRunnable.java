/*
 * Counterpart of EmailExistsRunnable, posted for event code 13: it hides the login form and shows
 * the registration form of the login activity.
 */
package unnamed;

final class EmailNotExistRunnable implements Runnable {
	final LoginResponseRunnable parent;

	EmailNotExistRunnable(LoginResponseRunnable parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		System.out.println("ACCOUNTS : EMAIL NOT EXIST! HAS TO REGISTER");

		parent.activity.loginLayout.setVisibility(android.view.View.GONE);
		parent.activity.registerLayout.setVisibility(android.view.View.VISIBLE);
		parent.activity.loginLayout.invalidate();
		parent.activity.registerLayout.invalidate();
	}
}
