package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * Part of the stand-in for the organiser's web services (see StubServer): client schedules, attendance rooms and
 * editorial content, the methods that answer them.
 */
final class ClientMethods {
    private ClientMethods() {
    }

    static void register(StubServer server) {
        // The event's fund or company clients; id_user "0" gives all, another id the clients whose RM it is;
        // textsearch matches the client or rep name.
        server.on("GetClientList", p -> {
            String search = p.getOrDefault("textsearch", "").toLowerCase(Locale.ROOT);
            String user = p.getOrDefault("id_user", "0");
            // ctype "comp_name" (the quick reference's company search) asks for the company names
            boolean companyNames = "comp_name".equals(p.get("ctype"));
            String ctype = companyNames ? "company" : p.get("ctype");
            JsonArray reply = new JsonArray();
            for (JsonElement element : server.table("clients")) {
                JsonObject client = element.getAsJsonObject();
                if (StubServer.text(client, "id_event").equals(p.get("id_event"))
                        && StubServer.text(client, "ctype").equals(ctype)
                        && (user.equals("0") || StubServer.text(client, "id_rm").equals(user))
                        && (StubServer.text(client, "name") + "\n" + StubServer.text(client, "comprep_name"))
                                .toLowerCase(Locale.ROOT).contains(search)) {
                    JsonObject row = client.deepCopy();
                    if (companyNames) {
                        row.addProperty("comprep_name", StubServer.text(client, "name"));
                    }
                    reply.add(row);
                }
            }
            return reply.toString();
        });
        // The event's days, each with the event's name; with id_frep or id_company only the days on which that fund
        // rep or company has meetings.
        server.on("GetDays", p -> {
            JsonArray reply = new JsonArray();
            for (JsonElement element : server.table("event_days")) {
                JsonObject day = element.getAsJsonObject();
                if (StubServer.text(day, "id_event").equals(p.get("id_event"))
                        && (!p.containsKey("id_frep") || hasMeeting(server, day, "id_frep", p.get("id_frep")))
                        && (!p.containsKey("id_company") || hasMeeting(server, day, "id_companygroup", p.get("id_company")))) {
                    JsonObject row = day.deepCopy();
                    row.addProperty("event_name", StubServer.text(find(server, "events", "id_event", p.get("id_event")), "event_name"));
                    reply.add(row);
                }
            }
            return reply.toString();
        });
        // The rooms of one day of the event; id_user "0" gives all, another id the rooms that user shepherds.
        server.on("GetEventRooms", p -> {
            String user = p.getOrDefault("id_user", "0");
            JsonArray reply = new JsonArray();
            for (JsonElement element : server.table("event_rooms")) {
                JsonObject room = element.getAsJsonObject();
                if (StubServer.text(room, "id_event").equals(p.get("id_event"))
                        && StubServer.text(room, "id_day").equals(p.get("id_day"))
                        && (user.equals("0") || StubServer.text(room, "id_sheph").equals(user))) {
                    JsonObject row = room.deepCopy();
                    row.addProperty("slotday", StubServer.text(find(server, "event_days", "id_day", p.get("id_day")), "date"));
                    reply.add(row);
                }
            }
            return reply.toString();
        });
        // The event's report file names and home banners (as the escaped text the app strips).
        server.on("GetEventEditorialContent", p -> {
            JsonObject content = find(server, "editorial", "id_event", p.get("id_event"));
            JsonObject reply = new JsonObject();
            if (content.size() == 0) {
                reply.addProperty("message_text", "No data found");
                return reply.toString();
            }
            reply.addProperty("message_text", "success");
            for (String key : content.keySet()) {
                JsonElement value = content.get(key);
                reply.addProperty(key, value.isJsonArray() ? value.toString() : value.getAsString());
            }
            return reply.toString();
        });
    }

    /** Whether a meeting of the schedule falls on that day of the event with the field at that value. */
    private static boolean hasMeeting(StubServer server, JsonObject day, String field, String value) {
        for (JsonElement element : server.table("schedule_meetings")) {
            JsonObject meeting = element.getAsJsonObject();
            if (StubServer.text(meeting, "id_event").equals(StubServer.text(day, "id_event"))
                    && StubServer.text(meeting, "id_day").equals(StubServer.text(day, "id_day"))
                    && StubServer.text(meeting, field).equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** The first row of the table whose field has that value, or an empty object. */
    private static JsonObject find(StubServer server, String table, String field, String value) {
        for (JsonElement element : server.table(table)) {
            if (StubServer.text(element.getAsJsonObject(), field).equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return new JsonObject();
    }
}
