/*
 * Launches the app with no active network. It checks that the launcher activity is MainActivity
 * with five item tiles and one user tile, and that it shows the full no-network tip.
 */
package com.obbetia.skyshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.obbetia.commen.ui.R;
import com.obbetia.skyshopping.view.mainpage.MainItemView;
import com.obbetia.skyshopping.view.mainpage.MainUserItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class LaunchTest {

	@Test
	public void launcherActivityBuildsMainPageAndShowsNoNetworkTip() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// A null active NetworkInfo leaves the device with no connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity activity = Screens.launch();
		String tip = app.getString(R.string.check_net_tips);
		Screens.waitFor("the no-network tip", () -> Screens.texts(activity.getWindow().getDecorView()).contains(tip));
		assertEquals(MainActivity.class, activity.getClass());
		assertEquals(5, Screens.find(activity.getWindow().getDecorView(), MainItemView.class).size());
		assertEquals(1, Screens.find(activity.getWindow().getDecorView(), MainUserItem.class).size());
		// Other tests split this tip at the comma and expect only its second part, so the comma
		// must be there.
		assertTrue(tip.contains(","));
	}
}
