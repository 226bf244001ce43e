/*
 * Holds one history entry's description, time text, icon number and user id behind getters and
 * setters; HistoryCustomAdapter derives the row icon from userId, not from icon.
 */
package org.torbemex.groovecloud;

public class HistoryDetails {
    
    String desc;
    String time;
    int    icon;
    int    userId;
    public int getUserId() {		return userId;	}
	public void setUserId(int userId) {		this.userId = userId;}
	public int getIcon() {		return icon;}
	public void setIcon(int icon) {	this.icon = icon;}
	public String getTime() {		return time;}
	public void setTime(String time) {	this.time = time;}
	public String getDesc() {		return desc;	}
	public void setDesc(String desc) {this.desc = desc;	}

    
}
