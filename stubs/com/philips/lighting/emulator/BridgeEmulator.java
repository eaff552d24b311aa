// Stand-in for a Hue bridge (a device): a small HTTP server on 127.0.0.1 that keeps lights, groups,
// scenes, schedules and configuration in memory and answers the bridge's JSON API, with a link
// button and a new-light search. Started by the README command (main) and by tests in-process.
package com.philips.lighting.emulator;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * A fake Hue bridge for tests and manual runs: all its lights, groups, scenes, schedules and
 * config live in one JSONObject, each request is answered inside a lock on the emulator, and the
 * new-light search advances only when a request or a state() call runs tick(). Unlike a real
 * bridge, which serves its API over the network on port 80, it listens only on the loopback
 * address and the given port, with 0 taking any free one.
 */
public class BridgeEmulator {
    /** How long the link button stays pressed, and the new-light search's timing. */
    static final long LINK_MS = 30000, NEW_LIGHT_AFTER_MS = 1000, SEARCH_MS = 3000;

    private final JSONObject state = new JSONObject();
    private HttpServer server;
    private long linkPressedAt = -LINK_MS - 1;
    private long searchStartedAt = -1;
    private boolean newLightAdded;
    private JSONObject newLights = new JSONObject();
    private String lastscan = "none";
    private int nextScheduleId = 1, nextSceneId = 1;

