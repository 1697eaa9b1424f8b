/*
 * Unit tests of MatrixApi helpers: callService gives "" on any failed call, getPreference gives ""
 * for unsaved keys, and the date helpers use zero-based months and the patterns their callers
 * pass.
 */
package com.cynorex.iiflaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import app.util.MatrixApi;
import app.util.RequestParam;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MatrixApiTest {

    @Test
    public void aFailedCallGivesEmptyText() throws Exception {
        TestServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // a method the server does not have, and a port where nothing listens
        assertEquals("", MatrixApi.callService(MatrixApi.conferenceServiceUrl, "NoSuchMethod",
                Collections.singletonList(new RequestParam("os", "Android")), context));
        // Nothing listens on port 1 of the loopback address, so a connection failure also yields
        // "".
        assertEquals("", MatrixApi.callService("http://127.0.0.1:1/ConferenceMatrix", "checkVersion",
                Collections.emptyList(), context));
    }

    @Test
    public void aMissingPreferenceReadsEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("", MatrixApi.getPreference(context, "never_saved"));
        MatrixApi.savePreference(context, "euqid", "E1");
        assertEquals("E1", MatrixApi.getPreference(context, "euqid"));
    }

    @Test
    public void datesUseThePatternsAndZeroBasedMonthTheirCallersPass() {
        // formatDateParts takes day, zero-based month and year: month index 0 formats as Jan.
        assertEquals("05-Jan-2025", MatrixApi.formatDateParts(5, 0, 2025, "dd-MMM-yyyy"));
        assertEquals("2025-01-05", MatrixApi.formatDate(MatrixApi.parseDate("05-Jan-2025", "dd-MMM-yyyy"), "yyyy-MM-dd"));
        // Empty input parses to null rather than throwing.
        assertNull(MatrixApi.parseDate("", "dd-MMM-yyyy"));
        // A one-digit hour is padded to two digits; the minutes stay as they are.
        assertEquals("09:05", MatrixApi.to24HourTime("9:05"));
        // The separators 'T' and space both parse, and give equal values.
        assertEquals(MatrixApi.parseDateTime("2025-02-28T15:06:56"), MatrixApi.parseDateTime("2025-02-28 15:06:56"));
    }
}
