/*
 * Creates, upgrades and opens a SQLite schema of two greenDAO tables at schema version 1. The
 * constructor registers both DAO classes so their configs land in daoConfigMap. Each newSession
 * call passes that map to a DaoSessionPCC, which clones the configs. OpenHelper creates both
 * tables on first open and adds them if missing on upgrade; DevOpenHelper instead drops and
 * rebuilds them on upgrade.
 */
package com.callatra.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMasterPCC extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        ProvinceCityCountryBeanDao.createTable(db, ifNotExists);
        DeliveryPriceBeanDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        ProvinceCityCountryBeanDao.dropTable(db, ifExists);
        DeliveryPriceBeanDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
          // ifNotExists is true here, so tables that already exist keep their rows and columns,
          // and only missing tables are added.
          if(newVersion>oldVersion){
            ProvinceCityCountryBeanDao.createTable(db, true);
              DeliveryPriceBeanDao.createTable(db, true);
          }
        }
    }

    /** WARNING: Drops all table on Upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // All rows in both tables are lost here. ifExists true stops the drop from failing
            // when a table is absent, and onCreate then rebuilds both tables.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * DaoSessionPCC looks up configs by DAO class, so every DAO it builds must be registered here
     * first.
     */
    public DaoMasterPCC(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ProvinceCityCountryBeanDao.class);
        registerDaoClass(DeliveryPriceBeanDao.class);
    }

    @Override
    public DaoSessionPCC newSession() {
        // The default session scope caches entities by key, so loading one key twice in a session
        // returns the same object.
        return new DaoSessionPCC(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSessionPCC newSession(IdentityScopeType type) {
        return new DaoSessionPCC(db, type, daoConfigMap);
    }

}