    public BridgeEmulator() {
        try {
            JSONObject lights = new JSONObject();
            lights.put("1", light("Hue Lamp 1", "LCT001", "Extended color light"));
            lights.put("2", light("Hue Lamp 2", "LCT007", "Extended color light"));
            lights.put("3", light("Hue Lightstrip", "LST001", "Color light"));
            JSONObject scenes = new JSONObject();
            scenes.put("scene-a", scene("Relax", 8000, 144, "1", "2"));
            scenes.put("scene-b", scene("Energize", 34000, 254, "1", "2", "3"));
            state.put("lights", lights).put("scenes", scenes).put("schedules", new JSONObject());
            state.put("groups", new JSONObject().put("1", new JSONObject().put("name", "Living room").put("type", "Room")
                    .put("lights", new JSONArray().put("1").put("2")).put("action", new JSONObject().put("on", false))));
            state.put("config", new JSONObject().put("name", "Bridge stand-in").put("bridgeid", "001788FFFE0A0B0C")
                    .put("mac", "00:17:88:0a:0b:0c").put("ipaddress", "127.0.0.1").put("gateway", "127.0.0.1")
                    .put("netmask", "255.255.255.0").put("modelid", "BSB002").put("apiversion", "1.16.0")
                    .put("swversion", "01036659").put("zigbeechannel", 15).put("timezone", "Europe/Amsterdam")
                    .put("linkbutton", false).put("whitelist", new JSONObject())
                    .put("swupdate", new JSONObject().put("updatestate", 2).put("newversion", "01041302")
                            .put("text", "").put("notify", false)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject light(String name, String model, String type) throws JSONException {
        JSONObject st = new JSONObject().put("on", false).put("bri", 254).put("hue", 0).put("sat", 254)
                .put("alert", "none").put("effect", "none").put("colormode", "hs").put("reachable", true);
        return new JSONObject().put("state", st).put("name", name).put("modelid", model).put("type", type)
                .put("swversion", "5.23.1.13452").put("uniqueid", UUID.randomUUID().toString());
    }

    private static JSONObject scene(String name, int hue, int bri, String... lightIds) throws JSONException {
        JSONObject lightstates = new JSONObject();
        for (String id : lightIds) {
            lightstates.put(id, new JSONObject().put("on", true).put("hue", hue).put("bri", bri).put("sat", 200));
        }
        return new JSONObject().put("name", name).put("lights", new JSONArray(lightIds)).put("lightstates", lightstates);
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. */
    public synchronized BridgeEmulator start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "BridgeEmulator");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** "127.0.0.1:PORT", the value for the SDK's hue.bridge.address setting. */
    public String getAddress() {
        return "127.0.0.1:" + getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** User creation succeeds for the next LINK_MS. */
    public synchronized void pressLinkButton() {
        linkPressedAt = System.currentTimeMillis();
    }

    /** Whitelists a user without the link button. */
    public synchronized String addUser(String name) throws JSONException {
        config().getJSONObject("whitelist").put(name, new JSONObject().put("name", name));
        return name;
    }

    /** The live state; synchronize on this emulator while reading it from another thread. */
    public synchronized JSONObject state() {
        tick();
        return state;
    }

    public synchronized JSONObject light(String id) {
        return state().optJSONObject("lights").optJSONObject(id);
    }

    public synchronized JSONObject scene(String id) {
        return state.optJSONObject("scenes").optJSONObject(id);
    }

    public synchronized JSONObject schedule(String id) {
        return state.optJSONObject("schedules").optJSONObject(id);
    }

    public synchronized JSONObject config() {
        return state.optJSONObject("config");
    }

    /** Advances a running new-light search: one light found after NEW_LIGHT_AFTER_MS, done after SEARCH_MS. */
    private void tick() {
        if (searchStartedAt < 0) {
            return;
        }
        try {
            long elapsed = System.currentTimeMillis() - searchStartedAt;
            // A real search finds only lights that answer it. This one always adds exactly one
            // made-up light, numbered one past the current count, a second after the search
            // starts, and ends after three seconds.
            if (!newLightAdded && elapsed >= NEW_LIGHT_AFTER_MS) {
                JSONObject lights = state.getJSONObject("lights");
                String id = String.valueOf(lights.length() + 1);
                lights.put(id, light("Hue Lamp " + id, "LCT007", "Extended color light"));
                newLights.put(id, new JSONObject().put("name", "Hue Lamp " + id));
                newLightAdded = true;
            }
            if (elapsed >= SEARCH_MS) {
                lastscan = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.US).format(new java.util.Date());
                searchStartedAt = -1;
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            String body = read(exchange.getRequestBody());
            synchronized (this) {
                tick();
                answer = String.valueOf(answer(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), body));
            }
        } catch (JSONException e) {
            answer = "[{\"error\":{\"type\":2,\"address\":\"\",\"description\":\"body contains invalid json\"}}]";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    private static JSONArray error(int type, String address, String description) throws JSONException {
        return new JSONArray().put(new JSONObject().put("error",
                new JSONObject().put("type", type).put("address", address).put("description", description)));
    }

    private static JSONArray success(Object value) throws JSONException {
        return new JSONArray().put(new JSONObject().put("success", value));
    }

    /** path: /api, /api/config, /api/<user>[/<resource>[/<id>[/<sub>]]]. */
    private Object answer(String method, String path, String body) throws JSONException {
        String[] p = path.replaceAll("/+$", "").split("/");
        if (p.length < 2 || !p[1].equals("api")) {
            return error(4, path, "method, " + method + ", not available for resource, " + path);
        }
        if (p.length == 2 && method.equals("POST")) {
            if (System.currentTimeMillis() - linkPressedAt > LINK_MS) {
                return error(101, "", "link button not pressed");
            }
            String user = UUID.randomUUID().toString().replace("-", "");
            config().getJSONObject("whitelist").put(user, new JSONObject().put("name", new JSONObject(body).optString("devicetype")));
            return success(new JSONObject().put("username", user));
        }
        if (p.length == 3 && p[2].equals("config")) {
            JSONObject c = config();
            return new JSONObject().put("name", c.get("name")).put("bridgeid", c.get("bridgeid")).put("mac", c.get("mac"))
                    .put("modelid", c.get("modelid")).put("apiversion", c.get("apiversion")).put("swversion", c.get("swversion"));
        }
        if (p.length < 3 || !config().getJSONObject("whitelist").has(p[2])) {
            return error(1, path.replaceFirst("^/api/[^/]*", ""), "unauthorized user");
        }
        String address = path.replaceFirst("^/api/[^/]*", "");
        if (p.length == 3) {
            return method.equals("GET") ? state : error(4, "/", "method, " + method + ", not available for resource, /");
        }
        String resource = p[3];
        JSONObject collection = state.optJSONObject(resource);
        if (collection == null) {
            return error(4, address, "method, " + method + ", not available for resource, " + address);
        }
        String id = p.length > 4 ? p[4] : null;
        String sub = p.length > 5 ? p[5] : null;
        JSONObject in = body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
        switch (method) {
            case "GET":
                if (resource.equals("lights") && "new".equals(id)) {
                    return new JSONObject(newLights.toString()).put("lastscan", searchStartedAt >= 0 ? "active" : lastscan);
                }
                Object item = id == null ? collection : collection.opt(id);
                return item != null ? item : error(3, address, "resource, " + address + ", not available");
            case "POST":
                if (resource.equals("lights") && id == null) {
                    searchStartedAt = System.currentTimeMillis();
                    newLightAdded = false;
                    newLights = new JSONObject();
                    return success(new JSONObject().put("/lights", "Searching for new devices"));
                }
                if (resource.equals("schedules") && id == null) {
                    if (!in.has("command") || (!in.has("localtime") && !in.has("time"))) {
                        return error(5, "/schedules", "invalid/missing parameters in body");
                    }
                    String newId = String.valueOf(nextScheduleId++);
                    collection.put(newId, in.put("status", "enabled"));
                    return success(new JSONObject().put("id", newId));
                }
                if (resource.equals("scenes") && id == null) {
                    String newId = "scene-new-" + nextSceneId++;
                    collection.put(newId, storeLightStates(in));
                    return success(new JSONObject().put("id", newId));
                }
                break;
            case "PUT":
                if (resource.equals("config") && id == null) {
                    return put(config(), in, "/config");
                }
                if (resource.equals("groups") && "action".equals(sub)) {
                    return groupAction(id, in, address);
                }
                if (resource.equals("scenes") && id != null && sub == null) {
                    if (!collection.has(id)) {
                        collection.put(id, new JSONObject());
                    }
                    if (in.optBoolean("storelightstate") || !collection.getJSONObject(id).has("lightstates")) {
                        in.remove("storelightstate");
                        JSONArray answer = put(collection.getJSONObject(id), in, address);
                        storeLightStates(collection.getJSONObject(id));
                        return answer;
                    }
                }
                JSONObject target = id == null ? null : collection.optJSONObject(id);
                if (target != null && sub != null) {
                    target = sub.equals("state") && resource.equals("lights") ? target.optJSONObject("state") : null;
                }
                return target == null ? error(3, address, "resource, " + address + ", not available") : put(target, in, address);
            case "DELETE":
                if (id != null && sub == null && (resource.equals("schedules") || resource.equals("scenes"))) {
                    return collection.remove(id) != null ? success(address + " deleted")
                            : error(3, address, "resource, " + address + ", not available");
                }
                break;
            default:
        }
        return error(4, address, "method, " + method + ", not available for resource, " + address);
    }

    /** Merges each key into target and answers one success per key. An update 3 installs the pending software. */
    private JSONArray put(JSONObject target, JSONObject in, String address) throws JSONException {
        JSONArray answer = new JSONArray();
        for (Iterator<String> keys = in.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = in.get(key);
            // transitiontime is dropped and every change takes effect at once, where a real bridge
            // fades to the new state over that many tenths of a second.
            if (key.equals("transitiontime")) {
                continue;
            }
            if (value instanceof JSONObject && target.opt(key) instanceof JSONObject) {
                put(target.getJSONObject(key), (JSONObject) value, address + "/" + key);
            } else {
                // Any key is stored and answered with a success, where a real bridge rejects
                // parameters it does not know with an error.
                target.put(key, value);
            }
            answer.put(new JSONObject().put("success", new JSONObject().put(address + "/" + key, value)));
        }
        JSONObject swupdate = target.optJSONObject("swupdate");
        // Setting update state 3 installs the pending version at once and clears it, where a real
        // bridge takes minutes to install the update and restarts.
        if (swupdate != null && swupdate.optInt("updatestate") == 3) {
            if (!swupdate.optString("newversion").isEmpty()) {
                target.put("swversion", swupdate.optString("newversion"));
            }
            swupdate.put("updatestate", 0).put("newversion", "");
        }
        return answer;
    }

    /** Keeps the current states of the scene's lights as the states its recall sets. */
    private JSONObject storeLightStates(JSONObject scene) throws JSONException {
        JSONObject lightstates = new JSONObject();
        JSONArray ids = scene.optJSONArray("lights");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject light = state.getJSONObject("lights").optJSONObject(ids.getString(i));
            if (light != null) {
                JSONObject st = light.getJSONObject("state");
                lightstates.put(ids.getString(i), new JSONObject().put("on", st.get("on")).put("bri", st.get("bri"))
                        .put("hue", st.get("hue")).put("sat", st.get("sat")));
            }
        }
        return scene.put("lightstates", lightstates);
    }

    /** Group 0 is every light. {"scene":id} recalls the scene's light states. */
    private JSONArray groupAction(String id, JSONObject in, String address) throws JSONException {
        JSONObject lights = state.getJSONObject("lights");
        JSONObject group = state.getJSONObject("groups").optJSONObject(id);
        if (!"0".equals(id) && group == null) {
            return error(3, address, "resource, " + address + ", not available");
        }
        if (in.has("scene")) {
            JSONObject scene = state.getJSONObject("scenes").optJSONObject(in.getString("scene"));
            JSONObject lightstates = scene == null ? null : scene.optJSONObject("lightstates");
            if (lightstates == null) {
                return error(7, address + "/scene", "invalid value, " + in.get("scene") + ", for parameter, scene");
            }
            for (Iterator<String> keys = lightstates.keys(); keys.hasNext(); ) {
                String lightId = keys.next();
                if (lights.has(lightId)) {
                    put(lights.getJSONObject(lightId).getJSONObject("state"), lightstates.getJSONObject(lightId), "");
                }
            }
            return success(new JSONObject().put(address + "/scene", in.get("scene")));
        }
        JSONArray members = group == null ? lights.names() : group.getJSONArray("lights");
        for (int i = 0; members != null && i < members.length(); i++) {
            JSONObject light = lights.optJSONObject(members.getString(i));
            if (light != null) {
                put(light.getJSONObject("state"), in, "");
            }
        }
        if (group != null) {
            put(group.getJSONObject("action"), in, "");
        }
        return put(new JSONObject(), in, address);
    }

    /** java -cp … com.philips.lighting.emulator.BridgeEmulator PORT; a line "link" on stdin presses the link button. */
    public static void main(String[] args) throws Exception {
        BridgeEmulator bridge = new BridgeEmulator().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Bridge stand-in on " + bridge.getAddress() + " (type 'link' + Enter to press the link button)");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().equals("link")) {
                bridge.pressLinkButton();
                System.out.println("link button pressed");
            }
        }
        Thread.currentThread().join();
    }
}
