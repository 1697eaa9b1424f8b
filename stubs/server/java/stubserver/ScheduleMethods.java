package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Part of the stand-in for the organiser's web services (StubServer): the meeting schedule modes' lists. One row of
 * "schedule_meetings" is one attendee of one meeting (rows of a meeting stay next to each other); speaker sessions
 * carry speaker_session "1".
 */
final class ScheduleMethods {
    private ScheduleMethods() {
    }

    static void register(StubServer server) {
        // A user's meetings of the day (ctype fund / company: as the fund or company side or its RM; "": either), or
        // with speakerSession "1" the day's speaker sessions; textsearch narrows by company, rep or fund names.
        server.on("GetMyMeeting", p -> {
            String user = p.getOrDefault("id_user", ""), ctype = p.getOrDefault("ctype", "");
            boolean sessions = "1".equals(p.get("speakerSession"));
            return meetings(server, p, row -> {
                if (sessions != "1".equals(StubServer.text(row, "speaker_session"))) {
                    return false;
                }
                boolean mine = sessions || !ctype.equals("company") && is(row, user, "fund_user", "id_rm_frep")
                        || !ctype.equals("fund") && is(row, user, "company_user", "id_rm_cg");
                return mine && day(row, p) && search(row, p);
            }).toString();
        });
        // A fund rep's (RepresentativeID) meetings on one date, seen from the fund's side: the fund and its rep are
        // the "meeting with" side and the rep, the company met is the attendee.
        server.on("GetClientScheduleNative", p -> {
            JsonArray reply = meetings(server, p, row -> !"1".equals(StubServer.text(row, "speaker_session"))
                    && StubServer.text(row, "id_frep").equals(p.getOrDefault("RepresentativeID", "")) && date(row, p));
            for (JsonElement element : reply) {
                JsonObject row = element.getAsJsonObject(), company = row.deepCopy();
                row.addProperty("id_meetingwith", StubServer.text(company, "id_meeting_attendees"));
                row.addProperty("meetingwith_name", StubServer.text(company, "meeting_attendees_name"));
                row.addProperty("id_meeting_attendees", StubServer.text(company, "id_meetingwith"));
                row.addProperty("meeting_attendees_name", StubServer.text(company, "meetingwith_name"));
                row.addProperty("id_rep", StubServer.text(company, "id_frep"));
                row.addProperty("repname", StubServer.text(company, "frep_name"));
            }
            return reply.toString();
        });
        // A company's (MeetingWithID) or company rep's (RepresentativeID) meetings on one date, or in one slot (slot_no).
        server.on("GetClientScheduleCompNative", p -> meetings(server, p, row -> !"1".equals(StubServer.text(row, "speaker_session"))
                && matches(row, "id_meetingwith", p.get("MeetingWithID")) && matches(row, "id_rep", p.get("RepresentativeID"))
                && matches(row, "slot_no", p.get("slot_no")) && date(row, p)).toString());
        // The event's key takeaways.
        server.on("getHighlights", p -> {
            JsonArray reply = new JsonArray();
            for (JsonElement element : server.table("highlights")) {
                if (StubServer.text(element.getAsJsonObject(), "id_event").equals(p.getOrDefault("id_event", ""))) {
                    reply.add(element.deepCopy());
                }
            }
            return reply.toString();
        });
        // A company's slots of the day with the fund and room of each (from its meetings).
        server.on("GetAllocationDashboardComp", p -> {
            JsonArray reply = new JsonArray();
            for (JsonElement element : server.table("schedule_meetings")) {
                JsonObject row = element.getAsJsonObject();
                if (event(row, p) && !"1".equals(StubServer.text(row, "speaker_session")) && day(row, p)
                        && StubServer.text(row, "id_meetingwith").equals(p.getOrDefault("id_company", ""))) {
                    JsonObject slot = new JsonObject();
                    slot.addProperty("id_companygroup", StubServer.text(row, "id_companygroup"));
                    slot.addProperty("id_company", StubServer.text(row, "id_meetingwith"));
                    slot.addProperty("slot", StubServer.text(row, "slottime"));
                    slot.addProperty("comp", StubServer.text(row, "meetingwith_name"));
                    slot.addProperty("fund", StubServer.text(row, "frep_name"));
                    slot.addProperty("room", StubServer.text(row, "roomname"));
                    slot.addProperty("slot_no", StubServer.text(row, "slot_no"));
                    slot.addProperty("date", StubServer.text(row, "date"));
                    reply.add(slot);
                }
            }
            return reply.toString();
        });
        // The caller's (uuqid) conversations at the event (euqid): one row per other user, with the last message.
        server.on("GetConversations", p -> {
            String me = p.getOrDefault("uuqid", "");
            Map<String, JsonObject> byOther = new LinkedHashMap<>();
            for (JsonElement element : server.table("conversations")) {
                JsonObject message = element.getAsJsonObject();
                String from = StubServer.text(message, "from_uuqid"), to = StubServer.text(message, "to_uuqid");
                if (!StubServer.text(message, "euqid").equals(p.getOrDefault("euqid", "")) || !from.equals(me) && !to.equals(me)) {
                    continue;
                }
                String other = from.equals(me) ? to : from;
                JsonObject row = byOther.computeIfAbsent(other, o -> {
                    JsonObject r = new JsonObject();
                    r.addProperty("from_uuqid", o);
                    r.addProperty("msg_from", name(server, o));
                    r.addProperty("unread_msg_count", "0");
                    return r;
                });
                row.addProperty("last_msg", StubServer.text(message, "msg"));
                row.addProperty("last_msg_dt", StubServer.text(message, "msg_dt"));
                if (to.equals(me) && !"1".equals(StubServer.text(message, "read"))) {
                    row.addProperty("unread_msg_count", String.valueOf(Integer.parseInt(StubServer.text(row, "unread_msg_count")) + 1));
                }
            }
            JsonArray reply = new JsonArray();
            byOther.values().forEach(reply::add);
            return reply.toString();
        });
        // A fund rep's (type fund, id_frep) or company rep's (type company, id_comprep) whole schedule as html.
        server.on("getGenerateScheduleHTMLForAndroid", p -> {
            boolean fund = "fund".equals(p.get("type"));
            String rep = fund ? p.getOrDefault("id_frep", "") : p.getOrDefault("id_comprep", "");
            StringBuilder html = new StringBuilder("<table><tr><th>Day</th><th>Time</th><th>Meeting with</th><th>Room</th></tr>");
            for (JsonElement element : server.table("schedule_meetings")) {
                JsonObject row = element.getAsJsonObject();
                if (event(row, p) && StubServer.text(row, fund ? "id_frep" : "id_rep").equals(rep)) {
                    html.append("<tr><td>").append(StubServer.text(row, "slotday")).append("</td><td>").append(StubServer.text(row, "slottime"))
                            .append("</td><td>").append(StubServer.text(row, fund ? "meetingwith_name" : "frep_name")).append("</td><td>")
                            .append(StubServer.text(row, "roomname")).append("</td></tr>");
                }
            }
            return html.append("</table>").toString();
        });
    }

