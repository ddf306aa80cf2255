/*
 * Exercises the screens behind activation. home() starts the app as a device does, so Global's
 * store and database exist. It then fills Global's lists with activated() and opens HomeActivity
 * directly. Tests click tabs, category buttons and grid cells, then read views, Global's lists and
 * the favourites database to check what each step changed. The database keeps what the steps
 * store, so a second home() in one test sees the favourites the first one left.
 */
package ocm.iptvCode.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import ocm.iptvCode.iptv.fragments.AppLaunchFragment;
import ocm.iptvCode.iptv.fragments.LiveChannelFragment;
import ocm.iptvCode.iptv.fragments.SettingFragment;
import ocm.iptvCode.iptv.fragments.VodChannelFragment;
import ocm.iptvCode.iptv.model.Global;

/** Behind the licence check: home, back, live and VOD channels, favourites, players. */
public class HomeTest extends AppTest {

    /** The app started as a device does, Global's lists as an activation fills them, then Home. */
    static HomeActivity home() throws Exception {
        // startApp is an instance method, so a throwaway instance runs it.
        new HomeTest().startApp();
        activated();
        return open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
    }

    static void tab(HomeActivity home, int id) {
        home.findViewById(id).performClick();
        // Lets the fragment change finish before the caller looks at the container.
        idle();
    }

    static int colour(View view) {
        // Compares the first pixel of a background bitmap, which is enough to tell the drawables
        // apart.
        return ((BitmapDrawable) view.getBackground()).getBitmap().getPixel(0, 0);
    }

