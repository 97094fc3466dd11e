package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalmetor.app.Utils.Constants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;

/**
 * Backend replacement for the app: in-memory state seeded from /stubserver/data.json (or the file
 * named by the system property stub.data), nothing written to disk.
 *
 * Routing: every request is a POST of an application/x-www-form-urlencoded form to "/" + name,
 * where name (the raw path with %XX escapes decoded; '+' stays a plus) equals one of the
 * Constants.api_* strings, compared at request time. "token" is accepted and ignored. All values
 * in replies are JSON strings. Times are "yyyy-MM-dd HH:mm:ss" in the JVM's default zone; "today"
 * is the local date. Refusals carry "flag":"fail" (or "status":"fail") and a "msg"; an unknown
 * user id is refused the same way, except api_getimage and api_updateBidCount (empty "response"
 * list) and api_get_block ("0"). The first column names the Constants field;
 * the API method is the same name unless given in brackets.
 *
 * Endpoint (Constants field)   form fields                          reply
 * api_admob                    -                                    {"APP_ID","Banner_ID","Interstitial_ID","REWARD_ID","version"}
 * api_register                 username,email,password              R = {"response":[{"flag":"success","id","username","email","image","bid","lifetimeticket"}]}
 *                                                                   (empty field or taken email: [{"flag":"fail","msg"}]); new accounts get startTickets
 * api_login                    email,password                       R (unknown email / wrong password: [{"flag":"fail","msg"}])
 * api_fb_login (fb_login)      fbid,email,username,image            R; finds the account by fbid, else by email, else creates it
 * api_getimage                 userid                               {"response":[{"image","username","lifetimeticket","bid"}]}
 * api_update_image             userid,image (Base64)                {"response":[{"flag":"success","image"}]}; image = a new address
 *   (api_updateimage)                                               "127.0.0.1/img/user-<id>-<n>.jpg" (not served); no picture: fail
 * api_updateBidCount           userid                               {"response":[{"bid","lifetimeticket"}]}
 * api_get_block                userid                               {"response":[{"block":"0"|"1"}]}
 * api_securityanswer           userid,answer1..3                    {"response":[{"flag":"success"}]} (stored trimmed, lower case)
 * api_get_findemail            email                                {"response":[{"status":"success","id"}]} or [{"status":"fail","msg"}]
 * api_get_useranswer           userid,question1,question2 (two      {"response":[{"status":"success"}]} when answer1 and answer2 equal the stored
 *                              of 1 idol, 2 pet, 3 city),           (non-empty) answers to those questions, else [{"status":"fail","msg"}]
 *                              answer1,answer2
 * api_update_password          userid,password                      {"response":[{"status":"success"}]} only for a user whose latest
 *                                                                   api_get_useranswer succeeded, once (no check passed, empty or spaced password: fail)
 * api_auction                  userid,flag open|close               A = {"response":[{"id","name","description","img1","img2","img3",
 *                                                                   "starttime","endtime","currenttime","highestbid","username","userid","userimg","lifetimeticket",
 *                                                                   "existornotflag":"1" bookmarked by userid else "0"}]}; open = not ended (started or not), in
 *                                                                   data order; close = ended, latest end first; highestbid "0" and empty winner fields when no bid
 * api_auction_bid              -                                    {"response":[{"highestbid","username","currenttime"}]} per open auction, same order as api_auction
 *                                                                   open; with no open auction one entry {"highestbid":"0","username":"","currenttime"}
 * api_bookmark                 userid,productid,addorremoveflag     {"response":[{"flag":"success"}]} ("1" adds, "0" removes)
 * api_bookmark_list            userid                               A for the user's bookmarked auctions that have not ended
 * api_bid_call                 userid,productid,bid                 {"response":[{"flag":"success"}]}; only while start <= now < end and
 *                                                                   1 <= bid <= tickets held; the bid is taken from the tickets
 * api_get_producthighestbidList productid                           T = {"response":[{"userid","username","image","bid","date"}]}: top ten bidders, bid = the
 *                                                                   user's total on the product, date = their last bid; the leader first
 * api_fullbidhistory1          productid                            T of single bids, newest first, the latest 10
 * api_fullbidhistory           productid,start,end                  T of single bids, newest first, a page of 10 from index start (end unread)
 * api_bidhistory               userid                               {"response":[{"name","img1","bid","winnerbid","endtime"}]}
 *                                                                   one per product the user bid on (latest first); bid = user's total, winnerbid = highest total
 * api_get_statement            -                                    {"response":[{"id","statement_desc","datetime","deleteflag":"0"}]}
 * api_bidplan                  -                                    {"response":[{"id","bidname","bidperprice","totalbid","price"}]} (four plans)
 * api_add_purchasebids         userid,amount,bids,orderid           G = {"response":[{"flag":"success","newtotalbid","newlifetimeticket"}]}; bids must equal a
 *                                                                   plan's totalbid and orderid be new; credits tickets and lifetime tickets
 * api_todayBid                 userid                               {"response":[{"count"}]} rewarded ads credited today
 * api_add_reward (addReward)   userid                               G crediting one ticket while count today < 3, else [{"flag":"fail","msg"}]
 * api_last_share               userid,checkflag check|update        {"response":[{"flag":"success"|"fail","updatedtotalbid","newlifetimeticket"}]}; check: success
 *                                                                   when not shared today; update: credits one ticket once a day, fail after
 * api_checkupdate_gamecount    flag check|update,gamename,userid    {"response":[{"<gamename>":"<plays today>"}]}; update adds one, never above 7
 * api_playgame                 userid,bid,flag w|l,game             G. Bet 1..100 and not above the tickets: "cup" win +2*bet (pays TRIPLE, stake taken),
 *                                                                   "rockpaperscissors"/"coin" win +bet (pays DOUBLE), loss -bet; "Briefcase" (flag "",
 *                                                                   bid = the suitcase opened, 1..20) costs 2 and pays a prize drawn from the data file's
 *                                                                   "suitcases" values, G with "prize" added. Lifetime tickets grow by any net gain.
 */
