/*
 * Maps PoemGalleryEntity objects to rows of one SQLite table for greenDAO's AbstractDao. Its hooks
 * bind an entity into insert and update statements, rebuild or refresh an entity from cursor
 * columns starting at an offset, and write the generated row id back onto the entity after insert.
 * The Properties ordinals, the CREATE TABLE column order and the cursor offsets must stay in step.
 */
package ir.prileto.newavavanava.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "POEM_GALLERY_ENTITY", written by hand in the shape greenDAO 3 generates.
 * The key is an autoincrement column of its own; Properties.Id is the ordinary column that holds
 * the gallery's id.
 */
public class PoemGalleryEntityDao extends AbstractDao<PoemGalleryEntity, Long> {

    public static final String TABLENAME = "POEM_GALLERY_ENTITY";

    /**
     * Properties of entity PoemGalleryEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is both the column's position in the table and its index in every cursor
         * read below, and the true flag marks Key as the primary key.
         */
        public final static Property Key = new Property(0, Long.class, "key", true, "_id");
        public final static Property Id = new Property(1, long.class, "id", false, "ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property ImageURL = new Property(3, String.class, "imageURL", false, "IMAGE_URL");
    }

    public PoemGalleryEntityDao(DaoConfig config) {
        super(config);
    }

    public PoemGalleryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Run with ifNotExists false, this statement fails if the table already exists. The _id
        // column gets its value from SQLite whenever the bound key is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"POEM_GALLERY_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: key
                "\"ID\" INTEGER NOT NULL ," + // 1: id
                "\"TITLE\" TEXT," + // 2: title
                "\"IMAGE_URL\" TEXT);"); // 3: imageURL
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POEM_GALLERY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PoemGalleryEntity entity) {
        // The statement is reused across inserts, so clearing stops an earlier entity's title or
        // URL from leaking into this one. Unbound parameters are sent as SQL NULL.
        stmt.clearBindings();

        Long key = entity.getKey();
        if (key != null) {
            stmt.bindLong(1, key);
        }
        // The gallery id is a primitive long and its column is NOT NULL, so it is always bound,
        // and it is 0 when never set.
        stmt.bindLong(2, entity.getId());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String imageURL = entity.getImageURL();
        if (imageURL != null) {
            stmt.bindString(4, imageURL);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload. The bind indexes are one-based, so column
     * ordinal 2 (title) binds at index 3.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PoemGalleryEntity entity) {
        stmt.clearBindings();

        Long key = entity.getKey();
        if (key != null) {
            stmt.bindLong(1, key);
        }
        stmt.bindLong(2, entity.getId());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String imageURL = entity.getImageURL();
        if (imageURL != null) {
            stmt.bindString(4, imageURL);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read from a row whose columns for this entity do not start at
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PoemGalleryEntity readEntity(Cursor cursor, int offset) {
        PoemGalleryEntity entity = new PoemGalleryEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // key
                cursor.getLong(offset + 1), // id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // imageURL
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PoemGalleryEntity entity, int offset) {
        // Refreshes the given instance in place from the same four columns.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImageURL(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(PoemGalleryEntity entity, long rowId) {
        // After an insert, the SQLite row id becomes the entity's key, so saving it again updates
        // that row.
        entity.setKey(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PoemGalleryEntity entity) {
        // Returns null for a null entity, while hasKey below would throw a NullPointerException
        // for one.
        if (entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PoemGalleryEntity entity) {
        // greenDAO's save() inserts when this is false and updates when it is true.
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
