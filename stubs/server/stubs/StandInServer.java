package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.zip.CRC32;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the servers the app talks to, all on one port (point the app at it with
 * -Dserver.address=http://127.0.0.1:PORT):
 * the app's REST server under /prileto/, the file host for pictures and audio under /prileto/,
 * /media/ and /app/, the MCI OTP gateway under /OTP/ and the BeepTunes agent API under
 * /public/agent/. Its content comes from server-data.json beside this file; pictures are plain
 * generated PNGs, audio is a second of silent MP3.
 * Billing answers unpaid: no HTTP request marks anything paid. Only a test's own call to
 * {@link #markPurchased}, {@link #markSubscribed} or {@link #recordTransaction} does.
 * SMS messages are written to the log (System.out) and kept in {@link #sentSms()}.
 */
public class StandInServer {

    private static final Gson GSON = new Gson();
    private static final int[] COLOURS = {0x1565C0, 0x2E7D32, 0xC62828, 0x6A1B9A, 0xEF6C00, 0x00838F,
            0xAD1457, 0x4E342E, 0x283593, 0x9E9D24, 0x00695C, 0x37474F, 0xF9A825, 0x5D4037};
    private static final byte[] SILENCE = silence();
    private static final long SILENCE_CRC = crc(SILENCE);

    private final JsonObject data;
    private final List<String> images = new ArrayList<>();
    private final Map<String, String> passwords = new ConcurrentHashMap<>();   // username -> password
    private final Map<String, String> tokens = new ConcurrentHashMap<>();      // token -> username
    private final Set<String> purchases = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private final Set<String> subscribers = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private final Map<String, JsonObject> transactions = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> otpRequests = new ConcurrentHashMap<>(); // otpTransactionId -> request
    private final Map<String, JsonObject> gatewayPages = new ConcurrentHashMap<>();
    private final List<String> sms = Collections.synchronizedList(new ArrayList<String>());
    private final List<Route> routes = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private ExecutorService executor;

    public StandInServer() throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream("server-data.json");
        if (in == null) {
            in = new FileInputStream(new File("stubs/server/stubs/server-data.json"));
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, JsonObject.class);
        }
        collectImages(data);
        routes();
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server at " + server.address());
    }

    public StandInServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    // ---------------------------------------------------------------- test-only marks

    /** A test's own call: the user has bought the product (productType: BEEPTUNES or POEM_GALLERY). */
    public void markPurchased(String username, String productType, long productId) {
        purchases.add(username + "|" + productType + "|" + productId);
    }

    /** A test's own call: the user holds an active subscription. */
    public void markSubscribed(String username) {
        subscribers.add(username);
    }

    /** A test's own call: records a paid transaction for the product and returns its id for transaction/success/{id}. */
    public String recordTransaction(String username, String productType, long productId) {
        JsonObject product = product(productType, productId);
        if (product == null) {
            throw new IllegalArgumentException("no " + productType + " " + productId);
        }
        String id = String.valueOf(100000 + random.nextInt(900000));
        JsonObject t = new JsonObject();
        t.addProperty("cost", price(product));
        t.addProperty("date", new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date()));
        t.addProperty("name", productName(productType, product));
        t.addProperty("productType", productType);
        t.addProperty("albumId", productId);
        t.addProperty("issueTracking", hex(6));
        t.addProperty("_username", username);
        transactions.put(id, t);
        return id;
    }

    /** The SMS messages sent so far, as written to the log. */
    public List<String> sentSms() {
        return new ArrayList<>(sms);
    }

    // ---------------------------------------------------------------- the endpoints

    private void routes() {
        // accounts
        route("POST", "/prileto/userManagement/userSignUpBySms", r -> {
            String u = field(r.body, "username");
            if (passwords.containsKey(u)) {
                return 0;
            }
            passwords.put(u, String.valueOf(100000 + random.nextInt(900000)));
            return 1;
        });
        route("POST", "/prileto/userManagement/userSendPasswordSms/(1|2)", r -> {
            String u = field(r.body, "username");
            if (!u.matches("09\\d{9}")) {
                return r.group(1).equals("1") ? 8 : 3;
            }
            if (!passwords.containsKey(u)) {
                return 4;
            }
            sms(u, "your password is " + passwords.get(u));
            return 1;
        });
        route("POST", "/prileto/imiNotification/sendForgotPasswordSms", r -> {
            String u = field(r.body, "username");
            if (!passwords.containsKey(u)) {
                return 0;
            }
            sms(u, "(MCI notification) your password is " + passwords.get(u));
            return 1;
        });
        route("POST", "/prileto/userManagement/getUserType", r -> {
            String u = field(r.body, "username");
            return !passwords.containsKey(u) ? 0 : isMci(u) ? 1 : 2;
        });
        route("POST", "/prileto/auth", r -> {
            String u = field(r.body, "username");
            String p = field(r.body, "password");
            if (!passwords.containsKey(u) || !passwords.get(u).equals(p)) {
                throw new Answer(401);
            }
            String token = hex(16);
            tokens.put(token, u);
            JsonObject signin = new JsonObject();
            signin.addProperty("authorityName", "ROLE_USER");
            signin.addProperty("userType", isMci(u) ? "MCI_CLIENT" : "OTHER_CLIENT");
            signin.addProperty("token", token);
            return signin;
        });
        route("PUT", "/prileto/userManagment", r -> {
            String u = field(r.body, "username");
            String p = field(r.body, "password");
            if (!passwords.containsKey(u) || p.isEmpty()) {
                return false;
            }
            passwords.put(u, p);
            return true;
        });

        // content
        route("GET", "/prileto/lastVersion", r -> {
            user(r);
            return data.get("lastVersion");
        });
        route("GET", "/prileto/slider", r -> cleanList("sliders"));
        route("GET", "/prileto/poemGallery/size/(\\d+)", r -> {
            user(r);
            JsonArray list = new JsonArray();
            for (JsonElement g : cut(list("galleries"), r.number(1))) {
                list.add(gallery(g.getAsJsonObject()));
            }
            return list;
        });
        route("GET", "/prileto/poemGallery/(\\d+)", r -> {
            user(r);
            return gallery(found(find("galleries", r.number(1))));
        });
        route("POST", "/prileto/poemGallery/author/?", r -> {
            user(r);
            JsonArray list = new JsonArray();
            for (JsonElement g : list("galleries")) {
                if (g.getAsJsonObject().get("_author").getAsLong() == r.body.getAsJsonObject().get("id").getAsLong()) {
                    list.add(gallery(g.getAsJsonObject()));
                }
            }
            return list;
        });
        route("GET", "/prileto/poem/free/parent/(\\d+)", r -> {
            JsonObject g = found(find("galleries", r.number(1)));
            JsonArray list = new JsonArray();
            for (JsonElement p : g.getAsJsonArray("poems")) {
                list.add(poem(g, p.getAsJsonObject()));
            }
            return list;
        });
        route("GET", "/prileto/poem/(\\d+)", r -> {
            user(r);
            for (JsonElement g : list("galleries")) {
                for (JsonElement p : g.getAsJsonObject().getAsJsonArray("poems")) {
                    if (p.getAsJsonObject().get("id").getAsLong() == r.number(1)) {
                        return poem(g.getAsJsonObject(), p.getAsJsonObject());
                    }
                }
            }
            throw new Answer(404);
        });
        route("GET", "/prileto/divination", r -> {
            JsonObject g = found(find("galleries", data.get("omenGallery").getAsLong()));
            JsonArray poems = g.getAsJsonArray("poems");
            return poem(g, poems.get(random.nextInt(poems.size())).getAsJsonObject());
        });
        route("GET", "/prileto/author", r -> {
            user(r);
            return cleanList("authors");
        });
        route("GET", "/prileto/beepTunes/getParent", r -> {
            user(r);
            return cleanList("genres");
        });
        route("GET", "/prileto/beepTunes/(\\d+)", r -> {
            user(r);
            JsonArray list = new JsonArray();
            for (JsonElement a : cut(list("albums"), r.number(1))) {
                list.add(album(a.getAsJsonObject(), r.base));
            }
            return list;
        });
        route("POST", "/prileto/beepTunes/getAlbumByGenres", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement a : list("albums")) {
                if (a.getAsJsonObject().get("_genre").getAsLong() == r.body.getAsJsonObject().get("id").getAsLong()) {
                    list.add(album(a.getAsJsonObject(), r.base));
                }
            }
            return list;
        });
        route("GET", "/prileto/search/(.+)/(\\d+)", r -> {
            String term = r.group(1).trim().toLowerCase();
            long status = r.number(2);
            JsonArray hits = new JsonArray();
            for (JsonElement e : list(status == 2 ? "albums" : "galleries")) {
                JsonObject item = e.getAsJsonObject();
                if (status == 0 && text(item, "title").contains(term)) {
                    hits.add(gallery(item));
                } else if (status == 1) {
                    for (JsonElement p : item.getAsJsonArray("poems")) {
                        if (text(p.getAsJsonObject(), "title", "hemistichs").contains(term)) {
                            hits.add(poem(item, p.getAsJsonObject()));
                        }
                    }
                } else if (status == 2 && text(item, "name", "englishName").contains(term)) {
                    hits.add(album(item, r.base));
                }
            }
            return hits;
        });
        route("GET", "/prileto/packet", r -> {
            user(r);
            return cleanList("packets");
        });

        // billing: answers unpaid unless a test has marked otherwise
        route("POST", "/prileto/pay", r -> {
            String u = user(r);
            String type = r.query.get("transactionType");
            JsonObject product = found(product(type, Long.parseLong(r.query.get("productId"))));
            if (type.equals("PACKET") ? subscribers.contains(u) : purchases.contains(u + "|" + type + "|" + r.query.get("productId"))) {
                return Collections.singletonMap("err", "Purchased");
            }
            String page = String.valueOf(gatewayPages.size() + 1);
            JsonObject payment = new JsonObject();
            payment.addProperty("name", productName(type, product));
            payment.addProperty("price", price(product));
            gatewayPages.put(page, payment);
            return Collections.singletonMap("url", r.base + "/prileto/gateway/" + page);
        });
        route("GET", "/prileto/gateway/(\\d+)", r -> {
            JsonObject payment = found(gatewayPages.get(r.group(1)));
            String html = "<html dir=\"rtl\"><head><meta charset=\"utf-8\"><title>درگاه پرداخت</title></head><body>"
                    + "<h3>درگاه پرداخت (جایگزین آزمایشی)</h3><p>" + payment.get("name").getAsString() + " : "
                    + payment.get("price").getAsLong() + " ریال</p><p>پرداخت در این درگاه انجام نمی‌شود.</p>"
                    + "<a href=\"prileto://payment?id=err1\">بازگشت به برنامه</a></body></html>";
            return new Answer(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
        route("POST", "/prileto/pay/isPurchased", r ->
                purchases.contains(user(r) + "|" + r.query.get("transactionType") + "|" + r.query.get("productId")));
        route("POST", "/prileto/pay/(isActive|isOtpActive|otp)", r -> subscribers.contains(user(r)));
        route("POST", "/prileto/pay/myAlbums", r -> {
            String u = user(r);
            JsonArray albums = new JsonArray();
            JsonArray galleries = new JsonArray();
            for (JsonElement e : list("albums")) {
                JsonObject a = e.getAsJsonObject();
                if (purchases.contains(u + "|BEEPTUNES|" + a.get("id").getAsLong())) {
                    JsonObject entity = new JsonObject();
                    entity.add("id", a.get("id"));
                    entity.add("name", a.get("name"));
                    entity.addProperty("primaryImage", r.base + "/media/" + a.get("image").getAsString());
                    albums.add(entity);
                }
            }
            for (JsonElement e : list("galleries")) {
                JsonObject g = e.getAsJsonObject();
                if (purchases.contains(u + "|POEM_GALLERY|" + g.get("id").getAsLong())) {
                    JsonObject entity = new JsonObject();
                    entity.add("id", g.get("id"));
                    entity.add("title", g.get("title"));
                    entity.add("imageURL", g.get("imageURL"));
                    galleries.add(entity);
                }
            }
            JsonObject myAlbums = new JsonObject();
            myAlbums.add("beepTunesAlbumList", albums);
            myAlbums.add("poemGalleryList", galleries);
            return myAlbums;
        });
        route("GET", "/prileto/transaction/success/(.+)", r -> clean(found(transactions.get(r.group(1)))));

        // MCI OTP gateway: a PIN request is answered, every charge is refused as unpaid
        route("POST", "/OTP/Push", r -> {
            JsonObject request = r.body.getAsJsonObject();
            JsonObject answer = new JsonObject();
            if (!isMci(field(request, "cellPhoneNumber"))) {
                answer.addProperty("status", "5");
                return answer;
            }
            String id = hex(8);
            request.addProperty("_pin", String.valueOf(1000 + random.nextInt(9000)));
            otpRequests.put(id, request);
            sms(field(request, "cellPhoneNumber"), "your PIN for a charge of " + request.get("price").getAsLong()
                    + " rials is " + request.get("_pin").getAsString());
            answer.addProperty("status", "2");
            answer.add("cpUniqueToken", request.get("cpUniqueToken"));
            answer.addProperty("otpTransactionId", id);
            return answer;
        });
        route("POST", "/OTP/Charge", r -> {
            JsonObject charge = r.body.getAsJsonObject();
            JsonObject request = otpRequests.get(field(charge, "otpTransactionId"));
            JsonObject answer = new JsonObject();
            if (request == null || !field(request, "cpUniqueToken").equals(field(charge, "cpUniqueToken"))) {
                answer.addProperty("status", "28");
            } else if (!field(request, "_pin").equals(field(charge, "transactionPIN"))) {
                answer.addProperty("status", "0");
            } else {
                answer.addProperty("status", "11");
            }
            return answer;
        });

        // BeepTunes agent API
        route("GET", "/public/agent/album/info", r -> album(agentAlbum(r), r.base));
        route("GET", "/public/agent/album/tracks", r -> {
            JsonObject a = agentAlbum(r);
            JsonArray list = new JsonArray();
            for (JsonElement t : a.getAsJsonArray("tracks")) {
                list.add(track(a, t.getAsJsonObject(), r.base));
            }
            return list;
        });
        route("GET", "/public/agent/track/(info|download)", r -> {
            agent(r);
            for (JsonElement a : list("albums")) {
                for (JsonElement t : a.getAsJsonObject().getAsJsonArray("tracks")) {
                    if (t.getAsJsonObject().get("id").getAsLong() == Long.parseLong(r.query.get("id"))) {
                        return r.group(1).equals("info") ? track(a.getAsJsonObject(), t.getAsJsonObject(), r.base) : download(t.getAsJsonObject(), r.base);
                    }
                }
            }
            throw new Answer(404);
        });

        // files
        route("GET", "/(?:prileto|media|app)/(.+\\.png)", r -> {
            int index = images.indexOf(r.group(1));
            if (index < 0) {
                throw new Answer(404);
            }
            BufferedImage picture = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 96 * 96; i++) {
                picture.setRGB(i % 96, i / 96, COLOURS[index % COLOURS.length]);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(picture, "png", png);
            return new Answer(200, "image/png", png.toByteArray());
        });
        route("GET", "/prileto/files/resources/gallery/(\\d+)/music/(\\d+)\\.mp3", r -> {
            for (JsonElement p : found(find("galleries", r.number(1))).getAsJsonArray("poems")) {
                if (p.getAsJsonObject().get("id").getAsLong() == r.number(2) && p.getAsJsonObject().get("hasMusic").getAsBoolean()) {
                    return new Answer(200, "audio/mpeg", SILENCE);
                }
            }
            throw new Answer(404);
        });
        route("GET", "/media/beeptunes/track/(\\d+)/(?:L64|L128|H320)\\.mp3", r -> {
            for (JsonElement a : list("albums")) {
                if (find(a.getAsJsonObject().getAsJsonArray("tracks"), r.number(1)) != null) {
                    return new Answer(200, "audio/mpeg", SILENCE);
                }
            }
            throw new Answer(404);
        });
    }

    // ---------------------------------------------------------------- JSON the app parses

    /** PoemGallery{id,title,imageURL,description,price}. */
    private JsonObject gallery(JsonObject g) {
        JsonObject out = clean(g);
        out.remove("poems");
        return out;
    }

    /** Poem with its hemistichList, wordMeaningList, author and poemGallery. */
    private JsonObject poem(JsonObject g, JsonObject p) {
        JsonObject out = clean(p);
        out.remove("hemistichs");
        out.remove("words");
        JsonArray hemistichs = new JsonArray();
        int index = 0;
        for (JsonElement line : p.getAsJsonArray("hemistichs")) {
            JsonObject h = new JsonObject();
            h.addProperty("id", p.get("id").getAsLong() * 100 + ++index);
            h.addProperty("indexNumber", index);
            h.add("context", line);
            hemistichs.add(h);
        }
        JsonArray words = new JsonArray();
        for (Map.Entry<String, JsonElement> w : p.getAsJsonObject("words").entrySet()) {
            JsonObject word = new JsonObject();
            word.addProperty("word", w.getKey());
            word.add("meaning", w.getValue());
            words.add(word);
        }
        out.add("hemistichList", hemistichs);
        out.add("wordMeaningList", words);
        out.add("author", find("authors", g.get("_author").getAsLong()));
        out.add("poemGallery", gallery(g));
        return out;
    }

    /** BeepTunesAlbum with an absolute image address on this server. */
    private JsonObject album(JsonObject a, String base) {
        JsonObject out = clean(a);
        out.remove("tracks");
        out.addProperty("image", base + "/media/" + a.get("image").getAsString());
        return out;
    }

    /** BeepTunesTrack{id,name,image,trackNumber,durationMinutes,durationSeconds}. */
    private JsonObject track(JsonObject a, JsonObject t, String base) {
        JsonObject out = clean(t);
        out.addProperty("image", base + "/media/" + a.get("image").getAsString());
        return out;
    }

    /** BeepTunesTrackDownload: one audio address per quality. */
    private JsonObject download(JsonObject t, String base) {
        JsonObject out = new JsonObject();
        for (String quality : new String[]{"L64", "L128", "H320"}) {
            JsonObject q = new JsonObject();
            q.addProperty("url", base + "/media/beeptunes/track/" + t.get("id").getAsLong() + "/" + quality + ".mp3");
            q.addProperty("size", SILENCE.length);
            q.addProperty("crc", Long.toHexString(SILENCE_CRC));
            out.add(quality, q);
        }
        return out;
    }

    // ---------------------------------------------------------------- helpers

    private String user(Request r) {
        String token = r.header("Authorization");
        String user = token == null ? null : tokens.get(token);
        if (user == null) {
            throw new Answer(401);
        }
        return user;
    }

    private JsonObject agentAlbum(Request r) {
        agent(r);
        return found(find("albums", Long.parseLong(r.query.get("id"))));
    }

    private void agent(Request r) {
        if (!data.get("agentSecret").getAsString().equals(r.header("X-BT-AGENT-SECRET"))) {
            throw new Answer(401);
        }
    }

    private JsonObject product(String type, long id) {
        String list = "BEEPTUNES".equals(type) ? "albums" : "POEM_GALLERY".equals(type) ? "galleries"
                : "PACKET".equals(type) ? "packets" : null;
        return list == null ? null : find(list, id);
    }

    private static String productName(String type, JsonObject product) {
        return type.equals("BEEPTUNES") ? product.get("name").getAsString()
                : type.equals("POEM_GALLERY") ? product.get("title").getAsString()
                : "اشتراک " + product.get("duration").getAsInt() + " ماهه";
    }

    private static long price(JsonObject product) {
        return (product.has("finalPrice") ? product.get("finalPrice") : product.get("price")).getAsLong();
    }

    private static boolean isMci(String phone) {
        return phone.matches("09(1\\d|9[0-4])\\d{7}");
    }

    private void sms(String to, String text) {
        String line = "SMS to " + to + ": " + text;
        sms.add(line);
        System.out.println(line);
    }

    private String hex(int bytes) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            s.append(String.format("%02x", random.nextInt(256)));
        }
        return s.toString();
    }

    private JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    private JsonArray cleanList(String name) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(name)) {
            out.add(clean(e.getAsJsonObject()));
        }
        return out;
    }

    private JsonObject find(String list, long id) {
        return find(list(list), id);
    }

    private static JsonObject find(JsonArray list, long id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject found(JsonObject o) {
        if (o == null) {
            throw new Answer(404);
        }
        return o;
    }

    private static List<JsonElement> cut(JsonArray list, long size) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : list) {
            if (out.size() < size) {
                out.add(e);
            }
        }
        return out;
    }

    /** A copy without the server's own keys (those starting with _). */
    private static JsonObject clean(JsonObject o) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                out.add(e.getKey(), e.getValue());
            }
        }
        return out;
    }

    private static String field(JsonElement body, String name) {
        JsonElement value = body == null || !body.isJsonObject() ? null : body.getAsJsonObject().get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String text(JsonObject o, String... names) {
        StringBuilder s = new StringBuilder();
        for (String name : names) {
            if (o.has(name)) {
                s.append(o.get(name)).append(' ');
            }
        }
        return s.toString().toLowerCase();
    }

    private void collectImages(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                collectImages(entry.getValue());
            }
        } else if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                collectImages(item);
            }
        } else if (e.isJsonPrimitive() && e.getAsString().endsWith(".png") && !images.contains(e.getAsString())) {
            images.add(e.getAsString());
        }
    }

    /** One second of silence: MPEG-1 layer III frames (128 kbit/s, 44.1 kHz) with empty side info. */
    private static byte[] silence() {
        byte[] mp3 = new byte[39 * 417];
        for (int frame = 0; frame < 39; frame++) {
            mp3[frame * 417] = (byte) 0xFF;
            mp3[frame * 417 + 1] = (byte) 0xFB;
            mp3[frame * 417 + 2] = (byte) 0x90;
            mp3[frame * 417 + 3] = (byte) 0x64;
        }
        return mp3;
    }

    private static long crc(byte[] bytes) {
        CRC32 crc = new CRC32();
        crc.update(bytes);
        return crc.getValue();
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private interface Handler {
        Object answer(Request r) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    /** A reply other than a 200 JSON body; thrown to stop a handler early. */
    private static final class Answer extends RuntimeException {
        final int code;
        final String type;
        final byte[] body;

        Answer(int code) {
            this(code, "text/plain", new byte[0]);
        }

        Answer(int code, String type, byte[] body) {
            super(null, null, false, false);
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private static final class Request {
        HttpExchange exchange;
        Matcher match;
        Map<String, String> query = new LinkedHashMap<>();
        JsonElement body;
        String base;

        String group(int i) {
            return match.group(i);
        }

        long number(int i) {
            return Long.parseLong(match.group(i));
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    private void route(String method, String path, Handler handler) {
        routes.add(new Route(method, Pattern.compile(path), handler));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            answer = dispatch(exchange);
        } catch (Answer a) {
            answer = a;
        } catch (Exception e) {
            e.printStackTrace();
            answer = new Answer(500);
        }
        exchange.getResponseHeaders().set("Content-Type", answer.type);
        exchange.sendResponseHeaders(answer.code, answer.body.length == 0 ? -1 : answer.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer.body);
        }
    }

    private Answer dispatch(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        for (Route route : routes) {
            Matcher match = route.path.matcher(path);
            if (!match.matches() || !route.method.equals(exchange.getRequestMethod())) {
                continue;
            }
            Request r = new Request();
            r.exchange = exchange;
            r.match = match;
            r.base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                r.query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            r.body = body.size() == 0 ? null : GSON.fromJson(body.toString("UTF-8"), JsonElement.class);
            Object result = route.handler.answer(r);
            if (result instanceof Answer) {
                return (Answer) result;
            }
            byte[] json = GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
            return new Answer(200, "application/json; charset=utf-8", json);
        }
        throw new Answer(404);
    }
}
