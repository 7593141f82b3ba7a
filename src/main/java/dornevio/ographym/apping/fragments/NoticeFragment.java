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

/**
 * Lists the server's notices. The loaded list is kept on the fragment instance, so a recreated
 * view reuses it instead of fetching again.
 */
public class NoticeFragment extends g  {

    private Context context;
    private PrefManager prefs;
    private LinearLayout topMemoLayout;
    private TextView noMemoText;
    private NetworkUtil networkChecker;
    private ListView listView;
    private LinearLayout bottomMemoLayout;
    private RequestSender apiRequest;
    private ProgressDialogHelper messageDialog;
    private CryptoConstants deviceInfo;
    private String fullUrl,serverUrl;
    private ArrayList<ModelClass> noticeList = new ArrayList<ModelClass>();

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_notice, container, false);
        context = l();
        ((MainActivity) l()).setActionTitle(context.getResources().getString(R.string.action_message));
        prefs = new PrefManager(context);
        networkChecker = new NetworkUtil(context);
        messageDialog = new ProgressDialogHelper(context);
        apiRequest = new RequestSender(context);
        deviceInfo = new CryptoConstants();

        bottomMemoLayout = (LinearLayout)view.findViewById(R.id.bottom_memo);
        topMemoLayout = (LinearLayout)view.findViewById(R.id.top_memo);
        listView = (ListView)view.findViewById(R.id.memo_list);
        noMemoText = (TextView)view.findViewById(R.id.txt_noMemo);

        Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "comic.ttf");
        noMemoText.setTypeface(custom_font);

        // The stored user id is both the user parameter and the start of the hashed string. With
        // id "42" and address "x1" the hash input is "42x1".
        serverUrl = prefs.getUserId();
        String address = prefs.getAddress();
        fullUrl = serverUrl+address;

        if(networkChecker.isNetworkAvailable()){
            // A banner is added only when its flag is exactly "0" (case ignored) and a banner unit
            // id is stored. Top and bottom are decided separately, so both can appear.
            if (prefs.getBottomBannerFlag().equalsIgnoreCase("0") && !prefs.getBannerAdUnitId().equalsIgnoreCase("")) {
                e_2 mAdView = new e_2(context);
                mAdView.setAdSize(d_2.a);
                mAdView.setAdUnitId(prefs.getBannerAdUnitId());
                mAdView.a(new c_2.a().a());
                bottomMemoLayout.addView(mAdView);

            }

            if(prefs.getTopBannerFlag().equalsIgnoreCase("0") && !prefs.getBannerAdUnitId().equalsIgnoreCase("")){
                e_2 mAdView = new e_2(context);
                mAdView.setAdSize(d_2.a);
                mAdView.setAdUnitId(prefs.getBannerAdUnitId());
                mAdView.a(new c_2.a().a());
                topMemoLayout.addView(mAdView);

            }

        }



        if(networkChecker.isNetworkAvailable()){

            // Fetch only while the list is empty. Results are appended, so a second fetch into a
            // filled list would repeat every notice.
            if(noticeList.size()==0){

                messageDialog.showProgress();
                loadNotices();

            }else{
                showNotices();
            }


        }else{
            messageDialog.showMessage("Network is not Available");
        }

        return view;
    }

    private void loadNotices(){


        String enKey = prefs.hashKey(fullUrl);
        HashMap<String, String> paramsNotice = new HashMap<>();
        paramsNotice.put(AppConstants.NOTICE_USER_PARAM, serverUrl);
        paramsNotice.put(AppConstants.HASH_PARAM,enKey);


        apiRequest.sendRequest(AppConstants.NOTICE_URL, paramsNotice,deviceInfo.getDeviceInfo(context),prefs.getRequestToken(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // Hidden before any checks so the dialog closes even when the body is null, empty
                // or fails to parse.
                messageDialog.hideProgress();

                if (response!=null) {

                    try {

                        if(!response.equalsIgnoreCase("")) {
                            ObjectMapper mapper = new ObjectMapper();
                            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                            NoticeModel noticeData = mapper.readValue(response, NoticeModel.class);

                            // A success field other than "true" adds nothing and falls through to
                            // the empty-state text.
                            if (noticeData != null && noticeData.getSuccess().equalsIgnoreCase("true")) {

                                for (int i = 0; i < noticeData.getNotify().size(); i++) {
                                    ModelClass mData = new ModelClass();

                                    mData.setNotification((noticeData.getNotify().get(i).getNotifi()));
                                    mData.setDateTime((noticeData.getNotify().get(i).getDatetime()));
                                    noticeList.add(mData);
                                }

                            }


                            if (noticeList.size() > 0) {
                                if (!response.equalsIgnoreCase("")) {
                                    showNotices();
                                }
                            } else {
                                // Reached only for a non-empty body, so a null or empty body
                                // leaves both the list and this text hidden.
                                noMemoText.setVisibility(View.VISIBLE);
                            }


                        }

                    }catch (Exception e){}
                }
            }

            @Override
            public void onError(t error) {
                // An error leaves the list empty, so the next view creation requests the notices
                // again.
                messageDialog.showMessage("Something Wrong...");
            }
        });
    }


    public void showNotices(){

        NoticeAdapter mAdapter = new NoticeAdapter(l(),noticeList);
        listView.setAdapter(mAdapter);

    }



}
