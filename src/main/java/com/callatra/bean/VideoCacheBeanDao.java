/*
 * Maps VideoCacheBean objects to rows of the VIDEO_CACHE_BEAN table through greenDAO's
 * AbstractDao. The base class calls bindValues to write an entity into an insert or update
 * statement. It calls readKey and the two readEntity methods to turn cursor rows back into
 * entities. After an insert it calls updateKeyAfterInsert so the entity learns its new key. The
 * Properties ordinals, the column list in createTable, the bind indexes and the cursor offsets all
 * follow one column order. If one of them changes, the others must change with it.
 */
package com.callatra.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "VIDEO_CACHE_BEAN".
 */
public class VideoCacheBeanDao extends AbstractDao<VideoCacheBean, Long> {

    /**
     * This name must match the literal table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "VIDEO_CACHE_BEAN";

    /**
     * Properties of entity VideoCacheBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the cursor column offset used in readEntity, and the bind index in
         * bindValues is that ordinal plus one. The true flag marks media_id as the primary key,
         * and greenDAO uses it for load and delete by key.
         */
        public final static Property Media_id = new Property(0, Long.class, "media_id", true, "MEDIA_ID");
        public final static Property Parent_chapter_id = new Property(1, String.class, "parent_chapter_id", false, "PARENT_CHAPTER_ID");
        public final static Property Chapter_id = new Property(2, String.class, "chapter_id", false, "CHAPTER_ID");
        public final static Property Parent_chapter_name = new Property(3, String.class, "parent_chapter_name", false, "PARENT_CHAPTER_NAME");
        public final static Property Chapter_name = new Property(4, String.class, "chapter_name", false, "CHAPTER_NAME");
        public final static Property Media_url = new Property(5, String.class, "media_url", false, "MEDIA_URL");
        public final static Property S_num = new Property(6, String.class, "s_num", false, "S_NUM");
        public final static Property Current_progress = new Property(7, String.class, "current_progress", false, "CURRENT_PROGRESS");
        public final static Property Is_done = new Property(8, String.class, "is_done", false, "IS_DONE");
        public final static Property Is_selected = new Property(9, String.class, "is_selected", false, "IS_SELECTED");
        public final static Property Download_state = new Property(10, String.class, "download_state", false, "DOWNLOAD_STATE");
        public final static Property Download_speed = new Property(11, String.class, "download_speed", false, "DOWNLOAD_SPEED");
    }

    /**
     * Builds a DAO with no session, so it works only with the table named in its config.
     */
    public VideoCacheBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Builds a DAO that belongs to a session, as the session's generated setup usually does.
     */
    public VideoCacheBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With IF NOT EXISTS, calling this on a database that already has the table does nothing.
        // Without it, SQLite throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All columns except MEDIA_ID are TEXT, so progress, state and speed come back as strings.
        // Declaring MEDIA_ID as INTEGER PRIMARY KEY makes it the SQLite rowid, so inserting a null
        // id lets SQLite choose one.
        db.execSQL("CREATE TABLE " + constraint + "'VIDEO_CACHE_BEAN' (" + //
                "'MEDIA_ID' INTEGER PRIMARY KEY," + // 0: media_id
                "'PARENT_CHAPTER_ID' TEXT," + // 1: parent_chapter_id
                "'CHAPTER_ID' TEXT," + // 2: chapter_id
                "'PARENT_CHAPTER_NAME' TEXT," + // 3: parent_chapter_name
                "'CHAPTER_NAME' TEXT," + // 4: chapter_name
                "'MEDIA_URL' TEXT," + // 5: media_url
                "'S_NUM' TEXT," + // 6: s_num
                "'CURRENT_PROGRESS' TEXT," + // 7: current_progress
                "'IS_DONE' TEXT," + // 8: is_done
                "'IS_SELECTED' TEXT," + // 9: is_selected
                "'DOWNLOAD_STATE' TEXT," + // 10: download_state
                "'DOWNLOAD_SPEED' TEXT);"); // 11: download_speed
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'VIDEO_CACHE_BEAN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, VideoCacheBean entity) {
        // The base DAO reuses the compiled statement. A null field below is skipped, not bound, so
        // this clear makes it NULL. Without it, the previous entity's value would stay bound.
        stmt.clearBindings();

        // Bind positions are 1-based. Column 0 (media_id) binds at 1, and download_speed at column
        // 11 binds at 12.
        Long media_id = entity.getMedia_id();
        if (media_id != null) {
            stmt.bindLong(1, media_id);
        }

        String parent_chapter_id = entity.getParent_chapter_id();
        if (parent_chapter_id != null) {
            stmt.bindString(2, parent_chapter_id);
        }

        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(3, chapter_id);
        }

        String parent_chapter_name = entity.getParent_chapter_name();
        if (parent_chapter_name != null) {
            stmt.bindString(4, parent_chapter_name);
        }

        String chapter_name = entity.getChapter_name();
        if (chapter_name != null) {
            stmt.bindString(5, chapter_name);
        }

        String media_url = entity.getMedia_url();
        if (media_url != null) {
            stmt.bindString(6, media_url);
        }

        String s_num = entity.getS_num();
        if (s_num != null) {
            stmt.bindString(7, s_num);
        }

        String current_progress = entity.getCurrent_progress();
        if (current_progress != null) {
            stmt.bindString(8, current_progress);
        }

        String is_done = entity.getIs_done();
        if (is_done != null) {
            stmt.bindString(9, is_done);
        }

        String is_selected = entity.getIs_selected();
        if (is_selected != null) {
            stmt.bindString(10, is_selected);
        }

        String download_state = entity.getDownload_state();
        if (download_state != null) {
            stmt.bindString(11, download_state);
        }

        String download_speed = entity.getDownload_speed();
        if (download_speed != null) {
            stmt.bindString(12, download_speed);
        }
    }

    /** @inheritdoc */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read from a cursor whose entity columns do not start at 0.
        // For example, with offset 5 the key comes from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    protected VideoCacheBean readEntity(Cursor cursor, int offset) {
        // The constructor arguments must follow the column order. A NULL column becomes null
        // instead of 0 or an empty string.
        VideoCacheBean entity = new VideoCacheBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // media_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // parent_chapter_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chapter_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // parent_chapter_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // chapter_name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // media_url
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // s_num
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // current_progress
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // is_done
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // is_selected
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // download_state
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // download_speed
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, VideoCacheBean entity, int offset) {
        // Refills an existing entity in place. A NULL column overwrites the old value with null,
        // so no stale field survives the reload.
        entity.setMedia_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParent_chapter_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChapter_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setParent_chapter_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChapter_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMedia_url(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setS_num(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCurrent_progress(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIs_done(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIs_selected(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDownload_state(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDownload_speed(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(VideoCacheBean entity, long rowId) {
        // Because MEDIA_ID is the rowid alias, the row id returned by the insert is the key. If a
        // bean is inserted with a null id and SQLite returns 7, the bean's media_id becomes 7.
        entity.setMedia_id(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    protected Long getKey(VideoCacheBean entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getMedia_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true declares the entities mutable, which both the refilling readEntity and
        // updateKeyAfterInsert need, since both call setters.
        return true;
    }

}
