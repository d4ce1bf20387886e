/*
 * Text field that puts a clear icon in the right compound-drawable slot while it has text and
 * empties the field when a touch is released over the right padding area. onTextChanged keeps the
 * icon in step with the text, setClearIconVisible swaps only that slot, and onTouchEvent detects
 * the tap.
 */
package com.callatra.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.lanjiyin.yaojishi.R;

/**
 * EditText with a clear button at its right end, shown while there is text; tapping it empties
 * the field.
 */
public class ClearEditText extends EditText {
	private Drawable mClearDrawable;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.editTextStyle);
		mClearDrawable = getResources().getDrawable(R.drawable.ic_edit_clear);
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		// onTextChanged skipped the icon for any text applied by the super constructor, so its
		// state is set here once the drawable is ready.
		setClearIconVisible(length() > 0);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// Called from the super constructor too, before the drawable exists.
		if (mClearDrawable != null) {
			setClearIconVisible(text.length() > 0);
		}
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		// Keeps the left, top and bottom drawables and replaces only the right one.
		setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// getTotalPaddingRight includes the right drawable's width, so a release anywhere right of
		// the text area clears; with the icon hidden slot 2 is null and the touch goes to normal
		// handling.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
