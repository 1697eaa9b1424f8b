/*
 * Reports a lost service connection by failing the client with code 2 and a disconnect message.
 */
package ipc;

public final class DisconnectRunnable implements Runnable {
    public final MessengerIpcClient client;

    public DisconnectRunnable(MessengerIpcClient client) {
        this.client = client;
    }

    public final void run() {
        this.client.fail(2, "Service disconnected");
    }
}
