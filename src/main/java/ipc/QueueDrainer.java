/*
 * Sends queued IPC requests to the remote messenger while the client is in state 2. On each pass,
 * under the client's lock, it moves one request from the queue into pendingRequests and schedules
 * a 30-second TimeoutRunnable for it. It then builds and sends the Message outside the lock. An
 * empty queue calls onQueueEmpty and ends the loop.
 */
package ipc;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import java.util.concurrent.TimeUnit;

public final class QueueDrainer implements Runnable {
    public final MessengerIpcClient client;

    public QueueDrainer(MessengerIpcClient client) {
        this.client = client;
    }

    public final void run() {
        IpcRequest request;
        while (true) {
            synchronized (this.client) {
                // Any state other than 2 returns at once and leaves the queued requests in place.
                if (this.client.state == 2) {
                    if (this.client.requestQueue.isEmpty()) {
                        this.client.onQueueEmpty();
                        break;
                    }
                    request = this.client.requestQueue.poll();
                    // Keyed by the request id, the same value sent in arg1 and later passed to
                    // onTimeout.
                    this.client.pendingRequests.put(request.id, request);
                    // Schedule the request's timeout
                    IpcClientUtils.getExecutor(this.client.utils).schedule(new TimeoutRunnable(this.client, request), 30, TimeUnit.SECONDS);
                } else {
                    return;
                }
            }
            if (Log.isLoggable("MessengerIpcClient", Log.DEBUG)) {
                StringBuilder stringBuilder = new StringBuilder("Sending ");
                stringBuilder.append(request);
                Log.d("MessengerIpcClient", stringBuilder.toString());
            }
            Context context = IpcClientUtils.getContext(this.client.utils);
            Message message = Message.obtain();
            message.what = request.what;
            message.arg1 = request.id;
            // replyTo carries the client's own messenger so the service can send its answer back.
            message.replyTo = this.client.messenger;
            Bundle bundle = new Bundle();
            bundle.putBoolean("oneWay", request.isOneWay());
            bundle.putString("pkg", context.getPackageName());
            bundle.putBundle("data", request.data);
            message.setData(bundle);
            try {
                this.client.sender.send(message);
            } catch (RemoteException e) {
                // A failed send fails the client with code 2, the code DisconnectRunnable also
                // uses; the loop then goes on and checks the state again under the lock.
                this.client.fail(2, e.getMessage());
            }
        }
    }
}
