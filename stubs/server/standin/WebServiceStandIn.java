// Stand-in for the app's web service (the real one can't be had): a small HTTP server on
// 127.0.0.1 that answers the <name>.aspx calls of com.net.* and the reverse geocoding at
// LOCATE_WEB, working on its own store, seeded from stubs/server/seed.json and changed by the
// calls. Text fields that the screens decode are DES-encoded as com.dao.LocalUtils.encrypt does,
// with the key that the reading screen names.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class WebServiceStandIn {
    // the keys the reading screens name
    static final String TEXT_KEY = "KEY_PLACEHOLDER";
    static final String MEDIA_KEY = "x+8v_z3m";
    static final String NOTE_KEY = "YOUR_CONTENT_KEY";
    static final int PAGE = 10;
    static final int BANK_PAGE = 50;

    private final Map<String, List<JSONObject>> store = new HashMap<>();
    private HttpServer http;
    /**
     * Set from the test's thread and read by the server's handler thread, so it is volatile rather
     * than guarded by the lock.
     */
    private volatile long delay;

    /** Starts on a free port of 127.0.0.1 with the seed data. */
    public static WebServiceStandIn start() throws Exception {
        WebServiceStandIn s = new WebServiceStandIn();
        s.load(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
        // Port 0 makes the system pick a free port; url() reads back the one chosen.
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    /** The address to give com.dao.Constant.OLD_WEB. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** What the calls recorded or changed: requests (each Uri), accesses, logins, rds, locations, users, questions ... */
    public synchronized List<JSONObject> table(String name) {
        return new ArrayList<>(rows(name));
    }

    /** Answers each later call only after ms milliseconds, as a slow network does. */
    public void delay(long ms) {
        delay = ms;
    }

    /** The VIP level is a purchase: only a test's own call sets it. */
    public synchronized void setVip(String tel, int vip) throws Exception {
        first("users", "Tel", tel).put("Vip", vip);
    }

    private void load(String seed) throws Exception {
        JSONObject json = new JSONObject(seed);
        Iterator<String> names = json.keys();
        while (names.hasNext()) {
            String name = names.next();
            JSONArray arr = json.optJSONArray(name);
            if (arr == null) continue; // the note at the top
            for (int i = 0; i < arr.length(); i++) rows(name).add(arr.getJSONObject(i));
        }
        for (JSONObject c : rows("chapters")) {
            // Runs after every table is filled, so titles are there: a chapter whose title has
            // Torder 2 is encoded with MEDIA_KEY, any other with TEXT_KEY; a Ttid with no title
            // throws and start() fails.
            boolean video = first("titles", "Id", c.getInt("Ttid")).getInt("Torder") == 2;
            encode(c, video ? MEDIA_KEY : TEXT_KEY, "Ccontent");
        }
        for (JSONObject w : rows("works")) encode(w, TEXT_KEY, "Winfo");
        for (JSONObject s : rows("selecttitles")) encode(s, MEDIA_KEY, "Info", "A", "B", "C", "D", "Answer", "Analyse");
        for (JSONObject q : rows("questions")) encode(q, NOTE_KEY, "Info");
        for (JSONObject a : rows("qanswers")) encode(a, NOTE_KEY, "Info");
        // The seed's Day is an offset from today, so -1 becomes yesterday's ISO date, which
        // mostReadYesterday counts.
        for (JSONObject a : rows("accesses")) a.put("Day", LocalDate.now().plusDays(a.getInt("Day")).toString());
    }

    private List<JSONObject> rows(String name) {
        return store.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private JSONObject first(String table, String field, Object value) throws Exception {
        for (JSONObject o : rows(table)) {
            // Compares as text, so the number 5 and the string "5" match.
            if (String.valueOf(value).equals(o.opt(field) + "")) return o;
        }
        return null;
    }

    private int nextId(String table) throws Exception {
        int max = 0;
        for (JSONObject o : rows(table)) max = Math.max(max, o.getInt("Id"));
        return max + 1;
    }

    private static String now() {
        return "/Date(" + System.currentTimeMillis() + "+0800)/";
    }

    /** DES/ECB over the UTF-8 bytes padded with zeros to 8, then Base64, as LocalUtils.encrypt. */
    static String des(String text, String key) throws Exception {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        // Rounds up to a multiple of 8: 5 bytes give 8, 8 give 8, 9 give 16.
        byte[] padded = new byte[(data.length + 7) / 8 * 8];
        System.arraycopy(data, 0, padded, 0, data.length);
        Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.US_ASCII))));
        return Base64.getEncoder().encodeToString(cipher.doFinal(padded));
    }

    private static void encode(JSONObject o, String key, String... fields) throws Exception {
        for (String f : fields) o.put(f, des(o.getString(f), key));
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        if ("POST".equals(ex.getRequestMethod())) {
            parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
        }
        String path = ex.getRequestURI().getPath();
        // "/svc/user.aspx" gives "user".
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".aspx", "");
        String body;
        try {
            Thread.sleep(delay);
            synchronized (this) {
                // Every call is logged before it is answered, including calls that then fail.
                rows("requests").add(new JSONObject().put("Uri", ex.getRequestURI().toString()));
                body = answer(name, p).toString();
            }
        } catch (Exception e) {
            // Any exception (missing parameter, bad number, unknown row) still answers HTTP 200,
            // with Code 0 and an empty Content.
            body = "{\"Code\":0,\"Content\":[]}";
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        return bytes.toByteArray();
    }

    private static void parse(String query, Map<String, String> p) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            // Body pairs are parsed after the query, so a body value replaces a query value of the
            // same name.
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static JSONObject reply(int code, Object content) throws Exception {
        return new JSONObject().put("Code", code).put("Content", content);
    }

    private static int num(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null || v.isEmpty() ? 0 : Integer.parseInt(v);
    }

    private JSONObject answer(String name, Map<String, String> p) throws Exception {
        String op = p.getOrDefault("op", "");
        switch (name) {
            case "acc":
                rows("accesses").add(new JSONObject().put("Item", p.getOrDefault("item", ""))
                        .put("Login", p.getOrDefault("login", "")).put("Day", LocalDate.now().toString()));
                return reply(1, new JSONArray());
            case "login":
                rows("logins").add(new JSONObject().put("Login", p.get("login")).put("Day", LocalDate.now().toString()));
                return reply(1, new JSONArray());
            case "rd":
                rows("rds").add(new JSONObject().put("Ud", p.get("ud")).put("Tt", p.get("tt")));
                return reply(1, new JSONArray());
            case "user":
                return "reg".equals(op) ? register(p) : user(p);
            case "book":
            case "about":
            case "congratulation":
                return reply(1, new JSONArray(rows(name + "s")));
            case "stitle":
                return reply(1, new JSONArray(rows("titles")));
            case "chapter":
                return reply(1, where("chapters", "Ttid", num(p, "tid")));
            case "work":
                return reply(1, where("works", "Cid", num(p, "cid")));
            case "sysconfig":
                // Code carries yesterday's most-read chapter id (0 if none), not a status.
                return reply(mostReadYesterday(), new JSONArray(rows("sysconfigs")));
            case "adv":
                JSONObject newest = null;
                for (JSONObject a : rows("advs")) {
                    if (newest == null || a.getInt("Id") > newest.getInt("Id")) newest = a;
                }
                return newest == null ? reply(0, "") : reply(1, newest);
            case "selecttitle":
                return reply(1, page(where("selecttitles", "Tid", num(p, "tid")), num(p, "num"), BANK_PAGE));
            case "question":
                return "add".equals(op) ? addQuestion(p) : questions(p);
            case "qanswer":
                return "add".equals(op) ? addAnswer(p) : answers(p);
            case "myfile":
                return myfile(op, p);
            case "regeocoding":
                return locate(p);
            default:
                return reply(0, new JSONArray());
        }
    }

    private JSONArray where(String table, String field, int value) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject o : rows(table)) {
            if (o.getInt(field) == value) out.put(o);
        }
        return out;
    }

    /** Page num (from 1) of size items; past the end an empty array. */
    private static JSONArray page(JSONArray all, int num, int size) throws Exception {
        JSONArray out = new JSONArray();
        // Page 2 of size 10 takes indices 10 to 19; num 0 or below starts negative and yields
        // nothing.
        for (int i = (num - 1) * size; i >= 0 && i < all.length() && i < num * size; i++) out.put(all.get(i));
        return out;
    }

    private static JSONArray newestFirst(List<JSONObject> list) {
        JSONArray out = new JSONArray();
        for (int i = list.size() - 1; i >= 0; i--) out.put(list.get(i));
        return out;
    }

    private JSONObject user(String tel, String pwd) throws Exception {
        JSONObject u = first("users", "Tel", tel);
        return u != null && u.getString("Pwd").equals(pwd) ? u : null;
    }

    private JSONObject user(Map<String, String> p) throws Exception {
        JSONObject u = user(p.get("login"), p.get("pwd"));
        return u == null ? reply(0, new JSONArray()) : reply(1, new JSONArray().put(u));
    }

    private JSONObject register(Map<String, String> p) throws Exception {
        String tel = p.get("login");
        JSONObject u = first("users", "Tel", tel);
        if (u == null) {
            u = new JSONObject().put("Id", nextId("users")).put("Tel", tel).put("Pwd", p.get("pwd"))
                    .put("Email", p.getOrDefault("email", "")).put("Ulevel", 0).put("Ranid", 0).put("Proid", 0)
                    .put("Cityid", 0).put("Istea", 0).put("Vip", 0).put("Ctime", now());
            rows("users").add(u);
        } else if (!u.getString("Pwd").equals(p.get("pwd"))) {
            return reply(0, new JSONArray());
        }
        u.put("Name", p.get("name")).put("Qq", p.getOrDefault("qq", "")).put("Interest", num(p, "interest"));
        return reply(1, new JSONArray().put(u));
    }

    private int mostReadYesterday() throws Exception {
        String yesterday = LocalDate.now().minusDays(1).toString();
        Map<Integer, Integer> counts = new HashMap<>();
        int best = 0;
        for (JSONObject a : rows("accesses")) {
            String item = a.getString("Item");
            if (!yesterday.equals(a.getString("Day")) || !item.startsWith("chapter?")) continue;
            // The text between "chapter?" (8 characters) and "uid=" must be a bare integer:
            // "chapter?12uid=3" counts for 12.
            int id = Integer.parseInt(item.substring(8, item.indexOf("uid=")));
            counts.merge(id, 1, Integer::sum);
            // Ties keep the id that took the lead first.
            if (best == 0 || counts.get(id) > counts.get(best)) best = id;
        }
        return best;
    }

    private JSONObject addQuestion(Map<String, String> p) throws Exception {
        JSONObject u = user(p.get("login"), p.get("pwd"));
        if (u == null) return reply(0, new JSONArray());
        JSONObject title = first("titles", "Id", num(p, "cid"));
        JSONObject q = new JSONObject().put("Id", nextId("questions")).put("Cid", num(p, "cid"))
                .put("Fid", num(p, "fid")).put("Cname", title == null ? "" : title.getString("Name"))
                .put("Qtype", num(p, "qtype")).put("Uid", u.getInt("Id")).put("Uname", u.getString("Name"))
                .put("Info", p.get("info")).put("Ctime", now());
        rows("questions").add(q);
        return reply(1, new JSONArray().put(q));
    }

    private JSONObject questions(Map<String, String> p) throws Exception {
        int uid = num(p, "uid"), cid = num(p, "cid");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject q : rows("questions")) {
            if ((uid <= 0 || q.getInt("Uid") == uid) && (cid <= 0 || q.getInt("Cid") == cid)) found.add(q);
        }
        return reply(1, page(newestFirst(found), num(p, "num"), PAGE));
    }

    private JSONObject addAnswer(Map<String, String> p) throws Exception {
        JSONObject u = user(p.get("login"), p.get("pwd"));
        JSONObject q = first("questions", "Id", num(p, "qid"));
        if (u == null || q == null) return reply(0, new JSONArray());
        JSONObject a = new JSONObject().put("Id", nextId("qanswers")).put("Qid", q.getInt("Id"))
                .put("Qinfo", q.getString("Info")).put("Uid", u.getInt("Id")).put("Fid", 0)
                .put("Uname", u.getString("Name")).put("Info", p.get("info")).put("Ctime", now());
        rows("qanswers").add(a);
        return reply(1, new JSONArray().put(a));
    }

    private JSONObject answers(Map<String, String> p) throws Exception {
        int qid = num(p, "qid"), uid = num(p, "uid");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject a : rows("qanswers")) {
            // With qid above 0 the filter is by question, otherwise by the answering user.
            if (qid > 0 ? a.getInt("Qid") == qid : a.getInt("Uid") == uid) found.add(a);
        }
        return reply(1, page(newestFirst(found), num(p, "num"), PAGE));
    }

    private JSONObject myfile(String op, Map<String, String> p) throws Exception {
        JSONObject u = first("users", "Id", num(p, "uid"));
        if (u == null || !u.getString("Tel").equals(p.get("login"))) return reply(0, new JSONArray());
        int uid = u.getInt("Id");
        JSONObject file = first("myfiles", "Id", num(p, "id"));
        // A file owned by another user refuses every op, "lst" included.
        if (file != null && file.getInt("Uid") != uid) return reply(0, new JSONArray());
        switch (op) {
            case "lst":
                String key = p.getOrDefault("myname", "");
                JSONArray found = new JSONArray();
                for (JSONObject f : rows("myfiles")) {
                    if (f.getInt("Uid") == uid && f.getString("Myname").contains(key)) found.put(f);
                }
                return reply(1, page(found, num(p, "num"), PAGE));
            case "sim":
                return file == null ? reply(0, new JSONArray()) : reply(1, new JSONArray().put(file));
            case "save":
                if (file == null) {
                    file = new JSONObject().put("Id", nextId("myfiles")).put("Isshare", 0).put("Oid", 0)
                            .put("Onum", 0).put("Sid", 0).put("Stype", 0).put("Uid", uid);
                    rows("myfiles").add(file);
                }
                if (p.get("myname") != null) {
                    // Decoded a second time, on top of the decoding in parse.
                    file.put("Myname", URLDecoder.decode(p.get("myname"), StandardCharsets.UTF_8));
                }
                file.put("Myinfo", p.getOrDefault("myinfo", "")).put("Ctime", now());
                return reply(1, new JSONArray().put(file));
            case "reop":
                if (file == null) return reply(0, new JSONArray());
                if (num(p, "sop") == 1) {
                    rows("myfiles").remove(file);
                } else if (num(p, "sop") == 2) {
                    file.put("Myname", p.get("myname")).put("Ctime", now());
                }
                return reply(1, new JSONArray().put(file));
            default:
                return reply(0, new JSONArray());
        }
    }

    /** Reverse geocoding: the nearest place of the table to "lat,lng". */
    private JSONObject locate(Map<String, String> p) throws Exception {
        rows("locations").add(new JSONObject().put("L", p.get("l")).put("Type", p.get("type")));
        String[] ll = p.get("l").split(",");
        double lat = Double.parseDouble(ll[0]), lng = Double.parseDouble(ll[1]);
        JSONObject best = null;
        double bestD = Double.MAX_VALUE;
        for (JSONObject place : rows("places")) {
            double d = Math.hypot(place.getDouble("Lat") - lat, place.getDouble("Lng") - lng);
            if (d < bestD) {
                best = place;
                bestD = d;
            }
        }
        // Distance is the plain degree distance times 111000; with no places, best is null and the
        // call answers Code 0.
        JSONObject addr = new JSONObject(best.toString()).put("status", 1).put("distance", bestD * 111000);
        addr.remove("Lat");
        addr.remove("Lng");
        return new JSONObject().put("addrList", new JSONArray().put(addr));
    }
}
