/*
 * Lists an exam paper's question ids from extra "list" as a grid and opens
 * YearQuestionDetailActivity at the tapped position. init turns the "title" extra into the screen
 * title, using fixed titles for the codes error, collect and note, and builds the adapter over the
 * id array. The click handler forwards that array together with year, unit and the raw title. The
 * grid is redrawn on every resume so its colours follow answers given in the detail screen.
 */
package com.callatra.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lanjiyin.yaojishi.R;
import com.callatra.adapter.QuestionListAdapter;

/**
 * 试卷（年份、单元）的题号列表：题号按作答对错着色，点题号进入 YearQuestionDetailActivity 从该题开始。
 * "title" 为 error/collect/note 时是错题、收藏、笔记本里的一个单元。
 */
public class YearQuestionListActivity extends BaseActivity {

	private GridView questionList_GridView;
	private QuestionListAdapter mAdapter;
	private long[] list_questionid;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_recitation_mode_list);
	}

	@Override
	public void init() {
		// The constant-first comparisons never throw on a missing title. A null title falls
		// through to setTitle unchanged.
		String title = getIntent().getStringExtra("title");
		if ("error".equals(title)) {
			setTitle("我的错题");
		} else if ("collect".equals(title)) {
			setTitle("我的收藏");
		} else if ("note".equals(title)) {
			setTitle("我的笔记");
		} else {
			setTitle(title);
		}
		list_questionid = getIntent().getLongArrayExtra("list");
		// A missing list becomes an empty array, so the grid has no cells and the click handler
		// never fires.
		if (list_questionid == null) {
			list_questionid = new long[0];
		}
		questionList_GridView = (GridView) findViewById(R.id.questionList_GridView);
		mAdapter = new QuestionListAdapter(mContext, list_questionid, "year");
		questionList_GridView.setAdapter(mAdapter);
	}

	@Override
	public void setListenerForWidget() {
		questionList_GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent mIntent = new Intent(mContext, YearQuestionDetailActivity.class);
				// The tapped position indexes list_questionid: the fifth cell sends 4.
				mIntent.putExtra("position", position);
				mIntent.putExtra("year", getIntent().getStringExtra("year"));
				mIntent.putExtra("unit", getIntent().getStringExtra("unit"));
				mIntent.putExtra("list", list_questionid);
				// The raw extra is forwarded, not the substituted display title, so "error" goes
				// on as "error".
				mIntent.putExtra("title", getIntent().getStringExtra("title"));
				mIntent.putExtra("json_question_data", "");
				startActivity(mIntent);
			}
		});
	}

	@Override
	protected void onResume() {
		// mAdapter, created in init, has to exist by the first resume, because this redraw uses it
		// unguarded.
		super.onResume();
		// 答题回来后刷新题号的对错颜色
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onEventMainThread(String event) {
	}
}
