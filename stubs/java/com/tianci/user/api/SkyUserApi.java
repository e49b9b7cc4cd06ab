// Stand-in for the TV's sign-in service. The signed-in account comes from the JVM system properties
// skyuser.id, skyuser.nickname, skyuser.realname, skyuser.icon and skyuser.token; with no skyuser.id
// nobody is signed in.
package com.tianci.user.api;

import android.content.Context;
import android.util.Log;

import com.tianci.user.data.UserInfo;

public class SkyUserApi {

	public SkyUserApi(Object listener) {
	}

	public UserInfo getCurUserInfo() {
		String id = System.getProperty("skyuser.id");
		if (id == null || id.isEmpty()) {
			return null;
		}
		UserInfo info = new UserInfo();
		info.userId = id;
		info.userNickName = System.getProperty("skyuser.nickname");
		info.userRealName = System.getProperty("skyuser.realname");
		info.userIcon = System.getProperty("skyuser.icon");
		return info;
	}

	public String getToken(String type) {
		return getCurUserInfo() == null ? null : System.getProperty("skyuser.token");
	}

	public static void showAccountManager(Context context, boolean needLogin) {
		Log.i("SkyUserApi", "account manager asked for, needLogin=" + needLogin);
	}
}
