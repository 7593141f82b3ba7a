/*
 * Shows the user's notices in a list, with optional banner ads above and below it. onCreateView
 * builds its helpers from the host activity and reads the user id and name from preferences. When
 * the device is connected, it either starts loadNotices behind a progress dialog or rebinds the
 * entries it already holds through showNotices. loadNotices posts the user id and an MD5 hash of
 * id plus name. Its callback turns the JSON answer into ModelClass entries in noticeList, then
 * binds them or shows the empty-state text. noticeList belongs to the fragment instance, so a view
 * recreated on the same instance reuses it instead of fetching again.
 */
package dornevio.ographym.apping.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

import dornevio.ographym.apping.MainActivity;
import dornevio.ographym.apping.R;
import dornevio.ographym.apping.adapters.NoticeAdapter;
import dornevio.ographym.apping.generalview.AppConstants;
import dornevio.ographym.apping.generalview.NetworkUtil;
import dornevio.ographym.apping.generalview.PrefManager;
import dornevio.ographym.apping.generalview.ProgressDialogHelper;
import dornevio.ographym.apping.modelview.ModelClass;
import dornevio.ographym.apping.network.CryptoConstants;
import dornevio.ographym.apping.network.RequestSender;
import dornevio.ographym.apping.network.ResponseCallback;
import dornevio.ographym.apping.parserview.NoticeModel;

public class NoticeFragment extends Fragment  {

