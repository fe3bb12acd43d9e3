package com.wellaren.explore;

import android.widget.Toast;

import com.allfreeapps.ProxyBrowser.R;
import com.google.gson.Gson;
import com.wellaren.data.Module;
import com.wellaren.itunes.ITunesSearchResponse;
import com.wellaren.itunes.ITunesSearchResult;
import com.wellaren.tasks.AsyncLoadTask;
import com.wellaren.util.ErrorLogger;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;

/**
 * Searches the explore module's directory for podcasts matching the query and lists them, checked
 * where a podcast module already has the feed.
 */
final class ExploreSearchTask extends AsyncLoadTask {
	final ExploreFragment fragment;
	private String query;

	ExploreSearchTask(ExploreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void doPreExecuteLoad() {
		fragment.searchRunning = true;
		query = fragment.queryInput.getText().toString();
		ExploreFragment.showProgressDialog(fragment);
	}

	@Override
	protected Object doLoad() {
		try {
			URL url = new URL(fragment.appContext.moduleManager.getSelectedModule().url + "?media=podcast&term="
					+ URLEncoder.encode(query, "UTF-8"));
			return new Gson().fromJson(new InputStreamReader(url.openStream(), "UTF-8"), ITunesSearchResponse.class);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
			return null;
		}
	}

	@Override
	protected void doPostExecuteLoad(Object result) {
		fragment.searchRunning = false;
		ExploreFragment.dismissProgressDialog(fragment);
		if (result == null) {
			Toast.makeText(fragment.getActivity(), R.string.standard_error_message, Toast.LENGTH_LONG).show();
			return;
		}
		fragment.searchResponse = (ITunesSearchResponse) result;
		fragment.moduleMap = new Hashtable<String, Module>();
		for (Module module : fragment.appContext.moduleManager.modules) {
			if (Module.PODCAST.equals(module.type)) {
				fragment.moduleMap.put(module.url, module);
			}
		}
		fragment.adapter.clear();
		for (ITunesSearchResult found : fragment.searchResponse.results) {
			ExploreItem item = new ExploreItem();
			item.title = found.collectionName;
			item.imageUrl = found.artworkUrl100;
			item.feedUrl = found.feedUrl;
			item.checked = fragment.moduleMap.containsKey(found.feedUrl);
			fragment.adapter.add(item);
		}
		fragment.listView.setAdapter(fragment.adapter);
	}
}
