/*
 * Backend replacement (stand-in in stubs/ for the app's servers, which can't be had). One process answers
 * every call the app makes, from its own data: it starts from /backend/seed.json (stubs/server/resources) and
 * keeps what the app changes while it runs. Only the JDK's HTTP server and Gson.
 *
 * Start: Backend.start(port) (tests) or main [port] (README; default 18960). HTTP listens on 127.0.0.1:port,
 * HTTPS on port+1 with a self-signed key (SAN ip:127.0.0.1) that keytool makes at start. start() sets the
 * system properties flyme.server=127.0.0.1:port and javax.net.ssl.trustStore/-Password/-Type, so that this
 * JVM trusts the key; another JVM gets the same three -D options (main prints them). Under Robolectric the JVM's
 * trust store counts only with -Drobolectric.conscryptMode=OFF (Conscrypt's trust manager ignores it).
 *
 * Routes (POST, JSON body, unless said otherwise):
 *   /index.php/Interfaces/Index        {"action":..,"data":{..}} -> {"code":"000",..}. An unknown or expired
 *       token answers 005. Actions: sendSMS (the code is in the answer, since no SMS is sent), userData,
 *       getpayInfo, payOrder, Search.amout, Search.searchphone, Search.deduction_Record,
 *       Search.recharge_Records, Search.transfersetting, Search.subAmout, Search.subintegral.
 *   /vfly.ap/index.php/<method>        flat JSON with an md5 sign -> {"error_code":"000",..}; bad sign 001,
 *       unknown callno 003. getPrjPrdAList, getUserBonus, getInvitedInfo, createQrUrl, getUserBindCdInfo,
 *       getUserAplCdInfo, bindCard.
 *   GET /vfly.eb/index.php, /vfly.eb/veCrdApl.php (signed query) -> HTML pages using window.appObj.
 *   /user/<m>                          -> {"result":{"result_code":"000","result_memo":".."},..}: getprodinfo,
 *       getnum, getallnuminfo, getpayinfo, getphonedata, create, switchnum, delete, synallnum, batch_create.
 *   /voip/credential                   the credential request of CVSDK's net.CredentialRequest:
 *       body {"username":"<sipaccount>","password":"<sippwd>","taskId":100|101};
 *       answer (HTTP 200) {"code":200,"msg":"OK","taskId":..} when they are a user's SIP account and
 *       password, else {"code":403,"msg":"Forbidden","taskId":..}.
 *   The login answer (userData) carries data {token, newuser, sipaccount, sippwd, sipdomain}.
 *
 * Seed: users 13800000001 (Alice, SIP 8001/a8001pw, owns card 89852111610800000017), 13800000002 (Bob, 8002/b8002pw,
 * no card, no points), 51234567 (Carol, +852, 8003/c8003pw, many points). Card 89852111610800000017 (simno
 * 8985200000000000001) holds 85261234567 (active) and 85366123456, as the simulated card in stubs/java does;
 * card 89852111610800000025 (simno 8985200000000000002) is unbound. A new phone that logs in becomes a new user.
 *
 * Money: balances are kept in fen, 网乐 points (bonus) in points; 1 yuan = 100 points. Calls cost callRate
 * fen per started minute. Numbers: "casimid" is the card a number is on, "reserved" the card that user/getnum
 * reserved it for. A number's phonedata (user/synallnum, user/getphonedata) is Base64 of 146 bytes:
 * [0] 0, [1] encrypt type 0, [2..129] the plain 128-byte card slot record (0 card type 01, 1 state 00,
 * 4 name length 0B, 5 encoding 00, 6..16 the callno in ASCII padded with 'F', 20..29 ICCID and 30..37 callno
 * as hex digits padded with F, the rest FF), [130..145] the MD5 of the record.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {
    private static final String PASS = "changeit";
    private static File keyStore;
    private final SecureRandom random = new SecureRandom();
    private final JsonObject db;
    private final JsonObject users;
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final Map<String, String[]> tokens = new HashMap<>();
    private int serial;
    private HttpServer http;
    private HttpsServer https;

    private Backend() throws Exception {
        try (InputStream in = Backend.class.getResourceAsStream("/backend/seed.json")) {
            db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        users = db.getAsJsonObject("users");
    }

    public static Backend start(int port) throws Exception {
        Backend b = new Backend();
        InetAddress lo = InetAddress.getLoopbackAddress();
        b.http = HttpServer.create(new InetSocketAddress(lo, port), 0);
        b.https = HttpsServer.create(new InetSocketAddress(lo, port + 1), 0);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore())) {
            ks.load(in, PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        b.https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        b.http.createContext("/", b::handle);
        b.https.createContext("/", b::handle);
        b.http.start();
        b.https.start();
        System.setProperty("flyme.server", "127.0.0.1:" + port);
        System.setProperty("javax.net.ssl.trustStore", keyStore().getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASS);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return b;
    }

    /** Starts on the port of the flyme.server setting (the tests' one, from pom.xml). */
    public static Backend start() throws Exception {
        String server = System.getProperty("flyme.server", "127.0.0.1:18970");
        return start(Integer.parseInt(server.substring(server.indexOf(':') + 1)));
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18960;
        start(port);
        System.out.println("Backend on http://127.0.0.1:" + port + " and https://127.0.0.1:" + (port + 1)
                + "\nApp JVM options: -Dflyme.server=127.0.0.1:" + port + " -Djavax.net.ssl.trustStore="
                + keyStore() + " -Djavax.net.ssl.trustStorePassword=" + PASS + " -Djavax.net.ssl.trustStoreType=PKCS12");
    }

    /** The self-signed key pair, made once per JVM by the JDK's keytool; it is also the trust store. */
    private static synchronized File keyStore() throws Exception {
        if (keyStore == null) {
            File f = new File(Files.createTempDirectory("backend").toFile(), "backend.p12");
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12",
                    "-keystore", f.getPath(), "-storepass", PASS, "-keypass", PASS).inheritIO().start();
            if (p.waitFor() != 0) {
                throw new IllegalStateException("keytool failed");
            }
            f.deleteOnExit();
            f.getParentFile().deleteOnExit();
            keyStore = f;
        }
        return keyStore;
    }

    private void handle(HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        String host = ex.getRequestHeaders().getFirst("Host");
        host = host == null ? "127.0.0.1" : host;
        Object out;
        int status = 200;
        try {
            synchronized (this) {
                if (path.startsWith("/vfly.eb/")) {
                    out = web(path.substring(9), query(ex.getRequestURI().getRawQuery()));
                } else {
                    JsonObject in = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
                    if (path.equals("/index.php/Interfaces/Index")) {
                        JsonObject d = in.has("data") && in.get("data").isJsonObject() ? in.getAsJsonObject("data") : new JsonObject();
                        out = ix(s(in, "action"), d, host);
                    } else if (path.startsWith("/vfly.ap/index.php/")) {
                        out = vap(path.substring(19), in, host);
                    } else if (path.startsWith("/user/")) {
                        out = user(path.substring(6), urlDecoded(in));
                    } else if (path.equals("/voip/credential")) {
                        out = voip(in);
                    } else {
                        out = null;
                    }
                }
            }
        } catch (RuntimeException e) {
            out = "bad request: " + e;
            status = 400;
        }
        if (out == null) {
            out = "not found";
            status = 404;
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (out instanceof JsonElement ? "application/json" : "text/html") + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    // ---- IX: /index.php/Interfaces/Index ----

    private JsonObject ix(String action, JsonObject d, String host) {
        if (action.equals("sendSMS")) {
            String phone = s(d, "phone");
            if (!phone.matches("\\d{5,15}")) {
                return code("402");
            }
            String yzm = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phone, new String[]{yzm, String.valueOf(now() + 1000L * db.get("smsTtl").getAsLong()), s(d, "origin")});
            JsonObject r = code("000");
            r.add("data", obj("yzm", yzm));
            return r;
        }
        if (action.equals("userData")) {
            return login(s(d, "phone"), s(d, "code"), host);
        }
        if (action.equals("Search.subAmout")) {
            return hangup(d);
        }
        String phone = d.has("loginphone") || !d.has("phone") || !d.get("phone").isJsonPrimitive() ? s(d, "loginphone") : s(d, "phone");
        String[] t = tokens.get(s(d, "token"));
        if (t == null || Long.parseLong(t[1]) < now() || !(phone.isEmpty() || phone.equals(t[0]))) {
            return code("005");
        }
        phone = t[0];
        JsonObject u = users.getAsJsonObject(phone);
        switch (action) {
            case "getpayInfo":
                return newOrder(phone, d);
            case "payOrder":
                return payOrder(u, phone, s(d, "yworder"), d.has("ipay") ? d.get("ipay").getAsInt() : 0);
            case "Search.subintegral":
                return wollarPay(u, phone, d);
            case "Search.amout": {
                long balance = u.get("balance").getAsLong();
                JsonObject r = code(balance < 0 ? "407" : "000");
                r.addProperty("amout", yuan(balance));
                return r;
            }
            case "Search.searchphone":
                return searchPhone(d.has("phone") ? d.getAsJsonArray("phone") : new JsonArray());
            case "Search.deduction_Record":
                return page(mine("calls", phone, null), d);
            case "Search.recharge_Records":
                return page(mine("orders", phone, "recharge"), d);
            case "Search.transfersetting":
                u.addProperty("transfermode", d.has("transfermode") ? d.get("transfermode").getAsInt() : 0);
                u.addProperty("whitelist", d.has("whitelist") ? d.get("whitelist").getAsInt() : 0);
                return code("000");
            default:
                return code("002");
        }
    }

    private JsonObject login(String phone, String smsCode, String host) {
        String[] sent = smsCodes.get(phone);
        if (sent == null || !sent[0].equals(smsCode)) {
            return code("305");
        }
        smsCodes.remove(phone);
        if (Long.parseLong(sent[1]) < now()) {
            return code("304");
        }
        JsonObject u = users.getAsJsonObject(phone);
        boolean created = u == null;
        if (created) {
            int sip = 8000;
            for (Map.Entry<String, JsonElement> e : users.entrySet()) {
                sip = Math.max(sip, Integer.parseInt(s(e.getValue().getAsJsonObject(), "sipaccount")));
            }
            u = obj("cc", "1".equals(sent[2]) ? "86" : "", "name", phone, "sipaccount", String.valueOf(sip + 1),
                    "sippwd", hex(8), "inviter", "", "apltime", "", "regtime", time(now()));
            u.addProperty("balance", 0);
            u.addProperty("bonus", 0);
            users.add(phone, u);
        }
        String token = hex(16);
        tokens.put(token, new String[]{phone, String.valueOf(now() + 1000L * db.get("tokenTtl").getAsLong())});
        JsonObject r = code("000");
        r.add("data", obj("token", token, "newuser", created ? "1" : "0", "sipaccount", s(u, "sipaccount"),
                "sippwd", s(u, "sippwd"), "sipdomain", host.replaceAll(":\\d+$", "")));
        return r;
    }

    private JsonObject newOrder(String phone, JsonObject d) {
        String types = s(d, "types");
        String callno = s(d, "callno");
        JsonObject n = db.getAsJsonObject("numbers").getAsJsonObject(callno);
        if (cents(s(d, "amount")) <= 0 || !types.matches("[123]") || types.equals("1") && (n == null
                || !s(n, "casimid").isEmpty() || !(s(n, "reserved").isEmpty() || s(n, "reserved").equals(s(d, "casimid"))))) {
            return code("002");
        }
        String yworder = "YW" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%05d", ++serial);
        JsonObject o = obj("yworder", yworder, "phone", phone, "types", types, "amount", s(d, "amount"), "callno", callno,
                "casimid", s(d, "casimid"), "producttype", s(d, "producttype"), "status", "N", "time", time(now()));
        o.addProperty("ppid", types.equals("3") ? Integer.parseInt("0" + s(d, "casimid").replaceAll("\\D", "")) : 0);
        db.getAsJsonArray("orders").add(o);
        JsonObject r = code("000");
        r.add("data", obj("yworder", yworder));
        return r;
    }

    private JsonObject payOrder(JsonObject u, String phone, String yworder, int ipay) {
        JsonObject o = null;
        for (JsonElement e : db.getAsJsonArray("orders")) {
            if (s(e.getAsJsonObject(), "yworder").equals(yworder) && s(e.getAsJsonObject(), "phone").equals(phone)) {
                o = e.getAsJsonObject();
            }
        }
        JsonObject r = code(o == null || !s(o, "status").equals("N") ? "009" : ipay < 1 || ipay > 3 ? "002" : "000");
        r.addProperty("ipay", ipay);
        if (!s(r, "code").equals("000")) {
            return r;
        }
        String amount = s(o, "amount");
        if (ipay == 1) {
            // The Alipay order string built here is simpler than the one Alipay's real app-pay API
            // uses. Here, out_trade_no and total_amount are top-level parameters, and sign is a
            // lowercase MD5 hex of yworder followed by amount. Alipay's real string puts those two
            // fields inside a biz_content JSON. It also carries charset, sign_type, timestamp and
            // version, and is signed with the merchant's RSA key.
            r.addProperty("sdkstring", "app_id=" + s(db, "alipayAppId") + "&method=alipay.trade.app.pay&out_trade_no="
                    + yworder + "&total_amount=" + amount + "&sign=" + md5(yworder + amount));
        } else if (ipay == 2) {
            // The prepayid here is simply "wx" followed by yworder, so it does not refer to any
            // WeChat Pay order. WeChat Pay issues a prepayid only when the merchant server calls
            // its unified-order API.
            JsonObject w = obj("appid", s(db.getAsJsonObject("wechatAppIds"), s(o, "types")), "partnerid", s(db, "wechatPartnerId"),
                    "prepayid", "wx" + yworder, "package", "Sign=WXPay", "noncestr", hex(8));
            w.addProperty("timestamp", now() / 1000);
            // Here, sign is the lowercase MD5 hex of this object's JSON text. WeChat Pay's real
            // APP signature is different: its parameters are sorted as key=value pairs, the
            // merchant API key is appended, and the result is hashed and uppercased.
            w.addProperty("sign", md5(w.toString()));
            r.add("sdkstring", w);
        } else {
            long points = cents(amount);
            if (u.get("bonus").getAsLong() < points) {
                r.addProperty("code", "402");
                r.addProperty("msg", "not enough points");
                return r;
            }
            u.addProperty("bonus", u.get("bonus").getAsLong() - points);
            paid(u, o, 3);
        }
        return r;
    }

    /** What a paid order does: a bought number goes to the card, a recharge (or an A02 product) to the balance. */
    private void paid(JsonObject u, JsonObject o, int ipay) {
        o.addProperty("status", "S");
        o.addProperty("ipay", ipay);
        o.addProperty("time", time(now()));
        if (s(o, "types").equals("1")) {
            JsonObject n = db.getAsJsonObject("numbers").getAsJsonObject(s(o, "callno"));
            JsonObject p = db.getAsJsonObject("products").getAsJsonObject(s(n, "prod"));
            n.addProperty("casimid", s(o, "casimid"));
            n.addProperty("reserved", "");
            n.addProperty("startdate", day(now()));
            n.addProperty("youxiaoqi", day(now() + 86400000L * p.get("days").getAsLong()));
            n.addProperty("huafee", s(p, "credit"));
        } else if (s(o, "types").equals("2") || s(o, "producttype").equals("A02")) {
            o.addProperty("recharge", true);
            u.addProperty("balance", u.get("balance").getAsLong() + cents(s(o, "amount")));
        }
    }

    private JsonObject wollarPay(JsonObject u, String phone, JsonObject d) {
        int ppid = d.has("ppid") ? d.get("ppid").getAsInt() : 0;
        JsonObject product = null;
        for (JsonElement e : db.getAsJsonArray("prjProducts")) {
            if (s(e.getAsJsonObject(), "ppid").equals(String.valueOf(ppid))) {
                product = e.getAsJsonObject();
            }
        }
        long points = product != null ? Long.parseLong(s(product, "bonusval")) : Math.round(Double.parseDouble(s(d, "amount")));
        JsonObject r = code("000");
        if (points <= 0 || u.get("bonus").getAsLong() < points) {
            r.addProperty("orderstatus", "F");
            r.addProperty("msg", "not enough points");
            return r;
        }
        u.addProperty("bonus", u.get("bonus").getAsLong() - points);
        String yworder = "YW" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%05d", ++serial);
        JsonObject o = obj("yworder", yworder, "phone", phone, "types", "3", "amount", yuan(points),
                "producttype", product == null ? "" : s(product, "prdkind"), "status", "N");
        o.addProperty("ppid", ppid);
        db.getAsJsonArray("orders").add(o);
        paid(u, o, 3);
        r.addProperty("orderstatus", "S");
        r.addProperty("yworder", yworder);
        r.addProperty("orderid", String.valueOf(serial));
        r.addProperty("msg", "OK");
        return r;
    }

    private JsonObject searchPhone(JsonArray asked) {
        JsonArray found = new JsonArray();
        for (JsonElement e : asked) {
            String mobile = s(e.getAsJsonObject(), "mobile");
            String digits = mobile.replaceAll("\\D", "");
            for (Map.Entry<String, JsonElement> u : users.entrySet()) {
                if (!digits.isEmpty() && (digits.equals(u.getKey()) || digits.equals(s(u.getValue().getAsJsonObject(), "cc") + u.getKey()))) {
                    found.add(obj("phone", mobile, "sipaccount", s(u.getValue().getAsJsonObject(), "sipaccount")));
                }
            }
        }
        JsonObject r = code(found.size() == 0 ? "502" : "000");
        r.add("phone", found);
        return r;
    }

    /** Search.subAmout: the hang-up report of a VoIP call, charged to the practitioner's balance. */
    private JsonObject hangup(JsonObject d) {
        JsonObject u = users.getAsJsonObject(s(d, "practitioners"));
        String caller = d.has("caller") && !d.get("caller").isJsonNull() ? d.get("caller").getAsString() : "null";
        if (u == null || !md5("Search.subAmout" + caller).equalsIgnoreCase(s(d, "encrypt"))) {
            return code("002");
        }
        int seconds = d.has("talkduration") ? Math.max(0, d.get("talkduration").getAsInt()) : 0;
        long fee = (seconds + 59) / 60 * db.get("callRate").getAsLong();
        u.addProperty("balance", u.get("balance").getAsLong() - fee);
        JsonObject call = obj("phone", s(d, "practitioners"), "caller", s(d, "caller"), "called", s(d, "called"),
                "startime", s(d, "startime"), "endtime", s(d, "endtime"), "amount", yuan(fee));
        call.addProperty("talkduration", seconds);
        db.getAsJsonArray("calls").add(call);
        JsonObject r = code("000");
        r.addProperty("amout", yuan(u.get("balance").getAsLong()));
        return r;
    }

    /** The user's rows of a list, newest first; with flag, only rows where it is true. */
    private List<JsonObject> mine(String list, String phone, String flag) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            if (s(o, "phone").equals(phone) && (flag == null || o.has(flag) && o.get(flag).getAsBoolean())) {
                rows.add(0, o);
            }
        }
        return rows;
    }

    private JsonObject page(List<JsonObject> rows, JsonObject d) {
        int page = d.has("page") ? Math.max(1, d.get("page").getAsInt()) : 1;
        if (rows.isEmpty()) {
            return code("009");
        }
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * 20; i < Math.min(rows.size(), page * 20); i++) {
            data.add(rows.get(i));
        }
        JsonObject r = code("000");
        r.add("data", data);
        return r;
    }

    // ---- VAP: /vfly.ap/index.php/<method> ----

    private JsonObject vap(String method, JsonObject in, String host) {
        boolean card = method.equals("getUserBindCdInfo") || method.equals("getUserAplCdInfo") || method.equals("bindCard");
        String callno = s(in, "callno");
        String signed = method.equals("getPrjPrdAList")
                ? "prid=" + s(in, "prid") + "&start=" + s(in, "start") + "&limit=" + s(in, "limit")
                : "prid=" + s(in, "prid") + "&callno=" + callno + (method.equals("bindCard") ? "&simno=" + s(in, "simno") : "");
        if (!s(in, "prid").equals(s(db, "prid")) || !md5(signed + "&md5=" + s(db, card ? "cardSignKey" : "signKey")).equalsIgnoreCase(s(in, "sign"))) {
            return err("001", "sign error");
        }
        JsonObject u = users.getAsJsonObject(callno);
        if (u == null && !method.equals("getPrjPrdAList")) {
            return err("003", "no such user");
        }
        JsonObject r = err("000", "");
        switch (method) {
            case "getPrjPrdAList": {
                JsonArray data = new JsonArray();
                for (JsonElement e : db.getAsJsonArray("prjProducts")) {
                    JsonObject p = e.getAsJsonObject();
                    if (s(p, "prdkind").equals(s(in, "prdkind")) && (s(in, "sellstatus").isEmpty() || s(p, "sellstatus").equals(s(in, "sellstatus")))) {
                        JsonObject item = p.deepCopy();
                        item.addProperty("prid", s(db, "prid"));
                        data.add(item);
                    }
                }
                int start = in.has("start") ? in.get("start").getAsInt() : 0;
                int limit = in.has("limit") ? in.get("limit").getAsInt() : 100;
                JsonArray slice = new JsonArray();
                for (int i = start; i < Math.min(data.size(), start + limit); i++) {
                    slice.add(data.get(i));
                }
                r.addProperty("countnum", String.valueOf(data.size()));
                r.add("data", slice);
                return r;
            }
            case "getUserBonus":
                for (String[] kv : new String[][]{{"prid", s(db, "prid")}, {"uiid", s(u, "sipaccount")}, {"envkind", "1"},
                        {"callno", callno}, {"neckname", s(u, "name")}, {"bonusval", String.valueOf(u.get("bonus").getAsLong())},
                        {"status", "A"}, {"irid", s(u, "inviter")}, {"simno", boundCard(callno)}, {"usrmemo", ""}, {"regtime", s(u, "regtime")}}) {
                    r.addProperty(kv[0], kv[1]);
                }
                return r;
            case "getInvitedInfo": {
                int count = 0;
                for (Map.Entry<String, JsonElement> e : users.entrySet()) {
                    count += s(e.getValue().getAsJsonObject(), "inviter").equals(callno) ? 1 : 0;
                }
                JsonArray data = new JsonArray();
                if (count > 0) {
                    data.add(obj("valtype", "B", "sumrec", String.valueOf(count), "sumval", String.valueOf(count * db.get("inviteReward").getAsLong())));
                }
                r.add("data", data);
                return r;
            }
            case "createQrUrl":
                r.addProperty("short_url", "http://" + host + "/vfly.eb/index.php?inviter=" + callno);
                return r;
            case "getUserBindCdInfo":
                r.addProperty("simno", boundCard(callno));
                return r;
            case "getUserAplCdInfo":
                r.addProperty("apltime", s(u, "apltime"));
                return r;
            case "bindCard":
                for (Map.Entry<String, JsonElement> e : db.getAsJsonObject("cards").entrySet()) {
                    JsonObject c = e.getValue().getAsJsonObject();
                    if (s(c, "simno").equals(s(in, "simno")) && (s(c, "owner").isEmpty() || s(c, "owner").equals(callno))) {
                        c.addProperty("owner", callno);
                        return r;
                    }
                }
                return err("004", "unknown or bound card");
            default:
                return null;
        }
    }

    private String boundCard(String callno) {
        for (Map.Entry<String, JsonElement> e : db.getAsJsonObject("cards").entrySet()) {
            if (s(e.getValue().getAsJsonObject(), "owner").equals(callno)) {
                return s(e.getValue().getAsJsonObject(), "simno");
            }
        }
        return "";
    }

    // ---- WEB: /vfly.eb/ pages ----

    private String web(String page, Map<String, String> q) {
        boolean apply = page.equals("veCrdApl.php");
        String callno = q.containsKey("callno") ? q.get("callno") : "";
        String sign = md5("prid=" + q.get("prid") + "&callno=" + callno + "&md5=" + s(db, apply ? "cardSignKey" : "signKey"));
        JsonObject u = users.getAsJsonObject(callno);
        if (!page.equals("index.php") && !apply || u == null || !sign.equalsIgnoreCase(q.get("sign"))) {
            return page.equals("index.php") || apply ? "<html><body><p>sign error</p></body></html>" : null;
        }
        StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"><script>"
                + "function payCallBack(d){document.getElementById('msg').textContent=JSON.stringify(d);}"
                + "function appDialogOnClick(d){payCallBack(d);}</script></head><body><p id=\"msg\"></p>");
        if (apply) {
            if ("1".equals(q.get("apply")) && s(u, "apltime").isEmpty()) {
                u.addProperty("apltime", time(now()));
            }
            h.append(s(u, "apltime").isEmpty()
                    ? "<p>申请新卡</p><a href=\"veCrdApl.php?prid=" + q.get("prid") + "&callno=" + callno + "&sign=" + sign + "&apply=1\">提交申请</a>"
                    : "<p>已申请: " + s(u, "apltime") + "</p><button onclick=\"appObj.closeEmailWindow()\">OK</button>");
        } else {
            for (JsonElement e : db.getAsJsonArray("prjProducts")) {
                JsonObject p = e.getAsJsonObject();
                if (s(p, "sellstatus").equals("S")) {
                    JsonObject pay = obj("paymentKind", "1", "productType", s(p, "prdkind"), "productName", s(p, "prdname"),
                            "productDes", s(p, "prddesc"), "productPrice", yuan(Long.parseLong(s(p, "bonusval"))),
                            "wollarAllNum", String.valueOf(u.get("bonus").getAsLong()), "wollarPrice", s(p, "bonusval"),
                            "accounts", callno, "payType", "1");
                    pay.addProperty("ppid", Integer.parseInt(s(p, "ppid")));
                    h.append("<p>").append(s(p, "prdname")).append(" ￥").append(yuan(Long.parseLong(s(p, "bonusval"))))
                            .append(" <button onclick='appObj.pay(JSON.stringify(").append(pay.toString().replace("'", "&#39;"))
                            .append("))'>购买</button></p>");
                }
            }
        }
        return h.append("</body></html>").toString();
    }

    // ---- /user/*: product, number and card calls ----

    private JsonObject user(String m, JsonObject in) {
        JsonObject numbers = db.getAsJsonObject("numbers");
        String casimid = s(in, "casimid");
        String callno = s(in, "callno");
        JsonObject n = numbers.getAsJsonObject(callno);
        boolean onCard = n != null && !casimid.isEmpty() && s(n, "casimid").equals(casimid);
        JsonObject card = db.getAsJsonObject("cards").getAsJsonObject(casimid);
        if (in.has("clientkey") && !s(in, "clientkey").equals(s(db, "clientkey"))) {
            return result("401", "bad clientkey");
        }
        JsonObject r = result("000", "");
        switch (m) {
            case "getprodinfo": {
                JsonArray list = new JsonArray();
                for (Map.Entry<String, JsonElement> e : db.getAsJsonObject("products").entrySet()) {
                    JsonObject p = e.getValue().getAsJsonObject();
                    if (s(p, "country").equals(s(in, "country_code"))) {
                        JsonObject item = obj("prod_code", e.getKey(), "prod_name", s(p, "prod_name"), "prod_price", s(p, "prod_price"));
                        item.add("product", p.get("product"));
                        list.add(item);
                    }
                }
                r.add("prodlist", list);
                return r;
            }
            case "getnum": {
                JsonObject p = db.getAsJsonObject("products").getAsJsonObject(s(in, "prodcode"));
                if (card == null || p == null) {
                    return result("010", "unknown card or product");
                }
                for (Map.Entry<String, JsonElement> e : numbers.entrySet()) {
                    JsonObject x = e.getValue().getAsJsonObject();
                    if (s(x, "prod").equals(s(in, "prodcode")) && s(x, "casimid").isEmpty()
                            && (s(x, "reserved").isEmpty() || s(x, "reserved").equals(casimid))) {
                        x.addProperty("reserved", casimid);
                        for (String k : new String[]{"netcode", "network", "smsc"}) {
                            r.addProperty(k, s(p, k));
                        }
                        r.addProperty("callno", e.getKey());
                        r.addProperty("product", s(p, "prod_name"));
                        r.addProperty("iccid", s(x, "iccid"));
                        r.addProperty("price", s(p, "prod_price"));
                        return r;
                    }
                }
                return result("009", "no free number");
            }
            case "getpayinfo":
                if (n == null || !(onCard || s(n, "reserved").equals(casimid))) {
                    return result("004", "not this card's number");
                }
                r.addProperty("callno", callno);
                r.addProperty("price", s(db.getAsJsonObject("products").getAsJsonObject(s(n, "prod")), "prod_price"));
                return r;
            case "getphonedata":
            case "create":
                if (!onCard) {
                    return result("004", "not this card's number");
                }
                if (m.equals("getphonedata")) {
                    r.addProperty("phonedata", phonedata(callno, n));
                }
                return r;
            case "switchnum":
                if (card == null || !callno.equals("00000000") && !onCard) {
                    return result("004", "not this card's number");
                }
                card.addProperty("active", callno.equals("00000000") ? "" : callno);
                if (onCard) {
                    n.addProperty("switchdate", day(now()));
                }
                return r;
            case "delete":
                if (!onCard) {
                    return result("004", "not this card's number");
                }
                for (String k : new String[]{"casimid", "reserved", "startdate", "switchdate", "youxiaoqi", "huafee"}) {
                    n.addProperty(k, "");
                }
                if (s(card, "active").equals(callno)) {
                    card.addProperty("active", "");
                }
                return r;
            case "synallnum": {
                if (card == null) {
                    return result("010", "unknown card");
                }
                Set<String> reported = new HashSet<>();
                for (JsonElement e : in.has("callno_list") ? in.getAsJsonArray("callno_list") : new JsonArray()) {
                    JsonObject c = e.getAsJsonObject();
                    reported.add(s(c, "callno"));
                    if (c.has("active") && c.get("active").getAsBoolean() && s(numbers.getAsJsonObject(s(c, "callno")), "casimid").equals(casimid)) {
                        card.addProperty("active", s(c, "callno"));
                    }
                }
                JsonArray del = new JsonArray();
                JsonArray add = new JsonArray();
                for (String c : reported) {
                    if (!numbers.has(c) || !s(numbers.getAsJsonObject(c), "casimid").equals(casimid)) {
                        del.add(c);
                    }
                }
                for (Map.Entry<String, JsonElement> e : numbers.entrySet()) {
                    if (s(e.getValue().getAsJsonObject(), "casimid").equals(casimid) && !reported.contains(e.getKey())) {
                        add.add(obj("callno", e.getKey(), "phonedata", phonedata(e.getKey(), e.getValue().getAsJsonObject())));
                    }
                }
                r.add("delno_list", del);
                r.add("addno_list", add);
                return r;
            }
            case "batch_create":
                for (String c : s(in, "callno_list").split(",")) {
                    if (!numbers.has(c) || !s(numbers.getAsJsonObject(c), "casimid").equals(casimid)) {
                        return result("004", "not this card's number: " + c);
                    }
                }
                return r;
            case "getallnuminfo": {
                JsonArray info = new JsonArray();
                JsonArray fees = new JsonArray();
                for (JsonElement e : in.has("callno_list") ? in.getAsJsonArray("callno_list") : new JsonArray()) {
                    String c = e.getAsString();
                    JsonObject x = numbers.getAsJsonObject(c);
                    if (x == null || casimid.isEmpty() || !s(x, "casimid").equals(casimid)) {
                        continue;
                    }
                    JsonObject p = db.getAsJsonObject("products").getAsJsonObject(s(x, "prod"));
                    JsonObject prodinfo = p.getAsJsonObject("prodinfo").deepCopy();
                    JsonObject product = p.getAsJsonObject("product").deepCopy();
                    product.addProperty("imgurl", "");
                    prodinfo.add("product", product);
                    JsonObject i = obj("callno", c, "status", c.equals(s(card, "active")) ? "1" : "0", "iccid", s(x, "iccid"),
                            "imsi", s(x, "imsi"), "startdate", s(x, "startdate"), "expirydate", s(x, "youxiaoqi"),
                            "switchdate", s(x, "switchdate"), "region", s(p, "country"), "product", s(p, "prod_name"), "netcode", s(p, "netcode"));
                    i.add("prodinfo", prodinfo);
                    if (s(x, "switchdate").isEmpty()) {
                        i.add("switchdate", JsonNull.INSTANCE); // never switched: null, as the app reads it
                    }
                    info.add(i);
                    JsonObject f = obj("youxiaoqi", s(x, "youxiaoqi"), "huafee", s(x, "huafee"));
                    f.addProperty("callno", Long.parseLong(c));
                    fees.add(f);
                }
                r.add("numinfo", info);
                r.add("huafee_list", fees);
                return r;
            }
            default:
                return null;
        }
    }

    private static String phonedata(String callno, JsonObject n) {
        byte[] rec = new byte[128];
        Arrays.fill(rec, (byte) 0xFF);
        rec[0] = 1;
        rec[1] = 0;
        rec[2] = 0;
        rec[3] = 0;
        rec[4] = 11;
        rec[5] = 0;
        System.arraycopy((callno + "FFFFFFFFFFF").substring(0, 11).getBytes(StandardCharsets.US_ASCII), 0, rec, 6, 11);
        System.arraycopy(hexBytes((s(n, "iccid") + "FFFFFFFFFFFFFFFFFFFF").substring(0, 20)), 0, rec, 20, 10);
        System.arraycopy(hexBytes((callno + "FFFFFFFFFFFFFFFF").substring(0, 16)), 0, rec, 30, 8);
        byte[] out = new byte[146];
        System.arraycopy(rec, 0, out, 2, 128);
        System.arraycopy(digest(rec), 0, out, 130, 16);
        return Base64.getEncoder().encodeToString(out);
    }

    // ---- /voip/credential ----

    private JsonObject voip(JsonObject in) {
        boolean ok = false;
        for (Map.Entry<String, JsonElement> e : users.entrySet()) {
            JsonObject u = e.getValue().getAsJsonObject();
            ok |= !s(in, "username").isEmpty() && s(u, "sipaccount").equals(s(in, "username")) && s(u, "sippwd").equals(s(in, "password"));
        }
        JsonObject r = new JsonObject();
        r.addProperty("code", ok ? 200 : 403);
        r.addProperty("msg", ok ? "OK" : "Forbidden");
        r.add("taskId", in.get("taskId"));
        return r;
    }

    // ---- helpers ----

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }

    private static JsonObject code(String code) {
        return obj("code", code);
    }

    private static JsonObject err(String code, String msg) {
        return obj("error_code", code, "error_msg", msg);
    }

    private static JsonObject result(String code, String memo) {
        JsonObject r = new JsonObject();
        r.add("result", obj("result_code", code, "result_memo", memo));
        return r;
    }

    /** HttpUtils sends its values URL-encoded. */
    private static JsonObject urlDecoded(JsonObject in) {
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            if (e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isString()) {
                try {
                    e.setValue(new com.google.gson.JsonPrimitive(URLDecoder.decode(e.getValue().getAsString(), "UTF-8")));
                } catch (java.io.UnsupportedEncodingException | IllegalArgumentException ignored) {
                    // kept as sent
                }
            }
        }
        return in;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            String[] p = kv.split("=", 2);
            try {
                q.put(URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    private static String day(long t) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(t));
    }

    private static long cents(String yuan) {
        try {
            return Math.round(Double.parseDouble(yuan) * 100);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String yuan(long cents) {
        return String.format(Locale.ROOT, "%.2f", cents / 100.0);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return toHex(b);
    }

    private static String toHex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xFF));
        }
        return sb.toString();
    }

    private static byte[] hexBytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    private static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String text) {
        return toHex(digest(text.getBytes(StandardCharsets.UTF_8)));
    }
}
