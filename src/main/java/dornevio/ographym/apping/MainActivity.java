/*
 * Decides the first screen and hosts the bottom-button screens. On creation it posts to the main
 * endpoint with an empty parameter map, a random string from CryptoConstants and the stored AES
 * key. On success the JSON is mapped onto MainModel, and storeSettings copies the server settings
 * and ad codes into PrefManager. A parse failure or network error is silently absorbed. Either way
 * openStart then sends a logged-out user to LoginActivity, or puts PostFragment into
 * main_container, where show later swaps in the other screens.
 */
package dornevio.ographym.apping;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;

import dornevio.ographym.apping.actviews.LoginActivity;
import dornevio.ographym.apping.fragments.ChartFragment;
import dornevio.ographym.apping.fragments.CostFragment;
import dornevio.ographym.apping.fragments.NoticeFragment;
import dornevio.ographym.apping.fragments.PostFragment;
import dornevio.ographym.apping.fragments.UnitFragment;
import dornevio.ographym.apping.generalview.AppConstants;
import dornevio.ographym.apping.generalview.PrefManager;
import dornevio.ographym.apping.network.CryptoConstants;
import dornevio.ographym.apping.network.RequestSender;
import dornevio.ographym.apping.network.ResponseCallback;
import dornevio.ographym.apping.parserview.MainModel;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private PrefManager prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        prefs = new PrefManager(this);
        // One listener serves all four buttons and onClick tells them apart by id, so a new button
        // needs an entry here and a branch there.
        for (int id : new int[]{R.id.btn_history, R.id.btn_payment, R.id.btn_notice, R.id.btn_team}) {
            findViewById(id).setOnClickListener(this);
        }
        // openStart is called only from these callbacks, so no screen appears until the settings
        // request ends, whether it succeeds or fails.
        new RequestSender(this).sendRequest(AppConstants.mainPhp, new HashMap<String, String>(),
                new CryptoConstants().generateRandomString(this), prefs.getHexagonal(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    ObjectMapper mapper = new ObjectMapper();
                    // Unknown JSON properties are ignored, so extra server fields don't make
                    // readValue throw, which would skip storeSettings.
                    mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                    storeSettings(mapper.readValue(response, MainModel.class));
                } catch (Exception e) {
                }
                // This sits outside the try, so a malformed answer still leads on to the first
                // screen.
                openStart();
            }

            @Override
            public void onError(VolleyError error) {
                openStart();
            }
        });
    }

    private void storeSettings(MainModel settings) {
        // Only a success flag of "true", in any case, is stored; otherwise PrefManager keeps what
        // it had, for example its "" defaults.
        if (!"true".equalsIgnoreCase(settings.getSuccess())) {
            return;
        }
        prefs.setUp(settings.getTop());
        prefs.setDown(settings.getBottom());
        prefs.setNextInr(settings.getNext_inter());
        prefs.setISequence(settings.getIns_cnt());
        prefs.setCSequence(settings.getClk_cnt());
        prefs.setPolicyLink(settings.getPolicy_link());
        // Each banner or interstitial entry writes one code, so a later entry of the same type
        // overwrites an earlier one; other types are ignored.
        for (MainModel.Data data : settings.getData()) {
            if ("banner".equalsIgnoreCase(data.getType())) {
                prefs.setBannerAdsCode(data.getAds_code());
            } else if ("interstitial".equalsIgnoreCase(data.getType())) {
                prefs.setInterstitialAdUnitId(data.getAds_code());
            }
        }
    }

    private void openStart() {
        // Finishing after starting LoginActivity takes this activity off the stack, so Back from
        // the login screen does not return here.
        if (!prefs.isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            show(new PostFragment());
        }
    }

    private void show(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment);
        // PostFragment is the base screen and is kept off the back stack, so Back from any other
        // screen pops back to it.
        if (!(fragment instanceof PostFragment)) {
            transaction.addToBackStack(null);
        }
        // The settings callback can arrive after the activity saved its state, where a plain
        // commit() would throw IllegalStateException.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_history) {
            show(new ChartFragment());
        } else if (id == R.id.btn_payment) {
            show(new CostFragment());
        } else if (id == R.id.btn_notice) {
            show(new NoticeFragment());
        } else {
            show(new UnitFragment());
        }
    }

    /**
     * Fragments call this to name their screen, for example "Tasks", "Payment" or "Team" as the
     * tests expect.
     */
    public void setActionTitle(String title) {
        getSupportActionBar().setTitle(title);
    }
}
