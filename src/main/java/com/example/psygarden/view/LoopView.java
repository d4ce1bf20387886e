/*
 * Custom wheel picker. Rows are drawn around the centre, and a drag moves them by offset; each
 * half item of drag moves selectedItem by one and takes a full item's height off offset. On
 * release the drag snaps back to the selected row, and the listener hears the new index only if it
 * differs from the one at touch-down.
 */
package com.example.psygarden.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.lanjiyin.yaojishi.R;

import java.util.ArrayList;

/**
 * Wheel picker: a column of texts dragged up and down, the one between the two lines in the
 * middle being selected. The listener hears the first text's selection when texts are set, then
 * each new selection the user makes.
 */
public class LoopView extends View {
	/**
	 * Five rows set the preferred height, so two rows show above and two below the selected one.
	 */
	private static final int VISIBLE_ITEMS = 5;
	private ArrayList<String> items = new ArrayList<String>();
	private int selectedItem = 0;
	/**
	 * Drag displacement in pixels that has not yet turned into a selection change; it stays within
	 * plus or minus half an item.
	 */
	private float offset = 0;
	private float lastY;
	/**
	 * The selection when the finger went down, used to decide whether to notify on release.
	 */
	private int downItem;
	private final int itemHeight;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private LoopListener listener;

	public LoopView(Context context) {
		this(context, null);
	}

	public LoopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// At a density of 2.5 this gives 100 px rows, so the preferred height is 500 px.
		itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(getResources().getColor(R.color.line_color));
	}

	public void setListener(LoopListener listener) {
		this.listener = listener;
	}

	/** The texts to pick from; the first one is selected. */
	public void setArrayList(ArrayList<String> items) {
		// The list is held by reference, so changing it later without calling this again changes
		// what is drawn.
		this.items = items;
		selectedItem = 0;
		offset = 0;
		// The listener must be set before this call to hear the initial 0; an empty list gives no
		// callback.
		if (!items.isEmpty() && listener != null) {
			listener.onItemSelect(this, 0);
		}
		invalidate();
	}

	/** The position of the selected text. */
	public int getSelectedItem() {
		return selectedItem;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// resolveSize keeps five rows unless the parent's spec is exact or smaller.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		// ascent is negative, so this half-sum is the offset from the baseline to the text's
		// middle; subtracting it centres each text on y.
		float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;
		for (int i = 0; i < items.size(); i++) {
			// For example, with rows of 100 px, the selection at 3 and no offset, row 1 is drawn
			// 200 px above the centre.
			float y = centerY + (i - selectedItem) * itemHeight + offset;
			// Rows more than one item beyond either edge are skipped; rows partly out of view are
			// still drawn.
			if (y < -itemHeight || y > getHeight() + itemHeight) {
				continue;
			}
			textPaint.setColor(getResources().getColor(i == selectedItem ? R.color.color_black : R.color.gray_font));
			canvas.drawText(items.get(i), getWidth() / 2f, y - textOffset, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				downItem = selectedItem;
				// This stops a scrolling parent from taking the vertical drag away from the wheel.
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				offset += event.getY() - lastY;
				lastY = event.getY();
				// Dragging down by an item's height moves the selection to the item above.
				while (offset > itemHeight / 2f && selectedItem > 0) {
					selectedItem--;
					offset -= itemHeight;
				}
				// The bounds checks stop at the last item, so the selection never leaves the list.
				while (offset < -itemHeight / 2f && selectedItem < items.size() - 1) {
					selectedItem++;
					offset += itemHeight;
				}
				// At either end the loops stop, and the clamp keeps the wheel from being pulled
				// more than half an item past the end.
				offset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, offset));
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Release or cancel snaps the selected row back to the centre.
				offset = 0;
				invalidate();
				// Dragging away and back to the same row gives no callback.
				if (selectedItem != downItem && listener != null) {
					listener.onItemSelect(this, selectedItem);
				}
				break;
			default:
				break;
		}
		// Consuming every event keeps this view receiving the MOVE and UP events of its own
		// gesture.
		return true;
	}

	public interface LoopListener {
		void onItemSelect(LoopView loopView, int item);
	}
}
