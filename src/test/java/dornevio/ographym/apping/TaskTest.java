/*
 * Robolectric tests that log in, open MainActivity's task screen and drive its Next button through
 * the whole task flow. The counts stored in prefs decide whether Next starts a watch, click or
 * install task in WorldActivity or, once every count is reached, MostAppActivity. Tests that need
 * other server answers edit the JSON from data() and pass it to startApi before or after the
 * screen loads, and that order decides what the screen shows versus what a report receives. Task
 * timers run by advancing the paused main looper's clock, and results are read from toasts,
 * dialogs and prefs.
 */
package dornevio.ographym.apping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import dornevio.ographym.apping.actviews.MostAppActivity;
import dornevio.ographym.apping.actviews.WorldActivity;
import dornevio.ographym.apping.fragments.PostFragment;

public class TaskTest extends AppTestBase {

    /**
     * Set by openTaskScreen so a test can pause and resume the same MainActivity; it is only valid
     * after that call.
     */
    private ActivityController<MainActivity> controller;

    /** Logs in as the data file's first user and opens the task screen once its counts have come. */
    private MainActivity openTaskScreen() throws Exception {
        loggedInAs("1", "Operator", "9000000000");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The null check comes first because the counts view may not exist yet while waitFor
        // polls; "5" is the watch count the data file gives.
        waitFor(() -> main.findViewById(R.id.txt_scr) != null && "5".equals(text(main, R.id.txt_scr)));
        return main;
    }

