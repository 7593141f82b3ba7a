package dornevio.ographym.apping;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dornevio.ographym.apping.fragments.PostFragment;
import dornevio.ographym.apping.generalview.PrefManager;
import webapi.ApiServer;

/** Starts the web API stand-in of stubs/ for each test and points the app's base URL at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;
    protected PrefManager prefs;
    private ApiServer api;

    @Before
    public void startApi() throws Exception {
        PostFragment.watchTaskRunning = false;
        PostFragment.clickTaskRunning = false;
        PostFragment.installTaskRunning = false;
        app = RuntimeEnvironment.getApplication();
        prefs = new PrefManager(app);
        startApi(data());
    }

    /** Restarts the stand-in with a changed copy of the data file. */
    protected void startApi(JsonNode data) throws Exception {
        stopApi();
        File file = File.createTempFile("data", ".json");
        file.deleteOnExit();
        new ObjectMapper().writeValue(file, data);
        api = new ApiServer(0, file);
        app.getSharedPreferences(PrefManager.PREF_NAME, 0).edit()
                .putString(PrefManager.KEY_WORLD_GEO, "http://127.0.0.1:" + api.getPort() + "/").commit();
    }

    protected ObjectNode data() throws Exception {
        return (ObjectNode) new ObjectMapper().readTree(new File("stubs/data.json"));
    }

    @After
    public void stopApi() {
        if (api != null) {
            api.stop();
        }
    }

    /** Runs the main looper until the condition holds (a Volley answer arrives there). */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    protected void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** An error toast has come and the progress dialog shown before the request is gone. */
    protected void waitForError(String text) throws InterruptedException {
        waitForToast(text);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The user of the data file with this id, as LoginActivity stores a log-in. */
    protected void loggedInAs(String userId, String name, String mobile) {
        prefs.setUserId(userId);
        prefs.setUserName(name);
        prefs.setUserMobile(mobile);
        prefs.setLogin(true);
    }
}
