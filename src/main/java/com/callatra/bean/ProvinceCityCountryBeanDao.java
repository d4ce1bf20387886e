/*
 * Maps ProvinceCityCountryBean objects to rows of the PROVINCE_CITY_COUNTRY SQLite table on top of
 * the greenDAO AbstractDao. createTable and dropTable manage the schema, and bindValues writes an
 * entity's four fields into an insert or update statement. The two readEntity methods and readKey
 * turn a cursor row back into an entity or a key. Every method relies on one fixed column order,
 * ID, NAME, PARENTID, TYPE, repeated in the Properties ordinals, the CREATE TABLE text, the
 * 1-based bind indexes and the 0-based cursor offsets, so a column added or moved must change in
 * all four places.
 */
package com.callatra.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 *  <p>Description: 省市县</p>
 */
public class ProvinceCityCountryBeanDao extends AbstractDao<ProvinceCityCountryBean, Long> {

    public static final String TABLENAME = "PROVINCE_CITY_COUNTRY";

    /**
     * Properties of entity ProvinceCityCountryBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, entity property name, primary-key flag and
         * column name; the ordinal is the column's position in the block that readEntity reads
         * from its offset.
         */
        public final static Property ID = new Property(0, Long.class, "id", true, "ID");
        public final static Property NAME = new Property(1, String.class, "name", false, "NAME");
        public final static Property PARENT_ID = new Property(2, Long.class, "prentid", false, "PARENTID");
        public final static Property TYPE = new Property(3, Integer.class, "type", false, "TYPE");
    }


    public ProvinceCityCountryBeanDao(DaoConfig config) {
        super(config);
    }

    public ProvinceCityCountryBeanDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Table and column names are single-quoted, which SQLite accepts as identifiers; ID as
        // INTEGER PRIMARY KEY becomes an alias of SQLite's rowid, so an insert with a NULL ID gets
        // a new id assigned.
        db.execSQL("CREATE TABLE " + constraint + "'PROVINCE_CITY_COUNTRY' (" + //
                "'ID' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'PARENTID' INTEGER," + // 2: parentid
                "'TYPE' INTEGER);"); // 3: type
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PROVINCE_CITY_COUNTRY'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ProvinceCityCountryBean entity) {
        // Resets every parameter to NULL first, so a field skipped below because it is null is
        // stored as NULL instead of a value bound for an earlier entity on the same statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Long parentid = entity.getParentid();
        if (parentid != null) {
            stmt.bindLong(3, parentid);
        }

        Long type = (long) entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }
    }

    /** @inheritdoc */
    @Override
    protected Long getKey(ProvinceCityCountryBean entity) {
        return entity != null?entity.getId():null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0)?null:cursor.getLong(offset + 0);
    }

    @Override
    protected Long updateKeyAfterInsert(ProvinceCityCountryBean entity, long rowId) {
        // Copies the rowid SQLite assigned back into the entity; since ID aliases the rowid, an
        // entity inserted with a null id ends up with the same value that is stored in ID.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected void readEntity(Cursor cursor, ProvinceCityCountryBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0)?null:cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1)?null:cursor.getString(offset + 1));
        entity.setParentid(cursor.isNull(offset + 2)?null:cursor.getLong(offset + 2));
        entity.setType(cursor.isNull(offset + 3)?null:cursor.getInt(offset + 3));
    }

    @Override
    protected ProvinceCityCountryBean readEntity(Cursor cursor, int offset) {
        ProvinceCityCountryBean entity = new ProvinceCityCountryBean( //
                cursor.isNull(offset + 0)?null:cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1)?null:cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2)?null:cursor.getLong(offset + 2), // parentid
                cursor.isNull(offset + 3)?null:cursor.getInt(offset + 3)
        );
        return entity;
    }

}
