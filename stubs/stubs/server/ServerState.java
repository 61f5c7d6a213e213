package stubs.server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Stands in for the store server's stored data (part of {@link StandInServer}): what earlier
 * requests saved (periods, symptoms, settings, terms, read flags, uploads, logs, queue keys), and
 * the answers computed from it. Maps and lists here become the JSON the server writes.
 */
final class ServerState {
    static final DateTimeFormatter YMD = DateTimeFormatter.BASIC_ISO_DATE;
    /** The app's Gson date form; the quoted Z is a literal, so dates are local. */
    static final DateTimeFormatter API_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'");
    static final String[] PHASES = {"EXPECTED_MENSE_DATE", "MENSTRUATING", "MENSE_DELAY", "POST_MENSE_PRE_FERTILE",
            "PRE_OVULATION_FERTILE", "OVULATION_DAY", "POST_OVULATION_FERTILE", "POST_FERTILE_PRE_PMS", "PMS", "COMMON"};
    static final int PRE_FERTILITY = 4, POST_FERTILITY = 2, PMS = 7, OVULATION = -14;
    /** POST path word → PushType code and the settings field that carries the flag. */
    static final String[][] PUSH_TYPES = {{"expected", "EXPECTED_PERIOD", "isPushExpected", "expectedSelected"},
            {"delay", "DELAY_PERIOD", "isPushDelay", "delaySelected"}, {"fertility", "FERTILITY", "isPushFertility", "fertilitySelected"},
            {"ovulation", "OVULATION", "isPushOvulation", "ovulationSelected"}, {"pms", "PMS", "isPushPMS", "pmsSelected"},
            {"today-quote", "TODAY_QUOTE", "isPushTodayQuote", null}};
    static final List<String> OPTION_TITLES = List.of("On the day", "1 day before", "2 days before", "3 days before");
    /** SymptomType code, SymptomDetailCategory code, then symptom code:name pairs. */
    static final String[][] SYMPTOMS = {
            {"PERIOD_RECORD", "PERIOD_PAIN", "PERIOD_PAIN_NO:No pain", "PERIOD_PAIN_LITTLE:A little", "PERIOD_PAIN_NORMAL:Normal",
                    "PERIOD_PAIN_HARD:Hard"},
            {"PERIOD_RECORD", "AMOUNT_OF_PERIOD", "AMOUNT_OF_PERIOD_SMALL:Light", "AMOUNT_OF_PERIOD_NORMAL:Medium",
                    "AMOUNT_OF_PERIOD_LARGE:Heavy"},
            {"PERIOD_RECORD", "PERIOD_PRODUCT", "PERIOD_PRODUCT_PAD:Pad", "PERIOD_PRODUCT_COTTON_PAD:Cotton pad",
                    "PERIOD_PRODUCT_TAMPON:Tampon", "PERIOD_PRODUCT_PERIOD_CUP:Cup", "PERIOD_PRODUCT_PAD_SLIM:Slim pad",
                    "PERIOD_PRODUCT_PERIOD_PANTIES:Period panties"},
            {"CONDITION", "BODY_CONDITION", "ACNE:Acne", "BLOATING:Bloating"},
            {"CONDITION", "FEELINGS", "CALM:Calm", "IRRITABLE:Irritable"},
            {"CONDITION", "VAGINAL_DISCHARGE", "CLEAR:Clear", "WHITE:White"},
            {"CONDITION", "VAGINITIS", "ITCHING:Itching"},
            {"LOVE_DAY", "BIRTH_CONTROL", "BIRTH_CONTROL_YES:Protected", "BIRTH_CONTROL_NO:Unprotected"},
            {"LOVE_DAY", "BIRTH_CONTROL_DEVICE", "CONDOM:Condom", "PILL:Pill"}};
    static final String[][] INBOX_TYPES = {{"all", "All"}, {"ORDER", "Orders"}, {"BENEFIT", "Benefits"}, {"NOTICE", "Notices"}, {"EVENT", "Events"}};
    static final int PAGE_SIZE = 30, QUEUE_EXPIRY_MS = 60_000;

