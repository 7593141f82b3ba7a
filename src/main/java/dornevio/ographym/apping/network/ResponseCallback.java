package dornevio.ographym.apping.network;

import com.a.a.t;

public interface ResponseCallback {
    void onSuccess(String response);

    void onError(t error);
}
