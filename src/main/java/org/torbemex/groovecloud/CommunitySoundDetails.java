/*
 * Plain data holder for one community sound, filled through its setters and read by
 * CommunitySoundCustomAdapter to build a row.
 */
package org.torbemex.groovecloud;

public class CommunitySoundDetails {

	/**
	 * The adapter reads this field directly, through package access, to request the sound's
	 * preview page.
	 */
	int sampleId;

	public int getSampleId() {
		return sampleId;
	}

	public void setSampleId(int sampleId) {
		this.sampleId = sampleId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * Also picks the row avatar, through userId % 49 + 1.
	 */
	int userId;
	int icon;
	String name;
	String userName;
	String category;
	String sid;

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String desc) {
		this.name = desc;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

}
