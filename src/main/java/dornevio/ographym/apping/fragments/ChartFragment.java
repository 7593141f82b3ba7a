/*
 * Shows the signed-in user's recharge history as a horizontal list, fetched from the server when
 * the view is built. onCreateView reads the user id and name from PrefManager and joins them into
 * combinedKey. It can add banner ads above and below the list, then either calls loadHistory or,
 * if historyItems already holds entries from an earlier view, rebuilds the list with
 * showHistoryList. loadHistory posts the user id and an md5 of combinedKey through RequestSender.
 * Its callback parses the reply with Jackson into ChartModel, copies each entry into historyItems,
 * and then shows either the list or the noInfo button.
 */
package dornevio.ographym.apping.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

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
import dornevio.ographym.apping.adapter.HistoryAdapter;
import dornevio.ographym.apping.generalview.AppConstants;
import dornevio.ographym.apping.generalview.NetworkUtil;
import dornevio.ographym.apping.generalview.PrefManager;
import dornevio.ographym.apping.generalview.ProgressDialogHelper;
import dornevio.ographym.apping.modelview.ModelClass;
import dornevio.ographym.apping.network.CryptoConstants;
import dornevio.ographym.apping.network.RequestSender;
import dornevio.ographym.apping.network.ResponseCallback;
import dornevio.ographym.apping.parserview.ChartModel;

public class ChartFragment extends Fragment {

	private Context context;
    private RecyclerView historyRecycler;
	private LinearLayout bottomInfoLayout;
	private LinearLayout topInfoLayout;
    private Button noInfoButton;
    private PrefManager session;
	private ProgressDialogHelper loadingDialog;
	private NetworkUtil networkChecker;
	private RequestSender requestSender;
	private CryptoConstants cryptoConfig;
	private String keyPrefix;
	private String combinedKey;
    /**
     * Held on the fragment instance rather than the view, so it outlives a rebuilt view. A
     * non-empty list lets onCreateView skip the network call. Only loadHistory's success callback
     * fills it, and it clears the list first.
     */
    ArrayList<ModelClass> historyItems= new ArrayList<>();

	/**
	 * The framework needs a public no-argument constructor to recreate the fragment, so all setup
	 * happens in onCreateView instead.
	 */
	public ChartFragment() {

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_chart, container, false);

        // The next line casts the host activity to MainActivity, so hosting this fragment in any
        // other activity throws ClassCastException.
        context = getActivity();
		((MainActivity) getActivity()).setActionTitle(context.getResources().getString(R.string.action_history));
		session = new PrefManager(context);
		networkChecker = new NetworkUtil(context);
		loadingDialog = new ProgressDialogHelper(context);
		requestSender = new RequestSender(context);
		cryptoConfig = new CryptoConstants();
		bottomInfoLayout = rootView.findViewById(R.id.bottom_info);
		topInfoLayout = rootView.findViewById(R.id.top_info);

        noInfoButton=rootView.findViewById(R.id.noInfo);

