package com.wellaren.activity;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.allfreeapps.ProxyBrowser.R;
import com.wellaren.activity.auth.AuthActivity;
import com.wellaren.context.ApplicationContext;
import com.wellaren.data.Module;
import com.wellaren.explore.ExploreFragment;
import com.wellaren.forum.ui.ForumAccountFragment;

import java.util.List;

/**
 * The launcher: shows the selected module's screen; its menu switches modules and signs in.
 */
public final class MainActivity extends AppCompatActivity {
	private static final int MENU_SIGN_IN = Menu.FIRST;

	private ApplicationContext appContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = (ApplicationContext) getApplicationContext();
		setContentView(R.layout.main);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor(appContext.themeManager.theme.ActionBarBgColor)));
		if (savedInstanceState == null) {
			showModule(appContext.moduleManager.getSelectedModule());
		}
	}

	private void showModule(Module module) {
		setTitle(module.title);
		Fragment fragment = new ExploreFragment();
		if (Module.FORUM.equals(module.type)) {
			fragment = new ForumAccountFragment();
			Bundle args = new Bundle();
			args.putLong("ARG_MODULE_ID", module.id);
			fragment.setArguments(args);
		}
		getFragmentManager().beginTransaction().replace(R.id.main_content_frame, fragment).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Podcast modules have no screen here. A module's item id is its index past MENU_SIGN_IN.
		List<Module> modules = appContext.moduleManager.modules;
		for (int i = 0; i < modules.size(); i++) {
			if (!Module.PODCAST.equals(modules.get(i).type)) {
				menu.add(0, MENU_SIGN_IN + 1 + i, i, modules.get(i).title);
			}
		}
		menu.add(0, MENU_SIGN_IN, modules.size(), R.string.sign_in);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_SIGN_IN) {
			startActivity(new Intent(this, AuthActivity.class));
			return true;
		}
		int index = item.getItemId() - MENU_SIGN_IN - 1;
		if (index >= 0 && index < appContext.moduleManager.modules.size()) {
			Module module = appContext.moduleManager.modules.get(index);
			appContext.moduleManager.select(module);
			showModule(module);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
