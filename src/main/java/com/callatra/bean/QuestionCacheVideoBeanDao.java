/*
 * Maps QuestionCacheVideoBean objects to the QUESTION_CACHE_VIDEO_BEAN SQLite table on top of the
 * greenDAO AbstractDao, keyed by MEDIA_ID. createTable and dropTable manage the schema. On writes
 * the base class calls bindValues to fill a prepared statement from the entity's getters and then
 * updateKeyAfterInsert with the new rowid; on reads it calls readKey and one of the two readEntity
 * methods to rebuild or refill an entity from a cursor. All of them depend on one shared order of
 * fourteen columns, repeated in the Properties ordinals, the CREATE TABLE text, the 1-based bind
 * indexes and the 0-based cursor offsets.
 */
package com.callatra.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class QuestionCacheVideoBeanDao extends AbstractDao<QuestionCacheVideoBean, Long> {

    /**
     * Table name for queries; the CREATE and DROP statements below also write it out literally, so
     * a rename must change all three places.
     */
    public static final String TABLENAME = "QUESTION_CACHE_VIDEO_BEAN";

    /**
     * Properties of entity QuestionCacheVideoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Column descriptors for query building; the first argument is the column position, the
         * true flag marks MEDIA_ID as the only primary key, and Is_select is typed Boolean though
         * SQLite stores it as an INTEGER.
         */
        public final static Property Media_id = new Property(0, Long.class, "media_id", true, "MEDIA_ID");
        public final static Property Title_content = new Property(1, String.class, "title_content", false, "TITLE_CONTENT");
        public final static Property Subject_id = new Property(2, String.class, "subject_id", false, "SUBJECT_ID");
        public final static Property Media_url = new Property(3, String.class, "media_url", false, "MEDIA_URL");
        public final static Property S_num = new Property(4, String.class, "s_num", false, "S_NUM");
        public final static Property Deadline_time = new Property(5, String.class, "deadline_time", false, "DEADLINE_TIME");
        public final static Property Local_address = new Property(6, String.class, "local_address", false, "LOCAL_ADDRESS");
        public final static Property Download_size = new Property(7, Long.class, "download_size", false, "DOWNLOAD_SIZE");
        public final static Property Media_pian_size = new Property(8, Long.class, "media_pian_size", false, "MEDIA_PIAN_SIZE");
        public final static Property Media_toal_size = new Property(9, Long.class, "media_toal_size", false, "MEDIA_TOAL_SIZE");
        public final static Property Download_state = new Property(10, String.class, "download_state", false, "DOWNLOAD_STATE");
        public final static Property Service_id = new Property(11, String.class, "service_id", false, "SERVICE_ID");
        public final static Property Goods_id = new Property(12, String.class, "goods_id", false, "GOODS_ID");
        public final static Property Is_select = new Property(13, Boolean.class, "is_select", false, "IS_SELECT");

    }

    public QuestionCacheVideoBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Constructor used when the DAO belongs to a session, which is passed on to the base class.
     */
    public QuestionCacheVideoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MEDIA_ID is INTEGER PRIMARY KEY, which SQLite makes an alias of the rowid, so inserting
        // a NULL key assigns a fresh one; IS_SELECT is an INTEGER because SQLite has no boolean
        // type.
        db.execSQL("CREATE TABLE " + constraint + "'QUESTION_CACHE_VIDEO_BEAN' (" + //
                "'MEDIA_ID' INTEGER PRIMARY KEY ," + // 0: Media_id
                "'TITLE_CONTENT' TEXT," + // 1: Title_content
                "'SUBJECT_ID' TEXT," + // 2: Subject_id
                "'MEDIA_URL' TEXT," + // 3: Media_url
                "'S_NUM' TEXT," + // 4: S_num
                "'DEADLINE_TIME' TEXT," + // 5: Deadline_time
                "'LOCAL_ADDRESS' TEXT," + // 6: Local_address
                "'DOWNLOAD_SIZE' INTEGER," + // 7: Download_size
                "'MEDIA_PIAN_SIZE' INTEGER," + // 8: Media_pian_size
                "'MEDIA_TOAL_SIZE' INTEGER," + // 9: Media_toal_size
                "'DOWNLOAD_STATE' TEXT," + // 10: Download_state
                "'SERVICE_ID' TEXT," + // 11: Service_id
                "'GOODS_ID' TEXT," + // 12: Goods_id
                "'IS_SELECT' INTEGER);"); //13: Is_select
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw; with true
        // it does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'QUESTION_CACHE_VIDEO_BEAN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, QuestionCacheVideoBean entity) {
        // Clears all 14 parameters to NULL first, so each null field skipped below is stored as
        // NULL instead of a value left from an entity bound earlier on the same statement.
        stmt.clearBindings();

        // Bind indexes are 1-based, one higher than the Property ordinal: Media_id at ordinal 0
        // goes to index 1, Is_select at ordinal 13 goes to index 14.
        Long Media_id = entity.getMedia_id();
        if (Media_id != null) {
            stmt.bindLong(1, Media_id);
        }

        String Title_content = entity.getTitle_content();
        if (Title_content != null) {
            stmt.bindString(2, Title_content);
        }

        String Subject_id = entity.getSubject_id();
        if (Subject_id != null) {
            stmt.bindString(3, Subject_id);
        }

        String Media_url = entity.getMedia_url();
        if (Media_url != null) {
            stmt.bindString(4, Media_url);
        }

        String S_num = entity.getS_num();
        if (S_num != null) {
            stmt.bindString(5, S_num);
        }

        String Deadline_time = entity.getDeadline_time();
        if (Deadline_time != null) {
            stmt.bindString(6, Deadline_time);
        }

        String Local_address = entity.getLocal_address();
        if (Local_address != null) {
            stmt.bindString(7, Local_address);
        }

        Long Download_size = entity.getDownload_size();
        if (Download_size != null) {
            stmt.bindLong(8, Download_size);
        }

        Long Media_pian_size = entity.getMedia_pian_size();
        if (Media_pian_size != null) {
            stmt.bindLong(9, Media_pian_size);
        }

        Long Media_toal_size = entity.getMedia_toal_size();
        if (Media_toal_size != null) {
            stmt.bindLong(10, Media_toal_size);
        }

        String Download_state = entity.getDownload_state();
        if (Download_state != null) {
            stmt.bindString(11, Download_state);
        }

        String Service_id = entity.getService_id();
        if (Service_id != null) {
            stmt.bindString(12, Service_id);
        }

        String Goods_id = entity.getGoods_id();
        if (Goods_id != null) {
            stmt.bindString(13, Goods_id);
        }

        java.lang.Boolean Is_select = entity.getIs_select();
        if (Is_select != null) {
            // Stored as 1 for true and 0 for false; readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(14, Is_select ? 1L : 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the start of the entity's block; a NULL there gives a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Long getKey(QuestionCacheVideoBean entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getMedia_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // True lets the base class write values into existing instances, as updateKeyAfterInsert
        // and the three-argument readEntity do.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public QuestionCacheVideoBean readEntity(Cursor cursor, int offset) {
        // Column offset+k feeds constructor argument k, so with offset 0 MEDIA_ID comes from
        // column 0 and IS_SELECT from column 13, and each NULL column becomes a null field. For
        // IS_SELECT, a stored 1 gives getShort 1, and 1 != 0 yields true; a stored 0 yields false.
        QuestionCacheVideoBean entity = new QuestionCacheVideoBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Media_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Title_content
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Subject_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Media_url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // S_num
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Deadline_time
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Local_address
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // Download_size
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // Media_pian_size
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // Media_toal_size
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // Download_state
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // Service_id
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // Goods_id
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0 // Is_select
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, QuestionCacheVideoBean entity, int offset) {
        // Refills an existing instance instead of creating one; every field is overwritten, and a
        // NULL column sets the field to null rather than keeping its old value.
        entity.setMedia_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle_content(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSubject_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMedia_url(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setS_num(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDeadline_time(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLocal_address(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDownload_size(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setMedia_pian_size(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setMedia_toal_size(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setDownload_state(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setService_id(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setGoods_id(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIs_select(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(QuestionCacheVideoBean entity, long rowId) {
        // Writes the rowid SQLite returned into media_id and hands it back as the key; because
        // MEDIA_ID aliases the rowid, this equals the stored key, including when the entity was
        // inserted with a null id.
        entity.setMedia_id(rowId);
        return rowId;
    }
}
