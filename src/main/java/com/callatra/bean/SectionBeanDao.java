/*
 * Maps SectionBean objects to the SECTION_BEAN table through greenDAO's AbstractDao, keyed by
 * chapter_id. createTable declares CHAPTER_ID as INTEGER PRIMARY KEY, which in SQLite is an alias
 * for the rowid. An insert with a null chapter_id therefore gets its id from the database, and
 * updateKeyAfterInsert copies that id back into the bean. bindValues, both readEntity methods and
 * Properties all rely on the same five-column order.
 */
package com.callatra.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SECTION_BEAN".
 */
public class SectionBeanDao extends AbstractDao<SectionBean, Long> {

    public static final String TABLENAME = "SECTION_BEAN";

    /**
     * Properties of entity SectionBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * true marks chapter_id as the primary-key property; the other four are plain columns.
         */
        public final static Property Chapter_id = new Property(0, Long.class, "chapter_id", true, "CHAPTER_ID");
        public final static Property Chapter_parent_id = new Property(1, String.class, "chapter_parent_id", false, "CHAPTER_PARENT_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Sort = new Property(3, Long.class, "sort", false, "SORT");
        public final static Property Question_type = new Property(4, String.class, "question_type", false, "QUESTION_TYPE");
    }

    public SectionBeanDao(DaoConfig config) {
        super(config);
    }

    public SectionBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'SECTION_BEAN' (" + //
                "'CHAPTER_ID' INTEGER PRIMARY KEY," + // 0: chapter_id
                "'CHAPTER_PARENT_ID' TEXT," + // 1: chapter_parent_id
                "'TITLE' TEXT," + // 2: title
                "'SORT' INTEGER," + // 3: sort
                "'QUESTION_TYPE' TEXT);"); // 4: question_type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SECTION_BEAN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SectionBean entity) {
        // Resets the statement first so a null field left unbound below is stored as NULL, not as
        // a value from the previous bind.
        stmt.clearBindings();

        Long chapter_id = entity.getChapter_id();
        // A null chapter_id leaves parameter 1 NULL, and SQLite then picks a rowid for the new
        // row.
        if (chapter_id != null) {
            stmt.bindLong(1, chapter_id);
        }

        String chapter_parent_id = entity.getChapter_parent_id();
        if (chapter_parent_id != null) {
            stmt.bindString(2, chapter_parent_id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        Long sort = entity.getSort();
        if (sort != null) {
            stmt.bindLong(4, sort);
        }

        String question_type = entity.getQuestion_type();
        if (question_type != null) {
            stmt.bindString(5, question_type);
        }
    }

    /** @inheritdoc */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Reads only column offset+0, the chapter_id; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    protected SectionBean readEntity(Cursor cursor, int offset) {
        // With offset 0, chapter_id, chapter_parent_id, title, sort and question_type come from
        // columns 0 to 4; chapter_id and sort are read as longs, and the rest as strings.
        SectionBean entity = new SectionBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // chapter_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // chapter_parent_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // sort
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // question_type
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, SectionBean entity, int offset) {
        // Overwrites all five fields of the given object, so a NULL column clears the matching
        // field.
        entity.setChapter_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChapter_parent_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSort(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setQuestion_type(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SectionBean entity, long rowId) {
        // Example: inserting a bean whose chapter_id is null into a table whose largest id is 40
        // normally yields rowId 41, which is stored back here. If chapter_id was already set, say
        // to 305, rowId is that same 305.
        entity.setChapter_id(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    protected Long getKey(SectionBean entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getChapter_id();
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
