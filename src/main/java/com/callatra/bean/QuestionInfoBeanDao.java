/*
 * Maps QuestionInfoBean objects to and from the QUESTION_INFO_BEAN SQLite table for greenDAO's
 * AbstractDao, keyed by the Long question_id. createTable and dropTable handle the schema, and
 * bindValues copies the twenty fields into an insert or update statement. readKey and the two
 * readEntity methods turn cursor rows back into keys and beans, and updateKeyAfterInsert and
 * getKey keep question_id equal to the row id. All of these follow the twenty-column order given
 * by the Properties ordinals, so adding or moving a column means changing the Properties entry,
 * the CREATE TABLE list, the bind index and both cursor reads together.
 */
package com.callatra.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "QUESTION_INFO_BEAN".
 */
public class QuestionInfoBeanDao extends AbstractDao<QuestionInfoBean, Long> {

    /**
     * The SQL in createTable and dropTable writes this same name out literally, so renaming the
     * table means editing all three.
     */
    public static final String TABLENAME = "QUESTION_INFO_BEAN";

    /**
     * Properties of entity QuestionInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; only
         * Question_id has the flag set, and ordinals 0 to 19 set each column's position.
         */
        public final static Property Question_id = new Property(0, Long.class, "question_id", true, "QUESTION_ID");
        public final static Property Chapter_parent_id = new Property(1, String.class, "chapter_parent_id", false, "CHAPTER_PARENT_ID");
        public final static Property Chapter_id = new Property(2, String.class, "chapter_id", false, "CHAPTER_ID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Title_img = new Property(4, String.class, "title_img", false, "TITLE_IMG");
        /**
         * This is one of only three Long properties, with Question_id and Number_number; they map
         * to INTEGER columns and every other property maps to TEXT.
         */
        public final static Property S_num = new Property(5, Long.class, "s_num", false, "S_NUM");
        public final static Property Unit = new Property(6, String.class, "unit", false, "UNIT");
        public final static Property Number = new Property(7, String.class, "number", false, "NUMBER");
        public final static Property Year = new Property(8, String.class, "year", false, "YEAR");
        public final static Property Number_number = new Property(9, Long.class, "number_number", false, "NUMBER_NUMBER");
        public final static Property Explain_img = new Property(10, String.class, "explain_img", false, "EXPLAIN_IMG");
        public final static Property Restore = new Property(11, String.class, "restore", false, "RESTORE");
        public final static Property Explain = new Property(12, String.class, "explain", false, "EXPLAIN");
        public final static Property Media_url = new Property(13, String.class, "media_url", false, "MEDIA_URL");
        public final static Property Media_img = new Property(14, String.class, "media_img", false, "MEDIA_IMG");
        public final static Property Media_id = new Property(15, String.class, "media_id", false, "MEDIA_ID");
        public final static Property Type = new Property(16, String.class, "type", false, "TYPE");
        public final static Property Answer = new Property(17, String.class, "answer", false, "ANSWER");
        public final static Property Subject_name = new Property(18, String.class, "subject_name", false, "SUBJECT_NAME");
        public final static Property Question_type = new Property(19, String.class, "question_type", false, "QUESTION_TYPE");
    }

    public QuestionInfoBeanDao(DaoConfig config) {
        super(config);
    }

    public QuestionInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when asked for, so a caller passing false gets an exception
        // from execSQL if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // QUESTION_ID is INTEGER PRIMARY KEY and so the SQLite row id: inserting with it NULL
        // makes SQLite pick the id. No column is NOT NULL, so any bean field may be null.
        db.execSQL("CREATE TABLE " + constraint + "'QUESTION_INFO_BEAN' (" + //
                "'QUESTION_ID' INTEGER PRIMARY KEY," + // 0: question_id
                "'CHAPTER_PARENT_ID' TEXT," + // 1: chapter_parent_id
                "'CHAPTER_ID' TEXT," + // 2: chapter_id
                "'TITLE' TEXT," + // 3: title
                "'TITLE_IMG' TEXT," + // 4: title_img
                "'S_NUM' INTEGER," + // 5: s_num
                "'UNIT' TEXT," + // 6: unit
                "'NUMBER' TEXT," + // 7: number
                "'YEAR' TEXT," + // 8: year
                "'NUMBER_NUMBER' INTEGER," + // 9: number_number
                "'EXPLAIN_IMG' TEXT," + // 10: explain_img
                "'RESTORE' TEXT," + // 11: restore
                "'EXPLAIN' TEXT," + // 12: explain
                "'MEDIA_URL' TEXT," + // 13: media_url
                "'MEDIA_IMG' TEXT," + // 14: media_img
                "'MEDIA_ID' TEXT," + // 15: media_id
                "'TYPE' TEXT," + // 16: type
                "'ANSWER' TEXT," + // 17: answer
                "'SUBJECT_NAME' TEXT," + // 18: subject_name
                "'QUESTION_TYPE' TEXT);"); // 19: question_type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Adds IF EXISTS when ifExists is true; without it, dropping a table that does not exist
        // throws from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'QUESTION_INFO_BEAN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, QuestionInfoBean entity) {
        // The statement is reused between beans, so clearing it keeps a null field from inheriting
        // the last bound value; unbound parameters reach SQLite as NULL.
        stmt.clearBindings();

