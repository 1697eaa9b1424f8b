package ai.protectt.app.security.common.helper;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Stand-in for the protection SDK's isolated-process service (the SDK is not served): a service that runs in an
 * isolated process (see the manifest) and that the sanity test binds to; binding succeeds with a plain binder.
 */
public class IsolatedService extends Service {
    private final IBinder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
