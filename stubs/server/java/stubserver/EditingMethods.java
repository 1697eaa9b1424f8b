package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the stand-in for the organiser's web services (StubServer): corporate master, attendance, agenda, demands
 * and availability.
 */
final class EditingMethods {
    private EditingMethods() {
    }

    static void register(StubServer server) {
        // The event's companies with their availability window and status; textsearch matches the name.
        server.on("GetCorporateMaster", p -> {
            JsonArray reply = new JsonArray();
            for (JsonObject row : rows(server, "corporate_master", p, "id_event")) {
                if (contains(row, "company_name", p.get("textsearch"))) {
                    reply.add(row);
                }
            }
            return reply.toString();
        });
        server.on("GetCorporateStatus", p -> server.table("corporate_statuses").toString());
        // Saves a company's status and window ("dd MMM yyyy HH:mm"); an allocated company is not changed.
        server.on("SetCorporateStatus", p -> {
            String done = "0";
            for (JsonObject row : rows(server, "corporate_master", p, "id_event", "id_company", "id_compavail")) {
                if (!StubServer.text(row, "AllocStatus").equals("1")) {
                    row.addProperty("status", p.get("cstatus"));
                    row.addProperty("st_date", serverTime(p.get("starttime")));
                    row.addProperty("end_date", serverTime(p.get("endtime")));
                    row.addProperty("modifiedby", p.getOrDefault("id_user", ""));
                    done = "1";
                }
            }
            return "[{\"Column1\":\"" + done + "\"}]";
        });
        // The meetings of a company on a day, one row per fund attendee.
        server.on("GetRoomDetails", p -> {
            JsonArray reply = new JsonArray();
            for (JsonObject row : rows(server, "room_details", p, "id_event", "id_day")) {
                if (StubServer.text(row, "id_meetingwith").equals(p.get("id_company"))) {
                    reply.add(row);
                }
            }
            return reply.toString();
        });
        // Marks a company rep (ctype company) or a fund rep (ctype fund) present ("1") or absent ("0").
        server.on("GetEventRooms1", p -> {
            boolean company = "company".equals(p.get("ctype"));
            String present = "1".equals(p.get("marked")) ? "True" : "False";
            JsonArray reply = new JsonArray();
            for (JsonObject row : rows(server, "room_details", p, "id_event", "id_day", "slot_no", "roomname")) {
                if (company && StubServer.text(row, "id_rep").equals(p.get("id_comprep"))
                        && StubServer.text(row, "id_meetingwith").equals(p.get("id_company"))) {
                    row.addProperty("comprep_attendance", present);
                    reply.add(row);
                } else if (!company && StubServer.text(row, "id_frep").equals(p.get("id_fundrep"))
                        && StubServer.text(row, "id_meeting_attendees").equals(p.get("id_company"))) {
                    row.addProperty("frep_attendance", present);
                    reply.add(row);
                }
            }
            return reply.toString();
        });
        // The device tokens of an absent rep and of their RM, with the message each gets.
        server.on("GetNotificationDevices", p -> {
            boolean fund = "fund".equals(p.get("ctype"));
            String id = fund ? p.get("id_frep") : p.get("id_comprep");
            String name = fund ? p.get("frep_name") : p.get("repname");
            JsonArray reply = new JsonArray();
            for (JsonElement element : server.table("device_tokens")) {
                JsonObject device = element.getAsJsonObject();
                if (StubServer.text(device, "ctype").equals(p.get("ctype")) && StubServer.text(device, "id").equals(id)) {
                    reply.add(LoginMethods.pair("Client_deviceID", StubServer.text(device, "device_id")));
                    reply.add(LoginMethods.pair("Client_template", template(server, "client", name)));
                    reply.add(LoginMethods.pair("RM_deviceID", StubServer.text(device, "rm_device_id")));
                    reply.add(LoginMethods.pair("RM_template", template(server, "rm", name)));
                }
            }
            return reply.toString();
        });
        // The fund's reps not yet in the meeting of that slot, as the escaped list the app strips.
        server.on("GetFundColleague", p -> {
            JsonArray reps = new JsonArray();
            for (JsonObject rep : rows(server, "fund_reps", p, "id_event", "id_fund")) {
                boolean inMeeting = false;
                for (JsonObject row : rows(server, "room_details", p, "id_event", "id_day", "slot_no")) {
                    inMeeting |= StubServer.text(row, "id_frep").equals(StubServer.text(rep, "id_frep"));
                }
                if (!inMeeting) {
                    JsonObject item = new JsonObject();
                    item.addProperty("frep_name", StubServer.text(rep, "frep_name"));
                    item.addProperty("id_frep", StubServer.text(rep, "id_frep"));
                    item.addProperty("id_fund", StubServer.text(rep, "id_fund"));
                    reps.add(item);
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("message_text", "success");
            reply.addProperty("RepList", reps.toString());
            return reply.toString();
        });
        // Adds the listed reps (comma-separated) to the meeting of that allocation; "No such rep" when none is the fund's.
        server.on("AddFundColleagueToAllocation", p -> {
            JsonObject reply = new JsonObject();
            List<JsonObject> meeting = rows(server, "room_details", p, "id_event", "id_day", "slot_no", "id_allocation");
            if (meeting.isEmpty()) {
                reply.addProperty("message_text", "No such meeting");
                return reply.toString();
            }
            boolean added = false;
            for (String id : p.getOrDefault("id_fundrep", "").split(",")) {
                for (JsonObject rep : rows(server, "fund_reps", p, "id_event", "id_fund")) {
                    if (StubServer.text(rep, "id_frep").equals(id)) {
                        JsonObject row = meeting.get(0).deepCopy();
                        row.addProperty("id_frep", id);
                        row.addProperty("frep_name", StubServer.text(rep, "frep_name"));
                        row.addProperty("frep_attendance", "False");
                        server.table("room_details").add(row);
                        added = true;
                    }
                }
            }
            reply.addProperty("message_text", added ? "success" : "No such rep");
            return reply.toString();
        });
        // Agenda lists of a day: the speaker sessions and the corporates.
        server.on("SendAgendaSpeakerSession", p -> agenda(server, "agenda_speakers", p, "meetingwith_name").toString());
        server.on("SendAgendaCorporateList", p -> agenda(server, "agenda_corporates", p, "CorporteName").toString());
        // Those two lists of the day (id_day "0": every day) as the agenda mail, "subject~html".
        server.on("SendAgendaHTMLForAndroid", p -> {
            StringBuilder html = new StringBuilder("<h3>Speaker sessions</h3><table><tr><th>Day</th><th>Time</th><th>Session</th><th>Speaker</th></tr>");
            for (JsonElement element : agenda(server, "agenda_speakers", p, "meetingwith_name")) {
                JsonObject row = element.getAsJsonObject();
                html.append("<tr><td>").append(date(server, row)).append("</td><td>").append(StubServer.text(row, "slottime"))
                        .append("</td><td>").append(StubServer.text(row, "meetingwith_name")).append("</td><td>")
                        .append(StubServer.text(row, "comprep_name1")).append("</td></tr>");
            }
            html.append("</table><h3>Corporates</h3><table><tr><th>Day</th><th>Company</th><th>Representative</th></tr>");
            for (JsonElement element : agenda(server, "agenda_corporates", p, "CorporteName")) {
                JsonObject row = element.getAsJsonObject();
                html.append("<tr><td>").append(date(server, row)).append("</td><td>").append(StubServer.text(row, "CorporteName"))
                        .append("</td><td>").append(StubServer.text(row, "comprep_name")).append("</td></tr>");
            }
            return "Agenda~" + html.append("</table>");
        });
        // The same lists for a fund rep's demands, with what that rep has asked for.
        server.on("getDemandListSpeaker", p -> {
            JsonArray reply = agenda(server, "agenda_speakers", p, "meetingwith_name");
            for (JsonElement element : reply) {
                JsonObject row = element.getAsJsonObject();
                JsonObject demand = demand(server, p, StubServer.text(row, "id_companygroup"));
                row.addProperty("IsSpeakerSession", demand == null ? "0" : "1");
            }
            return reply.toString();
        });
        server.on("getDemandListCorporate", p -> {
            JsonArray reply = agenda(server, "agenda_corporates", p, "CorporteName");
            for (JsonElement element : reply) {
                JsonObject row = element.getAsJsonObject();
                JsonObject demand = demand(server, p, StubServer.text(row, "id_companygroup"));
                row.addProperty("FormatId", demand == null ? "0" : StubServer.text(demand, "id_format"));
                row.addProperty("id_priority", demand == null ? "0" : StubServer.text(demand, "id_priority"));
            }
            return reply.toString();
        });
        // A fund rep's demand for a company: format 1 (1x1), 2 (group), 3 (speaker session), 0 withdraws it;
        // with id_priority, sets its priority. "0" when there is no such demand to withdraw or prioritise.
        server.on("AddDemandMobile", p -> {
            JsonObject demand = demand(server, p, p.get("id_company"));
            if (demand == null && (p.containsKey("id_priority") || "0".equals(p.get("id_format")))) {
                return "0";
            }
            if (p.containsKey("id_priority")) {
                demand.addProperty("id_priority", p.get("id_priority"));
            } else if ("0".equals(p.get("id_format"))) {
                server.table("demands").remove(demand);
            } else {
                if (demand == null) {
                    demand = new JsonObject();
                    for (String key : new String[]{"id_event", "id_frep", "id_company"}) {
                        demand.addProperty(key, p.get(key));
                    }
                    demand.addProperty("id_priority", "0");
                    server.table("demands").add(demand);
                }
                demand.addProperty("id_format", p.get("id_format"));
            }
            return "[{\"Column1\":\"1\"}]";
        });
        server.on("getFund", p -> {
            JsonArray reply = new JsonArray();
            for (JsonObject fund : rows(server, "funds", p, "id_event")) {
                if (contains(fund, "fund_name", p.get("textsearch"))) {
                    reply.add(fund);
                }
            }
            return reply.toString();
        });
        server.on("getFundrepList", p -> {
            JsonArray reply = new JsonArray();
            rows(server, "fund_reps", p, "id_event", "id_fund").forEach(reply::add);
            return reply.toString();
        });
        // The event's slots (id_day "0": every day), each ticked when the rep is available then; a slot
        // with a meeting carries its allocation.
        server.on("GetSlot", p -> {
            JsonArray reply = new JsonArray();
            for (JsonObject slot : rows(server, "slots", p, "id_event")) {
                if (!"0".equals(p.getOrDefault("id_day", "0")) && !StubServer.text(slot, "id_day").equals(p.get("id_day"))) {
                    continue;
                }
                JsonObject row = slot.deepCopy();
                JsonObject available = availability(server, p.get("id_frep"), StubServer.text(slot, "id_slot"));
                row.addProperty("IsChecked", available == null ? "0" : "1");
                row.addProperty("id_allocation", available == null ? "0" : StubServer.text(available, "id_allocation"));
                reply.add(row);
            }
            return reply.toString();
        });
        // Replaces the rep's free availability by the slots in slot_list; slots with a meeting stay.
        server.on("SaveAvailability", p -> {
            JsonArray list = JsonParser.parseString(p.getOrDefault("slot_list", "[]")).getAsJsonArray();
            JsonArray table = server.table("availability");
            for (int i = table.size() - 1; i >= 0; i--) {
                JsonObject row = table.get(i).getAsJsonObject();
                if (StubServer.text(row, "id_frep").equals(p.get("id_frep")) && StubServer.text(row, "id_allocation").equals("0")) {
                    table.remove(i);
                }
            }
            for (JsonElement slot : list) {
                if (availability(server, p.get("id_frep"), slot.getAsString()) == null) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id_frep", p.get("id_frep"));
                    row.addProperty("id_slot", slot.getAsString());
                    row.addProperty("id_allocation", "0");
                    table.add(row);
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("message_text", "[{\"message\":\"success\"}]");
            return reply.toString();
        });
    }

    /** The rows of the table whose listed fields equal the request's params of the same names. */
    private static List<JsonObject> rows(StubServer server, String table, Map<String, String> p, String... fields) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : server.table(table)) {
            JsonObject row = element.getAsJsonObject();
            if (Arrays.stream(fields).allMatch(f -> StubServer.text(row, f).equals(p.getOrDefault(f, "")))) {
                found.add(row);
            }
        }
        return found;
    }

    private static boolean contains(JsonObject row, String field, String search) {
        String text = search == null ? "" : search.toLowerCase(Locale.ROOT);
        return StubServer.text(row, field).toLowerCase(Locale.ROOT).contains(text);
    }

    /** An agenda table's rows of the event for the day (id_day "0" or none: all days), matching textsearch. */
    private static JsonArray agenda(StubServer server, String table, Map<String, String> p, String nameField) {
        String day = p.getOrDefault("id_day", "0");
        JsonArray reply = new JsonArray();
        for (JsonObject row : rows(server, table, p, "id_event")) {
            if ((day.isEmpty() || day.equals("0") || StubServer.text(row, "id_day").equals(day)) && contains(row, nameField, p.get("textsearch"))) {
                reply.add(row.deepCopy());
            }
        }
        return reply;
    }

    /** The date of an agenda row's day, from the event's days. */
    private static String date(StubServer server, JsonObject row) {
        List<JsonObject> days = rows(server, "event_days", Map.of("id_event", StubServer.text(row, "id_event"),
                "id_day", StubServer.text(row, "id_day")), "id_event", "id_day");
        return days.isEmpty() ? "" : StubServer.text(days.get(0), "date");
    }

    private static JsonObject demand(StubServer server, Map<String, String> p, String company) {
        for (JsonElement element : server.table("demands")) {
            JsonObject row = element.getAsJsonObject();
            if (StubServer.text(row, "id_event").equals(p.get("id_event")) && StubServer.text(row, "id_frep").equals(p.get("id_frep"))
                    && StubServer.text(row, "id_company").equals(company)) {
                return row;
            }
        }
        return null;
    }

    private static JsonObject availability(StubServer server, String frep, String slot) {
        for (JsonElement element : server.table("availability")) {
            JsonObject row = element.getAsJsonObject();
            if (StubServer.text(row, "id_frep").equals(frep) && StubServer.text(row, "id_slot").equals(slot)) {
                return row;
            }
        }
        return null;
    }

    /** "10 Feb 2027 09:30" as the server keeps it, "2027-02-10 09:30:00". */
    private static String serverTime(String appTime) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                .format(new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH).parse(appTime));
    }

    /** The notice for that receiver from the data's templates, with the absent rep's name put in. */
    private static String template(StubServer server, String receiver, String name) {
        for (JsonElement element : server.table("notification_templates")) {
            JsonObject template = element.getAsJsonObject();
            if (StubServer.text(template, "receiver").equals(receiver)) {
                return StubServer.text(template, "text").replace("{name}", name);
            }
        }
        return "";
    }
}
