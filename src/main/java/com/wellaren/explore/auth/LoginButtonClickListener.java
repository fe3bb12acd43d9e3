/*
 * Click handler for the login button that reads the fragment's username and password fields and
 * shows a toast for the first one left empty. When the config treats usernames as emails, the
 * empty-username case uses the email message instead.
 */
package com.wellaren.explore.auth;

import android.view.View;

import com.allfreeapps.ProxyBrowser.R;

final class LoginButtonClickListener implements View.OnClickListener {
  final AuthLoginFragment loginFragment;

  LoginButtonClickListener(AuthLoginFragment loginFragment) {
    this.loginFragment = loginFragment;
  }

  /**
   * Both input fields and authConfig must already be set by the fragment's onCreateView, or this
   * throws.
   */
  @Override
  public void onClick(View v) {
    String username = loginFragment.usernameInput.getText().toString();
    String password = loginFragment.passwordInput.getText().toString();

    // Validate the log in data
    if (username.length() == 0) {
      if (loginFragment.authConfig.isUsernameEmail()) {
        loginFragment.showToast(R.string.auth_no_email_toast);
      } else {
        loginFragment.showToast(R.string.auth_no_username_toast);
      }
    } else if (password.length() == 0) {
      loginFragment.showToast(R.string.auth_no_password_toast);
    }
  }
}
