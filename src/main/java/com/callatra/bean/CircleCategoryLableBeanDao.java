/*
 * Maps CircleCategoryLableBean to an SQLite table through greenDAO's AbstractDao with key type
 * Void, since the table declares no primary key. Every key hook returns null, so rows are found by
 * queries on columns such as ID and CATE_ID. Property ordinals, CREATE TABLE column order, bind
 * indexes (ordinal + 1) and cursor offsets must agree.
 */
package com.callatra.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CIRCLE_CATEGORY_LABLE_BEAN".
 */
public class CircleCategoryLableBeanDao extends AbstractDao<CircleCategoryLableBean, Void> {

    public static final String TABLENAME = "CIRCLE_CATEGORY_LABLE_BEAN";

    /**
     * Properties of entity CircleCategoryLableBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * An ordinary column here, with its key flag false, so the same id may appear in many
         * rows.
         */
        public final static Property Id = new Property(0, Long.class, "id", false, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Cate_id = new Property(2, String.class, "cate_id", false, "CATE_ID");
        public final static Property Parent_cate = new Property(3, String.class, "parent_cate", false, "PARENT_CATE");
        public final static Property IsDefault = new Property(4, boolean.class, "isDefault", false, "IS_DEFAULT");
    }

    public CircleCategoryLableBeanDao(DaoConfig config) {
        super(config);
    }

    public CircleCategoryLableBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No PRIMARY KEY clause, so SQLite keeps only its hidden rowid and the same label can be
        // stored more than once; IS_DEFAULT is the only NOT NULL column.
        db.execSQL("CREATE TABLE " + constraint + "'CIRCLE_CATEGORY_LABLE_BEAN' (" + //
                "'ID' INTEGER," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'CATE_ID' TEXT," + // 2: cate_id
                "'PARENT_CATE' TEXT," + // 3: parent_cate
                "'IS_DEFAULT' INTEGER NOT NULL);"); // 4: isDefault
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CIRCLE_CATEGORY_LABLE_BEAN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CircleCategoryLableBean entity) {
        // Null fields below are skipped, so clearing stops values bound for the previous entity
        // from leaking into this row.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String cate_id = entity.getCate_id();
        if (cate_id != null) {
            stmt.bindString(3, cate_id);
        }

        String parent_cate = entity.getParent_cate();
        if (parent_cate != null) {
            stmt.bindString(4, parent_cate);
        }
        // Always bound, since the column is NOT NULL: 1 for a default label, 0 otherwise.
        stmt.bindLong(5, entity.getIsDefault() ? 1L : 0L);
    }

    /** @inheritdoc */
    @Override
    protected Void readKey(Cursor cursor, int offset) {
        // No key column exists, so there is nothing to read and null is returned whatever the
        // cursor holds.
        return null;
    }

    /** @inheritdoc */
    @Override
    protected CircleCategoryLableBean readEntity(Cursor cursor, int offset) {
        // Columns offset + 0 through offset + 4 feed the constructor in order, with each nullable
        // one tested by isNull first.
        CircleCategoryLableBean entity = new CircleCategoryLableBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cate_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // parent_cate
            cursor.getShort(offset + 4) != 0 // isDefault
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, CircleCategoryLableBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCate_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setParent_cate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Any non-zero stored value means true.
        entity.setIsDefault(cursor.getShort(offset + 4) != 0);
    }

    /** No primary key: inserts always add a row. */
    @Override
    protected Void updateKeyAfterInsert(CircleCategoryLableBean entity, long rowId) {
        // The rowid SQLite returns is dropped, as the entity has no field to hold it.
        return null;
    }

    /** @inheritdoc */
    @Override
    protected Void getKey(CircleCategoryLableBean entity) {
        // Returns null even for a stored entity, since no column identifies a single row.
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Lets existing entities be refilled through their setters.
        return true;
    }

}
