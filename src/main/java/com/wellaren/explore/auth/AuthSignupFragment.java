/*
 * Signup form that is pre-filled with a username and password taken from its arguments. It
 * validates the form on click and reports the first problem as a toast. The host activity must
 * implement the login-success and loading listener interfaces. onCreateView builds an AuthConfig
 * from the arguments, uses a minimum password length of 6 unless the config overrides it, and,
 * when usernames are emails, changes the username field to email input and hides the separate
 * email field. onClick checks the fields in a fixed order, and only a fully valid form is passed
 * to SignInService.signUp. A null return from signUp means success and notifies the login
 * listener; any other return is shown as an error toast.
 */
package com.wellaren.explore.auth;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.allfreeapps.ProxyBrowser.R;
import com.wellaren.activity.auth.AuthConfig;
import com.wellaren.activity.auth.AuthOnLoadingListener;
import com.wellaren.activity.auth.AuthOnLoginSuccessListener;

import lib.auth.SignInService;

/**
 * <p>The signup screen fragment. This is where users can sign up for a new account
 * filling in profile fields like their username, password, and email address.</p>
 *
 * <p>The email input field (signup_email_input) and name input field
 * (signup_name_input) are optional.</p>
 */
public final class AuthSignupFragment extends AuthBaseFragment implements
        View.OnClickListener {

    public static AuthSignupFragment newInstance(Bundle configOptions,
            String username, String password) {
        AuthSignupFragment signupFragment = new AuthSignupFragment();
        // The config options are copied into a new Bundle, so the two extra keys are not added to
        // the caller's bundle.
        Bundle args = new Bundle(configOptions);
        args.putString(USERNAME, username);
        args.putString(PASSWORD, password);
        signupFragment.setArguments(args);
        return signupFragment;
    }

    /**
     * Private keys that carry the pre-filled credentials from newInstance to onCreateView.
     */
    private static final String USERNAME =
        "com.parse.ui.AuthSignupFragment.USERNAME";
    private static final String PASSWORD =
        "com.parse.ui.AuthSignupFragment.PASSWORD";

    private AuthConfig authConfig;
    private AuthOnLoginSuccessListener loginListener;

    private EditText usernameInput;
    private EditText passwordInput;
    private EditText confirmInput;
    private EditText emailInput;
    private EditText nameInput;
    private Button createButton;

    /**
     * Set in onCreateView; onClick uses it both as the threshold and in the plural message.
     */
    private int minPasswordLength;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (!(activity instanceof AuthOnLoginSuccessListener)) {
            throw new IllegalArgumentException(
                    "Activity must implemement AuthOnLoginSuccessListener");
        }
        loginListener = (AuthOnLoginSuccessListener) activity;
        
        if (!(activity instanceof AuthOnLoadingListener)) {
            throw new IllegalArgumentException(
                    "Activity must implemement AuthOnLoadingListener");
        }
        loadingListener = (AuthOnLoadingListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Bundle args = getArguments();
        authConfig = AuthConfig.fromBundle(args, getActivity());
        
        // The default of 6 applies whenever the config leaves minPasswordLength null.
        minPasswordLength = 6;
        if (authConfig.minPasswordLength != null) {
        	minPasswordLength = authConfig.minPasswordLength;
        }
        
        // A missing key yields null, and setText(null) leaves the field empty.
        String username = args.getString(USERNAME);
        String password = args.getString(PASSWORD);

        View v = inflater.inflate(R.layout.auth_signup_fragment, container, false);
        ImageView appLogo = (ImageView) v.findViewById(R.id.app_logo);
        
        usernameInput = (EditText) v.findViewById(R.id.signup_username_input);
        passwordInput = (EditText) v.findViewById(R.id.signup_password_input);

        // The email and name fields are optional.
        confirmInput = (EditText) v.findViewById(R.id.signup_confirm_password_input);
        emailInput = (EditText) v.findViewById(R.id.signup_email_input);
        nameInput = (EditText) v.findViewById(R.id.signup_name_input);

        createButton = (Button) v.findViewById(R.id.create_account);

        usernameInput.setText(username);
        passwordInput.setText(password);

        if (appLogo != null && authConfig.appLogoRes != null) {
            appLogo.setImageResource(authConfig.appLogoRes);
        }

        // In email mode the username field takes the email, and the separate email field is hidden
        // if it exists.
        if (authConfig.isUsernameEmail()) {
            // Replace the default username hint with email.
            usernameInput.setHint(R.string.auth_email_input_hint);
            usernameInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

            // Hide the email field when username should be an email.
            if (emailInput != null) {
                emailInput.setVisibility(View.GONE);
            }
        }

        if (authConfig.createAccountButtonText != null) {
            createButton.setText(authConfig.createAccountButtonText);
        }

        createButton.setOnClickListener(this);

        return v;
    }
    
    @Override
    public void onClick(View v) {
        String username = usernameInput.getText().toString();
        String password = passwordInput.getText().toString();
        String confirmPassword = confirmInput.getText().toString();
        // In email mode the email is taken from the username field; otherwise it comes from the
        // email field if there is one. It stays null when neither applies, and a null email skips
        // the empty-email check.
        String email = null;
        if (authConfig.isUsernameEmail()) {
            email = usernameInput.getText().toString();
        } else if (emailInput != null) {
            email = emailInput.getText().toString();
        }
        String name = null;
        if (nameInput != null) {
            name = nameInput.getText().toString();
        }

        // Validate the sign up data
        if (username.length() == 0) {
            if (authConfig.isUsernameEmail()) {
                showToast(R.string.auth_no_email_toast);
            } else {
                showToast(R.string.auth_no_username_toast);
            }
        } else if (password.length() == 0) {
            showToast(R.string.auth_no_password_toast);
        } else if (password.length() < minPasswordLength) {
        	// The length is both the plural quantity and the format argument; for example, "abc"
        	// has length 3, and 3 < 6 selects the plural for 6 and fills in 6.
        	showToast(getResources().getQuantityString(
        			R.plurals.auth_password_too_short_toast, minPasswordLength,
        			minPasswordLength));
        } else if (confirmPassword.length() == 0) {
            showToast(R.string.auth_reenter_password_toast);
        } else if (!password.equals(confirmPassword)) {
            showToast(R.string.auth_mismatch_confirm_password_toast);
            // Selecting the text and focusing the field lets the user retype the confirmation at
            // once.
            confirmInput.selectAll();
            confirmInput.requestFocus();
        } else if (email != null && email.length() == 0) {
            showToast(R.string.auth_no_email_toast);
        } else if (name != null && name.length() == 0) {
            showToast(R.string.auth_no_name_toast);
        } else {
            // A null return means success; any other value is an error message shown as a toast.
            String error = SignInService.signUp(username, password, email, name);
            if (error == null) {
                loginListener.onLoginSuccess();
            } else {
                showToast(error);
            }
        }
    }
}
