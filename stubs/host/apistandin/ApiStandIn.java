/*
 * A stand-in for the app's REST API, which can't be had here. It is a small HTTP server on this
 * machine (JDK com.sun.net.httpserver and Gson) that serves every endpoint the app calls, with the
 * request and response shapes its code sends and parses: HAL-style bodies (_links, _embed,
 * _attributes), {data:[...]} lists, API-Problem errors (status, detail, validation_messages),
 * OAuth2 tokens and the ?ids= batch. It starts from seed.json beside it, keeps what clients write
 * (users, tokens, likes, comments, purchases, shares, reports, page views, votes) in memory, and
 * decides every answer from its input. Every link it gives is absolute on its own base URL, which
 * the app's one API setting (the system property api.url) points at.
 */
package apistandin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.TemporalAccessor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiStandIn {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String PROBLEM_TYPE = "http://www.w3.org/Protocols/rfc2616/rfc2616-sec10.html";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("EEE d MMM yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH);

    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final String base;
    private final SecureRandom random = new SecureRandom();
    private int lastId = 1000;

    private final JsonObject seed;
    private final ZoneId zone;
    private final Map<String, JsonObject> entities = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> children = new HashMap<>();
    private final Map<String, JsonObject> modules = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> modulesOf = new HashMap<>();
    private final Map<String, JsonObject> blockModule = new HashMap<>();
    private final Map<String, JsonObject> products = new LinkedHashMap<>();
    private final Map<String, JsonObject> productOf = new HashMap<>();
    private String minimumVersion;

    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, String[]> likes = new LinkedHashMap<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<Share> shares = new ArrayList<>();
    private final List<Map<String, String>> reports = new ArrayList<>();
    private final List<Map<String, String>> pageViews = new ArrayList<>();
    private final List<Map<String, String>> purchases = new ArrayList<>();
    private final Set<String> storeTokens = new HashSet<>();
    private final Map<String, Map<String, Integer>> votes = new HashMap<>();
    private final List<String> passwordResets = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();

    private static final class Token {
        final String user;
        long expires;

        Token(String user, long expires) {
            this.user = user;
            this.expires = expires;
        }
    }

    private static final class Comment {
        final String id, module, user, text;
        final long time;

        Comment(String id, String module, String user, String text, long time) {
            this.id = id;
            this.module = module;
            this.user = user;
            this.text = text;
            this.time = time;
        }
    }

    private static final class Share {
        final String id, module, user, question;
        final Media.Part image, audio;

        Share(String id, String module, String user, String question, Media.Part image, Media.Part audio) {
            this.id = id;
            this.module = module;
            this.user = user;
            this.question = question;
            this.image = image;
            this.audio = audio;
        }
    }

    /** Starts the stand-in on the given port of 127.0.0.1; 0 picks a free port. */
    public static ApiStandIn start(int port) {
        try {
            return new ApiStandIn(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the stand-in alone (port from the first argument, else a free one) and prints its base URL. */
    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
    }

    private ApiStandIn(int port) throws IOException {
        try (Reader in = new InputStreamReader(ApiStandIn.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        zone = ZoneId.of(str(seed, "timezone"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        load();
        server.createContext("/", this::exchange);
        server.setExecutor(executor);
        server.start();
    }

    /** The base URL with its trailing slash, e.g. http://127.0.0.1:41234/: the value for api.url. */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    // ---------------------------------------------------------------------------------------
    // What clients wrote, for tests of the app

    /** Page views in arrival order: the form fields sent, plus id, target, user and queued. */
    public synchronized List<Map<String, String>> pageViews() {
        return copy(pageViews);
    }

    /** Crowdsource shares: id, module, user, question and the names, types and sizes of the files. */
    public synchronized List<Map<String, String>> shares() {
        List<Map<String, String>> out = new ArrayList<>();
        for (Share s : shares) {
            Map<String, String> m = map("id", s.id, "module", s.module, "user", s.user, "question", s.question);
            for (String kind : new String[]{"image", "audio"}) {
                Media.Part p = kind.equals("image") ? s.image : s.audio;
                if (p != null) {
                    m.putAll(map(kind + "_name", p.filename, kind + "_type", p.type, kind + "_bytes", String.valueOf(p.data.length)));
                }
            }
            out.add(m);
        }
        return out;
    }

    /** Reports of shares: share and user. */
    public synchronized List<Map<String, String>> reports() {
        return copy(reports);
    }

    /** Comments, seed ones included: id, module, user and comment. */
    public synchronized List<Map<String, String>> comments() {
        List<Map<String, String>> out = new ArrayList<>();
        for (Comment c : comments) {
            out.add(map("id", c.id, "module", c.module, "user", c.user, "comment", c.text));
        }
        return out;
    }

    /** Purchases recorded: user, product and the store token. */
    public synchronized List<Map<String, String>> purchases() {
        return copy(purchases);
    }

    /** Emails that a password reset was asked for. */
    public synchronized List<String> passwordResets() {
        return new ArrayList<>(passwordResets);
    }

    /** The country, dob and gender that a registration with this email sent. */
    public synchronized Map<String, String> user(String email) {
        JsonObject u = users.get(userByEmail(email));
        return map("country", str(u, "country"), "dob", str(u, "dob"), "gender", str(u, "gender"));
    }

    /** Every request answered, batch parts included, as "METHOD /path?query". */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** Makes an access token expire now; a request with it then gets a 401. */
    public synchronized void expireToken(String accessToken) {
        Token t = tokens.get(accessToken);
        if (t != null) {
            t.expires = 0;
        }
    }

    public synchronized void expireAllTokens() {
        for (Token t : tokens.values()) {
            t.expires = 0;
        }
    }

    /**
     * Lets a test stand for the app store: a purchase is recorded only with a store token given
     * here (once). With none, every purchase is refused as unverified.
     */
    public synchronized void acceptStoreToken(String purchaseToken) {
        storeTokens.add(purchaseToken);
    }

    /** Sets the minimum app version; an app older than it is told to force an update. */
    public synchronized void setMinimumVersion(String version) {
        minimumVersion = version;
    }

    // ---------------------------------------------------------------------------------------
    // Seed

    private void load() {
        for (JsonElement t : seed.getAsJsonArray("entities")) {
            JsonObject e = t.getAsJsonObject();
            entities.put(str(e, "uid"), e);
            if (e.has("parent")) {
                group(children, str(e, "parent")).add(e);
            }
        }
        for (JsonElement t : seed.getAsJsonArray("modules")) {
            JsonObject m = t.getAsJsonObject();
            modules.put(str(m, "uid"), m);
            group(modulesOf, str(m, "entity")).add(m);
            for (JsonElement b : arr(m, "blocks")) {
                blockModule.put(str(b.getAsJsonObject(), "uid"), m);
            }
        }
        for (JsonElement t : seed.getAsJsonArray("products")) {
            JsonObject p = t.getAsJsonObject();
            products.put(str(p, "uuid"), p);
            productOf.put(str(p, "entity"), p);
        }
        for (JsonElement t : seed.getAsJsonArray("users")) {
            JsonObject u = t.getAsJsonObject();
            users.put(str(u, "uid"), u);
            for (JsonElement l : arr(u, "likes")) {
                likes.put(nextId("like"), new String[]{str(u, "uid"), l.getAsString()});
            }
        }
        for (JsonElement t : seed.getAsJsonArray("comments")) {
            JsonObject c = t.getAsJsonObject();
            comments.add(new Comment(nextId("c"), str(c, "module"), str(c, "user"), str(c, "comment"),
                    time(str(c, "timestamp")).toInstant().toEpochMilli()));
        }
        for (JsonElement t : seed.getAsJsonArray("shares")) {
            JsonObject s = t.getAsJsonObject();
            shares.add(new Share(nextId("s"), str(s, "module"), str(s, "user"), url("block/" + str(s, "question")), null, null));
        }
        minimumVersion = System.getProperty("apistandin.minimum_version", str(seed.getAsJsonObject("app_version"), "minimum"));
    }

    // ---------------------------------------------------------------------------------------
    // HTTP

    private static final class Req {
        final String method, path, rawQuery;
        final Map<String, String> query;
        final Headers headers;
        final byte[] body;

        Req(String method, String rawPath, String rawQuery, Headers headers, byte[] body) {
            StringBuilder p = new StringBuilder();
            for (String s : rawPath.split("/")) {
                if (!s.isEmpty()) {
                    p.append(p.length() == 0 ? "" : "/").append(decode(s.replace("+", "%2B")));
                }
            }
            this.method = method;
            this.path = p.toString();
            this.rawQuery = rawQuery;
            this.query = params(rawQuery);
            this.headers = headers;
            this.body = body;
        }

        String header(String name) {
            return headers.getFirst(name);
        }

        String q(String key, String otherwise) {
            String v = query.get(key);
            return v == null ? otherwise : v;
        }

        Map<String, String> form() {
            String type = header("Content-Type");
            return type == null || type.startsWith("application/x-www-form-urlencoded")
                    ? params(new String(body, StandardCharsets.UTF_8)) : new LinkedHashMap<String, String>();
        }

        String form(String key) {
            String v = form().get(key);
            return v == null ? "" : v.trim();
        }
    }

    private static final class Res {
        final int status;
        final String type;
        final JsonElement json;
        final byte[] raw;

        Res(int status, String type, JsonElement json, byte[] raw) {
            this.status = status;
            this.type = type;
            this.json = json;
            this.raw = raw;
        }

        byte[] bytes() {
            return json != null ? GSON.toJson(json).getBytes(StandardCharsets.UTF_8) : raw;
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        Res res;
        try {
            URI uri = ex.getRequestURI();
            Req req = new Req(ex.getRequestMethod(), uri.getRawPath(), uri.getRawQuery(), ex.getRequestHeaders(),
                    readAll(ex.getRequestBody()));
            synchronized (this) {
                res = handle(req);
            }
        } catch (RuntimeException e) {
            res = problem(500, "Internal Server Error", String.valueOf(e));
        }
        byte[] body = res.bytes();
        ex.getResponseHeaders().set("Content-Type", res.type);
        ex.sendResponseHeaders(res.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Res handle(Req r) {
        requests.add(r.method + " /" + r.path + (r.rawQuery == null ? "" : "?" + r.rawQuery));
        if (r.method.equals("GET") && r.query.containsKey("ids")) {
            return batch(r);
        }
        String[] p = r.path.split("/");
        boolean get = r.method.equals("GET"), post = r.method.equals("POST");
        switch (p[0]) {
            case "":
                return post ? bulkPageViews(r) : notFound("Resource not found");
            case "oauth":
                return post ? oauth(r) : notAllowed();
            case "user":
                return user(r, p);
            case "geo":
                return get && p.length == 2 && p[1].equals("country")
                        ? json(200, o("data", seed.get("countries"))) : notFound("Resource not found");
            case "agreement":
                return get ? agreement(p) : notAllowed();
            case "organization_type":
                return get ? json(200, o("data", organizationTypes())) : notAllowed();
            case "apps":
                return get ? version(r, p) : notAllowed();
            case "search":
                return get && p.length == 2 && p[1].equals("entity") ? search(r) : notFound("Resource not found");
            case "featured_organization":
                return get ? featured(r) : notAllowed();
            case "entity":
                return entity(r, p);
            case "like":
                return r.method.equals("DELETE") && p.length == 2 ? unlike(r, p[1]) : notAllowed();
            case "product":
                return product(r, p);
            case "module":
                return module(r, p);
            case "comment":
                return comment(r, p);
            case "block":
                return block(r, p);
            case "share":
                return share(r, p);
            case "page-view":
                return pageView(r, p);
            case "beacon":
                return get ? beacons() : notAllowed();
            case "qr":
                return get && p.length == 2 && p[1].equals("scan") ? qr(r) : notFound("Resource not found");
            case "media":
                return get ? media(p) : notAllowed();
            default:
                return notFound("Resource not found");
        }
    }

    /** GET ...?ids=<url>,<url>: one object keyed by each URL as sent, each value that URL's own answer. */
    private Res batch(Req r) {
        JsonObject out = new JsonObject();
        Matcher m = Pattern.compile("(?:^|&)ids=([^&]*)").matcher(r.rawQuery);
        for (String id : m.find() ? m.group(1).split(",") : new String[0]) {
            if (id.isEmpty()) {
                continue;
            }
            String url = decode(id);
            String rest = url;
            int scheme = rest.indexOf("://");
            if (scheme >= 0) {
                int slash = rest.indexOf('/', scheme + 3);
                rest = slash < 0 ? "/" : rest.substring(slash);
            }
            int q = rest.indexOf('?');
            Res part = handle(new Req("GET", q < 0 ? rest : rest.substring(0, q), q < 0 ? null : rest.substring(q + 1),
                    r.headers, new byte[0]));
            out.add(url, part.json != null ? part.json : new JsonPrimitive(new String(part.bytes(), StandardCharsets.UTF_8)));
        }
        return json(200, out);
    }

    // ---------------------------------------------------------------------------------------
    // Tokens and users

    /** POST oauth: Basic client credentials, grant_type dradevex, facebook or refresh_token. */
    private Res oauth(Req r) {
        JsonObject client = seed.getAsJsonObject("client");
        String auth = r.header("Authorization");
        String credentials = null;
        if (auth != null && auth.startsWith("Basic ")) {
            try {
                credentials = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                credentials = null;
            }
        }
        if (!(str(client, "id") + ":" + str(client, "secret")).equals(credentials)) {
            return problem(401, "invalid_client", "Client credentials were not found in the headers or body");
        }
        String grant = r.form("grant_type"), user;
        if (grant.equals("dradevex")) {
            user = userByEmail(r.form("username"));
            if (user == null || !str(users.get(user), "password").equals(r.form("password"))) {
                return problem(401, "invalid_grant", "Invalid username and password combination");
            }
        } else if (grant.equals("facebook")) {
            String fb = r.form("access_token");
            if (fb.isEmpty()) {
                return problem(400, "invalid_request", "The Facebook access token is missing");
            }
            user = facebookUser(fb);
        } else if (grant.equals("refresh_token")) {
            user = refreshTokens.remove(r.form("refresh_token"));
            if (user == null) {
                return problem(400, "invalid_grant", "Invalid refresh token");
            }
        } else {
            return problem(400, "unsupported_grant_type", "The grant type was not specified in the request");
        }
        String access = randomHex(), refresh = randomHex();
        int lifetime = seed.get("token_lifetime").getAsInt();
        tokens.put(access, new Token(user, System.currentTimeMillis() + lifetime * 1000L));
        refreshTokens.put(refresh, user);
        String me = url("user/" + user);
        return json(200, o("access_token", access, "expires_in", lifetime, "token_type", "Bearer", "refresh_token", refresh,
                "_links", o("user", me, "like", me + "/like", "product", me + "/product")));
    }

    /** The user of a valid Bearer token, or null. */
    private String bearer(Req r) {
        String auth = r.header("Authorization");
        Token t = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7).trim()) : null;
        return t != null && t.expires > System.currentTimeMillis() ? t.user : null;
    }

    private Res needToken(Req r) {
        String auth = r.header("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) {
            return problem(401, "Unauthorized", "An access token is required");
        }
        return problem(401, "Unauthorized", tokens.containsKey(auth.substring(7).trim())
                ? "The access token provided has expired" : "The access token provided is invalid");
    }

    private String userByEmail(String email) {
        for (JsonObject u : users.values()) {
            if (str(u, "email").equalsIgnoreCase(email)) {
                return str(u, "uid");
            }
        }
        return null;
    }

    /** The user a Facebook token signs in: the one it was first seen with, or a new one. */
    private String facebookUser(String token) {
        for (JsonObject u : users.values()) {
            if (token.equals(str(u, "facebook_token"))) {
                return str(u, "uid");
            }
        }
        String uid = nextId("u");
        users.put(uid, o("uid", uid, "email", "facebook-" + uid + "@example.com", "password", randomHex(),
                "first_name", "Facebook", "last_name", "User", "facebook_token", token));
        return uid;
    }

    private Res user(Req r, String[] p) {
        if (p.length == 1) {
            return r.method.equals("POST") ? register(r) : notAllowed();
        }
        if (p[1].equals("forgot-password")) {
            if (!r.method.equals("POST")) {
                return notAllowed();
            }
            String email = r.form("email");
            if (userByEmail(email) == null) {
                return problem(404, "Not Found", "No account is registered with this email address");
            }
            passwordResets.add(email);
            return json(200, o("email", email, "detail", "A link to reset the password has been sent"));
        }
        if (!r.method.equals("GET") || p.length > 3) {
            return notAllowed();
        }
        String me = bearer(r);
        if (me == null) {
            return needToken(r);
        }
        if (!p[1].equals(me)) {
            return problem(403, "Forbidden", "This account belongs to another user");
        }
        String self = url(r.path);
        if (p.length == 2) {
            return json(200, userJson(users.get(me)));
        }
        JsonArray data = new JsonArray();
        if (p[2].equals("like")) {
            for (Map.Entry<String, String[]> l : likes.entrySet()) {
                if (l.getValue()[0].equals(me)) {
                    JsonObject e = entityJson(entities.get(l.getValue()[1]), position(r), me);
                    JsonObject embed = e.has("_embed") ? e.getAsJsonObject("_embed") : new JsonObject();
                    embed.add("like", o("_links", o("self", url("like/" + l.getKey()))));
                    e.add("_embed", embed);
                    data.add(e);
                }
            }
        } else if (p[2].equals("product")) {
            for (Map<String, String> bought : purchases) {
                if (bought.get("user").equals(me)) {
                    data.add(purchaseJson(products.get(bought.get("product"))));
                }
            }
        } else {
            return notFound("Resource not found");
        }
        return json(200, o("data", data, "_links", o("self", self, "first", self, "last", self)));
    }

    /** POST user: a new account, or 422 with validation_messages by field. */
    private Res register(Req r) {
        String email = r.form("email"), password = r.form("password");
        JsonObject invalid = new JsonObject();
        if (email.isEmpty()) {
            invalid.add("email", o("isEmpty", "Value is required and can't be empty"));
        } else if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            invalid.add("email", o("emailAddressInvalidFormat", "The input is not a valid email address"));
        } else if (userByEmail(email) != null) {
            invalid.add("email", o("callbackValue", "A user with this email address already exists"));
        }
        if (password.length() < 6) {
            invalid.add("password", o("stringLengthTooShort", "The password must be at least 6 characters long"));
        } else if (!password.equals(r.form("passwordVerify"))) {
            invalid.add("passwordVerify", o("notSame", "The two passwords do not match"));
        }
        for (String field : new String[]{"first_name", "last_name"}) {
            if (r.form(field).isEmpty()) {
                invalid.add(field, o("isEmpty", "Value is required and can't be empty"));
            }
        }
        if (invalid.size() > 0) {
            JsonObject body = problemJson(422, "Unprocessable Entity", "Failed Validation");
            body.add("validation_messages", invalid);
            return new Res(422, "application/problem+json; charset=utf-8", body, null);
        }
        String uid = nextId("u");
        JsonObject u = o("uid", uid, "email", email, "password", password, "first_name", r.form("first_name"),
                "last_name", r.form("last_name"), "country", r.form("country"), "dob", r.form("dob"), "gender", r.form("gender"));
        users.put(uid, u);
        return json(201, userJson(u));
    }

    private JsonObject userJson(JsonObject u) {
        String uid = str(u, "uid");
        return o("uid", uid, "email", str(u, "email"), "first_name", str(u, "first_name"), "last_name", str(u, "last_name"),
                "display_name", displayName(u), "_links", o("self", url("user/" + uid), "forgot_password",
                        url("user/forgot-password"), "image_profile", o("low", img("user-" + uid, "profile-low"))));
    }

    private static String displayName(JsonObject u) {
        String last = str(u, "last_name");
        return str(u, "first_name") + (last.isEmpty() ? "" : " " + last.charAt(0) + ".");
    }

    // ---------------------------------------------------------------------------------------
    // Reference data

    private Res agreement(String[] p) {
        JsonObject a = p.length > 1 ? seed.getAsJsonObject("agreements").getAsJsonObject(p[1]) : null;
        if (a == null || p.length > 3) {
            return notFound("Agreement not found");
        }
        String self = url("agreement/" + p[1]);
        if (p.length == 3) {
            return p[2].equals("web") || p[2].equals("lite") ? html(str(a, "title"), str(a, "text")) : notFound("Agreement not found");
        }
        return json(200, o("uid", p[1], "title", str(a, "title"), "_links", o("self", self, "web", self + "/web", "lite", self + "/lite")));
    }

    private JsonArray organizationTypes() {
        JsonArray out = new JsonArray();
        for (JsonElement t : seed.getAsJsonArray("organization_types")) {
            out.add(typeJson(t.getAsJsonObject()));
        }
        return out;
    }

    private JsonObject typeJson(JsonObject t) {
        String key = "type-" + str(t, "uid");
        return o("uid", str(t, "uid"), "name", str(t, "name"), "organization_type_id", t.get("organization_type_id"),
                "icon", img(key, "icon"), "mini", img(key, "mini"));
    }

    private JsonObject organizationType(String uid) {
        for (JsonElement t : seed.getAsJsonArray("organization_types")) {
            if (uid.equals(str(t.getAsJsonObject(), "uid"))) {
                return t.getAsJsonObject();
            }
        }
        return null;
    }

    /** GET apps/version/<app>: force is true when the User-Agent's app version is below the minimum. */
    private Res version(Req r, String[] p) {
        JsonObject v = seed.getAsJsonObject("app_version");
        if (p.length != 3 || !p[1].equals("version") || !p[2].equals(str(v, "app"))) {
            return notFound("Application not found");
        }
        Matcher m = Pattern.compile("(\\d+(?:\\.\\d+)+)").matcher(String.valueOf(r.header("User-Agent")));
        boolean force = m.find() && compareVersions(m.group(1), minimumVersion) < 0;
        return json(200, o("app_name", str(v, "app_name"), "minimum", minimumVersion, "latest", str(v, "latest"), "force", force));
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private Res beacons() {
        JsonArray data = new JsonArray();
        for (JsonElement t : seed.getAsJsonArray("beacons")) {
            JsonObject b = t.getAsJsonObject().deepCopy();
            b.addProperty("image_url", img("beacon-" + str(b, "id"), "image"));
            b.addProperty("thumbnail_url", img("beacon-" + str(b, "id"), "icon"));
            data.add(b);
        }
        return json(200, o("data", data, "_links", o("self", url("beacon"))));
    }

    private Res qr(Req r) {
        JsonElement uid = seed.getAsJsonObject("qr_codes").get(r.q("uri", ""));
        JsonObject e = uid == null ? null : entities.get(uid.getAsString());
        return e == null ? notFound("Unknown QR code") : json(200, entityJson(e, position(r), bearer(r)));
    }

    private Res media(String[] p) {
        if (p.length == 4 && p[1].equals("image") && p[3].endsWith(".png")) {
            return bytes("image/png", Media.png(p[2], p[3]));
        } else if (p.length == 3 && p[1].equals("audio") && p[2].endsWith(".wav")) {
            return bytes("audio/wav", Media.wav(p[2]));
        } else if (p.length == 3 && p[1].equals("video") && p[2].endsWith(".avi")) {
            return bytes("video/x-msvideo", Media.avi(p[2]));
        }
        return notFound("Media not found");
    }

    // ---------------------------------------------------------------------------------------
    // Entities

    private JsonObject parent(JsonObject e) {
        return e.has("parent") ? entities.get(str(e, "parent")) : null;
    }

    private JsonObject organizationOf(JsonObject e) {
        while (e != null && !str(e, "type").equals("organization")) {
            e = parent(e);
        }
        return e;
    }

    private boolean under(JsonObject e, String uid) {
        for (; e != null; e = parent(e)) {
            if (str(e, "uid").equals(uid)) {
                return true;
            }
        }
        return false;
    }

    private List<JsonObject> kids(JsonObject e, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject k : children.getOrDefault(str(e, "uid"), new ArrayList<JsonObject>())) {
            if (str(k, "type").equals(type)) {
                out.add(k);
            }
        }
        return out;
    }

    /** Its own position; exhibits and events without one stand at their organization. */
    private double[] coords(JsonObject e) {
        if (e.has("latitude")) {
            return new double[]{e.get("latitude").getAsDouble(), e.get("longitude").getAsDouble()};
        }
        String type = str(e, "type");
        return (type.equals("exhibit") || type.equals("event")) && parent(e) != null ? coords(parent(e)) : null;
    }

    private JsonObject premiumOf(JsonObject e) {
        for (; e != null; e = parent(e)) {
            if (e.has("premium") && e.get("premium").getAsBoolean()) {
                return e;
            }
        }
        return null;
    }

    /** False for content under a premium entity whose product the user hasn't bought. */
    private boolean unlocked(JsonObject e, String user) {
        JsonObject premium = premiumOf(e);
        JsonObject product = premium == null ? null : productOf.get(str(premium, "uid"));
        return product == null || user != null && bought(user, str(product, "uuid"));
    }

    private boolean bought(String user, String product) {
        for (Map<String, String> p : purchases) {
            if (p.get("user").equals(user) && p.get("product").equals(product)) {
                return true;
            }
        }
        return false;
    }

    private void collectStories(JsonObject e, Set<String> out) {
        if (str(e, "type").equals("story")) {
            out.add(str(e, "uid"));
        }
        for (JsonObject k : children.getOrDefault(str(e, "uid"), new ArrayList<JsonObject>())) {
            collectStories(k, out);
        }
    }

    private int storyCount(Collection<JsonObject> items) {
        Set<String> stories = new HashSet<>();
        for (JsonObject e : items) {
            collectStories(e, stories);
        }
        return stories.size();
    }

    private int likeCount(JsonObject e) {
        int n = e.has("like_count") ? e.get("like_count").getAsInt() : 0;
        for (String[] l : likes.values()) {
            if (l[1].equals(str(e, "uid"))) {
                n++;
            }
        }
        return n;
    }

    private String self(JsonObject e) {
        return url("entity/" + str(e, "type") + "/" + str(e, "uid"));
    }

    /** An entity as the app's Entity model reads it, with distance from pos when that is known. */
    private JsonObject entityJson(JsonObject e, double[] pos, String user) {
        String uid = str(e, "uid"), type = str(e, "type"), self = self(e), name = str(e, "name");
        JsonObject org = organizationOf(e), up = parent(e);
        double[] at = coords(e);
        Double km = at != null && pos != null ? km(pos, at) : null;
        int stories = storyCount(Collections.singletonList(e)), likeCount = likeCount(e);
        JsonObject links = o("self", self, "module", self + "/module", "like", self + "/like", "report", o("view", self + "/view"),
                "image_profile", images(uid, "profile"), "image_cover", images(uid, "cover"),
                "image_explore", images(uid, "explore"), "image_background", img(str(org, "uid"), "background"));
        JsonObject locale = o("distance", km == null ? "" : distanceText(km), "stories", plural(stories, "story", "stories"),
                "like_count", plural(likeCount, "like", "likes"), "share", o("twitter", "Discover " + name + " with #CityGuide",
                        "email", "I found " + name + " on City Guide and thought you would like it."));
        JsonObject j = o("uid", uid, "type", type, "name", name, "description", str(e, "description"), "phone", str(e, "phone"),
                "display_address", str(org, "address"), "premium", premiumOf(e) != null,
                "module_count", modulesOf.getOrDefault(uid, new ArrayList<JsonObject>()).size(), "story_count", stories,
                "like_count", likeCount, "share_link", self + "/web");
        if (at != null) {
            j.addProperty("latitude", at[0]);
            j.addProperty("longitude", at[1]);
        }
        if (type.equals("organization")) {
            int groups = 0, tours = 0;
            for (JsonObject g : kids(e, "exhibit")) {
                if (str(g, "group_type").equals("tour")) {
                    tours++;
                } else {
                    groups++;
                }
            }
            links.addProperty("exhibit", self + "/exhibit");
            links.addProperty("event", self + "/event");
            j.addProperty("group_count", groups);
            j.addProperty("tour_count", tours);
            j.addProperty("event_count", kids(e, "event").size());
            locale.add("tabs", seed.get("organization_tabs"));
            j.add("_embed", o("organization_type", typeJson(organizationType(str(e, "organization_type")))));
        } else if (type.equals("exhibit")) {
            links.addProperty("story", self + "/story");
            j.addProperty("group_type", str(e, "group_type"));
        } else if (type.equals("story") && str(up, "group_type").equals("tour")) {
            List<JsonObject> stops = kids(up, "story");
            String index = String.valueOf(stops.indexOf(e) + 1);
            locale.add("tour", o("index", index, "color", str(up, "color"), "position", "Stop " + index + " of " + stops.size()));
        } else if (type.equals("event")) {
            ZonedDateTime now = ZonedDateTime.now(zone), start = time(str(e, "start")), end = time(str(e, "end"));
            locale.addProperty("next_date", now.isBefore(start) ? DAY.format(start) + ", " + clock(start)
                    : now.isBefore(end) ? "On now until " + DAY.format(end) : "Ended " + DAY.format(end));
        }
        JsonObject product = productOf.get(uid);
        if (product != null) {
            links.addProperty("product", url("product/" + str(product, "uuid")));
        }
        JsonObject attributes = o("locale", locale, "distance", km, "parent", org == null || org == e ? null
                : o("uid", str(org, "uid"), "name", str(org, "name"), "region", str(org, "region"),
                "country", str(org, "country"), "image_background", img(str(org, "uid"), "background")));
        j.add("_links", links);
        j.add("_attributes", attributes);
        return j;
    }

    /** A list as the app's Entities model reads it. */
    private JsonObject listJson(List<JsonObject> items, double[] pos, String user, JsonObject links, int stories) {
        JsonArray data = new JsonArray();
        for (JsonObject e : items) {
            data.add(entityJson(e, pos, user));
        }
        return o("data", data, "total_items", items.size(), "_links", links,
                "_attributes", o("locale", o("stories", plural(stories, "story", "stories"))));
    }

    private Res entity(Req r, String[] p) {
        JsonObject e = p.length == 3 || p.length == 4 ? entities.get(p[2]) : null;
        String type = e == null ? "" : p[1].equals("item") ? "story" : p[1];
        if (e == null || !str(e, "type").equals(type)) {
            return notFound("Entity not found");
        }
        String sub = p.length == 4 ? p[3] : "", user = bearer(r), self = url(r.path);
        double[] pos = position(r);
        if (sub.equals("like")) {
            return r.method.equals("POST") ? like(r, e) : notAllowed();
        } else if (sub.equals("view")) {
            return r.method.equals("POST") ? view(r, "entity/" + type + "/" + p[2]) : notAllowed();
        } else if (!r.method.equals("GET")) {
            return notAllowed();
        } else if (sub.isEmpty()) {
            return json(200, entityJson(e, pos, user));
        } else if (sub.equals("web")) {
            return html(str(e, "name"), str(e, "description"));
        } else if (!unlocked(e, user) && (sub.equals("story") || sub.equals("module"))) {
            return problem(403, "Forbidden", "not_purchased: this content is part of a premium product");
        } else if (sub.equals("module")) {
            JsonArray data = new JsonArray();
            for (JsonObject m : modulesOf.getOrDefault(p[2], new ArrayList<JsonObject>())) {
                data.add(moduleJson(m, pos));
            }
            return json(200, o("data", data, "_links", o("self", self), "_embed", o("entity", entityJson(e, pos, user))));
        }
        String kind = sub.equals("exhibit") && type.equals("organization") || sub.equals("event") && type.equals("organization")
                || sub.equals("story") && type.equals("exhibit") ? sub : null;
        if (kind == null) {
            return notFound("Resource not found");
        }
        List<JsonObject> items = kids(e, kind);
        JsonObject list = listJson(items, pos, user, o("self", self, "first", self, "last", self), storyCount(items));
        list.add("_embed", o("entity", entityJson(e, pos, user)));
        return json(200, list);
    }

    /**
     * GET search/entity: filters by entity_type, keyword (or q), filter_organization_types
     * (uids, ids or names; present but empty matches none), organization (an organization and
     * what lies under it), the box nw_/se_latitude/longitude and distance (km from the position);
     * sorts by distance from near_latitude/near_longitude (else latitude/longitude, else the
     * Geo-Position header) or by name; pages with offset and limit.
     */
    private Res search(Req r) {
        Set<String> types = new HashSet<>(Arrays.asList(r.q("entity_type", "organization,exhibit,story").split(",")));
        String keyword = r.q("keyword", r.q("q", "")).trim().toLowerCase(Locale.ROOT);
        String typeFilter = r.query.get("filter_organization_types"), within = r.q("organization", "");
        final double[] pos = position(r);
        double[] nw = latLng(r.query.get("nw_latitude"), r.query.get("nw_longitude"));
        double[] se = latLng(r.query.get("se_latitude"), r.query.get("se_longitude"));
        double radius = number(r.query.get("distance"), -1);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject e : entities.values()) {
            double[] at = coords(e);
            String text = (str(e, "name") + " " + str(e, "description")).toLowerCase(Locale.ROOT);
            if (!types.contains(str(e, "type")) || !text.contains(keyword) || !within.isEmpty() && !under(e, within)
                    || typeFilter != null && !typeMatches(organizationOf(e), typeFilter)
                    || nw != null && se != null && (at == null || at[0] < Math.min(nw[0], se[0]) || at[0] > Math.max(nw[0], se[0])
                    || at[1] < Math.min(nw[1], se[1]) || at[1] > Math.max(nw[1], se[1]))
                    || radius >= 0 && pos != null && (at == null || km(pos, at) > radius)) {
                continue;
            }
            hits.add(e);
        }
        sort(hits, r.q("sort", "distance").equals("distance") ? pos : null);
        int limit = (int) Math.max(1, Math.min(100, number(r.query.get("limit"), 20)));
        int offset = (int) Math.max(0, number(r.query.get("offset"), 0)), total = hits.size();
        int last = total <= offset ? offset : offset + (total - 1 - offset) / limit * limit;
        JsonObject links = o("self", pageUrl(r, offset, limit), "first", pageUrl(r, 0, limit), "last", pageUrl(r, last, limit));
        if (offset + limit < total) {
            links.addProperty("next", pageUrl(r, offset + limit, limit));
        }
        if (offset > 0) {
            links.addProperty("prev", pageUrl(r, Math.max(0, offset - limit), limit));
        }
        return json(200, listJson(hits.subList(Math.min(offset, total), Math.min(offset + limit, total)), pos, bearer(r),
                links, storyCount(hits)));
    }

    private boolean typeMatches(JsonObject org, String filter) {
        JsonObject t = org == null ? null : organizationType(str(org, "organization_type"));
        for (String f : filter.split(",")) {
            if (t != null && !f.isEmpty() && (f.equals(str(t, "uid")) || f.equals(str(t, "organization_type_id"))
                    || f.equalsIgnoreCase(str(t, "name")))) {
                return true;
            }
        }
        return false;
    }

    private String pageUrl(Req r, int offset, int limit) {
        StringBuilder s = new StringBuilder(url(r.path)).append('?');
        for (Map.Entry<String, String> e : new TreeMap<>(r.query).entrySet()) {
            if (!e.getKey().equals("offset") && !e.getKey().equals("limit")) {
                s.append(encode(e.getKey())).append('=').append(encode(e.getValue())).append('&');
            }
        }
        return s.append("offset=").append(offset).append("&limit=").append(limit).toString();
    }

    /** GET featured_organization?latitude=&longitude=: the featured organizations, nearest first. */
    private Res featured(Req r) {
        List<JsonObject> orgs = new ArrayList<>();
        for (JsonObject e : entities.values()) {
            if (str(e, "type").equals("organization") && e.has("featured") && e.get("featured").getAsBoolean()) {
                orgs.add(e);
            }
        }
        double[] pos = position(r);
        sort(orgs, pos);
        String self = url(r.path) + (r.rawQuery == null ? "" : "?" + r.rawQuery);
        return json(200, listJson(orgs, pos, bearer(r), o("self", self, "first", self, "last", self), storyCount(orgs)));
    }

    /** Nearest first when pos is known (those with no position last), else by name. */
    private void sort(List<JsonObject> items, final double[] pos) {
        items.sort(Comparator.comparingDouble((JsonObject e) -> {
            double[] at = coords(e);
            return pos == null ? 0 : at == null ? Double.MAX_VALUE : km(pos, at);
        }).thenComparing(e -> str(e, "name")));
    }

    private Res like(Req r, JsonObject e) {
        String me = bearer(r);
        if (me == null) {
            return needToken(r);
        }
        String id = null;
        for (Map.Entry<String, String[]> l : likes.entrySet()) {
            if (l.getValue()[0].equals(me) && l.getValue()[1].equals(str(e, "uid"))) {
                id = l.getKey();
            }
        }
        int status = id == null ? 201 : 200;
        if (id == null) {
            id = nextId("like");
            likes.put(id, new String[]{me, str(e, "uid")});
        }
        return json(status, o("uid", id, "_links", o("self", url("like/" + id), "entity", self(e)),
                "_embed", o("entity", entityJson(e, position(r), me))));
    }

    private Res unlike(Req r, String id) {
        String me = bearer(r);
        if (me == null) {
            return needToken(r);
        }
        String[] l = likes.get(id);
        if (l == null) {
            return notFound("Like not found");
        } else if (!l[0].equals(me)) {
            return problem(403, "Forbidden", "This like belongs to another user");
        }
        likes.remove(id);
        return json(200, o("_embed", o("entity", entityJson(entities.get(l[1]), position(r), me))));
    }

    // ---------------------------------------------------------------------------------------
    // Products

    private Res product(Req r, String[] p) {
        JsonObject product = p.length >= 2 ? products.get(p[1]) : null;
        if (product == null || p.length > 3) {
            return notFound("Product not found");
        }
        if (p.length == 2) {
            return r.method.equals("GET") ? json(200, productJson(product)) : notAllowed();
        }
        if (!p[2].equals("purchase") || !r.method.equals("POST")) {
            return notAllowed();
        }
        String me = bearer(r);
        if (me == null) {
            return needToken(r);
        }
        String token = r.form("purchase_token");
        if (bought(me, p[1])) {
            return problem(409, "Conflict", "already_purchased");
        } else if (!storeTokens.remove(token)) {
            return problem(402, "Payment Required", "The store did not confirm this purchase");
        }
        purchases.add(map("user", me, "product", p[1], "purchase_token", token));
        return json(201, purchaseJson(product));
    }

    private JsonObject productJson(JsonObject p) {
        String uuid = str(p, "uuid"), self = url("product/" + uuid);
        JsonArray prices = new JsonArray(), slides = new JsonArray();
        for (JsonElement t : arr(p, "prices")) {
            JsonObject price = t.getAsJsonObject();
            prices.add(o("price", price.get("price"), "merchant", str(price, "merchant"), "store_identifier",
                    str(price, "store_identifier"), "_attributes", o("locale", o("price", str(price, "currency_symbol")
                            + String.format(Locale.US, "%.2f", price.get("price").getAsDouble())))));
        }
        for (JsonElement t : arr(p, "slides")) {
            JsonObject slide = t.getAsJsonObject();
            slides.add(o("title", str(slide, "title"), "description", str(slide, "description"),
                    "_links", o("image", img(uuid + "-" + slides.size(), "slide"))));
        }
        return o("uuid", uuid, "cta", str(p, "cta"), "_embed", o("prices", prices, "slides", slides), "_links",
                o("self", self, "entity", self(entities.get(str(p, "entity"))), "image", img(uuid, "product"), "purchase", self + "/purchase"));
    }

    private JsonObject purchaseJson(JsonObject p) {
        return o("uuid", str(p, "uuid"), "_links", o("entity", self(entities.get(str(p, "entity"))), "product", url("product/" + str(p, "uuid"))));
    }

    // ---------------------------------------------------------------------------------------
    // Modules, comments, shares, votes

    private JsonObject moduleJson(JsonObject m, double[] pos) {
        String uid = str(m, "uid"), type = str(m, "module_type"), self = url("module/" + uid);
        JsonObject j = m.deepCopy();
        j.remove("blocks");
        j.remove("entity");
        j.remove("options");
        JsonObject links = o("self", self);
        JsonObject locale = o("text_expand", "Show more", "text_shrink", "Show less");
        JsonObject attributes = o("locale", locale);
        JsonArray blocks = new JsonArray();
        for (JsonElement b : arr(m, "blocks")) {
            blocks.add(blockJson(type, b.getAsJsonObject()));
        }
        JsonObject embed = o("blocks", blocks);
        if (type.equals("location")) {
            double[] at = coords(entities.get(str(m, "entity")));
            if (!j.has("latitude") && at != null) {
                j.addProperty("latitude", at[0]);
                j.addProperty("longitude", at[1]);
            }
            locale.addProperty("distance", pos == null || !j.has("latitude") ? ""
                    : distanceText(km(pos, new double[]{j.get("latitude").getAsDouble(), j.get("longitude").getAsDouble()})));
        } else if (type.equals("open")) {
            openStatus(m, attributes, locale);
        } else if (type.equals("comment")) {
            links.addProperty("comments", self + "/comment");
            JsonArray latest = new JsonArray();
            List<Comment> own = commentsOf(uid);
            for (Comment c : own.subList(0, Math.min(own.size(), Math.max(1, j.has("preview_count") ? j.get("preview_count").getAsInt() : 3)))) {
                latest.add(commentJson(c));
            }
            embed.add("comments", latest);
            locale.addProperty("button_text", "Write a comment");
        } else if (type.equals("cs")) {
            links.addProperty("shares", self + "/share");
            links.addProperty("terms", self + "/terms");
            locale.addProperty("button_text", "Share your story");
        } else if (type.equals("vote")) {
            j.addProperty("url", self + "/vote");
            locale.addProperty("button_text", "Vote");
        }
        j.add("_links", links);
        j.add("_attributes", attributes);
        j.add("_embed", embed);
        return j;
    }

    private JsonObject blockJson(String type, JsonObject b) {
        String uid = str(b, "uid"), self = url("block/" + uid);
        JsonObject j = b.deepCopy(), links = o("self", self), locale = new JsonObject();
        if (type.equals("image")) {
            links.add("image", images(uid, "image"));
            links.add("report", o("view", self + "/view"));
            JsonArray all = arr(blockModule.get(uid), "blocks");
            for (int i = 0; i < all.size(); i++) {
                if (str(all.get(i).getAsJsonObject(), "uid").equals(uid)) {
                    locale.addProperty("position", (i + 1) + " of " + all.size());
                }
            }
        } else if (type.equals("audio") || type.equals("video")) {
            if (type.equals("audio")) {
                links.addProperty("audio", url("media/audio/" + uid + ".wav"));
                links.addProperty("image_low", img(uid, "audio-low"));
                links.addProperty("image_normal", img(uid, "audio"));
            } else {
                if (str(b, "video_type").equals("upload")) {
                    links.addProperty("video", url("media/video/" + uid + ".avi"));
                }
                links.add("image", images(uid, "thumbnail"));
            }
            links.add("report", o("view", self + "/view"));
            int s = b.has("duration") ? b.get("duration").getAsInt() : 0;
            locale.addProperty("duration", String.format(Locale.US, "%d:%02d", s / 60, s % 60));
        } else if (type.equals("price")) {
            String amount = str(b, "priceAmount");
            locale.addProperty("price", Double.parseDouble(amount) == 0 ? "Free" : str(b, "currencySymbol") + amount);
        } else if (type.equals("calendar")) {
            ZonedDateTime now = ZonedDateTime.now(zone), start = time(str(b, "start_datetime")), end = time(str(b, "end_datetime"));
            j.addProperty("tense", now.isBefore(start) ? "future" : now.isAfter(end) ? "past" : "now");
            j.addProperty("timezone", zone.getId());
            locale.addProperty("date", DAY.format(start));
            locale.addProperty("time", clock(start) + " – " + clock(end));
        } else if (type.equals("open")) {
            j.remove("day");
            j.remove("open");
            j.remove("close");
            j.addProperty("title", dayName(b.get("day").getAsInt()));
            j.addProperty("type", b.has("open") ? "open" : "closed");
            j.addProperty("time", b.has("open") ? clock(LocalTime.parse(str(b, "open"))) + " – " + clock(LocalTime.parse(str(b, "close"))) : "Closed");
        } else if (type.equals("cs")) {
            links.addProperty("icon", img(uid, "icon"));
        } else if (type.equals("link") && b.has("url") && !str(b, "url").contains("://")) {
            j.addProperty("url", url(str(b, "url")));
        }
        j.add("_links", links);
        j.add("_attributes", o("locale", locale));
        return j;
    }

    /** is_open_now and the status text of an opening-hours module, from the hours and the time now. */
    private void openStatus(JsonObject m, JsonObject attributes, JsonObject locale) {
        ZonedDateTime now = ZonedDateTime.now(zone);
        Map<Integer, JsonObject> days = new HashMap<>();
        for (JsonElement b : arr(m, "blocks")) {
            days.put(b.getAsJsonObject().get("day").getAsInt(), b.getAsJsonObject());
        }
        JsonObject today = days.get(now.getDayOfWeek().getValue());
        LocalTime t = now.toLocalTime();
        boolean open = today != null && today.has("open") && !t.isBefore(LocalTime.parse(str(today, "open")))
                && t.isBefore(LocalTime.parse(str(today, "close")));
        String remain = open ? "Closes at " + clock(LocalTime.parse(str(today, "close"))) : "Closed until further notice";
        for (int i = 0; !open && i < 7; i++) {
            JsonObject d = days.get(now.plusDays(i).getDayOfWeek().getValue());
            if (d != null && d.has("open") && (i > 0 || t.isBefore(LocalTime.parse(str(d, "open"))))) {
                remain = "Opens " + (i == 0 ? "today" : dayName(now.plusDays(i).getDayOfWeek().getValue()))
                        + " at " + clock(LocalTime.parse(str(d, "open")));
                break;
            }
        }
        attributes.addProperty("is_open_now", open);
        locale.add("status", o("status", open ? "Open now" : "Closed now", "remain", remain,
                "badge", o("color", open ? "#43A047" : "#E53935", "text", open ? "OPEN" : "CLOSED")));
    }

    private Res module(Req r, String[] p) {
        JsonObject m = p.length == 3 ? modules.get(p[1]) : null;
        if (m == null) {
            return notFound("Module not found");
        }
        String me = bearer(r), self = url(r.path);
        if (p[2].equals("comment")) {
            if (r.method.equals("GET")) {
                JsonArray data = new JsonArray();
                for (Comment c : commentsOf(p[1])) {
                    data.add(commentJson(c));
                }
                return json(200, o("data", data, "_links", o("self", self)));
            } else if (!r.method.equals("POST")) {
                return notAllowed();
            } else if (me == null) {
                return needToken(r);
            } else if (r.form("comment").isEmpty()) {
                return validation("comment", "isEmpty", "Value is required and can't be empty");
            }
            Comment c = new Comment(nextId("c"), p[1], me, r.form("comment"), System.currentTimeMillis());
            comments.add(c);
            return json(201, commentJson(c));
        } else if (p[2].equals("share")) {
            if (r.method.equals("GET")) {
                JsonArray data = new JsonArray();
                for (Share s : shares) { // oldest first: the app reverses the list
                    if (s.module.equals(p[1])) {
                        data.add(shareJson(s));
                    }
                }
                return json(200, o("data", data, "_links", o("self", self)));
            }
            return r.method.equals("POST") ? upload(r, m) : notAllowed();
        } else if (p[2].equals("vote")) {
            Map<String, Integer> tally = votes.computeIfAbsent(p[1], k -> new LinkedHashMap<String, Integer>());
            String choice = r.form("option");
            if (r.method.equals("POST") && arr(m, "options").contains(new JsonPrimitive(choice))) {
                tally.merge(choice, 1, Integer::sum);
            }
            StringBuilder page = new StringBuilder("<p>" + escape(str(m, "description")) + "</p><form method=\"post\">");
            for (JsonElement option : arr(m, "options")) {
                String name = option.getAsString();
                page.append("<p><button name=\"option\" value=\"").append(escape(name)).append("\">").append(escape(name))
                        .append("</button> ").append(plural(tally.getOrDefault(name, 0), "vote", "votes")).append("</p>");
            }
            return new Res(200, "text/html; charset=utf-8", null, htmlPage(str(m, "module_title"), page + "</form>"));
        } else if (p[2].equals("terms")) {
            return html(str(m, "module_title"), str(m, "terms"));
        }
        return notFound("Resource not found");
    }

    private List<Comment> commentsOf(String module) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : comments) {
            if (c.module.equals(module)) {
                out.add(c);
            }
        }
        out.sort(Comparator.comparingLong((Comment c) -> c.time).reversed());
        return out;
    }

    private JsonObject commentJson(Comment c) {
        JsonObject u = users.get(c.user);
        ZonedDateTime at = Instant.ofEpochMilli(c.time).atZone(zone);
        return o("uid", c.id, "timestamp", String.valueOf(c.time / 1000), "comment", c.text,
                "_attributes", o("user", o("display_name", displayName(u)), "locale", o("datetime", DAY.format(at) + ", " + clock(at))),
                "_links", o("self", url("comment/" + c.id), "user", url("user/" + c.user), "user_image", img("user-" + c.user, "profile-low")));
    }

    private Res comment(Req r, String[] p) {
        Comment c = null;
        for (Comment each : comments) {
            if (p.length == 2 && each.id.equals(p[1])) {
                c = each;
            }
        }
        if (c == null) {
            return notFound("Comment not found");
        } else if (r.method.equals("GET")) {
            return json(200, commentJson(c));
        } else if (!r.method.equals("DELETE")) {
            return notAllowed();
        }
        String me = bearer(r);
        if (me == null) {
            return needToken(r);
        } else if (!c.user.equals(me)) {
            return problem(403, "Forbidden", "Only its author can delete a comment");
        }
        comments.remove(c);
        return json(200, o("uid", c.id, "deleted", true));
    }

    /** POST module/<uid>/share: multipart audio and image files, and question = the link of one of its blocks. */
    private Res upload(Req r, JsonObject m) {
        Map<String, Media.Part> parts = Media.multipart(r.header("Content-Type"), r.body);
        Media.Part image = parts.get("image"), audio = parts.get("audio"), question = parts.get("question");
        String link = question == null ? "" : new String(question.data, StandardCharsets.UTF_8).trim();
        String block = link.startsWith(url("block/")) ? link.substring(url("block/").length()) : "";
        if (image == null || image.data.length == 0) {
            return validation("image", "fileUploadFileErrorNoFile", "An image file was not uploaded");
        } else if (audio == null || audio.data.length == 0) {
            return validation("audio", "fileUploadFileErrorNoFile", "An audio file was not uploaded");
        } else if (blockModule.get(block) != m) {
            return validation("question", "noRecordFound", "The question is not one of this module's questions");
        }
        Share s = new Share(nextId("s"), str(m, "uid"), bearer(r), link, image, audio);
        shares.add(s);
        return json(201, shareJson(s));
    }

    private JsonObject shareJson(Share s) {
        String self = url("share/" + s.id);
        String image = s.image != null ? self + "/image" : img("share-" + s.id, "share");
        return o("uid", s.id, "_attributes", o("locale", o("share_text", str(modules.get(s.module), "shareText"))),
                "_links", o("self", self, "report", self + "/report", "image", o("original", image, "low", image),
                        "audio", s.audio != null ? self + "/audio" : url("media/audio/share-" + s.id + ".wav")));
    }

    private Res share(Req r, String[] p) {
        Share s = null;
        for (Share each : shares) {
            if (p.length == 3 && each.id.equals(p[1])) {
                s = each;
            }
        }
        if (s == null) {
            return notFound("Share not found");
        } else if (p[2].equals("report")) {
            if (!r.method.equals("POST")) {
                return notAllowed();
            }
            reports.add(map("share", s.id, "user", bearer(r)));
            int count = 0;
            for (Map<String, String> each : reports) {
                count += each.get("share").equals(s.id) ? 1 : 0;
            }
            return json(200, o("uid", s.id, "report_count", count));
        }
        Media.Part part = p[2].equals("image") ? s.image : p[2].equals("audio") ? s.audio : null;
        if (part == null) {
            return notFound("Resource not found");
        }
        String type = part.filename == null ? null : URLConnection.guessContentTypeFromName(part.filename);
        return bytes(type != null ? type : part.type != null ? part.type : "application/octet-stream", part.data);
    }

    private Res block(Req r, String[] p) {
        JsonObject m = p.length >= 2 && p.length <= 3 ? blockModule.get(p[1]) : null;
        if (m == null) {
            return notFound("Block not found");
        } else if (p.length == 3) {
            return p[2].equals("view") && r.method.equals("POST") ? view(r, "block/" + p[1]) : notAllowed();
        }
        for (JsonElement b : arr(m, "blocks")) {
            if (str(b.getAsJsonObject(), "uid").equals(p[1])) {
                return json(200, blockJson(str(m, "module_type"), b.getAsJsonObject()));
            }
        }
        return notFound("Block not found");
    }

    // ---------------------------------------------------------------------------------------
    // Page views

    /** POST .../view: records a page view from its form and answers its own link to PUT to. */
    private Res view(Req r, String target) {
        Map<String, String> record = new LinkedHashMap<>(r.form());
        String id = nextId("pv");
        record.putAll(map("id", id, "target", target, "user", bearer(r), "queued", r.header("X-Allow-Queue")));
        pageViews.add(record);
        return json(201, o("uid", id, "_links", o("self", url("page-view/" + id))));
    }

    private Res pageView(Req r, String[] p) {
        Map<String, String> record = null;
        for (Map<String, String> each : pageViews) {
            if (p.length == 2 && each.get("id").equals(p[1])) {
                record = each;
            }
        }
        if (record == null) {
            return notFound("Page view not found");
        } else if (r.method.equals("PUT")) {
            record.putAll(r.form());
            record.put("updated", "true");
        } else if (!r.method.equals("GET")) {
            return notAllowed();
        }
        return json(200, o("uid", p[1], "fields", GSON.toJsonTree(record), "_links", o("self", url(r.path))));
    }

    /** POST to the root: offline page views as JSON, {<report link>: [{field: value, ...}, ...]}. */
    private Res bulkPageViews(Req r) {
        JsonObject body;
        try {
            body = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return problem(400, "Bad Request", "The body must be a JSON object of page views by report link");
        }
        int accepted = 0;
        for (Map.Entry<String, JsonElement> link : body.entrySet()) {
            String path = link.getKey().replaceFirst("^[a-z]+://[^/]*/+", "").replaceFirst("/view$", "");
            String[] p = path.split("/");
            boolean known = p.length == 3 && p[0].equals("entity") && entities.containsKey(p[2]) || p.length == 2
                    && p[0].equals("block") && blockModule.containsKey(p[1]);
            if (!known || !link.getValue().isJsonArray()) {
                continue;
            }
            for (JsonElement v : link.getValue().getAsJsonArray()) {
                Map<String, String> record = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> f : v.getAsJsonObject().entrySet()) {
                    record.put(f.getKey(), f.getValue().getAsString());
                }
                record.putAll(map("id", nextId("pv"), "target", path, "user", bearer(r), "queued", r.header("X-Allow-Queue"), "bulk", "true"));
                pageViews.add(record);
                accepted++;
            }
        }
        return json(200, o("accepted", accepted));
    }

    // ---------------------------------------------------------------------------------------
    // Helpers

    private String url(String path) {
        return base + path;
    }

    private String img(String key, String variant) {
        return url("media/image/" + key + "/" + variant + ".png");
    }

    private JsonObject images(String key, String kind) {
        return o("normal", img(key, kind), "low", img(key, kind + "-low"));
    }

    private String nextId(String prefix) {
        return prefix + (++lastId);
    }

    private String randomHex() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    private ZonedDateTime time(String localDateTime) {
        return LocalDateTime.parse(localDateTime.replace(' ', 'T')).atZone(zone);
    }

    private static String clock(TemporalAccessor t) {
        return TIME.format(t).toLowerCase(Locale.ROOT);
    }

    private static String dayName(int isoDay) {
        return DayOfWeek.of(isoDay).getDisplayName(TextStyle.FULL, Locale.ENGLISH);
    }

    /** The position a request asks from: near_latitude/near_longitude, latitude/longitude, or Geo-Position. */
    private static double[] position(Req r) {
        double[] p = latLng(r.query.get("near_latitude"), r.query.get("near_longitude"));
        if (p == null) {
            p = latLng(r.query.get("latitude"), r.query.get("longitude"));
        }
        Matcher m = Pattern.compile("(-?\\d+(?:\\.\\d+)?)[;, ]+(-?\\d+(?:\\.\\d+)?)").matcher(String.valueOf(r.header("Geo-Position")));
        if (p == null && m.find()) {
            p = latLng(m.group(1), m.group(2));
        }
        return p == null || p[0] == 0 && p[1] == 0 ? null : p;
    }

    private static double[] latLng(String lat, String lng) {
        double a = number(lat, Double.NaN), b = number(lng, Double.NaN);
        return Double.isNaN(a) || Double.isNaN(b) ? null : new double[]{a, b};
    }

    private static double number(String s, double otherwise) {
        try {
            return s == null ? otherwise : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** Great-circle distance in kilometres. */
    private static double km(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    private static String distanceText(double km) {
        return km < 1 ? Math.round(km * 1000) + " m" : String.format(Locale.US, "%.1f km", km);
    }

    private static String plural(int n, String one, String many) {
        return n + " " + (n == 1 ? one : many);
    }

    private static <T> List<T> group(Map<String, List<T>> map, String key) {
        return map.computeIfAbsent(key, k -> new ArrayList<T>());
    }

    /** A JSON object from key, value pairs; null values are left out. */
    private static JsonObject o(Object... pairs) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v != null) {
                j.add((String) pairs[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number
                        ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                        : new JsonPrimitive(v.toString()));
            }
        }
        return j;
    }

    private static String str(JsonObject j, String key) {
        JsonElement e = j == null ? null : j.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonArray arr(JsonObject j, String key) {
        return j.has(key) ? j.getAsJsonArray(key) : new JsonArray();
    }

    private static Map<String, String> map(String... pairs) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        return m;
    }

    private static List<Map<String, String>> copy(List<Map<String, String>> list) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : list) {
            out.add(new LinkedHashMap<>(m));
        }
        return out;
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) {
                m.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
            }
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] htmlPage(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static Res html(String title, String text) {
        return new Res(200, "text/html; charset=utf-8", null, htmlPage(title, "<p>" + escape(text) + "</p>"));
    }

    private static Res json(int status, JsonElement body) {
        return new Res(status, "application/json; charset=utf-8", body, null);
    }

    private static Res bytes(String type, byte[] data) {
        return new Res(200, type, null, data);
    }

    private static JsonObject problemJson(int status, String title, String detail) {
        return o("type", PROBLEM_TYPE, "title", title, "status", status, "detail", detail);
    }

    private static Res problem(int status, String title, String detail) {
        return new Res(status, "application/problem+json; charset=utf-8", problemJson(status, title, detail), null);
    }

    private static Res validation(String field, String key, String message) {
        JsonObject body = problemJson(422, "Unprocessable Entity", "Failed Validation");
        body.add("validation_messages", o(field, o(key, message)));
        return new Res(422, "application/problem+json; charset=utf-8", body, null);
    }

    private static Res notFound(String detail) {
        return problem(404, "Not Found", detail);
    }

    private static Res notAllowed() {
        return problem(405, "Method Not Allowed", "The method is not allowed for this resource");
    }
}
