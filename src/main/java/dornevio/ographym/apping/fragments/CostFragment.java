/*
 * Shows the user's current balance and sends a payment request for an amount typed into a field.
 * onCreateView sets up the helpers, reads the user id, name and mobile from PrefManager, and can
 * add banner ads. It then loads the balance with loadBalance and wires the pay button to
 * submitPayment. Both requests post the user id and an md5 of id plus name through RequestSender
 * and parse the reply into CostModel. A successful payment triggers loadBalance again, so the
 * displayed balance follows it.
 */
package dornevio.ographym.apping.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;

import dornevio.ographym.apping.MainActivity;
import dornevio.ographym.apping.R;
import dornevio.ographym.apping.generalview.AppConstants;
import dornevio.ographym.apping.generalview.NetworkUtil;
import dornevio.ographym.apping.generalview.PrefManager;
import dornevio.ographym.apping.generalview.ProgressDialogHelper;
import dornevio.ographym.apping.network.CryptoConstants;
import dornevio.ographym.apping.network.RequestSender;
import dornevio.ographym.apping.network.ResponseCallback;
import dornevio.ographym.apping.parserview.CostModel;

public class CostFragment extends Fragment {

	private Context context;
    private EditText amountInput;
    private TextView balanceText;
    private LinearLayout bottomBillLayout;
	private LinearLayout topBillLayout;
    private PrefManager session;
	private ProgressDialogHelper loadingDialog;
	private NetworkUtil networkChecker;
	private RequestSender requestSender;
	private CryptoConstants cryptoConfig;
	private String keyPrefix;
	private String combinedKey;
    /**
     * Read from PrefManager once per onCreateView and sent as the contact field of each payment.
     */
    private String mobile;
    /**
     * Set from the input at click time and read by submitPayment when it builds the request map.
     */
    private String amount;
	public CostFragment() {

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_cost, container, false);

        context = getActivity();
		((MainActivity) getActivity()).setActionTitle(context.getResources().getString(R.string.action_payment));
		session = new PrefManager(context);
		networkChecker = new NetworkUtil(context);
		loadingDialog = new ProgressDialogHelper(context);
		requestSender = new RequestSender(context);
		cryptoConfig = new CryptoConstants();
		bottomBillLayout = rootView.findViewById(R.id.bottom_bill);
        topBillLayout = rootView.findViewById(R.id.top_bill);

        amountInput=rootView.findViewById(R.id.edt_amount);
		final Button btnPayBill=rootView.findViewById(R.id.btn_pay);

        balanceText=rootView.findViewById(R.id.txt_totalamt);
		// Only restyled with the custom font. No code here changes its text.
		TextView amt=rootView.findViewById(R.id.total_amount);

