/*
 * Stores favourite channels in an SQLite database with two tables of the same shape, one for live
 * and one for VOD. The public methods come in pairs that differ only in the table name they pass
 * to four private helpers: list, lookup, insert and delete. So each kind keeps its own favourites,
 * and both are keyed by channel id.
 */
package ocm.iptvCode.iptv.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The favourites database. Live favourites and VOD favourites are kept in separate tables,
 * each channel once, by id.
 */
public class DBManager extends SQLiteOpenHelper {
    private static final String LIVE = "favourite";
    private static final String VOD = "favourite_vod";

    public DBManager(Context context) {
        // Version 1 of iptv.db. onCreate runs only when the file does not exist yet.
        super(context, "iptv.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : new String[]{LIVE, VOD}) {
            // Making id the primary key rules out two rows with the same id.
            db.execSQL("CREATE TABLE " + table + " (id TEXT PRIMARY KEY, title TEXT, image TEXT, url TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<Channel> getFavouriteList() {
        return list(LIVE);
    }

    public boolean isFavourite(Channel channel) {
        return contains(LIVE, channel);
    }

    public void addFavourite(Channel channel) {
        add(LIVE, channel);
    }

    public void removeFavourite(Channel channel) {
        remove(LIVE, channel);
    }

    public ArrayList<Channel> getFavouriteListVOD() {
        return list(VOD);
    }

    public boolean isFavouriteVOD(Channel channel) {
        return contains(VOD, channel);
    }

    public void addFavouriteVOD(Channel channel) {
        add(VOD, channel);
    }

    public void removeFavouriteVOD(Channel channel) {
        remove(VOD, channel);
    }

    private ArrayList<Channel> list(String table) {
        ArrayList<Channel> channels = new ArrayList<Channel>();
        Cursor cursor = getReadableDatabase().query(table, new String[]{"id", "title", "image", "url"},
                null, null, null, null, "rowid");
        while (cursor.moveToNext()) {
            Channel channel = new Channel();
            channel.id = cursor.getString(0);
            channel.title = cursor.getString(1);
            channel.image = cursor.getString(2);
            channel.url = cursor.getString(3);
            channels.add(channel);
        }
        cursor.close();
        return channels;
    }

    private boolean contains(String table, Channel channel) {
        Cursor cursor = getReadableDatabase().query(table, new String[]{"id"}, "id = ?",
                new String[]{channel.id}, null, null, null);
        // Any row with that id counts. Only the id is compared, not the title or url.
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

    private void add(String table, Channel channel) {
        ContentValues values = new ContentValues();
        values.put("id", channel.id);
        values.put("title", channel.title);
        values.put("image", channel.image);
        values.put("url", channel.url);
        // On a duplicate id the old row is replaced, so adding twice leaves one row holding the
        // latest title, image and url.
        getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private void remove(String table, Channel channel) {
        // Deleting an id that is not stored changes nothing.
        getWritableDatabase().delete(table, "id = ?", new String[]{channel.id});
    }
}
