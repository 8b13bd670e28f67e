/*
 * Replacement of LitePal's start (org.litepal, not served by a registry): written from the app's
 * callers, it keeps the application context and opens the app's own SQLite database, in which
 * org.litepal.crud.DataSupport makes a table per model class. No litepal.xml is read.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class LitePal {

    private static final String DB_NAME = "litepal.db";

    private static Context sContext;
    private static SQLiteDatabase sDatabase;

    private LitePal() {
    }

    /** Called once by the Application; a later call starts over on the new context's database. */
    public static synchronized void initialize(Context context) {
        sContext = context;
        if (sDatabase != null) {
            sDatabase.close();
            sDatabase = null;
        }
    }

    /** The database of the app, opened on first use. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (sContext == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        if (sDatabase == null) {
            sDatabase = sContext.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        }
        return sDatabase;
    }
}
