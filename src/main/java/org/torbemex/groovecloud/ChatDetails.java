/*
 * Plain holder for one chat row: description, user id, icon and time, each with a getter and
 * setter. ChatCustomAdapter reads desc directly and the user id and time through getters.
 */
package org.torbemex.groovecloud;

public class ChatDetails {

        String desc;
        int userId;
		public int getUserId() {
			return userId;
		}

		public void setUserId(int userId) {
			this.userId = userId;
		}

		int icon;
        String time;
        
        public int getIcon() {
			return icon;
		}
		public void setIcon(int icon) {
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
