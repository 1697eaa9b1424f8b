package com.cynorex.iiflaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.util.MatrixApi;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = TestServer.start();
        Context context = RuntimeEnvironment.getApplication();
        MatrixApi.savePreference(context, "uuqid", "U1001");
        MatrixApi.savePreference(context, "euqid", "E101");
        MatrixApi.savePreference(context, "id_user", "7");
    }

    private static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void conversationListsTheMessagesWithTheOtherUserAndItsDrawerButtonOpensTheDrawer() throws Exception {
        NotificationActivity activity = open(NotificationActivity.class, "from_uuqid", "U1002", "userName", "Asha Rao");
        RecyclerView list = activity.findViewById(R.id.rvEventList);
        assertTrue(TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 2));
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("Can we move our meeting to 11:30?", text(list.getChildAt(0), R.id.tv_msg));
        assertEquals("12-Jan-2025 09:20", text(list.getChildAt(1), R.id.tv_msg_date));
        assertEquals("Asha Rao", text(activity, R.id.tvTitle));

        activity.findViewById(R.id.ibNavigationDrawer).performClick();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        for (int frame = 0; frame < 60; frame++) { // the drawer slides in as frames are drawn
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        assertEquals(0, ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().size());
    }

    @Test
    public void conversationWithoutANetworkSaysSoAndItsButtonClosesTheScreen() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        NotificationActivity activity = open(NotificationActivity.class, "from_uuqid", "U1002", "userName", "Asha Rao");
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Can't connect to the network. Check your data connection and try again.",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void feedbackIsLoadedForTheMeetingAndSavedThenTheScreenCloses() throws Exception {
        FeedbackActivity activity = open(FeedbackActivity.class, "id_feedback", "0", "id_companyslot", "501",
                "id_company", "31", "id_frep", "41", "pageName", "my_schedule", "company_name", "Example Industries Ltd",
                "fund_name", "Alpha Capital", "Rep_name", "AC", "slotday", "Day 1", "slottime", "10:00 - 10:45",
                "isstarted", "1", "frep_email", "rep@example.com", "frep_contact", "9800000000");
        TextView feedback = activity.findViewById(R.id.et_fundRepFeedback);
        assertTrue(TestServer.idleUntil(() -> feedback.getText().toString().startsWith("Strong order book")));
        assertEquals("10 Feb 2027, 10:00 - 10:45", text(activity, R.id.tv_date));
        assertEquals("Alpha Capital-AC", text(activity, R.id.tv_feedby));
        assertEquals("Meeting Started", text(activity, R.id.tv_meetingStatus));
        activity.findViewById(R.id.tv_fundRepContact).performClick();
        assertEquals("tel:9800000000", shadowOf(activity).getNextStartedActivity().getData().toString());

        feedback.setText("Will meet again in March.");
        // with no connection the save says it failed and the screen keeps the text
        String service = MatrixApi.conferenceServiceUrl;
        MatrixApi.conferenceServiceUrl = "http://127.0.0.1:1/ConferenceMatrix/MatrixService";
        try {
            activity.findViewById(R.id.iv_save).performClick();
            assertTrue(TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                    && "Something went wrong... please try again.".equals(
                    String.valueOf(shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage()))));
        } finally {
            MatrixApi.conferenceServiceUrl = service;
        }
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(!activity.isFinishing());
        assertEquals("Will meet again in March.", feedback.getText().toString());
        activity.findViewById(R.id.iv_save).performClick();
        assertTrue(TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        JsonObject saved = server.table("feedback").get(0).getAsJsonObject();
        assertEquals("Will meet again in March.", saved.get("feedback_text").getAsString());
        assertEquals("7", saved.get("createdby").getAsString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void compendiumShowsAPdfInThePdfViewAndAnyOtherLinkInTheWebView() throws Exception {
        CompendiumActivity pdf = open(CompendiumActivity.class,
                "url", server.url("/ConferenceMatrix/Banner/key_takeaways.pdf"), "heading", "Key takeaways");
        PDFView pdfView = pdf.findViewById(R.id.pdf_view_compendium);
        assertTrue(TestServer.idleUntil(() -> pdfView.getChildCount() == 2));
        assertEquals("Page 2 / 2", ((TextView) pdfView.getChildAt(1)).getText().toString());
        assertEquals(View.GONE, pdf.findViewById(R.id.wv_compendium).getVisibility());

        String page = server.url("/ConferenceMatrix/Profiles/company_profile.html");
        CompendiumActivity web = open(CompendiumActivity.class, "url", page, "heading", "Profile");
        WebView webView = web.findViewById(R.id.wv_compendium);
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, web.findViewById(R.id.pdf_view_compendium).getVisibility());
        assertEquals("Profile", text(web, R.id.tvTitle));
    }

    @Test
    public void compendiumWithoutALinkSaysSoAndBackGoesWhereFromSays() {
        CompendiumActivity activity = open(CompendiumActivity.class, "url", "", "from", "1");
        assertEquals("Link not found!", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void highlightsStepThroughThePagesWithNextAndPrevious() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MatrixApi.savePreference(context, "pageName", "highlight");
        MatrixApi.savePreference(context, "id_event", "101");
        MeetingSchedulesActivity takeaways = Robolectric.buildActivity(MeetingSchedulesActivity.class).setup().get();
        RecyclerView list = takeaways.findViewById(R.id.rvEventList);
        assertTrue(TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) { // a tap on the row without a file
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
        }
        Intent opened = shadowOf(takeaways).getNextStartedActivity();
        assertEquals(HighlightsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("H2", opened.getStringExtra("huqid"));
        HighlightsActivity activity = Robolectric.buildActivity(HighlightsActivity.class, opened).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        String pages = MatrixApi.conferenceServiceUrl.substring(0, MatrixApi.conferenceServiceUrl.lastIndexOf('/'))
                + "/Highlights/H2/page";
        assertTrue(TestServer.idleUntil(() -> (pages + "1.png").equals(shadowOf(webView).getLastLoadedUrl())));
        assertEquals("Sector outlook", text(activity, R.id.tvTitle));
        View next = activity.findViewById(R.id.next), previous = activity.findViewById(R.id.previous);
        String[] expected = {"2", "3", "2", "1"};
        View[] presses = {next, next, previous, previous};
        for (int i = 0; i < presses.length; i++) {
            presses[i].performClick();
            assertEquals(pages + expected[i] + ".png", shadowOf(webView).getLastLoadedUrl());
        }
        next.performClick();
        next.performClick();
        next.performClick();
        assertEquals(pages + "3.png", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, next.getVisibility());
    }
}
