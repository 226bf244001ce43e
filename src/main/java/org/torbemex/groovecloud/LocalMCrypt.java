package org.torbemex.groovecloud;

/**
 * Device-local cipher for the credentials saved in the default preferences. It works like MCrypt
 * but with its own key and IV, so the saved values cannot be read with the transport key.
 */
public class LocalMCrypt extends MCrypt {

	public LocalMCrypt() {
		super("p4Vz8NcR2mQw7KsL", "t9Xb3GhD6jLr1WeA");
	}
}
