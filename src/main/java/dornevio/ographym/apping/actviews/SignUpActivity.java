/*
 * Registers a new account. onCreate binds and styles the form, renders the terms text and makes it
 * open the policy link from PrefManager. The register button captures every field, builds the
 * signature source and a fresh request id, and calls register only when validateInput passes and
 * the device is online. register posts the form with a padded MD5 value through RequestSender. A
 * success reply shows the server message and finishes the screen, returning to the one underneath;
 * a refusal shows the message and keeps the form open.
 */
package dornevio.ographym.apping.actviews;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.UUID;

import dornevio.ographym.apping.R;
import dornevio.ographym.apping.generalview.AppConstants;
import dornevio.ographym.apping.generalview.NetworkUtil;
import dornevio.ographym.apping.generalview.PrefManager;
import dornevio.ographym.apping.generalview.ProgressDialogHelper;
import dornevio.ographym.apping.network.AesCipher;
import dornevio.ographym.apping.network.CryptoConstants;
import dornevio.ographym.apping.network.RequestSender;
import dornevio.ographym.apping.network.ResponseCallback;
import dornevio.ographym.apping.parserview.SignUpModel;

public class SignUpActivity extends AppCompatActivity {

    private Context context;
    private RequestSender apiClient;
    private PrefManager preferences;

    private EditText nameInput;
    private EditText phoneInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private EditText referralInput;
    private CheckBox privacyCheckBox;
    /**
     * Form values are captured on each register tap. secretKey holds RequestSender.getDeviceId()
     * and deviceId holds AesCipher.getRemoteIv(); both are read once in onCreate.
     */
    private String name , phone ,password ,secretKey ,
            confirmPassword , referralCode , deviceId;
    private ProgressDialogHelper dialogs;
    private NetworkUtil network;
    private CryptoConstants cryptoConstants;
    private String token;
    /**
     * A new UUID per tap; its characters are the pool for the randomString padding.
     */
    private String requestId;
    /**
     * Holds AesCipher.getConfigKey() + phone + secretKey; register appends deviceId before
     * hashing.
     */
    private String signatureSource;
    private String deviceModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        context = this;
        getSupportActionBar().setTitle(context.getResources().getString(R.string.action_reg));

        preferences = new PrefManager(context);
        dialogs=new ProgressDialogHelper(context);
        apiClient = new RequestSender(context);
        network=new NetworkUtil(context);
        cryptoConstants = new CryptoConstants();

        nameInput = findViewById(R.id.input_name);
        phoneInput = findViewById(R.id.input_number);
        passwordInput = findViewById(R.id.input_password);
        confirmPasswordInput = findViewById(R.id.input_conpassword);
        referralInput = findViewById(R.id.input_refcode);
        deviceId = AesCipher.getRemoteIv();
        Button registerButton = findViewById(R.id.btn_register);
        privacyCheckBox = findViewById(R.id.check_privacy);
        TextView privacyLink = findViewById(R.id.txt_privacy);
        secretKey = RequestSender.getDeviceId();

        Typeface face = Typeface.createFromAsset(context.getAssets(), "comic.ttf");
        nameInput.setTypeface(face);
        phoneInput.setTypeface(face);
        passwordInput.setTypeface(face);
        confirmPasswordInput.setTypeface(face);
        referralInput.setTypeface(face);

