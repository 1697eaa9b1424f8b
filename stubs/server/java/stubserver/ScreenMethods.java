package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** Part of the stand-in for the organiser's web services (StubServer): conversation, feedback and highlights. */
final class ScreenMethods {
    private ScreenMethods() {
    }

    static void register(StubServer server) {
        // The messages between the caller (uuqid) and the other user (from_uuqid) at the event, oldest first.
        server.on("ConvDetails", p -> {
            String me = p.getOrDefault("uuqid", ""), other = p.getOrDefault("from_uuqid", "");
            JsonArray reply = new JsonArray();
            for (JsonElement element : server.table("conversations")) {
                JsonObject message = element.getAsJsonObject();
                String from = StubServer.text(message, "from_uuqid"), to = StubServer.text(message, "to_uuqid");
                if (sameEvent(message, p) && (from.equals(other) && to.equals(me) || from.equals(me) && to.equals(other))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("msg", StubServer.text(message, "msg"));
                    row.addProperty("msg_dt", StubServer.text(message, "msg_dt"));
                    reply.add(row);
                }
            }
            return reply.toString();
        });
        // The feedback given on one meeting (slot, company, fund rep) with the details of that meeting in the schedule;
        // [] when none yet.
        server.on("GetFeedback_list", p -> {
            JsonArray reply = new JsonArray();
            JsonObject feedback = feedback(server, p);
            if (feedback != null) {
                JsonObject meeting = meeting(server, p);
                JsonObject row = new JsonObject();
                String[] fields = {"slotday", "slottime", "company_name", "fund_name", "shortname"};
                String[] scheduleFields = {"slotday", "slottime", "meetingwith_name", "meeting_attendees_name", "frep_shortname"};
                for (int i = 0; i < fields.length; i++) {
                    row.addProperty(fields[i], meeting == null ? "" : StubServer.text(meeting, scheduleFields[i]));
                }
                row.addProperty("id_feedback", StubServer.text(feedback, "id_feedback"));
                row.addProperty("feedback_text", StubServer.text(feedback, "feedback_text"));
                reply.add(row);
            }
            return reply.toString();
        });
        // Saves the feedback on a meeting, replacing an earlier one; an empty text is kept as "`" (no feedback).
        server.on("InsertFeedbackDetails", p -> {
            JsonObject feedback = feedback(server, p);
            if (feedback == null) {
                JsonArray table = server.table("feedback");
                feedback = new JsonObject();
                feedback.addProperty("id_feedback", String.valueOf(table.size() + 1));
                for (String field : new String[] {"id_companyslot", "id_company", "id_frep", "euqid"}) {
                    feedback.addProperty(field, p.getOrDefault(field, ""));
                }
                table.add(feedback);
            }
            String text = p.getOrDefault("feedback_text", "");
            feedback.addProperty("feedback_text", text.isEmpty() ? "`" : text);
            feedback.addProperty("createdby", p.getOrDefault("createdby", ""));
            JsonArray reply = new JsonArray();
            JsonObject row = new JsonObject();
            row.addProperty("id_feedback", StubServer.text(feedback, "id_feedback"));
            reply.add(row);
            return reply.toString();
        });
        // The pages of one highlight, in page order; img_src is the image's path under the service, '|' for '/'.
        server.on("getHighlightDetails", p -> {
            JsonArray reply = new JsonArray();
            for (JsonElement element : server.table("highlight_pages")) {
                JsonObject page = element.getAsJsonObject();
                if (StubServer.text(page, "huqid").equals(p.getOrDefault("huqid", ""))) {
                    reply.add(page.deepCopy());
                }
            }
            return reply.toString();
        });
    }

    private static boolean sameEvent(JsonObject row, Map<String, String> p) {
        return StubServer.text(row, "euqid").equals(p.getOrDefault("euqid", ""));
    }

    private static boolean sameMeeting(JsonObject row, Map<String, String> p) {
        return sameEvent(row, p)
                && StubServer.text(row, "id_companyslot").equals(p.getOrDefault("id_companyslot", ""))
                && StubServer.text(row, "id_company").equals(p.getOrDefault("id_company", ""))
                && StubServer.text(row, "id_frep").equals(p.getOrDefault("id_frep", ""));
    }

    private static JsonObject feedback(StubServer server, Map<String, String> p) {
        return find(server.table("feedback"), p);
    }

    /** The schedule's row of the meeting that the request names: its event (euqid), id_companyslot, company and fund rep. */
    private static JsonObject meeting(StubServer server, Map<String, String> p) {
        String event = "";
        for (JsonElement element : server.table("events")) {
            if (sameEvent(element.getAsJsonObject(), p)) {
                event = StubServer.text(element.getAsJsonObject(), "id_event");
            }
        }
        for (JsonElement element : server.table("schedule_meetings")) {
            JsonObject row = element.getAsJsonObject();
            if (StubServer.text(row, "id_event").equals(event)
                    && StubServer.text(row, "id_companyslot").equals(p.getOrDefault("id_companyslot", ""))
                    && StubServer.text(row, "id_meetingwith").equals(p.getOrDefault("id_company", ""))
                    && StubServer.text(row, "id_frep").equals(p.getOrDefault("id_frep", ""))) {
                return row;
            }
        }
        return null;
    }

    private static JsonObject find(JsonArray table, Map<String, String> p) {
        for (JsonElement element : table) {
            if (sameMeeting(element.getAsJsonObject(), p)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }
}
