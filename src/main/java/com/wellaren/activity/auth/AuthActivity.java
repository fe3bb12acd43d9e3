package com.wellaren.activity.auth;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.allfreeapps.ProxyBrowser.R;
import com.wellaren.event.AuthStatusEvent;
import com.wellaren.explore.auth.AuthLoginFragment;
import com.wellaren.explore.auth.AuthLoginFragmentListener;
import com.wellaren.explore.auth.AuthLoginHelpFragment;
import com.wellaren.explore.auth.AuthOnLoginHelpSuccessListener;
import com.wellaren.explore.auth.AuthSignupFragment;
import com.wellaren.util.ErrorLogger;

import de.greenrobot.event.EventBus;

/**
 * Hosts the sign-in screens, with the options of its manifest meta-data. Finishes with RESULT_OK
 * once signed in.
 */
public final class AuthActivity extends AppCompatActivity implements AuthLoginFragmentListener,
		AuthOnLoginSuccessListener, AuthOnLoadingListener, AuthOnLoginHelpSuccessListener {

	private Bundle configOptions = new Bundle();
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Bundle metaData = getPackageManager().getActivityInfo(getComponentName(),
					PackageManager.GET_META_DATA).metaData;
			if (metaData != null) {
				configOptions = metaData;
			}
		} catch (PackageManager.NameNotFoundException ex) {
			ErrorLogger.log(ex);
		}
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(android.R.id.content, AuthLoginFragment.newInstance(configOptions)).commit();
		}
	}

	private void show(Fragment fragment) {
		getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).addToBackStack(null)
				.commit();
	}

	@Override
	public void onSignUpClicked(String username, String password) {
		show(AuthSignupFragment.newInstance(configOptions, username, password));
	}

	@Override
	public void onLoginHelpClicked() {
		show(AuthLoginHelpFragment.newInstance(configOptions));
	}

	@Override
	public void onHelpSuccess() {
		getFragmentManager().popBackStack();
	}

	@Override
	public void onLoginSuccess() {
		onLoadingFinish();
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onLoadingStart(boolean showSpinner) {
		if (showSpinner) {
			progressDialog = ProgressDialog.show(this, null, getString(R.string.progress_title), true);
		}
	}

	@Override
	public void onLoadingFinish() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A resolution started for result, such as Google's (request code 0), reaches its fragment.
		EventBus.getDefault().post(new AuthStatusEvent(requestCode, resultCode));
	}
}
