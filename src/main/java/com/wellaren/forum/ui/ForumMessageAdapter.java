package com.wellaren.forum.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.allfreeapps.ProxyBrowser.R;
import com.wellaren.data.forum.ForumMessage;
import com.wellaren.util.TextHelper;

import java.util.List;

/**
 * A card per message: its subject, sender and date, in the theme's layout.
 */
final class ForumMessageAdapter extends ArrayAdapter<ForumMessage> {
	private final int layout;

	ForumMessageAdapter(ForumMessageListFragment fragment, Context context, List<ForumMessage> messages,
			int layout) {
		super(context, layout, messages);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
		}
		ForumMessage message = getItem(position);
		((TextView) convertView.findViewById(R.id.subject)).setText(TextHelper.format(getContext(), message.subject));
		((TextView) convertView.findViewById(R.id.info)).setText(message.userName + ", " + message.date);
		return convertView;
	}
}
