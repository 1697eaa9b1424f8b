/*
 * A request that the client completes. finish stores the reply bundle, and fail stores a code and
 * message; both then hand the request itself to the callback so it can read result or errorCode.
 */
package ipc;

import android.os.Bundle;

/**
 * One request for the Messenger service: its id (sent as arg1 and echoed back in the reply), its
 * message code, its data and whether the service answers it. The callback hears the reply or the
 * error code once.
 */
public final class IpcRequest {
    public interface Callback {
        void onDone(IpcRequest request);
    }

    public final int id;
    public final int what;
    public final Bundle data;
    private final boolean oneWay;
    private final Callback callback;
    public Bundle result;
    /**
     * -1 means no failure; the client uses 0 for a failed bind, 2 for a disconnect and 3 for a
     * timeout.
     */
    public int errorCode = -1;
    public String errorMessage;

    public IpcRequest(int id, int what, Bundle data, boolean oneWay, Callback callback) {
        this.id = id;
        this.what = what;
        this.data = data;
        this.oneWay = oneWay;
        this.callback = callback;
    }

    boolean isOneWay() {
        return oneWay;
    }

    void finish(Bundle result) {
        this.result = result;
        callback.onDone(this);
    }

    void fail(int code, String message) {
        this.errorCode = code;
        this.errorMessage = message;
        callback.onDone(this);
    }

    @Override
    public String toString() {
        return "Request { what=" + what + " id=" + id + " oneWay=" + oneWay + "}";
    }
}
