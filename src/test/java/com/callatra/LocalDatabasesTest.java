/*
 * Exercises the greenDAO sessions that ProjectApp hands out by writing rows and running the same
 * kinds of queries the screens use, then asserting on counts and lookups. Every session is fetched
 * from ProjectApp with the application context saved in setUp. Question-bank data goes through
 * getTiKuDaoSession, per-user records through getDaoSession after copyDatabaseSelfFile selects a
 * store, and address data through getDaoSessionPcc. Several tests delete and then insert the same
 * rows to check that a resync replaces rows instead of duplicating them.
 */
package com.callatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.callatra.bean.AnsweredQuestionBean;
import com.callatra.bean.AnsweredQuestionBeanDao;
import com.callatra.bean.CircleCategoryCollectBean;
import com.callatra.bean.CircleCategoryLableBean;
import com.callatra.bean.CircleCategoryLableBeanDao;
import com.callatra.bean.CircleTopicHistoryBean;
import com.callatra.bean.CircleTopicHistoryBeanDao;
import com.callatra.bean.DaoSession;
import com.callatra.bean.ProvinceCityCountryBean;
import com.callatra.bean.ProvinceCityCountryBeanDao;
import com.callatra.bean.QuestionInfoBean;
import com.callatra.bean.QuestionInfoBeanDao;
import com.callatra.bean.QuestionOptionBean;
import com.callatra.bean.QuestionOptionBeanDao;
import com.callatra.bean.SectionBean;
import com.callatra.bean.SectionBeanDao;
import com.callatra.bean.VideoCacheBean;
import com.callatra.bean.VideoCacheBeanDao;
import com.callatra.bean.WrongBean;
import com.callatra.db.SharePreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import de.greenrobot.dao.query.QueryBuilder;

/** The local databases as ProjectApp opens them, written and queried the way the screens do. */
@RunWith(RobolectricTestRunner.class)
public class LocalDatabasesTest {

	private Context context;

	@Before
	public void setUp() {
		// The application context is the only argument ProjectApp's session getters receive in
		// these tests.
		context = RuntimeEnvironment.getApplication();
	}

	/** As QuestionSubjectFragment.MyThread stores one updated question and its options. */
	private static void syncQuestion(DaoSession tiku, long id, String chapter, long sNum, String title, String type) {
		// Deleting by key first lets the same id be synced again, because a plain insert would
		// meet the row already stored under that primary key.
		tiku.getQuestionInfoBeanDao().deleteByKey(id);
		// Apart from id, chapter, sort number, title and type, every synced question gets the same
		// fixed values, including the year "2017" that the Year query below matches.
		tiku.getQuestionInfoBeanDao().insert(new QuestionInfoBean(id, "1", chapter, title, "", sNum, "1", "A" + id, "2017",
				1L, "", "", "", "", "", "", "1", "A", "", type));
		// Clears this question's old options before new ones are written;
		// executeDeleteWithoutDetachingEntities runs the SQL delete without detaching cached
		// entities from the DAO's identity scope.
		tiku.getQuestionOptionBeanDao().queryBuilder().where(QuestionOptionBeanDao.Properties.Question_id.eq(id))
				.buildDelete().executeDeleteWithoutDetachingEntities();
		// Keys A and B give each question two option rows, and the delete above keeps that count
		// at two after a resync.
		for (String key : new String[] {"A", "B"}) {
			tiku.getQuestionOptionBeanDao().insertOrReplace(new QuestionOptionBean(id, "", "option " + key, key, null, null, type));
		}
	}

