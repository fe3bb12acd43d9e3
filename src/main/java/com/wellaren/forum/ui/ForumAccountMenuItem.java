package com.wellaren.forum.ui;

import android.view.View;

import it.gmariotti.cardslib.library.prototypes.g;

/**
 * A row of the account card; its key names what a click does.
 */
public final class ForumAccountMenuItem extends g {
	String label;
	String value;
	String key;
	int iconResId;
	final ForumAccountCard card;

	public ForumAccountMenuItem(ForumAccountCard card) {
		super(card);
		this.card = card;
	}

	@Override
	public void onClick(View view) {
		card.fragment.onItemClick(key);
	}
}
