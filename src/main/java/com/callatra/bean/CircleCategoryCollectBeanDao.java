/*
 * Maps CircleCategoryCollectBean to its SQLite table through greenDAO's AbstractDao, keyed by
 * CATE_ID, the third column, so key reads use cursor offset + 2 rather than offset + 0. Property
 * ordinals, CREATE TABLE column order, bind indexes (ordinal + 1) and cursor offsets must stay in
 * step when a column is added or moved.
 */
package com.callatra.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CIRCLE_CATEGORY_COLLECT_BEAN".
 */
public class CircleCategoryCollectBeanDao extends AbstractDao<CircleCategoryCollectBean, Long> {

    public static final String TABLENAME = "CIRCLE_CATEGORY_COLLECT_BEAN";

    /**
     * Properties of entity CircleCategoryCollectBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property User_id = new Property(0, Long.class, "user_id", false, "USER_ID");
        public final static Property Parent_cate = new Property(1, String.class, "parent_cate", false, "PARENT_CATE");
        /**
         * The only property whose primary-key flag is true, at ordinal 2 rather than 0.
         */
        public final static Property Cate_id = new Property(2, Long.class, "cate_id", true, "CATE_ID");
        public final static Property Today_topic_num = new Property(3, String.class, "today_topic_num", false, "TODAY_TOPIC_NUM");
    }

    public CircleCategoryCollectBeanDao(DaoConfig config) {
        super(config);
    }

    public CircleCategoryCollectBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CATE_ID as INTEGER PRIMARY KEY aliases the rowid, so a plain insert of a cate_id already
        // stored fails with a constraint error, while a null cate_id gets a fresh value; every
        // column here allows null.
        db.execSQL("CREATE TABLE " + constraint + "'CIRCLE_CATEGORY_COLLECT_BEAN' (" + //
                "'USER_ID' INTEGER," + // 0: user_id
                "'PARENT_CATE' TEXT," + // 1: parent_cate
                "'CATE_ID' INTEGER PRIMARY KEY," + // 2: cate_id
                "'TODAY_TOPIC_NUM' TEXT);"); // 3: today_topic_num
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CIRCLE_CATEGORY_COLLECT_BEAN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CircleCategoryCollectBean entity) {
        // Null fields below are skipped, so clearing first keeps a reused statement from carrying
        // the previous entity's values into this row.
        stmt.clearBindings();

        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(1, user_id);
        }

        String parent_cate = entity.getParent_cate();
        if (parent_cate != null) {
            stmt.bindString(2, parent_cate);
        }

        Long cate_id = entity.getCate_id();
        if (cate_id != null) {
            // Bound at index 3 because cate_id is ordinal 2; left unbound when null so the
            // database supplies the key.
            stmt.bindLong(3, cate_id);
        }

        String today_topic_num = entity.getToday_topic_num();
        if (today_topic_num != null) {
            stmt.bindString(4, today_topic_num);
        }
    }

    /** @inheritdoc */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The key sits in the third column, hence offset + 2; with offset 0 it is read from column
        // 2.
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }

    /** @inheritdoc */
    @Override
    protected CircleCategoryCollectBean readEntity(Cursor cursor, int offset) {
        // Reads the four columns in constructor order, mapping NULL to null for each, since no
        // column here is NOT NULL.
        CircleCategoryCollectBean entity = new CircleCategoryCollectBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // user_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // parent_cate
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // cate_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // today_topic_num
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, CircleCategoryCollectBean entity, int offset) {
        entity.setUser_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParent_cate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCate_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setToday_topic_num(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CircleCategoryCollectBean entity, long rowId) {
        // The row id is the CATE_ID value because of the rowid alias, so it goes into cate_id, not
        // user_id.
        entity.setCate_id(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    protected Long getKey(CircleCategoryCollectBean entity) {
        // A null entity gives a null key rather than throwing.
        if(entity != null) {
            return entity.getCate_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Lets stored rows be updated by their cate_id and entities be refilled through setters.
        return true;
    }

}
