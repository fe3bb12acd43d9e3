/*
 * Builds one in-memory list: the config's modules followed by the podcast modules restored from
 * preferences. Only the podcast entries and the selected id are saved. Lookups scan the list by
 * id, and every add or remove rewrites the whole saved podcast set.
 */
package com.wellaren.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.wellaren.data.Module;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The config's modules, then the podcast modules added by explore, which are kept in the
 * preferences with the selected module's id.
 */
public final class ModuleManager {
	private static final String PODCASTS = "podcasts";
	private static final String SELECTED = "selected";

	public final List<Module> modules = new ArrayList<Module>();
	private final SharedPreferences prefs;

	public ModuleManager(Context context, List<Module> configModules) {
		prefs = context.getSharedPreferences("modules", Context.MODE_PRIVATE);
		modules.addAll(configModules);
		// When nothing has been saved yet, the "[]" default adds no modules.
		modules.addAll(Arrays.asList(new Gson().fromJson(prefs.getString(PODCASTS, "[]"), Module[].class)));
	}

	public Module getModule(long id) {
		for (Module module : modules) {
			if (module.id == id) {
				return module;
			}
		}
		return null;
	}

	/** The first module until another is selected. */
	public Module getSelectedModule() {
		Module module = getModule(prefs.getLong(SELECTED, -1));
		// A saved id that no longer matches any module also falls back to the first one; an empty
		// list makes get(0) throw.
		return module != null ? module : modules.get(0);
	}

	public void select(Module module) {
		prefs.edit().putLong(SELECTED, module.id).apply();
	}

	/** Adds and keeps a podcast module for the feed. */
	public Module add(String title, String feedUrl) {
		Module podcast = new Module();
		// The new id ends up at least one above every id present, so it can't clash with a config
		// module. For example, ids 1, 2 and 5 give 6.
		for (Module module : modules) {
			podcast.id = Math.max(podcast.id, module.id + 1);
		}
		podcast.type = Module.PODCAST;
		podcast.title = title;
		podcast.url = feedUrl;
		modules.add(podcast);
		savePodcasts();
		return podcast;
	}

	public void remove(Module module) {
		modules.remove(module);
		savePodcasts();
	}

	private void savePodcasts() {
		List<Module> podcasts = new ArrayList<Module>();
		for (Module module : modules) {
			// Config modules are never written here; each construction gets them from the config
			// again.
			if (Module.PODCAST.equals(module.type)) {
				podcasts.add(module);
			}
		}
		prefs.edit().putString(PODCASTS, new Gson().toJson(podcasts)).apply();
	}
}
