/*
 * Maps NotesBean objects to and from the NOTES_BEAN SQLite table for greenDAO's AbstractDao, keyed
 * by the Long question_id. createTable and dropTable manage the schema, bindValues copies a bean's
 * fields into an insert or update statement, and readKey and the two readEntity methods rebuild
 * keys and beans from cursor rows. All of them rely on one column order, the ordinals in
 * Properties: ordinal n is statement parameter n + 1 and cursor column offset + n.
 * updateKeyAfterInsert and getKey keep question_id equal to the table's row id.
 */
package com.callatra.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "NOTES_BEAN".
 */
public class NotesBeanDao extends AbstractDao<NotesBean, Long> {

    public static final String TABLENAME = "NOTES_BEAN";

    /**
     * Properties of entity NotesBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; only
         * Question_id has the flag set, and the ordinals set each column's place in CREATE TABLE,
         * in the bind indices and in the cursor reads.
         */
        public final static Property Question_id = new Property(0, Long.class, "question_id", true, "QUESTION_ID");
        public final static Property Chapter_parent_id = new Property(1, String.class, "chapter_parent_id", false, "CHAPTER_PARENT_ID");
        public final static Property Chapter_id = new Property(2, String.class, "chapter_id", false, "CHAPTER_ID");
        public final static Property Year = new Property(3, String.class, "year", false, "YEAR");
        public final static Property Cate_num = new Property(4, Long.class, "cate_num", false, "CATE_NUM");
        public final static Property Year_num = new Property(5, Long.class, "year_num", false, "YEAR_NUM");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property Unit = new Property(7, String.class, "unit", false, "UNIT");
        public final static Property Question_type = new Property(8, String.class, "question_type", false, "QUESTION_TYPE");
    }

    public NotesBeanDao(DaoConfig config) {
        super(config);
    }

    public NotesBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // QUESTION_ID is INTEGER PRIMARY KEY, which makes it the SQLite row id, so an insert that
        // leaves it NULL gets a fresh id; no column is NOT NULL, matching the nullable wrapper
        // types in NotesBean.
        db.execSQL("CREATE TABLE " + constraint + "'NOTES_BEAN' (" + //
                "'QUESTION_ID' INTEGER PRIMARY KEY," + // 0: question_id
                "'CHAPTER_PARENT_ID' TEXT," + // 1: chapter_parent_id
                "'CHAPTER_ID' TEXT," + // 2: chapter_id
                "'YEAR' TEXT," + // 3: year
                "'CATE_NUM' INTEGER," + // 4: cate_num
                "'YEAR_NUM' INTEGER," + // 5: year_num
                "'CONTENT' TEXT," + // 6: content
                "'UNIT' TEXT," + // 7: unit
                "'QUESTION_TYPE' TEXT);"); // 8: question_type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NOTES_BEAN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, NotesBean entity) {
        // A statement is reused between rows, so old bindings are cleared first; a null field is
        // then simply left unbound and goes to SQLite as NULL instead of keeping the previous
        // row's value.
        stmt.clearBindings();

        Long question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindLong(1, question_id);
        }

        String chapter_parent_id = entity.getChapter_parent_id();
        if (chapter_parent_id != null) {
            stmt.bindString(2, chapter_parent_id);
        }

        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(3, chapter_id);
        }

        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(4, year);
        }

        Long cate_num = entity.getCate_num();
        if (cate_num != null) {
            stmt.bindLong(5, cate_num);
        }

        Long year_num = entity.getYear_num();
        if (year_num != null) {
            stmt.bindLong(6, year_num);
        }

        String content = entity.getContent();
        if (content != null) {
            // Parameters start at 1, so content, ordinal 6, binds at index 7.
            stmt.bindString(7, content);
        }

        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(8, unit);
        }

        String question_type = entity.getQuestion_type();
        if (question_type != null) {
            stmt.bindString(9, question_type);
        }
    }

    /** @inheritdoc */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The key is column offset + 0; a NULL there gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    protected NotesBean readEntity(Cursor cursor, int offset) {
        // offset is where this bean's columns start in the cursor row, so with offset 0 content is
        // read from column 6; each column is checked with isNull first so that a NULL arrives as
        // null in the bean.
        NotesBean entity = new NotesBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // question_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // chapter_parent_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chapter_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // year
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // cate_num
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // year_num
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // content
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // unit
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // question_type
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, NotesBean entity, int offset) {
        // Overwrites every field of an existing bean from the row, setting a field to null where
        // its column is NULL.
        entity.setQuestion_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChapter_parent_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChapter_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setYear(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCate_num(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setYear_num(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUnit(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setQuestion_type(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(NotesBean entity, long rowId) {
        // The row id SQLite assigned on insert becomes question_id, which is correct because
        // QUESTION_ID is that row id; the same value is returned as the key.
        entity.setQuestion_id(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    protected Long getKey(NotesBean entity) {
        if(entity != null) {
            return entity.getQuestion_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao it may change existing bean instances, as
        // updateKeyAfterInsert does when it sets question_id.
        return true;
    }

}