    // period tracker
    final TreeMap<LocalDate, Integer> periods = new TreeMap<>();
    final TreeMap<LocalDate, Set<String>> symptoms = new TreeMap<>();
    final Map<String, Map<String, Object>> pushSettings = new LinkedHashMap<>();
    final Map<String, Boolean> terms = new LinkedHashMap<>(Map.of("CUSTOM_SERVICE", false));
    int cycle = 28, days = 5;
    boolean isAuto;
    String personalMode = "DEFAULT";
    // inbox: pushSeq → notification; pushAgree is also set by the legacy push-agree call
    final Map<String, Map<String, Object>> inbox = new LinkedHashMap<>();
    boolean pushAgree = true;
    // location terms, logs, uploads, legacy
    String locationTermsCode = "LOCATION";
    boolean locationAgree;
    String locationAgreeDate = "";
    final List<Map<String, Object>> orderLogs = new ArrayList<>(), events = new ArrayList<>();
    final Map<String, Long> uploads = new LinkedHashMap<>();
    final java.util.Set<String> completedUploads = new java.util.HashSet<>();
    final Set<String> reviewAsked = new LinkedHashSet<>();
    final List<String> pushIds = new ArrayList<>();
    final List<Map<String, Object>> brazeData = new ArrayList<>();
    int seq, queueCapacity = 100;
    String requiredVersion, latestVersion; // the intro's update code; null: the requesting app's version
    // waiting queue: key → {sid/aid, admitted, last seen}
    final Map<String, QueueEntry> queue = new LinkedHashMap<>();

    ServerState() {
        for (String[] p : PUSH_TYPES) {
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("isUse", false);
            s.put("pushOptions", new ArrayList<>(List.of(true, false, false, false)));
            s.put("isUseCustomContents", false);
            s.put("pushContents", "");
            pushSettings.put(p[1], s);
        }
        LocalDateTime now = LocalDateTime.now();
        for (int i = 1; i <= 32; i++) {
            String[] type = INBOX_TYPES[1 + i % 3];
            Map<String, Object> n = new LinkedHashMap<>();
            n.put("pushSeq", "P" + i);
            n.put("linkType", type[0]);
            n.put("linkTypeName", type[1]);
            n.put("title", type[1] + " " + i);
            n.put("contents", "Message " + i + " about " + type[1].toLowerCase());
            n.put("sysRegDtime", now.minusHours(7L * i).format(API_TIME));
            n.put("iconUrl", "/img/inbox.png");
            n.put("isClicked", false);
            n.put("linkUrl", "/m/mtn/inbox/" + i);
            inbox.put("P" + i, n);
        }
    }

    static String date(LocalDate d) {
        return d.atStartOfDay().format(API_TIME);
    }

    /** Reads a date the app sent in its Gson form (or yyyy-MM-dd, or yyyyMMdd). */
    static LocalDate parseDate(String s) {
        return s.length() == 8 ? LocalDate.parse(s, YMD) : LocalDate.parse(s.substring(0, 10));
    }

    // ---- period tracker ----

    /** Days from each start to the next one; null for the last (the latest period, which counts). */
    Integer effectiveCycle(LocalDate start) {
        LocalDate next = periods.higherKey(start);
        return next == null ? null : (int) (next.toEpochDay() - start.toEpochDay());
    }

    static boolean effective(Integer c) {
        return c != null && c >= 15 && c <= 60;
    }

    /** The set cycle, or with smart expect on, the mean of the effective recorded cycles. */
    int cycle() {
        int sum = 0, n = 0;
        for (LocalDate s : periods.keySet()) {
            Integer c = effectiveCycle(s);
            if (effective(c)) { sum += c; n++; }
        }
        return isAuto && n > 0 ? Math.round((float) sum / n) : cycle;
    }

