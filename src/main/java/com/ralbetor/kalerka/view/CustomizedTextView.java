/*
 * Adds nothing to TextView: each of its three constructors passes straight to the matching super
 * one, so it can be built in code or inflated from layouts.
 */
package com.ralbetor.kalerka.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The preview of the LED text.
 */
public class CustomizedTextView extends TextView {

	public CustomizedTextView(Context context) {
		super(context);
	}

	public CustomizedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomizedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
