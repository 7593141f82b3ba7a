/*
 * Sends form-encoded POST requests through a Volley queue that is created on first use, wrapping
 * the caller's fields in an encrypted envelope. sendRequest adds a timestamp to the caller's map
 * and builds the URL from a base stored in PrefManager. It sends nothing if a stored flag is set
 * or a VPN appears active. When a VPN is found it sets that flag and clears the login state, so
 * later calls also stop. Results reach ResponseCallback through Volley's delivery, which is the
 * main thread by default.
 */
package dornevio.ographym.apping.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.format.DateFormat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import dornevio.ographym.apping.generalview.AppConstants;
import dornevio.ographym.apping.generalview.CryptoUtil;
import dornevio.ographym.apping.generalview.PrefManager;
import dornevio.ographym.apping.modelview.ModelClass;

public class RequestSender {

    private Context context;
    private PrefManager prefs;
    /**
     * One queue per RequestSender, and each fragment builds its own sender, so each fragment gets
     * its own queue.
     */
    private RequestQueue requestQueue;

    public RequestSender(Context context) {
        this.context = context;
        prefs = new PrefManager(this.context);
    }

    public static String getEndpoint() {
        return AesCipher.getBaseUrl();
    }

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    /**
     * Copies every entry into a JSON object of string values. Key order follows HashMap iteration,
     * not insertion.
     */
    private String buildJsonFromMap(HashMap<String, String> map) {
        JSONObject jsonDataObject = new JSONObject();
        for (String keyStr : map.keySet()) {
            String keyvalue = map.get(keyStr);
            try {
                jsonDataObject.put(keyStr, keyvalue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonDataObject.toString();
    }

    /**
     * Exceptions are swallowed, so the result may lack one or both fields.
     */
    private String buildJson(String data, String param) {
        JSONObject jsonDataObject = new JSONObject();
        try {
            jsonDataObject.put(AppConstants.nnpField, data);
            jsonDataObject.put("ddp", ""+param);
        } catch (Exception e) {
        }
        return jsonDataObject.toString();
    }

    private static String formatTimestamp(long timestamp, String format) {
        // Formats in the device's local time zone using the pattern passed in.
        return DateFormat.format(format, timestamp).toString();
    }

    public void sendRequest(String reqEndpoint, HashMap<String, String> map, String key, String data, final ResponseCallback callback) {
        // The base and the endpoint are joined directly, so any "/" between them must be part of
        // one of the two strings.
        final String url = prefs.getWorldGeo() + reqEndpoint;
        // This changes the caller's map before any check, so even a request that is never sent
        // leaves the timestamp in it.
        map.put(AppConstants.iduuField, formatTimestamp(System.currentTimeMillis(), AppConstants.dateTimeFormat));
        try {
            // Once the flag is set, each later call returns here and neither callback runs.
            if (prefs.isWhichNet()){
                return;
            }
            if (!isVpnConnected()){
                RequestQueue mRequestQueue = getRequestQueue();
                StringRequest stRequest = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                if (callback != null) {
                                    callback.onSuccess(response);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                callback.onError(error);
                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("anro", ""+ buildJson(AesCipher.encrypt(key, data),
                                AesCipher.encrypt(buildJsonFromMap(map), key)));
                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> headers = new HashMap<String, String>();
                        headers.put("User-Agent", "WORLD");
                        return headers;
                    }
                };
                mRequestQueue.add(stRequest);
            } else {
                // Sets the stop flag checked above and marks the user as logged out.
                prefs.setWhichNet(true);
                prefs.setLogin(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Reports whether a VPN connection is active.
    private boolean isVpnConnected() {
        boolean isVPNInstalled = false;
        try {
            List<NetworkInfo> activeNetworks = new ArrayList<>();
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // On Lollipop and later, each network that is connected or connecting is collected,
            // then checked for TYPE_VPN. Earlier releases check instead for an up interface named
            // "tun0". Any exception leaves the result false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                for (Network network : cm.getAllNetworks()) {
                    NetworkInfo networkInfo = cm.getNetworkInfo(network);
                    if (networkInfo != null && networkInfo.isConnectedOrConnecting()) activeNetworks.add(networkInfo);
                }
            } else {
                for (NetworkInfo networkInfo : cm.getAllNetworkInfo()) {
                    if (networkInfo.isConnectedOrConnecting()){
                        activeNetworks.add(networkInfo);
                    }
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                boolean isVpnConnected = false;
                // |= keeps the result true once any active network is a VPN.
                for (NetworkInfo ni : activeNetworks) isVpnConnected |= ni.getType() == ConnectivityManager.TYPE_VPN;
                isVPNInstalled = isVpnConnected;
            } else {
                List<String> networkList = new ArrayList<>();
                try {
                    for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                        if (networkInterface.isUp()) networkList.add(networkInterface.getName());
                    }
                } catch (Exception ex) {
                }
                isVPNInstalled = networkList.contains("tun0");
            }
        } catch (Exception ex) {
        }
        return isVPNInstalled;
    }

    /**
     * These static getters only return values held in other classes. They keep no state of their
     * own.
     */
    public static String getModelKey() {
        return CryptoConstants.getModelKey();
    }

    public static String getWorldName() {
        return CryptoConstants.getWorldName();
    }

    public static String getModelId() {
        return ModelClass.getFlavorKeyH();
    }

    public static String getModelRegion() {
        return ModelClass.getFlavorKeyR();
    }

    public static String getApiKey() {
        return AppConstants.adminName;
    }

    public static String getDeviceId() {
        return CryptoUtil.getGlobal();
    }

    public static String getAppSecret() {
        return AesCipher.dataPart;
    }
}
