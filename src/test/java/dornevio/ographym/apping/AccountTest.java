/*
 * Robolectric tests for the startup settings, sign-up, log-in and cipher argument checks, run
 * against the local API from AppTestBase. The helpers fill a form and click its button, then
 * return the activity. Each test then drives the main looper until a toast, a finish or a stored
 * value appears. Failure paths stop the server, so the Volley request fails.
 */
package dornevio.ographym.apping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import dornevio.ographym.apping.actviews.LoginActivity;
import dornevio.ographym.apping.actviews.SignUpActivity;
import dornevio.ographym.apping.fragments.PostFragment;
import dornevio.ographym.apping.network.AesCipher;

public class AccountTest extends AppTestBase {

    /**
     * Sets the text directly, so no key events or watchers beyond setText's own are involved.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Name and both passwords are fixed and matching, and the privacy box is ticked, so only the
     * phone number and the referral code decide the outcome.
     */
    private SignUpActivity signUp(String phone, String refCode) {
        SignUpActivity activity = Robolectric.setupActivity(SignUpActivity.class);
        type(activity, R.id.input_name, "Ravi");
        type(activity, R.id.input_number, phone);
        type(activity, R.id.input_password, "secret1");
        type(activity, R.id.input_conpassword, "secret1");
        type(activity, R.id.input_refcode, refCode);
        ((CheckBox) activity.findViewById(R.id.check_privacy)).setChecked(true);
        activity.findViewById(R.id.btn_register).performClick();
        return activity;
    }

    private LoginActivity logIn(String phone, String password) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        type(activity, R.id.edt_phone, phone);
        type(activity, R.id.edt_pass, password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void settingsAtStartAndPrivacyLink() throws Exception {
        // A logged-out MainActivity finishes only after storeSettings has run, so waiting for the
        // finish guarantees the settings are written.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitFor(main::isFinishing);
        // These values come from the main response in stubs/data.json.
        assertEquals("0", prefs.getUp());
        assertEquals("0", prefs.getNextInr());
        assertEquals("3,6", prefs.getISequence());
        assertEquals("1,4", prefs.getCSequence());
        assertEquals("banner-unit-1", prefs.getBannerAdsCode());
        assertEquals("interstitial-unit-1", prefs.getInterstitialAdUnitId());

        SignUpActivity activity = Robolectric.setupActivity(SignUpActivity.class);
        // This runs after MainActivity has stored the policy link, and the started intent is
        // expected to open that link.
        activity.findViewById(R.id.txt_privacy).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://127.0.0.1/privacy", link.getDataString());
    }

    @Test
    public void signUpRegistersWithReferralCode() throws Exception {
        SignUpActivity activity = signUp("9123456789", "START1");
        // The referral code in the toast is assigned by the server for this new user.
        waitForToast("Registered, your referral code is REF1003");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signUpErrors() throws Exception {
        // A five-digit number fails the local check, so the field shows an error and no toast or
        // request follows.
        SignUpActivity activity = signUp("91234", "START1");
        assertEquals("Mobile edtMobile must have 10 digit!!",
                ((EditText) activity.findViewById(R.id.input_number)).getError().toString());
        assertNull(ShadowToast.getTextOfLatestToast());

        // This number already exists in the data file, so the server refuses it and the form stays
        // open.
        activity = signUp("9000000000", "START1");
        waitForToast("Mobile number already registered");
        assertFalse(activity.isFinishing());

        // With the server stopped the request fails; sign-up's error text ends in two dots, unlike
        // log-in's three, and must match exactly.
        stopApi();
        signUp("9123456789", "START1");
        waitForError("Something Wrong..");
    }

    @Test
    public void logInOpensTaskScreen() throws Exception {
        // This user exists in the data file with id "1" and name "Operator".
        LoginActivity activity = logIn("9000000000", "operator1");
        waitFor(activity::isFinishing);
        assertTrue(prefs.isLogin());
        assertEquals("1", prefs.getUserId());
        assertEquals("Operator", prefs.getUserName());

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from the intent LoginActivity sent, which exercises the logged-in
        // path through openStart.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof PostFragment);
    }

    @Test
    public void logInErrors() throws Exception {
        // Six digits fail the local check, so the field error appears without a request.
        LoginActivity activity = logIn("900000", "operator1");
        assertEquals("Mobile Number must have 10 digit!!!",
                ((EditText) activity.findViewById(R.id.edt_phone)).getError().toString());

        // A wrong password leaves the login flag false and the screen open.
        activity = logIn("9000000000", "wrongpass");
        waitForToast("Wrong mobile number or password");
        assertFalse(prefs.isLogin());
        assertFalse(activity.isFinishing());

        stopApi();
        logIn("9000000000", "operator1");
        waitForError("Something Wrong...");
    }

    @Test
    public void badKeyOrTextFailsCipher() {
        // A five-character key is rejected, and so is text that is not ciphertext under the given
        // 16-character key.
        assertThrows(IllegalArgumentException.class, () -> AesCipher.encrypt("text", "short"));
        assertThrows(IllegalArgumentException.class, () -> AesCipher.decrypt("bm90IGFuIEFFUyB0ZXh0", "Qe6At2Mt6Vn0Ch8P"));
    }
}
