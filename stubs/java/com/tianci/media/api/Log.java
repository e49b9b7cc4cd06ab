// Stand-in for the TV system's log API; writes through android.util.Log.
package com.tianci.media.api;

public class Log {

	public static int v(String tag, String msg) {
		return android.util.Log.v(tag, msg);
	}
}
