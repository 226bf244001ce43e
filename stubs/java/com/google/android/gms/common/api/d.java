// Stand-in for an obfuscated Play-services type named by the library copies unnamed.P2P*Notifier; only what
// compiles them, no behaviour.
package com.google.android.gms.common.api;

public class d {
	public interface b {
		void gG();

		void c(Object listener);
	}
}
