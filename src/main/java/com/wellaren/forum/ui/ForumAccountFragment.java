package com.wellaren.forum.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.allfreeapps.ProxyBrowser.R;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.context.ApplicationContext;
import com.wellaren.data.forum.ForumSession;
import com.wellaren.explore.BaseFragment;
import com.wellaren.tasks.AsyncLoadTask;

/**
 * The forum module's account menu. Each resume loads the forum's config, then rebuilds the card
 * for the session, so it shows a sign-in made meanwhile.
 */
public final class ForumAccountFragment extends BaseFragment {
	ApplicationContext appContext;
	ForumSession session;
	private Long moduleId;
	private FrameLayout cardFrame;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = (ApplicationContext) getActivity().getApplicationContext();
		moduleId = getArguments().getLong("ARG_MODULE_ID");
		session = appContext.forumManager.getSession(moduleId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		cardFrame = new FrameLayout(getActivity());
		return cardFrame;
	}

	@Override
	public void onResume() {
		super.onResume();
		new AsyncLoadTask() {
			@Override
			protected Object doLoad() {
				return appContext.forumManager.loadConfig(moduleId);
			}

			@Override
			protected void doPostExecuteLoad(Object result) {
				if (isAdded()) {
					showCard();
				}
			}
		}.execute();
	}

	private void showCard() {
		cardFrame.removeAllViews();
		cardFrame.addView(new ForumAccountCard(this, getActivity()).getCardView());
	}

	void onItemClick(String key) {
		String url = appContext.moduleManager.getModule(moduleId).url;
		if (key.equals("SIGNIN")) {
			startActivity(new Intent(getActivity(), ForumSignInActivity.class).putExtra("ARG_MODULE_ID", moduleId));
		} else if (key.equals("SIGNUP")) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url + "/register")));
		} else if (key.equals("PROFILE")) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url + "/members/" + session.user.userName)));
		} else if (key.equals("SIGNOUT")) {
			appContext.forumManager.signOut(moduleId);
			showCard();
		} else {
			Bundle args = new Bundle();
			args.putLong("ARG_MODULE_ID", moduleId);
			args.putString("ARG_BOX_ID", key.equals("MESSAGE") ? "inbox" : "conversation");
			ForumMessageListFragment list = new ForumMessageListFragment();
			list.setArguments(args);
			getFragmentManager().beginTransaction().replace(R.id.main_content_frame, list).addToBackStack(null)
					.commit();
		}
	}
}