public class StubServer {

    static final int DAILY_GAMES = 7, DAILY_REWARDS = 3, PAGE = 10, SUITCASES = 20;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    static class User {
        String id, username, email, password, fbid = "", image = "";
        String[] answers = {"", "", ""};
        int tickets, lifetime;
        boolean blocked;
    }

    static class Auction {
        String id, name, description, img1, img2, img3;
        long start, end;
    }

    static class Bid {
        String auction, user;
        int amount;
        long at;
    }

    private final HttpServer http;
    private final long t0 = System.currentTimeMillis() / 1000 * 1000;
    private JsonObject admob;
    private int startTickets, nextId = 1, pictures;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Auction> auctions = new LinkedHashMap<>();
    private final List<Bid> bids = new ArrayList<>();
    private final Set<String> bookmarks = new HashSet<>();
    private final Map<String, Integer> daily = new HashMap<>();
    private final List<Integer> suitcases = new ArrayList<>();
    private final Random random = new Random();
    private final Set<String> orders = new HashSet<>();
    /** Users whose latest security answer check passed and who have not changed the password since. */
    private final Set<String> answered = new HashSet<>();
    private final List<Map<String, String>> plans = new ArrayList<>(), statements = new ArrayList<>();

    private StubServer(int port) throws IOException {
        load();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start on port " + port, e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        StubServer s = start(Integer.parseInt(System.getProperty("stub.port", "8080")));
        System.out.println(s.url());
    }

    // ---- seed data ----

