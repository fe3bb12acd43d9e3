/*
 * Loads the next page of a forum message box for ForumMessageListFragment, keeping all paging and
 * view state on that fragment. doPreExecuteLoad hides the empty view and shows progress. doLoad
 * fetches the page after currentPage with pageSize rows. doPostExecuteLoad appends the rows,
 * advances currentPage only on success, detects the last page and switches between the list and
 * the empty view.
 */
package com.wellaren.forum.ui;

import android.view.View;
import android.widget.Toast;

import com.allfreeapps.ProxyBrowser.R;
import com.wellaren.data.forum.ForumMessage;
import com.wellaren.manager.ServiceResult;
import com.wellaren.tasks.AsyncLoadTask;
import com.wellaren.util.ErrorLogger;

import java.util.List;

final class ForumMessageLoadTask extends AsyncLoadTask {

	final ForumMessageListFragment fragment;
	
	ForumMessageLoadTask(ForumMessageListFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	/* (non-Javadoc)
	 * @see com.wellaren.tasks.AsyncLoadTask#doLoad()
	 */
	@Override
	protected final ServiceResult<List<ForumMessage>> doLoad() {
		// Exceptions are logged and null is returned, which doPostExecuteLoad treats as a failed
		// load.
		ServiceResult<List<ForumMessage>> result = null;
		try {
			// Requests the page after the last one loaded, e.g. currentPage 2 fetches page 3. A
			// failed load leaves currentPage unchanged, so the same page is requested again next
			// time.
			int page = fragment.currentPage + 1;
			result = fragment.appContext.forumManager.getMessages(fragment.moduleId, fragment.boxId, page,
					fragment.pageSize);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
		
		return result;		
	}

	/* (non-Javadoc)
	 * @see com.wellaren.tasks.AsyncLoadTask#doPostExecuteLoad(java.lang.Object)
	 */
	@Override
	protected final void doPostExecuteLoad(Object resultObj) {
		// Does nothing once the fragment is detached, because the views and getString are unusable
		// then. In that case progress is not hidden either.
		ServiceResult<List<ForumMessage>> result = (ServiceResult<List<ForumMessage>>) resultObj;
		if (fragment.isAdded() == false) {
			return;
		}
		
		// A null or unsuccessful result goes to the error branch, which shows a toast, and the empty
		// view when no rows are loaded.
		if (result != null && result.success && result.data.size() >= 0) {
			fragment.currentPage++;

			// The first successful load creates the adapter with the theme's card layout and
			// attaches it; later pages are appended to the same adapter.
			if (fragment.adapter == null) {
				if (fragment.appContext.themeManager.theme.PrimaryBgColor.equals("DARK")) {
					fragment.adapter = new ForumMessageAdapter(fragment, fragment.appContext, result.data, R.layout.forum_message_box_card_dark);
				} else {
					fragment.adapter = new ForumMessageAdapter(fragment, fragment.appContext, result.data, R.layout.forum_message_box_card_light);
				}

				fragment.listView.setAdapter(fragment.adapter);
			} else {
				fragment.adapter.addAll(result.data);
				// Re-attaches the adapter if the list view has lost it, for example after its view
				// was recreated.
				if (fragment.listView.getAdapter() == null) {
					fragment.listView.setAdapter(fragment.adapter);
				}
			}

			// A short page marks the end: with pageSize 20, a page of 7 rows stops paging. An
			// exactly full last page needs one more request that returns fewer rows.
			if (result.data.size() < fragment.pageSize) {
				fragment.setNoMorePages();
			}

			// Removes the loading footer once the fragment reports no more pages.
			if (fragment.hasMore == false) {
				fragment.listView.removeFooterView(fragment.footerView);
			}

			if (fragment.adapter == null || fragment.adapter.getCount() == 0) {
				fragment.listView.setVisibility(View.GONE);
				fragment.emptyView.setVisibility(View.VISIBLE);
			} else {
				fragment.listView.setVisibility(View.VISIBLE);
				fragment.emptyView.setVisibility(View.GONE);
			}

			if (fragment.currentPage == 0) {
				fragment.listView.setSelectionAfterHeaderView();
			}

			fragment.onMessagesLoaded();
			fragment.hideProgress();
		} else {
			// Rows already shown stay visible after a failure; only an empty list switches to the
			// empty view.
			if (fragment.adapter == null || fragment.adapter.getCount() == 0) {
				fragment.listView.setVisibility(View.GONE);
				fragment.emptyView.setVisibility(View.VISIBLE);
			}
			String msg;
			// A non-empty server message is shown as is; otherwise the generic error string is
			// used.
			if (result != null && result.message != null && result.message.length() > 0) {
				msg = result.message;
			} else {
				msg = fragment.getString(R.string.standard_error_message);
			}
			Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_LONG).show();
		}
		
		fragment.hideProgress();
	}

	/* (non-Javadoc)
	 * @see com.wellaren.tasks.AsyncLoadTask#doCancelledLoad()
	 */
	@Override
	protected final void doCancelledLoad() {
		
	}
	
	/* (non-Javadoc)
	 * @see com.wellaren.tasks.AsyncLoadTask#doPreExecuteLoad()
	 */
	@Override
	protected final void doPreExecuteLoad() {
		fragment.emptyView.setVisibility(View.GONE);
		fragment.showProgress();
	}
}
