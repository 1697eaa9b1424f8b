package stubserver;

import com.cynorex.iiflaccess.LoginActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the stand-in for the organiser's web services (see StubServer): roadshows, company meetings and free
 * capacity, the methods that answer them.
 */
final class RoadshowMethods {
    private RoadshowMethods() {
    }

    static void register(StubServer server) {
        // The roadshow gate: "success" for a user with roadshow access, else "failed" with the message the app shows.
        server.on("GetUserLoginForMobie", p -> {
            JsonObject row = new JsonObject();
            if (rsUser(server, p.get("Email"))) {
                row.addProperty("status", "success");
            } else {
                row.addProperty("status", "failed");
                row.addProperty("message", "You have no access to roadshows.");
            }
            JsonArray reply = new JsonArray();
            reply.add(row);
            return reply.toString();
        });
        // The roadshow user's events from StartDate on, in date order ("dd MMM yyyy" start dates).
        server.on("GetEventsByDate", p -> {
            List<JsonObject> events = new ArrayList<>();
            if (rsUser(server, p.get("uuqid"))) {
                Date from = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(p.getOrDefault("StartDate", ""));
                for (JsonElement element : server.table("rs_events")) {
                    if (!startDate(element.getAsJsonObject()).before(from)) {
                        events.add(element.getAsJsonObject());
                    }
                }
                events.sort((a, b) -> startDate(a).compareTo(startDate(b)));
            }
            JsonArray reply = new JsonArray();
            events.forEach(reply::add);
            return reply.toString();
        });
        // Companies of the client type whose name holds SearchName ("all": any) and that meet in the date range.
        server.on("GetAttendee", p -> {
            String search = p.getOrDefault("SearchName", "").toLowerCase(Locale.ROOT);
            JsonArray reply = new JsonArray();
            for (JsonElement element : server.table("rs_companies")) {
                JsonObject company = element.getAsJsonObject();
                String id = StubServer.text(company, "id_attendee");
                if (StubServer.text(company, "client_type").equalsIgnoreCase(p.getOrDefault("ClientType", ""))
                        && (search.equals("all") || StubServer.text(company, "attendee_name").toLowerCase(Locale.ROOT).contains(search))
                        && meetings(server, id, p).size() > 0) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id_attendee", id);
                    row.addProperty("attendee_name", StubServer.text(company, "attendee_name"));
                    row.addProperty("rm_name", StubServer.text(company, "rm_name"));
                    reply.add(row);
                }
            }
            return reply.toString();
        });
        // A company's meetings in the date range; attendeerep packs the fund reps as name;fund;designation;email;phone
        // records joined by ','.
        server.on("GetMeetingListOfCompanyByDate", p -> {
            JsonArray reply = new JsonArray();
            for (JsonObject meeting : meetings(server, p.getOrDefault("id_company", ""), p)) {
                JsonObject row = meeting.deepCopy();
                List<String> reps = new ArrayList<>();
                for (JsonElement rep : row.remove("reps").getAsJsonArray()) {
                    JsonObject r = rep.getAsJsonObject();
                    reps.add(String.join(";", StubServer.text(r, "name"), StubServer.text(r, "fund"),
                            StubServer.text(r, "designation"), StubServer.text(r, "email"), StubServer.text(r, "phone")));
                }
                row.addProperty("attendeerep", String.join(",", reps));
                reply.add(row);
            }
            return reply.toString();
        });
        // The day's slots with fewer bookings than query (10 or 20), speaker sessions only when asked, and the same
        // list as HTML for the mail.
        server.on("FreeCapacityReport", p -> {
            int limit = Integer.parseInt(p.getOrDefault("query", "10"));
            JsonArray slots = new JsonArray();
            StringBuilder html = new StringBuilder("<table><tr><th>Time</th><th>Company</th><th>Room</th><th>Topic</th></tr>");
            for (JsonElement element : server.table("capacity_slots")) {
                JsonObject slot = element.getAsJsonObject();
                if (StubServer.text(slot, "id_event").equals(p.get("id_event")) && StubServer.text(slot, "id_day").equals(p.get("id_day"))
                        && Integer.parseInt(StubServer.text(slot, "booked")) < limit
                        && ("1".equals(p.get("speakerSession")) || !"1".equals(StubServer.text(slot, "speaker_session")))) {
                    JsonObject row = new JsonObject();
                    html.append("<tr>");
                    for (String field : new String[]{"start_time", "company_name", "Room", "topic"}) {
                        row.addProperty(field, StubServer.text(slot, field));
                        html.append("<td>").append(StubServer.text(slot, field)).append("</td>");
                    }
                    html.append("</tr>");
                    slots.add(row);
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("message_text", "success");
            reply.addProperty("corporate_list_new", slots.size() == 0 ? "" : html.append("</table>").toString());
            reply.add("SlotList", slots);
            return reply.toString();
        });
        // The event's fund reps (id_frep "0": all of them).
        server.on("GetClientDetails", p -> {
            JsonArray reply = new JsonArray();
            for (JsonElement element : server.table("event_fund_reps")) {
                JsonObject rep = element.getAsJsonObject();
                String frep = p.getOrDefault("id_frep", "0");
                if (StubServer.text(rep, "id_event").equals(p.get("id_event"))
                        && (frep.equals("0") || frep.equals(StubServer.text(rep, "id_frep")))) {
                    JsonObject row = rep.deepCopy();
                    row.add("id_event_s", row.remove("id_event"));
                    reply.add(row);
                }
            }
            return reply.toString();
        });
    }

    /** Whether the user name that the app sent through encryptAes has roadshow access. */
    private static boolean rsUser(StubServer server, String encrypted) {
        String email = encrypted == null ? null : LoginActivity.decryptAes(encrypted);
        for (JsonElement element : server.table("rs_users")) {
            if (StubServer.text(element.getAsJsonObject(), "email").equalsIgnoreCase(email)) {
                return true;
            }
        }
        return false;
    }

    private static Date startDate(JsonObject event) {
        try {
            return new SimpleDateFormat("dd MMM yyyy", Locale.US).parse(StubServer.text(event, "startdate"));
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The company's meetings from start_date to end_date (yyyy-MM-dd, both included), in date order. */
    private static List<JsonObject> meetings(StubServer server, String company, Map<String, String> p) {
        List<JsonObject> meetings = new ArrayList<>();
        for (JsonElement element : server.table("rs_company_meetings")) {
            JsonObject meeting = element.getAsJsonObject();
            String date = StubServer.text(meeting, "schedule_date");
            if (StubServer.text(meeting, "id_company").equals(company)
                    && date.compareTo(p.getOrDefault("start_date", "")) >= 0 && date.compareTo(p.getOrDefault("end_date", "")) <= 0) {
                meetings.add(meeting);
            }
        }
        meetings.sort((a, b) -> StubServer.text(a, "schedule_date").compareTo(StubServer.text(b, "schedule_date")));
        return meetings;
    }
}
