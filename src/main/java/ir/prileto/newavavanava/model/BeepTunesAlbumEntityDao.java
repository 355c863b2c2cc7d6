/*
 * Maps BeepTunesAlbumEntity objects to rows of one SQLite table for greenDAO's AbstractDao.
 * AbstractDao calls these hooks to bind an entity into insert and update statements, to read rows
 * back from a cursor, and to copy the generated key onto an entity after insert. The ordinals in
 * Properties, the column order in CREATE TABLE and the cursor offsets in readEntity must all
 * agree. Changing any one of them alone shifts every later column.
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
 * DAO for table "BEEP_TUNES_ALBUM_ENTITY", written by hand in the shape greenDAO 3 generates.
 * The key is an autoincrement column of its own; Properties.Id is the ordinary column that holds
 * the album's id.
 */
public class BeepTunesAlbumEntityDao extends AbstractDao<BeepTunesAlbumEntity, Long> {

    public static final String TABLENAME = "BEEP_TUNES_ALBUM_ENTITY";

    /**
     * Properties of entity BeepTunesAlbumEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position in the table and in every cursor read below,
         * and the fourth argument marks Key as the primary key.
         */
        public final static Property Key = new Property(0, Long.class, "key", true, "_id");
        public final static Property Id = new Property(1, long.class, "id", false, "ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property PrimaryImage = new Property(3, String.class, "primaryImage", false, "PRIMARY_IMAGE");
    }

    public BeepTunesAlbumEntityDao(DaoConfig config) {
        super(config);
    }

    public BeepTunesAlbumEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists false, this statement fails on a database that already has the table.
        // Because _id is INTEGER PRIMARY KEY, SQLite assigns it whenever no key is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"BEEP_TUNES_ALBUM_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: key
                "\"ID\" INTEGER NOT NULL ," + // 1: id
                "\"NAME\" TEXT," + // 2: name
                "\"PRIMARY_IMAGE\" TEXT);"); // 3: primaryImage
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BEEP_TUNES_ALBUM_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BeepTunesAlbumEntity entity) {
        // Clearing matters because greenDAO reuses compiled statements. Any parameter left unbound
        // after the clear is sent as SQL NULL, which is how a null key, name or image reaches the
        // row.
        stmt.clearBindings();

        Long key = entity.getKey();
        if (key != null) {
            stmt.bindLong(1, key);
        }
        // The id is a primitive long and its column is NOT NULL, so it is always bound; an entity
        // built with the no-argument constructor stores 0.
        stmt.bindLong(2, entity.getId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String primaryImage = entity.getPrimaryImage();
        if (primaryImage != null) {
            stmt.bindString(4, primaryImage);
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload does, for callers holding a platform
     * SQLiteStatement. Bind indexes are one-based, so the column with ordinal n binds at n + 1.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BeepTunesAlbumEntity entity) {
        stmt.clearBindings();

        Long key = entity.getKey();
        if (key != null) {
            stmt.bindLong(1, key);
        }
        stmt.bindLong(2, entity.getId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String primaryImage = entity.getPrimaryImage();
        if (primaryImage != null) {
            stmt.bindString(4, primaryImage);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor row, and it can be
        // non-zero when the row holds other columns first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BeepTunesAlbumEntity readEntity(Cursor cursor, int offset) {
        BeepTunesAlbumEntity entity = new BeepTunesAlbumEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // key
                cursor.getLong(offset + 1), // id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // primaryImage
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BeepTunesAlbumEntity entity, int offset) {
        // Refreshes an existing instance in place from the same four columns, instead of
        // allocating a new one.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPrimaryImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(BeepTunesAlbumEntity entity, long rowId) {
        // Copies the SQLite row id onto the entity, so the next save() sees a key and updates the
        // row rather than inserting a duplicate.
        entity.setKey(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BeepTunesAlbumEntity entity) {
        // Returns null for a null entity instead of throwing; hasKey below has no such guard.
        if (entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BeepTunesAlbumEntity entity) {
        // greenDAO's save() inserts when this returns false and updates when it returns true.
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
