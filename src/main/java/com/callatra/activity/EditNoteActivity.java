/*
 * Edits the note on one question in the signed-in user's database. init loads any existing note by
 * question id; saving writes a note row and a pending submit row, both keyed by that id, then
 * posts String events to EventBus and closes the screen. Deleting removes both rows in the same
 * way.
 */
package com.callatra.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanjiyin.yaojishi.R;
import com.callatra.ProjectApp;
import com.callatra.bean.NotesBean;
import com.callatra.bean.QuestionInfoBean;
import com.callatra.bean.SubmitNotesBean;

import de.greenrobot.event.EventBus;

/**
 * 写或改一道题的笔记（extra question_id），存入本地笔记表并记入待上传；已有笔记时可删除
 */
public class EditNoteActivity extends BaseActivity {

	private long question_id;
	private EditText et_note;
	private Button bt_delete_note;

	@Override
	public void setContentView() {
		question_id = getIntent().getLongExtra("question_id", 0);
		setTitle("笔记");
		mBtnActionbarRight.setVisibility(View.VISIBLE);
		mBtnActionbarRight.setText("保存");
		setContentView(R.layout.activity_edit_note);
	}

	@Override
	public void init() {
		et_note = (EditText) findViewById(R.id.et_note);
		bt_delete_note = (Button) findViewById(R.id.bt_delete_note);
		// A null result means no note exists yet, so the delete button is hidden.
		NotesBean mNotesBean = ProjectApp.getDaoSession(mContext).getNotesBeanDao().load(question_id);
		if (mNotesBean == null) {
			bt_delete_note.setVisibility(View.GONE);
		} else {
			et_note.setText(mNotesBean.getContent());
		}
	}

	@Override
	public void setListenerForWidget() {
		mBtnActionbarRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = et_note.getText().toString().trim();
				// Text that is blank after trimming is refused and nothing is written.
				if (TextUtils.isEmpty(content)) {
					AlertToast("请输入笔记内容");
					return;
				}
				// The question row in the current bank supplies the chapter, year, numbers, unit
				// and type that are copied into the note.
				QuestionInfoBean q = ProjectApp.getTiKuDaoSession(mContext).getQuestionInfoBeanDao().load(question_id);
				// insertOrReplace is keyed by question id, so saving again overwrites the earlier
				// note.
				ProjectApp.getDaoSession(mContext).getNotesBeanDao().insertOrReplace(new NotesBean(question_id,
						q.getChapter_parent_id(), q.getChapter_id(), q.getYear(), q.getS_num(), q.getNumber_number(),
						content, q.getUnit(), q.getQuestion_type()));
				ProjectApp.getDaoSession(mContext).getSubmitNotesBeanDao().insertOrReplace(new SubmitNotesBean(question_id, content));
				AlertToast("保存成功");
				EventBus.getDefault().post("QuestionDetailActivity_note_add");
				EventBus.getDefault().post("SubjectQuestionClearn");
				finish();
			}
		});
		bt_delete_note.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes both the note and its pending submit row, keyed by the question id.
				ProjectApp.getDaoSession(mContext).getNotesBeanDao().deleteByKey(question_id);
				ProjectApp.getDaoSession(mContext).getSubmitNotesBeanDao().deleteByKey(question_id);
				AlertToast("笔记已删除");
				EventBus.getDefault().post("QuestionDetailActivity_note_delete");
				EventBus.getDefault().post("SubjectQuestionClearn");
				finish();
			}
		});
	}

	@Override
	public void onEventMainThread(String event) {
	}
}
