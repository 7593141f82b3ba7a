/*
 * Shows the user's team members as a list of names and contacts, with optional banner ads above
 * and below it. onCreateView sets up the helpers and views and reads the user id, plus the app key
 * and secret from static getters. When connected, it either calls loadUnits behind a progress
 * dialog or rebinds the stored entries with showUnits. loadUnits posts the user id and an MD5 hash
 * of secret plus key. Its callback rebuilds unitList from the JSON answer and binds it, or shows
 * the empty-state text.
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
import dornevio.ographym.apping.adapters.UnitAdapter;
import dornevio.ographym.apping.generalview.AppConstants;
import dornevio.ographym.apping.generalview.NetworkUtil;
import dornevio.ographym.apping.generalview.PrefManager;
import dornevio.ographym.apping.generalview.ProgressDialogHelper;
import dornevio.ographym.apping.modelview.ModelClass;
import dornevio.ographym.apping.network.CryptoConstants;
import dornevio.ographym.apping.network.RequestSender;
import dornevio.ographym.apping.network.ResponseCallback;
import dornevio.ographym.apping.parserview.UnitModel;

public class UnitFragment extends Fragment{

    private Context context;
    private PrefManager prefs;
    private ListView listView;
    private RequestSender apiRequest;
    private ProgressDialogHelper messageDialog;
    private CryptoConstants cryptoConstants;
    private TextView emptyText;
    private String userId;
    private NetworkUtil networkChecker;
    private LinearLayout bottomLayout;
    private LinearLayout topLayout;
    /**
     * Read on each view creation and used only to build the hash in loadUnits.
     */
    private String appKey,appSecret;

    /**
     * Each answer replaces this list, so a request still pending when the view is recreated
     * doubles no entry. loadUnits runs only while it is empty.
     */
    ArrayList<ModelClass> unitList = new ArrayList<ModelClass>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_unit, container, false);
        context = getActivity();
        ((MainActivity) getActivity()).setActionTitle(context.getResources().getString(R.string.action_team));

        networkChecker = new NetworkUtil(context);
        prefs = new PrefManager(context);
        messageDialog = new ProgressDialogHelper(context);
        apiRequest = new RequestSender(context);
        cryptoConstants = new CryptoConstants();

        listView = view.findViewById(R.id.crowd_listview);
        bottomLayout = view.findViewById(R.id.bottomTeam);
        topLayout = view.findViewById(R.id.top_team);

        emptyText = view.findViewById(R.id.noCrowd);

        userId = prefs.getUserId();
        appKey = CryptoConstants.getAppKey();
        appSecret = RequestSender.getAppSecret();

        // The font from the app's assets is applied only to the empty-state text.
        Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "comic.ttf");
        emptyText.setTypeface(custom_font);

        // getDown() set to "0" adds the bottom banner and getUp() set to "0" the top one, each
        // only when a banner code is stored.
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


        // Offline, neither the fetch nor the rebind happens, and only a toast is shown.
        if(networkChecker.isConnected()){

            if(unitList.size()==0){

                // The dialog opened here is dismissed in both callbacks of loadUnits.
                messageDialog.showProgress();
                loadUnits();

            }else {
                showUnits();
            }


        }else{
            messageDialog.showToast("Network is not Available");
        }


        return view;
    }


    /**
     * Builds the request from the user id and the hash, then fills unitList asynchronously in the
     * callback.
     */
    private void loadUnits(){

        // The hash input is the secret followed by the key. Reversing the concatenation changes
        // the value sent as sameKey.
        String enKey = prefs.md5(appSecret+appKey);
        HashMap<String, String> paramsUnit = new HashMap<>();
        paramsUnit.put(AppConstants.useridKey, userId);
        paramsUnit.put(AppConstants.sameKey, enKey);

        apiRequest.sendRequest(AppConstants.UNIT_URL, paramsUnit,cryptoConstants.generateRandomString(context),prefs.getHexagonal(), new ResponseCallback() {

            @Override
            public void onSuccess(String response) {

                try {
                    // Dismissed first, inside the try, so the dialog closes even when parsing
                    // fails.
                    messageDialog.dismissProgress();
                    ObjectMapper mapper = new ObjectMapper();
                    // Unknown fields in the answer are ignored, so only missing or malformed data
                    // makes readValue throw.
                    mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                    // Parsing comes before the null and empty checks, so a null or empty body
                    // throws here. The catch then shows an error instead of the list or the empty-state text.
                    UnitModel unitData = mapper.readValue(response, UnitModel.class);

                    // The list is cleared and rebuilt only when the success flag equals "true",
                    // ignoring case; a failed answer leaves earlier entries in place.
                    if (response != null && !response.equalsIgnoreCase("") && unitData != null && unitData.getSuccess().equalsIgnoreCase("true")) {

                        unitList.clear();
                        // Each data entry becomes one ModelClass, with the name stored as the
                        // group name and the contact as the group mobile, in server order.
                        for (int i = 0; i < unitData.getmData().size(); i++) {
                            ModelClass mData = new ModelClass();
                            mData.setGroupName(unitData.getmData().get(i).getName());
                            mData.setGroupMobile(unitData.getmData().get(i).getContact());
                            unitList.add(mData);

                        }

                    }

                    // showUnits runs only when this answer succeeded and produced entries. A list
                    // left empty shows the empty-state text instead.
                    if(unitList.size()>0){

                        if (response != null && !response.equalsIgnoreCase("") && unitData != null && unitData.getSuccess().equalsIgnoreCase("true")) {
                            showUnits();
                        }

                    }else{
                        emptyText.setVisibility(View.VISIBLE);
                    }

                }catch (Exception e){
                    // Covers parse failures and null fields; the views are left as they were.
                    messageDialog.showToast("Something Wrong...");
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
     * Builds a new adapter over the current unitList on each call, using the context saved in
     * onCreateView.
     */
    public void showUnits(){
        UnitAdapter mAdapter = new UnitAdapter(context, unitList);
        listView.setAdapter(mAdapter);

    }

}
