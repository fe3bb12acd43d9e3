package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import it.gmariotti.cardslib.library.a.e_2;

import java.util.List;

/**
 * Stand-in for cardslib's card with a list, under the obfuscated names that the app calls: the
 * header of a(), then a row for each object of c(), inflated from d(), bound by a(g, View), and
 * handing its clicks to its object.
 */
public abstract class a_2 {
	protected final Context v;
	private LinearLayout cardView;

	public a_2(Context context) {
		v = context;
	}

	public abstract View a(g row, View view);

	protected abstract e_2 a();

	protected abstract void b();

	protected abstract List<g> c();

	public abstract int d();

	/** The card's view, which b() fills. */
	public View getCardView() {
		cardView = new LinearLayout(v);
		cardView.setOrientation(LinearLayout.VERTICAL);
		b();
		return cardView;
	}

	/** (Re)builds the header and the rows. */
	protected void o() {
		cardView.removeAllViews();
		cardView.addView(a().getView());
		for (g row : c()) {
			View view = a(row, LayoutInflater.from(v).inflate(d(), cardView, false));
			view.setOnClickListener(row);
			cardView.addView(view);
		}
	}
}
