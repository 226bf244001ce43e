/*
 * Holds one session's listing data (name, session and user ids, user name, icon number, time and
 * description) as plain fields with getters and setters; nothing is validated, and unset fields
 * stay null or 0.
 */
package org.torbemex.groovecloud;

public class SessionDetails {
	String sessionName;
	int sessionId;
	int userId;
	String user;
	int icon;
	/**
	 * The time is kept as text and is never parsed here.
	 */
	String time;
	String desc;
	
	public String getSessionName() {
		return sessionName;
	}
	public void setSessionName(String sessionName) {
		this.sessionName = sessionName;
	}
	public int getSessionId() {
		return sessionId;
	}
	public void setSessionId(int sessionId) {
		this.sessionId = sessionId;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon( int icon) {
		this.icon = icon;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

}
