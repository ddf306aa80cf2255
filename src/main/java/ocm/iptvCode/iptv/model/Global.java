/*
 * Keeps the app's shared state in static fields that every screen reads and writes. The store,
 * editor and database stay null until SplashActivity sets them, so a screen opened without it
 * first finds none. The selected indices point into g_allLives and g_allVods, and the players read
 * them to find their stream.
 */
package ocm.iptvCode.iptv.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

/**
 * State shared by the screens. SplashActivity sets the settings store, the favourites database
 * and the MAC; a successful activation fills the live and VOD lists.
 */
public class Global {
    /** The activation server; the stand-in in stubs/ listens here. */
    public static final String SERVER_URL = "http://localhost:8765/";
    public static final String SERVER_IMAGE_ROOT = SERVER_URL + "images/";

    public static SharedPreferences spGlobal;
    public static SharedPreferences.Editor edGlobal;
    public static DBManager g_dbManager;
    public static String mac = "";

    /**
     * Empty until an activation fills them.
     */
    public static ArrayList<Category> g_allLives = new ArrayList<Category>();
    public static ArrayList<Category> g_allVods = new ArrayList<Category>();
    public static int g_selectedLiveIdx;
    public static int g_selectedLiveChannelIdx;
    public static int g_selectedVodIdx;
    public static int g_selectedVodChannelIdx;

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dip at density 1.5 gives 4.5 +
        // 0.5 = 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Decodes a drawable resource scaled to width × height. */
    public static Bitmap getIconBitmapR(Resources res, int resId, int width, int height) {
        return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, resId), width, height, true);
    }
}
