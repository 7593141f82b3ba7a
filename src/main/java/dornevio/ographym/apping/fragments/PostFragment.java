/*
 * Shows the user's limits and completed counts for three task kinds (v, c and i) and, on the next
 * button, sends the user to the next task, optionally after an interstitial ad. fetchPostData
 * loads the counts from the server and writes them to both the text views and preferences.
 * refreshCounters and pickNextTask read them back from preferences. onResume drives the flow with
 * two flags: needsRefresh triggers loadPostData, and pendingRefresh, set when an interstitial
 * closes, triggers pickNextTask. pickNextTask picks a task from the limits, the success counts and
 * two comma-separated lists of attempt totals, sets one of three static flags and opens
 * WorldActivity, or MostAppActivity once every limit is met.
 */
package dornevio.ographym.apping.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Arrays;
import java.util.HashMap;

import dornevio.ographym.apping.MainActivity;
import dornevio.ographym.apping.R;
import dornevio.ographym.apping.actviews.MostAppActivity;
import dornevio.ographym.apping.actviews.WorldActivity;
import dornevio.ographym.apping.generalview.AppConstants;
import dornevio.ographym.apping.generalview.NetworkUtil;
import dornevio.ographym.apping.generalview.PrefManager;
import dornevio.ographym.apping.generalview.ProgressDialogHelper;
import dornevio.ographym.apping.network.CryptoConstants;
import dornevio.ographym.apping.network.RequestSender;
import dornevio.ographym.apping.network.ResponseCallback;
import dornevio.ographym.apping.parserview.PostModel;

public class PostFragment extends Fragment {

