/*
 * Runs once at launch to set up the shared state in Global that later screens read: the preference
 * store and its editor, the favourites database and the device MAC. If a language code has been
 * stored, it becomes the default locale and the resource configuration before ActiveActivity
 * starts, so that screen's strings load in that language. finish removes this screen from the back
 * stack.
 */
package ocm.iptvCode.iptv;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

import ocm.iptvCode.iptv.model.DBManager;
import ocm.iptvCode.iptv.model.Global;

/**
 * Launcher activity. Sets up the settings store, the favourites database, the device MAC and the
 * stored interface language, then opens the activation screen. A language change restarts here.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Global.spGlobal = getSharedPreferences("iptv", MODE_PRIVATE);
        Global.edGlobal = Global.spGlobal.edit();
        Global.g_dbManager = new DBManager(getApplicationContext());
        Global.mac = getMac();

        String language = Global.spGlobal.getString("language", "");
        // An empty stored value means no language has been chosen, and the device locale stays.
        if (language.length() != 0) {
            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            Configuration config = getResources().getConfiguration();
            config.setLocale(locale);
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }

        startActivity(new Intent(this, ActiveActivity.class));
        finish();
    }

    /** The first hardware address among the network interfaces, as AA:BB:CC:DD:EE:FF. */
    private static String getMac() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] address = networkInterface.getHardwareAddress();
                // Interfaces without a 6-byte address, such as loopback, are skipped. If none is
                // left, or an exception is thrown, the result is the empty string.
                if (address == null || address.length != 6) continue;
                StringBuilder mac = new StringBuilder();
                for (byte b : address) {
                    if (mac.length() > 0) mac.append(':');
                    // %02X prints a byte as two unsigned hex digits, so -1 becomes FF and 10
                    // becomes 0A.
                    mac.append(String.format("%02X", b));
                }
                return mac.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
