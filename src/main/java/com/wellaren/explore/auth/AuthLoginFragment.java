/*
 * Login screen that, depending on its configuration, can offer username/password login and buttons
 * for Facebook, Twitter and Google sign-in. onAttach requires the host activity to implement three
 * listener interfaces, and it throws IllegalArgumentException at the first one that is missing.
 * onCreate builds a GoogleApiClient (Plus API with profile and login scopes) whose callbacks point
 * back to this fragment, and it registers the fragment on the default EventBus; onDestroy
 * unregisters it. onCreateView parses an AuthConfig from the arguments, and each login option is
 * shown and wired only when the config enables it and its views exist in the layout. The resolving
 * flag keeps Google connection failures to one resolution at a time until an AuthStatusEvent for
 * service type 0 clears it and reconnects.
 */
package com.wellaren.explore.auth;

import android.app.Activity;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.InputType;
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
import com.wellaren.activity.auth.AuthOnLoginSuccessListener;
import com.wellaren.context.ApplicationContext;
import com.wellaren.event.AuthStatusEvent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.Plus;

import de.greenrobot.event.EventBus;

/**
 * <p>The login screen fragment. This is where users can log in to their account
 * via username and password, signup for a new account, or log in via Facebook,
 * Twitter or Google.</p>
 */
public final class AuthLoginFragment extends AuthBaseFragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback
{
	/**
	 * Assigned in onCreate.
	 */
	ApplicationContext appContext;
	
	private View loginView;
    EditText usernameInput;
    EditText passwordInput;
    private TextView helpButton;
    private Button loginButton;
    private Button signupButton;
    private Button facebookButton;
    private Button twitterButton;
    private Button googleButton;
    
    AuthOnLoginSuccessListener successListener;
    AuthLoginFragmentListener listener;
    
    /**
     * Set by markAuthFlowActive; cleared only when a service-type-0 AuthStatusEvent reports a
     * result other than RESULT_OK.
     */
    boolean authFlowActive;
    AuthConfig authConfig;
    
    /**
     * onCreateView later parses these arguments with AuthConfig.fromBundle.
     */
    public static AuthLoginFragment newInstance(Bundle configOptions) {
        AuthLoginFragment loginFragment = new AuthLoginFragment();
        loginFragment.setArguments(configOptions);
        return loginFragment;
    }

