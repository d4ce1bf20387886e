/*
 * Defines the greenDAO schema as one unit. Static helpers create or drop the table of every DAO
 * class listed, and the OpenHelper classes run those helpers when SQLiteOpenHelper creates or
 * upgrades a file. A DaoMaster instance wraps one open database, and its constructor registers the
 * same DAO classes to build the config map. The order of use is to open the database through a
 * helper, wrap it in a DaoMaster, and call newSession to get a DaoSession whose DAOs work on that
 * database.
 */
package com.callatra.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Schema of the question bank database and of each user's database: both files hold every table
 * below (ProjectApp opens them).
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper. When it is higher than the version stored in an existing file,
     * onUpgrade runs, and in DevOpenHelper that erases every table.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Each table appears in four places: here, in dropAllTables, in the DaoMaster constructor
        // and in DaoSession. Adding or removing a table means editing all four.
        QuestionInfoBeanDao.createTable(db, ifNotExists);
        QuestionOptionBeanDao.createTable(db, ifNotExists);
        SectionBeanDao.createTable(db, ifNotExists);
        AnsweredQuestionBeanDao.createTable(db, ifNotExists);
        WrongBeanDao.createTable(db, ifNotExists);
        FavoritesBeanDao.createTable(db, ifNotExists);
        NotesBeanDao.createTable(db, ifNotExists);
        QuestionDataStatisticsBeanDao.createTable(db, ifNotExists);
        SubmitAnsweredQuestionBeanDao.createTable(db, ifNotExists);
        SubmitFavoritesBeanDao.createTable(db, ifNotExists);
        SubmitNotesBeanDao.createTable(db, ifNotExists);
        VideoCacheBeanDao.createTable(db, ifNotExists);
        CircleCategoryBeanDao.createTable(db, ifNotExists);
        CircleCategoryCollectBeanDao.createTable(db, ifNotExists);
        CircleCategoryLableBeanDao.createTable(db, ifNotExists);
        CircleSchoolBeanDao.createTable(db, ifNotExists);
        CircleTopicHistoryBeanDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        QuestionInfoBeanDao.dropTable(db, ifExists);
        QuestionOptionBeanDao.dropTable(db, ifExists);
        SectionBeanDao.dropTable(db, ifExists);
        AnsweredQuestionBeanDao.dropTable(db, ifExists);
        WrongBeanDao.dropTable(db, ifExists);
        FavoritesBeanDao.dropTable(db, ifExists);
        NotesBeanDao.dropTable(db, ifExists);
        QuestionDataStatisticsBeanDao.dropTable(db, ifExists);
        SubmitAnsweredQuestionBeanDao.dropTable(db, ifExists);
        SubmitFavoritesBeanDao.dropTable(db, ifExists);
        SubmitNotesBeanDao.dropTable(db, ifExists);
        VideoCacheBeanDao.dropTable(db, ifExists);
        CircleCategoryBeanDao.dropTable(db, ifExists);
        CircleCategoryCollectBeanDao.dropTable(db, ifExists);
        CircleCategoryLableBeanDao.dropTable(db, ifExists);
        CircleSchoolBeanDao.dropTable(db, ifExists);
        CircleTopicHistoryBeanDao.dropTable(db, ifExists);
    }

    /**
     * Implements only onCreate and leaves onUpgrade abstract, so each concrete helper must choose
     * its own upgrade behaviour.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate runs only for a new database file, so the tables cannot exist yet and false
            // adds no IF NOT EXISTS clause.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS keeps a table missing from the old file from aborting the upgrade.
            // onCreate then rebuilds the schema empty, so every stored row is lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Each registerDaoClass adds one DaoConfig to daoConfigMap. DaoSession's constructor fetches a
     * config for each of its seventeen DAO classes from that map, so a class left out here makes
     * that fetch return null and its clone call throw.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(QuestionInfoBeanDao.class);
        registerDaoClass(QuestionOptionBeanDao.class);
        registerDaoClass(SectionBeanDao.class);
        registerDaoClass(AnsweredQuestionBeanDao.class);
        registerDaoClass(WrongBeanDao.class);
        registerDaoClass(FavoritesBeanDao.class);
        registerDaoClass(NotesBeanDao.class);
        registerDaoClass(QuestionDataStatisticsBeanDao.class);
        registerDaoClass(SubmitAnsweredQuestionBeanDao.class);
        registerDaoClass(SubmitFavoritesBeanDao.class);
        registerDaoClass(SubmitNotesBeanDao.class);
        registerDaoClass(VideoCacheBeanDao.class);
        registerDaoClass(CircleCategoryBeanDao.class);
        registerDaoClass(CircleCategoryCollectBeanDao.class);
        registerDaoClass(CircleCategoryLableBeanDao.class);
        registerDaoClass(CircleSchoolBeanDao.class);
        registerDaoClass(CircleTopicHistoryBeanDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope makes each DAO of the returned session keep one cached object per key, so
        // loading the same key twice gives the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick the cache kind; the type is applied to every DAO config of the new
        // session.
        return new DaoSession(db, type, daoConfigMap);
    }

}
