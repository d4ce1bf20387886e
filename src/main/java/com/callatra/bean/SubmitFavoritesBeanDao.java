/*
 * Maps SubmitFavoritesBean objects, which carry only a question id, to the one-column
 * SUBMIT_FAVORITES_BEAN table through greenDAO's AbstractDao. That column is the INTEGER PRIMARY
 * KEY, so a question id can appear at most once, and a row holds nothing beyond its key.
 */
package com.callatra.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SUBMIT_FAVORITES_BEAN".
 */
public class SubmitFavoritesBeanDao extends AbstractDao<SubmitFavoritesBean, Long> {

    public static final String TABLENAME = "SUBMIT_FAVORITES_BEAN";

    /**
     * Properties of entity SubmitFavoritesBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Question_id = new Property(0, Long.class, "question_id", true, "QUESTION_ID");
    }

    public SubmitFavoritesBeanDao(DaoConfig config) {
        super(config);
    }

    public SubmitFavoritesBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The only column is the key, so a row's whole content is the question id; in SQLite this
        // column is also the rowid.
        db.execSQL("CREATE TABLE " + constraint + "'SUBMIT_FAVORITES_BEAN' (" + //
                "'QUESTION_ID' INTEGER PRIMARY KEY);"); // 0: question_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SUBMIT_FAVORITES_BEAN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SubmitFavoritesBean entity) {
        // Clearing matters even with one parameter: a null question_id is skipped, and without the
        // reset the id bound for a previous entity would be reused.
        stmt.clearBindings();

        Long question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindLong(1, question_id);
        }
    }

    /** @inheritdoc */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    protected SubmitFavoritesBean readEntity(Cursor cursor, int offset) {
        // Reads the single column at offset; with offset 4, the id comes from column 4.
        SubmitFavoritesBean entity = new SubmitFavoritesBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // question_id
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, SubmitFavoritesBean entity, int offset) {
        entity.setQuestion_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SubmitFavoritesBean entity, long rowId) {
        // Example: inserting question 57 gives rowId 57, because the key is the rowid; a null id
        // receives the rowid SQLite picked.
        entity.setQuestion_id(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    protected Long getKey(SubmitFavoritesBean entity) {
        // A null entity returns null rather than throwing.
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
