/*
 * Makes AsyncTask's callbacks final and passes each one to a do...Load hook. Subclasses must
 * implement doLoad and doPostExecuteLoad, and may override the pre-execute and cancel hooks, which
 * do nothing by default.
 */
package com.wellaren.tasks;

import android.os.AsyncTask;

/**
 * A background load: doLoad runs off the main thread, the other steps on it.
 */
public abstract class AsyncLoadTask extends AsyncTask<Void, Void, Object> {

	protected void doPreExecuteLoad() {
	}

	protected abstract Object doLoad();

	protected abstract void doPostExecuteLoad(Object result);

	protected void doCancelledLoad() {
	}

	@Override
	protected final void onPreExecute() {
		doPreExecuteLoad();
	}

	@Override
	protected final Object doInBackground(Void... params) {
		return doLoad();
	}

	@Override
	protected final void onPostExecute(Object result) {
		doPostExecuteLoad(result);
	}

	@Override
	protected final void onCancelled() {
		// After cancel, AsyncTask calls this instead of onPostExecute, so doPostExecuteLoad never
		// sees a cancelled load.
		doCancelledLoad();
	}
}