    static int colour(int drawable) {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable).getPixel(0, 0);
    }

    @Test
    public void homeShowsFourTabsAndSwapsFragments() throws Exception {
        startApp();
        // The stored choice has to exist before HomeActivity opens. The extra startApp provides
        // the editor it is written through.
        Global.edGlobal.putString("mainbg", "main_bg3").commit();
        HomeActivity home = home();
        RadioGroup tabs = (RadioGroup) home.findViewById(R.id.tabbar);
        String[] titles = {"Lives", "Vods", "Apps", "Setting"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((RadioButton) tabs.getChildAt(i)).getText().toString());
            assertNotNull(((RadioButton) tabs.getChildAt(i)).getCompoundDrawables()[1]);
        }
        // The tab buttons carry ids 10 to 13. Id 10, checked at start, shows the live channels.
        assertEquals(10, tabs.getCheckedRadioButtonId());
        assertTrue(home.getFragmentManager().findFragmentById(R.id.container) instanceof LiveChannelFragment);
        Class<?>[] fragments = {VodChannelFragment.class, SettingFragment.class, AppLaunchFragment.class, LiveChannelFragment.class};
        // Clicking 11, 12, 13 and back to 10 shows the VOD, settings, apps and live fragments in
        // turn.
        int[] ids = {11, 12, 13, 10};
        for (int i = 0; i < ids.length; i++) {
            tab(home, ids[i]);
            assertEquals(fragments[i], home.getFragmentManager().findFragmentById(R.id.container).getClass());
        }
        assertEquals(colour(R.drawable.main_bg3), colour(home.findViewById(R.id.gudie_bg)));
        // Checks that the two drawables differ at that pixel, so the match above can only come
        // from main_bg3.
        assertTrue(colour(R.drawable.main_bg3) != colour(R.drawable.main_bg1));
    }

    private static void answerBack(HomeActivity home, int button, String label) {
        home.onBackPressed();
        // On the exit dialog, the positive button reads No and the neutral one Yes.
        android.widget.Button answer = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button);
        assertEquals(label, answer.getText().toString());
        answer.performClick();
        idle();
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        HomeActivity home = home();
        answerBack(home, DialogInterface.BUTTON_POSITIVE, "No");
        assertFalse(home.isFinishing());
        answerBack(home, DialogInterface.BUTTON_NEUTRAL, "Yes");
        assertTrue(home.isFinishing());
    }

    /**
     * Category buttons carry ids from 64 upwards in list order, so index 2 is FAVOURITE.
     */
    private static void category(HomeActivity home, int index) {
        ((RadioButton) home.findViewById(64 + index)).setChecked(true);
        idle();
    }

    private static View cell(GridView grid, int position) {
        // A fresh cell built without a recycled view shows the adapter's current state, favourite
        // marker included.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static boolean marked(GridView grid, int position) {
        return cell(grid, position).findViewById(R.id.fav).getVisibility() == View.VISIBLE;
    }

    private static void longPress(GridView grid, int position) {
        // Calls the listener directly with a null view, so only the position identifies the cell.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, position, 0);
    }

    private static String name(View cell) {
        return ((TextView) cell.findViewById(R.id.channel_name)).getText().toString();
    }

    /** Clicks a cell of the grid and returns the player that opens. */
    private static Activity play(HomeActivity home, int position) throws Exception {
        ((GridView) home.findViewById(R.id.movie_list)).performItemClick(null, position, 0);
        // The grid click starts a player. Opening that intent runs the player, which starts its
        // stream in onCreate.
        return open(next(home));
    }

    private static String playing(Activity player) {
        return shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoURIString();
    }

    @Test
    public void categoryFillsTheGrid() throws Exception {
        HomeActivity home = home();
        RadioGroup categories = (RadioGroup) home.findViewById(R.id.movie_package_content);
        // Two categories plus FAVOURITE.
        assertEquals(3, categories.getChildCount());
        assertEquals("FAVOURITE", ((RadioButton) categories.getChildAt(2)).getText().toString());
        category(home, 1);
        GridView grid = (GridView) home.findViewById(R.id.movie_list);
        // Category 1 holds three channels, and cell 2 is the last of them.
        assertEquals(3, grid.getAdapter().getCount());
        View cell = cell(grid, 2);
        assertEquals("live 1-2", name(cell));
        assertNotNull(((ImageView) cell.findViewById(R.id.channel_icon)).getDrawable());
        assertFalse(marked(grid, 2));
    }

    @Test
    public void longPressTogglesLiveFavourites() throws Exception {
        HomeActivity home = home();
        GridView grid = (GridView) home.findViewById(R.id.movie_list);
        // The grid starts on category 0, so these presses add live0-1 and live0-2 to the live
        // favourites.
        longPress(grid, 1);
        longPress(grid, 2);
        assertTrue(marked(grid, 1));
        // A second long press on a favourite removes it and clears its marker.
        longPress(grid, 2);
        assertFalse(marked(grid, 2));

        // A new HomeActivity reads the favourites from the database, where only live0-1 is left.
        home = home();
        category(home, 2);
        grid = (GridView) home.findViewById(R.id.movie_list);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("live 0-1", name(cell(grid, 0)));
        // Removing from FAVOURITE empties the grid at once, and the table as well.
        longPress(grid, 0);
        assertEquals(0, grid.getAdapter().getCount());
        assertTrue(Global.g_dbManager.getFavouriteList().isEmpty());
    }

    @Test
    public void favouriteLeftAfterARemovalPlaysItself() throws Exception {
        HomeActivity home = home();
        GridView grid = (GridView) home.findViewById(R.id.movie_list);
        // Adds live0-0 and live0-1, which FAVOURITE then lists in that order.
        longPress(grid, 0);
        longPress(grid, 1);
        category(home, 2);
        // Removes live0-0. The click that follows must play live0-1, the favourite now at position
        // 0.
        longPress(grid, 0);
        assertEquals(Global.g_allLives.get(0).pChannels.get(1).url, playing(play(home, 0)));
    }

    @Test
    public void clickPlaysLiveChannelAndListSwitches() throws Exception {
        HomeActivity home = home();
        category(home, 1);
        Activity player = play(home, 2);
        assertTrue(player instanceof LivePlayerActivity);
        assertEquals(Global.g_allLives.get(1).pChannels.get(2).url, playing(player));
        ListView list = (ListView) player.findViewById(R.id.channel_list);
        assertEquals(3, list.getAdapter().getCount());
        // The side list numbers its rows from 1.
        assertEquals("1", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_program_position)).getText().toString());
        // A click in the side list switches the stream without leaving the player.
        list.performItemClick(null, 0, 0);
        assertEquals(Global.g_allLives.get(1).pChannels.get(0).url, playing(player));
    }

    @Test
    public void vodTitlesAndFavouritesApartFromLive() throws Exception {
        HomeActivity home = home();
        // Tab 11 is the VOD screen, and its grid starts on VOD category 0.
        tab(home, 11);
        GridView grid = (GridView) home.findViewById(R.id.movie_list);
        assertEquals("vod 0-0", name(cell(grid, 0)));
        longPress(grid, 0);
        assertTrue(marked(grid, 0));
        // A VOD favourite leaves the live table untouched.
        assertTrue(Global.g_dbManager.getFavouriteList().isEmpty());
        // The VOD FAVOURITE category holds just the title marked above.
        category(home, 2);
        assertEquals(1, grid.getAdapter().getCount());
        longPress(grid, 0);
        assertEquals(0, grid.getAdapter().getCount());
        assertTrue(Global.g_dbManager.getFavouriteListVOD().isEmpty());
    }

    @Test
    public void clickPlaysVodTitle() throws Exception {
        HomeActivity home = home();
        tab(home, 11);
        // VOD category 1, title 1: its url must reach the VOD player.
        category(home, 1);
        Activity player = play(home, 1);
        assertTrue(player instanceof VodPlayerActivity);
        assertEquals(Global.g_allVods.get(1).pChannels.get(1).url, playing(player));
    }
}
