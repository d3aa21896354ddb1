/*
 * Opens the database through greenDAO's OpenHelper and logs the old and new schema version
 * whenever an upgrade runs.
 */
package cn.pelvidor.ol.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.pelvidor.ol.db.entitydao.DaoMaster;

import org.greenrobot.greendao.database.Database;

public class UpdateHelper extends DaoMaster.OpenHelper {

    public UpdateHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // The superclass runs first, so the log only records the version pair after its handling.
        super.onUpgrade(db, oldVersion, newVersion);
        Log.e("UpdateHelper",oldVersion + "  " + newVersion);
     }
}
