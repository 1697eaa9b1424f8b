/*
 * Binds lazily and unbinds once nothing is queued or awaiting a reply, so each burst of requests
 * gets its own binding. State changes run under the client's monitor, and callbacks run inside it.
 * Replies complete on the main looper, and failures on the thread calling fail or onTimeout, such
 * as send's caller when binding fails.
 */
package ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;
import android.util.SparseArray;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Queues requests for a Messenger service. The first request binds the service; once it is
 * connected (state 2) QueueDrainer sends the queue, each sent request waits in pendingRequests for
 * the reply with its id (TimeoutRunnable fails it after 30 s) and a disconnect fails everything
 * with code 2 (DisconnectRunnable). State: 0 unbound, 1 binding, 2 connected.
 */
public final class MessengerIpcClient implements ServiceConnection {
    int state = 0;
    final Queue<IpcRequest> requestQueue = new ArrayDeque<>();
    final SparseArray<IpcRequest> pendingRequests = new SparseArray<>();
    final IpcClientUtils utils;
    /**
     * Runs on the main looper and always claims the message. arg1 must be the id the request was
     * sent with, or onReply ignores it.
     */
    final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), msg -> {
        onReply(msg.arg1, msg.getData());
        return true;
    }));
    Messenger sender;
    private final Intent service;

    public MessengerIpcClient(IpcClientUtils utils, Intent service) {
        this.utils = utils;
        this.service = service;
    }

    public synchronized void send(IpcRequest request) {
        requestQueue.add(request);
        // Connected: drain on the executor at once. While binding (state 1), the request only
        // waits in the queue until onServiceConnected drains it.
        if (state == 2) {
            IpcClientUtils.getExecutor(utils).execute(new QueueDrainer(this));
        } else if (state == 0) {
            state = 1;
            if (!IpcClientUtils.getContext(utils).bindService(service, this, Context.BIND_AUTO_CREATE)) {
                // bindService returned false. State is 1 here, so fail skips unbinding, sets 0 and
                // fails this request with code 0 along with any others already queued.
                fail(0, "Unable to bind to service");
            }
        }
    }

    @Override
    public synchronized void onServiceConnected(ComponentName name, IBinder binder) {
        sender = new Messenger(binder);
        state = 2;
        IpcClientUtils.getExecutor(utils).execute(new QueueDrainer(this));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        IpcClientUtils.getExecutor(utils).execute(new DisconnectRunnable(this));
    }

    synchronized void onReply(int id, android.os.Bundle data) {
        IpcRequest request = pendingRequests.get(id);
        // A reply for an id no longer pending, for example one that already timed out, is dropped.
        if (request != null) {
            pendingRequests.remove(id);
            request.finish(data);
            onQueueEmpty();
        }
    }

    /** Unbinds once nothing is queued or waiting for a reply. */
    synchronized void onQueueEmpty() {
        if (state == 2 && requestQueue.isEmpty() && pendingRequests.size() == 0) {
            state = 0;
            IpcClientUtils.getContext(utils).unbindService(this);
        }
    }

    /** Fails every queued and pending request with the code and unbinds. */
    synchronized void fail(int code, String message) {
        // State 0 means nothing is bound, and since send always leaves 0 when it queues, nothing
        // is queued either.
        if (state == 0) {
            return;
        }
        if (state == 2) {
            IpcClientUtils.getContext(utils).unbindService(this);
        }
        state = 0;
        for (IpcRequest request : requestQueue) {
            request.fail(code, message);
        }
        requestQueue.clear();
        for (int i = 0; i < pendingRequests.size(); i++) {
            pendingRequests.valueAt(i).fail(code, message);
        }
        pendingRequests.clear();
    }

    synchronized void onTimeout(int id) {
        IpcRequest request = pendingRequests.get(id);
        if (request != null) {
            pendingRequests.remove(id);
            // onQueueEmpty runs after the timeout, so a timed-out last request also releases the
            // binding.
            request.fail(3, "Timed out waiting for response");
            onQueueEmpty();
        }
    }
}
