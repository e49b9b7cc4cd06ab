// Stand-in for the TV system's network API: reads the device's network state from ConnectivityManager.
package com.tianci.net.api;

import android.app.ActivityThread;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetApiForCommon {

	public NetApiForCommon(Object listener) {
	}

	public boolean isConnect() {
		ConnectivityManager cm = (ConnectivityManager) ActivityThread.currentApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
