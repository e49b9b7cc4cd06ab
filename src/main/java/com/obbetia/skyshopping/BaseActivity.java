/*
 * Declares an Activity that adds nothing to the platform class.
 */
package com.obbetia.skyshopping;

import android.app.Activity;

public class BaseActivity extends Activity {
}
