/*
 * Checks the explore screen's podcast search against the test server. It covers searches started
 * by button or by keyboard, the contents of the rows and the error toast once the server is gone.
 * It also checks how tapping a row toggles a podcast module that survives an app restart. Helpers
 * start MainActivity, whose content frame first holds the explore fragment, and read the list by
 * building each row view from its adapter.
 */
package com.wellaren.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allfreeapps.ProxyBrowser.R;
import com.wellaren.AppTest;
import com.wellaren.activity.MainActivity;
import com.wellaren.data.Module;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ExploreTest extends AppTest {

	private ExploreFragment showExplore() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		return (ExploreFragment) activity.getFragmentManager().findFragmentById(R.id.main_content_frame);
	}

	/** Types the term and taps Search, with no view focused; returns the titles the list shows. */
	private List<String> search(ExploreFragment fragment, String term) {
		fragment.queryInput.setText(term);
		// Clicking Search directly leaves the activity's current focus unset, unlike the keyboard
		// path in searchByKeyboardAction.
		fragment.getView().findViewById(R.id.search).performClick();
		idle();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < fragment.listView.getAdapter().getCount(); i++) {
			titles.add(((TextView) row(fragment, i).findViewById(R.id.title)).getText().toString());
		}
		return titles;
	}

	/** Robolectric's activity reports the focused view that the test sets. */
	private void focus(ExploreFragment fragment) {
		fragment.queryInput.requestFocus();
		shadowOf(fragment.getActivity()).setCurrentFocus(fragment.queryInput);
	}

	private View row(ExploreFragment fragment, int position) {
		// Builds a new row every time, with no recycled view, so it reflects the adapter's current
		// state.
		return fragment.listView.getAdapter().getView(position, null, fragment.listView);
	}

	private int checkbox(ExploreFragment fragment, int position) {
		ImageView box = (ImageView) row(fragment, position).findViewById(R.id.checkbox);
		// Identifies a drawable by the resource id that Robolectric recorded when the drawable was
		// created.
		return shadowOf(box.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void searchListsMatchingPodcasts() throws Exception {
		ExploreFragment fragment = showExplore();
		assertEquals(Arrays.asList("History Hour", "Tales of Ancient Rome"), search(fragment, "history"));
		// The upper-case term still finds the title, so the match ignores case.
		assertEquals(Arrays.asList("Science Weekly"), search(fragment, "WEEKLY"));
		// A term with no match gives an empty list, not an error.
		assertEquals(Collections.emptyList(), search(fragment, "no such podcast"));

		pointModulesAtStoppedServer();
		search(fragment, "history");
		// The failed search shows the standard error message as a toast, and searchRunning is back
		// to false afterwards.
		assertEquals(app.getString(R.string.standard_error_message), ShadowToast.getTextOfLatestToast());
		assertFalse(fragment.searchRunning);
	}

	@Test
	public void searchByKeyboardAction() {
		ExploreFragment fragment = showExplore();
		focus(fragment);
		fragment.queryInput.setText("cooking");
		// Sends the IME search action, as the keyboard's Search key would.
		fragment.queryInput.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
		idle();
		assertTrue(fragment.searchStarted);
		// The server's data has exactly one podcast for this term.
		assertEquals(1, fragment.listView.getAdapter().getCount());
		// No artwork: the row shows the feed icon.
		ImageView icon = (ImageView) row(fragment, 0).findViewById(R.id.icon);
		// A hit with no artwork falls back to the feed icon resource.
		assertEquals(R.drawable.ic_app_menu_feed, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void tapAddsThenRemovesPodcastModuleKeptAcrossRestart() {
		ExploreFragment fragment = showExplore();
		search(fragment, "rome");
		// A tap on position 0 with a null view stands for a tap on the first row, and each tap
		// toggles that podcast.
		fragment.listView.performItemClick(null, 0, 0);
		assertEquals(R.drawable.ic_check_box_grey600_24dp, checkbox(fragment, 0));
		// add appends to the list, so the new module is the last one.
		Module added = app.moduleManager.modules.get(app.moduleManager.modules.size() - 1);
		assertEquals("Tales of Ancient Rome", added.title);
		assertEquals("http://feeds.example.org/rome.xml", added.url);

		fragment.listView.performItemClick(null, 0, 0);
		assertEquals(R.drawable.ic_check_box_outline_blank_grey600_24dp, checkbox(fragment, 0));
		assertFalse(app.moduleManager.modules.contains(added));

		// A third tap adds the podcast again, so it is saved before the restart.
		fragment.listView.performItemClick(null, 0, 0);
		// The application's onCreate runs again, the modules are repointed at the server, and the
		// same search must still show the saved podcast as checked.
		app.onCreate();
		pointModules(app, server.url());
		fragment = showExplore();
		search(fragment, "rome");
		assertEquals(R.drawable.ic_check_box_grey600_24dp, checkbox(fragment, 0));
		fragment.listView.performItemClick(null, 0, 0);
		// Removing it leaves only the two modules that aren't podcasts.
		assertEquals(2, app.moduleManager.modules.size());
	}
}
