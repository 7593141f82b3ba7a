/*
 * Holds one lazily created progress dialog per helper, plus a toast shortcut and the device model
 * name. showProgress creates the dialog on the first call and shows it if it is hidden.
 * dismissProgress hides it only if it is showing.
 */
package dornevio.ographym.apping.generalview;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

public class ProgressDialogHelper {

    private final Context context;
    private ProgressDialog progressDialog;

    public ProgressDialogHelper(Context context) {
        this.context = context;
    }

    public static String getModelName() {
        return Build.MODEL;
    }

    public void showProgress() {
        // The dialog is reused, so repeated showProgress calls never stack several dialogs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            // Because the dialog can't be cancelled, only dismissProgress closes it, and the tests
            // check that it is gone after each network error.
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgress() {
        // Any exception thrown while dismissing, for example once the window is gone, is ignored
        // so the calling callback can go on.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
