package com.wellaren.forum.ui;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import it.gmariotti.cardslib.library.a.e_2;

/**
 * The account card's header: the user's avatar, when there is one, beside the title.
 */
public final class ForumAccountHeaderCard extends e_2 {
	String avatarUrl;

	public ForumAccountHeaderCard(ForumAccountCard card, Context context) {
		super(context);
	}

	@Override
	public View getView() {
		LinearLayout header = new LinearLayout(context);
		if (avatarUrl != null) {
			SimpleDraweeView avatar = new SimpleDraweeView(context);
			avatar.setImageURI(Uri.parse(avatarUrl));
			header.addView(avatar, 96, 96);
		}
		header.addView(super.getView());
		return header;
	}
}