    private Context context;
    private PrefManager prefs;
    private LinearLayout topMemoLayout;
    private TextView noMemoText;
    private NetworkUtil networkChecker;
    private ListView listView;
    private LinearLayout bottomMemoLayout;
    private RequestSender apiRequest;
    private ProgressDialogHelper messageDialog;
    private CryptoConstants cryptoConstants;
    /**
     * combinedKey is built once per onCreateView and only read by loadNotices, which hashes it.
     */
    private String combinedKey,userId;
    /**
     * Shared by the fetch callback, which fills it, and showNotices, which binds it.
     */
    private ArrayList<ModelClass> noticeList = new ArrayList<ModelClass>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_notice, container, false);
        // The cast below requires the host to be MainActivity; any other host throws
        // ClassCastException before the view is returned.
        context = getActivity();
        ((MainActivity) getActivity()).setActionTitle(context.getResources().getString(R.string.action_message));
        prefs = new PrefManager(context);
        networkChecker = new NetworkUtil(context);
        messageDialog = new ProgressDialogHelper(context);
        apiRequest = new RequestSender(context);
        cryptoConstants = new CryptoConstants();

        bottomMemoLayout = view.findViewById(R.id.bottom_memo);
        topMemoLayout = view.findViewById(R.id.top_memo);
        listView = view.findViewById(R.id.memo_list);
        noMemoText = view.findViewById(R.id.txt_noMemo);

        // The font is loaded from the app's assets on every view creation and applied only to the
        // empty-state text.
        Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "comic.ttf");
        noMemoText.setTypeface(custom_font);

        // The stored user id is both the user parameter and the start of the hashed string. With
        // id "42" and user name "x1" the hash input is "42x1".
        userId = prefs.getUserId();
        String userName = prefs.getUserName();
        combinedKey = userId+userName;

        // Banners need both a network connection and a non-empty banner code. getDown() equal to
        // "0" enables the bottom one and getUp() equal to "0" the top one, so down "0" with up "1"
        // gives a single banner at the bottom.
        if(networkChecker.isConnected()){
            if (prefs.getDown().equalsIgnoreCase("0") && !prefs.getBannerAdsCode().equalsIgnoreCase("")) {
                AdView mAdView = new AdView(context);
                mAdView.setAdSize(AdSize.BANNER);
                mAdView.setAdUnitId(prefs.getBannerAdsCode());
                mAdView.loadAd(new AdRequest.Builder().build());
                bottomMemoLayout.addView(mAdView);

            }

            if(prefs.getUp().equalsIgnoreCase("0") && !prefs.getBannerAdsCode().equalsIgnoreCase("")){
                AdView mAdView = new AdView(context);
                mAdView.setAdSize(AdSize.BANNER);
                mAdView.setAdUnitId(prefs.getBannerAdsCode());
                mAdView.loadAd(new AdRequest.Builder().build());
                topMemoLayout.addView(mAdView);

            }

        }



        // Without a connection neither the fetch nor the rebind runs, so the list stays unbound
        // and only a toast appears.
        if(networkChecker.isConnected()){

            // Fetch only while the list is empty. Each answer replaces the list, so a second fetch
            // still pending when the view is recreated repeats no notice.
            if(noticeList.size()==0){

                // The dialog opened here is closed by both callbacks in loadNotices, on success
                // and on error.
                messageDialog.showProgress();
                loadNotices();

            }else{
                showNotices();
            }


        }else{
            messageDialog.showToast("Network is not Available");
        }

        return view;
    }

    /**
     * Sends the notice request and fills noticeList from the answer; it touches the views only
     * inside the callback.
     */
    private void loadNotices(){


        // The hash goes with the plain user id, so both values must come from the same preferences
        // read done in onCreateView.
        String enKey = prefs.md5(combinedKey);
        HashMap<String, String> paramsNotice = new HashMap<>();
        paramsNotice.put(AppConstants.useridKey, userId);
        paramsNotice.put(AppConstants.sameKey,enKey);


        // The random string and the preferences value are passed through to RequestSender
        // unchanged; this method does nothing else with them.
        apiRequest.sendRequest(AppConstants.NOTICE_URL, paramsNotice,cryptoConstants.generateRandomString(context),prefs.getHexagonal(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // Dismissed before any parsing, so the dialog also closes when the body is null,
                // empty or unparsable.
                messageDialog.dismissProgress();

                if (response!=null) {

                    try {

                        if(!response.equalsIgnoreCase("")) {
                            ObjectMapper mapper = new ObjectMapper();
                            // Fields in the answer that NoticeModel lacks are ignored instead of
                            // making readValue throw.
                            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                            NoticeModel noticeData = mapper.readValue(response, NoticeModel.class);

                            // The success flag is compared ignoring case, so "TRUE" also counts. A
                            // null flag throws here and ends in the toast below. On a failed
                            // answer the list is not cleared.
                            if (noticeData != null && noticeData.getSuccess().equalsIgnoreCase("true")) {
                                noticeList.clear();

                                // Each notify entry becomes one ModelClass holding its text and
                                // date, in the order the server sent them.
                                for (int i = 0; i < noticeData.getNotify().size(); i++) {
                                    ModelClass mData = new ModelClass();

                                    mData.setNotice((noticeData.getNotify().get(i).getNotifi()));
                                    mData.setNoticeDate((noticeData.getNotify().get(i).getDatetime()));
                                    noticeList.add(mData);
                                }

                            }


                            // With entries present the list is bound; with none, including a
                            // failed first answer, the empty-state text is shown instead.
                            if (noticeList.size() > 0) {
                                if (!response.equalsIgnoreCase("")) {
                                    showNotices();
                                }
                            } else {
                                noMemoText.setVisibility(View.VISIBLE);
                            }


                        }

                    }catch (Exception e){
                        // Catches parse errors and null fields alike; the list and the empty text
                        // are then left as they were.
                        messageDialog.showToast("Something Wrong...");
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                messageDialog.dismissProgress();
                messageDialog.showToast("Something Wrong...");
            }
        });
    }


    /**
     * A new adapter is created on each call, so the list always reflects the current contents of
     * noticeList.
     */
    public void showNotices(){

        NoticeAdapter mAdapter = new NoticeAdapter(getActivity(),noticeList);
        listView.setAdapter(mAdapter);

    }



}
