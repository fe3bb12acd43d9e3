package com.wellaren.explore.auth;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.wellaren.activity.auth.AuthOnLoadingListener;

/**
 * Base of the sign-in screens: toasts, and loading reported to the host activity.
 */
public abstract class AuthBaseFragment extends Fragment {
	protected AuthOnLoadingListener loadingListener;

	protected void showToast(int id) {
		showToast(getString(id));
	}

	protected void showToast(CharSequence message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
	}

	protected void loadingStart(boolean showSpinner) {
		loadingListener.onLoadingStart(showSpinner);
	}

	protected void loadingFinish() {
		loadingListener.onLoadingFinish();
	}
}
