// Stand-in for the TV system's IPC service base: a Service whose command connector starts with it.
package com.obbetia.framework.skysdk.ipc;

import android.app.Service;

public abstract class SkyService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		onCmdConnectorInit();
	}

	public abstract void onCmdConnectorInit();

	public abstract byte[] onHandler(String fromtarget, String cmd, byte[] body);

	public abstract void onResult(String fromtarget, String cmd, byte[] body);

	public abstract byte[] requestPause(String fromtarget, String cmd, byte[] body);

	public abstract byte[] requestResume(String fromtarget, String cmd, byte[] body);

	public abstract byte[] requestRelease(String fromtarget, String cmd, byte[] body);

	public abstract byte[] requestStartToVisible(String fromtarget, String cmd, byte[] body);

	public abstract byte[] requestStartToForground(String fromtarget, String cmd, byte[] body);
}
