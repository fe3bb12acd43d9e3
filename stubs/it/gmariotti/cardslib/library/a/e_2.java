package it.gmariotti.cardslib.library.a;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for cardslib's card header (obfuscated names kept): its title is A.
 */
public class e_2 {
	public String A;
	protected final Context context;

	public e_2(Context context) {
		this.context = context;
	}

	public View getView() {
		TextView title = new TextView(context);
		title.setText(A);
		return title;
	}
}
