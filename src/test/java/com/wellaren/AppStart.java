/*
 * Selects the module before the activity is built. It can then type the term into the query field
 * and click search. It drains the main looper so background loads deliver their results. Finally
 * it prints the title, the visible views under the content frame and the titles of the options
 * menu.
 */
package com.wellaren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.allfreeapps.ProxyBrowser.R;
import com.wellaren.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start (see README): MainActivity under Robolectric with its modules pointed at the
 * stand-in server; prints what the screen shows of module -Dmodule, after a search for -Dterm when
 * given. Not a test.
 */
public class AppStart extends AppTest {

	@Test
	public void start() {
		if (System.getProperty("module") != null) {
			// The property must parse as a long, and it is looked up among the modules loaded at
			// that point.
			app.moduleManager.select(app.moduleManager.getModule(Long.parseLong(System.getProperty("module"))));
		}
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		String term = System.getProperty("term");
		if (term != null) {
			TextView query = (TextView) activity.findViewById(R.id.query);
			query.setText(term);
			// Marks the query field as the focused view, as it would be after the user typed into
			// it.
			shadowOf(activity).setCurrentFocus(query);
			activity.findViewById(R.id.search).performClick();
		}
		idle();
		System.out.println("== " + activity.getTitle());
		print(activity.findViewById(R.id.main_content_frame), "");
		// The popup is never shown; it only supplies an empty Menu for onCreateOptionsMenu to
		// fill, so the null anchor doesn't matter.
		PopupMenu popup = new PopupMenu(activity, null);
		activity.onCreateOptionsMenu(popup.getMenu());
		for (int i = 0; i < popup.getMenu().size(); i++) {
			System.out.println("menu: " + popup.getMenu().getItem(i).getTitle());
		}
	}

	private static void print(View view, String indent) {
		// Gone and invisible views are skipped along with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// A TextView, which includes buttons and edit fields, prints its text, or its hint in
			// brackets when empty. A view group prints no line of its own and indents its children
			// by two more spaces.
			System.out.println(indent + view.getClass().getSimpleName() + ": "
					+ (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		} else {
			System.out.println(indent + view.getClass().getSimpleName());
		}
	}
}
