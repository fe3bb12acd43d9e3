package com.wellaren.activity.auth;

public interface AuthOnLoadingListener {
	void onLoadingStart(boolean showSpinner);

	void onLoadingFinish();
}
