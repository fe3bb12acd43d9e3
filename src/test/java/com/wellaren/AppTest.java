package com.wellaren;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.wellaren.context.ApplicationContext;
import com.wellaren.data.Module;

import lib.server.StandInServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the app with its modules pointed at a stand-in server of its own. Background loads run at
 * once; idle() then delivers their results on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static StandInServer server;
	protected ApplicationContext app;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new StandInServer(0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUpApp() {
		app = (ApplicationContext) RuntimeEnvironment.getApplication();
		pointModules(app, server.url());
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	public static void pointModules(ApplicationContext app, String serverUrl) {
		for (Module module : app.moduleManager.modules) {
			if (!Module.PODCAST.equals(module.type)) {
				module.url = serverUrl + (Module.FORUM.equals(module.type) ? "/forum" : "/search");
			}
		}
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
