package com.wellaren.forum.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allfreeapps.ProxyBrowser.R;
import com.wellaren.context.ApplicationContext;
import com.wellaren.data.forum.ForumMessage;
import com.wellaren.explore.BaseFragment;

/**
 * Lists a forum box's messages a page at a time; scrolling to the footer loads the next page.
 */
public final class ForumMessageListFragment extends BaseFragment
		implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	ApplicationContext appContext;
	Long moduleId;
	String boxId;
	/** The last page loaded; -1 before the first. */
	int currentPage = -1;
	int pageSize = 20;
	boolean hasMore = true;
	private boolean loading;
	ForumMessageAdapter adapter;
	ListView listView;
	TextView emptyView;
	View footerView;
	private ProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = (ApplicationContext) getActivity().getApplicationContext();
		moduleId = getArguments().getLong("ARG_MODULE_ID");
		boxId = getArguments().getString("ARG_BOX_ID");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.forum_message_list, container, false);
		listView = (ListView) v.findViewById(R.id.list);
		emptyView = (TextView) v.findViewById(R.id.empty);
		progressBar = (ProgressBar) v.findViewById(R.id.progress);
		footerView = new ProgressBar(getActivity());
		if (hasMore) {
			listView.addFooterView(footerView, null, false);
		}
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		// Back from a message, the pages loaded so far are shown again.
		if (adapter != null) {
			listView.setAdapter(adapter);
		} else {
			loadNextPage();
		}
		return v;
	}

	private void loadNextPage() {
		loading = true;
		new ForumMessageLoadTask(this).execute();
	}

	/** A page was added, so the next scroll may load the one after it. */
	void onMessagesLoaded() {
		loading = false;
	}

	void setNoMorePages() {
		hasMore = false;
	}

	void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
	}

	/** A load ends on both paths, so a failed page is asked for again on the next scroll. */
	void hideProgress() {
		loading = false;
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (hasMore && !loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadNextPage();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle args = new Bundle();
		args.putLong("ARG_MODULE_ID", moduleId);
		args.putString("ARG_BOX_ID", boxId);
		args.putString("ARG_MESSAGE_ID", ((ForumMessage) parent.getItemAtPosition(position)).id);
		ForumMessageFragment fragment = new ForumMessageFragment();
		fragment.setArguments(args);
		getFragmentManager().beginTransaction().replace(R.id.main_content_frame, fragment).addToBackStack(null)
				.commit();
	}
}
