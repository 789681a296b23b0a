/*
 * Stand-in for the browsers' own stores, the stock browser's (content://browser/bookmarks) and
 * Chrome's (content://com.android.chrome.browser/bookmarks), which belong to other programs. One
 * instance serves one authority from its own SQLite database; the start example and the tests
 * register it under both with Robolectric.setupContentProvider. Not declared in the app's manifest.
 */
package browser;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class BrowserStore extends ContentProvider {
  private SQLiteOpenHelper helper;

  @Override
  public boolean onCreate() {
    // In memory, so each registered instance keeps a store of its own.
    helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
      @Override
      public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT,"
            + " visits INTEGER DEFAULT 0, date INTEGER DEFAULT 0, created INTEGER DEFAULT 0,"
            + " bookmark INTEGER DEFAULT 0, favicon BLOB)");
      }

      @Override
      public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      }
    };
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    return helper.getReadableDatabase().query("bookmarks", projection, selection, selectionArgs, null, null, sortOrder);
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insert("bookmarks", null, values));
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return helper.getWritableDatabase().update("bookmarks", values, selection, selectionArgs);
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return helper.getWritableDatabase().delete("bookmarks", selection, selectionArgs);
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }
}
