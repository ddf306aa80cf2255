/*
 * Drives the activation screen end to end with Robolectric. Each test starts the app from its
 * launcher entry and may run a local HTTP server that refuses every code with a chosen message. It
 * then types a code and checks the text and buttons the screen shows. The app sends a real
 * request, so the tests wait for its answer on the main looper rather than assuming it is
 * immediate.
 */
package ocm.iptvCode.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;

import java.time.Duration;

import ocm.iptvCode.iptv.model.Global;

/** Start, activation (refused: the licence check stays), reset, stored code, language. */
public class ActivationTest extends AppTest {

    @Test
    public void launcherSetsTheAppGoingAndOpensActivation() throws Exception {
        // startApp runs SplashActivity, so Global's editor and database must exist afterwards. The
        // intent it returns leads to ActiveActivity.
        Intent next = startApp();
        assertNotNull(Global.g_dbManager);
        assertNotNull(Global.edGlobal);
        ActiveActivity active = open(next);
        printScreen(active);
        assertEquals(string(R.string.welcome), text(active, R.id.tv_activate));

        // The README's start types -Dcode and presses Enter, with the stand-in running
        String code = System.getProperty("code");
        // Without -Dcode the test stops after the welcome check.
        if (code != null) {
            printScreen(enter(active, code));
        }
    }

    /**
     * Starts the app afresh for each code, so every attempt begins on a new activation screen.
     */
    private ActiveActivity enter(String code) throws Exception {
        return enter(open(startApp()), code);
    }

    /** Types the code, presses Enter and waits for the answer. */
    private static ActiveActivity enter(ActiveActivity active, String code) throws Exception {
        active.edt_input_code.setText(code);
        active.activate_enter.performClick();
        // The answer arrives on a worker thread, so the screen is polled until the loading view is
        // hidden, which marks the end of the request.
        waitUntil(() -> active.loading.getVisibility() == View.GONE);
        return active;
    }

    @Test
    public void refusedCodeShowsItsMessageAndReset() throws Exception {
        refuseWith("Invalid Code");
        ActiveActivity active = enter("1234");
        // The body is form-encoded, so each colon of the MAC appears as %3A. With no MAC found,
        // the value is empty.
        assertEquals("code=1234&mac=" + Global.mac.replace(":", "%3A"), requests.get(0));
        assertEquals(string(R.string.activate_invalid), text(active, R.id.tv_activate));
        assertEquals(View.GONE, active.activate_enter.getVisibility());
        assertEquals(View.VISIBLE, active.activate_reset.getVisibility());
    }

    @Test
    public void eachRefusalShowsItsString() throws Exception {
        String[][] refusals = {{"This code is Blocked.", string(R.string.activate_invalid)},
                {"This code used by another user", string(R.string.activate_another_user)},
                {"This code is expired", string(R.string.activate_expired)},
                {"Fail", string(R.string.activate_fail)},
                {"Unknown", string(R.string.activating)}};
        // Pairs each refusal message with the string the screen should show. An unrecognised
        // message falls back to the activating string.
        for (String[] refusal : refusals) {
            refuseWith(refusal[0]);
            // The refusal text is the assertion's message, so a failure names the case.
            assertEquals(refusal[0], refusal[1], text(enter("1234"), R.id.tv_activate));
            // Stopped each round so the next server can bind the same port.
            stopServer();
        }
    }

    @Test
    public void emptyCodeSendsNothing() throws Exception {
        refuseWith("Invalid Code");
        ActiveActivity active = open(startApp());
        active.activate_enter.performClick();
        assertEquals(string(R.string.activate_code_empty), text(active, R.id.tv_activate));
        assertEquals(View.VISIBLE, active.activate_enter.getVisibility());
        // Leaves time for a request that should not have been sent to reach the server before the
        // list is checked.
        Thread.sleep(200);
        assertTrue(requests.isEmpty());
    }

    @Test
    public void unreachableServerShowsNotOnline() throws Exception {
        // No server is started here, so the connection fails and the screen reports being offline.
        assertEquals(string(R.string.not_online), text(enter("1234"), R.id.tv_activate));
    }

    @Test
    public void resetRestoresTheScreen() throws Exception {
        refuseWith("Invalid Code");
        ActiveActivity active = enter("1234");
        active.activate_reset.performClick();
        assertEquals(string(R.string.welcome), text(active, R.id.tv_activate));
        assertEquals("", active.edt_input_code.getText().toString());
        assertEquals(View.VISIBLE, active.activate_enter.getVisibility());
        assertEquals(View.GONE, active.activate_reset.getVisibility());
    }

    @Test
    public void storedCodeIsSentAfterOneSecond() throws Exception {
        refuseWith("Invalid Code");
        Intent next = startApp();
        // Written after startApp, because the editor exists only once SplashActivity has run. It
        // is written before ActiveActivity opens, so that screen finds the code.
        Global.edGlobal.putString("active_code", "5555").commit();
        ActiveActivity active = open(next);
        assertEquals("5555", active.edt_input_code.getText().toString());
        // Advances the main looper's clock by 900 ms. The real sleep lets any request that was
        // sent arrive, and none must have.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        Thread.sleep(200);
        assertTrue(requests.isEmpty());
        // At 1000 ms the delayed send is due and runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitUntil(() -> active.loading.getVisibility() == View.GONE);
        assertTrue(requests.get(0).startsWith("code=5555&"));
    }

    @Test
    public void languagePickRestartsInThatLanguage() throws Exception {
        ActiveActivity active = open(startApp());
        ((Spinner) active.findViewById(R.id.spn_country)).setSelection(1);
        // Lets the spinner's selection callback run before the results are checked.
        idle();
        assertRestartsInFrench(active);
    }

    /** After a pick of Français: stored, restarted through SplashActivity, read in French. */
    static void assertRestartsInFrench(android.app.Activity from) throws Exception {
        assertEquals("fr", Global.spGlobal.getString("language", ""));
        assertEquals(1, Global.spGlobal.getInt("language_pos", 0));
        assertTrue(from.isFinishing());
        // The restart goes through SplashActivity, which applies the stored language before
        // anything else opens.
        Intent splash = next(from);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // Opens SplashActivity, then the ActiveActivity it starts, whose welcome text must now be
        // the French one.
        ActiveActivity active = open(next(open(splash)));
        assertEquals("Bienvenue ! Saisissez votre code d'activation.", text(active, R.id.tv_activate));
    }
}
