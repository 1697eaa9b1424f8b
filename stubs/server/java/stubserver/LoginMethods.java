package stubserver;

import com.cynorex.iiflaccess.LoginActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Part of the stand-in for the organiser's web services (StubServer): sign-in, events, push tokens and logout,
 * answered from the "users" table (e-mail, one-time code, role, ids, invited events, device token) and the "events"
 * table. E-mail and code arrive AES-encrypted; they are read with the app's own LoginActivity.decryptAes. The code
 * is not mailed: it is the user's "code" in the data.
 */
final class LoginMethods {
    private LoginMethods() {
    }

    static void register(StubServer server) {
        // message_text "Success" for a known e-mail, with the user's role.
        server.on("VerifyUserLogin", p -> {
            JsonObject user = byEmail(server, LoginActivity.decryptAes(p.getOrDefault("email", "")));
            JsonArray reply = new JsonArray();
            reply.add(pair("message_text", user == null ? "Invalid" : "Success"));
            if (user != null) {
                reply.add(pair("id_role", StubServer.text(user, "id_role")));
            }
            return reply.toString();
        });
        // The session as Key/Value pairs (LoginStatus "0") for the right e-mail and code; the device is recorded.
        server.on("GetUserLoginNative", p -> {
            JsonObject user = byEmail(server, LoginActivity.decryptAes(p.getOrDefault("strloginname", "")));
            JsonArray reply = new JsonArray();
            if (user == null || !StubServer.text(user, "code").equals(LoginActivity.decryptAes(p.getOrDefault("strpassword", "")))) {
                reply.add(pair("LoginStatus", "1"));
                return reply.toString();
            }
            user.addProperty("regid", p.getOrDefault("regid", ""));
            user.addProperty("fcmtoken", p.getOrDefault("fcmtoken", ""));
            user.addProperty("active", "1");
            JsonArray events = userEvents(server, user, "0");
            JsonObject event = events.size() > 0 ? events.get(0).getAsJsonObject() : new JsonObject();
            for (String key : new String[]{"id_user", "uuqid", "id_comp", "id_frep", "id_attendance", "id_role", "fullName"}) {
                reply.add(pair(key, StubServer.text(user, key)));
            }
            reply.add(pair("eventID", StubServer.text(event, "id_event")));
            reply.add(pair("event_name", StubServer.text(event, "event_name")));
            reply.add(pair("event_location", StubServer.text(event, "event_location")));
            reply.add(pair("euqid", StubServer.text(event, "euqid")));
            reply.add(pair("LoginStatus", "0"));
            return reply.toString();
        });
        // A new push token for the signed-in user.
        server.on("SetDeviceID", p -> {
            JsonObject user = byId(server, p);
            if (user == null) {
                return "Failed";
            }
            user.addProperty("fcmtoken", p.getOrDefault("fcmtoken", ""));
            return "Success";
        });
        // The events the user is invited to ("0": all of them), with every field the event screens read.
        server.on("GetUserEvents", p -> {
            JsonObject user = byId(server, p);
            return user == null ? "[]" : userEvents(server, user, p.getOrDefault("id_event", "0")).toString();
        });
        // Logout on the conference side: the device gets no more pushes.
        server.on("setActiveUserNotify", p -> {
            JsonArray reply = new JsonArray();
            for (JsonElement element : server.table("users")) {
                JsonObject user = element.getAsJsonObject();
                if (StubServer.text(user, "uuqid").equals(p.getOrDefault("uuqid", ""))) {
                    user.addProperty("active", "0");
                    user.addProperty("fcmtoken", "");
                    reply.add(pair("message_text", "Success"));
                }
            }
            return reply.toString();
        });
        // Logout on the roadshow side, the user named by the encrypted e-mail; the conference session is ended by
        // setActiveUserNotify, which the app sends next.
        server.on("UserLogoutForMobie", p -> {
            JsonObject user = byEmail(server, LoginActivity.decryptAes(p.getOrDefault("uuqid", "")));
            JsonArray reply = new JsonArray();
            if (user != null) {
                reply.add(pair("message_text", "Success"));
            }
            return reply.toString();
        });
    }

    /** Whether the request's uuqid is a user's who is not signed in (active "0"): the server has ended that session. */
    static boolean sessionEnded(StubServer server, Map<String, String> p) {
        for (JsonElement element : server.table("users")) {
            JsonObject user = element.getAsJsonObject();
            if (StubServer.text(user, "uuqid").equals(p.get("uuqid")) && "0".equals(StubServer.text(user, "active"))) {
                return true;
            }
        }
        return false;
    }

    static JsonObject pair(String key, String value) {
        JsonObject row = new JsonObject();
        row.addProperty("Key", key);
        row.addProperty("Value", value);
        return row;
    }

    private static JsonObject byEmail(StubServer server, String email) {
        for (JsonElement element : server.table("users")) {
            if (email != null && StubServer.text(element.getAsJsonObject(), "email").equalsIgnoreCase(email.trim())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject byId(StubServer server, Map<String, String> p) {
        for (JsonElement element : server.table("users")) {
            JsonObject user = element.getAsJsonObject();
            if (StubServer.text(user, "id_user").equals(p.getOrDefault("id_user", ""))
                    && StubServer.text(user, "uuqid").equals(p.getOrDefault("uuqid", ""))) {
                return user;
            }
        }
        return null;
    }

    private static JsonArray userEvents(StubServer server, JsonObject user, String idEvent) {
        JsonArray reply = new JsonArray();
        for (JsonElement element : server.table("events")) {
            JsonObject event = element.getAsJsonObject();
            String id = StubServer.text(event, "id_event");
            if (user.getAsJsonArray("events").contains(event.get("id_event")) && ("0".equals(idEvent) || id.equals(idEvent))) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"id_event", "event_name", "event_location", "event_address", "imagepath", "createddt",
                        "createdby", "modifieddt", "modifiedby", "euqid", "starttime", "endtime", "date", "IsDaywiseList"}) {
                    row.addProperty(key, StubServer.text(event, key));
                }
                reply.add(row);
            }
        }
        return reply;
    }
}
