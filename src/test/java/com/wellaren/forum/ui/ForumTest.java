/*
 * Robolectric tests drive the forum's screens end to end: a user signs in through
 * app.forumManager, then show() puts a fragment with module, box and message arguments into a new
 * MainActivity, or an activity is built from an intent. The checks read views, toasts, started
 * intents and shadow state. Most actions are followed by idle() before their results are checked.
 * Messages sent in a test stay on the forum for the rest of that test.
 */
package com.wellaren.forum.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.allfreeapps.ProxyBrowser.R;
import com.wellaren.AppTest;
import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumNewMessageActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.data.forum.ForumMessage;
import com.wellaren.manager.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ForumTest extends AppTest {
	/**
	 * Module id handed to every screen as ARG_MODULE_ID and to each forumManager call as the
	 * forum.
	 */
	private static final Long FORUM = 2L;

	private MainActivity activity;

	/**
	 * Every test user's password is the name plus -secret, so ann signs in with ann-secret; a
	 * rejected sign-in fails the test here rather than later.
	 */
	private void signIn(String user) {
		assertTrue(app.forumManager.signIn(FORUM, user, user + "-secret").success);
	}

	/** Shows the fragment in MainActivity's content frame, as the forum's screens do. */
	private <T extends Fragment> T show(T fragment, String boxId, String messageId) {
		Bundle args = new Bundle();
		args.putLong("ARG_MODULE_ID", FORUM);
		args.putString("ARG_BOX_ID", boxId);
		args.putString("ARG_MESSAGE_ID", messageId);
		fragment.setArguments(args);
		// Each call builds a new MainActivity and replaces activity, so helpers such as
		// refreshIcon use the one of the latest screen.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.getFragmentManager().beginTransaction().replace(R.id.main_content_frame, fragment).commit();
		// Callers read the fragment's views right after this returns, so queued work runs first.
		idle();
		return fragment;
	}

	@Test
	public void signInActivityTakesOnlyTheRightPassword() {
		Intent intent = new Intent(app, ForumSignInActivity.class).putExtra("ARG_MODULE_ID", FORUM);
		Activity signIn = Robolectric.buildActivity(ForumSignInActivity.class, intent).setup().get();
		((TextView) signIn.findViewById(R.id.user_name)).setText("ann");
		((TextView) signIn.findViewById(R.id.password)).setText("wrong");
		// The wrong password leaves the activity open, and the forum's error text reaches the user
		// as a toast.
		signIn.findViewById(R.id.sign_in).performClick();
		idle();
		assertEquals("Wrong user name or password.", ShadowToast.getTextOfLatestToast());
		((TextView) signIn.findViewById(R.id.password)).setText("ann-secret");
		signIn.findViewById(R.id.sign_in).performClick();
		idle();
		assertTrue(signIn.isFinishing());
		assertEquals("ann", app.forumManager.getSession(FORUM).user.userName);
	}

	/** Shows the footer below 20 rows, which asks for the next page. */
	private void scrollToFooter(ForumMessageListFragment list) {
		// First visible 10 plus 11 visible rows reaches the total of 21, which is the 20 message
		// rows and the footer, so the list counts as scrolled to its end.
		shadowOf(list.listView).getOnScrollListener().onScroll(list.listView, 10, 11, 21);
		idle();
	}

	@Test
	public void messageListLoadsPagesOfTwentyUntilAShortPage() throws Exception {
		signIn("bob");
		for (int i = 0; i < 23; i++) {
			app.forumManager.sendMessage(FORUM, "ann", "Note " + i, "Text " + i);
		}
		signIn("ann");
		ForumMessageListFragment list = show(new ForumMessageListFragment(), "inbox", null);
		assertEquals(20, list.adapter.getCount());
		assertEquals(1, list.listView.getFooterViewsCount());
		scrollToFooter(list);
		// 25 is the 23 new notes plus the two messages ann already held; the second page brings
		// only 5, fewer than 20, so the footer is removed.
		assertEquals(25, list.adapter.getCount());
		assertEquals(0, list.listView.getFooterViewsCount());
		// Index 24, the last row, is not one of the notes, whose subjects all start with Note.
		assertEquals("Hello", list.adapter.getItem(24).subject);

		list = show(new ForumMessageListFragment(), "conversation", null);
		assertEquals(View.VISIBLE, list.emptyView.getVisibility());
		assertEquals(View.GONE, list.listView.getVisibility());

		// A failed second page keeps the first one shown, and the next scroll asks for it again.
		list = show(new ForumMessageListFragment(), "inbox", null);
		// The first page has already loaded, so only the footer's request for page two meets the
		// stopped address.
		pointModulesAtStoppedServer();
		scrollToFooter(list);
		assertEquals(app.getString(R.string.standard_error_message), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, list.listView.getVisibility());
		assertEquals(View.GONE, list.emptyView.getVisibility());
		pointModules(app, server.url());
		// Retrying against the live address gives 25 again, so the failed request added no rows
		// and left the footer in place.
		scrollToFooter(list);
		assertEquals(25, list.adapter.getCount());

		server.stop();
		show(new ForumMessageListFragment(), "inbox", null);
		assertEquals(app.getString(R.string.standard_error_message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void messageViewLoadsRefreshesAndReplies() {
		signIn("ann");
		ForumMessageListFragment list = show(new ForumMessageListFragment(), "inbox", null);
		// Clicking row 0 opens that message, and its ForumMessageFragment takes the list's place
		// in the content frame.
		list.listView.performItemClick(null, 0, 0);
		idle();
		ForumMessageFragment view = (ForumMessageFragment) activity.getFragmentManager()
				.findFragmentById(R.id.main_content_frame);
		// The WebView gets the message as HTML: the subject in h3, then the sender and date, then
		// the body.
		String page = shadowOf(view.webView).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.startsWith("<h3>Meeting &amp; notes</h3><p>bob, 2026-12-02 09:30</p>"));
		assertTrue(page, page.endsWith("<p>The notes are <a href=\"http://example.org/notes.pdf\">here</a>.</p>"));

		view.onOptionsItemSelected(new RoboMenuItem(R.id.menu_refresh));
		idle();
		assertEquals(page, shadowOf(view.webView).getLastLoadDataWithBaseURL().data);

		view.onOptionsItemSelected(new RoboMenuItem(R.id.menu_new_message));
		// While signed in, a new message starts the composer for a result, addressed to the
		// sender, bob.
		Intent reply = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("bob", reply.getStringExtra("ARG_USER_NAME"));
		Activity composer = Robolectric.buildActivity(ForumNewMessageActivity.class, reply).setup().get();
		assertEquals("Meeting & notes", ((TextView) composer.findViewById(R.id.subject)).getText().toString());
		((TextView) composer.findViewById(R.id.body)).setText("Thanks <b>Bob</b>");
		composer.findViewById(R.id.send).performClick();
		idle();
		assertTrue(composer.isFinishing());
		signIn("bob");
		ForumMessage sent = app.forumManager.getMessages(FORUM, "inbox", 0, 20).data.get(0);
		assertEquals("ann", sent.userName);
		// The forum escapes what the composer sends: the prefilled Meeting & notes comes back as
		// Meeting &amp; notes, not escaped twice, and <b> becomes &lt;b&gt;.
		assertEquals("Meeting &amp; notes", sent.subject);
		assertEquals("Thanks &lt;b&gt;Bob&lt;/b&gt;", sent.body);

		app.forumManager.signOut(FORUM);
		// Once signed out, the same menu item opens ForumSignInActivity with a plain start instead
		// of the composer.
		view.onOptionsItemSelected(new RoboMenuItem(R.id.menu_new_message));
		assertEquals(ForumSignInActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Sets the theme's action bar colour, builds the fragment's menu into the empty menu of a
	 * PopupMenu and returns the resource id that the refresh icon was made from.
	 */
	private int refreshIcon(ForumMessageFragment view, String actionBarColor) {
		app.themeManager.theme.ActionBarBgColor = actionBarColor;
		Menu menu = new PopupMenu(activity, null).getMenu();
		view.onCreateOptionsMenu(menu, activity.getMenuInflater());
		return shadowOf(menu.findItem(R.id.menu_refresh).getIcon()).getCreatedFromResId();
	}

	@Test
	public void menuIconsContrastWithTheActionBar() {
		ForumMessageFragment view = show(new ForumMessageFragment(), "inbox", "3");
		// A dark bar (#202020) gets the white icon, and a light one (#3cb2ef) gets the black icon.
		assertEquals(R.drawable.ic_refresh_white_24dp, refreshIcon(view, "#202020"));
		assertEquals(R.drawable.ic_refresh_black_24dp, refreshIcon(view, "#3cb2ef"));
	}

	@Test
	public void missingMessageShowsTheError() {
		signIn("ann");
		ForumMessageFragment view = show(new ForumMessageFragment(), "inbox", "999");
		// Message 999 is not in ann's inbox, so the forum's error text shows and no message is
		// kept.
		assertEquals(View.VISIBLE, view.errorView.getVisibility());
		assertEquals("The message was not found.", view.errorView.getText().toString());
		assertNull(view.message);
	}

	@Test
	public void downloadGoesToDownloadManagerOnWifiWhenSet() {
		signIn("ann");
		ForumMessageFragment view = show(new ForumMessageFragment(), "inbox", "3");
		DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		shadowOf(view.webView).getDownloadListener().onDownloadStart("http://example.org/notes.pdf", "agent", null,
				"application/pdf", 100);
		DownloadManager.Request request = shadowOf(downloads).getRequest(shadowOf(downloads).getRequestCount() - 1);
		assertEquals("notes.pdf", shadowOf(request).getTitle());
		assertEquals(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI,
				shadowOf(request).getAllowedNetworkTypes());
		assertEquals(app.getString(R.string.downloading) + ": notes.pdf", ShadowToast.getTextOfLatestToast());

		// The setting is written after the view was shown and still applies to the next download,
		// so it is read at each download.
		app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
				.putBoolean(Preferences.DOWNLOAD_ON_WIFI_ONLY, true).apply();
		shadowOf(view.webView).getDownloadListener().onDownloadStart("http://example.org/b.pdf", "agent", null,
				"application/pdf", 100);
		request = shadowOf(downloads).getRequest(shadowOf(downloads).getRequestCount() - 1);
		assertEquals(DownloadManager.Request.NETWORK_WIFI, shadowOf(request).getAllowedNetworkTypes());
	}

	@Test
	public void fullScreenVideoTakesTheCustomFrameUntilHidden() {
		signIn("ann");
		ForumMessageFragment view = show(new ForumMessageFragment(), "inbox", "3");
		WebChromeClient chrome = shadowOf(view.webView).getWebChromeClient();
		View video = new View(activity);
		final boolean[] hidden = new boolean[1];
		chrome.onShowCustomView(video, new WebChromeClient.CustomViewCallback() {
			@Override
			public void onCustomViewHidden() {
				hidden[0] = true;
			}
		});
		// Showing the video hides the content frame and the action bar, and puts the video in the
		// custom frame.
		assertEquals(View.GONE, activity.findViewById(R.id.main_content_frame).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_custom_frame).getVisibility());
		assertEquals(video.getParent(), activity.findViewById(R.id.main_custom_frame));
		assertTrue(!activity.getActionBar().isShowing());

		// Hiding the video calls back and restores the content frame and the action bar.
		chrome.onHideCustomView();
		idle();
		assertTrue(hidden[0]);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_content_frame).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.main_custom_frame).getVisibility());
		assertTrue(activity.getActionBar().isShowing());
	}
}
