package dornevio.ographym.apping.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.g;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.a.a.t;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.e_2;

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

/**
 * Lists team members from the server. Results stay on the fragment instance and are reused when
 * the view is recreated.
 */
public class UnitFragment extends g{

    private Context context;
    private PrefManager prefs;
    private ListView listView;
    private RequestSender apiRequest;
    private ProgressDialogHelper messageDialog;
    private CryptoConstants deviceInfo;
    private TextView emptyText;
    private String userId;
    private NetworkUtil networkChecker;
    private LinearLayout bottomLayout;
    private LinearLayout topLayout;
    private String appKey,appSecret;

    /**
     * This list is only ever appended to. loadUnits runs only while it is empty, which keeps
     * entries from doubling.
     */
    ArrayList<ModelClass> unitList = new ArrayList<ModelClass>();

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_unit, container, false);
        context = l();
        ((MainActivity) l()).setActionTitle(context.getResources().getString(R.string.action_team));

        networkChecker = new NetworkUtil(context);
        prefs = new PrefManager(context);
        messageDialog = new ProgressDialogHelper(context);
        apiRequest = new RequestSender(context);
        deviceInfo = new CryptoConstants();

        listView = (ListView)view.findViewById(R.id.crowd_listview);
        bottomLayout = (LinearLayout)view.findViewById(R.id.bottomTeam);
        topLayout = (LinearLayout)view.findViewById(R.id.top_team);

        emptyText = (TextView)view.findViewById(R.id.noCrowd);

        userId = prefs.getUserId();
        appKey = CryptoConstants.getAppKey();
        appSecret = RequestSender.getAppSecret();

        Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "comic.ttf");
        emptyText.setTypeface(custom_font);

        if (networkChecker.isNetworkAvailable()) {
            if (prefs.getBottomBannerFlag().equalsIgnoreCase("0") && !prefs.getBannerAdUnitId().equalsIgnoreCase("")) {
                e_2 mAdView = new e_2(context);
                mAdView.setAdSize(d_2.a);
                mAdView.setAdUnitId(prefs.getBannerAdUnitId());
                mAdView.a(new c_2.a().a());
                bottomLayout.addView(mAdView);
            }


            if (prefs.getTopBannerFlag().equalsIgnoreCase("0") && !prefs.getBannerAdUnitId().equalsIgnoreCase("")) {
                e_2 mAdView = new e_2(context);
                mAdView.setAdSize(d_2.a);
                mAdView.setAdUnitId(prefs.getBannerAdUnitId());
                mAdView.a(new c_2.a().a());
                topLayout.addView(mAdView);
            }
        }


        if(networkChecker.isNetworkAvailable()){

            if(unitList.size()==0){

                messageDialog.showProgress();
                loadUnits();

            }else {
                showUnits();
            }


        }else{
            messageDialog.showMessage("Network is not Available");
        }


        return view;
    }


    private void loadUnits(){

        // The hash input is the secret followed by the key. Reversing the concatenation changes
        // the value sent as HASH_PARAM.
        String enKey = prefs.hashKey(appSecret+appKey);
        HashMap<String, String> paramsUnit = new HashMap<>();
        paramsUnit.put(AppConstants.UNIT_USER_PARAM, userId);
        paramsUnit.put(AppConstants.HASH_PARAM, enKey);

        apiRequest.sendRequest(AppConstants.UNIT_URL, paramsUnit,deviceInfo.getDeviceInfo(context),prefs.getRequestToken(), new ResponseCallback() {

            @Override
            public void onSuccess(String response) {

                try {
                    // Hidden first so the dialog closes even when parsing throws.
                    messageDialog.hideProgress();
                    ObjectMapper mapper = new ObjectMapper();
                    mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                    // Parsing comes before the null and empty checks, so a null or empty body
                    // throws here. The catch then skips both the list and the empty-state text.
                    UnitModel unitData = mapper.readValue(response, UnitModel.class);

                    if (response != null && !response.equalsIgnoreCase("") && unitData != null && unitData.getSuccess().equalsIgnoreCase("true")) {

                        for (int i = 0; i < unitData.getmData().size(); i++) {
                            ModelClass mData = new ModelClass();
                            mData.setName(unitData.getmData().get(i).getName());
                            mData.setContact(unitData.getmData().get(i).getContact());
                            unitList.add(mData);

                        }

                    }

                    if(unitList.size()>0){

                        if (response != null && !response.equalsIgnoreCase("") && unitData != null && unitData.getSuccess().equalsIgnoreCase("true")) {
                            showUnits();
                        }

                    }else{
                        // Shown when a parsed response yields no members, including when the
                        // success field is not "true".
                        emptyText.setVisibility(View.VISIBLE);
                    }

                }catch (Exception e){}
            }

            @Override
            public void onError(t error) {
                // A failed request leaves the list empty, so the next view creation asks again.
                messageDialog.showMessage("Something Wrong...");
            }
        });
    }

    public void showUnits(){
        UnitAdapter mAdapter = new UnitAdapter(context, unitList);
        listView.setAdapter(mAdapter);

    }

}