	@Test
	public void questionBankSyncFeedsTheChapterListSearchAndOptions() {
		DaoSession tiku = ProjectApp.getTiKuDaoSession(context);
		// Section 1 has parent "0", which makes it the top-level group the query below finds, and
		// section 11 is its chapter.
		tiku.getSectionBeanDao().insert(new SectionBean(1L, "0", "药学专业知识（一）", 1L, "1"));
		tiku.getSectionBeanDao().insert(new SectionBean(11L, "1", "第一章", 1L, "1"));
		syncQuestion(tiku, 100L, "11", 2L, "阿司匹林的作用", "1");
		// Question 100 is synced twice to exercise the delete-then-insert path for both the
		// question and its options.
		syncQuestion(tiku, 100L, "11", 2L, "阿司匹林的作用", "1");
		syncQuestion(tiku, 101L, "11", 1L, "青霉素", "1");
		// Question 102 shares chapter 11 but is the only one of type "2", so type filters leave it
		// out.
		syncQuestion(tiku, 102L, "11", 3L, "青霉素（中级）", "2");

		// Chapter "11" with type "1" matches 100 and 101 but not 102, and ascending S_num puts 101
		// (sort number 1) ahead of 100 (sort number 2).
		List<QuestionInfoBean> chapter = tiku.getQuestionInfoBeanDao().queryBuilder()
				.where(QuestionInfoBeanDao.Properties.Chapter_id.eq("11"), QuestionInfoBeanDao.Properties.Question_type.eq("1"))
				.orderAsc(QuestionInfoBeanDao.Properties.S_num).list();
		assertEquals(2, chapter.size());
		assertEquals(101L, (long) chapter.get(0).getQuestion_id());

		// The top-level group is the section whose parent is "0". Its chapter id then counts the
		// type-1 questions under it, 100 and 101, which gives 2.
		SectionBean group = tiku.getSectionBeanDao().queryBuilder().where(SectionBeanDao.Properties.Chapter_parent_id.eq("0"),
				SectionBeanDao.Properties.Question_type.eq("1")).list().get(0);
		assertEquals(2, tiku.getQuestionInfoBeanDao().queryBuilder().where(
				QuestionInfoBeanDao.Properties.Chapter_parent_id.eq(group.getChapter_id()),
				QuestionInfoBeanDao.Properties.Question_type.eq("1")).count());
		// Year is matched as the number 2017 although the question was built with the string
		// "2017". All three distinct ids match, which shows that the second sync of 100 left only
		// one row.
		assertEquals(3, tiku.getQuestionInfoBeanDao().queryBuilder().where(QuestionInfoBeanDao.Properties.Year.eq(2017)).count());
		// The assertion relies on section 11's rowid being equal to its key.
		assertEquals("第一章", tiku.getSectionBeanDao().loadByRowId(11L).getTitle());

		// A resynced question keeps its own two options, not four.
		assertEquals(2, tiku.getQuestionOptionBeanDao().queryBuilder()
				.where(QuestionOptionBeanDao.Properties.Question_id.eq(100L)).list().size());

		// qb.or joins the two LIKE conditions. Questions 101 and 102 have the term in their titles
		// and 100 does not, so the result is 2.
		QueryBuilder<QuestionInfoBean> qb = tiku.getQuestionInfoBeanDao().queryBuilder();
		List<QuestionInfoBean> found = qb.where(qb.or(QuestionInfoBeanDao.Properties.Number.like("%青霉素%"),
				QuestionInfoBeanDao.Properties.Title.like("%青霉素%"))).list();
		assertEquals(2, found.size());
	}

