/*
 * Maps SubmitNotesBean objects to the SUBMIT_NOTES_BEAN table through greenDAO's AbstractDao, with
 * question_id as the INTEGER PRIMARY KEY and content as text. A question therefore has at most one
 * note row. A null question_id on insert gets a rowid from SQLite, which updateKeyAfterInsert
 * writes back into the bean. Columns, Properties ordinals, bind indexes and cursor indexes share
 * the order question_id, content.
 */
package com.callatra.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SUBMIT_NOTES_BEAN".
 */
public class SubmitNotesBeanDao extends AbstractDao<SubmitNotesBean, Long> {

    public static final String TABLENAME = "SUBMIT_NOTES_BEAN";

    /**
     * Properties of entity SubmitNotesBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Question_id = new Property(0, Long.class, "question_id", true, "QUESTION_ID");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
    }

    public SubmitNotesBeanDao(DaoConfig config) {
        super(config);
    }

    public SubmitNotesBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CONTENT has no NOT NULL rule, so a note with null content is stored as NULL and read
        // back as null.
        db.execSQL("CREATE TABLE " + constraint + "'SUBMIT_NOTES_BEAN' (" + //
                "'QUESTION_ID' INTEGER PRIMARY KEY," + // 0: question_id
                "'CONTENT' TEXT);"); // 1: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SUBMIT_NOTES_BEAN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SubmitNotesBean entity) {
        // Resets bindings so a null content or id is written as NULL, not as the value bound for
        // the previous note.
        stmt.clearBindings();

        Long question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindLong(1, question_id);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
    }

    /** @inheritdoc */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Only the key column is read, giving the question id, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    protected SubmitNotesBean readEntity(Cursor cursor, int offset) {
        // With offset 0, question_id is column 0 and content is column 1; a higher offset shifts
        // both.
        SubmitNotesBean entity = new SubmitNotesBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // question_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // content
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, SubmitNotesBean entity, int offset) {
        entity.setQuestion_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SubmitNotesBean entity, long rowId) {
        // Writes the new rowid into the bean; for a supplied id this is the same number, and for a
        // null id it is the value SQLite chose.
        entity.setQuestion_id(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    protected Long getKey(SubmitNotesBean entity) {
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
