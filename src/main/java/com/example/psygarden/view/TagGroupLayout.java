/*
 * Horizontal row of tag chips built from label beans, with at most one selected at a time. Sizes
 * come from the TagGroup style attributes with dp or sp defaults, read in the constructor before
 * any TagView exists, since each TagView reads the outer padding and text size fields when built.
 * Taps report the tag's index to the listener, and setItemSelected preselects one by index. Chip
 * colors follow the selected state and are reapplied on each draw.
 */
package com.example.psygarden.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.callatra.bean.CircleCategoryLableBean;

import java.util.List;

public class TagGroupLayout extends LinearLayout {

	private float mTextSize;
	private final float default_text_size;
	private float mBorderStrokeWidth;
	private final float default_border_stroke_width;
	private final float default_horizontal_spacing;
	private final float default_horizontal_padding;
	private int mHorizontalSpacing;
	private int mHorizontalPadding;
	private int mVerticalPadding;
	private final float default_vertical_padding;

	public float dp2px(float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	public float sp2px(float sp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
	}

	private OnTagItemClickListener mListener;

	/**
	 * True once setItemSelected has been called, even with an index out of range.
	 */
	private boolean isSetted;

	public void setOnTagItemClickListener(OnTagItemClickListener listener) {

		mListener = listener;
	}

	public boolean isSetedTags(){
		return isSetted;
	}
	public TagGroupLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		default_border_stroke_width = dp2px(0.5f);
		default_text_size = sp2px(13);
		default_horizontal_spacing = dp2px(8);
		default_horizontal_padding = dp2px(12);
		default_vertical_padding = dp2px(3);

		// Defaults are 13sp text, 0.5dp border, 8dp gap, 12dp side padding and 3dp top and bottom
		// padding; recycle runs even if a read throws.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TagGroup);
		try {

			mTextSize = typedArray.getDimension(R.styleable.TagGroup_textSize, default_text_size);
			mBorderStrokeWidth = typedArray.getDimension(R.styleable.TagGroup_borderStrokeWidth, default_border_stroke_width);
			mHorizontalSpacing = (int) typedArray.getDimension(R.styleable.TagGroup_horizontalSpacing, default_horizontal_spacing);
			mHorizontalPadding = (int) typedArray.getDimension(R.styleable.TagGroup_horizontalPadding, default_horizontal_padding);
			mVerticalPadding = (int) typedArray.getDimension(R.styleable.TagGroup_verticalPadding, default_vertical_padding);

		} finally {
			typedArray.recycle();
		}
	}