    Map<String, Object> periodData() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<LocalDate, Integer> e : periods.entrySet()) {
            Integer c = effectiveCycle(e.getKey());
            list.add(map("periodStartDate", date(e.getKey()), "interval", e.getValue(),
                    "periodEndDate", date(e.getKey().plusDays(e.getValue() - 1)), "isEffective", c == null || effective(c), "effectiveCycle", c));
        }
        int year = LocalDate.now().getYear();
        return map("cycle", cycle(), "days", days, "preFertility", PRE_FERTILITY, "postFertility", POST_FERTILITY, "pms", PMS,
                "ovulation", OVULATION, "maxPreYear", year - 3, "maxPostYear", year + 1, "daysList", list);
    }

    /** Replaces the recorded periods with the blocks the calendar sent. */
    void savePeriods(List<Map<String, Object>> blocks) {
        periods.clear();
        for (Map<String, Object> b : blocks) {
            periods.put(parseDate((String) b.get("periodStartDate")), ((Number) b.get("interval")).intValue());
        }
    }

    /** Cycle phase of a day (CyclePhase name), from the last recorded period and the cycle settings. */
    String phase(LocalDate d) {
        Map.Entry<LocalDate, Integer> last = periods.floorEntry(d);
        if (last == null) return "COMMON";
        LocalDate s = last.getKey(), today = LocalDate.now();
        int n = last.getValue(), c = cycle();
        boolean predicted = false;
        while (!d.isBefore(s.plusDays(c)) && s.plusDays(c).isAfter(today)) {
            s = s.plusDays(c);
            n = days;
            predicted = true;
        }
        if (d.isBefore(s.plusDays(n))) return predicted ? "EXPECTED_MENSE_DATE" : "MENSTRUATING";
        LocalDate next = s.plusDays(c), ov = next.plusDays(OVULATION);
        if (d.equals(next)) return "EXPECTED_MENSE_DATE";
        if (d.isAfter(next)) return "MENSE_DELAY";
        if (d.equals(ov)) return "OVULATION_DAY";
        if (d.isBefore(ov) && !d.isBefore(ov.minusDays(PRE_FERTILITY))) return "PRE_OVULATION_FERTILE";
        if (d.isAfter(ov) && !d.isAfter(ov.plusDays(POST_FERTILITY))) return "POST_OVULATION_FERTILE";
        if (!d.isBefore(next.minusDays(PMS))) return "PMS";
        return d.isBefore(ov) ? "POST_MENSE_PRE_FERTILE" : "POST_FERTILE_PRE_PMS";
    }

    boolean isMember() {
        return terms.getOrDefault("CUSTOM_SERVICE", false);
    }

    List<Map<String, Object>> terms() {
        List<Map<String, Object>> list = new ArrayList<>();
        terms.forEach((code, agreed) -> list.add(map("termsCode", code, "isAgreement", agreed)));
        return list;
    }

    Map<String, Object> symptomInfo(LocalDate d) {
        Set<String> chosen = symptoms.getOrDefault(d, Set.of());
        Map<String, Map<String, Object>> categories = new LinkedHashMap<>();
        boolean loveDay = false;
        for (String[] row : SYMPTOMS) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 2; i < row.length; i++) {
                String[] cn = row[i].split(":");
                boolean on = chosen.contains(cn[0]);
                loveDay |= on && row[0].equals("LOVE_DAY");
                list.add(map("symptomCode", cn[0], "symptomName", cn[1], "drawerSymptomName", cn[1], "isSymptom", on));
            }
            String tip = row[1].startsWith("VAGIN") ? "Tip: see a doctor if " + row[1].toLowerCase().replace('_', ' ') + " changes" : "";
            categories.computeIfAbsent(row[0], k -> map("categoryCode", k, "detailCategoryList", new ArrayList<>()));
            ((List<Object>) categories.get(row[0]).get("detailCategoryList"))
                    .add(map("detailCategoryCode", row[1], "detailCategoryTip", tip, "symptomList", list));
        }
        return map("isEmptySymptom", chosen.isEmpty(), "isLoveDay", loveDay, "isMenses", phase(d).equals("MENSTRUATING"),
                "recordPromptTitle", "How do you feel on " + d + "?", "recordPromptMessage", chosen.size() + " symptoms recorded",
                "symptomInfoList", new ArrayList<>(categories.values()));
    }

    /** Keeps the known symptom codes of the list for the day; an empty list clears the day. */
    void saveSymptoms(LocalDate d, List<String> codes) {
        Set<String> known = new LinkedHashSet<>();
        for (String[] row : SYMPTOMS) {
            for (int i = 2; i < row.length; i++) {
                String code = row[i].split(":")[0];
                if (codes.contains(code)) known.add(code);
            }
        }
        if (known.isEmpty()) symptoms.remove(d); else symptoms.put(d, known);
    }

    List<Map<String, Object>> symptomCalendar() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (LocalDate d : symptoms.keySet()) {
            list.add(map("symptomDate", date(d), "isSymptomInput", true, "isLoveDay", symptomInfo(d).get("isLoveDay")));
        }
        return list;
    }

    String selected(String code) {
        List<?> options = (List<?>) pushSettings.get(code).get("pushOptions");
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < options.size() && i < OPTION_TITLES.size(); i++) {
            if (Boolean.TRUE.equals(options.get(i))) titles.add(OPTION_TITLES.get(i));
        }
        return String.join(", ", titles);
    }

    Map<String, Object> settings() {
        Map<String, Object> s = map("cycle", cycle(), "days", days, "isAuto", isAuto, "periodCount", periods.size());
        for (String[] p : PUSH_TYPES) s.put(p[2], pushSettings.get(p[1]).get("isUse"));
        for (String[] p : PUSH_TYPES) if (p[3] != null) s.put(p[3], selected(p[1]));
        s.put("personalMode", personalMode);
        return s;
    }

    /** The answer to a settings change: the cycle settings, or one push type's state. */
    Map<String, Object> settingDetail(String code) {
        boolean use = code == null ? isAuto : (Boolean) pushSettings.get(code).get("isUse");
        return map("cycle", cycle(), "days", days, "isUse", use, "selectedOptions", code == null ? "" : selected(code));
    }

    Map<String, Object> pushDetail(String code) {
        Map<String, Object> s = pushSettings.get(code);
        return map("signalCode", code, "isUse", s.get("isUse"), "pushOptions", s.get("pushOptions"), "optionTitles", OPTION_TITLES,
                "defaultContents", OPTION_TITLES.stream().map(t -> "Reminder (" + t + "): " + code.toLowerCase().replace('_', ' ')).toList(),
                "isUseCustomContents", s.get("isUseCustomContents"), "pushContents", s.get("pushContents"));
    }

    Map<String, Object> personalWidget() {
        LocalDate today = LocalDate.now();
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < 91; i++) {
            LocalDate d = today.plusDays(i);
            LocalDate lastStart = periods.floorKey(d);
            list.add(map("date", d.format(YMD), "isMensesRecordable", !d.isAfter(today),
                    "todayQuote", "Quote of day " + d.getDayOfYear(), "userMensesCycleState", phase(d),
                    "userMensesCycleStateDescription", lastStart == null ? "" : "Cycle day " + (d.toEpochDay() - lastStart.toEpochDay() + 1),
                    "mensesLastInputDate", lastStart == null ? "" : lastStart.format(YMD)));
        }
        return map("dailyCycleStateList", list, "isTodaySymptomRecordable", isMember(), "isDortaLorMember", isMember(),
                "userPersonalMode", personalMode);
    }

    // ---- inbox ----

    /** One page (30 a page, from 0) of the notifications of a link type ("all": every type). */
    List<Map<String, Object>> inboxPage(String linkType, int page, String base, int[] total) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> n : inbox.values()) {
            if (linkType == null || linkType.equals("all") || linkType.equals(n.get("linkType"))) {
                Map<String, Object> copy = new LinkedHashMap<>(n);
                copy.put("iconUrl", base + n.get("iconUrl"));
                copy.put("linkUrl", base + n.get("linkUrl"));
                all.add(copy);
            }
        }
        total[0] = all.size();
        int from = Math.min(all.size(), page * PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    // ---- waiting queue ----

    static final class QueueEntry {
        final String sid, aid;
        boolean admitted;
        long lastSeen = System.currentTimeMillis();

        QueueEntry(String sid, String aid) { this.sid = sid; this.aid = aid; }

        boolean sameLine(QueueEntry o) { return sid.equals(o.sid) && aid.equals(o.aid); }
    }

    /** Drops keys not heard from for a minute, then admits waiting keys in order while a line has room. */
    void admit() {
        long now = System.currentTimeMillis();
        queue.values().removeIf(e -> now - e.lastSeen > QUEUE_EXPIRY_MS);
        for (QueueEntry e : queue.values()) {
            if (e.admitted) continue;
            int active = 0;
            for (QueueEntry o : queue.values()) if (o.admitted && o.sameLine(e)) active++;
            if (active < queueCapacity) e.admitted = true;
        }
    }

    /** The reply line for a key: 200 (enter) or 201 (continue) with the keys ahead and behind. */
    String queueReply(String key) {
        QueueEntry e = queue.get(key);
        if (e.admitted) return "200:key=" + key + "&ttl=30&nwait=0&nnext=0";
        int ahead = 0, behind = 0;
        boolean seen = false;
        for (QueueEntry o : queue.values()) {
            if (o == e) { seen = true; continue; }
            if (!o.admitted && o.sameLine(e)) { if (seen) behind++; else ahead++; }
        }
        return "201:key=" + key + "&ttl=1&tps=1.0&nwait=" + ahead + "&nnext=" + behind;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
