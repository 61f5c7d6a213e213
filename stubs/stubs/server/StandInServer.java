/*
 * Answers HTTP requests on a loopback port from a JDK HttpServer with four daemon worker threads,
 * keeping all data between requests in one ServerState object. Each request goes through handle,
 * which reads it into a Req (query parameters, plus form parameters when the body is URL-encoded).
 * It then calls route while holding the state's lock, so requests change state one at a time; any
 * RuntimeException becomes a 400 reply. route tries exact paths first, then path prefixes (push
 * settings, PUT uploads, /img/ assets, unknown /api/ paths), and otherwise returns an HTML page.
 * Replies take three shapes: a status/code/message/data/pagination JSON envelope, a header/body
 * JSON envelope, or the plain-text queue answers built by queue.
 */
package stubs.server;

import static stubs.server.ServerState.map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the store's server (web pages, JSON APIs, waiting-queue commands) on a loopback
 * port, so no run or test reaches the real host. Answers are computed from the requests and from
 * what earlier requests stored in {@link ServerState}. Endpoints and shapes: README "Stand-in server".
 */
public final class StandInServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR4nGOYhwMwDC0JAE16doF3MWTkAAAAAElFTkSuQmCC");
    /** A Lottie animation (the tab bar's selected icons): one red square over half a second. */
    private static final String LOTTIE = "{\"v\":\"5.7.4\",\"fr\":30,\"ip\":0,\"op\":15,\"w\":24,\"h\":24,\"nm\":\"tab\",\"ddd\":0,\"assets\":[],"
            + "\"layers\":[{\"ddd\":0,\"ind\":1,\"ty\":1,\"nm\":\"square\",\"sr\":1,\"ks\":{},\"ao\":0,\"sw\":24,\"sh\":24,\"sc\":\"#ff0000\",\"ip\":0,\"op\":15,\"st\":0,\"bm\":0}]}";
    private static final String[] THEMES = {"ralrivan", "health", "luxeedit"};
    private static final String[] TABS = {"home", "category", "explorer", "like", "my"};

    private final ServerState state = new ServerState();
    private final String startDate = LocalDate.now().format(ServerState.YMD);
    private HttpServer http;
    private ExecutorService executor;
    private String baseUrl;

    /** Starts on 127.0.0.1 at the port (0: a free one) and returns the base URL, e.g. http://127.0.0.1:PORT. */
    public synchronized String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        return baseUrl;
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        if (executor != null) executor.shutdownNow();
        http = null;
    }

    /** Keys admitted at once per queue line (service id, action id); more wait with 201 replies. */
    public void setQueueCapacity(int capacity) {
        synchronized (state) { state.queueCapacity = capacity; }
    }

    /**
     * The app versions the intro answers against, as a store's server is set: below {@code required} the update is
     * forced (F), below {@code latest} it is offered (S), else none (N). Null (the default): the app's own version.
     */
    public void setAppVersions(String required, String latest) {
        synchronized (state) { state.requiredVersion = required; state.latestVersion = latest; }
    }

    /** Usage: StandInServer [port [queueCapacity [requiredVersion [latestVersion]]]]. Prints the base URL and serves until killed. */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        if (args.length > 1) server.setQueueCapacity(Integer.parseInt(args[1]));
        if (args.length > 2) server.setAppVersions(args[2], args.length > 3 ? args[3] : args[2]);
        System.out.println(server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
        Thread.currentThread().join();
    }

    private static final class Req {
        final String method, path, base;
        final Map<String, String> params = new LinkedHashMap<>();
        final byte[] body;
        final HttpExchange ex;

        Req(HttpExchange ex, String fallbackBase) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            base = host == null ? fallbackBase : "http://" + host;
            body = ex.getRequestBody().readAllBytes();
            parse(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) parse(text());
        }

        private void parse(String q) {
            if (q == null || q.isEmpty()) return;
            for (String pair : q.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        String text() { return new String(body, StandardCharsets.UTF_8); }

        String param(String k) { return params.getOrDefault(k, ""); }

        Map<String, Object> obj() {
            Map<String, Object> m = GSON.fromJson(text(), Map.class);
            return m == null ? new LinkedHashMap<>() : m;
        }
    }

    /** Compares dotted versions part by part as numbers ("1.10" after "1.9"); a missing part counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(part(x, i), part(y, i));
            if (c != 0) return c;
        }
        return 0;
    }

    private static long part(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    private record Resp(int status, String type, byte[] body, Map<String, String> headers) {
        Resp(int status, String type, String body) { this(status, type, body.getBytes(StandardCharsets.UTF_8), Map.of()); }
    }

    private void handle(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req r = new Req(ex, baseUrl);
            synchronized (state) { resp = route(r); }
        } catch (RuntimeException e) {
            resp = envelope(400, 3000, "bad request: " + e, null, null);
        }
        resp.headers().forEach((k, v) -> ex.getResponseHeaders().add(k, v));
        ex.getResponseHeaders().add("Content-Type", resp.type());
        ex.sendResponseHeaders(resp.status(), resp.body().length == 0 ? -1 : resp.body().length);
        try (OutputStream out = ex.getResponseBody()) { out.write(resp.body()); }
    }

    private static Resp json(Object o) {
        return new Resp(200, "application/json; charset=utf-8", GSON.toJson(o));
    }

    private static Resp envelope(int http, int code, String message, Object data, Object pagination) {
        return new Resp(http, "application/json; charset=utf-8", GSON.toJson(map("status", code == 200 ? "SUCCESS" : "FAIL",
                "code", code, "message", message, "data", data, "pagination", pagination)));
    }

    private static Resp ok(Object data) {
        return envelope(200, 200, "", data, null);
    }

    private static Resp notFound(String what) {
        return envelope(200, 404, "not found: " + what, null, null);
    }

    private static Resp classic(String errorCode, String errorMsg, Object body) {
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
        return json(map("header", map("resTime", now, "errorCode", errorCode, "errorMsg", errorMsg, "errorUrl", ""), "body", body));
    }

    private static boolean bool(Object o) {
        return Boolean.TRUE.equals(o);
    }

    private Resp route(Req r) {
        ServerState s = state;
        String p = r.path, b = r.base;
        boolean post = r.method.equals("POST");
        switch (p) {
            case "/m/mtn/json/appConfig.json": return json(appConfig(b));
            case "/base/api/v2/tabbar/information": return ok(tabBar(b));
            case "/base/api/v2/dratarex/information": return ok(drataRex(b));
            case "/base/api/v2/live/information": {
                OffsetDateTime now = OffsetDateTime.now().truncatedTo(ChronoUnit.SECONDS);
                return ok(map("liveCastingInformation", map("countDownStartTime", now.toString(),
                        "castingStartingTime", now.plusMinutes(10).toString(), "castingEndingTime", now.plusMinutes(70).toString(),
                        "nudgedContentName", "Stand-in live show", "linkAddressUrl", "live/broadcast/gate.do?liveId=1")));
            }
            // inbox
            case "/m/push/api/v1/pushes/categories": return ok(categories(b));
            case "/m/push/api/v1/member/pushes/agreements": return ok(map("isAgreement", s.pushAgree));
            case "/m/push/api/v1/member/pushes": {
                int page = r.param("page").isEmpty() ? 0 : Integer.parseInt(r.param("page"));
                int[] total = {0};
                List<Map<String, Object>> items = s.inboxPage(r.param("linkType"), page, b, total);
                return envelope(200, 200, "", items, map("count", items.size(), "pageNumber", page, "totalCount", total[0],
                        "pageSize", ServerState.PAGE_SIZE, "sortCode", "RECENT"));
            }
            case "/m/push/api/v1/member/pushes/click": {
                Map<String, Object> n = s.inbox.get(String.valueOf(r.obj().get("pushSndSeq")));
                if (n == null) return notFound("push");
                n.put("isClicked", true);
                return ok("OK");
            }
            // period tracker
            case "/dortalor/api/v1/membership": return ok(map("isDortaLorMember", s.isMember(), "personalMode", s.personalMode));
            case "/dortalor/api/v1/personal-mode": {
                List<Map<String, Object>> themes = new ArrayList<>();
                for (int i = 0; i < ServerState.PHASES.length; i++) {
                    String phase = ServerState.PHASES[i];
                    themes.add(map("backgroundColor", String.format("#FF%02X%02X", 0x80 + i * 12, 0xC0 - i * 8),
                            "backgroundImage", b + "/img/theme/" + phase.toLowerCase() + ".png", "mensesCycleState", phase));
                }
                return ok(map("personalModeThemes", themes, "userMensesCycleState", s.phase(LocalDate.now()),
                        "userPersonalMode", s.personalMode, "isDortaLorMember", s.isMember()));
            }
            case "/dortalor/api/v1/home/tabs": return ok(List.of(
                    map("isNew", false, "name", "Home", "url", "/m/mtn/dortalor?tab=main", "tooltip", ""),
                    map("isNew", false, "name", "Contents", "url", "/m/mtn/dortalor?tab=contents", "tooltip", ""),
                    map("isNew", !s.isMember(), "name", "Solution", "url", "/m/mtn/dortalor?tab=solution",
                            "tooltip", s.isMember() ? "" : "Join to see solutions")));
            case "/dortalor/api/v1/widget/period": return ok(s.periodData());
            case "/dortalor/api/v1/widget/personal": return ok(s.personalWidget());
            case "/dortalor/api/v1/periods":
                if (post) s.savePeriods(GSON.fromJson(r.text(), List.class));
                return ok(s.periodData());
            case "/dortalor/api/v1/symptoms/calendar": return ok(s.symptomCalendar());
            case "/dortalor/api/v1/symptoms": {
                if (!post) return ok(s.symptomInfo(ServerState.parseDate(r.param("date"))));
                Map<String, Object> body = r.obj();
                LocalDate d = ServerState.parseDate((String) body.get("symptomDate"));
                s.saveSymptoms(d, (List<String>) body.get("symptomList"));
                return ok(s.symptomInfo(d));
            }
            case "/dortalor/api/v1/settings": return ok(s.settings());
            case "/dortalor/api/v1/settings/cycle": s.cycle = ((Number) r.obj().get("cycle")).intValue(); return ok(s.settingDetail(null));
            case "/dortalor/api/v1/settings/days": s.days = ((Number) r.obj().get("days")).intValue(); return ok(s.settingDetail(null));
            case "/dortalor/api/v1/settings/smart-expect": s.isAuto = bool(r.obj().get("isAuto")); return ok(s.settingDetail(null));
            case "/dortalor/api/v1/terms":
                if (post) {
                    Map<String, Object> body = r.obj();
                    s.terms.put((String) body.get("termsCode"), bool(body.get("isAgreement")));
                }
                return ok(s.terms());
            // location terms, logs
            case "/m/location/api/v1/terms/agreement": {
                if (!post) return ok(map("memberNumber", "M0001", "termsCode", s.locationTermsCode, "isAgree", s.locationAgree,
                        "agreeDate", s.locationAgreeDate));
                Map<String, Object> body = r.obj();
                s.locationTermsCode = (String) body.get("termsCode");
                s.locationAgree = bool(body.get("isAgree"));
                s.locationAgreeDate = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy.MM.dd"));
                return ok(true);
            }
            case "/m/order/api/v1/logs": {
                if (!post) return json(map("logs", s.orderLogs));
                Map<String, Object> body = r.obj();
                List<?> logs = (List<?>) body.get("logs");
                String ordNo = (String) body.getOrDefault("ordNo", "");
                if (logs == null || logs.isEmpty() || ordNo.isEmpty())
                    return json(map("message", "logs and ordNo are required", "data", "", "succeeded", false));
                s.orderLogs.add(body);
                return json(map("message", "", "data", logs.size() + " logs stored for " + ordNo, "succeeded", true));
            }
            case "/m/log/api/v1/events": {
                if (!post) return json(map("events", s.events));
                if (r.body.length == 0 && r.params.isEmpty()) return json(map("resultcode", "400", "resultmessage", "empty log"));
                s.events.add(map("query", r.params, "body", r.text()));
                return json(map("resultcode", "200", "resultmessage", "OK"));
            }
            case "/api/v3/data": // Braze SDK's data uploads, when a test points Braze's endpoint here
                if (post) s.brazeData.add(r.obj());
                return json(post ? map() : map("data", s.brazeData));
            // legacy (classic envelope)
            case "/m/app/api/v1/intro": {
                if (r.param("appKey").isEmpty()) return classic("9001", "appKey is required", map());
                String device = r.param("deviceId").isEmpty() ? "DEV" + (++s.seq) : r.param("deviceId");
                DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
                LocalDateTime now = LocalDateTime.now();
                String ua = String.valueOf(r.ex.getRequestHeaders().getFirst("User-Agent"));
                int at = ua.indexOf("appVer/");
                String appVer = at < 0 ? "" : ua.substring(at + 7).split(" ", 2)[0];
                String required = s.requiredVersion == null ? appVer : s.requiredVersion;
                String latest = s.latestVersion == null ? appVer : s.latestVersion;
                String update = compareVersions(appVer, required) < 0 ? "F" : compareVersions(appVer, latest) < 0 ? "S" : "N";
                return classic("0000", "", map("appVer", latest, "appUpdateCd", update, "appUpdateMarketUrl", "market://details?id=com.ralrivan",
                        "splashList", List.of(map("imgUrl", b + "/img/splash.png", "strtDtime", now.minusDays(1).format(f),
                                "endDtime", now.plusDays(7).format(f))),
                        "ntcUri", "", "ntcSctCd", "", "ntcStrtDtime", "", "ntcEndDtime", "", "deviceId", device,
                        "delCacheDt", startDate, "setPushIdStopYn", "N"));
            }
            case "/m/app/api/v1/review": {
                boolean first = s.reviewAsked.add(String.valueOf(r.ex.getRequestHeaders().getFirst("User-Agent")));
                return classic("0000", "", map("message", "", "resCode", "0000", "ReviewRequestYn", first ? "Y" : "N"));
            }
            case "/m/app/api/v1/push-id":
                if (post && r.param("pushId").isEmpty()) return classic("9001", "pushId is required", map());
                if (post) s.pushIds.add(r.param("pushId"));
                return classic("0000", "", map("pushIds", s.pushIds));
            case "/m/app/api/v1/shortcut":
                return classic("0000", "", map("shortCutList", List.of(map("shortCutUrl", b + "/m/mtn?menu=home"),
                        map("shortCutUrl", b + "/m/cart/getCart.do"), map("shortCutUrl", b + "/m/mypage/"),
                        map("shortCutUrl", b + "/m/membership/card/barcode.do"))));
            case "/m/app/api/v1/push-agree":
                s.pushAgree = r.param("pushAgreeYn").equals("Y");
                return classic("0000", "", map("rcvInfoChgMsg", "Push notifications " + (s.pushAgree ? "on" : "off") + " ("
                        + LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy.MM.dd")) + ")"));
            case "/auth/api/execute/verification": {
                String token = r.ex.getRequestHeaders().getFirst("authorization");
                boolean valid = token != null && !token.isEmpty();
                return new Resp(200, "application/json", GSON.toJson(map("verificationResult", valid)).getBytes(StandardCharsets.UTF_8),
                        valid ? Map.of("authorization", "renewed-" + (++s.seq)) : Map.of());
            }
            // video upload
            case "/review/api/v1/video/post/upload-url": {
                String id = "V" + (++s.seq);
                s.uploads.put(id, -1L);
                return ok(map("id", id, "url", b + "/upload/" + id,
                        "threshold", map("resolution", map("width", 720, "height", 1280), "bitrate", 2.5)));
            }
            case "/review/api/v1/video/post/complete": {
                Long size = s.uploads.get(r.param("authKey"));
                if (size == null || size < 0) return notFound("upload " + r.param("authKey"));
                return s.completedUploads.add(r.param("authKey")) ? ok("COMPLETE " + size + " bytes")
                        : envelope(200, 409, "already complete: " + r.param("authKey"), null, null);
            }
            case "/quavifen": return new Resp(200, "text/plain; charset=utf-8", queue(r));
            default: break;
        }
        if (p.startsWith("/dortalor/api/v1/settings/push/")) {
            String word = p.substring("/dortalor/api/v1/settings/push/".length());
            if (!post) return s.pushSettings.containsKey(word) ? ok(s.pushDetail(word)) : notFound("push type " + word);
            Map<String, Object> body = r.obj();
            if (word.equals("detail")) {
                Map<String, Object> set = s.pushSettings.get((String) body.get("signalCode"));
                if (set == null) return notFound("push type " + body.get("signalCode"));
                set.put("pushOptions", body.get("pushOptions"));
                set.put("isUseCustomContents", bool(body.get("isUseCustomContents")));
                set.put("pushContents", body.get("pushContents"));
                return ok(s.settingDetail((String) body.get("signalCode")));
            }
            for (String[] t : ServerState.PUSH_TYPES) {
                if (t[0].equals(word)) {
                    s.pushSettings.get(t[1]).put("isUse", bool(body.get(t[2])));
                    return ok(s.settingDetail(t[1]));
                }
            }
            return notFound("push type " + word);
        }
        if (p.startsWith("/upload/") && r.method.equals("PUT")) {
            String id = p.substring("/upload/".length());
            if (!s.uploads.containsKey(id)) return new Resp(404, "text/plain", "no such upload");
            s.uploads.put(id, (long) r.body.length);
            return new Resp(200, "text/plain", "");
        }
        if (p.startsWith("/img/") && p.endsWith(".json")) return new Resp(200, "application/json", LOTTIE);
        if (p.startsWith("/img/")) return new Resp(200, "image/png", PNG, Map.of());
        if (p.contains("/api/")) return envelope(404, 404, "no such endpoint: " + p, null, null);
        return page(r);
    }

    /** Waiting-queue commands: opcode 1 take a key, 2 check entry, 3 alive notice, 4 complete. */
    private String queue(Req r) {
        ServerState s = state;
        String key = r.param("key");
        s.admit();
        ServerState.QueueEntry e = s.queue.get(key);
        switch (r.param("opcode")) {
            case "1":
                if (r.param("sid").isEmpty() || r.param("aid").isEmpty()) return "500:";
                key = "K" + (++s.seq);
                s.queue.put(key, new ServerState.QueueEntry(r.param("sid"), r.param("aid")));
                s.admit();
                return s.queueReply(key);
            case "2":
            case "3":
                if (e == null) return r.param("opcode").equals("3") ? "200:ttl=30" : "500:";
                e.lastSeen = System.currentTimeMillis();
                s.admit();
                return s.queueReply(key);
            case "4":
                s.queue.remove(key);
                s.admit();
                return "200:";
            default:
                return "500:";
        }
    }

    private static Map<String, Object> appConfig(String b) {
        return map("bottomNavigationHiddenUrlList", List.of("/m/order/", "/m/login/"),
                "transparentStatusBarUrlList", List.of("/m/mtn/health"),
                "shortFormPlayerUrlList", List.of("/m/mtn/shutter/"),
                "jaldeRoHiddenUrlList", List.of("/m/order/", "/m/live/"),
                "introPopupPresentingUrlList", List.of("/m/mtn?menu=home"),
                "membershipBarcodeShakeAllowUrlList", List.of("/m/mtn?menu=home", "/m/mypage/"),
                "openLiveUrlList", List.of("/m/live/broadcast/gate.do"),
                "closeLiveUrlList", List.of("/m/mtn?menu=home"),
                "locationTermsInfo", map("title", "Location service consent", "message", "Allow location to find stores near you.",
                        "description", "[Optional] Location-based service terms",
                        "link", map("text", "View terms", "url", b + "/m/company/locationPolicy.do", "path", "/m/company/locationPolicy.do")));
    }

    private static Map<String, Object> tabBar(String b) {
        Map<String, Object> themes = new LinkedHashMap<>();
        for (String theme : THEMES) {
            List<Object> tabs = new ArrayList<>();
            for (String id : TABS) {
                String url = switch (id) {
                    case "home" -> "/m/mtn?menu=home";
                    case "category" -> "/m/mtn/drawer" + (theme.equals("ralrivan") ? "" : "/" + theme) + "?tab=category";
                    case "explorer" -> "/m/mtn/explorer";
                    case "like" -> "/m/mtn/history?tab=liked&sub=product";
                    default -> "/m/mypage/myPageMain.do";
                };
                String name = Character.toUpperCase(id.charAt(0)) + id.substring(1);
                tabs.add(map("id", id, "name", name, "icon", map("default", b + "/img/tab/" + id + ".png", "focus", b + "/img/tab/" + id + "_on.json"),
                        "contentsDescription", name, "url", url, "log", log("tabbar_" + id, "tabbar", id)));
            }
            themes.put(theme, tabs);
        }
        return themes;
    }

    private static Map<String, Object> drataRex(String b) {
        List<Object> list = new ArrayList<>();
        for (String id : THEMES) {
            boolean main = id.equals("ralrivan");
            list.add(map("id", id, "logoImage", b + "/img/dratarex/" + id + "_logo.png", "titleImage", b + "/img/dratarex/" + id + "_title.png",
                    "naviBarTitleImage", b + "/img/dratarex/" + id + "_navi.png", "description", "The " + id + " theme",
                    "logoAccessibility", id + " logo", "naviBarLogoAccessibility", id + " logo", "themeMode", main ? "light" : "dark",
                    "url", main ? "/m/mtn?menu=home" : "/m/mtn/" + id, "keyColor", main ? "#FFFFFFFF" : "#74D22DFF",
                    "backgroundColor", main ? "#92E5041A" : "#B7FF3124", "log", log("theme_drawer_click", "dratarex", id)));
        }
        return map("drataRex", list, "drataRexAutoOpenCount", 3);
    }

    private static Map<String, Object> log(String event, String entry, String click) {
        return map("eventName", event, "property", map("entrySource", entry, "clickSource", click));
    }

    private static List<Object> categories(String b) {
        List<Object> list = new ArrayList<>();
        for (String[] t : ServerState.INBOX_TYPES) {
            String name = t[1].toLowerCase();
            list.add(map("linkType", t[0], "linkTypeName", t[1],
                    "pushOff", map("title", "Turn on notifications", "contents", "Get " + name + " news", "linkUrl", b + "/m/mtn/setting/push", "linkText", "Settings"),
                    "pushEmpty", map("title", "No " + name + " yet", "contents", "", "linkUrl", b + "/m/mtn?menu=home", "linkText", "Go home")));
        }
        return list;
    }

    /** A web page that names its path (and query/form), with the page functions the app calls. */
    private static Resp page(Req r) {
        String q = r.ex.getRequestURI().getQuery();
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(r.path) + "</title></head><body>"
                + "<h1 id=\"path\">" + esc(r.path) + "</h1><p id=\"query\">" + esc(q == null ? "" : q) + "</p>"
                + "<p id=\"params\">" + esc(r.params.toString()) + "</p><script>"
                + "window.standIn={calls:[]};function rec(n){return function(){standIn.calls.push([n].concat([].slice.call(arguments)));return '';};}"
                + "window.sessionStorageBridge={v:'{}',get:function(){return this.v;},set:function(j){this.v=j;}};"
                + "window.common={app:{callBioLoginAgrCallBack:rec('callBioLoginAgrCallBack'),setJaldeRoClose:rec('setJaldeRoClose'),"
                + "setContactInfo:rec('setContactInfo')}};var setAlarmPermissionState=rec('setAlarmPermissionState');"
                + "function getLocationTermsLoggingInfo(){return '{}';}function certHistoryBack(){history.back();}"
                + "</script></body></html>";
        return new Resp(200, "text/html; charset=utf-8", html);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
