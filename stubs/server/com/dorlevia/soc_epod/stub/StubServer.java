// A stand-in for the app's server (connect/APIService; base URL in connect/DataModule), for runs and tests on this
// machine. It serves the endpoints the app calls on 127.0.0.1 and keeps its data in memory, starting from the seed
// file stubs/server/seed.json (path relative to the repo root; the system property stub.seed overrides it).
// Run by hand: java -cp <classes>:gson.jar com.dorlevia.soc_epod.stub.StubServer [port, default 9500]
package com.dorlevia.soc_epod.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    private static final Gson GSON = new Gson();
    private final HttpServer http;
    private int failSeq;

    /** What the server holds; read them (synchronized on the server) to see what the app sent. */
    public final JsonArray users, plans = new JsonArray(), questions, remarks, signatures, answers, tracking = new JsonArray();
    /** Images from api/setImg by name, and files from api/uploadDB by file name (decoded bytes). */
    public final Map<String, byte[]> images = new LinkedHashMap<>(), uploads = new LinkedHashMap<>();

    private StubServer(int port) throws IOException {
        // {TODAY} and {TODAY+n} become dates (yyyy-MM-dd) so the plans fall on the day the server runs
        String text = new String(Files.readAllBytes(Paths.get(System.getProperty("stub.seed", "stubs/server/seed.json"))), UTF_8);
        Matcher m = Pattern.compile("\\{TODAY([+-]\\d+)?}").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find())
            m.appendReplacement(sb, LocalDate.now().plusDays(m.group(1) == null ? 0 : Integer.parseInt(m.group(1))).toString());
        JsonObject seed = JsonParser.parseString(m.appendTail(sb).toString()).getAsJsonObject();
        users = seed.getAsJsonArray("users");
        questions = seed.getAsJsonArray("questions");
        remarks = seed.getAsJsonArray("remarks");
        signatures = seed.getAsJsonArray("signatures");
        answers = seed.getAsJsonArray("answers");
        for (JsonElement e : seed.getAsJsonArray("plans")) {
            JsonObject p = new JsonObject();
            p.add("id", e.getAsJsonObject().get("id"));
            merge(p, seed.getAsJsonObject("plan_defaults"));
            merge(p, e.getAsJsonObject());
            plans.add(p);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The stored user (mutable: tests may change its fields), or null. */
    public synchronized JsonObject user(String username) {
        for (JsonElement e : users) if (str(e, "username").equals(username)) return e.getAsJsonObject();
        return null;
    }

    public static void main(String[] args) {
        System.out.println("stub server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 9500).url());
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        JsonObject r;
        synchronized (this) {
            try {
                r = answer(ex.getRequestURI().getPath(), ex.getRequestHeaders().getFirst("Content-Type"), body);
            } catch (RuntimeException e) {
                e.printStackTrace();
                r = null;
            }
        }
        byte[] out = GSON.toJson(r).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(r == null ? 404 : 200, out.length); // null: unknown path or a body it could not read
        ex.getResponseBody().write(out);
        ex.close();
    }

    private JsonObject answer(String path, String type, byte[] body) {
        Map<String, String> f = type != null && type.startsWith("application/x-www-form-urlencoded")
                ? form(new String(body, UTF_8)) : new HashMap<>();
        JsonObject r = new JsonObject();
        r.addProperty("isSuccessful", true);
        JsonArray data = new JsonArray();
        switch (path) {
            case "/api/login":
            case "/api/logout": {
                // checked in this order: user name, password, device serial (a user with no serial yet takes the sent one)
                JsonObject u = user(f.get("user"));
                String msg = null;
                if (u == null) msg = "Username fail";
                else if (!str(u, "pass").equals(f.get("pass"))) msg = "Password fail";
                else {
                    if (str(u, "serial").isEmpty() && f.containsKey("serial")) u.addProperty("serial", f.get("serial"));
                    if (!str(u, "serial").equals(f.get("serial"))) msg = "Serial fail";
                }
                r.addProperty("isSuccessful", msg == null);
                if (msg == null) u.addProperty("status_login", path.endsWith("logout") ? 0 : 1);
                r.addProperty("message", msg != null ? msg : path.endsWith("logout") ? "Logout success" : "Login success");
                if (msg == null) r.add("data", u.deepCopy());
                return r;
            }
            case "/api/getHead": {
                // one header per delivery of the driver, count_plan = how many plan rows getPlan gives for it
                Map<String, JsonObject> heads = new LinkedHashMap<>();
                for (JsonElement p : plans) {
                    if (!str(p, "driver_id").equals(f.get("id"))) continue;
                    JsonObject h = heads.computeIfAbsent(str(p, "delivery_id"), d -> {
                        JsonObject n = new JsonObject();
                        n.add("id", p.getAsJsonObject().get("delivery_id"));
                        n.addProperty("delivery_id", d);
                        n.addProperty("delivery_no", str(p, "delivery_no"));
                        n.addProperty("count_plan", "0");
                        return n;
                    });
                    h.addProperty("count_plan", String.valueOf(Integer.parseInt(str(h, "count_plan")) + 1));
                }
                heads.values().forEach(data::add);
                r.add("plan", data);
                return r;
            }
            case "/api/getPlan": {
                // the plans of the asked delivery with an id above plan_id (the largest id the app already holds)
                long from = num(f.get("plan_id"));
                for (JsonElement p : plans)
                    if (str(p, "driver_id").equals(f.get("id")) && str(p, "delivery_id").equals(f.get("delivery_id"))
                            && num(str(p, "id")) > from) data.add(p.deepCopy());
                r.add("plan", data);
                return r;
            }
            case "/api/getQuestion":
                r.add("data", questions.deepCopy());
                return r;
            case "/api/getRemark":
                r.add("data", remarks.deepCopy());
                return r;
            case "/api/getPic":
            case "/api/getPlanQuestion": {
                // the signatures / answers of the driver's deliveries
                Set<String> mine = new HashSet<>();
                for (JsonElement p : plans) if (str(p, "driver_id").equals(f.get("id"))) mine.add(str(p, "delivery_id"));
                for (JsonElement e : path.endsWith("Pic") ? signatures : answers)
                    if (mine.contains(str(e, "delivery_id"))) data.add(e.deepCopy());
                r.add("data", data);
                return r;
            }
            case "/api/setPlan": {
                // stored plans take the sent fields and count as worked and uploaded; their ids are answered
                for (JsonElement e : rows(body)) {
                    JsonObject p = find(plans, e, "id");
                    if (p == null) continue;
                    merge(p, e.getAsJsonObject());
                    p.addProperty("status_upload", 1);
                    p.addProperty("is_save", 1);
                    p.addProperty("status_work", 1);
                    data.add(id(e));
                }
                r.addProperty("message", data.size() + " plan rows saved");
                r.add("data", data);
                return r;
            }
            case "/api/setPic": {
                // a sign row for an order the server does not hold goes to data_fail; others update/add the stored row
                JsonArray fail = new JsonArray();
                for (JsonElement e : rows(body)) {
                    if (find(plans, e, "delivery_id", "order_id") == null) {
                        JsonObject x = new JsonObject();
                        x.addProperty("id", ++failSeq);
                        x.add("id_pic", e.getAsJsonObject().get("id"));
                        x.add("delivery_id", e.getAsJsonObject().get("delivery_id"));
                        x.add("order_id", e.getAsJsonObject().get("order_id"));
                        fail.add(x);
                        continue;
                    }
                    JsonObject s = find(signatures, e, "delivery_id", "order_id");
                    if (s == null) signatures.add(s = row(signatures, find(signatures, e, "id") == null ? e : null));
                    merge(s, e.getAsJsonObject());
                    s.addProperty("status_upload", 1);
                    data.add(id(e));
                }
                r.addProperty("message", data.size() + " signatures saved, " + fail.size() + " failed");
                r.add("data", data);
                r.add("data_fail", fail);
                return r;
            }
            case "/api/setQuestion":
                // one stored answer per delivery, order and question
                for (JsonElement e : rows(body)) {
                    JsonObject a = find(answers, e, "delivery_id", "order_id", "question_id");
                    if (a == null) answers.add(a = row(answers, null));
                    merge(a, e.getAsJsonObject());
                }
                return r;
            case "/api/setImg":
                for (JsonElement e : rows(body)) {
                    String img = str(e, "img");
                    byte[] bytes = Base64.getMimeDecoder().decode(img.substring(img.indexOf(',') + 1));
                    if (bytes.length == 0) continue;
                    images.put(str(e, "name"), bytes);
                    data.add(id(e));
                }
                r.add("data", data);
                return r;
            case "/api/setTracking":
                tracking.addAll(rows(body));
                return r;
            case "/api/uploadDB": {
                // multipart: keep the part uploaded_file under its file name
                String all = new String(body, ISO_8859_1);
                String boundary = type == null ? "" : type.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
                boolean kept = false;
                for (String part : all.split(Pattern.quote("--" + boundary))) {
                    int h = part.indexOf("\r\n\r\n");
                    Matcher n = Pattern.compile("name=\"uploaded_file\"; filename=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
                    if (!n.find()) continue;
                    uploads.put(n.group(1), part.substring(h + 4, part.length() - 2).getBytes(ISO_8859_1));
                    kept = true;
                }
                r.addProperty("isSuccessful", kept);
                return r;
            }
            default:
                return null;
        }
    }

    /** The rows of a JSON body: {"data": [...]} or a bare array. */
    private static JsonArray rows(byte[] body) {
        JsonElement t = JsonParser.parseString(new String(body, UTF_8));
        return t.isJsonArray() ? t.getAsJsonArray() : t.getAsJsonObject().getAsJsonArray("data");
    }

    /** The first row of the list with the same values as e in all the keys, or null. */
    private static JsonObject find(JsonArray list, JsonElement e, String... keys) {
        for (JsonElement x : list) {
            boolean same = true;
            for (String k : keys) same &= !str(e, k).isEmpty() && str(x, k).equals(str(e, k));
            if (same) return x.getAsJsonObject();
        }
        return null;
    }

    /** A new row for the list: keeps the sent row's id if given, else the next free id. */
    private static JsonObject row(JsonArray list, JsonElement keepId) {
        long max = 0;
        for (JsonElement x : list) max = Math.max(max, num(str(x, "id")));
        JsonObject n = new JsonObject();
        n.addProperty("id", keepId != null && !str(keepId, "id").isEmpty() ? num(str(keepId, "id")) : max + 1);
        return n;
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> x : from.entrySet()) if (!x.getKey().equals("id")) into.add(x.getKey(), x.getValue());
    }

    private static JsonObject id(JsonElement e) {
        JsonObject o = new JsonObject();
        o.add("id", e.getAsJsonObject().get("id"));
        return o;
    }

    private static String str(JsonElement o, String k) {
        JsonElement v = o.getAsJsonObject().get(k);
        if (v == null || v.isJsonNull()) return "";
        // 101 and 101.0 (numbers that went through a double) are the same key
        return v.getAsJsonPrimitive().isNumber() && v.getAsDouble() == Math.rint(v.getAsDouble()) ? String.valueOf(v.getAsLong()) : v.getAsString();
    }

    private static long num(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return m;
    }
}
