// Stand-in for the TV system's IPC context: hands out the listener that the system APIs are built on.
package com.obbetia.framework.skysdk.ipc;

public class SkyContext {
	private static final Object listener = new Object();

	public static Object getListener() {
		return listener;
	}
}
