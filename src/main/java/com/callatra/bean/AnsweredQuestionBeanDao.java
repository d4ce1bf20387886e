/*
 * Maps AnsweredQuestionBean to the ANSWERED_QUESTION_BEAN SQLite table for greenDAO. Properties
 * lists twelve columns with their ordinal, Java type and column name. createTable declares them in
 * that order, bindValues fills statement parameters 1 to 12 from the getters, and both readEntity
 * methods read cursor columns offset+0 to offset+11. That shared order is the rule to keep: moving
 * one column in any of these places without the others shifts values into the wrong fields.
 * question_id is the INTEGER PRIMARY KEY, so the question id and the SQLite row id are one value.
 */
package com.callatra.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ANSWERED_QUESTION_BEAN".
 */
public class AnsweredQuestionBeanDao extends AbstractDao<AnsweredQuestionBean, Long> {

    public static final String TABLENAME = "ANSWERED_QUESTION_BEAN";

    /**
     * Properties of entity AnsweredQuestionBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * true marks the primary key. Ordinal 0 is cursor offset+0 and bind parameter 1.
         */
        public final static Property Question_id = new Property(0, Long.class, "question_id", true, "QUESTION_ID");
        public final static Property Answer = new Property(1, String.class, "answer", false, "ANSWER");
        public final static Property Chapter_parent_id = new Property(2, String.class, "chapter_parent_id", false, "CHAPTER_PARENT_ID");
        public final static Property Chapter_id = new Property(3, String.class, "chapter_id", false, "CHAPTER_ID");
        public final static Property Is_right = new Property(4, String.class, "is_right", false, "IS_RIGHT");
        public final static Property Right_answer = new Property(5, String.class, "right_answer", false, "RIGHT_ANSWER");
        public final static Property Number = new Property(6, String.class, "number", false, "NUMBER");
        public final static Property Unit = new Property(7, String.class, "unit", false, "UNIT");
        public final static Property Year = new Property(8, String.class, "year", false, "YEAR");
        /**
         * Declared as Long.class, so it is created as INTEGER, bound with bindLong and read with
         * getLong.
         */
        public final static Property Number_number = new Property(9, Long.class, "number_number", false, "NUMBER_NUMBER");
        public final static Property Subject_name = new Property(10, String.class, "subject_name", false, "SUBJECT_NAME");
        public final static Property Question_type = new Property(11, String.class, "question_type", false, "QUESTION_TYPE");
    }

    public AnsweredQuestionBeanDao(DaoConfig config) {
        super(config);
    }

    public AnsweredQuestionBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists, the call does nothing on an existing table; without it, SQLite raises
        // an error when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column aliases the row id, so a row inserted without an id is
        // assigned one.
        db.execSQL("CREATE TABLE " + constraint + "'ANSWERED_QUESTION_BEAN' (" + //
                "'QUESTION_ID' INTEGER PRIMARY KEY," + // 0: question_id
                "'ANSWER' TEXT," + // 1: answer
                "'CHAPTER_PARENT_ID' TEXT," + // 2: chapter_parent_id
                "'CHAPTER_ID' TEXT," + // 3: chapter_id
                "'IS_RIGHT' TEXT," + // 4: is_right
                "'RIGHT_ANSWER' TEXT," + // 5: right_answer
                "'NUMBER' TEXT," + // 6: number
                "'UNIT' TEXT," + // 7: unit
                "'YEAR' TEXT," + // 8: year
                "'NUMBER_NUMBER' INTEGER," + // 9: number_number
                "'SUBJECT_NAME' TEXT," + // 10: subject_name
                "'QUESTION_TYPE' TEXT);"); // 11: question_type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ANSWERED_QUESTION_BEAN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AnsweredQuestionBean entity) {
        // Bindings are cleared first so that a field skipped below for being null binds as NULL
        // instead of keeping an earlier entity's value.
        stmt.clearBindings();

        Long question_id = entity.getQuestion_id();
        if (question_id != null) {
            // Bind parameters are 1-based, so ordinal 0 goes to parameter 1. A null id stays
            // unbound, and SQLite assigns the next row id.
            stmt.bindLong(1, question_id);
        }

        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(2, answer);
        }

        String chapter_parent_id = entity.getChapter_parent_id();
        if (chapter_parent_id != null) {
            stmt.bindString(3, chapter_parent_id);
        }

        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(4, chapter_id);
        }

        String is_right = entity.getIs_right();
        if (is_right != null) {
            stmt.bindString(5, is_right);
        }

        String right_answer = entity.getRight_answer();
        if (right_answer != null) {
            stmt.bindString(6, right_answer);
        }

        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(7, number);
        }

        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(8, unit);
        }

        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(9, year);
        }

        Long number_number = entity.getNumber_number();
        if (number_number != null) {
            // Ordinal 9 is bound at parameter 10, with the same one-step shift as every other
            // column.
            stmt.bindLong(10, number_number);
        }

        String subject_name = entity.getSubject_name();
        if (subject_name != null) {
            stmt.bindString(11, subject_name);
        }

        String question_type = entity.getQuestion_type();
        if (question_type != null) {
            stmt.bindString(12, question_type);
        }
    }

    /** @inheritdoc */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // isNull is checked first, so a NULL key comes back as null rather than as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    protected AnsweredQuestionBean readEntity(Cursor cursor, int offset) {
        // offset lets the entity's columns start partway into a row. With offset 0, columns 0 to
        // 11 are read in constructor order.
        AnsweredQuestionBean entity = new AnsweredQuestionBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // question_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // answer
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chapter_parent_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chapter_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // is_right
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // right_answer
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // number
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // unit
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // year
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // number_number
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // subject_name
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // question_type
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, AnsweredQuestionBean entity, int offset) {
        // Overwrites every field of an existing bean in place with the same column mapping,
        // setting null where the column is NULL.
        entity.setQuestion_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAnswer(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChapter_parent_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChapter_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIs_right(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRight_answer(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNumber(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUnit(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setYear(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNumber_number(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setSubject_name(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setQuestion_type(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AnsweredQuestionBean entity, long rowId) {
        // The row id returned by the insert becomes question_id. Inserting a bean whose id is null
        // and getting row id 7 leaves the bean holding 7.
        entity.setQuestion_id(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    protected Long getKey(AnsweredQuestionBean entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getQuestion_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // true allows existing rows to be updated by key.
        return true;
    }

}
