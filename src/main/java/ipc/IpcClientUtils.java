/*
 * Holds the context and executor together; the static package-private getters let only classes of
 * this package read them.
 */
package ipc;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

/** The context and the executor that a MessengerIpcClient sends, times out and fails on. */
public final class IpcClientUtils {
    private final Context context;
    private final ScheduledExecutorService executor;

    public IpcClientUtils(Context context, ScheduledExecutorService executor) {
        this.context = context;
        this.executor = executor;
    }

    static Context getContext(IpcClientUtils utils) {
        return utils.context;
    }

    /**
     * MessengerIpcClient runs its queue drains and disconnect handling on this executor.
     */
    static ScheduledExecutorService getExecutor(IpcClientUtils utils) {
        return utils.executor;
    }
}
