/*
 * Maps QuestionDataStatisticsBean objects to and from the QUESTION_DATA_STATISTICS_BEAN table for
 * greenDAO, keyed by question_id. createTable and dropTable manage the schema, bindValues writes a
 * bean into a statement, and readEntity rebuilds one from a cursor row. All of them use the
 * ordinals in Properties as the column order. The key and year_num are nullable and checked for
 * null, while the five counters are primitives and are bound and read directly.
 */
package com.callatra.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "QUESTION_DATA_STATISTICS_BEAN".
 */
public class QuestionDataStatisticsBeanDao extends AbstractDao<QuestionDataStatisticsBean, Long> {

    public static final String TABLENAME = "QUESTION_DATA_STATISTICS_BEAN";

    /**
     * Properties of entity QuestionDataStatisticsBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Question_id = new Property(0, Long.class, "question_id", true, "QUESTION_ID");
        public final static Property Comment_count = new Property(1, int.class, "comment_count", false, "COMMENT_COUNT");
        public final static Property All_right_count = new Property(2, int.class, "all_right_count", false, "ALL_RIGHT_COUNT");
        public final static Property All_wrong_count = new Property(3, int.class, "all_wrong_count", false, "ALL_WRONG_COUNT");
        public final static Property Right_count = new Property(4, int.class, "right_count", false, "RIGHT_COUNT");
        public final static Property Wrong_count = new Property(5, int.class, "wrong_count", false, "WRONG_COUNT");
        public final static Property Year_num = new Property(6, Long.class, "year_num", false, "YEAR_NUM");
    }

    public QuestionDataStatisticsBeanDao(DaoConfig config) {
        super(config);
    }

    public QuestionDataStatisticsBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // bindValues always binds all five counters, which keeps the NOT NULL counter columns
        // satisfied; QUESTION_ID as INTEGER PRIMARY KEY is the SQLite row id, so a NULL key on
        // insert gets a new id.
        db.execSQL("CREATE TABLE " + constraint + "'QUESTION_DATA_STATISTICS_BEAN' (" + //
                "'QUESTION_ID' INTEGER PRIMARY KEY," + // 0: question_id
                "'COMMENT_COUNT' INTEGER NOT NULL," + // 1: comment_count
                "'ALL_RIGHT_COUNT' INTEGER NOT NULL," + // 2: all_right_count
                "'ALL_WRONG_COUNT' INTEGER NOT NULL," + // 3: all_wrong_count
                "'RIGHT_COUNT' INTEGER NOT NULL," + // 4: right_count
                "'WRONG_COUNT' INTEGER NOT NULL," + // 5: wrong_count
                "'YEAR_NUM' INTEGER);"); // 6: year_num
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'QUESTION_DATA_STATISTICS_BEAN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, QuestionDataStatisticsBean entity) {
        // Clearing first means an unset key or year_num goes in as NULL rather than as a previous
        // row's value.
        stmt.clearBindings();

        Long question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindLong(1, question_id);
        }
        // The int counters are widened by bindLong; the parameter index is ordinal + 1, so
        // comment_count (ordinal 1) binds at 2 and wrong_count (ordinal 5) at 6.
        stmt.bindLong(2, entity.getComment_count());
        stmt.bindLong(3, entity.getAll_right_count());
        stmt.bindLong(4, entity.getAll_wrong_count());
        stmt.bindLong(5, entity.getRight_count());
        stmt.bindLong(6, entity.getWrong_count());

        Long year_num = entity.getYear_num();
        if (year_num != null) {
            stmt.bindLong(7, year_num);
        }
    }

    /** @inheritdoc */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    protected QuestionDataStatisticsBean readEntity(Cursor cursor, int offset) {
        // The bean has only a no-argument constructor, so a row is read by creating an empty
        // instance and filling it through the in-place readEntity below.
        QuestionDataStatisticsBean entity = new QuestionDataStatisticsBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, QuestionDataStatisticsBean entity, int offset) {
        entity.setQuestion_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // No isNull check for the counters: their columns are NOT NULL, and an int setter could
        // not hold a null anyway.
        entity.setComment_count(cursor.getInt(offset + 1));
        entity.setAll_right_count(cursor.getInt(offset + 2));
        entity.setAll_wrong_count(cursor.getInt(offset + 3));
        entity.setRight_count(cursor.getInt(offset + 4));
        entity.setWrong_count(cursor.getInt(offset + 5));
        entity.setYear_num(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(QuestionDataStatisticsBean entity, long rowId) {
        // Copies the row id SQLite assigned into question_id, since that column is the row id, and
        // returns it as the new key.
        entity.setQuestion_id(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    protected Long getKey(QuestionDataStatisticsBean entity) {
        // A null bean gives a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getQuestion_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
