/*
 * Maps QuestionOptionBean objects to the keyless QUESTION_OPTION_BEAN table through greenDAO's
 * AbstractDao. bindValues writes an entity's seven fields into a statement, and the two readEntity
 * methods turn a cursor row back into a new or existing object. For every field, the column
 * position, the Properties ordinal, the bind index minus one and the cursor index must agree, so
 * moving one field means changing all four places. The key type is Void, so readKey and getKey
 * yield null.
 */
package com.callatra.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "QUESTION_OPTION_BEAN".
 */
public class QuestionOptionBeanDao extends AbstractDao<QuestionOptionBean, Void> {

    public static final String TABLENAME = "QUESTION_OPTION_BEAN";

    /**
     * Properties of entity QuestionOptionBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; the
         * flag is false for all seven, matching a table with no PRIMARY KEY clause.
         */
        public final static Property Question_id = new Property(0, Long.class, "question_id", false, "QUESTION_ID");
        public final static Property Img = new Property(1, String.class, "img", false, "IMG");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
        public final static Property Key = new Property(3, String.class, "key", false, "KEY");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property Isanswer = new Property(5, String.class, "isanswer", false, "ISANSWER");
        public final static Property Question_type = new Property(6, String.class, "question_type", false, "QUESTION_TYPE");
    }

    public QuestionOptionBeanDao(DaoConfig config) {
        super(config);
    }

    public QuestionOptionBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'QUESTION_OPTION_BEAN' (" + //
                "'QUESTION_ID' INTEGER," + // 0: question_id
                "'IMG' TEXT," + // 1: img
                "'VALUE' TEXT," + // 2: value
                "'KEY' TEXT," + // 3: key
                "'TYPE' TEXT," + // 4: type
                "'ISANSWER' TEXT," + // 5: isanswer
                "'QUESTION_TYPE' TEXT);"); // 6: question_type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping an absent table raises an SQL error; with it, the call has no
        // effect.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'QUESTION_OPTION_BEAN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, QuestionOptionBean entity) {
        // Clears earlier values first so that a null field, which is skipped below, goes to the
        // database as NULL rather than keeping a value bound for a previous entity.
        stmt.clearBindings();

        Long question_id = entity.getQuestion_id();
        if (question_id != null) {
            // Bind indexes are 1-based, one above the Properties ordinal: question_id is ordinal 0
            // and parameter 1, and question_type is ordinal 6 and parameter 7.
            stmt.bindLong(1, question_id);
        }

        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(2, img);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(4, key);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }

        String isanswer = entity.getIsanswer();
        if (isanswer != null) {
            stmt.bindString(6, isanswer);
        }

        String question_type = entity.getQuestion_type();
        if (question_type != null) {
            stmt.bindString(7, question_type);
        }
    }

    /** @inheritdoc */
    @Override
    protected Void readKey(Cursor cursor, int offset) {
        // No key column exists, so nothing is read; null is returned whatever the cursor holds.
        return null;
    }

    /** @inheritdoc */
    @Override
    protected QuestionOptionBean readEntity(Cursor cursor, int offset) {
        // offset is the column where this entity starts in the row; with offset 2, question_id is
        // read from column 2 and question_type from column 8. Each column is tested with isNull
        // first, so a NULL reaches the bean as null rather than as whatever getLong or getString
        // would give for it.
        QuestionOptionBean entity = new QuestionOptionBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // question_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // img
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // value
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // key
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // isanswer
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // question_type
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, QuestionOptionBean entity, int offset) {
        // Fills an existing object in place with the same column layout, overwriting every field,
        // and sets a field to null where its column is NULL.
        entity.setQuestion_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImg(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setKey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsanswer(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setQuestion_type(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    /** No primary key: inserts always add a row. */
    @Override
    protected Void updateKeyAfterInsert(QuestionOptionBean entity, long rowId) {
        return null;
    }

    /** @inheritdoc */
    @Override
    protected Void getKey(QuestionOptionBean entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
