package com.wellaren.explore.auth;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.allfreeapps.ProxyBrowser.R;
import com.wellaren.activity.auth.AuthConfig;
import com.wellaren.activity.auth.AuthOnLoadingListener;

import lib.auth.SignInService;

/**
 * <p>The login help fragment. This is where users can enter their email address
 * when they forgot their password.</p>
 */
public final class AuthLoginHelpFragment extends AuthBaseFragment implements View.OnClickListener {

  /**
   * Creates a new instance of AuthLoginHelpFragment, adding the passed in configOptions to the
   * fragment arguments.
   */
  public static AuthLoginHelpFragment newInstance(Bundle configOptions) {
    AuthLoginHelpFragment loginHelpFragment = new AuthLoginHelpFragment();
    loginHelpFragment.setArguments(configOptions);
    return loginHelpFragment;
  }

  private AuthConfig authConfig;
  private AuthOnLoginHelpSuccessListener helpListener;

  private TextView instructionsView;
  private EditText emailInput;
  private Button submitButton;

  /**
   * While false, a click validates the email and sends the reset. Once true, a click calls
   * onHelpSuccess instead.
   */
  private boolean emailSent = false;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // The host activity must implement both listener interfaces, or attaching fails at once. The
    // loading listener is checked first.
    if (!(activity instanceof AuthOnLoadingListener)) {
      throw new IllegalArgumentException(
          "Activity must implemement AuthOnLoadingListener");
    }
    loadingListener = (AuthOnLoadingListener) activity;

    if (!(activity instanceof AuthOnLoginHelpSuccessListener)) {
      throw new IllegalArgumentException(
          "Activity must implemement AuthOnLoginHelpSuccessListener");
    }
    helpListener = (AuthOnLoginHelpSuccessListener) activity;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    authConfig = AuthConfig.fromBundle(getArguments(), getActivity());

    View v = inflater.inflate(R.layout.auth_login_help_fragment, container, false);

    ImageView appLogo = (ImageView) v.findViewById(R.id.app_logo);

    instructionsView =
        (TextView) v.findViewById(R.id.login_help_instructions);
    emailInput = (EditText) v.findViewById(R.id.login_help_email_input);
    submitButton = (Button) v.findViewById(R.id.login_help_submit);

    // appLogoRes is boxed; null leaves the layout's own image.
    if (appLogo != null && authConfig.appLogoRes != null) {
      appLogo.setImageResource(authConfig.appLogoRes);
    }

    // The submit button must exist in the layout; unlike appLogo, it is not null-checked.
    submitButton.setOnClickListener(this);
    return v;
  }

  @Override
  public void onClick(View v) {
    if (!emailSent) {
      String email = emailInput.getText().toString();
      // Only emptiness is checked here; the address format is not validated.
      if (email.length() == 0) {
        showToast(R.string.auth_no_email_toast);
      } else {
        sendResetEmail();
      }
    } else {
      // The email was sent; return to the login screen.
      helpListener.onHelpSuccess();
    }
  }

  /**
   * Asks the sign-in service to send the reset email. Once sent, the instructions say so and the
   * button leads back to the login screen.
   */
  private void sendResetEmail() {
    String error = SignInService.resetPassword(emailInput.getText().toString());
    if (error != null) {
      showToast(error);
      return;
    }
    instructionsView.setText(R.string.auth_login_help_email_sent);
    emailInput.setVisibility(View.GONE);
    submitButton.setText(R.string.auth_login_help_login_again);
    emailSent = true;
  }
}
