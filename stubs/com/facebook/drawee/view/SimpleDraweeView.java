/*
 * Constructs without Fresco initialized; Fresco's view throws then.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Plain stand-in for Fresco's image view: Fresco's pipeline needs native libraries and an
 * initializer. setImageURI is ImageView's own.
 */
public class SimpleDraweeView extends ImageView {
	public SimpleDraweeView(Context context) {
		super(context);
	}

	public SimpleDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
