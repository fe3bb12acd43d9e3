package com.wellaren.explore.auth;

public interface AuthOnLoginHelpSuccessListener {
	void onHelpSuccess();
}
