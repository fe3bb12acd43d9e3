package com.wellaren.activity.forum;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.allfreeapps.ProxyBrowser.R;
import com.wellaren.context.ApplicationContext;
import com.wellaren.manager.ServiceResult;
import com.wellaren.tasks.AsyncLoadTask;

/**
 * Signs in to the forum module of ARG_MODULE_ID, then closes.
 */
public final class ForumSignInActivity extends AppCompatActivity implements View.OnClickListener {
	private ApplicationContext appContext;
	private Long moduleId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_sign_in);
		appContext = (ApplicationContext) getApplicationContext();
		moduleId = getIntent().getLongExtra("ARG_MODULE_ID", 0);
		findViewById(R.id.sign_in).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final String userName = ((TextView) findViewById(R.id.user_name)).getText().toString();
		final String password = ((TextView) findViewById(R.id.password)).getText().toString();
		new AsyncLoadTask() {
			@Override
			protected Object doLoad() {
				return appContext.forumManager.signIn(moduleId, userName, password);
			}

			@Override
			protected void doPostExecuteLoad(Object result) {
				finishOrToast(ForumSignInActivity.this, (ServiceResult<?>) result);
			}
		}.execute();
	}

	/** Closes the activity with RESULT_OK on success; else toasts the error. */
	static void finishOrToast(AppCompatActivity activity, ServiceResult<?> result) {
		if (result.success) {
			activity.setResult(RESULT_OK);
			activity.finish();
		} else {
			Toast.makeText(activity, result.message != null ? result.message
					: activity.getString(R.string.standard_error_message), Toast.LENGTH_LONG).show();
		}
	}
}