    /** The settings without an interstitial code, so that Next picks at once. */
    private void noInterstitial() throws Exception {
        ObjectNode data = data();
        ((ArrayNode) data.get("settings").get("Data")).remove(1);
        startApi(data);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity hands back the oldest started intent not read yet, or null when the
     * click started nothing, for example when an interstitial was shown instead.
     */
    private Intent tapNext(MainActivity main) {
        main.findViewById(R.id.btn_next).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private WorldActivity startTask(MainActivity main) {
        Intent next = tapNext(main);
        assertEquals(WorldActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(WorldActivity.class, next).setup().get();
    }

    /**
     * idleFor moves the main looper's clock forward and runs every task due in that time, so a
     * countdown finishes without real waiting.
     */
    private static void runCountdown(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Gives null until a dialog exists, so a waitFor on the message keeps polling instead of
     * failing on the first check.
     */
    private static String dialogMessage() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void taskScreenLoadsCountsAndBanners() throws Exception {
        MainActivity main = openTaskScreen();
        assertEquals("0", text(main, R.id.cmp_txt_scr));
        assertEquals("3", text(main, R.id.txt_snap));
        assertEquals("2", text(main, R.id.txt_app));
        // These "3" and "2" are the seconds that runCountdown later passes for watch and click
        // tasks.
        assertEquals("3", prefs.getVSec());
        assertEquals("2", prefs.getClkSec());
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.top_work)).getChildCount());
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.bottomWork)).getChildCount());
    }

    @Test
    public void zeroLimitHidesSectionAndFlagHidesBanner() throws Exception {
        ObjectNode data = data();
        ((ObjectNode) data.get("tasks").get("i")).put("limit", "0");
        ((ObjectNode) data.get("settings")).put("top", "1");
        // Only the install limit and the top flag change, so openTaskScreen still sees the watch
        // count "5".
        startApi(data);
        MainActivity main = openTaskScreen();
        // An install limit of "0" hides the install section, while the watch section stays.
        assertEquals(View.GONE, main.findViewById(R.id.i_rel).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.v_rel).getVisibility());
        // With "top" set to "1" the top banner holder stays empty, but the bottom one still gets
        // its banner.
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.top_work)).getChildCount());
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.bottomWork)).getChildCount());
    }

    @Test
    public void nextShowsInterstitialThenPicksOnResume() throws Exception {
        MainActivity main = openTaskScreen();
        // Null here means the first Next started no activity; with the interstitial code present,
        // an ad is shown instead of a pick.
        assertNull(tapNext(main));
        // Pausing and resuming imitates returning from the full-screen ad, and only then is the
        // task picked.
        controller.pause().resume();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WorldActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(PostFragment.watchTaskRunning);
    }

    @Test
    public void pickerFollowsSequencesAndCountsDoNotGrow() throws Exception {
        noInterstitial();
        MainActivity main = openTaskScreen();
        // One watch done steers Next to the click task.
        prefs.setVSuccess("1");
        for (int tap = 0; tap < 2; tap++) {
            // Cleared on each pass so the assertion below proves that this tap set it again.
            PostFragment.clickTaskRunning = false;
            assertEquals(WorldActivity.class.getName(), tapNext(main).getComponent().getClassName());
            assertTrue(PostFragment.clickTaskRunning);
            // Still "1" after two picks, so picking a task does not raise the stored count.
            assertEquals("1", prefs.getCount());
        }
        // With three watched, Next moves on to the install task, and the count follows prefs to
        // "3".
        prefs.setVSuccess("3");
        tapNext(main);
        assertTrue(PostFragment.installTaskRunning);
        assertEquals("3", prefs.getCount());
    }

    @Test
    public void allCompleteOpensMoreApps() throws Exception {
        noInterstitial();
        MainActivity main = openTaskScreen();
        // These reach the counts shown in taskScreenLoadsCountsAndBanners: watch 5, click 3, and
        // install success plus fail 1 + 1 = 2.
        prefs.setVSuccess("5");
        prefs.setCSuccess("3");
        prefs.setISuccess("1");
        prefs.setIFail("1");
        Intent next = tapNext(main);
        assertEquals(MostAppActivity.class.getName(), next.getComponent().getClassName());
        waitForToast("task is Completed...");

        MostAppActivity more = Robolectric.buildActivity(MostAppActivity.class, next).setup().get();
        GridView grid = more.findViewById(R.id.gridView);
        // The app list arrives asynchronously, so the test waits until the adapter holds both apps
        // from the data.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // Position 1 is the second app; the same position and id go to performItemClick.
        View item = grid.getAdapter().getView(1, null, grid);
        assertEquals("Weather", ((TextView) item.findViewById(R.id.txt_app_name)).getText().toString());
        grid.performItemClick(item, 1, 1);
        Intent link = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/weather", link.getDataString());

        // No app takes the link: the system's chooser, on every device, is offered it instead.
        shadowOf(app).checkActivities(true);
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // After checkActivities(true), only the chooser resolves, so starting the bare VIEW link
        // throws and the app's fallback runs.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chooser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chooser, filter);
        grid.performItemClick(item, 1, 1);
        Intent offered = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, offered.getAction());
        // The chooser carries the original link in EXTRA_INTENT, so the same data string proves it
        // is the first link wrapped.
        assertEquals(link.getDataString(), ((Intent) offered.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    @Test
    public void watchTaskCountsAndFinishes() throws Exception {
        noInterstitial();
        WorldActivity world = startTask(openTaskScreen());
        assertTrue(PostFragment.watchTaskRunning);
        // Three seconds matches the watch seconds stored in prefs, so the countdown ends and the
        // report is sent.
        runCountdown(3);
        waitFor(world::isFinishing);
        // The report succeeded, so the watch count went from 0 to 1 and the task activity closed
        // itself.
        assertEquals("1", prefs.getVSuccess());
    }

    @Test
    public void taskOpensWithoutBannerCode() throws Exception {
        ObjectNode data = data();
        ((ArrayNode) data.get("settings").get("Data")).removeAll();
        // An empty settings "Data" array leaves no banner code at all, and the task must still
        // open rather than finish.
        startApi(data);
        WorldActivity world = startTask(openTaskScreen());
        assertFalse(world.isFinishing());
        assertEquals(0, ((ViewGroup) world.findViewById(R.id.top_deal)).getChildCount());
    }

    @Test
    public void failedReportClosesProgress() throws Exception {
        noInterstitial();
        startTask(openTaskScreen());
        // Stopped after the task starts but before the countdown ends, so only the report finds no
        // server.
        stopApi();
        runCountdown(3);
        waitForError("Something Wrong...");
    }

    @Test
    public void refusedReportShowsMessage() throws Exception {
        noInterstitial();
        MainActivity main = openTaskScreen();
        ObjectNode data = data();
        ((ObjectNode) data.get("tasks").get("v")).put("limit", "0");
        // Given only after the screen has loaded, so Next still offers a watch task while the
        // report meets a limit of 0.
        startApi(data);
        WorldActivity world = startTask(main);
        runCountdown(3);
        waitForToast("Today's limit is reached");
        // A refused report leaves the stored count unchanged at "0".
        assertEquals("0", prefs.getVSuccess());
        assertTrue(world.isFinishing());
    }

    @Test
    public void clickTaskShowsResultDialog() throws Exception {
        noInterstitial();
        MainActivity main = openTaskScreen();
        prefs.setVSuccess("1");
        WorldActivity world = startTask(main);
        assertTrue(PostFragment.clickTaskRunning);
        ((ViewGroup) world.findViewById(R.id.top_deal)).getChildAt(0).performClick();
        // Two seconds matches the click seconds stored in prefs, after the top banner has been
        // clicked.
        runCountdown(2);
        waitFor(() -> "You earned 0.50".equals(dialogMessage()));
    }

    @Test
    public void installTaskReportsAddedPackage() throws Exception {
        noInterstitial();
        MainActivity main = openTaskScreen();
        prefs.setVSuccess("3");
        WorldActivity world = startTask(main);
        assertTrue(PostFragment.installTaskRunning);
        ((ViewGroup) world.findViewById(R.id.bottom_deal)).getChildAt(0).performClick();
        // Announcing a newly added package is what lets the install task report it and show the
        // reward dialog.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
        waitFor(() -> "You earned 0.50".equals(dialogMessage()));
    }

    @Test
    public void vpnSendsNothingAndLogsOut() throws Exception {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Registering a connected network of type VPN is the only difference from the other tests'
        // setup.
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(99), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED));
        loggedInAs("1", "Operator", "9000000000");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Two seconds of main-looper time let the network check run before its effects are
        // asserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(prefs.isWhichNet());
        assertFalse(prefs.isLogin());
        // A VPN logs the user out, marks isWhichNet, and puts no fragment in main_container.
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.main_container));
    }
}