	@Test
	public void eachUserAndBankHasItsOwnRecords() {
		// The session is opened only after copyDatabaseSelfFile, and the test expects these
		// arguments to decide which store getDaoSession returns.
		ProjectApp.copyDatabaseSelfFile(context, false, "42Xiyao", "1");
		DaoSession user = ProjectApp.getDaoSession(context);
		// The fifth argument is "0" here and "1" for question 101, and that is the value the
		// Is_right filter below separates.
		user.getAnsweredQuestionBeanDao().insertOrReplace(new AnsweredQuestionBean(100L, "B", "1", "11", "0", "A", "A100",
				"1", "2017", 1L, null, "1"));
		user.getAnsweredQuestionBeanDao().insertOrReplace(new AnsweredQuestionBean(101L, "A", "1", "11", "1", "A", "A101",
				"1", "2017", 1L, null, "1"));
		user.getWrongBeanDao().insertOrReplace(new WrongBean(100L, "1", "11", "2017", 2L, 1L, "1", "1"));
		user.getVideoCacheBeanDao().insertOrReplace(new VideoCacheBean(7L, "1", "11", "", "", "", "1", "100", "1", "0", "", ""));

		// Chapter "11", type "1" and Is_right 0 match only question 100, so exactly one row is
		// expected.
		assertEquals(1, user.getAnsweredQuestionBeanDao().queryBuilder().where(
				AnsweredQuestionBeanDao.Properties.Chapter_id.eq("11"), AnsweredQuestionBeanDao.Properties.Question_type.eq("1"),
				AnsweredQuestionBeanDao.Properties.Is_right.eq(0)).list().size());
		// unique() yields null when nothing matches, so a non-null result shows that video 7 is
		// stored as done. Media_id is compared as the string "7".
		assertNotNull(user.getVideoCacheBeanDao().queryBuilder().where(VideoCacheBeanDao.Properties.Is_done.eq("1"),
				VideoCacheBeanDao.Properties.Media_id.eq("7")).unique());

		// Two other keys each show an empty store for answered and wrong questions. Switching back
		// to the first key brings back both answered rows and wrong row 100, so those rows were
		// kept and only hidden.
		ProjectApp.copyDatabaseSelfFile(context, false, "42Zhongyao", "1");
		assertEquals(0, ProjectApp.getDaoSession(context).getAnsweredQuestionBeanDao().count());
		ProjectApp.copyDatabaseSelfFile(context, false, "43Xiyao", "1");
		assertNull(ProjectApp.getDaoSession(context).getWrongBeanDao().load(100L));

		ProjectApp.copyDatabaseSelfFile(context, false, "42Xiyao", "1");
		assertEquals(2, ProjectApp.getDaoSession(context).getAnsweredQuestionBeanDao().count());
		assertNotNull(ProjectApp.getDaoSession(context).getWrongBeanDao().load(100L));

		// Sign-out (SetActivity, ExitLoginDialogActivity) clears the prefs and flags the change.
		SharePreferencesUtils.clearAll(context);
		// After clearAll, this flag is the only value in the prefs, and the test expects the next
		// getDaoSession to return a store with no answered questions.
		SharePreferencesUtils.writeStrConfig("login_database_is_change", "1", context);
		assertEquals(0, ProjectApp.getDaoSession(context).getAnsweredQuestionBeanDao().count());
	}

