/*
 * Opens a greenDAO session on a named database and uses it to empty the user and token tables.
 */
package ir.prileto.newavavanava.tools;

import android.content.Context;

import ir.prileto.newavavanava.R;
import ir.prileto.newavavanava.model.DaoMaster;
import ir.prileto.newavavanava.model.DaoSession;

import org.greenrobot.greendao.database.Database;

public class DbHelper {

    /**
     * Each call builds a new helper, writable database and session; nothing is cached.
     */
    public static DaoSession dbHelper(Context context, String dbName){
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, dbName);
        Database db = helper.getWritableDb();
        return new DaoMaster(db).newSession();
    }

    public static void cleanDataBase(Context context){
        // Only the database named by the dbName string resource is cleared.
        DaoSession session=dbHelper(context,context.getResources().getString(R.string.dbName));
        session.getUserDao().deleteAll();
        session.getTokenDao().deleteAll();
    }

}