		historyRecycler =rootView.findViewById(R.id.information_recycler);

		Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "comic.ttf");
        noInfoButton.setTypeface(custom_font);

        keyPrefix = session.getUserId();
        String str = session.getUserName();
        // combinedKey is id followed by name with no separator, e.g. id "12" and name "ravi" give
        // "12ravi". loadHistory sends its md5 as the salt field.
        combinedKey=keyPrefix+str;

        if (networkChecker.isConnected()) {
        	// A stored "0" for the down flag places a banner in the bottom container, and "0" for
        	// the up flag places one in the top container. Both need a connection and a non-empty
        	// ad unit code. Each container gets its own AdView because a view can have only one
        	// parent.
        	if(session.getDown().equalsIgnoreCase("0")) {
        		if (!session.getBannerAdsCode().equalsIgnoreCase("")) {
        			// Adding BANNER AD
        			AdView adView = new AdView(context);
                    adView.setAdSize(AdSize.BANNER);
                    adView.setAdUnitId(session.getBannerAdsCode());
        			adView.loadAd(new AdRequest.Builder().build());
                    bottomInfoLayout.addView(adView);
                }
            }
        	if(session.getUp().equalsIgnoreCase("0")) {
        		if (!session.getBannerAdsCode().equalsIgnoreCase("")) {
        			// Adding BANNER AD
        			AdView adView = new AdView(context);
                    adView.setAdSize(AdSize.BANNER);
                    adView.setAdUnitId(session.getBannerAdsCode());
        			adView.loadAd(new AdRequest.Builder().build());
                    topInfoLayout.addView(adView);
                }
            }
        }

        if(networkChecker.isConnected()){
            // An empty list means nothing has been fetched yet, or the last fetch returned no
            // entries, so the history is requested. Otherwise the kept entries are shown again.
            if (historyItems.size() == 0) {
                // The dialog opened here is dismissed first thing in both callbacks of
                // loadHistory.
                loadingDialog.showProgress();
                loadHistory();
            } else {
                showHistoryList();
            }
        } else {
            // Offline, nothing is loaded or shown, and the noInfo button stays in its layout
            // state.
            loadingDialog.showToast("Network is not Available");
        }

		return rootView;
	}

    /**
     * Fetches the history for keyPrefix and fills historyItems from the reply. Any parse or field
     * error ends in the "Something Wrong..." toast, and a failed request gets the same toast.
     */
    private void loadHistory() {
        String salt = session.md5(combinedKey);
        HashMap<String, String> map = new HashMap();
        map.put(AppConstants.useridKey, keyPrefix);
        map.put(AppConstants.sameKey, salt);
        // The random string from CryptoConstants becomes the per-request key, and
        // session.getHexagonal() becomes the data value that RequestSender uses to encrypt it. If
        // RequestSender returns without queuing the request, neither callback below runs.
        requestSender.sendRequest(AppConstants.rechargeHistoryPhp, map, cryptoConfig.generateRandomString(context), session.getHexagonal(), new ResponseCallback() {
            @Override
            public void onSuccess(java.lang.String response) {
                loadingDialog.dismissProgress();
                try {
                    if (response != null) {
                        if (!response.equalsIgnoreCase("")) {
                            ObjectMapper mapper = new ObjectMapper();
                            // Extra fields in the server's JSON are ignored instead of making
                            // readValue throw.
                            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                            ChartModel serverModel = mapper.readValue(response, ChartModel.class);
                            if (serverModel != null) {
                                // Success is the string "true", in any letter case. A missing
                                // success field throws a NullPointerException here, and the catch
                                // below turns it into a toast.
                                if (serverModel.getSuccess().equalsIgnoreCase("true")) {
                                    // Clearing before the copy keeps repeated loads from appending
                                    // duplicates.
                                    historyItems.clear();
                                    for (int i = 0; i < serverModel.getmData().size(); i++) {
                                        ModelClass mc = new ModelClass();
                                        mc.setUsername(serverModel.getmData().get(i).getName());
                                        mc.setMethod(serverModel.getmData().get(i).getMethod());
                                        mc.setUMobile(serverModel.getmData().get(i).getContact());
                                        mc.setAmount(serverModel.getmData().get(i).getAmount());
                                        mc.setHDate(serverModel.getmData().get(i).getDate());
                                        mc.setStatus(serverModel.getmData().get(i).getStatus());
                                        historyItems.add(mc);
                                    }
                                }
                            }
                        }
                    }

                    // Any non-empty list is shown, even when this reply did not refill it. An
                    // empty list, such as a "true" reply with zero entries, shows the noInfo
                    // button instead.
                    if (historyItems.size() > 0) {
                        if (response != null) {
                            if (!response.equalsIgnoreCase("")) {
                                showHistoryList();
                            }
                        }
                    } else {
                        noInfoButton.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    loadingDialog.showToast("Something Wrong...");
                }
            }

            @Override
            public void onError(VolleyError error) {
                loadingDialog.dismissProgress();
                loadingDialog.showToast("Something Wrong...");
            }
        });
    }

    /**
     * Each call builds a new horizontal layout manager and adapter over historyItems as it stands,
     * so the list is drawn fresh rather than notified of changes.
     */
    public void showHistoryList()
    {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        historyRecycler.setLayoutManager(mLayoutManager);
        HistoryAdapter adapter = new HistoryAdapter(
                getActivity(), historyItems);
        historyRecycler.setAdapter(adapter);
    }

}
