package com.torritix.flyme;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric has no contacts provider: this one keeps the phone's contacts in an in-memory SQLite database and
 * answers what the app asks of "com.android.contacts" (contacts, data/phones with the contact's display name,
 * inserts of raw contacts and of name and phone data rows). One raw contact is one contact. Each test registers
 * it anew with {@link #register()} (Robolectric drops providers between tests) and adds contacts with
 * {@link #add}, through the content resolver as the app does.
 */
public class TestContactsProvider extends ContentProvider {
    /** The last test's database, closed when the next one registers. */
    private static SQLiteDatabase sDb;
    /** Reads are refused without READ_CONTACTS, as the phone's provider refuses them; set by a test, cleared by register. */
    public static boolean sReadNeedsPermission;
    private SQLiteDatabase mDb;

    public static TestContactsProvider register() {
        sReadNeedsPermission = false;
        if (sDb != null) {
            sDb.close();
        }
        return Robolectric.setupContentProvider(TestContactsProvider.class, ContactsContract.AUTHORITY);
    }

    /** Adds a contact with the name (a given name) and the numbers, as the app's own inserts do. */
    public static void add(String name, String... phones) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        long id = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, id);
        values.put(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        values.put(StructuredName.GIVEN_NAME, name);
        resolver.insert(ContactsContract.Data.CONTENT_URI, values);
        for (String phone : phones) {
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, id);
            values.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
            values.put(Phone.NUMBER, phone);
            values.put(Phone.TYPE, Phone.TYPE_MOBILE);
            resolver.insert(ContactsContract.Data.CONTENT_URI, values);
        }
    }

    @Override
    public boolean onCreate() {
        mDb = sDb = SQLiteDatabase.create(null);
        mDb.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
        mDb.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT,"
                + " data1 TEXT, data2 TEXT)");
        // The display name of a contact is its structured name: the full one (data1), else the given name (data2).
        mDb.execSQL("CREATE VIEW contacts AS SELECT r._id AS _id, (SELECT COALESCE(n.data1, n.data2)"
                + " FROM data n WHERE n.raw_contact_id = r._id AND n.mimetype = '"
                + StructuredName.CONTENT_ITEM_TYPE + "') AS display_name FROM raw_contacts r");
        mDb.execSQL("CREATE VIEW phones AS SELECT d._id AS _id, d.raw_contact_id AS contact_id, d.raw_contact_id AS"
                + " raw_contact_id, c.display_name AS display_name, d.data1 AS data1, d.data2 AS data2 FROM data d"
                + " JOIN contacts c ON c._id = d.raw_contact_id WHERE d.mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'");
        return true;
    }

    private static String table(Uri uri) {
        String path = uri.getPath();
        if (path.equals("/contacts")) {
            return "contacts";
        } else if (path.equals("/data/phones")) {
            return "phones";
        } else if (path.equals("/raw_contacts")) {
            return "raw_contacts";
        } else if (path.equals("/data")) {
            return "data";
        }
        throw new IllegalArgumentException("unknown uri " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (sReadNeedsPermission && getContext().checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Permission Denial: reading " + uri + " requires " + Manifest.permission.READ_CONTACTS);
        }
        return mDb.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        long id = mDb.insert(table, "_id", values);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
