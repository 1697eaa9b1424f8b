package ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessengerIpcClientTest {

    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void aRequestReachesTheServiceAndADisconnectFailsWhatIsPending() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Message> received = new CopyOnWriteArrayList<>();
        Messenger service = new Messenger(new Handler(Looper.getMainLooper(), message -> received.add(Message.obtain(message))));
        ComponentName name = new ComponentName(app, "ipc.EchoService");
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.getBinder());
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        MessengerIpcClient client = new MessengerIpcClient(new IpcClientUtils(app, executor), new Intent().setComponent(name));
        List<IpcRequest> done = new CopyOnWriteArrayList<>();
        Bundle data = new Bundle();
        data.putString("q", "ping");

        client.send(new IpcRequest(1, 7, data, false, done::add));
        idleUntil(() -> received.size() == 1);
        Message sent = received.get(0);
        assertEquals(7, sent.what);
        assertEquals(1, sent.arg1);
        assertEquals("ping", sent.getData().getBundle("data").getString("q"));
        assertEquals(app.getPackageName(), sent.getData().getString("pkg"));
        Message reply = Message.obtain();
        reply.arg1 = 1;
        reply.setData(data);
        sent.replyTo.send(reply);
        idleUntil(() -> done.size() == 1);
        assertEquals("ping", done.get(0).result.getString("q"));

        IpcRequest pending = new IpcRequest(2, 7, data, false, done::add);
        client.send(pending);
        idleUntil(() -> received.size() == 2);
        client.onServiceDisconnected(name);
        idleUntil(() -> done.size() == 2);
        assertSame(pending, done.get(1));
        assertEquals(2, pending.errorCode);
        executor.shutdownNow();
    }
}
