/*
 * Drives HomeActivity under Robolectric past the licence check into the Setting tab (index 12) and
 * the Apps tab (index 13), then checks what those tabs show and what picking in them does.
 * HomeTest.home() builds the activity and HomeTest.tab() switches tabs. Settings travel through
 * the shared Global.spGlobal preferences, so a value written there is seen by later screens.
 * idle() lets posted work run before anything is asserted.
 */
package ocm.iptvCode.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ocm.iptvCode.iptv.fragments.SettingFragment;
import ocm.iptvCode.iptv.model.Global;

/** Behind the licence check: the Setting and Apps tabs. */
public class SettingAppsTest extends AppTest {

    @Test
    public void settingLanguageRestartsHomeInThatLanguage() throws Exception {
        HomeActivity home = HomeTest.home();
        HomeTest.tab(home, 12);
        ((Spinner) home.findViewById(R.id.spn_setting_language)).setSelection(1);
        // Spinner fires its item-selected listener from posted work, not inside setSelection, so
        // the restart only happens after this idle.
        idle();
        ActivationTest.assertRestartsInFrench(home);
    }

    /** The system remakes a fragment through its no-argument constructor, as after a rotation. */
    @Test
    public void languagePickWorksInASettingFragmentTheSystemRemade() throws Exception {
        HomeActivity home = HomeTest.home();
        // Fragment.instantiate builds the fragment through its no-argument constructor, so the
        // language listener must come from the fragment itself rather than from anything the
        // activity passes in.
        home.getFragmentManager().beginTransaction()
                .replace(R.id.container, Fragment.instantiate(home, SettingFragment.class.getName())).commit();
        idle();
        ((Spinner) home.findViewById(R.id.spn_setting_language)).setSelection(1);
        idle();
        ActivationTest.assertRestartsInFrench(home);
    }

    @Test
    public void backgroundClickChangesHomeAtOnce() throws Exception {
        HomeActivity home = HomeTest.home();
        HomeTest.tab(home, 12);
        GridView backgrounds = (GridView) home.findViewById(R.id.bgv_bg);
        // Eight backgrounds; position 4 is the fifth cell, which is why the saved name ends in 5.
        assertEquals(8, backgrounds.getAdapter().getCount());
        assertNotNull(((ImageView) backgrounds.getAdapter().getView(4, null, backgrounds)).getDrawable());
        backgrounds.performItemClick(null, 4, 4);
        // The pick is stored as a drawable name under "mainbg"; the "" default makes a missing key
        // fail the check.
        assertEquals("main_bg5", Global.spGlobal.getString("mainbg", ""));
        // Home repaints at once, with no restart, compared by colour through HomeTest.colour.
        assertEquals(HomeTest.colour(R.drawable.main_bg5), HomeTest.colour(home.findViewById(R.id.gudie_bg)));
        // A freshly started ActiveActivity must read the same preference, proving the choice
        // outlasts the screen that made it.
        ActiveActivity active = open(startApp());
        assertEquals(HomeTest.colour(R.drawable.main_bg5), HomeTest.colour(active.findViewById(R.id.mainbg)));
    }

    @Test
    public void settingShowsCodeExpiryAndVersion() throws Exception {
        HomeActivity home = HomeTest.home();
        // Written and committed before the tab opens, so the tab reads these values when it is
        // built.
        Global.edGlobal.putString("active_code", "5555").putString("expired_time", "2027-06-30").commit();
        HomeTest.tab(home, 12);
        assertEquals("5555", text(home, R.id.tv_value_code));
        assertEquals("2027-06-30", text(home, R.id.tv_value_expires));
        assertEquals("1.2.0", text(home, R.id.tv_value_version));
    }

    @Test
    public void appsTabListsAndLaunchesApps() throws Exception {
        ComponentName player = new ComponentName("org.example.player", "org.example.player.Main");
        // The activity alone is not enough: it also needs the MAIN/LAUNCHER filter added below to
        // answer a launcher query like an installed app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(player);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(player, launcher);
        HomeActivity home = HomeTest.home();
        HomeTest.tab(home, 13);
        GridView apps = (GridView) home.findViewById(R.id.app_list);
        int position = -1;
        for (int i = 0; i < apps.getAdapter().getCount(); i++) {
            View cell = apps.getAdapter().getView(i, null, apps);
            // Every listed cell must have an icon, not only the player's.
            assertNotNull(((ImageView) cell.findViewById(R.id.channel_icon)).getDrawable());
            if (((TextView) cell.findViewById(R.id.channel_name)).getText().toString().equals("org.example.player.Main")) position = i;
        }
        apps.performItemClick(null, position, position);
        // next(home) gives the intent the click started, which must name the player component.
        assertEquals(player, next(home).getComponent());
    }
}
