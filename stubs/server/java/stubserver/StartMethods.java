package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Part of the stand-in for the organiser's web services (StubServer): the version check and the active event. */
final class StartMethods {
    private StartMethods() {
    }

    static void register(StubServer server) {
        // The latest version for the caller's os: result1 the version, result2 "1" when compulsory, result3 the message.
        server.on("checkVersion", p -> {
            JsonArray reply = new JsonArray();
            for (JsonElement element : server.table("versions")) {
                JsonObject version = element.getAsJsonObject();
                if (StubServer.text(version, "os").equalsIgnoreCase(p.getOrDefault("os", ""))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("result1", StubServer.text(version, "latest_version"));
                    row.addProperty("result2", StubServer.text(version, "compulsory"));
                    row.addProperty("result3", StubServer.text(version, "message"));
                    reply.add(row);
                }
            }
            return reply.toString();
        });
        // The active event's logo on this server, its address written with '~' for '/', as the app expects.
        server.on("getActiveEvent", p -> {
            JsonArray reply = new JsonArray();
            for (JsonElement element : server.table("events")) {
                JsonObject event = element.getAsJsonObject();
                if ("1".equals(StubServer.text(event, "active"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("imagepath1", server.url(StubServer.text(event, "imagepath")).replace('/', '~'));
                    reply.add(row);
                }
            }
            return reply.toString();
        });
    }
}
