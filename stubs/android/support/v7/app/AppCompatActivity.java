/*
 * getSupportActionBar returns the framework ActionBar, not AppCompat's.
 */
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

/**
 * Stand-in for the support library's AppCompatActivity: the framework's own Activity and action
 * bar do the work.
 */
public class AppCompatActivity extends Activity {
	public ActionBar getSupportActionBar() {
		return getActionBar();
	}
}
