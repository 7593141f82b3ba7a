/*
 * Tests each screen opened from MainActivity's buttons against stubs/data.json. open logs in
 * through prefs, waits for PostFragment and clicks a button. Tests then check the screen's data:
 * balance and payout, history rows, notices and team members. They also cover the empty states for
 * user "2", network failures with the server stopped, and the team view being recreated while it
 * loads.
 */
package dornevio.ographym.apping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dornevio.ographym.apping.fragments.PostFragment;

import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends AppTestBase {

    private MainActivity main;

    /** Logs in as a user of the data file and opens one screen from MainActivity's buttons. */
    private View open(String userId, String name, String mobile, int button, String title) throws Exception {
        loggedInAs(userId, name, mobile);
        main = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> current() instanceof PostFragment);
        main.findViewById(button).performClick();
        waitFor(() -> !(current() instanceof PostFragment) && current().getView() != null);
        assertEquals(title, main.getSupportActionBar().getTitle());
        return current().getView();
    }

    private Fragment current() {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Types the amount, presses pay, and waits for the given toast, whether it reports success or
     * an error.
     */
    private void pay(View screen, String amount, String toast) throws Exception {
        ((EditText) screen.findViewById(R.id.edt_amount)).setText(amount);
        screen.findViewById(R.id.btn_pay).performClick();
        waitForToast(toast);
    }

    @Test
    public void payoutIsRecordedAndShownInHistory() throws Exception {
        View cost = open("1", "Operator", "9000000000", R.id.btn_payment, "Payment");
        // User "1" starts with a balance of 25, so the 10 paid below should leave 15 once the
        // screen reloads it.
        waitFor(() -> "₹25.00".equals(text(cost, R.id.txt_totalamt)));
        // An empty amount is refused before any request is made.
        pay(cost, "", "Enter Valid Amount");
        pay(cost, "10", "Payout request of 10.00 sent");
        waitFor(() -> "₹15.00".equals(text(cost, R.id.txt_totalamt)));

        main.findViewById(R.id.btn_history).performClick();
        waitFor(() -> current().getView() != null && current().getView().findViewById(R.id.information_recycler) != null
                && ((RecyclerView) current().getView().findViewById(R.id.information_recycler)).getAdapter() != null);
        assertEquals("History", main.getSupportActionBar().getTitle());
        RecyclerView list = current().getView().findViewById(R.id.information_recycler);
        // The row is created and bound by hand, so the assertions read exactly what the adapter
        // produced for position 0.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        // The count is 1, so the history shows only the payout just made.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Operator", text(row.itemView, R.id.txt_h_name));
        assertEquals("9000000000", text(row.itemView, R.id.txt_h_mobile));
        assertEquals("10.00", text(row.itemView, R.id.txt_h_amount));
        // A newly requested payout is listed as "Pending".
        assertEquals("Pending", text(row.itemView, R.id.txt_h_status));
    }

    @Test
    public void payoutOverBalanceIsRefused() throws Exception {
        View cost = open("1", "Operator", "9000000000", R.id.btn_payment, "Payment");
        waitFor(() -> "₹25.00".equals(text(cost, R.id.txt_totalamt)));
        // 100 is more than the balance of 25, so the request is refused and the balance stays the
        // same.
        pay(cost, "100", "Amount is more than your balance");
        assertEquals("₹25.00", text(cost, R.id.txt_totalamt));
    }

    @Test
    public void emptyHistoryShowsNoInfo() throws Exception {
        // User "2" has no payouts, so the history screen shows its empty view.
        View chart = open("2", "Asha", "9000000001", R.id.btn_history, "History");
        waitFor(() -> chart.findViewById(R.id.noInfo).getVisibility() == View.VISIBLE);
    }

    @Test
    public void noticesAreListed() throws Exception {
        View notice = open("1", "Operator", "9000000000", R.id.btn_notice, "Notices");
        ListView list = notice.findViewById(R.id.memo_list);
        waitFor(() -> list.getAdapter() != null);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Payouts are sent within 48 hours.", text(row, R.id.txt_notice));
        assertEquals("2026-12-01 10:00:00", text(row, R.id.txt_notice_date));
    }

    @Test
    public void noNoticesShowsEmptyText() throws Exception {
        ObjectNode data = data();
        // putArray replaces the notices with an empty array, and startApi restarts the server with
        // this copy before the activity opens.
        data.putArray("notices");
        startApi(data);
        View notice = open("1", "Operator", "9000000000", R.id.btn_notice, "Notices");
        waitFor(() -> notice.findViewById(R.id.txt_noMemo).getVisibility() == View.VISIBLE);
    }

    @Test
    public void teamListsReferredUsers() throws Exception {
        View team = open("1", "Operator", "9000000000", R.id.btn_team, "Team");
        ListView list = team.findViewById(R.id.crowd_listview);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Asha", text(row, R.id.txt_unit_name));
        assertEquals("9000000001", text(row, R.id.txt_unit_contact));
    }

    @Test
    public void teamViewRecreatedWhileLoadingListsEachMemberOnce() throws Exception {
        loggedInAs("1", "Operator", "9000000000");
        main = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> current() instanceof PostFragment);
        main.findViewById(R.id.btn_team).performClick();
        FragmentManager fm = main.getSupportFragmentManager();
        // Running pending transactions makes the team fragment current before it is detached.
        fm.executePendingTransactions();
        Fragment team = current();
        fm.beginTransaction().detach(team).commitNow();
        fm.beginTransaction().attach(team).commitNow();
        ListView list = team.getView().findViewById(R.id.crowd_listview);
        waitFor(() -> list.getAdapter() != null);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void networkErrorsCloseProgress() throws Exception {
        // The server is stopped before launch, so the settings request fails too; PostFragment
        // still opens because onError also calls openStart.
        stopApi();
        loggedInAs("1", "Operator", "9000000000");
        main = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> current() instanceof PostFragment);
        waitForError("Something wrong");
        for (int button : new int[]{R.id.btn_history, R.id.btn_notice, R.id.btn_team, R.id.btn_payment}) {
            ShadowToast.reset();
            main.findViewById(button).performClick();
            // The payment screen's error text ends without dots, while the others end in three.
            waitForError(button == R.id.btn_payment ? "Something Wrong" : "Something Wrong...");
        }
        ShadowToast.reset();
        // The payment screen is the last one opened, so current() is the one whose pay button is
        // pressed.
        pay(current().getView(), "10", "Something Wrong");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void emptyTeamShowsNoCrowd() throws Exception {
        View team = open("2", "Asha", "9000000001", R.id.btn_team, "Team");
        waitFor(() -> team.findViewById(R.id.noCrowd).getVisibility() == View.VISIBLE);
    }
}