    /**
     * Always returns true, so a caller can set the flag and yield true in one expression.
     */
    static boolean markAuthFlowActive(AuthLoginFragment loginFragment) {
        loginFragment.authFlowActive = true;
        return true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        
        // Checked in a fixed order (listener, success listener, loading listener); when a check
        // fails, the fields assigned after it stay unset.
        if (!(activity instanceof AuthLoginFragmentListener)) {
        	throw new IllegalArgumentException(
                "Activity must implemement AuthLoginFragmentListener");
        }        
        listener = (AuthLoginFragmentListener) activity;
        
        if (!(activity instanceof AuthOnLoginSuccessListener)) {
            throw new IllegalArgumentException(
                "Activity must implemement AuthOnLoginSuccessListener");
        }
        successListener = (AuthOnLoginSuccessListener) activity;
        
        if (!(activity instanceof AuthOnLoadingListener)) {
            throw new IllegalArgumentException(
                    "Activity must implemement AuthOnLoadingListener");
        }
        // The loadingListener field is inherited from AuthBaseFragment.
        loadingListener = (AuthOnLoadingListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // The config is parsed again each time the view is created.
        authConfig = AuthConfig.fromBundle(getArguments(), getActivity());
        
        // Both setters run after the config is built from the arguments, overriding those two
        // settings for this screen.
        authConfig.setUsernameIsEmail(false);
        authConfig.setUsernameLoginEnabled(false);
        
        View v = inflater.inflate(R.layout.auth_login_fragment, container, false);

        ImageView appLogo = (ImageView) v.findViewById(R.id.app_logo);
        
        loginView = v.findViewById(R.id.auth_login);
        usernameInput = (EditText) v.findViewById(R.id.login_username_input);
        passwordInput = (EditText) v.findViewById(R.id.login_password_input);
        // The field is a TextView and Button extends TextView, so this cast is accepted.
        helpButton = (Button) v.findViewById(R.id.auth_login_help);
        loginButton = (Button) v.findViewById(R.id.auth_login_button);
        signupButton = (Button) v.findViewById(R.id.auth_signup_button);
        facebookButton = (Button) v.findViewById(R.id.facebook_login);
        twitterButton = (Button) v.findViewById(R.id.twitter_login);
        googleButton = (Button) v.findViewById(R.id.google_login);
        
        if (appLogo != null && authConfig.appLogoRes != null) {
            appLogo.setImageResource(authConfig.appLogoRes);
        }

        // Setup the username and password fields and login/signup buttons.
        boolean loginEnabled = (authConfig.usernameLoginEnabled == null ? false
            : authConfig.usernameLoginEnabled.booleanValue());
        if (loginEnabled) {
            if (usernameInput == null) {
                getString(R.string.auth_login_warning_layout_missing_username_field);
            }
            
            if (passwordInput == null) {
                getString(R.string.auth_login_warning_layout_missing_password_field);
            }
            
            if (loginButton == null) {
                getString(R.string.auth_login_warning_layout_missing_login_button);
            }
            
            if (signupButton == null) {
                getString(R.string.auth_login_warning_layout_missing_signup_button);
            }
            
            if (helpButton == null) {
                getString(R.string.auth_login_warning_layout_missing_login_help_button);
            }
            
            // Username login stays enabled only if all five views exist, so a single missing view
            // hides the whole username/password section.
            loginEnabled = (usernameInput != null && passwordInput != null &&
                loginButton != null && signupButton != null && helpButton != null);
            if (!loginEnabled) {
                getString(R.string.auth_login_warning_disabled_username_password_login);
            }
        }
        if (loginEnabled) {
            // The section is made visible only here; otherwise it keeps the visibility set in the
            // layout.
            loginView.setVisibility(View.VISIBLE);

            if (authConfig.isUsernameEmail()) {
                // Replace the default username hint with email.
                usernameInput.setHint(R.string.auth_email_input_hint);
                usernameInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            }

            if (authConfig.loginButtonText != null) {
                loginButton.setText(authConfig.loginButtonText);
            }
            // Each listener is given this fragment so it can read the inputs and the config.
            loginButton.setOnClickListener(new LoginButtonClickListener(this));

            if (authConfig.signupButtonText != null) {
                signupButton.setText(authConfig.signupButtonText);
            }
            signupButton.setOnClickListener(new SignupClickListener(this));

            if (authConfig.loginHelpText != null) {
                helpButton.setText(authConfig.loginHelpText);
            }
            helpButton.setOnClickListener(new LoginHelpClickListener(this));
        }

        // Setup login/signin button for Facebook.
        boolean facebookEnabled = (authConfig.facebookLoginEnabled == null ? false
            : authConfig.facebookLoginEnabled.booleanValue());
        if (facebookEnabled) {
            if (facebookButton == null) {
                getString(R.string.auth_login_warning_disabled_facebook_login);
                facebookEnabled = false;
            }
        }
        if (facebookEnabled) {
            facebookButton.setVisibility(View.VISIBLE);
            if (authConfig.facebookLoginButtonText != null) {
                facebookButton.setText(authConfig.facebookLoginButtonText);
            }
            facebookButton.setOnClickListener(new FacebookLoginClickListener(this));
        }

        // Setup login/signin button for Twitter.
        boolean twitterEnabled = (authConfig.twitterLoginEnabled == null ? false
            : authConfig.twitterLoginEnabled.booleanValue());
        if (twitterEnabled) {
            if (twitterButton == null) {
                getString(R.string.auth_login_warning_disabled_twitter_login);
                twitterEnabled = false;
            }
        }
        if (twitterEnabled) {
            twitterButton.setVisibility(View.VISIBLE);
            if (authConfig.twitterLoginButtonText != null) {
                twitterButton.setText(authConfig.twitterLoginButtonText);
            }
            twitterButton.setOnClickListener(new TwitterLoginClickListener(this));
        }
        
      //setup google button
        boolean googleEnabled = (authConfig.googleLoginEnabled == null ? false
                : authConfig.googleLoginEnabled.booleanValue());
        if (googleEnabled) {
            if (googleButton == null) {
                getString(R.string.auth_login_warning_disabled_google_login);
                googleEnabled = false;
            }
        }
        if (googleEnabled) {
            googleButton.setVisibility(View.VISIBLE);
            if (authConfig.googleLoginButtonText != null) {
            	googleButton.setText(authConfig.googleLoginButtonText);
            }
            googleButton.setOnClickListener(new GoogleLoginClickListener(this));
        }

        return v;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
		appContext = (ApplicationContext) getActivity().getApplicationContext();
		
		// The connection callbacks and the failure listener are this fragment, so onConnected,
		// onConnectionSuspended and onConnectionFailed below receive the client's events.
		googleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API)
                .addScope(Plus.SCOPE_PLUS_PROFILE)
                .addScope(Plus.SCOPE_PLUS_LOGIN)
                .build();
		
		// EventBus throws if a subscriber that is already registered registers again, so this
		// check makes onCreate safe to repeat.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
        }		
    }
    
    @Override
    public void onDestroy()
    {
    	// Unregistered before super.onDestroy so that no events are delivered to the fragment
    	// after it is destroyed.
    	if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
        }
    	
    	super.onDestroy();
    }

    GoogleApiClient googleApiClient;

    // Signals whether the activity is in the process of resolving any
    // connection errors to avoid duplicate resolution intents.
    private boolean resolving;
	
	@Override
	public void onConnected(Bundle bundle) {
        // A null page token requests the first page of visible people, and the result goes to
        // onResult; a GooglePeopleLoadTask is also started for this fragment.
        Plus.PeopleApi.loadVisible(googleApiClient, null).setResultCallback(this);
        new GooglePeopleLoadTask(this).execute();
	}
	
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		// Start the error resolution if one is available and none is running yet.
        if (!resolving && connectionResult.hasResolution()) {
            try {
                resolving = true;                
				// Request code 0 is used. resolving stays true until an AuthStatusEvent for
				// service type 0 clears it, so later failures do not start a second resolution.
				getActivity().startIntentSenderForResult(connectionResult.getResolution().getIntentSender(), 0, null, 0, 0, 0);
			} catch (IntentSender.SendIntentException e) {
				// Reconnect to try again
                resolving = false;
                // When the intent cannot be sent, the flag is cleared so that the next failure can
                // try a resolution again.
                googleApiClient.connect();
			}
        }
	}
	
	/**
	 * Any suspension leads straight to a new connect call, whatever the cause code.
	 */
	@Override
	public void onConnectionSuspended(int cause) {
		// Reconnect to try again
        googleApiClient.connect();		
	}
	
	/**
	 * The loaded people result is ignored here.
	 */
	@Override
	public void onResult(Result result) {
	}
	
	/**
	 * By EventBus naming convention, this handler runs on the main thread. Only service type 0 is
	 * handled: a non-OK result ends the auth flow, the resolution guard is reset, and the client
	 * reconnects only if it is not already connected.
	 */
	public void onEventMainThread(AuthStatusEvent event) {
		if (event.serviceType == 0) {
			if (event.resultCode != Activity.RESULT_OK) {
				authFlowActive = false;
			}
			
			// Reset state so they can submit again
			resolving = false;
			
			if (!googleApiClient.isConnected()) {
				googleApiClient.reconnect();
			}
		}
	}
}
