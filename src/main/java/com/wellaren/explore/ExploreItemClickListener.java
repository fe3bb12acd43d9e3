package com.wellaren.explore;

import android.view.View;
import android.widget.AdapterView;

import com.wellaren.manager.ModuleManager;

/**
 * A tap on a result adds its podcast as a module, or removes the one added before.
 */
final class ExploreItemClickListener implements AdapterView.OnItemClickListener {
	final ExploreFragment fragment;

	ExploreItemClickListener(ExploreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ExploreItem item = fragment.adapter.getItem(position);
		ModuleManager moduleManager = fragment.appContext.moduleManager;
		if (item.checked) {
			moduleManager.remove(fragment.moduleMap.remove(item.feedUrl));
		} else {
			fragment.moduleMap.put(item.feedUrl, moduleManager.add(item.title, item.feedUrl));
		}
		item.checked = !item.checked;
		fragment.adapter.notifyDataSetChanged();
	}
}
