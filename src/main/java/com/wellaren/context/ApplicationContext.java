package com.wellaren.context;

import android.app.Application;
import android.webkit.WebSettings;

import com.allfreeapps.ProxyBrowser.R;
import com.google.gson.Gson;
import com.wellaren.data.Module;
import com.wellaren.manager.AnalyticsTracker;
import com.wellaren.manager.FileManager;
import com.wellaren.manager.ForumManager;
import com.wellaren.manager.ModuleManager;
import com.wellaren.manager.Preferences;
import com.wellaren.manager.ThemeManager;

import java.io.InputStreamReader;
import java.util.List;

/**
 * The application: makes the managers that the screens share, from res/raw/app_config.json.
 */
public final class ApplicationContext extends Application {
	public ModuleManager moduleManager;
	public ThemeManager themeManager;
	public ForumManager forumManager;
	public FileManager fileManager;
	public Preferences preferences;
	public AnalyticsTracker analyticsTracker;
	public String userAgent;

	@Override
	public void onCreate() {
		super.onCreate();
		Config config = new Gson().fromJson(new InputStreamReader(getResources().openRawResource(R.raw.app_config)),
				Config.class);
		themeManager = new ThemeManager(config.theme);
		moduleManager = new ModuleManager(this, config.modules);
		forumManager = new ForumManager(moduleManager);
		fileManager = new FileManager(this);
		preferences = new Preferences(this);
		analyticsTracker = new AnalyticsTracker();
		userAgent = WebSettings.getDefaultUserAgent(this);
	}

	private static final class Config {
		ThemeManager.Theme theme;
		List<Module> modules;
	}
}
