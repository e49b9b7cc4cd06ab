// Stand-in for the TV sign-in service's account record.
package com.tianci.user.data;

public class UserInfo {
	public String userId;
	public String userNickName;
	public String userRealName;
	public String userIcon;
}
