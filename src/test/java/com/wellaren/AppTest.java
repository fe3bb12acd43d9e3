/*
 * Each test gets its own server and the current ApplicationContext, and every module that isn't a
 * podcast is repointed at that server. The server is stopped after each test, so no test reuses
 * another's data.
 */
package com.wellaren;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.wellaren.context.ApplicationContext;
import com.wellaren.data.Module;

import lib.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the app with its modules pointed at a new stand-in server. Background loads run at
 * once; idle() then delivers their results on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected StandInServer server;
	protected ApplicationContext app;

	@Before
	public void setUpApp() throws Exception {
		server = new StandInServer(0);
		app = (ApplicationContext) RuntimeEnvironment.getApplication();
		pointModules(app, server.url());
		// Running executor work inline makes doInBackground finish inside execute, while
		// onPostExecute is still posted to the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	public static void pointModules(ApplicationContext app, String serverUrl) {
		for (Module module : app.moduleManager.modules) {
			if (!Module.PODCAST.equals(module.type)) {
				// Podcast modules keep their feed urls. Forum modules get serverUrl plus "/forum",
				// and every other module gets serverUrl plus "/search".
				module.url = serverUrl + (Module.FORUM.equals(module.type) ? "/forum" : "/search");
			}
		}
	}

	/** Points the modules at a server that has stopped, so each call to it fails. */
	protected void pointModulesAtStoppedServer() throws Exception {
		StandInServer stopped = new StandInServer(0);
		stopped.stop();
		pointModules(app, stopped.url());
	}

	protected static void idle() {
		// Runs every task queued on the main looper, including pending onPostExecute calls and
		// fragment transactions.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
