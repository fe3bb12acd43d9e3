package it.gmariotti.cardslib.library.prototypes;

import android.view.View;

/**
 * Stand-in for cardslib's row object of a card with a list (obfuscated name kept): a click on its
 * row reaches onClick.
 */
public class g implements View.OnClickListener {
	public g(a_2 card) {
	}

	@Override
	public void onClick(View view) {
	}
}
