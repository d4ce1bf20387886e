/*
 * Shows the question ids from extra "list" as a numbered grid and opens
 * SubjectQuestionDetailActivity at the tapped one. The id array is read in setContentView and then
 * used by init to build the adapter, so setContentView has to run before init. The click handler
 * hands the same array to the detail screen. An event string redraws the cells after answering.
 */
package com.callatra.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lanjiyin.yaojishi.R;
import com.callatra.adapter.QuestionListAdapter;

/**
 * 章节（或错题、笔记、收藏中某一章）的题目列表：按题号排成格子，已答对绿、答错红、未答灰，点开进入做题
 */
public class SubjectQuestionListActivity extends BaseActivity {

	private GridView questionList_GridView;
	private QuestionListAdapter mAdapter;
	private long[] list_questionid;

	@Override
	public void setContentView() {
		// The one array object feeds both the adapter and the detail screen, so grid cell n and
		// detail "position" n name the same id.
		list_questionid = getIntent().getLongArrayExtra("list");
		setTitle(getIntent().getStringExtra("chapter_name"));
		setContentView(R.layout.activity_recitation_mode_list);
	}

	@Override
	public void init() {
		questionList_GridView = (GridView) findViewById(R.id.questionList_GridView);
		mAdapter = new QuestionListAdapter(mContext, list_questionid, "subject");
		questionList_GridView.setAdapter(mAdapter);
	}

	@Override
	public void setListenerForWidget() {
		questionList_GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent mIntent = new Intent(mContext, SubjectQuestionDetailActivity.class);
				// The grid position is an index into the forwarded id array: tapping the third
				// cell sends 2, which points at list[2].
				mIntent.putExtra("position", position);
				mIntent.putExtra("list", list_questionid);
				mIntent.putExtra("json_question_data", "");
				// Chapter and subject extras are passed through unchanged from this screen's own
				// intent.
				mIntent.putExtra("chapter_id", getIntent().getStringExtra("chapter_id"));
				mIntent.putExtra("subject_name", getIntent().getStringExtra("subject_name"));
				mIntent.putExtra("chapter_name", getIntent().getStringExtra("chapter_name"));
				startActivity(mIntent);
			}
		});
	}

	@Override
	public void onEventMainThread(String event) {
		// 做题后刷新格子的对错颜色
		if (event.equals("SubjectQuestionClearn")) {
			// Only the cells are redrawn; the id array itself is not reloaded.
			mAdapter.notifyDataSetChanged();
		}
	}
}