    private void load() throws IOException {
        String file = System.getProperty("stub.data");
        JsonObject d;
        try (Reader r = file != null ? Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)
                : new InputStreamReader(StubServer.class.getResourceAsStream("/stubserver/data.json"), StandardCharsets.UTF_8)) {
            d = GSON.fromJson(r, JsonObject.class);
        }
        admob = d.getAsJsonObject("admob");
        startTickets = d.get("startTickets").getAsInt();
        for (JsonElement e : d.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = s(o, "id");
            u.username = s(o, "username");
            u.email = s(o, "email");
            u.password = s(o, "password");
            u.fbid = s(o, "fbid");
            u.image = s(o, "image");
            u.tickets = o.get("tickets").getAsInt();
            u.lifetime = o.get("lifetime").getAsInt();
            u.blocked = o.has("blocked") && o.get("blocked").getAsBoolean();
            JsonArray a = o.getAsJsonArray("answers");
            for (int i = 0; a != null && i < 3 && i < a.size(); i++) {
                u.answers[i] = a.get(i).getAsString().trim().toLowerCase();
            }
            users.put(u.id, u);
            nextId = Math.max(nextId, Integer.parseInt(u.id) + 1);
        }
        for (JsonElement e : d.getAsJsonArray("auctions")) {
            JsonObject o = e.getAsJsonObject();
            Auction a = new Auction();
            a.id = s(o, "id");
            a.name = s(o, "name");
            a.description = s(o, "description");
            a.img1 = s(o, "img1");
            a.img2 = s(o, "img2");
            a.img3 = s(o, "img3");
            a.start = t0 + o.get("start").getAsLong() * 1000;
            a.end = t0 + o.get("end").getAsLong() * 1000;
            auctions.put(a.id, a);
        }
        for (JsonElement e : d.getAsJsonArray("bids")) {
            JsonObject o = e.getAsJsonObject();
            Bid b = new Bid();
            b.auction = s(o, "auction");
            b.user = s(o, "user");
            b.amount = o.get("bid").getAsInt();
            b.at = t0 + o.get("at").getAsLong() * 1000;
            bids.add(b);
        }
        bids.sort((x, y) -> Long.compare(x.at, y.at));
        for (JsonElement e : d.getAsJsonArray("bookmarks")) {
            bookmarks.add(s(e.getAsJsonObject(), "user") + "|" + s(e.getAsJsonObject(), "auction"));
        }
        for (JsonElement e : d.getAsJsonArray("bidplans")) {
            Map<String, String> m = new LinkedHashMap<>();
            for (String k : e.getAsJsonObject().keySet()) {
                m.put(k, s(e.getAsJsonObject(), k));
            }
            plans.add(m);
        }
        for (JsonElement e : d.getAsJsonArray("suitcases")) {
            suitcases.add(e.getAsInt());
        }
        for (JsonElement e : d.getAsJsonArray("statements")) {
            JsonObject o = e.getAsJsonObject();
            statements.add(obj("id", s(o, "id"), "statement_desc", s(o, "statement_desc"),
                    "datetime", time(t0 + o.get("at").getAsLong() * 1000), "deleteflag", "0"));
        }
    }

    private static String s(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String name = decodePath(ex.getRequestURI().getRawPath().substring(1));
            Map<String, String> f = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), f);
            try (InputStream in = ex.getRequestBody()) {
                parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), f);
            }
            Function<Map<String, String>, Object> h = routes().get(name);
            if (h == null) {
                send(ex, 404, obj("error", "unknown endpoint"));
            } else {
                send(ex, 200, h.apply(f));
            }
        } catch (RuntimeException e) {
            send(ex, 500, obj("error", String.valueOf(e)));
        }
    }

    private Map<String, Function<Map<String, String>, Object>> routes() {
        Map<String, Function<Map<String, String>, Object>> r = new HashMap<>();
        r.put(Constants.api_admob, f -> admob);
        r.put(Constants.api_register, this::register);
        r.put(Constants.api_login, this::login);
        r.put(Constants.api_fb_login, this::fbLogin);
        r.put(Constants.api_getimage, this::getImage);
        r.put(Constants.api_update_image, this::updateImage);
        r.put(Constants.api_updateBidCount, this::updateBidCount);
        r.put(Constants.api_get_block, this::getBlock);
        r.put(Constants.api_securityanswer, this::securityAnswer);
        r.put(Constants.api_get_findemail, this::findEmail);
        r.put(Constants.api_get_useranswer, this::userAnswer);
        r.put(Constants.api_update_password, this::updatePassword);
        r.put(Constants.api_auction, this::auction);
        r.put(Constants.api_auction_bid, this::auctionBid);
        r.put(Constants.api_bookmark, this::bookmark);
        r.put(Constants.api_bookmark_list, this::bookmarkList);
        r.put(Constants.api_bid_call, this::bidCall);
        r.put(Constants.api_get_producthighestbidList, this::topBidders);
        r.put(Constants.api_fullbidhistory1, f -> resp(bidPage(f.get("productid"), 0, PAGE)));
        r.put(Constants.api_fullbidhistory, this::fullBidHistory);
        r.put(Constants.api_bidhistory, this::bidHistory);
        r.put(Constants.api_get_statement, f -> resp(statements));
        r.put(Constants.api_bidplan, f -> resp(plans));
        r.put(Constants.api_add_purchasebids, this::purchase);
        r.put(Constants.api_todayBid, f -> resp(obj("count", "" + count(f.get("userid"), "reward"))));
        r.put(Constants.api_add_reward, this::addReward);
        r.put(Constants.api_last_share, this::lastShare);
        r.put(Constants.api_checkupdate_gamecount, this::gameCount);
        r.put(Constants.api_playgame, this::playGame);
        return r;
    }

    /** Decodes %XX escapes only: in a path segment '+' is a literal plus. */
    static String decodePath(String raw) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            if (c == '%' && i + 2 < raw.length()
                    && Character.digit(raw.charAt(i + 1), 16) >= 0 && Character.digit(raw.charAt(i + 2), 16) >= 0) {
                out.write(Integer.parseInt(raw.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                out.write(c);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void parseForm(String body, Map<String, String> f) {
        if (body == null || body.isEmpty()) {
            return;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            f.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, Object body) throws IOException {
        byte[] b = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    // ---- helpers ----

    static Map<String, String> obj(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> resp(Object... items) {
        List<Object> l = new ArrayList<>();
        for (Object o : items) {
            if (o instanceof List) {
                l.addAll((List<?>) o);
            } else {
                l.add(o);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("response", l);
        return m;
    }

    static Map<String, Object> fail(String flagKey, String msg) {
        return resp(obj(flagKey, "fail", "msg", msg));
    }

    static String time(long ms) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), ZoneId.systemDefault()).format(TIME);
    }

    static int num(String v, int dflt) {
        try {
            return Integer.parseInt(v == null ? "" : v.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private User user(Map<String, String> f) {
        return users.get(f.get("userid"));
    }

    private User byEmail(String email) {
        for (User u : users.values()) {
            if (!email.isEmpty() && u.email.equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    private String dayKey(String uid, String what) {
        return uid + "|" + LocalDate.now() + "|" + what;
    }

    private int count(String uid, String what) {
        return daily.getOrDefault(dayKey(uid, what), 0);
    }

    private Map<String, Object> account(User u) {
        return resp(obj("flag", "success", "id", u.id, "username", u.username, "email", u.email, "image", u.image,
                "bid", "" + u.tickets, "lifetimeticket", "" + u.lifetime));
    }

    private Map<String, Object> totals(User u, String... more) {
        Map<String, String> o = obj("flag", "success", "newtotalbid", "" + u.tickets, "newlifetimeticket", "" + u.lifetime);
        o.putAll(obj(more));
        return resp(o);
    }

    private User newUser(String username, String email) {
        User u = new User();
        u.id = "" + nextId++;
        u.username = username;
        u.email = email;
        u.password = "";
        u.tickets = startTickets;
        u.lifetime = startTickets;
        users.put(u.id, u);
        return u;
    }

    // ---- accounts ----

    private Object register(Map<String, String> f) {
        String name = f.getOrDefault("username", "").trim(), email = f.getOrDefault("email", "").trim();
        String pass = f.getOrDefault("password", "");
        if (name.isEmpty() || email.isEmpty() || pass.isEmpty()) {
            return fail("flag", "Please fill all the fields");
        }
        if (byEmail(email) != null) {
            return fail("flag", "Email already registered");
        }
        User u = newUser(name, email);
        u.password = pass;
        return account(u);
    }

    private Object login(Map<String, String> f) {
        User u = byEmail(f.getOrDefault("email", "").trim());
        if (u == null || u.password.isEmpty() || !u.password.equals(f.get("password"))) {
            return fail("flag", "Invalid email or password");
        }
        return account(u);
    }

    private Object fbLogin(Map<String, String> f) {
        String fbid = f.getOrDefault("fbid", "").trim(), email = f.getOrDefault("email", "").trim();
        if (fbid.isEmpty()) {
            return fail("flag", "Facebook login failed");
        }
        User u = null;
        for (User x : users.values()) {
            if (fbid.equals(x.fbid)) {
                u = x;
            }
        }
        if (u == null) {
            u = byEmail(email);
        }
        if (u == null) {
            String name = f.getOrDefault("username", "").trim();
            u = newUser(name.isEmpty() ? "Facebook user" : name, email);
            u.image = f.getOrDefault("image", "");
        }
        u.fbid = fbid;
        return account(u);
    }

    private Object getImage(Map<String, String> f) {
        User u = user(f);
        return u == null ? resp() : resp(obj("image", u.image, "username", u.username,
                "lifetimeticket", "" + u.lifetime, "bid", "" + u.tickets));
    }

    private Object updateImage(Map<String, String> f) {
        User u = user(f);
        if (u == null) {
            return fail("flag", "Unknown user");
        }
        byte[] picture;
        try {
            picture = java.util.Base64.getMimeDecoder().decode(f.getOrDefault("image", ""));
        } catch (IllegalArgumentException e) {
            picture = new byte[0];
        }
        if (picture.length == 0) {
            return fail("flag", "No picture");
        }
        // Like the seed's addresses: the app adds "https://". A new name for each picture.
        u.image = "127.0.0.1/img/user-" + u.id + "-" + (++pictures) + ".jpg";
        return resp(obj("flag", "success", "image", u.image));
    }

    private Object updateBidCount(Map<String, String> f) {
        User u = user(f);
        return u == null ? resp() : resp(obj("bid", "" + u.tickets, "lifetimeticket", "" + u.lifetime));
    }

    private Object getBlock(Map<String, String> f) {
        User u = user(f);
        return resp(obj("block", u != null && u.blocked ? "1" : "0"));
    }

    private Object securityAnswer(Map<String, String> f) {
        User u = user(f);
        String[] a = new String[3];
        for (int i = 0; i < 3; i++) {
            a[i] = f.getOrDefault("answer" + (i + 1), "").trim().toLowerCase();
        }
        if (u == null || a[0].isEmpty() || a[1].isEmpty() || a[2].isEmpty()) {
            return fail("flag", "Please answer all three questions");
        }
        u.answers = a;
        return resp(obj("flag", "success"));
    }

    private Object findEmail(Map<String, String> f) {
        User u = byEmail(f.getOrDefault("email", "").trim());
        return u == null ? fail("status", "Email address is not registered") : resp(obj("status", "success", "id", u.id));
    }

    private Object userAnswer(Map<String, String> f) {
        User u = user(f);
        int q1 = num(f.get("question1"), 0), q2 = num(f.get("question2"), 0);
        if (u == null || q1 < 1 || q1 > 3 || q2 < 1 || q2 > 3 || q1 == q2
                || !matches(u.answers[q1 - 1], f.get("answer1")) || !matches(u.answers[q2 - 1], f.get("answer2"))) {
            if (u != null) {
                answered.remove(u.id);
            }
            return fail("status", "Sorry,Your Answer does not match");
        }
        answered.add(u.id);
        return resp(obj("status", "success"));
    }

    private static boolean matches(String stored, String typed) {
        return !stored.isEmpty() && stored.equals(typed);
    }

    private Object updatePassword(Map<String, String> f) {
        User u = user(f);
        String p = f.getOrDefault("password", "");
        if (u == null || !answered.contains(u.id) || p.isEmpty() || p.contains(" ")) {
            return fail("status", "Password not accepted");
        }
        answered.remove(u.id);
        u.password = p;
        return resp(obj("status", "success"));
    }

    // ---- auctions and bids ----

    /** Per-user totals on one auction; the leader is the first to reach the highest total. */
    private static class Standing {
        Map<String, Integer> total = new LinkedHashMap<>();
        Map<String, Long> last = new HashMap<>();
        String leader = "";
        int best;
    }

    private Standing standing(String auctionId) {
        Standing s = new Standing();
        for (Bid b : bids) {
            if (b.auction.equals(auctionId)) {
                int t = s.total.merge(b.user, b.amount, Integer::sum);
                s.last.put(b.user, b.at);
                if (t > s.best) {
                    s.best = t;
                    s.leader = b.user;
                }
            }
        }
        return s;
    }

    private List<Auction> openAuctions(long now) {
        List<Auction> l = new ArrayList<>();
        for (Auction a : auctions.values()) {
            if (a.end > now) {
                l.add(a);
            }
        }
        return l;
    }

    private String img(String v) {
        // An empty picture slot is sent as the app's own "no picture" marker, which
        // AuctionDetailsFragment compares against Security.decrypt(Constants.image).
        return v.isEmpty() ? Constants.image : v;
    }

    private Map<String, String> auctionItem(Auction a, String uid, long now) {
        Standing s = standing(a.id);
        User w = users.get(s.leader);
        return obj("id", a.id, "name", a.name, "description", a.description,
                "img1", img(a.img1), "img2", img(a.img2), "img3", img(a.img3),
                "starttime", time(a.start), "endtime", time(a.end), "currenttime", time(now),
                "highestbid", "" + s.best, "username", w == null ? "" : w.username, "userid", w == null ? "" : w.id,
                "userimg", w == null ? "" : w.image, "lifetimeticket", w == null ? "0" : "" + w.lifetime,
                "existornotflag", bookmarks.contains(uid + "|" + a.id) ? "1" : "0");
    }

    private Object auction(Map<String, String> f) {
        long now = System.currentTimeMillis();
        String uid = f.getOrDefault("userid", "");
        List<Object> l = new ArrayList<>();
        if ("open".equals(f.get("flag"))) {
            for (Auction a : openAuctions(now)) {
                l.add(auctionItem(a, uid, now));
            }
        } else if ("close".equals(f.get("flag"))) {
            List<Auction> closed = new ArrayList<>();
            for (Auction a : auctions.values()) {
                if (a.end <= now) {
                    closed.add(a);
                }
            }
            closed.sort((x, y) -> Long.compare(y.end, x.end));
            for (Auction a : closed) {
                l.add(auctionItem(a, uid, now));
            }
        }
        return resp(l);
    }

    private Object auctionBid(Map<String, String> f) {
        long now = System.currentTimeMillis();
        List<Object> l = new ArrayList<>();
        for (Auction a : openAuctions(now)) {
            Standing s = standing(a.id);
            User w = users.get(s.leader);
            l.add(obj("highestbid", "" + s.best, "username", w == null ? "" : w.username, "currenttime", time(now)));
        }
        if (l.isEmpty()) {
            l.add(obj("highestbid", "0", "username", "", "currenttime", time(now)));
        }
        return resp(l);
    }

    private Object bookmark(Map<String, String> f) {
        User u = user(f);
        String pid = f.getOrDefault("productid", "");
        if (u == null || !auctions.containsKey(pid)) {
            return fail("flag", "Unknown user or product");
        }
        if ("1".equals(f.get("addorremoveflag"))) {
            bookmarks.add(u.id + "|" + pid);
        } else {
            bookmarks.remove(u.id + "|" + pid);
        }
        return resp(obj("flag", "success"));
    }

    private Object bookmarkList(Map<String, String> f) {
        long now = System.currentTimeMillis();
        String uid = f.getOrDefault("userid", "");
        List<Object> l = new ArrayList<>();
        for (Auction a : openAuctions(now)) {
            if (bookmarks.contains(uid + "|" + a.id)) {
                l.add(auctionItem(a, uid, now));
            }
        }
        return resp(l);
    }

    private Object bidCall(Map<String, String> f) {
        long now = System.currentTimeMillis();
        User u = user(f);
        Auction a = auctions.get(f.getOrDefault("productid", ""));
        int amount = num(f.get("bid"), 0);
        if (u == null || a == null) {
            return fail("flag", "Unknown user or product");
        }
        if (now < a.start || now >= a.end) {
            return fail("flag", "Bidding is closed");
        }
        if (amount < 1 || amount > u.tickets) {
            return fail("flag", "Not enough tickets");
        }
        u.tickets -= amount;
        Bid b = new Bid();
        b.auction = a.id;
        b.user = u.id;
        b.amount = amount;
        b.at = now;
        bids.add(b);
        return resp(obj("flag", "success"));
    }

    private Map<String, String> bidRow(User u, int amount, long at) {
        return obj("userid", u.id, "username", u.username, "image", u.image, "bid", "" + amount, "date", time(at));
    }

    private Object topBidders(Map<String, String> f) {
        Standing s = standing(f.getOrDefault("productid", ""));
        List<String> ids = new ArrayList<>(s.total.keySet());
        ids.sort((x, y) -> s.total.get(x).equals(s.total.get(y))
                ? Long.compare(s.last.get(x), s.last.get(y)) : s.total.get(y) - s.total.get(x));
        List<Object> l = new ArrayList<>();
        for (String id : ids.subList(0, Math.min(10, ids.size()))) {
            l.add(bidRow(users.get(id), s.total.get(id), s.last.get(id)));
        }
        return resp(l);
    }

    private List<Object> bidPage(String auctionId, int from, int to) {
        List<Bid> l = new ArrayList<>();
        for (Bid b : bids) {
            if (b.auction.equals(auctionId)) {
                l.add(b);
            }
        }
        Collections.reverse(l);
        List<Object> page = new ArrayList<>();
        for (int i = Math.max(0, from); i < Math.min(to, l.size()); i++) {
            page.add(bidRow(users.get(l.get(i).user), l.get(i).amount, l.get(i).at));
        }
        return page;
    }

    private Object fullBidHistory(Map<String, String> f) {
        int start = Math.max(0, num(f.get("start"), 0));
        return resp(bidPage(f.getOrDefault("productid", ""), start, start + PAGE));
    }

    private Object bidHistory(Map<String, String> f) {
        String uid = f.getOrDefault("userid", "");
        Set<String> seen = new LinkedHashSet<>();
        for (int i = bids.size() - 1; i >= 0; i--) {
            if (bids.get(i).user.equals(uid)) {
                seen.add(bids.get(i).auction);
            }
        }
        List<Object> l = new ArrayList<>();
        for (String id : seen) {
            Auction a = auctions.get(id);
            Standing s = standing(id);
            l.add(obj("name", a.name, "img1", img(a.img1), "bid", "" + s.total.get(uid),
                    "winnerbid", "" + s.best, "endtime", time(a.end)));
        }
        return resp(l);
    }

    // ---- tickets ----

    private Object purchase(Map<String, String> f) {
        User u = user(f);
        String n = f.getOrDefault("bids", "").trim(), order = f.getOrDefault("orderid", "").trim();
        boolean plan = false;
        for (Map<String, String> p : plans) {
            plan |= p.get("totalbid").equals(n);
        }
        if (u == null || !plan || order.isEmpty() || orders.contains(order)) {
            return fail("flag", "Purchase not accepted");
        }
        orders.add(order);
        u.tickets += num(n, 0);
        u.lifetime += num(n, 0);
        return totals(u);
    }

    private Object addReward(Map<String, String> f) {
        User u = user(f);
        if (u == null || count(u.id, "reward") >= DAILY_REWARDS) {
            return fail("flag", "You can watch only 3 ads a day");
        }
        daily.merge(dayKey(u.id, "reward"), 1, Integer::sum);
        u.tickets++;
        u.lifetime++;
        return totals(u);
    }

    private Object lastShare(Map<String, String> f) {
        User u = user(f);
        if (u == null) {
            return fail("flag", "Unknown user");
        }
        boolean shared = count(u.id, "share") > 0;
        if (!shared && "update".equals(f.get("checkflag"))) {
            daily.put(dayKey(u.id, "share"), 1);
            u.tickets++;
            u.lifetime++;
        }
        return resp(obj("flag", shared ? "fail" : "success", "updatedtotalbid", "" + u.tickets,
                "newlifetimeticket", "" + u.lifetime));
    }

    private Object gameCount(Map<String, String> f) {
        String game = f.getOrDefault("gamename", ""), key = dayKey(f.getOrDefault("userid", ""), "game:" + game);
        if ("update".equals(f.get("flag"))) {
            daily.put(key, Math.min(DAILY_GAMES, daily.getOrDefault(key, 0) + 1));
        }
        return resp(obj(game, "" + daily.getOrDefault(key, 0)));
    }

    private Object playGame(Map<String, String> f) {
        User u = user(f);
        if (u == null) {
            return fail("flag", "Unknown user");
        }
        String game = f.getOrDefault("game", ""), flag = f.getOrDefault("flag", "");
        int bet = num(f.get("bid"), -1), net;
        String[] prize = {};
        if (game.equals("Briefcase")) {
            if (u.tickets < 2 || bet < 1 || bet > SUITCASES) {
                return fail("flag", "You have no sufficient tickets");
            }
            int inside = suitcases.get(random.nextInt(suitcases.size()));
            prize = new String[] {"prize", "" + inside};
            net = inside - 2;
        } else {
            int pays = game.equals("cup") ? 3 : game.equals("rockpaperscissors") || game.equals("coin") ? 2 : 0;
            if (pays == 0 || !(flag.equals("w") || flag.equals("l"))) {
                return fail("flag", "Unknown game or result");
            }
            if (bet < 1 || bet > 100 || bet > u.tickets) {
                return fail("flag", "You have no sufficient tickets");
            }
            net = flag.equals("w") ? (pays - 1) * bet : -bet;
        }
        u.tickets += net;
        u.lifetime += Math.max(0, net);
        return totals(u, prize);
    }
}
