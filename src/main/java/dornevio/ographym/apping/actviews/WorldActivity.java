package dornevio.ographym.apping.actviews;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.HashMap;

import dornevio.ographym.apping.R;
import dornevio.ographym.apping.fragments.PostFragment;
import dornevio.ographym.apping.generalview.AppConstants;
import dornevio.ographym.apping.generalview.NetworkUtil;
import dornevio.ographym.apping.generalview.PackageAddedReceiver;
import dornevio.ographym.apping.generalview.PrefManager;
import dornevio.ographym.apping.generalview.ProgressDialogHelper;
import dornevio.ographym.apping.modelview.ModelClass;
import dornevio.ographym.apping.network.AesCipher;
import dornevio.ographym.apping.network.CryptoConstants;
import dornevio.ographym.apping.network.RequestSender;
import dornevio.ographym.apping.network.ResponseCallback;
import dornevio.ographym.apping.parserview.PushModel;
import dornevio.ographym.apping.parserview.TransferModel;
import dornevio.ographym.apping.parserview.VisionModel;

public class WorldActivity extends AppCompatActivity {
    AdView bottomAdView;
    AdView topAdView;
    private String pushSeconds;
    private String countdownSeconds;
    private Context context;
    private PrefManager prefs;
    private NetworkUtil util;
    private CryptoConstants cryptoUtils;
    private String deviceId;
    private String deviceKey;
    private String appVersion;
    private String userId;
    private String userName;
    private String baseKey;
    private String taskCount;
    private boolean adShown = false;
    private int timerSeconds;
    private CountDownTimer countdownTimer;
    private ProgressDialogHelper progressHelper;
    private boolean awaitingInstall = true;
    private PackageAddedReceiver installReceiver;
    private String packageName;
    private String dialogMessage;
    private RequestSender requestSender;
    private LinearLayout bottomAdContainer;
    private LinearLayout topAdContainer;
    BroadcastReceiver packageAddedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (awaitingInstall) {
                    packageName = intent.getStringExtra("pack_N");
                    // APK size in megabytes, 10 when it cannot be read
                    double fileSizeMb = 0.0;
                    try {
                        ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
                        File apkFile = new File(appInfo.publicSourceDir);
                        long byteSize = apkFile.length();
                        fileSizeMb = byteSize / 1024.0 / 1024.0;
                    } catch (Exception e) {
                        e.printStackTrace();
                        fileSizeMb = 10.0;
                    }

                    if (util.isConnected()) {
                        try {
                            awaitingInstall = false;
                            progressHelper.showProgress();
                            reportTask(packageName, fileSizeMb);
                            Toast.makeText(context, "Successfully INSTALLED...!", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "No Network Found...", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    boolean installReceiverStopped = false;
    boolean packageReceiverStopped = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_world);
        context = WorldActivity.this;
        awaitingInstall = true;
        prefs = new PrefManager(context);
        util = new NetworkUtil(context);
        progressHelper = new ProgressDialogHelper(context);
        requestSender = new RequestSender(context);
        cryptoUtils = new CryptoConstants();
        bottomAdContainer = findViewById(R.id.bottom_deal);
        topAdContainer = findViewById(R.id.top_deal);
        deviceId = util.getKey();
        ImageView taskImage = findViewById(R.id.workImage);
        deviceKey = AesCipher.getConfigKey();
        if (PostFragment.clickTaskRunning) {
            taskImage.setImageResource(R.drawable.click_icn);
        }
        if (PostFragment.watchTaskRunning) {
            taskImage.setImageResource(R.drawable.view_icn);
        }
        if (PostFragment.installTaskRunning) {
            taskImage.setImageResource(R.drawable.install_icn);
        }
        Animation rotate = AnimationUtils.loadAnimation(context, R.anim.rotate);
        taskImage.startAnimation(rotate);
        appVersion = AesCipher.getRemoteIv();
        countdownSeconds = prefs.getVSec();
        pushSeconds = prefs.getClkSec();
        userId = prefs.getUserId();
        String flavorKey = ModelClass.getFlavorKeyD();
        userName = prefs.getUserName();
        baseKey = flavorKey + deviceKey + userId + deviceId;
        taskCount = prefs.getCount();
        loadAds();
    }

    private void loadAds() {
        if (util.isConnected()) {
            if (prefs.getDown().equalsIgnoreCase("0")) {
                if (!prefs.getBannerAdsCode().equalsIgnoreCase("")) {
                    bottomAdView = new AdView(context);
                    bottomAdView.setAdSize(AdSize.BANNER);
                    bottomAdView.setAdUnitId(prefs.getBannerAdsCode());
                    AdRequest adRequest = new AdRequest.Builder().build();
                    bottomAdView.loadAd(adRequest);
                    bottomAdContainer.addView(bottomAdView);
                }
                if (bottomAdView != null) bottomAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {

                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        if (PostFragment.clickTaskRunning && !adShown) {
                            adShown = true;
                            timerSeconds = Integer.parseInt(pushSeconds);
                            startCountdown();
                        }
                        if (PostFragment.installTaskRunning && !adShown) {
                            adShown = true;
                            registerInstallReceivers();
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        if (PostFragment.watchTaskRunning && !adShown) {
                            adShown = true;
                            timerSeconds = Integer.parseInt(countdownSeconds);
                            startCountdown();
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdClosed() {
                        if (countdownTimer != null) {
                            countdownTimer.cancel();
                            countdownTimer = null;
                        }
                    }
                });
            }
            if (prefs.getUp().equalsIgnoreCase("0")) {
                if (!prefs.getBannerAdsCode().equalsIgnoreCase("")) {
                    topAdView = new AdView(context);
                    topAdView.setAdSize(AdSize.BANNER);
                    topAdView.setAdUnitId(prefs.getBannerAdsCode());
                    AdRequest adRequest = new AdRequest.Builder().build();
                    topAdView.loadAd(adRequest);
                    topAdContainer.addView(topAdView);
                }
                if (topAdView != null) topAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {

                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        if (PostFragment.clickTaskRunning && !adShown) {
                            adShown = true;
                            timerSeconds = Integer.parseInt(pushSeconds);
                            startCountdown();
                        }
                        if (PostFragment.installTaskRunning && !adShown) {
                            adShown = true;
                            registerInstallReceivers();
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        if (PostFragment.watchTaskRunning && !adShown) {
                            adShown = true;
                            timerSeconds = Integer.parseInt(countdownSeconds);
                            startCountdown();
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdClosed() {
                        if (countdownTimer != null) {
                            countdownTimer.cancel();
                            countdownTimer = null;
                        }
                    }
                });
            }
        }
    }

    public void startCountdown() {
        countdownTimer = new CountDownTimer(timerSeconds * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                try {
                    if (util.isConnected()) {
                        progressHelper.showProgress();
                        reportTask("", 0.0);
                        if (PostFragment.clickTaskRunning) {
                            progressHelper.showToast("Watch Done...");
                        }
                    } else {
                        progressHelper.showToast("network is not available");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public void registerInstallReceivers() {
        try {
            registerReceiver(packageAddedReceiver, new IntentFilter("Package_added"));
            installReceiver = new PackageAddedReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_INSTALL);
            filter.addDataScheme("package");
            registerReceiver(installReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportTask(String packageName, double fileSizeMb) {
        String hash = prefs.md5(baseKey + appVersion + userName);
        HashMap<String, String> params = new HashMap<>();
        params.put(AppConstants.useridKey, userId);
        params.put(AppConstants.statusKey, "1");
        params.put(AppConstants.countKey, taskCount);
        params.put(AppConstants.asKey, hash);
        if (PostFragment.watchTaskRunning) {
            params.put(AppConstants.settingIdKey, "0");
            params.put(AppConstants.nameKey, "");
            params.put(AppConstants.installKey, "");
        }
        if (PostFragment.clickTaskRunning) {
            params.put(AppConstants.settingIdKey, "2");
            params.put(AppConstants.nameKey, "");
            params.put(AppConstants.installKey, "");
        }
        if (PostFragment.installTaskRunning) {
            params.put(AppConstants.settingIdKey, "1");
            params.put(AppConstants.nameKey, packageName);
            params.put(AppConstants.installKey, "" + fileSizeMb);
        }
        requestSender.sendRequest(AppConstants.moreDataPhp, params, cryptoUtils.generateRandomString(context), prefs.getHexagonal(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                if (response != null) {
                    try {
                        progressHelper.dismissProgress();
                        if (!response.equalsIgnoreCase("")) {
                            ObjectMapper mapper = new ObjectMapper();
                            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                            if (PostFragment.watchTaskRunning) {
                                VisionModel object = mapper.readValue(response, VisionModel.class);
                                if (object.getSuccess().equalsIgnoreCase("true")) {
                                    prefs.setVSuccess(object.getTotal_cnt());
                                } else {
                                    progressHelper.showToast("" + object.getMsg());
                                }
                                PostFragment.watchTaskRunning = false;
                                if (prefs.getNextInr().equalsIgnoreCase("0")) {
                                    finish();
                                }
                            }
                            if (PostFragment.clickTaskRunning) {
                                PushModel object = mapper.readValue(response, PushModel.class);
                                if (object.getSuccess().equalsIgnoreCase("true")) {
                                    dialogMessage = object.getDial_msg();
                                } else {
                                    progressHelper.showToast("" + object.getMsg());
                                    dialogMessage = object.getDial_msg();
                                }
                                PostFragment.clickTaskRunning = false;
                                showResultDialog();
                            }
                            if (PostFragment.installTaskRunning) {
                                TransferModel object = mapper.readValue(response, TransferModel.class);
                                if (object.getSuccess().equalsIgnoreCase("true")) {
                                    progressHelper.showToast("" + object.getMsg());
                                    dialogMessage = object.getDial_msg();
                                } else {
                                    progressHelper.showToast("" + object.getMsg());
                                    dialogMessage = object.getDial_msg();
                                }
                                PostFragment.installTaskRunning = false;
                                showResultDialog();
                            }
                        }
                    } catch (Exception e) {
                        progressHelper.showToast("Something Wrong...");
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                progressHelper.dismissProgress();
                progressHelper.showToast("Something Wrong...");
            }
        });
    }

    public void showResultDialog() {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle("Task Result...").setMessage(dialogMessage).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    finish();
                }
            });
            AlertDialog alert = dialogBuilder.create();
            alert.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (PostFragment.watchTaskRunning || PostFragment.clickTaskRunning) {
            try {
                if (adShown) {
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                        countdownTimer = null;
                    }
                }
            } catch (Exception e) {
            }
        }
        if (PostFragment.installTaskRunning || installReceiver != null) {
            try {
                if (installReceiver != null && !installReceiverStopped) {
                    installReceiverStopped = true;
                    WorldActivity.this.unregisterReceiver(installReceiver);
                    installReceiver = null;
                }
                try {
                    if (packageAddedReceiver != null && !packageReceiverStopped) {
                        packageReceiverStopped = true;
                        WorldActivity.this.unregisterReceiver(packageAddedReceiver);
                        packageAddedReceiver = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (PostFragment.watchTaskRunning || PostFragment.clickTaskRunning) {
            try {
                if (adShown) {
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                        countdownTimer = null;
                    }
                }
            } catch (Exception e) {
            }
        }
        if (PostFragment.installTaskRunning) {
            try {
                if (installReceiver != null && !installReceiverStopped) {
                    installReceiverStopped = true;
                    WorldActivity.this.unregisterReceiver(installReceiver);
                    installReceiver = null;
                }
                try {
                    if (packageAddedReceiver != null && !packageReceiverStopped) {
                        packageReceiverStopped = true;
                        WorldActivity.this.unregisterReceiver(packageAddedReceiver);
                        packageAddedReceiver = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
