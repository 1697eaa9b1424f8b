/*
 * QueueDrainer schedules one of these for each request it sends; when it runs, it passes that
 * request's id to the client's onTimeout.
 */
package ipc;

public final class TimeoutRunnable implements Runnable {
    public final MessengerIpcClient client;
    public final IpcRequest request;

    public TimeoutRunnable(MessengerIpcClient client, IpcRequest ipcRequest) {
        this.client = client;
        this.request = ipcRequest;
    }

    public final void run() {
        this.client.onTimeout(this.request.id);
    }
}