	@Test
	public void circleLabelsFollowsAndHistory() {
		// Labels, follows and reading history all live in the default user session.
		DaoSession session = ProjectApp.getDaoSession(context);
		CircleCategoryLableBeanDao labels = session.getCircleCategoryLableBeanDao();
		// Both rows carry label id 5, one under circle 2 and one under circle 3, so the delete
		// below has to pick rows by circle.
		labels.insert(new CircleCategoryLableBean(5L, "经验", "2", "1", false));
		labels.insert(new CircleCategoryLableBean(5L, "经验", "3", "1", false));
		// Resync of circle 2 (CircleChanceFragment): its labels go, circle 3 keeps its own.
		labels.queryBuilder().where(CircleCategoryLableBeanDao.Properties.Cate_id.eq(2L),
				CircleCategoryLableBeanDao.Properties.Parent_cate.eq("1")).buildDelete().executeDeleteWithoutDetachingEntities();
		// Label 6 now stands in for circle 2's removed label and is the row the string-id lookup
		// below finds.
		labels.insert(new CircleCategoryLableBean(6L, "资料", "2", "1", false));
		// Circle 3's copy of label 5 survives the delete of circle 2's labels, so its count stays
		// 1.
		assertEquals(1, labels.queryBuilder().where(CircleCategoryLableBeanDao.Properties.Cate_id.eq(3L)).count());
		// CircleTopicListAdapter looks a row's label up by the topic's string ids.
		assertEquals("资料", labels.queryBuilder().where(CircleCategoryLableBeanDao.Properties.Cate_id.eq("2"),
				CircleCategoryLableBeanDao.Properties.Id.eq("6")).list().get(0).getName());

		// Both follows share key 2. insertOrReplace overwrites the first, which leaves one row
		// holding the later count "5".
		session.getCircleCategoryCollectBeanDao().insertOrReplace(new CircleCategoryCollectBean(42L, "3", 2L, "0"));
		session.getCircleCategoryCollectBeanDao().insertOrReplace(new CircleCategoryCollectBean(42L, "3", 2L, "5"));
		assertEquals(1, session.getCircleCategoryCollectBeanDao().count());
		assertEquals("5", session.getCircleCategoryCollectBeanDao().load(2L).getToday_topic_num());
		// After deleteByKey, load finds nothing for key 2.
		session.getCircleCategoryCollectBeanDao().deleteByKey(2L);
		assertNull(session.getCircleCategoryCollectBeanDao().load(2L));

		CircleTopicHistoryBeanDao history = session.getCircleTopicHistoryBeanDao();
		// Topic 8 starts with updated "1000" and topic 9 with "2000", so 9 would come first in
		// descending order.
		history.insert(topic("8", "2", "1000"));
		history.insert(topic("9", "2", "2000"));
		// Reading topic 8 again (CircleTopicDetailActivity) replaces its row and moves it first.
		history.queryBuilder().where(CircleTopicHistoryBeanDao.Properties.Bbs_cate_id.eq("2"),
				CircleTopicHistoryBeanDao.Properties.Id.eq("8")).buildDelete().executeDeleteWithoutDetachingEntities();
		// Topic 8 is re-inserted with "3000", so it now sorts above 9, and the count stays 2
		// because the old row was deleted first. Updated is text, and these equal-length values
		// sort the same way as numbers would.
		history.insert(topic("8", "2", "3000"));
		List<CircleTopicHistoryBean> read = history.queryBuilder().orderDesc(CircleTopicHistoryBeanDao.Properties.Updated).list();
		assertEquals(2, read.size());
		assertEquals("8", read.get(0).getId());
	}

	/**
	 * Builds a history row that varies only in id, circle and updated time. Every other field is
	 * fixed.
	 */
	private static CircleTopicHistoryBean topic(String id, String cate, String updated) {
		return new CircleTopicHistoryBean(id, cate, "6", "42", "t" + id, "", "0", "0", "0", "0", "1", "0", "0", "0",
				"1700000000", updated, "me", "", "0", "0");
	}

	@Test
	public void addressPickerReadsProvincesAndTheirCities() {
		// insertOrReplace on the session itself is routed by greenDAO to the DAO for the entity's
		// class. Row 1 is a province (type 1, parent 0) and row 2 is a city (type 2, parent 1).
		ProjectApp.getDaoSessionPcc(context).insertOrReplace(new ProvinceCityCountryBean(1L, "北京", 0L, 1));
		ProjectApp.getDaoSessionPcc(context).insertOrReplace(new ProvinceCityCountryBean(2L, "北京市", 1L, 2));
		List<ProvinceCityCountryBean> provinces = ProjectApp.getDaoSessionPcc(context).getProvinceCityCountryBeanDao()
				.queryBuilder().where(ProvinceCityCountryBeanDao.Properties.TYPE.eq(1)).list();
		assertEquals(1, provinces.size());
		// The city is found through its PARENT_ID, which equals the province's id from the TYPE
		// query above.
		assertEquals("北京市", ProjectApp.getDaoSessionPcc(context).getProvinceCityCountryBeanDao().queryBuilder()
				.where(ProvinceCityCountryBeanDao.Properties.PARENT_ID.eq(provinces.get(0).getId())).list().get(0).getName());
	}
}
