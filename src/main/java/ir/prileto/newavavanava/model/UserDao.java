/*
 * Stores User objects in one SQLite table for greenDAO's AbstractDao, with the password and phone
 * number kept as TEXT columns. The two enum fields are written with name() and read back with
 * valueOf, so their columns hold constant names. The bind, read and key hooks use the same column
 * order as the Properties ordinals and the CREATE TABLE statement. Changing one of them without
 * the others shifts every later column.
 */
package ir.prileto.newavavanava.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import ir.prileto.newavavanava.enums.AuthorityName;
import ir.prileto.newavavanava.enums.UserType;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER", written by hand in the shape greenDAO 3 generates. The enums are stored
 * by name.
 */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Username = new Property(1, String.class, "username", false, "USERNAME");
        public final static Property Password = new Property(2, String.class, "password", false, "PASSWORD");
        public final static Property PhoneNumber = new Property(3, String.class, "phoneNumber", false, "PHONE_NUMBER");
        /**
         * Declared as String because the column holds the enum name. A query on this property must
         * compare against a constant's name(), not against the enum value itself.
         */
        public final static Property AuthorityName = new Property(4, String.class, "authorityName", false, "AUTHORITY_NAME");
        public final static Property UserType = new Property(5, String.class, "userType", false, "USER_TYPE");
    }

    public UserDao(DaoConfig config) {
        super(config);
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Apart from _id, every column is nullable TEXT, so any field of the entity may be missing
        // from a stored row.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USERNAME\" TEXT," + // 1: username
                "\"PASSWORD\" TEXT," + // 2: password
                "\"PHONE_NUMBER\" TEXT," + // 3: phoneNumber
                "\"AUTHORITY_NAME\" TEXT," + // 4: authorityName
                "\"USER_TYPE\" TEXT);"); // 5: userType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Each column but the key is optional. Parameters left unbound after the clear are sent as
        // SQL NULL, and a null id lets SQLite assign the next key.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(3, password);
        }

        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(4, phoneNumber);
        }

        AuthorityName authorityName = entity.getAuthorityName();
        if (authorityName != null) {
            // name() stores the constant's exact identifier, and readEntity's valueOf needs that
            // same text back.
            stmt.bindString(5, authorityName.name());
        }

        UserType userType = entity.getUserType();
        if (userType != null) {
            stmt.bindString(6, userType.name());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Binds the same six parameters as the DatabaseStatement overload. The bind index is one
        // more than the ordinal, so USER_TYPE (ordinal 5) binds at 6.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(3, password);
        }

        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(4, phoneNumber);
        }

        AuthorityName authorityName = entity.getAuthorityName();
        if (authorityName != null) {
            stmt.bindString(5, authorityName.name());
        }

        UserType userType = entity.getUserType();
        if (userType != null) {
            stmt.bindString(6, userType.name());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset marks where the User columns start in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // valueOf throws IllegalArgumentException when the stored text matches no constant. A row
        // written with a since-renamed or removed constant therefore makes this read fail rather
        // than return null.
        User entity = new User( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // username
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // password
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // phoneNumber
                cursor.isNull(offset + 4) ? null : AuthorityName.valueOf(cursor.getString(offset + 4)), // authorityName
                cursor.isNull(offset + 5) ? null : UserType.valueOf(cursor.getString(offset + 5)) // userType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUsername(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPassword(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhoneNumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Uses the same name lookup as readEntity above, so an unknown stored name throws here
        // too, after the earlier fields are already overwritten.
        entity.setAuthorityName(cursor.isNull(offset + 4) ? null : AuthorityName.valueOf(cursor.getString(offset + 4)));
        entity.setUserType(cursor.isNull(offset + 5) ? null : UserType.valueOf(cursor.getString(offset + 5)));
    }

    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // The generated row id becomes the user's id, so the next save() updates this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        // Returns null for a null entity rather than throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        // A null id makes save() insert and a non-null id makes it update; a null entity throws
        // here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
