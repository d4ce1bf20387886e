/*
 * Maps CircleCategoryBean to an SQLite table through greenDAO's AbstractDao, which calls the
 * overrides below to bind fields into statements, build or refill entities from cursors, and read
 * or assign the Long key. Property ordinals, CREATE TABLE column order, bind indexes and cursor
 * offsets must all agree: ordinal n is bind index n + 1 and cursor column offset + n. createTable
 * and dropTable are static and work on a raw SQLiteDatabase, so they need no DAO instance.
 */
package com.callatra.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CIRCLE_CATEGORY_BEAN".
 */
public class CircleCategoryBeanDao extends AbstractDao<CircleCategoryBean, Long> {

    public static final String TABLENAME = "CIRCLE_CATEGORY_BEAN";

    /**
     * Properties of entity CircleCategoryBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, marked by the true flag; every other property passes
         * false.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Cover = new Property(1, String.class, "cover", false, "COVER");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Parent_cate = new Property(4, String.class, "parent_cate", false, "PARENT_CATE");
        public final static Property Province_id = new Property(5, String.class, "province_id", false, "PROVINCE_ID");
        public final static Property School_id = new Property(6, String.class, "school_id", false, "SCHOOL_ID");
        public final static Property Sort = new Property(7, String.class, "sort", false, "SORT");
        public final static Property Status = new Property(8, String.class, "status", false, "STATUS");
        public final static Property Today_topic_num = new Property(9, String.class, "today_topic_num", false, "TODAY_TOPIC_NUM");
        /**
         * Declared with primitive boolean to match the NOT NULL column; the other ten columns
         * allow null.
         */
        public final static Property IsCollect = new Property(10, boolean.class, "isCollect", false, "IS_COLLECT");
    }

    public CircleCategoryBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Takes the DaoSession in addition to the config and passes both on to AbstractDao.
     */
    public CircleCategoryBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the prefix makes a second create a no-op; with false, creating a
        // table that already exists makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID as INTEGER PRIMARY KEY makes it SQLite's rowid alias, so an insert with a null id
        // gets a fresh id assigned; IS_COLLECT is the only NOT NULL column.
        db.execSQL("CREATE TABLE " + constraint + "'CIRCLE_CATEGORY_BEAN' (" + //
                "'ID' INTEGER PRIMARY KEY," + // 0: id
                "'COVER' TEXT," + // 1: cover
                "'DESCRIPTION' TEXT," + // 2: description
                "'NAME' TEXT," + // 3: name
                "'PARENT_CATE' TEXT," + // 4: parent_cate
                "'PROVINCE_ID' TEXT," + // 5: province_id
                "'SCHOOL_ID' TEXT," + // 6: school_id
                "'SORT' TEXT," + // 7: sort
                "'STATUS' TEXT," + // 8: status
                "'TODAY_TOPIC_NUM' TEXT," + // 9: today_topic_num
                "'IS_COLLECT' INTEGER NOT NULL);"); // 10: isCollect
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CIRCLE_CATEGORY_BEAN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CircleCategoryBean entity) {
        // Needed because the statement is reused and null fields below are skipped, not bound;
        // without clearing, a null field here would keep the value bound for the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving index 1 unbound inserts NULL into the rowid alias, so SQLite picks the id, and
        // updateKeyAfterInsert copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(2, cover);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String parent_cate = entity.getParent_cate();
        if (parent_cate != null) {
            stmt.bindString(5, parent_cate);
        }

        String province_id = entity.getProvince_id();
        if (province_id != null) {
            stmt.bindString(6, province_id);
        }

        String school_id = entity.getSchool_id();
        if (school_id != null) {
            stmt.bindString(7, school_id);
        }

        String sort = entity.getSort();
        if (sort != null) {
            stmt.bindString(8, sort);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(9, status);
        }

        String today_topic_num = entity.getToday_topic_num();
        if (today_topic_num != null) {
            stmt.bindString(10, today_topic_num);
        }
        // Always bound, since the column is NOT NULL: a collected circle stores 1, any other
        // stores 0.
        stmt.bindLong(11, entity.getIsCollect() ? 1L : 0L);
    }

    /** @inheritdoc */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // offset lets this entity's columns start anywhere in a wider cursor; the key is the first
        // of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    protected CircleCategoryBean readEntity(Cursor cursor, int offset) {
        // Reads columns offset + 0 through offset + 10 in constructor order, testing each nullable
        // column with isNull first, because getLong or getString on a NULL value does not reliably
        // give null.
        CircleCategoryBean entity = new CircleCategoryBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cover
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // parent_cate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // province_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // school_id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sort
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // status
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // today_topic_num
            cursor.getShort(offset + 10) != 0 // isCollect
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, CircleCategoryBean entity, int offset) {
        // Refills an existing entity in place with the same column mapping as the constructor path
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCover(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setParent_cate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProvince_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSchool_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSort(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStatus(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setToday_topic_num(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsCollect(cursor.getShort(offset + 10) != 0);
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CircleCategoryBean entity, long rowId) {
        // The returned row id equals ID because ID aliases the rowid, so a circle inserted with a
        // null id leaves this step holding the new id, for example 5.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    protected Long getKey(CircleCategoryBean entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO update stored rows by key and refill entities through their
        // setters.
        return true;
    }

}
