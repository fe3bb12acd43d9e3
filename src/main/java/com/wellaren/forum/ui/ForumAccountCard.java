/*
 * Builds the forum account card, whose header and menu rows depend on the fragment's forum session
 * at the moment each method runs. The header shows the signed-in user's name and avatar, or a
 * generic account label. c() builds the row list, and a(g, View) fills each row view from a
 * ForumAccountMenuItem. d() picks a dark or light row layout from the current theme.
 */
package com.wellaren.forum.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allfreeapps.ProxyBrowser.R;
import com.wellaren.data.forum.ForumSession;

import it.gmariotti.cardslib.library.a.e_2;
import it.gmariotti.cardslib.library.prototypes.a_2;
import it.gmariotti.cardslib.library.prototypes.g;

import java.util.ArrayList;
import java.util.List;

public final class ForumAccountCard extends a_2 {

	/**
	 * Replaced with a new list on every call to c(), so it holds only the most recently built
	 * rows.
	 */
	private List<g> items;
	/**
	 * Supplies the session, the strings and the theme. Every check reads fragment.session live, so
	 * a sign-in change shows up the next time the rows or header are built.
	 */
	final ForumAccountFragment fragment;

	public ForumAccountCard(ForumAccountFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	/**
	 * Copies the label, value and icon from the item into the row's views. The cast assumes every
	 * row is a ForumAccountMenuItem, which holds for the rows c() builds. Each icon is tinted with
	 * an RGB colour at alpha 200 of 255.
	 */
	@Override
	public final View a(g row, View view) {
		TextView label = (TextView) view.findViewById(R.id.row_label);
		TextView value = (TextView) view.findViewById(R.id.row_value);
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		ForumAccountMenuItem item = (ForumAccountMenuItem) row;
		label.setText(item.label);
		value.setText(item.value);
		icon.setImageResource(item.iconResId);
		icon.setColorFilter(Color.argb(200, 60, 178, 239));
		return view;
	}

	/**
	 * The user name is used only when signed in with a non-empty userName. Otherwise the header
	 * gets the localized "account" string and avatarUrl is left unset.
	 */
	@Override
	protected final e_2 a() {
		ForumAccountHeaderCard header = new ForumAccountHeaderCard(this, v);
		if (fragment.session.isSignedIn() && !TextUtils.isEmpty(fragment.session.user.userName)) {
			header.A = fragment.session.user.userName;
			header.avatarUrl = fragment.session.user.avatarUrl;
		} else {
			header.A = fragment.getString(R.string.account);
		}
		return header;
	}
	
	@Override
	protected final void b() {
		o();
	}

	/**
	 * Row order is fixed. Signed out gives sign-in, then sign-up if the server allows it. Signed
	 * in gives messages and conversations (each only if enabled), then profile and sign-out. For
	 * example, a signed-out session with allowRegistration "0" yields one row.
	 */
	@Override
	protected final List<g> c() {
		items = new ArrayList<g>();

		// LOGIN
		if (!fragment.session.isSignedIn()) {
			ForumAccountMenuItem login = new ForumAccountMenuItem(this);
			login.label = fragment.getString(R.string.sign_in);
			login.key = "SIGNIN";
			login.iconResId = R.drawable.ic_person_grey600_18dp;
			items.add(login);
		}

		// REGISTER
		if (!fragment.session.isSignedIn()) {
			ForumSession session = fragment.session;
			if (session.config != null && session.config.allowRegistration != null
					&& session.config.allowRegistration.equals("1")) {
				ForumAccountMenuItem register = new ForumAccountMenuItem(this);
				register.label = fragment.getString(R.string.sign_up);
				register.key = "SIGNUP";
				register.iconResId = R.drawable.ic_person_grey600_18dp;
				items.add(register);
			}
		}

		// MESSAGE
		if (fragment.session.isSignedIn() && fragment.session.isMessageEnabled()) {
			ForumAccountMenuItem message = new ForumAccountMenuItem(this);
			message.label = fragment.getString(R.string.messages);
			message.key = "MESSAGE";
			message.iconResId = R.drawable.ic_message_grey600_18dp;
			items.add(message);
		}

		// CONVERSATION
		if (fragment.session.isSignedIn() && fragment.session.isConversationEnabled()) {
			ForumAccountMenuItem conversation = new ForumAccountMenuItem(this);
			conversation.label = fragment.getString(R.string.conversations);
			conversation.key = "CONVERSATION";
			conversation.iconResId = R.drawable.ic_message_grey600_18dp;
			items.add(conversation);
		}

		// PROFILE
		if (fragment.session.isSignedIn()) {
			ForumAccountMenuItem profile = new ForumAccountMenuItem(this);
			profile.label = fragment.getString(R.string.profile);
			profile.key = "PROFILE";
			profile.iconResId = R.drawable.ic_account_circle_grey600_48dp;
			items.add(profile);
		}

		// SIGN OUT
		if (fragment.session.isSignedIn()) {
			ForumAccountMenuItem signOut = new ForumAccountMenuItem(this);
			signOut.label = fragment.getString(R.string.sign_out);
			signOut.key = "SIGNOUT";
			signOut.iconResId = R.drawable.ic_person_grey600_18dp;
			items.add(signOut);
		}

		return items;
	}

	/**
	 * Only the exact theme value "DARK" selects the dark layout; any other value falls back to the
	 * light one.
	 */
	@Override
	public final int d() {
		if (fragment.appContext.themeManager.theme.PrimaryBgColor.equals("DARK")) {
			return R.layout.forum_account_cardwithlist_item_dark;
		} else {
			return R.layout.forum_account_cardwithlist_item_light;
		}
	}
}
