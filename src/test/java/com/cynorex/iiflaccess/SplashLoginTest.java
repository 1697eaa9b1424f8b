package com.cynorex.iiflaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.MatrixApi;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashLoginTest {

    @Test
    public void splashShowsVersionAsksServerAndOpensLoginWithTheEventLogo() throws Exception {
        TestServer.start();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals("v1.0.18", ((TextView) splash.findViewById(R.id.tvVersion)).getText().toString());
        assertTrue(TestServer.idleUntil(() -> MatrixApi.getPreference(splash, "version_compulsory").equals("0")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ImageView logo = login.findViewById(R.id.imageView);
        assertTrue(TestServer.idleUntil(() -> logo.getDrawable() != null));
    }
}
