package com.v6.bacamangakucan.mangaindonesia.dev;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The page image of the reader; image_slider inflates it and the reader uses ImageView's methods.
 */
public class TouchImageView extends ImageView {

	public TouchImageView(Context context) {
		super(context);
	}

	/**
	 * Layout inflation calls this two-argument constructor, so image_slider needs it.
	 */
	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
