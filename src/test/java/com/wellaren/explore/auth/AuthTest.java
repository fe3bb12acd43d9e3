/*
 * Drives AuthActivity's login, provider, sign-up and help screens under Robolectric. Each test
 * starts from a newly set-up activity. Teardown destroys the activity and clears the static Google
 * account and the Facebook and Twitter users, so a sign-in can't carry into the next test. Helpers
 * click or type by view id, drain the main looper, and read either the latest toast or the
 * fragment placed in android.R.id.content.
 */
package com.wellaren.explore.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.allfreeapps.ProxyBrowser.R;
import com.google.android.gms.common.api.GoogleApiClient;
import com.wellaren.AppTest;
import com.wellaren.activity.auth.AuthActivity;

import lib.auth.SignInService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AuthTest extends AppTest {
	private ActivityController<AuthActivity> controller;
	private AuthActivity activity;

	@Before
	public void startAuth() {
		controller = Robolectric.buildActivity(AuthActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void signOut() {
		// Destroying the activity first ends its work before the static sign-in state is reset.
		controller.destroy();
		GoogleApiClient.signedInAccount = null;
		SignInService.setUser(SignInService.FACEBOOK, null);
		SignInService.setUser(SignInService.TWITTER, null);
	}

	private Object shown() {
		// Fragment transactions are committed from the main looper, so the looper is drained
		// before the fragment is looked up.
		idle();
		return activity.getFragmentManager().findFragmentById(android.R.id.content);
	}

	private String click(int id) {
		activity.findViewById(id).performClick();
		idle();
		// Returns the newest toast of the whole test, so a click that shows no toast returns the
		// earlier one, or null if none was shown.
		return ShadowToast.getTextOfLatestToast();
	}

	private void type(int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	@Test
	public void loginShowsTheProvidersTheManifestTurnsOn() {
		// All three provider buttons show, and the auth_login button stays gone.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.google_login).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.facebook_login).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.twitter_login).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.auth_login).getVisibility());
	}

	@Test
	public void googleResolvesThenReconnectsAfterCancelThenSignsIn() {
		// Calling shown first makes sure the login fragment has been attached.
		AuthLoginFragment login = (AuthLoginFragment) shown();
		ShadowActivity shadow = shadowOf(activity);
		click(R.id.google_login);
		ShadowActivity.IntentSenderRequest resolution = shadow.getLastIntentSenderRequest();
		// The first Google click starts a resolution with request code 0 and marks the auth flow
		// as active.
		assertEquals(0, resolution.requestCode);
		assertTrue(login.authFlowActive);
		click(R.id.google_login);
		// A second click during the active flow starts no new resolution.
		assertSame("one resolution at a time", resolution, shadow.getLastIntentSenderRequest());

		// A cancelled result ends the flow, and the test expects a fresh resolution request,
		// meaning the client reconnected.
		shadow.callOnActivityResult(0, Activity.RESULT_CANCELED, null);
		assertFalse(login.authFlowActive);
		assertNotSame("reconnected, resolving anew", resolution, shadow.getLastIntentSenderRequest());

		// Once a signed-in account is present, the click finishes the activity with RESULT_OK.
		GoogleApiClient.signedInAccount = "ann@example.com";
		click(R.id.google_login);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
	}

	@Test
	public void facebookAndTwitterNeedTheProvidersUser() {
		// Facebook with no provider user gives the not-signed-in toast, and the latest dialog is
		// no longer showing.
		assertEquals(activity.getString(R.string.auth_not_signed_in_toast), click(R.id.facebook_login));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		click(R.id.twitter_login);
		// Twitter with no user keeps the activity open; after a user is set, the same click
		// finishes it.
		assertFalse(activity.isFinishing());
		SignInService.setUser(SignInService.TWITTER, "ann");
		click(R.id.twitter_login);
		assertTrue(activity.isFinishing());
	}

	/**
	 * Fills all five sign-up fields, clicks create_account and returns the toast that resulted.
	 */
	private String signUp(String user, String password, String confirm, String email, String name) {
		type(R.id.signup_username_input, user);
		type(R.id.signup_password_input, password);
		type(R.id.signup_confirm_password_input, confirm);
		type(R.id.signup_email_input, email);
		type(R.id.signup_name_input, name);
		return click(R.id.create_account);
	}

	@Test
	public void signupValidatesEachFieldThenMakesTheAccount() {
		// Empty name and password open the sign-up screen.
		activity.onSignUpClicked("", "");
		assertTrue(shown() instanceof AuthSignupFragment);
		// The checks run in a fixed order and stop at the first failure. Each call fixes one more
		// field: user name, password, a password of at least 6 characters (12345 has 5),
		// confirmation present, confirmation equal, email, then name.
		assertEquals(activity.getString(R.string.auth_no_username_toast), signUp("", "", "", "", ""));
		assertEquals(activity.getString(R.string.auth_no_password_toast), signUp("bo", "", "", "", ""));
		assertEquals("The password must have at least 6 characters.", signUp("bo", "12345", "", "", ""));
		assertEquals(activity.getString(R.string.auth_reenter_password_toast), signUp("bo", "123456", "", "", ""));
		assertEquals(activity.getString(R.string.auth_mismatch_confirm_password_toast),
				signUp("bo", "123456", "654321", "", ""));
		assertEquals(activity.getString(R.string.auth_no_email_toast), signUp("bo", "123456", "123456", "", ""));
		assertEquals(activity.getString(R.string.auth_no_name_toast),
				signUp("bo", "123456", "123456", "bo@example.com", ""));
		// With every field valid, the account is created and the activity finishes.
		signUp("bo", "123456", "123456", "bo@example.com", "Bo");
		assertTrue(activity.isFinishing());

		// A second activity within the same test shows that accounts outlive the activity, so the
		// same user name is then refused as taken.
		controller.destroy();
		startAuth();
		activity.onSignUpClicked("bo", "123456");
		shown();
		assertEquals("The user name bo is taken.", signUp("bo", "123456", "123456", "bo2@example.com", "Bo"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void helpSendsTheResetEmailThenLeadsBackToLogin() {
		// The account is registered straight through SignInService, so the help screen has a known
		// email to find.
		SignInService.signUp("cy", "secret", "cy@example.com", "Cy");
		activity.onLoginHelpClicked();
		assertTrue(shown() instanceof AuthLoginHelpFragment);
		// The first submit has an empty email, and the second uses an email that no account has.
		assertEquals(activity.getString(R.string.auth_no_email_toast), click(R.id.login_help_submit));
		type(R.id.login_help_email_input, "nobody@example.com");
		assertEquals("No account has the email nobody@example.com.", click(R.id.login_help_submit));

		// For a known email the instructions change to the email-sent text and the submit button
		// becomes a login-again button. The same button id then leads back to the login fragment.
		type(R.id.login_help_email_input, "cy@example.com");
		click(R.id.login_help_submit);
		assertEquals(activity.getString(R.string.auth_login_help_email_sent),
				((TextView) activity.findViewById(R.id.login_help_instructions)).getText().toString());
		assertEquals(activity.getString(R.string.auth_login_help_login_again),
				((TextView) activity.findViewById(R.id.login_help_submit)).getText().toString());
		click(R.id.login_help_submit);
		assertTrue(shown() instanceof AuthLoginFragment);
	}
}