		keyPrefix = session.getUserId();
        String str = session.getUserName();
        mobile=session.getUserMobile();
        // Id followed by name, e.g. "12" and "ravi" give "12ravi". Both requests send its md5 as
        // the salt field.
        combinedKey =keyPrefix+str;

		Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "comic.ttf");
        amountInput.setTypeface(custom_font);
        amt.setTypeface(custom_font);
        balanceText.setTypeface(custom_font);

        if (networkChecker.isConnected()) {
        	// The down flag set to "0" puts a banner in the bottom container, and the up flag set
        	// to "0" puts one in the top container. Both need a connection and a non-empty ad unit
        	// code, and each container gets its own AdView.
        	if(session.getDown().equalsIgnoreCase("0")) {
        		if (!session.getBannerAdsCode().equalsIgnoreCase("")) {
        			// Adding BANNER AD
        			AdView adView = new AdView(context);
                    adView.setAdSize(AdSize.BANNER);
                    adView.setAdUnitId(session.getBannerAdsCode());
        			adView.loadAd(new AdRequest.Builder().build());
                    bottomBillLayout.addView(adView);
                }
            }
        	if(session.getUp().equalsIgnoreCase("0")) {
        		if (!session.getBannerAdsCode().equalsIgnoreCase("")) {
        			// Adding BANNER AD
        			AdView adView = new AdView(context);
                    adView.setAdSize(AdSize.BANNER);
                    adView.setAdUnitId(session.getBannerAdsCode());
        			adView.loadAd(new AdRequest.Builder().build());
                    topBillLayout.addView(adView);
                }
            }
        }

		// The balance is requested each time the view is built. No earlier value is reused.
		if(networkChecker.isConnected()){
			loadingDialog.showProgress();
			loadBalance();
		}else{
			loadingDialog.showToast("network is not available");
		}

		btnPayBill.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Stored in the field so that submitPayment, which takes no arguments, can read
                // the same value.
                amount=amountInput.getText().toString();
				if(networkChecker.isConnected()) {

					// Only an empty string is rejected here. Any other text is sent exactly as
					// typed.
					if (amount.equalsIgnoreCase("")){
                        loadingDialog.showToast("Enter Valid Amount");
                    } else {
                        loadingDialog.showProgress();
                        submitPayment();
                    }
				}else{
					loadingDialog.showToast("Network is not Available");
				}
			}
		});
		return rootView;
	}

	/**
	 * Posts a payment of the stored amount to the mobile number read at view creation. The method
	 * field is always "1". On a "true" reply it shows the server's message, reloads the balance
	 * and clears the input. Otherwise it shows the message and clears the input.
	 */
	private void submitPayment() {
        String salt = session.md5(combinedKey);
		HashMap<String, String> map = new HashMap();
		map.put(AppConstants.useridKey, keyPrefix);
		map.put(AppConstants.methodKey, "1");
        map.put(AppConstants.contactKey, mobile);
        map.put(AppConstants.amountKey, amount);
		map.put(AppConstants.sameKey, salt);
		requestSender.sendRequest(AppConstants.rechargeRequestPhp, map, cryptoConfig.generateRandomString(context), session.getHexagonal(), new ResponseCallback() {
			@Override
			public void onSuccess(java.lang.String response) {
				loadingDialog.dismissProgress();
				// With a null reply the dialog is dismissed but no message is shown.
				if (response != null) {
					try {
                        ObjectMapper mapper = new ObjectMapper();
                        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                        CostModel serverModel = mapper.readValue(response, CostModel.class);
                        if (serverModel != null) {
                            if (serverModel.getSuccess().equalsIgnoreCase("true")) {
                                // Prefixing "" turns a null message into the text "null" rather
                                // than throwing.
                                loadingDialog.showToast("" + serverModel.getMsg());
                                // Reloads the balance so the shown amount includes this payment.
                                // This call does not reopen the progress dialog.
                                loadBalance();
                                amountInput.setText("");
                            } else {
                                loadingDialog.showToast("" + serverModel.getMsg());
                                amountInput.setText("");
                            }
                        }
                    } catch (Exception e) {
						loadingDialog.showToast("Something Wrong");
					}
				}
			}

			@Override
			public void onError(VolleyError error) {
				loadingDialog.dismissProgress();
				loadingDialog.showToast("Something Wrong");
			}
		});
	}

	/**
	 * Requests the current balance and writes it into balanceText. Called from onCreateView and
	 * after each successful payment.
	 */
	private void loadBalance() {
        String salt = session.md5(combinedKey);
		HashMap<String, String> map = new HashMap();
		map.put(AppConstants.useridKey, keyPrefix);
		map.put(AppConstants.sameKey, salt);
		requestSender.sendRequest(AppConstants.earningCountPhp, map, cryptoConfig.generateRandomString(context), session.getHexagonal(), new ResponseCallback() {
			@Override
			public void onSuccess(java.lang.String response) {
				loadingDialog.dismissProgress();
				if (response != null) {
					try {
                        ObjectMapper mapper = new ObjectMapper();
                        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                        CostModel serverModel = mapper.readValue(response, CostModel.class);
                        if (serverModel != null) {
                            if (serverModel.getSuccess().equalsIgnoreCase("true")) {
                                // The server value is shown after a rupee sign, e.g. "250" becomes
                                // "₹250". A reply that is not "true" leaves the previous text in
                                // place.
                                balanceText.setText("₹" + serverModel.getCurrent_balance());
                            }
                        }
                    } catch (Exception e) {
						loadingDialog.showToast("Something Wrong");
					}
				}
			}

			@Override
			public void onError(VolleyError error) {
				loadingDialog.dismissProgress();
				loadingDialog.showToast("Something Wrong");
			}
		});
	}

}
