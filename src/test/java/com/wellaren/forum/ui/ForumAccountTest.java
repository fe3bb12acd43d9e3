/*
 * Checks the forum module's account card as the session and server config change. It also covers
 * the options menu that switches modules and starts sign-in. Helpers drain the main looper and
 * then read the fragment in the content frame. The card is that fragment's first child: its
 * header, then one row per action, each with a row_label.
 */
package com.wellaren.forum.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.allfreeapps.ProxyBrowser.R;
import com.wellaren.AppTest;
import com.wellaren.activity.MainActivity;
import com.wellaren.activity.auth.AuthActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.explore.ExploreFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ForumAccountTest extends AppTest {
	private ActivityController<MainActivity> main;

	private Fragment content() {
		idle();
		// Draining first lets the fragment transactions from taps and menu picks finish before the
		// fragment is looked up.
		return main.get().getFragmentManager().findFragmentById(R.id.main_content_frame);
	}

	/** The card's header title and row labels. */
	private List<String> card() {
		List<String> texts = new ArrayList<String>();
		collect(((ViewGroup) content().getView()).getChildAt(0), texts);
		return texts;
	}

	private void collect(View view, List<String> texts) {
		// Collects the text of each non-empty TextView, depth first. Empty TextViews are skipped
		// because a TextView is never a ViewGroup.
		if (view instanceof TextView && ((TextView) view).length() > 0) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	private void tap(String label) {
		ViewGroup card = (ViewGroup) ((ViewGroup) content().getView()).getChildAt(0);
		// Starts at child 1 because child 0 is the header. Every row whose label matches gets
		// clicked.
		for (int i = 1; i < card.getChildCount(); i++) {
			if (((TextView) card.getChildAt(i).findViewById(R.id.row_label)).getText().equals(label)) {
				card.getChildAt(i).performClick();
			}
		}
	}

	@Test
	public void menuSwitchesModulesAndStartsSignIn() {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(content() instanceof ExploreFragment);
		PopupMenu popup = new PopupMenu(main.get(), null);
		main.get().onCreateOptionsMenu(popup.getMenu());
		// Menu item 1 is the forum module. Picking it shows the account fragment, sets the title
		// and saves the module as selected.
		assertEquals("Forum", popup.getMenu().getItem(1).getTitle());
		main.get().onOptionsItemSelected(popup.getMenu().getItem(1));
		assertTrue(content() instanceof ForumAccountFragment);
		assertEquals("Forum", main.get().getTitle());
		assertEquals("Forum", app.moduleManager.getSelectedModule().title);

		// A menu item with id Menu.FIRST starts AuthActivity.
		main.get().onOptionsItemSelected(new RoboMenuItem(android.view.Menu.FIRST));
		assertEquals(AuthActivity.class.getName(),
				shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void accountRowsFollowSessionAndConfig() {
		// Module 2 is the forum module here, and it is selected before the activity is built.
		app.moduleManager.select(app.moduleManager.getModule(2));
		main = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(Arrays.asList("Account", "Sign in", "Sign up"), card());
		// With registration turned off in the server config, pausing and resuming makes the card
		// read the config again, and the Sign up row disappears.
		server.forumConfig.allowRegistration = "0";
		main.pause().resume();
		assertEquals(Arrays.asList("Account", "Sign in"), card());
		tap("Sign in");
		assertEquals(ForumSignInActivity.class.getName(),
				shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());

		// Signing in through the forum manager with the server's credentials sets the session's
		// user. With conversations turned on in the config, the card after resume shows the user
		// name as header and the signed-in rows.
		app.forumManager.signIn(2L, "ann", "ann-secret");
		server.forumConfig.conversationEnabled = "1";
		main.pause().resume();
		assertEquals(Arrays.asList("ann", "Messages", "Conversations", "Profile", "Sign out"), card());
		// Tapping Messages opens the message list for the inbox box, holding the server's two
		// messages.
		tap("Messages");
		ForumMessageListFragment list = (ForumMessageListFragment) content();
		assertEquals("inbox", list.boxId);
		assertEquals(2, list.adapter.getCount());

		// Popping the back stack returns to the card. Sign out clears the session locally, and
		// registration is still off, so only Sign in is left.
		main.get().getFragmentManager().popBackStack();
		tap("Sign out");
		assertEquals(Arrays.asList("Account", "Sign in"), card());
	}
}