    /** The event's meeting rows that pass the filter, links made absolute. */
    private static JsonArray meetings(StubServer server, Map<String, String> p, Predicate<JsonObject> filter) {
        JsonArray reply = new JsonArray();
        for (JsonElement element : server.table("schedule_meetings")) {
            JsonObject row = element.getAsJsonObject();
            if (event(row, p) && filter.test(row)) {
                JsonObject copy = row.deepCopy();
                for (String link : new String[] {"company_pres_link", "company_profile_link"}) {
                    if (!StubServer.text(row, link).isEmpty()) {
                        copy.addProperty(link, server.url(StubServer.text(row, link)));
                    }
                }
                reply.add(copy);
            }
        }
        return reply;
    }

    private static boolean event(JsonObject row, Map<String, String> p) {
        return StubServer.text(row, "id_event").equals(p.getOrDefault("id_event", ""));
    }

    /** No id_day (or "0") means every day. */
    private static boolean day(JsonObject row, Map<String, String> p) {
        return matches(row, "id_day", p.get("id_day"));
    }

    /** An absent or empty date means every date. */
    private static boolean date(JsonObject row, Map<String, String> p) {
        String date = p.getOrDefault("date", "");
        return date.isEmpty() || StubServer.text(row, "date").equals(date);
    }

    /** An absent, empty or "0" value matches every row. */
    private static boolean matches(JsonObject row, String field, String value) {
        return value == null || value.isEmpty() || value.equals("0") || StubServer.text(row, field).equals(value);
    }

    private static boolean is(JsonObject row, String user, String... fields) {
        for (String field : fields) {
            if (!user.isEmpty() && StubServer.text(row, field).equals(user)) {
                return true;
            }
        }
        return false;
    }

    private static boolean search(JsonObject row, Map<String, String> p) {
        String text = p.getOrDefault("textsearch", "").toLowerCase();
        for (String field : new String[] {"meetingwith_name", "comprep_name", "frep_name", "meeting_attendees_name"}) {
            if (StubServer.text(row, field).toLowerCase().contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static String name(StubServer server, String uuqid) {
        for (JsonElement element : server.table("people")) {
            if (StubServer.text(element.getAsJsonObject(), "uuqid").equals(uuqid)) {
                return StubServer.text(element.getAsJsonObject(), "name");
            }
        }
        return uuqid;
    }
}
