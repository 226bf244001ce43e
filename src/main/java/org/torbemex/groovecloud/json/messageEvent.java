/*
 * Plain data holder pairing a message text with a session id and a user id.
 */
package org.torbemex.groovecloud.json;

public class messageEvent {

	public int sessionId;
	public int userId;

	public String message;	
}
