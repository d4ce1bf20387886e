/*
 * Wheel picker of label names: setData keeps the bean list and hands their names, in the same
 * order, to a LoopView, whose selection index maps back into that list. getCurrentLabel returns
 * null until the wheel reports a selection. setData has to come before any selection, as
 * onItemSelect indexes the stored list.
 */
package com.example.psygarden.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.lanjiyin.yaojishi.R;
import com.callatra.bean.CircleCategoryLableBean;

import java.util.ArrayList;
import java.util.List;

public class LabelPickerView extends LinearLayout implements LoopView.LoopListener {

	private LoopView labelView;

	private List<CircleCategoryLableBean> labels;

	private CircleCategoryLableBean currentLabel;

	public LabelPickerView(Context context,AttributeSet attr) {
		super(context,attr);
		initUi();
	}


	public LabelPickerView(Context context) {
		super(context);
		initUi();
	}

	private void initUi() {
		LayoutInflater inflater =  (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_label_picker, this);
		// Minimum width is the full screen width in pixels.
		setMinimumWidth(getResources().getDisplayMetrics().widthPixels);

		labelView = (LoopView) findViewById(R.id.view_label_picker_labels);
		labelView.setListener(this);
	}

	/**
	 * 设置选取器默认数据
	 */
	public void setData(List<CircleCategoryLableBean> labels) {

		this.labels = labels;
		ArrayList<String> labelStrings = new ArrayList<>();
		for (CircleCategoryLableBean label : labels) {
			labelStrings.add(label.getName());
		}

		labelView.setArrayList(labelStrings);
	}

	@Override
	public void onItemSelect(LoopView loopView, int item) {
		currentLabel = labels.get(item);

	}

	public CircleCategoryLableBean getCurrentLabel() {
		return currentLabel;
	}
}
