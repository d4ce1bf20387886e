package com.callatra.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.lanjiyin.yaojishi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Line chart of the test scores: one line per data list over the bottom labels, each point marked
 * with its original text, and a legend naming the lines.
 */
public class LineView extends View {
	private static final int[] LINE_COLORS = {R.color.app_theme_red, R.color.blue};
	private ArrayList<String> bottomTextList = new ArrayList<String>();
	private ArrayList<ArrayList<Integer>> dataLists = new ArrayList<ArrayList<Integer>>();
	private ArrayList<ArrayList<String>> originalDataLists = new ArrayList<ArrayList<String>>();
	private List<String> legendTexts = new ArrayList<String>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float dp;

	public LineView(Context context) {
		this(context, null);
	}

	public LineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
		paint.setTextSize(11 * dp);
	}

	/** The labels under the x axis, one per slot. */
	public void setBottomTextList(ArrayList<String> bottomTextList) {
		this.bottomTextList = bottomTextList;
		invalidate();
	}

	/** The texts written at the points, per line. */
	public void setOriginaDatalListsList(ArrayList<ArrayList<String>> originalDataLists) {
		this.originalDataLists = originalDataLists;
		invalidate();
	}

	/** Legend names for the lines, used until setYearTexts names them. */
	public void addYears(List<String> years) {
		legendTexts = new ArrayList<String>(years);
		invalidate();
	}

	/** Legend names of the first and second line. */
	public void setYearTexts(String first, String second) {
		legendTexts = new ArrayList<String>();
		legendTexts.add(first);
		legendTexts.add(second);
		invalidate();
	}

	/** The values of each line, drawn from the first slot on. */
	public void setDataList(ArrayList<ArrayList<Integer>> dataLists) {
		this.dataLists = dataLists;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (240 * dp), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = 24 * dp, right = getWidth() - 16 * dp, top = 40 * dp, bottom = getHeight() - 24 * dp;
		// Legend: a colour square and the name of each line.
		float x = left;
		for (int i = 0; i < legendTexts.size() && i < LINE_COLORS.length; i++) {
			paint.setColor(getResources().getColor(LINE_COLORS[i]));
			canvas.drawRect(x, 10 * dp, x + 10 * dp, 20 * dp, paint);
			paint.setColor(getResources().getColor(R.color.color_black));
			canvas.drawText(legendTexts.get(i), x + 14 * dp, 19 * dp, paint);
			x += 28 * dp + paint.measureText(legendTexts.get(i));
		}
		paint.setColor(getResources().getColor(R.color.line_color));
		canvas.drawLine(left, bottom, right, bottom, paint);
		int slots = Math.max(1, bottomTextList.size());
		float step = (right - left) / slots;
		paint.setColor(getResources().getColor(R.color.gray_font));
		for (int i = 0; i < bottomTextList.size(); i++) {
			String text = bottomTextList.get(i);
			canvas.drawText(text, left + step * (i + 0.5f) - paint.measureText(text) / 2, bottom + 16 * dp, paint);
		}
		int max = 1;
		for (ArrayList<Integer> data : dataLists) {
			for (Integer value : data) {
				max = Math.max(max, value);
			}
		}
		paint.setStrokeWidth(2 * dp);
		for (int line = 0; line < dataLists.size(); line++) {
			paint.setColor(getResources().getColor(LINE_COLORS[line % LINE_COLORS.length]));
			ArrayList<Integer> data = dataLists.get(line);
			float lastX = 0, lastY = 0;
			for (int i = 0; i < data.size(); i++) {
				float px = left + step * (i + 0.5f);
				float py = bottom - (bottom - top) * data.get(i) / max;
				if (i > 0) {
					canvas.drawLine(lastX, lastY, px, py, paint);
				}
				canvas.drawCircle(px, py, 3 * dp, paint);
				if (line < originalDataLists.size() && i < originalDataLists.get(line).size()) {
					canvas.drawText(originalDataLists.get(line).get(i), px + 4 * dp, py - 4 * dp, paint);
				}
				lastX = px;
				lastY = py;
			}
		}
	}
}
