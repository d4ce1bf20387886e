/*
 * Maps DeliveryPriceBean objects to rows of the DELIVERY_PRICE SQLite table through greenDAO's
 * AbstractDao, with the Long id as the key. createTable and dropTable manage the schema,
 * bindValues copies an entity into an insert or update statement, and readKey and the two
 * readEntity overloads read a cursor row back. All of them rely on one fixed column order (id,
 * pid, province_id, city_id, title, price, ctime), so the Properties ordinals, the CREATE TABLE
 * column list, the bind indices and the cursor offsets must change together.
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
 * DAO for table "DELIVERY_PRICE".
 */
public class DeliveryPriceBeanDao extends AbstractDao<DeliveryPriceBean, Long> {

    /**
     * Must match the quoted table name written into the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "DELIVERY_PRICE";

    /**
     * Properties of entity DeliveryPriceBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position, 0 to 6, which readEntity uses as the cursor
         * offset and bindValues uses plus one as the bind index. Only ID is marked as the primary
         * key.
         */
        public final static Property ID = new Property(0, Long.class, "id", true, "ID");
        public final static Property PID = new Property(1, Long.class, "pid", false, "PID");
        public final static Property PROVINCEID = new Property(2, Long.class, "province_id", false, "PROVINCEID");
        public final static Property CITYID = new Property(3, Long.class, "city_id", false, "CITYID");
        public final static Property TITLE = new Property(4, String.class, "title", false, "TITLE");
        public final static Property PRICE = new Property(5, Double.class, "price", false, "PRICE");
        public final static Property CTIME = new Property(6, Long.class, "ctime", false, "CTIME");
    }


    public DeliveryPriceBeanDao(DaoConfig config) {
        super(config);
    }

    public DeliveryPriceBeanDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS, so it does
        // nothing on a database that already has the table instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY makes ID an alias of SQLite's rowid, which is why
        // updateKeyAfterInsert can store the insert's row id as the key.
        db.execSQL("CREATE TABLE " + constraint + "'DELIVERY_PRICE' (" + //
                "'ID' INTEGER PRIMARY KEY ," + // 0: id
                "'PID' INTEGER," + // 1: pid
                "'PROVINCEID' INTEGER," + // 2: province_id
                "'CITYID' INTEGER," + // 3: city_id
                "'TITLE' CHAR," + // 4: title
                "'PRICE' DOUBLe," + // 5: price
                "'CTIME' INTEGER);"); // 6: ctime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DELIVERY_PRICE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DeliveryPriceBean entity) {
        // SQLite bind indices start at 1, so each index is the Property ordinal plus one: id binds
        // at 1 and ctime at 7. A null field is skipped and left unbound here.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(2, pid);
        }
 
        Long provineceId = entity.getProvince_id();
        if (provineceId != null) {
            stmt.bindLong(3, provineceId);
        }
 
        Long cityId = entity.getCity_id();
        if (cityId != null) {
            stmt.bindLong(4, cityId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        Double price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(6, price);
        }
 
        Long ctime = entity.getCtime();
        if (ctime != null) {
            stmt.bindLong(7, ctime);
        }
    }

    /** @inheritdoc */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    protected DeliveryPriceBean readEntity(Cursor cursor, int offset) {
        // The offset is where the ID column sits in the cursor, so offset 3 reads columns 3 to 9.
        // A column holding SQL NULL becomes a null field, not 0.
        DeliveryPriceBean entity = new DeliveryPriceBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        entity.setPid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setProvince_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCity_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPrice(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setCtime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, DeliveryPriceBean entity, int offset) {
        // Fills an existing entity in place with the same offsets and null rules as the overload
        // above, so the two must be kept in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setProvince_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCity_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPrice(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setCtime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DeliveryPriceBean entity, long rowId) {
        // The row id SQLite assigned on insert is the new key because ID aliases the rowid.
        // Writing it back gives the caller's object its id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    protected Long getKey(DeliveryPriceBean entity) {
        // A null entity, or one whose id is still null, yields a null key.
        if(entity != null) {
            return entity.getId();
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
