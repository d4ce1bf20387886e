/*
 * Lists the user's wrong, favorite or noted questions by subject and chapter. LoadTask runs load
 * on a background thread. load walks the section tree of the current question type in the
 * question-bank session, and for each chapter it asks the user session for the recorded question
 * ids of the chosen kind. onPostExecute hands the tree to SubjectFWNGroupsAdapter and switches to
 * the empty image when nothing was found. The "SubjectQuestionClearn" event repeats the whole
 * load.
 */
package com.callatra.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanjiyin.yaojishi.R;
import com.callatra.ProjectApp;
import com.callatra.adapter.SubjectFWNGroupsAdapter;
import com.callatra.bean.DaoSession;
import com.callatra.bean.FavoritesBean;
import com.callatra.bean.FavoritesBeanDao;
import com.callatra.bean.NotesBean;
import com.callatra.bean.NotesBeanDao;
import com.callatra.bean.SectionBean;
import com.callatra.bean.SectionBeanDao;
import com.callatra.bean.WrongBean;
import com.callatra.bean.WrongBeanDao;
import com.callatra.bean.oneTitleDb;
import com.callatra.bean.twoTitleDb;
import com.callatra.utils.QuestiontypeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题本、笔记、收藏（extra type：error、note、collect）：当前题库级别下按科目、章节列出用户记下的题，点章节进入该章题目列表练习
 */
public class SubjectFWNActivity extends BaseActivity {

	private ListView lv_subject_fwn;
	private ImageView no_data;
	private String type;
	private List<oneTitleDb> sListDb = new ArrayList<oneTitleDb>();

	@Override
	public void setContentView() {
		// Read before the layout is set. A type other than the three leaves the title unset and,
		// in ids, yields no questions.
		type = getIntent().getStringExtra("type");
		if (type.equals("error")) {
			setTitle("我的错题");
		} else if (type.equals("collect")) {
			setTitle("我的收藏");
		} else if (type.equals("note")) {
			setTitle("我的笔记");
		}
		setContentView(R.layout.activity_subject_fwn);
	}

	@Override
	public void init() {
		lv_subject_fwn = (ListView) findViewById(R.id.lv_subject_fwn);
		no_data = (ImageView) findViewById(R.id.no_data);
		new LoadTask().execute();
	}

	@Override
	public void setListenerForWidget() {
	}

	/** 科目 > 章节 > 该章记下的题号（按章内题号排序），没有题的章节和科目不列出 */
	private List<oneTitleDb> load() {
		// Limits both subjects and chapters to the current question-bank level.
		String question_type = QuestiontypeUtils.getQuestiontype(mContext);
		SectionBeanDao sectionDao = ProjectApp.getTiKuDaoSession(mContext).getSectionBeanDao();
		List<oneTitleDb> groups = new ArrayList<oneTitleDb>();
		// Subjects are sections whose parent id is "0", ordered by Sort.
		for (SectionBean subject : sectionDao.queryBuilder().where(SectionBeanDao.Properties.Chapter_parent_id.eq("0"),
				SectionBeanDao.Properties.Question_type.eq(question_type)).orderAsc(SectionBeanDao.Properties.Sort).list()) {
			List<twoTitleDb> chapters = new ArrayList<twoTitleDb>();
			int total = 0;
			// Chapters are the subject's direct children, also in Sort order.
			for (SectionBean chapter : sectionDao.queryBuilder().where(SectionBeanDao.Properties.Chapter_parent_id.eq(subject.getChapter_id()),
					SectionBeanDao.Properties.Question_type.eq(question_type)).orderAsc(SectionBeanDao.Properties.Sort).list()) {
				long[] ids = ids("" + chapter.getChapter_id());
				// Chapters with no recorded questions are left out.
				if (ids.length > 0) {
					twoTitleDb two = new twoTitleDb();
					two.setCate_id("" + chapter.getChapter_id());
					two.setCate_p_id("" + subject.getChapter_id());
					two.setCate_name(chapter.getTitle());
					two.setTotal("" + ids.length);
					two.setList_questionid(ids);
					chapters.add(two);
					// A subject's total is the sum of its chapters; chapters with 3 and 2
					// questions give "5".
					total += ids.length;
				}
			}
			if (total > 0) {
				oneTitleDb one = new oneTitleDb();
				one.setCate_p_id("" + subject.getChapter_id());
				one.setCate_name(subject.getTitle());
				one.setTotal("" + total);
				one.setChapters(chapters);
				groups.add(one);
			}
		}
		return groups;
	}

	private long[] ids(String chapter_id) {
		// Records live in the user's session, which is separate from the question-bank session
		// used in load.
		DaoSession session = ProjectApp.getDaoSession(mContext);
		List<Long> ids = new ArrayList<Long>();
		if (type.equals("error")) {
			for (WrongBean b : session.getWrongBeanDao().queryBuilder().where(WrongBeanDao.Properties.Chapter_id.eq(chapter_id))
					.orderAsc(WrongBeanDao.Properties.Cate_num).list()) {
				ids.add(b.getQuestion_id());
			}
		} else if (type.equals("collect")) {
			for (FavoritesBean b : session.getFavoritesBeanDao().queryBuilder().where(FavoritesBeanDao.Properties.Chapter_id.eq(chapter_id))
					.orderAsc(FavoritesBeanDao.Properties.Cate_num).list()) {
				ids.add(b.getQuestion_id());
			}
		} else if (type.equals("note")) {
			for (NotesBean b : session.getNotesBeanDao().queryBuilder().where(NotesBeanDao.Properties.Chapter_id.eq(chapter_id))
					.orderAsc(NotesBeanDao.Properties.Cate_num).list()) {
				ids.add(b.getQuestion_id());
			}
		}
		// Unboxed into a long[] for setList_questionid.
		long[] array = new long[ids.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = ids.get(i);
		}
		return array;
	}

	private class LoadTask extends AsyncTask<Void, Void, List<oneTitleDb>> {
		@Override
		protected List<oneTitleDb> doInBackground(Void... params) {
			return load();
		}

		@Override
		protected void onPostExecute(List<oneTitleDb> result) {
			sListDb = result;
			// The adapter gets index positions 0..n-1, one per subject.
			List<Integer> positions = new ArrayList<Integer>();
			for (int i = 0; i < sListDb.size(); i++) {
				positions.add(i);
			}
			lv_subject_fwn.setAdapter(new SubjectFWNGroupsAdapter(mContext, sListDb, type, positions, null));
			// Either the list or the empty image is visible, never both.
			lv_subject_fwn.setVisibility(sListDb.size() == 0 ? View.GONE : View.VISIBLE);
			no_data.setVisibility(sListDb.size() == 0 ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onEventMainThread(String event) {
		// 做题、收藏、笔记有变动时重新列出
		if (event.equals("SubjectQuestionClearn")) {
			new LoadTask().execute();
		}
	}
}
