/*
 * Shows a grid with one cell per question id passed in the "ids" extra, built through
 * RecitationModeListAdapter. Tapping a cell opens the recitation detail screen at that position
 * with the same id array.
 */
package com.callatra.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lanjiyin.yaojishi.R;
import com.callatra.adapter.RecitationModeListAdapter;

public class RecitatioinModeListActivity extends BaseActivity {
	private GridView questionList_GridView;
	private long[] questionIds;
	private RecitationModeListAdapter mAdapter;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_recitation_mode_list);
	}
	
	@Override
	public void init() {
		setTitle("背题模式");
		questionList_GridView = (GridView) findViewById(R.id.questionList_GridView);
		// RandomCreatePagerActivity sends this as a long array under the same key.
		questionIds = getIntent().getLongArrayExtra("ids");
		mAdapter = new RecitationModeListAdapter(mContext, questionIds);
		questionList_GridView.setAdapter(mAdapter);
		questionList_GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent(mContext,RecitationModeDetailActivity.class);
				// The grid position is passed as the start index into the same array, so both
				// screens index the ids the same way.
				intent.putExtra("position", position);
				intent.putExtra("ids", questionIds);
				startActivity(intent);
			}
		});
	}

	@Override
	public void setListenerForWidget() {}

	@Override
	public void onEventMainThread(String type) {}

}
