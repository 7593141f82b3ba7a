/*
 * Signs a user in with a phone number and password. onCreate wires the views and helpers. The
 * login button reads both fields, builds the signature source and a fresh request id, and calls
 * login only when validateInput approves and the device is online. login posts the credentials
 * with a padded MD5 value through RequestSender; on a success reply it decrypts the user id,
 * stores the profile in PrefManager and replaces this screen with MainActivity. The sign-up button
 * opens SignUpActivity.
 */
package dornevio.ographym.apping.actviews;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.UUID;

import dornevio.ographym.apping.MainActivity;
import dornevio.ographym.apping.R;
import dornevio.ographym.apping.generalview.AppConstants;
import dornevio.ographym.apping.generalview.NetworkUtil;
import dornevio.ographym.apping.generalview.PrefManager;
import dornevio.ographym.apping.generalview.ProgressDialogHelper;
import dornevio.ographym.apping.network.AesCipher;
import dornevio.ographym.apping.network.CryptoConstants;
import dornevio.ographym.apping.network.RequestSender;
import dornevio.ographym.apping.network.ResponseCallback;
import dornevio.ographym.apping.parserview.LogonModel;

public class LoginActivity extends AppCompatActivity {

    private Context context;
    private RequestSender apiClient;
    private PrefManager prefs;
    private EditText phoneInput, passwordInput;
    /**
     * phone and password are copied from the inputs on each login tap, and login reads these
     * fields later, so they hold the values from the tap that started the request; modelName is
     * set once in onCreate.
     */
    private String phone, password, modelName;
    private ProgressDialogHelper dialogs;
    private NetworkUtil network;
    private CryptoConstants cryptoConstants;
    /**
     * Regenerated on each tap; its characters are the pool that randomString draws padding from.
     */
    private String requestId;
    /**
     * Concatenation of RequestSender.getModelKey(), the phone text and modelName, in that order;
     * login hashes it.
     */
    private String signatureSource;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        context = this;
        getSupportActionBar().setTitle(context.getResources().getString(R.string.action_login));

        prefs = new PrefManager(context);
        dialogs = new ProgressDialogHelper(context);
        network = new NetworkUtil(context);
        cryptoConstants = new CryptoConstants();

        apiClient = new RequestSender(context);
        phoneInput = findViewById(R.id.edt_phone);
        passwordInput = findViewById(R.id.edt_pass);
        // Read once at creation, so every login attempt from this screen hashes the same model
        // name.
        modelName = ProgressDialogHelper.getModelName();
        Button loginButton = findViewById(R.id.btn_login);
        Button signUpButton = findViewById(R.id.btn_signup);

        Typeface face = Typeface.createFromAsset(context.getAssets(), "comic.ttf");
        phoneInput.setTypeface(face);
        passwordInput.setTypeface(face);

        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), SignUpActivity.class);
                startActivity(intent);
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phone = phoneInput.getText().toString();
                password = passwordInput.getText().toString();
                String serverTime = RequestSender.getModelKey();

                // A new random UUID per tap, so each request pads the hash with different
                // characters.
                requestId = UUID.randomUUID().toString();
                token = prefs.getImCode();
                signatureSource = serverTime + phone + modelName;

                // validateInput returns the string "true" or "false" and marks the offending field
                // itself, so a failed check needs no else branch here.
                if (validateInput().equalsIgnoreCase("true")) {
                    if (network.isConnected()) {
                        dialogs.showProgress();
                        login();
                    } else {
                        dialogs.showToast("Network is not Available");
                    }
                }
            }
        });
    }

    /**
     * Accepts a phone of exactly 10 characters (the two length checks together) and a password of
     * at least 6; the characters themselves aren't checked. Only the first failing rule sets an
     * error, e.g. a 9-character phone with an empty password flags just the phone field.
     */
    public String validateInput() {
        String validate = "false";
        if (!phone.isEmpty() && phone.length() <= 10 && phone.length() >= 10) {
            if (!password.isEmpty() && password.length() >= 6) {
                validate = "true";
            } else {
                passwordInput.setError("Password must have 6 character long..!!");
            }
        } else {
            phoneInput.setError("Mobile Number must have 10 digit!!!");
        }
        return validate;
    }

    /**
     * Builds len characters, each chosen uniformly and with repetition from requestID; over a UUID
     * string this can give "a-", since dashes are part of the pool. requestID must be non-empty or
     * nextInt throws IllegalArgumentException; len 0 returns "".
     */
    public String randomString(int len, String requestID) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            int ndx = new SecureRandom().nextInt(requestID.length());
            sb.append(requestID.substring(ndx, ndx + 1));
        }
        return sb.toString();
    }

    private void login() {
        String mobileHash = prefs.md5(signatureSource);
        // The hash is padded with random characters picked from the request id
        String paddedMobileHash = randomString(2, requestId) + mobileHash + randomString(1, requestId);
        // The sent value is three characters longer than what md5 returns: two random characters
        // in front and one behind.
        final HashMap<String, String> param = new HashMap<>();
        param.put(AppConstants.userContact, phone);
        param.put(AppConstants.userPasswordKey, password);
        param.put(AppConstants.mobileNumber, paddedMobileHash);
        param.put(AppConstants.imeiKey, token);
        // The device id field is always sent as the literal "temp".
        param.put(AppConstants.deviceIdKey, "temp");

        // The second key, prefs.getHexagonal(), is the same value used below to decrypt the
        // returned user id.
        apiClient.sendRequest(AppConstants.loginPhp, param, cryptoConstants.generateRandomString(context), prefs.getHexagonal(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                if (response != null) {
                    try {
                        dialogs.dismissProgress();
                        // An empty body only dismisses the dialog. Parse errors, and a null
                        // success field (NullPointerException), fall into the catch below.
                        if (!response.equalsIgnoreCase("")) {
                            ObjectMapper mapper = new ObjectMapper();
                            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                            LogonModel loginModel = mapper.readValue(response, LogonModel.class);

                            if (loginModel.getSuccess().equalsIgnoreCase("true")) {
                                // If decryption throws, nothing is written to preferences and the
                                // generic toast appears instead.
                                String userId = AesCipher.decrypt(loginModel.getUser_id(), prefs.getHexagonal());
                                prefs.setUserId(userId);
                                prefs.setUserName(loginModel.getU_name());
                                prefs.setUserMobile(phone);
                                prefs.setRefCode(loginModel.getRef_code());
                                prefs.setLogin(true);
                                dialogs.showToast("Successfully Log in...");
                                Intent i = new Intent(context, MainActivity.class);
                                startActivity(i);
                                // finish removes the login screen, so Back from MainActivity does
                                // not return here.
                                finish();
                            } else {
                                // The "" + prefix turns a null message into the text "null" rather
                                // than throwing.
                                dialogs.showToast("" + loginModel.getMsg());
                            }
                        }
                    } catch (Exception e) {
                        dialogs.showToast("Something Wrong...");
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Volley failures end like a parse failure, with the progress dialog hidden and a
                // generic toast.
                dialogs.dismissProgress();
                dialogs.showToast("Something Wrong...");
            }
        });

    }
}
