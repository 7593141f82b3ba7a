/*
 * Shows a grid of apps fetched from the server and opens the tapped app's link. onCreate
 * optionally adds banner ads to the top and bottom containers. Then, if online, it shows progress
 * and calls loadApps, which sends an MD5 of two values read in onCreate, fills the apps list from
 * the reply and hands it to showApps. Item clicks index into that same apps list, so grid
 * positions and list entries stay in step.
 */
package dornevio.ographym.apping.actviews;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

import dornevio.ographym.apping.R;
import dornevio.ographym.apping.adapter.AppListAdapter;
import dornevio.ographym.apping.generalview.AppConstants;
import dornevio.ographym.apping.generalview.NetworkUtil;
import dornevio.ographym.apping.generalview.PrefManager;
import dornevio.ographym.apping.generalview.ProgressDialogHelper;
import dornevio.ographym.apping.modelview.ModelClass;
import dornevio.ographym.apping.network.CryptoConstants;
import dornevio.ographym.apping.network.RequestSender;
import dornevio.ographym.apping.network.ResponseCallback;
import dornevio.ographym.apping.parserview.MostModel;

public class MostAppActivity extends AppCompatActivity  {
    private Context context;
    private ProgressDialogHelper dialogs;
    /**
     * Package-private and shared by loadApps, showApps and the click listener; loadApps only
     * appends, so the list starts empty and grows once per successful reply.
     */
    ArrayList<ModelClass> apps = new ArrayList<>();
    private GridView appGrid;
    private PrefManager preferences;
    private String selectedLink;
    /**
     * deviceId and sessionKey are read once here from CryptoConstants.getCryptKey() and
     * RequestSender.getEndpoint(); loadApps hashes sessionKey followed by deviceId.
     */
    private   String deviceId ;
    private  String sessionKey ;
    private CryptoConstants cryptoConstants;
    private NetworkUtil network;
    private RequestSender apiClient ;
    private LinearLayout bottomAdContainer,topAdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_most_app);
        context=this;
        network = new NetworkUtil(context);
        preferences = new PrefManager(context);
        dialogs = new ProgressDialogHelper(context);
        apiClient = new RequestSender(context);
        cryptoConstants = new CryptoConstants();
        appGrid = findViewById(R.id.gridView);
        bottomAdContainer = findViewById(R.id.bottomMore);
        topAdContainer = findViewById(R.id.top_More);
        deviceId = CryptoConstants.getCryptKey();
        sessionKey = RequestSender.getEndpoint();

        // Ads need a connection and a non-empty banner unit id. getDown controls the bottom slot
        // and getUp the top, each shown only when its value is "0", and both slots use the same
        // unit id.
        if (network.isConnected()) {
            if (preferences.getDown().equalsIgnoreCase("0") && !preferences.getBannerAdsCode().equalsIgnoreCase("")) {
                AdView mAdView = new AdView(context);
                mAdView.setAdSize(AdSize.BANNER);
                mAdView.setAdUnitId(preferences.getBannerAdsCode());
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
                bottomAdContainer.addView(mAdView);
            }
            if (preferences.getUp().equalsIgnoreCase("0") && !preferences.getBannerAdsCode().equalsIgnoreCase("")) {
                AdView mAdView = new AdView(context);
                mAdView.setAdSize(AdSize.BANNER);
                mAdView.setAdUnitId(preferences.getBannerAdsCode());
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
                topAdContainer.addView(mAdView);
            }
       }

        // In a freshly created activity apps is still empty, so the connected path goes to
        // loadApps; showApps here would only rebind a list that is already filled.
        if (network.isConnected()) {
            if (apps.size() == 0) {
                dialogs.showProgress();
                loadApps();
            } else {
                showApps();
            }
        } else {
            dialogs.showToast("Network is not Available");
        }
        // Position i indexes apps directly, matching the adapter that showApps built from the same
        // list.
        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectedLink = apps.get(i).getAppLink();
                try {
                    Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(selectedLink));
                    startActivity(intent);

                }
                catch (ActivityNotFoundException e)
                {
                    // If no activity handles the link directly, the same ACTION_VIEW intent is
                    // wrapped in an untitled chooser and started again.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(selectedLink));
                    startActivity(Intent.createChooser(browserIntent, null));
                }
            }
        });
    }

    /**
     * Sends a single parameter, the MD5 of sessionKey + deviceId under AppConstants.sameKey, with
     * a fresh generateRandomString value and preferences.getHexagonal() as the request keys.
     */
    private void loadApps() {
        String originalData = sessionKey + deviceId;
        String encryptMd5 = preferences.md5(originalData);
        final HashMap<String, String> param = new HashMap<String, String>();
        param.put(AppConstants.sameKey, encryptMd5);
        apiClient.sendRequest(AppConstants.applicationListPhp, param, cryptoConstants.generateRandomString(context), preferences.getHexagonal(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // Progress is hidden first, for any reply including null.
                dialogs.dismissProgress();
                try {
                    if (response != null) {
                        if (!response.equalsIgnoreCase("")) {
                            ObjectMapper mapper = new ObjectMapper();
                            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                            MostModel model = mapper.readValue(response, MostModel.class);
                            if (model.getSuccess().equalsIgnoreCase("true")) {
                                // Each server item becomes one ModelClass with name, package, link
                                // and logo, appended in server order.
                                for (int i = 0; i < model.getmData().size(); i++) {
                                    ModelClass mc = new ModelClass();
                                    mc.setAppName(model.getmData().get(i).getName());
                                    mc.setPackName(model.getmData().get(i).getPackage_name());
                                    mc.setAppLink(model.getmData().get(i).getLink());
                                    mc.setAppLogo(model.getmData().get(i).getLogo());
                                    apps.add(mc);
                                }

                            } else {
                                // An unsuccessful reply still reaches showApps below, which then
                                // binds whatever apps holds, an empty list on first load.
                                dialogs.showToast("Data not found");

                            }
                        }
                    }
                    // showApps runs for any non-empty reply. If parsing threw above, this step is
                    // skipped and the generic toast shows instead.
                    if (response != null) {
                        if (!response.equalsIgnoreCase("")) {
                            showApps();
                        }
                    }
                } catch (Exception e) {
                    dialogs.showToast("Something Wrong...");
                }
            }

            @Override
            public void onError(VolleyError error) {
                dialogs.dismissProgress();
                dialogs.showToast("Something Wrong...");

            }
        });

    }

    /**
     * Builds a new AppListAdapter over the live apps list, using the item_mostapp_list layout, on
     * every call, and replaces the grid's adapter.
     */
    public void showApps(){
        AppListAdapter adapter = new AppListAdapter(this, R.layout.item_mostapp_list, apps);
        appGrid.setAdapter(adapter);
    }
}
