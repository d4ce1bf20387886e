/*
 * Maps CircleSchoolBean objects to rows of the CIRCLE_SCHOOL_BEAN SQLite table through greenDAO's
 * AbstractDao. DaoMaster calls createTable and dropTable to manage the table. The other methods
 * are hooks the base class calls: bindValues fills an insert or update statement, readKey and the
 * two readEntity methods turn cursor rows back into entities, and updateKeyAfterInsert writes the
 * new row id into the entity. Column order is one fixed sequence, so the Property ordinals, the
 * CREATE TABLE columns, the bind indices and the cursor offsets must change together.
 */
package com.callatra.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CIRCLE_SCHOOL_BEAN".
 */
public class CircleSchoolBeanDao extends AbstractDao<CircleSchoolBean, Long> {

    public static final String TABLENAME = "CIRCLE_SCHOOL_BEAN";

    /**
     * Properties of entity CircleSchoolBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set to true; it pairs with the ID INTEGER PRIMARY
         * KEY column, which is why the DAO's key type is Long.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Province_id = new Property(2, String.class, "province_id", false, "PROVINCE_ID");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property Status = new Property(4, String.class, "status", false, "STATUS");
        public final static Property Updated = new Property(5, String.class, "updated", false, "UPDATED");
    }

    public CircleSchoolBeanDao(DaoConfig config) {
        super(config);
    }

    public CircleSchoolBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID INTEGER PRIMARY KEY makes the column SQLite's rowid alias, so a row inserted with a
        // NULL ID is given a rowid as its ID.
        db.execSQL("CREATE TABLE " + constraint + "'CIRCLE_SCHOOL_BEAN' (" + //
                "'ID' INTEGER PRIMARY KEY," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'PROVINCE_ID' TEXT," + // 2: province_id
                "'TYPE' TEXT," + // 3: type
                "'STATUS' TEXT," + // 4: status
                "'UPDATED' TEXT);"); // 5: updated
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CIRCLE_SCHOOL_BEAN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CircleSchoolBean entity) {
        // The base class reuses statements, so clearing comes first; without it, a field that is
        // null on this entity would keep the value bound for the previous entity instead of being
        // written as NULL.
        stmt.clearBindings();

        // Bind indices start at 1 while Property ordinals start at 0, so ordinal n is bound at n+1
        // (name, ordinal 1, goes to index 2); a null id stays unbound and SQLite assigns the
        // rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String province_id = entity.getProvince_id();
        if (province_id != null) {
            stmt.bindString(3, province_id);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }

        String updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindString(6, updated);
        }
    }

    /** @inheritdoc */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, so offset+0 is ID; a NULL
        // ID yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    protected CircleSchoolBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which must match the column order:
        // with offset 0, column 2 feeds province_id and column 5 feeds updated.
        CircleSchoolBean entity = new CircleSchoolBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // province_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // status
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // updated
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, CircleSchoolBean entity, int offset) {
        // Refreshes an existing instance in place, using the same column-to-field mapping as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProvince_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUpdated(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CircleSchoolBean entity, long rowId) {
        // Because ID is the rowid alias, the rowId returned by the insert is the ID value, so
        // after this the entity carries its database key; for example, an entity inserted with a
        // null id into a table whose largest rowid is 7 usually gets id 8.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    protected Long getKey(CircleSchoolBean entity) {
        // A null entity gives a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // True tells the base class that entities of this table may be updated, which works
        // through the Long key returned by getKey.
        return true;
    }

}
