/*
 * Holds a user's id, icon number and description; UsersCustomAdapter picks the avatar from the id
 * and shows the description upper-cased, and it never reads icon.
 */
package org.torbemex.groovecloud;

public class UserDetails {
	int userId;
	int icon;
	String desc;
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getIcon() {
		return icon;
	}
	public void setIcon(int icon) {
		this.icon = icon;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
}
