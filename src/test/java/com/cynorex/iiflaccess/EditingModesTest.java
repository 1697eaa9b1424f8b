package com.cynorex.iiflaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.MatrixApi;
import stubserver.StubServer;

/** The editing pages of MeetingSchedulesActivity: corporate master, attendance, agenda, demands, availability. */
@RunWith(RobolectricTestRunner.class)
public class EditingModesTest {
    private StubServer server;

    @Before
    public void signedIn() throws Exception {
        server = TestServer.start();
        prefs("id_user", "7", "id_role", "1", "id_event", "101", "id_frep", "0", "id_comp", "0", "uuqid", "U1001",
                "euqid", "E101", "Event_selected", "true", "ClientType", "", "ctype", "fund", "fullName", "Ravi Shah");
    }

    private static void prefs(String... keysAndValues) {
        for (int i = 0; i < keysAndValues.length; i += 2) {
            MatrixApi.savePreference(RuntimeEnvironment.getApplication(), keysAndValues[i], keysAndValues[i + 1]);
        }
    }

    private static MeetingSchedulesActivity open(String pageName, String... extras) {
        prefs("pageName", pageName);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeetingSchedulesActivity.class);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(MeetingSchedulesActivity.class, intent).setup().get();
    }

    /** The list's row at that position once the list shows it, laid out. */
    private static View row(MeetingSchedulesActivity activity, int listId, int position) throws Exception {
        RecyclerView list = activity.findViewById(listId);
        assertTrue(TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private JsonObject tableRow(String table, String field, String value) {
        for (com.google.gson.JsonElement element : server.table(table)) {
            if (StubServer.text(element.getAsJsonObject(), field).equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String latestDialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void corporateMasterSetsACompanysStatusAndTimes() throws Exception {
        MeetingSchedulesActivity activity = open("Corporate_master");
        View delta = row(activity, R.id.rvEventList, 0);
        assertEquals("Delta Motors", ((TextView) delta.findViewById(R.id.tv_id_corp)).getText().toString());
        Spinner status = delta.findViewById(R.id.select_status);
        assertEquals("Invited", status.getSelectedItem());
        status.setSelection(1);
        ((TextView) delta.findViewById(R.id.et_startTime)).setText("10:00");
        ((TextView) delta.findViewById(R.id.et_endTime)).setText("12:30");
        delta.findViewById(R.id.iv_corp_status).performClick();
        assertTrue(TestServer.idleUntil(() -> "Accepted".equals(StubServer.text(tableRow("corporate_master", "id_company", "401"), "status"))));
        JsonObject saved = tableRow("corporate_master", "id_company", "401");
        assertEquals("2027-02-10 10:00:00", StubServer.text(saved, "st_date"));
        assertEquals("2027-02-10 12:30:00", StubServer.text(saved, "end_date"));
        assertTrue(TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && "Record updated successfully.".equals(latestDialogMessage())));
    }
}
