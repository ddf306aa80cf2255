/*
 * Shares setup between the Robolectric tests. startApp resolves the launcher activity from the
 * manifest, runs it and returns the intent it starts. open turns such an intent into a running
 * activity, and next reads the one after it, so a test walks the app screen by screen. refuseWith
 * starts an HTTP server on the host and port of Global.SERVER_URL that records each request body
 * in requests and answers with a refusal. stopServer shuts that server after every test.
 */
package ocm.iptvCode.iptv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ocm.iptvCode.iptv.model.Category;
import ocm.iptvCode.iptv.model.Channel;
import ocm.iptvCode.iptv.model.Global;

/** What the tests share: the app's own start, an activation server that refuses, the screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** Request bodies that the test server received. */
    protected final List<String> requests = new ArrayList<String>();
    /**
     * Null until refuseWith runs. Only one server can run at a time, since each binds the same
     * port.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        // Stopping with no delay frees the port at once for the next test or the next round of a
        // loop.
        if (server != null) server.stop(0);
    }

    /** Serves init.php at Global.SERVER_URL with a refusal carrying msg. */
    protected void refuseWith(final String msg) throws Exception {
        URI url = URI.create(Global.SERVER_URL);
        server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        // Only requests to /init.php are answered.
        server.createContext("/init.php", exchange -> {
            // The handler runs on the server's thread, so entries appear while the test waits.
            requests.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // The answer carries status 0, with msg placed into the JSON as given.
            byte[] body = ("{\"status\":0,\"msg\":\"" + msg + "\"}").getBytes(StandardCharsets.UTF_8);
            // The exact length is declared before the body is written, and closing the stream
            // completes the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** Starts the app from the manifest's launcher activity, as a device does; returns what it opens. */
    protected Intent startApp() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Opening the launcher activity runs its onCreate. The intent it starts next is returned,
        // not opened.
        return next(open(launch));
    }

    protected static Intent next(Activity activity) {
        // Each call takes the next recorded start from the activity, and returns null when there
        // is none.
        return shadowOf(activity).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) throws Exception {
        // The class comes from the intent's component, so the caller's type must match it, or the
        // assignment fails with a ClassCastException.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs work that the activity posted to the main looper during setup.
        idle();
        return activity;
    }

    /** Global's lists as a successful activation leaves them: categories, then FAVOURITE. */
    protected static void activated() {
        // Cleared first so that a second call in one test does not append to the old lists.
        Global.g_allLives.clear();
        Global.g_allVods.clear();
        for (String kind : new String[]{"live", "vod"}) {
            ArrayList<Category> list = kind.equals("live") ? Global.g_allLives : Global.g_allVods;
            // Builds two categories of three channels per kind, then an empty FAVOURITE with id
            // -1, so each list has three categories with FAVOURITE at index 2. For kind live,
            // category 1, channel 2, the id is live1-2, the title live 1-2 and the url
            // Global.SERVER_URL + live/live1-2.m3u8.
            for (int c = 0; c < 2; c++) {
                Category category = category(kind + c, kind + " category " + c);
                for (int i = 0; i < 3; i++) {
                    Channel channel = new Channel();
                    channel.id = kind + c + "-" + i;
                    channel.title = kind + " " + c + "-" + i;
                    channel.image = channel.id + ".png";
                    channel.url = Global.SERVER_URL + kind + "/" + channel.id + ".m3u8";
                    category.pChannels.add(channel);
                }
                list.add(category);
            }
            list.add(category("-1", "FAVOURITE"));
        }
    }

    private static Category category(String id, String title) {
        Category category = new Category();
        category.id = id;
        category.title = title;
        category.image = "";
        return category;
    }

    protected static void idle() {
        // The main looper is paused under Robolectric, so posted work runs only when the test
        // idles it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Gives up with "timed out" after ten seconds of real time.
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The real sleep lets worker and server threads make progress. The idle then delivers
            // any result they posted to the main thread.
            Thread.sleep(10);
            idle();
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Prints the activity and the texts that it shows. */
    protected static void printScreen(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is hidden, so whole hidden subtrees are
        // skipped.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // A TextView, which includes buttons and edit fields, prints its text, or its hint in
            // parentheses when the text is empty. When both are missing, nothing is printed.
            String text = textView.getText().length() > 0 ? textView.getText().toString()
                    : textView.getHint() == null ? "" : "(" + textView.getHint() + ")";
            if (text.length() > 0) System.out.println("   " + text);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
