/*
 * Drives the app under Robolectric: launch() opens the launcher activity, find() walks a view tree
 * depth first, texts() builds on find(), and waitFor() advances the main looper in 100 ms steps
 * until a condition holds or about 20 seconds of real time pass. Views are only read, never
 * changed.
 */
package com.obbetia.skyshopping;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helpers: find views on a page, read its texts, and run the main looper until a condition holds. */
public class Screens {

	/** Starts the activity that the package manager's launch intent names, as the launcher does. */
	public static Activity launch() throws ClassNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Throws NullPointerException if the manifest names no launcher activity, because
		// getLaunchIntentForPackage then gives null. asSubclass throws ClassCastException if the
		// named class is not an Activity.
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create and resume and makes it visible, so its views
		// exist on return.
		return Robolectric.buildActivity(main, launch).setup().get();
	}

	public static <T extends View> List<T> find(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		collect(root, type, found);
		return found;
	}

	/**
	 * Visits the parent before its children, in child index order. A match that is itself a
	 * ViewGroup is added and then searched as well.
	 */
	private static <T extends View> void collect(View v, Class<T> type, List<T> found) {
		if (type.isInstance(v)) {
			found.add(type.cast(v));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), type, found);
			}
		}
	}

	/** The texts of the TextViews that are shown. */
	public static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		for (TextView t : find(root, TextView.class)) {
			// isShown() also needs every ancestor to be visible. Empty texts are dropped so blank
			// labels stay out of the list.
			if (t.isShown() && t.getText().length() > 0) {
				texts.add(t.getText().toString());
			}
		}
		return texts;
	}

	public static void waitFor(String what, BooleanSupplier condition) {
		// The limit is wall-clock time, not looper time. Each pass moves the looper clock 100 ms
		// but may take longer in real time, so the number of passes varies.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			// Runs every task due within the next 100 ms of looper time, delayed posts included.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				// The real sleep gives background threads time to finish their work and post back
				// to the main looper.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// fail throws AssertionError, so waitFor returns normally only when the condition held.
		fail("timed out waiting for " + what);
	}
}
