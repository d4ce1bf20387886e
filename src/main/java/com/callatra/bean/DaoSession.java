/*
 * Holds one working set of DAOs over a single database. The constructor copies each DAO's config
 * from the master's map, gives each copy an identity scope of the requested type, builds the DAO
 * on that copy and registers it under its entity class. Each DAO therefore has its own cache,
 * which belongs to this session only; another session from the same DaoMaster gets fresh copies.
 * Callers reach a DAO through its getter, and clear empties all seventeen caches at once.
 */
package com.callatra.bean;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs. Each copy carries this session's identity scope,
     * so the master's originals are never modified.
     */
    private final DaoConfig questionInfoBeanDaoConfig;
    private final DaoConfig questionOptionBeanDaoConfig;
    private final DaoConfig sectionBeanDaoConfig;
    private final DaoConfig answeredQuestionBeanDaoConfig;
    private final DaoConfig wrongBeanDaoConfig;
    private final DaoConfig favoritesBeanDaoConfig;
    private final DaoConfig notesBeanDaoConfig;
    private final DaoConfig questionDataStatisticsBeanDaoConfig;
    private final DaoConfig submitAnsweredQuestionBeanDaoConfig;
    private final DaoConfig submitFavoritesBeanDaoConfig;
    private final DaoConfig submitNotesBeanDaoConfig;
    private final DaoConfig videoCacheBeanDaoConfig;
    private final DaoConfig circleCategoryBeanDaoConfig;
    private final DaoConfig circleCategoryCollectBeanDaoConfig;
    private final DaoConfig circleCategoryLableBeanDaoConfig;
    private final DaoConfig circleSchoolBeanDaoConfig;
    private final DaoConfig circleTopicHistoryBeanDaoConfig;

    /**
     * One DAO per table, each built on the matching config copy above and on this session, and
     * fixed for the session's lifetime.
     */
    private final QuestionInfoBeanDao questionInfoBeanDao;
    private final QuestionOptionBeanDao questionOptionBeanDao;
    private final SectionBeanDao sectionBeanDao;
    private final AnsweredQuestionBeanDao answeredQuestionBeanDao;
    private final WrongBeanDao wrongBeanDao;
    private final FavoritesBeanDao favoritesBeanDao;
    private final NotesBeanDao notesBeanDao;
    private final QuestionDataStatisticsBeanDao questionDataStatisticsBeanDao;
    private final SubmitAnsweredQuestionBeanDao submitAnsweredQuestionBeanDao;
    private final SubmitFavoritesBeanDao submitFavoritesBeanDao;
    private final SubmitNotesBeanDao submitNotesBeanDao;
    private final VideoCacheBeanDao videoCacheBeanDao;
    private final CircleCategoryBeanDao circleCategoryBeanDao;
    private final CircleCategoryCollectBeanDao circleCategoryCollectBeanDao;
    private final CircleCategoryLableBeanDao circleCategoryLableBeanDao;
    private final CircleSchoolBeanDao circleSchoolBeanDao;
    private final CircleTopicHistoryBeanDao circleTopicHistoryBeanDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session a config of its own, so its cache is separate from any other
        // session opened on the same DaoMaster. initIdentityScope then installs the cache kind
        // chosen by type. The same two steps repeat for each of the seventeen DAO classes below.
        questionInfoBeanDaoConfig = daoConfigMap.get(QuestionInfoBeanDao.class).clone();
        questionInfoBeanDaoConfig.initIdentityScope(type);

        questionOptionBeanDaoConfig = daoConfigMap.get(QuestionOptionBeanDao.class).clone();
        questionOptionBeanDaoConfig.initIdentityScope(type);

        sectionBeanDaoConfig = daoConfigMap.get(SectionBeanDao.class).clone();
        sectionBeanDaoConfig.initIdentityScope(type);

        answeredQuestionBeanDaoConfig = daoConfigMap.get(AnsweredQuestionBeanDao.class).clone();
        answeredQuestionBeanDaoConfig.initIdentityScope(type);

        wrongBeanDaoConfig = daoConfigMap.get(WrongBeanDao.class).clone();
        wrongBeanDaoConfig.initIdentityScope(type);

        favoritesBeanDaoConfig = daoConfigMap.get(FavoritesBeanDao.class).clone();
        favoritesBeanDaoConfig.initIdentityScope(type);

        notesBeanDaoConfig = daoConfigMap.get(NotesBeanDao.class).clone();
        notesBeanDaoConfig.initIdentityScope(type);

        questionDataStatisticsBeanDaoConfig = daoConfigMap.get(QuestionDataStatisticsBeanDao.class).clone();
        questionDataStatisticsBeanDaoConfig.initIdentityScope(type);

        submitAnsweredQuestionBeanDaoConfig = daoConfigMap.get(SubmitAnsweredQuestionBeanDao.class).clone();
        submitAnsweredQuestionBeanDaoConfig.initIdentityScope(type);

        submitFavoritesBeanDaoConfig = daoConfigMap.get(SubmitFavoritesBeanDao.class).clone();
        submitFavoritesBeanDaoConfig.initIdentityScope(type);

        submitNotesBeanDaoConfig = daoConfigMap.get(SubmitNotesBeanDao.class).clone();
        submitNotesBeanDaoConfig.initIdentityScope(type);

        videoCacheBeanDaoConfig = daoConfigMap.get(VideoCacheBeanDao.class).clone();
        videoCacheBeanDaoConfig.initIdentityScope(type);

        circleCategoryBeanDaoConfig = daoConfigMap.get(CircleCategoryBeanDao.class).clone();
        circleCategoryBeanDaoConfig.initIdentityScope(type);

        circleCategoryCollectBeanDaoConfig = daoConfigMap.get(CircleCategoryCollectBeanDao.class).clone();
        circleCategoryCollectBeanDaoConfig.initIdentityScope(type);

        circleCategoryLableBeanDaoConfig = daoConfigMap.get(CircleCategoryLableBeanDao.class).clone();
        circleCategoryLableBeanDaoConfig.initIdentityScope(type);

        circleSchoolBeanDaoConfig = daoConfigMap.get(CircleSchoolBeanDao.class).clone();
        circleSchoolBeanDaoConfig.initIdentityScope(type);

        circleTopicHistoryBeanDaoConfig = daoConfigMap.get(CircleTopicHistoryBeanDao.class).clone();
        circleTopicHistoryBeanDaoConfig.initIdentityScope(type);

        // All configs are initialised before any DAO is built, and each DAO is constructed with
        // its own config copy and with this session.
        questionInfoBeanDao = new QuestionInfoBeanDao(questionInfoBeanDaoConfig, this);
        questionOptionBeanDao = new QuestionOptionBeanDao(questionOptionBeanDaoConfig, this);
        sectionBeanDao = new SectionBeanDao(sectionBeanDaoConfig, this);
        answeredQuestionBeanDao = new AnsweredQuestionBeanDao(answeredQuestionBeanDaoConfig, this);
        wrongBeanDao = new WrongBeanDao(wrongBeanDaoConfig, this);
        favoritesBeanDao = new FavoritesBeanDao(favoritesBeanDaoConfig, this);
        notesBeanDao = new NotesBeanDao(notesBeanDaoConfig, this);
        questionDataStatisticsBeanDao = new QuestionDataStatisticsBeanDao(questionDataStatisticsBeanDaoConfig, this);
        submitAnsweredQuestionBeanDao = new SubmitAnsweredQuestionBeanDao(submitAnsweredQuestionBeanDaoConfig, this);
        submitFavoritesBeanDao = new SubmitFavoritesBeanDao(submitFavoritesBeanDaoConfig, this);
        submitNotesBeanDao = new SubmitNotesBeanDao(submitNotesBeanDaoConfig, this);
        videoCacheBeanDao = new VideoCacheBeanDao(videoCacheBeanDaoConfig, this);
        circleCategoryBeanDao = new CircleCategoryBeanDao(circleCategoryBeanDaoConfig, this);
        circleCategoryCollectBeanDao = new CircleCategoryCollectBeanDao(circleCategoryCollectBeanDaoConfig, this);
        circleCategoryLableBeanDao = new CircleCategoryLableBeanDao(circleCategoryLableBeanDaoConfig, this);
        circleSchoolBeanDao = new CircleSchoolBeanDao(circleSchoolBeanDaoConfig, this);
        circleTopicHistoryBeanDao = new CircleTopicHistoryBeanDao(circleTopicHistoryBeanDaoConfig, this);

        // Maps each entity class to its DAO so the base session's generic methods, given an entity
        // object, can find the DAO for its class. An entity class missing here cannot be handled
        // through those methods.
        registerDao(QuestionInfoBean.class, questionInfoBeanDao);
        registerDao(QuestionOptionBean.class, questionOptionBeanDao);
        registerDao(SectionBean.class, sectionBeanDao);
        registerDao(AnsweredQuestionBean.class, answeredQuestionBeanDao);
        registerDao(WrongBean.class, wrongBeanDao);
        registerDao(FavoritesBean.class, favoritesBeanDao);
        registerDao(NotesBean.class, notesBeanDao);
        registerDao(QuestionDataStatisticsBean.class, questionDataStatisticsBeanDao);
        registerDao(SubmitAnsweredQuestionBean.class, submitAnsweredQuestionBeanDao);
        registerDao(SubmitFavoritesBean.class, submitFavoritesBeanDao);
        registerDao(SubmitNotesBean.class, submitNotesBeanDao);
        registerDao(VideoCacheBean.class, videoCacheBeanDao);
        registerDao(CircleCategoryBean.class, circleCategoryBeanDao);
        registerDao(CircleCategoryCollectBean.class, circleCategoryCollectBeanDao);
        registerDao(CircleCategoryLableBean.class, circleCategoryLableBeanDao);
        registerDao(CircleSchoolBean.class, circleSchoolBeanDao);
        registerDao(CircleTopicHistoryBean.class, circleTopicHistoryBeanDao);
    }

    /**
     * Empties the entity caches, so later loads read from the database again.
     */
    public void clear() {
        // Only cached objects are dropped; the database rows are untouched. After this, a later
        // load creates new instances, and objects already handed out are no longer the ones the
        // cache returns.
        questionInfoBeanDaoConfig.getIdentityScope().clear();
        questionOptionBeanDaoConfig.getIdentityScope().clear();
        sectionBeanDaoConfig.getIdentityScope().clear();
        answeredQuestionBeanDaoConfig.getIdentityScope().clear();
        wrongBeanDaoConfig.getIdentityScope().clear();
        favoritesBeanDaoConfig.getIdentityScope().clear();
        notesBeanDaoConfig.getIdentityScope().clear();
        questionDataStatisticsBeanDaoConfig.getIdentityScope().clear();
        submitAnsweredQuestionBeanDaoConfig.getIdentityScope().clear();
        submitFavoritesBeanDaoConfig.getIdentityScope().clear();
        submitNotesBeanDaoConfig.getIdentityScope().clear();
        videoCacheBeanDaoConfig.getIdentityScope().clear();
        circleCategoryBeanDaoConfig.getIdentityScope().clear();
        circleCategoryCollectBeanDaoConfig.getIdentityScope().clear();
        circleCategoryLableBeanDaoConfig.getIdentityScope().clear();
        circleSchoolBeanDaoConfig.getIdentityScope().clear();
        circleTopicHistoryBeanDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the same DAO object for as long as this session lives, and a new session
     * from DaoMaster has different DAO objects.
     */
    public QuestionInfoBeanDao getQuestionInfoBeanDao() {
        return questionInfoBeanDao;
    }

    public QuestionOptionBeanDao getQuestionOptionBeanDao() {
        return questionOptionBeanDao;
    }

    public SectionBeanDao getSectionBeanDao() {
        return sectionBeanDao;
    }

    public AnsweredQuestionBeanDao getAnsweredQuestionBeanDao() {
        return answeredQuestionBeanDao;
    }

    public WrongBeanDao getWrongBeanDao() {
        return wrongBeanDao;
    }

    public FavoritesBeanDao getFavoritesBeanDao() {
        return favoritesBeanDao;
    }

    public NotesBeanDao getNotesBeanDao() {
        return notesBeanDao;
    }

    public QuestionDataStatisticsBeanDao getQuestionDataStatisticsBeanDao() {
        return questionDataStatisticsBeanDao;
    }

    public SubmitAnsweredQuestionBeanDao getSubmitAnsweredQuestionBeanDao() {
        return submitAnsweredQuestionBeanDao;
    }

    public SubmitFavoritesBeanDao getSubmitFavoritesBeanDao() {
        return submitFavoritesBeanDao;
    }

    public SubmitNotesBeanDao getSubmitNotesBeanDao() {
        return submitNotesBeanDao;
    }

    public VideoCacheBeanDao getVideoCacheBeanDao() {
        return videoCacheBeanDao;
    }

    public CircleCategoryBeanDao getCircleCategoryBeanDao() {
        return circleCategoryBeanDao;
    }

    public CircleCategoryCollectBeanDao getCircleCategoryCollectBeanDao() {
        return circleCategoryCollectBeanDao;
    }

    public CircleCategoryLableBeanDao getCircleCategoryLableBeanDao() {
        return circleCategoryLableBeanDao;
    }

    public CircleSchoolBeanDao getCircleSchoolBeanDao() {
        return circleSchoolBeanDao;
    }

    public CircleTopicHistoryBeanDao getCircleTopicHistoryBeanDao() {
        return circleTopicHistoryBeanDao;
    }

}
