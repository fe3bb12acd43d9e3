package com.wellaren.activity.auth;

import android.content.Context;
import android.os.Bundle;

/**
 * The sign-in screens' options, read from a bundle by key: the host activity's meta-data. Unset
 * options are null.
 */
public final class AuthConfig {
	private static final String KEY = "com.wellaren.auth.";

	public Integer appLogoRes;
	public Integer minPasswordLength;
	public Boolean usernameLoginEnabled;
	public Boolean facebookLoginEnabled;
	public Boolean twitterLoginEnabled;
	public Boolean googleLoginEnabled;
	public CharSequence loginButtonText;
	public CharSequence signupButtonText;
	public CharSequence loginHelpText;
	public CharSequence facebookLoginButtonText;
	public CharSequence twitterLoginButtonText;
	public CharSequence googleLoginButtonText;
	public CharSequence createAccountButtonText;
	private boolean usernameIsEmail;

	public static AuthConfig fromBundle(Bundle bundle, Context context) {
		AuthConfig config = new AuthConfig();
		if (bundle != null) {
			config.appLogoRes = (Integer) bundle.get(KEY + "APP_LOGO");
			config.minPasswordLength = (Integer) bundle.get(KEY + "MIN_PASSWORD_LENGTH");
			config.usernameLoginEnabled = (Boolean) bundle.get(KEY + "USERNAME_LOGIN_ENABLED");
			config.facebookLoginEnabled = (Boolean) bundle.get(KEY + "FACEBOOK_LOGIN_ENABLED");
			config.twitterLoginEnabled = (Boolean) bundle.get(KEY + "TWITTER_LOGIN_ENABLED");
			config.googleLoginEnabled = (Boolean) bundle.get(KEY + "GOOGLE_LOGIN_ENABLED");
			config.loginButtonText = bundle.getCharSequence(KEY + "LOGIN_BUTTON_TEXT");
			config.signupButtonText = bundle.getCharSequence(KEY + "SIGNUP_BUTTON_TEXT");
			config.loginHelpText = bundle.getCharSequence(KEY + "LOGIN_HELP_TEXT");
			config.facebookLoginButtonText = bundle.getCharSequence(KEY + "FACEBOOK_LOGIN_BUTTON_TEXT");
			config.twitterLoginButtonText = bundle.getCharSequence(KEY + "TWITTER_LOGIN_BUTTON_TEXT");
			config.googleLoginButtonText = bundle.getCharSequence(KEY + "GOOGLE_LOGIN_BUTTON_TEXT");
			config.createAccountButtonText = bundle.getCharSequence(KEY + "CREATE_ACCOUNT_BUTTON_TEXT");
			config.usernameIsEmail = bundle.getBoolean(KEY + "USERNAME_IS_EMAIL");
		}
		return config;
	}

	public boolean isUsernameEmail() {
		return usernameIsEmail;
	}

	public void setUsernameIsEmail(boolean usernameIsEmail) {
		this.usernameIsEmail = usernameIsEmail;
	}

	public void setUsernameLoginEnabled(boolean usernameLoginEnabled) {
		this.usernameLoginEnabled = usernameLoginEnabled;
	}
}
