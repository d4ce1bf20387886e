/*
 * Builds the question-test menu screen and sends taps on its entries to score, statistics,
 * simulated-data and estimate screens. onCreateView inflates the layout and passes it to initView,
 * which fills the view fields and attaches one shared listener to every one of them. The listener
 * switches on the tapped view's id, and each handled case opens its screen only when isLogin()
 * returns true.
 */
package com.callatra.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.callatra.activity.CeshiTongjiActivity;
import com.callatra.activity.EstimateEcplainInActivity;
import com.callatra.activity.EstimateExplainActivity;
import com.callatra.activity.StatiSimulatDataActivity;
import com.callatra.activity.TestStatisticsActivity;

public class QuestionTestFragment extends BaseFragment {
	
	TextView tv_over_the_years;
	TextView tv_simulation_problem;
	TextView tv_simulated_problems;
	LinearLayout tv_myscore,llay_statistics;
	LinearLayout tv_tatoldata;
	LinearLayout tv_ranking_list;
	LinearLayout tv_pk;
	LinearLayout tv_volunteer_form_analysis;
	TextView ceshirukou;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_question_test, container, false);
		initView(view);
		return view;
	}
	/**
	 * One listener serves every view set up in initView, so a new entry needs both a listener call
	 * there and a case here. Each case opens its screen only after isLogin() returns true. Ids
	 * with no case fall through to default and do nothing.
	 */
	View.OnClickListener monClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent mIntent = null;
			
			switch (v.getId()) {
			case R.id.tv_myscore:
				if (isLogin()) { 
					mIntent = new Intent(getActivity(), CeshiTongjiActivity.class);
					startActivity(mIntent);
				}
				break;
			case R.id.llay_statistics:
				if (isLogin()) {
					// This case uses the goActivity helper with the target class rather than
					// building an Intent by hand as the other cases do.
					goActivity(TestStatisticsActivity.class);
				}
				break;
			
					case R.id.tv_tatoldata:
						if (isLogin()) {
							mIntent = new Intent(getActivity(), StatiSimulatDataActivity.class);
							startActivity(mIntent);
						}
						break;
			case R.id.tv_pk:
				if (isLogin()) {

					mIntent = new Intent(getActivity(), EstimateExplainActivity.class);
					startActivity(mIntent);
				}
				break;

			case R.id.ceshirukou:
				if (isLogin()) {

					mIntent = new Intent(getActivity(), EstimateEcplainInActivity.class);
					startActivity(mIntent);
				}
				break;

				default:
					break;
			}
		}
	};
	/**
	 * The casts must match the element types in fragment_question_test, or a ClassCastException is
	 * thrown. An id missing from that layout leaves its field null, and the setOnClickListener
	 * call below then fails.
	 */
	private void initView(View view) {
		tv_over_the_years = (TextView) view.findViewById(R.id.tv_over_the_years);
		tv_simulation_problem = (TextView) view.findViewById(R.id.tv_simulation_problem);
		tv_simulated_problems = (TextView) view.findViewById(R.id.tv_simulated_problems);
		tv_myscore=(LinearLayout) view.findViewById(R.id.tv_myscore);
		llay_statistics= (LinearLayout) view.findViewById(R.id.llay_statistics);
		tv_tatoldata=(LinearLayout)view.findViewById(R.id.tv_tatoldata);
		tv_ranking_list=(LinearLayout)view.findViewById(R.id.tv_ranking_list);
		tv_pk=(LinearLayout)view.findViewById(R.id.tv_pk);
		tv_volunteer_form_analysis=(LinearLayout)view.findViewById(R.id.tv_volunteer_form_analysis);
		ceshirukou=(TextView)view.findViewById(R.id.ceshirukou);
		
		// Listeners are attached only after every lookup above, so each field is assigned before
		// it is used.
		tv_over_the_years.setOnClickListener(monClickListener);
		tv_simulation_problem.setOnClickListener(monClickListener);
		tv_simulated_problems.setOnClickListener(monClickListener);
		tv_myscore.setOnClickListener(monClickListener);
		llay_statistics.setOnClickListener(monClickListener);

		tv_tatoldata.setOnClickListener(monClickListener);
		tv_ranking_list.setOnClickListener(monClickListener);
		tv_pk.setOnClickListener(monClickListener);
		tv_volunteer_form_analysis.setOnClickListener(monClickListener);
		ceshirukou.setOnClickListener(monClickListener);
	}

}