        // Each field is bound only when it is non-null, at index ordinal + 1 because statement
        // parameters start at 1: question_id (ordinal 0) binds at 1, question_type (ordinal 19) at
        // 20.
        Long question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindLong(1, question_id);
        }

        String chapter_parent_id = entity.getChapter_parent_id();
        if (chapter_parent_id != null) {
            stmt.bindString(2, chapter_parent_id);
        }

        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(3, chapter_id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String title_img = entity.getTitle_img();
        if (title_img != null) {
            stmt.bindString(5, title_img);
        }

        // Long fields use bindLong and String fields use bindString, matching the INTEGER and TEXT
        // column types.
        Long s_num = entity.getS_num();
        if (s_num != null) {
            stmt.bindLong(6, s_num);
        }

        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(7, unit);
        }

        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(8, number);
        }

        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(9, year);
        }

        Long number_number = entity.getNumber_number();
        if (number_number != null) {
            stmt.bindLong(10, number_number);
        }

        String explain_img = entity.getExplain_img();
        if (explain_img != null) {
            stmt.bindString(11, explain_img);
        }

        String restore = entity.getRestore();
        if (restore != null) {
            stmt.bindString(12, restore);
        }

        String explain = entity.getExplain();
        if (explain != null) {
            stmt.bindString(13, explain);
        }

        String media_url = entity.getMedia_url();
        if (media_url != null) {
            stmt.bindString(14, media_url);
        }

        String media_img = entity.getMedia_img();
        if (media_img != null) {
            stmt.bindString(15, media_img);
        }

        String media_id = entity.getMedia_id();
        if (media_id != null) {
            stmt.bindString(16, media_id);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(17, type);
        }

        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(18, answer);
        }

        String subject_name = entity.getSubject_name();
        if (subject_name != null) {
            stmt.bindString(19, subject_name);
        }

        String question_type = entity.getQuestion_type();
        if (question_type != null) {
            stmt.bindString(20, question_type);
        }
    }

    /** @inheritdoc */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The key is the first of this bean's columns, offset + 0; a NULL there gives a null Long
        // instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    protected QuestionInfoBean readEntity(Cursor cursor, int offset) {
        // offset is the index of this bean's first column in the cursor row, so with offset 0
        // title comes from column 3 and answer from column 17. Checking isNull before each read
        // keeps NULL columns null in the bean, and the values go to the constructor in exactly its
        // parameter order.
        QuestionInfoBean entity = new QuestionInfoBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // question_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // chapter_parent_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chapter_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title_img
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // s_num
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // unit
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // number
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // year
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // number_number
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // explain_img
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // restore
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // explain
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // media_url
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // media_img
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // media_id
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // type
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // answer
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // subject_name
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // question_type
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, QuestionInfoBean entity, int offset) {
        // Overwrites every field of an existing bean from the row, setting a field to null where
        // its column is NULL, so no earlier field value survives the call.
        entity.setQuestion_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChapter_parent_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChapter_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle_img(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setS_num(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setUnit(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNumber(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setYear(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNumber_number(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setExplain_img(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRestore(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setExplain(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMedia_url(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMedia_img(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMedia_id(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setType(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAnswer(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSubject_name(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // The last column is offset + 19, so the cursor must carry all twenty columns from offset
        // onward for this read to succeed.
        entity.setQuestion_type(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(QuestionInfoBean entity, long rowId) {
        // Because QUESTION_ID is the row id, the id returned by the insert is written back into
        // the bean and returned as its key; a bean inserted with a null question_id comes away
        // holding the new id.
        entity.setQuestion_id(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    protected Long getKey(QuestionInfoBean entity) {
        // A null bean gives a null key rather than a NullPointerException; otherwise the key is
        // whatever question_id the bean holds, which can also be null.
        if(entity != null) {
            return entity.getQuestion_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao it may change existing bean instances, as
        // updateKeyAfterInsert does when it sets question_id.
        return true;
    }

}