	/**
	 *
	 * 设置默认标签
	 */
	public void setTags(List<CircleCategoryLableBean> tags) {
		// Old tags are cleared first; null entries are skipped and leave no view.
		removeAllViews();

		for (int i = 0; i < tags.size(); i++) {
			CircleCategoryLableBean tag = tags.get(i);

			if (tag != null) {
				final TagView tagView = appendTag(tag.getName());
				tagView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// The listener hears the index before the selection changes. Tapping the
						// selected tag deselects every tag; tapping another selects it alone.
						int count = getChildCount();

						if(mListener!=null){
							mListener.onTagClick(indexOfChild(tagView));
						}
						if (v.isSelected()) {
							for (int i = 0; i < count; i++) {
								getChildAt(i).setSelected(false);
							}
						} else {
							for (int i = 0; i < count; i++) {
								getChildAt(i).setSelected(false);
							}
							v.setSelected(true);
						}
					}
				});
			}
			// After each append every child gets the spacing as its left margin, so the first tag
			// is inset by it too.
			int count = getChildCount();

			for (int j = 0; j < count; j++) {
				View child = getChildAt(j);
				LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) child.getLayoutParams();
				layoutParams.leftMargin = mHorizontalSpacing;
				child.setLayoutParams(layoutParams);
			}
		}
	}

	protected TagView appendTag(CharSequence tag) {
		TagView tagView = new TagView(getContext(), TagView.STATE_NORMAL, tag);
		addView(tagView);
		return tagView;
	}

	public class TagView extends TextView {

		public static final int STATE_NORMAL = 1;

		private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		private RectF mLeftCornerRectF;
		private RectF mRightCornerRectF;
		private RectF mHorizontalBlankFillRectF;
		private RectF mVerticalBlankFillRectF;
		private RectF mCheckedMarkDrawBound;
		private int mCheckedMarkOffset;

		// set to default type
		private int mState;

		public TagView(Context context, int state, CharSequence text) {
			super(context);
			mMarkPaint.setColor(Color.WHITE);
			mMarkPaint.setStrokeWidth(4);

			mLeftCornerRectF = new RectF();
			mRightCornerRectF = new RectF();

			mHorizontalBlankFillRectF = new RectF();
			mVerticalBlankFillRectF = new RectF();

			mCheckedMarkDrawBound = new RectF();
			mCheckedMarkOffset = 3;

			setPadding(mHorizontalPadding, mVerticalPadding, mHorizontalPadding, mVerticalPadding);
			setLayoutParams(new TagGroupLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			setGravity(Gravity.CENTER);
			setText(text);
			setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
			mState = state;
			setFocusable(false);
			setFocusableInTouchMode(false);
			setHint(null);
			setMovementMethod(null);
			invalidatePaint();
		}

		/**
		 * Reports the text as editable; focus is turned off in the constructor, so the tag takes
		 * no typed input.
		 */
		@Override
		protected boolean getDefaultEditable() {
			return true;
		}

		public boolean isInputAvailable() {
			return getText() != null && getText().length() > 0;
		}

		/**
		 * Only STATE_NORMAL tags are restyled: selected gets a filled paint and blue text,
		 * unselected a 1 px stroke paint and color_8a text.
		 */
		private void invalidatePaint() {
			if (mState ==  STATE_NORMAL) {
				if (isSelected()) {
					mPaint.setStyle(Paint.Style.FILL);
					mPaint.setColor(getResources().getColor(R.color.color_8a));
					mPaint.setPathEffect(null);
					mPaint.setTextSize(mTextSize);
					// 选中状态文字颜色
					setTextColor(getResources().getColor(R.color.blue));
				} else {
					mPaint.setStyle(Paint.Style.STROKE);
					mPaint.setStrokeWidth(1);
					// 普通状态颜色
					mPaint.setColor(getResources().getColor(R.color.color_8a));
					mPaint.setTextSize(mTextSize);
					mPaint.setPathEffect(null);

					setTextColor(getResources().getColor(R.color.color_8a));
				}

			}
		}

		protected void onDraw(Canvas canvas) {

			// Reapplied on every draw; since setSelected redraws the view, the new colors show
			// right after a tap.
			invalidatePaint();

			if (isSelected()) {
			}

			super.onDraw(canvas);
		}

		/**
		 * Worked example at density 2 (border 1 px), w = 100, h = 30: left = top = 1, right = 99,
		 * bottom = 29, size = 28, offset = 14, and the mark length is (int)(30 / 2.5) = 12.
		 */
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			int left = (int) mBorderStrokeWidth;
			int top = (int) mBorderStrokeWidth;
			int right = (int) (left + w - mBorderStrokeWidth * 2);
			int bottom = (int) (top + h - mBorderStrokeWidth * 2);

			int size = bottom - top;

			mLeftCornerRectF.set(left, top, left + size, top + size);
			mRightCornerRectF.set(right - size, top, right, top + size);

			int offset = (int) (size / 2.0f);
			mHorizontalBlankFillRectF.set(left, top + offset, right, bottom - offset);
			mVerticalBlankFillRectF.set(left + offset, top, right - offset, bottom);

			// recalculate the bound of check mark
			int len = (int) (h / 2.5f);
			mCheckedMarkDrawBound.set(right - len - mHorizontalPadding + mCheckedMarkOffset, top + (bottom - top) / 2 - len / 2, right - mHorizontalPadding + mCheckedMarkOffset, bottom - (bottom - top) / 2 + len / 2);

			if (isSelected()) {
				// When selected, the right padding grows by the inner height / 2.5 plus the mark
				// offset: 28 px inner height and 24 px padding give (int)(24 + 11.2 + 3) = 38.
				int paddingRight = isSelected() ? (int) (mHorizontalPadding + (bottom - top) / 2.5f + mCheckedMarkOffset) : mHorizontalPadding;
				setPadding(mHorizontalPadding, mVerticalPadding, paddingRight, mVerticalPadding);
			}

		}
	}

	/**
	 * Clears every tag, then selects index s. An index outside the children leaves all tags
	 * deselected, since getChildAt returns null and the exception is swallowed.
	 */
	public void setItemSelected(int s){
		try {
			isSetted=true;
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				getChildAt(i).setSelected(false);
			}
			getChildAt(s).setSelected(true);
		}catch (Exception e){

		}
	}

	public interface OnTagItemClickListener {

		void onTagClick(int position);
	}
}
