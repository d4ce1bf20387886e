/*
 * Hosts four tab fragments in one container and switches between them when one of four title
 * labels is tapped. The first tab's fragment is created and added in initData. The others are
 * created on their first tap and afterwards only hidden and shown, so each keeps its state.
 * changeTop restyles the labels so the selected one is red and two sp larger. onCreateView runs
 * findViewById before setListener because setListener uses the labels it looks up.
 */
package com.example.psygarden.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.psygarden.utils.ScreenUtil;
import com.lanjiyin.yaojishi.R;
import com.callatra.utils.CommonUtil;

public class CircleFragment extends BaseFragment implements View.OnClickListener {
	public static final String	TAG	= CircleFragment.class.getSimpleName();

	private View				   view;

	/**
	 * tv_show refers to the currently highlighted label.
	 */
	private TextView tv_quanzi_quanzi,tv_quanzi_kaoyan,tv_quanzi_chance,tv_quanzi_life, tv_show;
	private BaseFragment nowShowFragment;

	private CircleCircleFragment circleFragment;
	private CircleKaoFragment kaoFragment;
	private CircleChanceFragment chanceFragment;
	private CircleLifeFragment lifeFragment;
	/**
	 * Base label size in sp, taken from the life tab; the selected label uses this plus 2. For
	 * example, if pxToSp returns 14, the selected label gets 16 and the others 14.
	 */
	private float defaultTextSize;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_circle, container, false);
		findViewById();
		initData();
		setListener();
		return view;

	}

	@Override
	protected void findViewById() {

		view.findViewById(R.id.include_btn_left).setVisibility(View.GONE);
		TextView textView = (TextView) view.findViewById(R.id.include_title_center);
		textView.setText("圈子");


		tv_quanzi_quanzi = (TextView) view.findViewById(R.id.tv_quanzi_quanzi);
		tv_quanzi_kaoyan = (TextView) view.findViewById(R.id.tv_quanzi_yan);
		tv_quanzi_chance = (TextView) view.findViewById(R.id.tv_quanzi_chance);
		tv_quanzi_life = (TextView) view.findViewById(R.id.tv_quanzi_life);
		tv_show = tv_quanzi_quanzi;
		// Read before any label is enlarged, so it reflects the layout's own size.
		defaultTextSize = ScreenUtil.pxToSp(getActivity(), tv_quanzi_life.getTextSize());
		tv_show.setTextColor(getResources().getColor(R.color.color_red));
		tv_show.setTextSize(defaultTextSize+2);


    }
	private void TextView(View viewById) {
	}

	@Override
	protected void initData() {
		// Kept in its field so hideFragments and the first-tab case in changeChildFragment can
		// find it later.
		circleFragment = new CircleCircleFragment();
		nowShowFragment = circleFragment;
		getChildFragmentManager().beginTransaction()
				.add(R.id.ll_circle_fragment,nowShowFragment)
				.commit();
	}

	@Override
	protected void setListener() {
		tv_quanzi_quanzi.setOnClickListener(this);
		tv_quanzi_kaoyan.setOnClickListener(this);
		tv_quanzi_chance.setOnClickListener(this);
		tv_quanzi_life.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// When CommonUtil.isFastClick reports a quick repeat, the tap is dropped before any
		// restyle or transaction.
		if (CommonUtil.isFastClick()){
			return;
		}
		changeTop(v);
		changeChildFragment(v);
	}

	private void changeChildFragment(View v) {
		// Every existing tab is hidden first in this transaction, then the target is added on
		// first use or shown, so only the target is visible after commit.
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		hideFragments(transaction);
		switch (v.getId()){
			case R.id.tv_quanzi_quanzi:
				if (circleFragment==null){
					circleFragment = new CircleCircleFragment();
					transaction.add(R.id.ll_circle_fragment,circleFragment);
				}else {
					transaction.show(circleFragment);
				}
				nowShowFragment = circleFragment;
				break;
			case R.id.tv_quanzi_chance:
				if (chanceFragment==null){
					chanceFragment = new CircleChanceFragment();
					transaction.add(R.id.ll_circle_fragment,chanceFragment);
				}else {
					transaction.show(chanceFragment);
				}
				nowShowFragment = chanceFragment;
				break;
			// The kaoyan label's id is tv_quanzi_yan, so this case maps to kaoFragment.
			case R.id.tv_quanzi_yan:
				if (kaoFragment==null){
					kaoFragment = new CircleKaoFragment();
					transaction.add(R.id.ll_circle_fragment,kaoFragment);
				}else {
					transaction.show(kaoFragment);
				}
				nowShowFragment = kaoFragment;
				break;
			case R.id.tv_quanzi_life:
				if (lifeFragment==null){
					lifeFragment = new CircleLifeFragment();
					transaction.add(R.id.ll_circle_fragment,lifeFragment);
				}else {
					transaction.show(lifeFragment);
				}
				nowShowFragment = lifeFragment;
				break;
		}
		transaction.commit();
	}

	/**
	 * Null checks skip tabs never opened. Hiding the tab about to be shown does no harm, because
	 * show follows in the same transaction.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if(circleFragment!=null){
			transaction.hide(circleFragment);
		}
		if (kaoFragment!=null){
			transaction.hide(kaoFragment);
		}
		if (chanceFragment!=null){
			transaction.hide(chanceFragment);
		}
		if (lifeFragment!=null){
			transaction.hide(lifeFragment);
		}
	}


	/**
	 * Resets all four labels to the default color and size, then highlights tv_show. An id
	 * matching no case leaves tv_show unchanged, so the previous label stays highlighted.
	 */
	private void changeTop(View v) {
		switch(v.getId()){
			case R.id.tv_quanzi_quanzi:
				tv_show = tv_quanzi_quanzi;
				break;
			case R.id.tv_quanzi_yan:
				tv_show = tv_quanzi_kaoyan;
				break;
			case R.id.tv_quanzi_chance:
				tv_show = tv_quanzi_chance;
				break;
			case R.id.tv_quanzi_life:
				tv_show = tv_quanzi_life;
				break;
		}

		tv_quanzi_quanzi.setTextColor(getResources().getColor(R.color.text_quanzi_title));
		tv_quanzi_kaoyan.setTextColor(getResources().getColor(R.color.text_quanzi_title));
		tv_quanzi_chance.setTextColor(getResources().getColor(R.color.text_quanzi_title));
		tv_quanzi_life.setTextColor(getResources().getColor(R.color.text_quanzi_title));

		tv_quanzi_quanzi.setTextSize(defaultTextSize);
		tv_quanzi_kaoyan.setTextSize(defaultTextSize);
		tv_quanzi_chance.setTextSize(defaultTextSize);
		tv_quanzi_life.setTextSize(defaultTextSize);

		tv_show.setTextColor(getResources().getColor(R.color.color_red));
		tv_show.setTextSize(defaultTextSize+2);
	}

}
