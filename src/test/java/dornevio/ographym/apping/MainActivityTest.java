/*
 * Checks the two ways MainActivity starts. Without the login flag it finishes and starts
 * LoginActivity. With a stored user it shows PostFragment under the title "Tasks".
 */
package dornevio.ographym.apping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import dornevio.ographym.apping.actviews.LoginActivity;
import dornevio.ographym.apping.fragments.PostFragment;

public class MainActivityTest extends AppTestBase {

    @Test
    public void notLoggedInOpensLogin() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The redirect happens only once the settings request has answered, so the test waits for
        // the finish.
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loggedInSeesTaskScreen() throws Exception {
        loggedInAs("1", "Operator", "9000000000");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The fragment is added from a network callback, so the test polls the looper until it
        // appears.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_container) != null);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof PostFragment);
        assertEquals("Tasks", activity.getSupportActionBar().getTitle());
    }
}
