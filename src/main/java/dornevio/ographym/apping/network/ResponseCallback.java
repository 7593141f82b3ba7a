/*
 * Receives the outcome of a request: the raw reply text on success, or the Volley error on
 * failure.
 */
package dornevio.ographym.apping.network;

import com.android.volley.VolleyError;

public interface ResponseCallback {
    void onSuccess(String response);

    void onError(VolleyError error);
}