        // Html.fromHtml with a mode flag exists only from API 24 (N), so older devices use the
        // single-argument form; both render the same bold, italic, underlined text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            privacyLink.setText(Html.fromHtml("I agree to the <i><u><b>Terms and Conditions</b></u></i> "
                    + "and the <i><u><b>Privacy Policy</b></u></i>", Html.FROM_HTML_MODE_LEGACY));
        } else {
            privacyLink.setText(Html.fromHtml("I agree to the <i><u><b>Terms and Conditions</b></u></i> "
                    + "and the <i><u><b>Privacy Policy</b></u></i>"));
        }
        // The whole text view is one click target, so both underlined phrases open the single URL
        // from getPolicyLink.
        privacyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(preferences.getPolicyLink()));
                    startActivity(intent);

                }
                catch (ActivityNotFoundException e)
                {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(preferences.getPolicyLink()));
                    startActivity(Intent.createChooser(browserIntent, null));
                }
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                name=nameInput.getText().toString();
                phone=phoneInput.getText().toString();
                password=passwordInput.getText().toString();
                String serverTime = AesCipher.getConfigKey();
                confirmPassword=confirmPasswordInput.getText().toString();
                referralCode=referralInput.getText().toString();
                // Build.MODEL is sent as the model number field.
                deviceModel = Build.MODEL;
                requestId = UUID.randomUUID().toString();
                token = preferences.getImCode();
                signatureSource = serverTime + phone + secretKey;

                if (validateInput().equalsIgnoreCase("true")){
                    if (network.isConnected()){
                        dialogs.showProgress();
                        register();
                    }else{
                        dialogs.showToast("No Network Found...");
                    }

                }
            }
        });
    }

    /**
     * Rules are checked in order and stop at the first failure, which alone is marked: name at
     * least 3 characters, phone exactly 10, password at least 6, confirmation equal to the
     * password, a non-empty referral code, then the privacy box ticked. The privacy failure shows
     * a toast rather than a field error. For example, an otherwise valid form with an empty
     * referral code returns "false" and flags only the referral field.
     */
    public String validateInput() {
        String validate = "false";
        if (!name.isEmpty() && name.length() >= 3) {
            if (!phone.isEmpty() && phone.length() >= 10 && phone.length() <= 10) {
                if (!password.isEmpty() && password.length() >= 6) {
                    if (!confirmPassword.isEmpty() && confirmPassword.equals(password)) {
                        // A referral code is mandatory here, though its content is not checked.
                        if (referralCode.isEmpty()) {
                           referralInput.setError("Plz Enter Referral Code..");
                        } else {
                            if (!privacyCheckBox.isChecked()) {
                                dialogs.showToast("must agree privacy policy..");
                            } else {
                                validate = "true";
                            }
                        }
                    } else {
                        confirmPasswordInput.setError("retype your password correctly!");
                    }
                } else {
                    passwordInput.setError("password must have 6 character long!");
                }
            } else {
                phoneInput.setError("Mobile edtMobile must have 10 digit!!");
            }
        } else {
            nameInput.setError("username must have 3 character!");
        }
        return validate;
    }


    /**
     * Same sampling as LoginActivity.randomString: len characters drawn with repetition from
     * requestID, which must be non-empty; register asks for 1 and then 2.
     */
    public String randomString(int len, String requestID) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            int ndx = new SecureRandom().nextInt(requestID.length());
            sb.append(requestID.substring(ndx, ndx + 1));
        }
        return sb.toString();
    }

    private void register() {
        // The hash covers getConfigKey, phone, secretKey and deviceId in that order. Padding here
        // is one character in front and two behind, the mirror of login's two-and-one.
        String mobileHash = preferences.md5(signatureSource + deviceId);
        // The hash is padded with random characters picked from the request id
        String paddedMobileHash = randomString(1, requestId) + mobileHash + randomString(2, requestId);
        final HashMap<String, String> param = new HashMap<>();
        param.put(AppConstants.txtName,name);
        param.put(AppConstants.txtNumber,phone);
        param.put(AppConstants.txtPass,password);
        param.put(AppConstants.modelNo, deviceModel);
        param.put(AppConstants.refNumberFrom,referralCode);
        param.put(AppConstants.mobileNumber, paddedMobileHash);
        param.put(AppConstants.uniqueKey,token);
        // The android id field is always sent as the literal "temp".
        param.put(AppConstants.androidId, "temp");

        // Uses the same key pair as the other requests: a fresh generateRandomString value and
        // preferences.getHexagonal().
        apiClient.sendRequest(AppConstants.registrationPhp, param, cryptoConstants.generateRandomString(context), preferences.getHexagonal(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                if (response != null) {
                    try {
                        // Progress is hidden only when a reply body exists; an empty body then
                        // does nothing more.
                        dialogs.dismissProgress();
                        if (!response.equalsIgnoreCase("")) {
                            ObjectMapper mapper = new ObjectMapper();
                            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                            SignUpModel registrationModel = mapper.readValue(response, SignUpModel.class);
                            // Both outcomes show the server message, and only success closes the
                            // screen. A null success field throws inside the try and gives the
                            // generic toast.
                            if (registrationModel.getSuccess().equalsIgnoreCase("true")) {
                               dialogs.showToast("" + registrationModel.getMessage());
                                // Nothing is saved to preferences here, so after registering the
                                // user still has to log in.
                                finish();
                            } else {
                                dialogs.showToast("" + registrationModel.getMessage());
                            }
                        }
                    } catch (Exception e) {
                        dialogs.showToast("Something Wrong..");
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Volley failures hide progress and leave the form filled for another attempt.
                dialogs.dismissProgress();
                dialogs.showToast("Something Wrong..");
            }
        });

    }
}