    private Context context;
    private PrefManager prefs;
    private NetworkUtil networkChecker;
    private ProgressDialogHelper messageDialog;
    private RequestSender apiRequest;
    private TextView screenText, snapText, appText;
    private CryptoConstants cryptoConstants;
    private String userId;
    private TextView cmpSnapText, cmpScreenText, cmpAppText;
    private RelativeLayout imageLayout, videoLayout, commentLayout;
    private InterstitialAd interstitialAd;
    /**
     * Hold the i success and fail numbers from the last server answer; they are used only to fill
     * the combined i count.
     */
    private int failCount, successCount;
    /**
     * needsRefresh asks onResume to reload counts. adFailed records the last interstitial load
     * result. pendingRefresh asks onResume to pick the next task.
     */
    private boolean needsRefresh = true,adFailed = false, pendingRefresh = false;
    /**
     * Set to false after a v task is launched and true after a c or i task. When false,
     * loadPostData skips the server fetch and only redraws from preferences.
     */
    private Boolean moveToWorld = true;
    /**
     * Static, so every instance shares them. pickNextTask sets exactly one to true for each task
     * it launches, and nothing here sets them back to false.
     */
    public static Boolean watchTaskRunning = false,clickTaskRunning = false,installTaskRunning = false;
    private String rawSequence1,rawSequence2, adUnitId;
    private String[] sequence1,sequence2;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_post, container, false);
        context = getActivity();
        ((MainActivity) getActivity()).setActionTitle(context.getResources().getString(R.string.action_task));
        // Cleared for each new view so a flag left by an earlier ad close cannot run pickNextTask() before
        // the user taps again.
        pendingRefresh = false;
        prefs = new PrefManager(context);
        networkChecker = new NetworkUtil(context);
        messageDialog = new ProgressDialogHelper(context);
        apiRequest = new RequestSender(context);
        cryptoConstants = new CryptoConstants();
        screenText = view.findViewById(R.id.txt_scr);
        snapText = view.findViewById(R.id.txt_snap);
        appText = view.findViewById(R.id.txt_app);

        Button nextBtn = view.findViewById(R.id.btn_next);
        LinearLayout bottomLayout = view.findViewById(R.id.bottomWork);
        LinearLayout topLayout = view.findViewById(R.id.top_work);

        cmpSnapText = view.findViewById(R.id.cmp_txt_snap);
        cmpScreenText = view.findViewById(R.id.cmp_txt_scr);
        cmpAppText = view.findViewById(R.id.cmp_txt_app);

        imageLayout = view.findViewById(R.id.i_rel);
        videoLayout = view.findViewById(R.id.v_rel);
        commentLayout = view.findViewById(R.id.c_rel);

        userId = prefs.getUserId();

        Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "comic.ttf");
        screenText.setTypeface(custom_font);
        snapText.setTypeface(custom_font);
        appText.setTypeface(custom_font);
        cmpSnapText.setTypeface(custom_font);
        cmpScreenText.setTypeface(custom_font);
        cmpAppText.setTypeface(custom_font);

        // Same banner rule as the other screens: each of getDown() and getUp() set to "0" adds one
        // banner, and only when a banner code is stored.
        if (networkChecker.isConnected()) {
            if (prefs.getDown().equalsIgnoreCase("0") && !prefs.getBannerAdsCode().equalsIgnoreCase("")) {
                AdView mAdView = new AdView(context);
                mAdView.setAdSize(AdSize.BANNER);
                mAdView.setAdUnitId(prefs.getBannerAdsCode());
                mAdView.loadAd(new AdRequest.Builder().build());
                bottomLayout.addView(mAdView);
            }


            if (prefs.getUp().equalsIgnoreCase("0") && !prefs.getBannerAdsCode().equalsIgnoreCase("")) {
                AdView mAdView = new AdView(context);
                mAdView.setAdSize(AdSize.BANNER);
                mAdView.setAdUnitId(prefs.getBannerAdsCode());
                mAdView.loadAd(new AdRequest.Builder().build());
                topLayout.addView(mAdView);
            }
        }

        // Makes the next onResume() call load the task counts.
        needsRefresh = true;


        // An empty id turns the interstitial off entirely; each interstitial method checks it
        // again before touching the ad.
        adUnitId = prefs.getInterstitialAdUnitId();

        // A failure here only prints the stack trace; the next button still works because
        // showInterstitial checks for a null or unloaded ad.
        if (!adUnitId.equalsIgnoreCase("")) {
            try {
                interstitialAd = createInterstitial();
                loadInterstitial();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap does anything only when getNextInr() returns "0". With an ad id it goes
                // through showInterstitial, otherwise straight to pickNextTask.
                if (networkChecker.isConnected()) {
                   if (prefs.getNextInr().equalsIgnoreCase("0")) {
                        if (!adUnitId.equalsIgnoreCase("")) {
                            showInterstitial();
                        } else {
                            pickNextTask();
                        }
                    }
                } else {
                    messageDialog.showToast("network is not available");
                }
            }


        });




        return view;


    }

    // Picks the next task from the stored limits and completed counts
    private void pickNextTask() {

        // Every count and limit is a stored string parsed with Integer.parseInt, so an empty or
        // non-numeric value lands in the catch and shows the toast.
        try {
            String vsSuccess = prefs.getVSuccess();
            String clSuccess = prefs.getCSuccess();
            String inSuccess = prefs.getISuccess();
            String inFail = prefs.getIFail();

            // The grand total counts every attempt so far. For example, 3 videos, 2 comments, 1
            // image success and 1 image failure give 7. It is stored as the count that each task
            // report sends and matched against the sequences below.
            int totalGrand = Integer.parseInt(vsSuccess)+Integer.parseInt(clSuccess)+Integer.parseInt(inSuccess)+Integer.parseInt(inFail);
            prefs.setCount(String.valueOf(totalGrand));

            // The first list comes from the i sequence and the second from the c sequence. Each
            // holds attempt totals at which that task must come next. With "3,7,12" and a total of
            // 7, the task is due.
            rawSequence1 = prefs.getISequence();
            rawSequence2 = prefs.getCSequence();

            String[] levelOne = rawSequence1.split(",");
            for (int i = 0; i < levelOne.length; i++) {
                sequence1=levelOne;
            }

            String[] levelTwo = rawSequence2.split(",");
            for (int v = 0; v < levelTwo.length; v++) {
                sequence2=levelTwo;
            }

            // i progress is always measured as successes plus failures, while v and c use
            // successes only.
            int vsLimit = Integer.parseInt(prefs.getVLimit());
            int clLimit = Integer.parseInt(prefs.getCLimit());
            int inLimit = Integer.parseInt(prefs.getILimit());



            // All tasks are done when each count has reached its limit. For example, limits 5, 3
            // and 2 with 5 v successes, 3 c successes and 1 i success plus 1 i failure open
            // MostAppActivity.
            if(vsLimit<=Integer.parseInt(vsSuccess) && (clLimit<=Integer.parseInt(clSuccess) && (inLimit<=Integer.parseInt(inSuccess)+Integer.parseInt(inFail)))){

                messageDialog.showToast("task is Completed...");
                Intent tGoint = new Intent(getActivity(), MostAppActivity.class);
                startActivity(tGoint);
            }

            else if(Arrays.asList(sequence2).contains(String.valueOf(totalGrand)) && clLimit>Integer.parseInt(clSuccess)){
                moveToWorld=true;
                clickTaskRunning = true;
                Intent tGoint = new Intent(getActivity(), WorldActivity.class);
                startActivity(tGoint);

            }
            else if(Arrays.asList(sequence1).contains(String.valueOf(totalGrand)) && inLimit>Integer.parseInt(inSuccess)+Integer.parseInt(inFail)){
                moveToWorld=true;
                installTaskRunning = true;
                Intent tGoint = new Intent(getActivity(), WorldActivity.class);
                startActivity(tGoint);

            }
            else if(vsLimit>Integer.parseInt(vsSuccess)){
                // This is the only kind of task launch that stops the next loadPostData from
                // fetching.
                moveToWorld=false;
                watchTaskRunning = true;
                Intent tGoint = new Intent(getActivity(), WorldActivity.class);
                startActivity(tGoint);
            }else if(clLimit!=Integer.parseInt(clSuccess)){
                moveToWorld=true;
                clickTaskRunning = true;
                Intent tGoint = new Intent(getActivity(), WorldActivity.class);
                startActivity(tGoint);
            }else if(inLimit!=Integer.parseInt(inSuccess)+Integer.parseInt(inFail)){
                moveToWorld=true;
                installTaskRunning = true;
                Intent tGoint = new Intent(getActivity(), WorldActivity.class);
                startActivity(tGoint);
            }else if(vsLimit!=Integer.parseInt(vsSuccess)){
                moveToWorld=false;
                watchTaskRunning = true;
                Intent tGoint = new Intent(getActivity(), WorldActivity.class);
                startActivity(tGoint);
            }
                // Set after whichever branch ran, so the next onResume() call reloads the counts. A
                // non-numeric stored value throws before this line, and then no navigation happens
                // and this is skipped.
                needsRefresh = true;

        }catch (Exception e){
            messageDialog.showToast("Something wrong");
        }


    }

    /**
     * When a fetch starts, refreshCounters runs right after the request is sent and shows the
     * stored values until the answer overwrites them.
     */
    private void loadPostData() {
        try {
            if (networkChecker.isConnected()) {
                if(moveToWorld) {
                    messageDialog.showProgress();
                    fetchPostData();
                }
                refreshCounters();
            } else {
                messageDialog.showToast("No Network found");
            }
        } catch (Exception e) {}
    }


    /**
     * Sends only the user id. The answer updates the text views and preferences together, and
     * pickNextTask later reads those preferences.
     */
    private void fetchPostData() {
        HashMap<String, String> paramsProfile = new HashMap<>();
        paramsProfile.put(AppConstants.useridKey, userId);
        // The progress dialog opened by loadPostData is closed on both the success path and the
        // error path.
        apiRequest.sendRequest(AppConstants.POST_URL, paramsProfile,cryptoConstants.generateRandomString(context),prefs.getHexagonal(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                messageDialog.dismissProgress();
                if (response!=null) {

                    try {
                        if(!response.equalsIgnoreCase("")) {
                            ObjectMapper mapper = new ObjectMapper();
                            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                            PostModel postData = mapper.readValue(response, PostModel.class);

                            if (postData != null && postData.getSuccess().equalsIgnoreCase("true")) {

                                // Each kind stores its limit, second value and success count. The
                                // second value is kept in preferences but not shown on this
                                // screen.
                                screenText.setText(postData.getWorl_v_limit());
                                cmpScreenText.setText(postData.getWorl_v_success());
                                prefs.setVLimit(postData.getWorl_v_limit());
                                prefs.setVSecond(postData.getWorl_v_second());
                                prefs.setVSuccess(postData.getWorl_v_success());


                                snapText.setText(postData.getWorl_c_limit());
                                cmpSnapText.setText(postData.getWorl_c_success());
                                prefs.setCLimit(postData.getWorl_c_limit());
                                prefs.setCSecond(postData.getWorl_c_second());
                                prefs.setCSuccess(postData.getWorl_c_success());


                                appText.setText(postData.getWorl_i_limit());

                                // The i count shown is the sum of successes and failures, so 4
                                // successes and 2 failures display as "6", matching
                                // refreshCounters.
                                successCount = Integer.parseInt(postData.getWorl_i_success());
                                failCount = Integer.parseInt(postData.getWorl_i_fail());
                                cmpAppText.setText(String.valueOf(successCount + failCount));
                                prefs.setILimit(postData.getWorl_i_limit());
                                prefs.setISecond(postData.getWorl_i_second());
                                prefs.setISuccess(postData.getWorl_i_success());
                                prefs.setIFail(postData.getWorl_i_fail());

                                // Runs only after a successful answer, so rows hide according to
                                // the limits just stored.
                                updateVisibility();


                            }
                        }

                    }catch (Exception e){}
                }

            }

            @Override
            public void onError(VolleyError error) {
                messageDialog.dismissProgress();
                messageDialog.showToast("Something wrong");
            }
        });
    }

    /**
     * A row is hidden when its limit is exactly "0". Nothing here makes it visible again, so a
     * hidden row stays hidden for the life of this view.
     */
    private void updateVisibility(){
        if (prefs.getVLimit().equalsIgnoreCase("0")) {
            videoLayout.setVisibility(View.GONE);
        }

        if (prefs.getCLimit().equalsIgnoreCase("0")) {
            commentLayout.setVisibility(View.GONE);
        }

        if (prefs.getILimit().equalsIgnoreCase("0")) {
            imageLayout.setVisibility(View.GONE);
        }
    }


    /**
     * The order is reload first, then pick the next task, so after an ad closes the task is chosen
     * from the stored counts.
     */
    @Override
    public void onResume() {
        super.onResume();
        // needsRefresh is set in onCreateView and after each pickNextTask, so returning from
        // WorldActivity reloads the counts once.
        if (needsRefresh) {
            loadPostData();
            needsRefresh = false;
        }
        if (pendingRefresh) {
            pickNextTask();
            pendingRefresh = false;
        }
    }

    /**
     * Each call builds a new ad whose listener writes this fragment's flags, so only the newest
     * ad's events reach them.
     */
    private InterstitialAd createInterstitial() {

        InterstitialAd interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(prefs.getInterstitialAdUnitId());

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Cleared on a good load so that showInterstitial does not rebuild an ad that is
                // working.
                adFailed = false;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adFailed = true;
            }

            @Override
            public void onAdClosed() {
                // Order matters here. needsRefresh is cleared so the next onResume() call skips the
                // reload, a new ad starts loading, and pendingRefresh makes that call run pickNextTask().
                needsRefresh = false;
                reloadInterstitial();
                pendingRefresh = true;
            }
        });
        return interstitial;

    }

    /**
     * Starts a request only when the ad is neither loading nor loaded, so repeated calls do not
     * stack requests.
     */
    private void loadInterstitial() {

        if (!adUnitId.equalsIgnoreCase("")) {
            try {
                if (!(interstitialAd.isLoading() || interstitialAd.isLoaded())) {
                    AdRequest request = new AdRequest.Builder().build();
                    interstitialAd.loadAd(request);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * When the ad shows, pickNextTask is not called here. It runs from onResume once onAdClosed
     * has set pendingRefresh.
     */
    private void showInterstitial() {

        if (!adUnitId.equalsIgnoreCase("")) {
            try {

                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();

                } else {
                    // An ad that is not ready never holds the user back, because pickNextTask() runs either
                    // way. After a load failure a fresh interstitial is created first.
                    if (adFailed) {
                        reloadInterstitial();
                    }
                    pickNextTask();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Swaps in a fresh ad and starts its load. The previous object is dropped, and its listener no
     * longer decides what the next tap does.
     */
    private void reloadInterstitial() {
        if (!adUnitId.equalsIgnoreCase("")) {
            try {
                interstitialAd = createInterstitial();
                loadInterstitial();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads everything from preferences. A non-numeric i count throws here, and the exception is
     * caught by the caller, loadPostData.
     */
    private void refreshCounters() {
        updateVisibility();
        screenText.setText(prefs.getVLimit());
        snapText.setText(prefs.getCLimit());
        appText.setText(prefs.getILimit());

        cmpScreenText.setText(prefs.getVSuccess());
        cmpSnapText.setText(prefs.getCSuccess());

        int insSuccess = Integer.parseInt(prefs.getISuccess());
        int insFail = Integer.parseInt(prefs.getIFail());
        cmpAppText.setText(String.valueOf(insSuccess+insFail));
    }


}
