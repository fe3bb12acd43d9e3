package com.wellaren.context;

import android.app.Application;

import com.allfreeapps.ProxyBrowser.R;
import com.google.gson.Gson;
import com.wellaren.data.Module;
import com.wellaren.manager.AnalyticsTracker;
import com.wellaren.manager.ModuleManager;
import com.wellaren.manager.ThemeManager;

import java.io.InputStreamReader;
import java.util.List;

/**
 * The application: makes the managers that the screens share, from res/raw/app_config.json.
 */
public final class ApplicationContext extends Application {
	public ModuleManager moduleManager;
	public ThemeManager themeManager;
	public AnalyticsTracker analyticsTracker;

	@Override
	public void onCreate() {
		super.onCreate();
		Config config = new Gson().fromJson(new InputStreamReader(getResources().openRawResource(R.raw.app_config)),
				Config.class);
		themeManager = new ThemeManager(config.theme);
		moduleManager = new ModuleManager(this, config.modules);
		analyticsTracker = new AnalyticsTracker();
	}

	private static final class Config {
		ThemeManager.Theme theme;
		List<Module> modules;
	}
}
