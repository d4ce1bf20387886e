/*
 * Maps SubmitAnsweredQuestionBean objects to the SUBMIT_ANSWERED_QUESTION_BEAN table through
 * greenDAO's AbstractDao. question_id is the INTEGER PRIMARY KEY, and answer and is_right are
 * text. Because the key is the question id, a second row with the same question_id would violate
 * the PRIMARY KEY constraint. The Properties ordinals, CREATE TABLE column order, bind indexes and
 * cursor indexes all follow the order question_id, answer, is_right.
 */
package com.callatra.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SUBMIT_ANSWERED_QUESTION_BEAN".
 */
public class SubmitAnsweredQuestionBeanDao extends AbstractDao<SubmitAnsweredQuestionBean, Long> {

    public static final String TABLENAME = "SUBMIT_ANSWERED_QUESTION_BEAN";

    /**
     * Properties of entity SubmitAnsweredQuestionBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * true marks question_id as the key property, so lookups by key use this column.
         */
        public final static Property Question_id = new Property(0, Long.class, "question_id", true, "QUESTION_ID");
        public final static Property Answer = new Property(1, String.class, "answer", false, "ANSWER");
        public final static Property Is_right = new Property(2, String.class, "is_right", false, "IS_RIGHT");
    }

    public SubmitAnsweredQuestionBeanDao(DaoConfig config) {
        super(config);
    }

    public SubmitAnsweredQuestionBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'SUBMIT_ANSWERED_QUESTION_BEAN' (" + //
                "'QUESTION_ID' INTEGER PRIMARY KEY," + // 0: question_id
                "'ANSWER' TEXT," + // 1: answer
                "'IS_RIGHT' TEXT);"); // 2: is_right
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SUBMIT_ANSWERED_QUESTION_BEAN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SubmitAnsweredQuestionBean entity) {
        // Clearing first makes each skipped null field bind as NULL instead of a value left from
        // an earlier entity.
        stmt.clearBindings();

        Long question_id = entity.getQuestion_id();
        // A null question_id lets SQLite assign a rowid, which updateKeyAfterInsert then stores in
        // the bean.
        if (question_id != null) {
            stmt.bindLong(1, question_id);
        }

        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(2, answer);
        }

        String is_right = entity.getIs_right();
        if (is_right != null) {
            stmt.bindString(3, is_right);
        }
    }

    /** @inheritdoc */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    protected SubmitAnsweredQuestionBean readEntity(Cursor cursor, int offset) {
        // offset is the first column of this entity; with offset 0, question_id, answer and
        // is_right are columns 0, 1 and 2, and each NULL becomes null in the bean.
        SubmitAnsweredQuestionBean entity = new SubmitAnsweredQuestionBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // question_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // answer
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // is_right
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, SubmitAnsweredQuestionBean entity, int offset) {
        entity.setQuestion_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAnswer(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIs_right(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SubmitAnsweredQuestionBean entity, long rowId) {
        // For an id supplied by the caller, rowId equals that id, because an INTEGER PRIMARY KEY
        // is the rowid; for a null id it is the value SQLite chose.
        entity.setQuestion_id(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    protected Long getKey(SubmitAnsweredQuestionBean entity) {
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
