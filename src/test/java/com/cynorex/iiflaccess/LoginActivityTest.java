/*
 * Tests LoginActivity's two-step sign-in. An e-mail click reveals the code field once the server
 * accepts the address, and a second click with the code signs in, stores the user's ids and opens
 * EventActivity. Other tests cover the refusal alerts and the direct jump to
 * MeetingSchedulesActivity when preferences already hold a rep with a chosen event. They also
 * cover the update dialog, which depends on the version values SplashScreenActivity stores. The
 * helpers share no fields; they work through Robolectric's dialog registry and the application's
 * preferences.
 */
package com.cynorex.iiflaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.util.MatrixApi;

import com.google.gson.JsonObject;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Step 1 with the e-mail, step 2 with the code; returns the login screen's controller. */
    private ActivityController<LoginActivity> signIn(String email, String code) throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        EditText emailField = login.findViewById(R.id.et_email_id);
        EditText codeField = login.findViewById(R.id.et_otp);
        emailField.setText(email);
        login.findViewById(R.id.ab_Login).performClick();
        // The same button serves both steps, and the code field turns visible only after the
        // e-mail step's reply, so waiting here makes the next click send the code.
        assertTrue(TestServer.idleUntil(() -> codeField.getVisibility() == View.VISIBLE));
        codeField.setText(code);
        login.findViewById(R.id.ab_Login).performClick();
        return controller;
    }

    /**
     * Counts every shown framework AlertDialog carrying that message, not only the latest, so a
     * test can tell one alert from duplicates.
     */
    private static long alerts(String message) {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof android.app.AlertDialog
                && message.equals(String.valueOf(shadowOf((android.app.AlertDialog) d).getMessage()))).count();
    }

    @Test
    public void signInWithEmailAndCodeOpensTheEventList() throws Exception {
        TestServer.start();
        ActivityController<LoginActivity> controller = signIn("neha.kapoor@organiser.example", "482913");
        LoginActivity login = controller.get();
        assertTrue(TestServer.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null));
        assertEquals(EventActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("U1004", MatrixApi.getPreference(context, "uuqid"));
        assertEquals("E101", MatrixApi.getPreference(context, "euqid"));
        assertEquals("fund", MatrixApi.getPreference(context, "ctype"));
        controller.pause().stop().destroy(); // the signed-in screen's pool threads end with it
        assertTrue(((ThreadPoolExecutor) login.executor).awaitTermination(5, TimeUnit.SECONDS));
    }

    @Test
    public void unknownEmailAndWrongCodeAreRefused() throws Exception {
        TestServer.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_email_id)).setText("nobody@example.com");
        login.findViewById(R.id.ab_Login).performClick();
        // Exactly one alert, and the code field stays GONE, so an unknown address never reaches
        // step 2.
        assertTrue(TestServer.idleUntil(() -> alerts("Invalid Username/Email-ID.") == 1));
        assertEquals(View.GONE, login.findViewById(R.id.et_otp).getVisibility());

        LoginActivity second = signIn("neha.kapoor@organiser.example", "000000").get();
        // Waits for at least one alert, then the next line asserts exactly one, so a single wrong
        // code must not raise the alert twice.
        assertTrue(TestServer.idleUntil(() -> alerts("Invalid Username and Password.") > 0));
        assertEquals(1, alerts("Invalid Username and Password."));
        // No started activity means the wrong code did not sign in.
        assertEquals(null, shadowOf(second).peekNextStartedActivity());
    }

    @Test
    public void aSignedInRepGoesStraightToTheSchedule() {
        // Preferences of a rep (id_comp "0", id_frep "41") who has already chosen event "101".
        MatrixApi.savePreference(context, "Event_selected", "true");
        MatrixApi.savePreference(context, "uuqid", "U1001");
        MatrixApi.savePreference(context, "id_comp", "0");
        MatrixApi.savePreference(context, "id_frep", "41");
        MatrixApi.savePreference(context, "id_event", "101");
        // No server is started in this test, so the redirect must come from stored preferences
        // alone, during setup.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MeetingSchedulesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("id_event"));
        assertEquals("my_schedule", MatrixApi.getPreference(context, "pageName"));
        // The login screen finishes itself after handing over.
        assertTrue(login.isFinishing());
    }

    /** The update dialog that LoginActivity shows after the splash has stored the server's version. */
    private AlertDialog updateDialogAfterSplash(String compulsory) throws Exception {
        // Edits the first versions row before the splash asks for it; compulsory is the text "0"
        // or "1".
        JsonObject version = TestServer.start().table("versions").get(0).getAsJsonObject();
        version.addProperty("latest_version", "1.0.19");
        version.addProperty("compulsory", compulsory);
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // The splash stores both values; the test waits for version_compulsory, then checks
        // latest_version.
        assertTrue(TestServer.idleUntil(() -> compulsory.equals(MatrixApi.getPreference(context, "version_compulsory"))));
        assertEquals("1.0.19", MatrixApi.getPreference(context, "latest_version"));
        Robolectric.buildActivity(LoginActivity.class).setup();
        // Shown dialogs include dismissed ones, so isShowing picks the dialog still on screen.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                return (AlertDialog) dialog;
            }
        }
        // Fails the test when LoginActivity showed no update dialog.
        throw new AssertionError("no update dialog");
    }

    @Test
    public void aNewerVersionOffersTheStoreAndACompulsoryOneCannotBePutOff() throws Exception {
        AlertDialog dialog = updateDialogAfterSplash("0");
        assertEquals("A new version of the app is available.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Update Now", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work the click posted before the started intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The store intent is read from the application's shadow rather than the login activity's.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The store link names this app's own package.
        assertEquals("market://details?id=com.cynorex.iiflaccess", store.getDataString());

        // Forgets the first dialog so the helper's loop cannot return it again.
        ShadowDialog.reset();
        // A compulsory update hides the negative button, so it cannot be put off.
        assertFalse(updateDialogAfterSplash("1").getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE);
    }
}
