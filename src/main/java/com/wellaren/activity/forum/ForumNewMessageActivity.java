package com.wellaren.activity.forum;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.allfreeapps.ProxyBrowser.R;
import com.wellaren.context.ApplicationContext;
import com.wellaren.manager.ServiceResult;
import com.wellaren.tasks.AsyncLoadTask;
import com.wellaren.util.TextHelper;

/**
 * Writes a message on the forum module of ARG_MODULE_ID to ARG_USER_NAME, under ARG_SUBJECT.
 */
public final class ForumNewMessageActivity extends AppCompatActivity implements View.OnClickListener {
	private ApplicationContext appContext;
	private Long moduleId;
	private TextView toInput;
	private TextView subjectInput;
	private TextView bodyInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_new_message);
		appContext = (ApplicationContext) getApplicationContext();
		moduleId = getIntent().getLongExtra("ARG_MODULE_ID", 0);
		toInput = (TextView) findViewById(R.id.to);
		subjectInput = (TextView) findViewById(R.id.subject);
		bodyInput = (TextView) findViewById(R.id.body);
		toInput.setText(getIntent().getStringExtra("ARG_USER_NAME"));
		subjectInput.setText(TextHelper.format(this, getIntent().getStringExtra("ARG_SUBJECT")));
		findViewById(R.id.send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final String to = toInput.getText().toString();
		final String subject = subjectInput.getText().toString();
		final String body = bodyInput.getText().toString();
		new AsyncLoadTask() {
			@Override
			protected Object doLoad() {
				return appContext.forumManager.sendMessage(moduleId, to, subject, body);
			}

			@Override
			protected void doPostExecuteLoad(Object result) {
				ForumSignInActivity.finishOrToast(ForumNewMessageActivity.this, (ServiceResult<?>) result);
			}
		}.execute();
	}
}
