package com.wellaren.explore.auth;

public interface AuthLoginFragmentListener {
	void onSignUpClicked(String username, String password);

	void onLoginHelpClicked();
}
