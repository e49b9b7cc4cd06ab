/*
 * A SkyService subclass whose callbacks do no work: onHandler and each request method return null,
 * and onCmdConnectorInit and onResult are empty. onBind also returns null, so no binder is handed
 * to bindService callers. In the code shown, any command reaching this service gets no reply body.
 */
package com.obbetia.skyshopping;

import android.content.Intent;
import android.os.IBinder;

import com.obbetia.framework.skysdk.ipc.SkyService;

public class ShoppingService extends SkyService {
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onCmdConnectorInit() {

	}
	/**
	 * 后台收数据
	 */
	@Override
	public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
		return null;
	}
	
	@Override
	public void onResult(String fromtarget, String cmd, byte[] body) {
		
	}
	
	@Override
	@Deprecated
	public byte[] requestPause(String fromtarget, String cmd, byte[] body) {
		return null;
	}
	@Override
	@Deprecated
	public byte[] requestResume(String fromtarget, String cmd, byte[] body) {
		return null;
	}
	@Override
	@Deprecated
	public byte[] requestRelease(String fromtarget, String cmd, byte[] body) {
		return null;
	}
	
	@Deprecated
	@Override
	public byte[] requestStartToVisible(String fromtarget, String cmd,
			byte[] body) {
		return null;
	}
	
	@Deprecated
	@Override
	public byte[] requestStartToForground(String fromtarget, String cmd,
			byte[] body) {
		return null;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
