/*
 * Stand-in for the shop's server, used by the app's tests (not part of the app).
 * Start it by hand with the command in stubs/server/README.md
 * (javac and java with zxing core on the class path).
 *
 * Shop holds the in-memory state loaded from seed.json and computes every API answer from it.
 * Rows are plain maps (as read by Json); ids are unique across all tables. Callers lock on the
 * Shop instance (ShopServer does) before touching it.
 */
package shop;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static shop.Json.obj;

final class Shop {
    static final int PAGE = 10;
    static final String[] TABLES = {"users", "categories", "goods", "bids", "rounds", "wins", "evaluations",
            "addresses", "bills", "money_log", "comm_log", "score_log", "ads", "news"};
    static final String[] PAY_NAMES = {"", "走运币", "微信支付", "银联支付"};

    /** One uploaded multipart part. */
    static final class Part {
        final String name, filename, contentType;
        final byte[] bytes;
        Part(String name, String filename, String contentType, byte[] bytes) {
            this.name = name; this.filename = filename; this.contentType = contentType; this.bytes = bytes;
        }
    }

    /** A request as the handlers see it: merged query/form params, file parts, checked user. */
    static final class Req {
        final Map<String, String> p;
        final List<Part> files;
        Map<String, Object> user;
        Req(Map<String, String> p, List<Part> files) { this.p = p; this.files = files; }
        String s(String k) {
            String v = p.get(k);
            return v == null || v.equals("null") ? "" : v.trim();
        }
        long n(String k, long def) { return num(s(k), def); }
    }

    interface H { Map<String, Object> run(Req q); }

    final Map<String, List<Map<String, Object>>> t = new LinkedHashMap<>();
    Map<String, Object> hot, version, settings;
    final Map<Long, List<Map<String, Object>>> carts = new HashMap<>();
    final Map<String, String[]> sms = new HashMap<>();        // mobile -> {type, code}
    final Map<String, String> captchas = new HashMap<>();     // mobile -> code
    String lastCaptcha;
    final Map<String, byte[]> uploads = new LinkedHashMap<>();
    final List<Map<String, Object>> cashRequests = new ArrayList<>();
    byte[] apk = "stand-in apk placeholder".getBytes();
    long nextId;
    Random rnd;

    final Map<String, H> api = new LinkedHashMap<>();
    final Set<String> authed = new HashSet<>();

    Shop(String seed) {
        routes();
        load(seed);
    }

    // ------------------------------------------------------------------ state loading

    @SuppressWarnings("unchecked")
    void load(String seed) {
        long now = now();
        Map<String, Object> root = (Map<String, Object>) resolveNow(Json.parse(seed), now);
        t.clear(); carts.clear(); sms.clear(); captchas.clear(); uploads.clear(); cashRequests.clear();
        lastCaptcha = null;
        rnd = new Random(20240601L);
        apk = "stand-in apk placeholder".getBytes();
        for (String k : TABLES) {
            List<Map<String, Object>> rows = new ArrayList<>();
            Object v = root.get(k);
            if (v instanceof List) for (Object o : (List<Object>) v) rows.add((Map<String, Object>) o);
            t.put(k, rows);
        }
        hot = map(root.get("hot_search"));
        version = map(root.get("version"));
        settings = map(root.get("settings"));
        long max = 20000;
        for (String k : TABLES) for (Map<String, Object> r : t.get(k)) max = Math.max(max, n(r, "id"));
        nextId = max + 1;
        for (Map<String, Object> u : t.get("users")) {
            if (!(u.get("openids") instanceof Map)) u.put("openids", new LinkedHashMap<String, Object>());
            u.putIfAbsent("icon", "");
        }
        for (Map<String, Object> r : t.get("rounds")) {
            if (!(r.get("buyers") instanceof List)) r.put("buyers", new ArrayList<Object>());
            long sum = 0;
            for (Object b : (List<Object>) r.get("buyers")) sum += n((List<Object>) b, 1);
            r.put("buy_num", sum);
            for (String k : new String[]{"run_time", "lucky_userid", "buy_type", "winner"}) r.putIfAbsent(k, 0L);
            r.putIfAbsent("pub", 1L);
        }
        for (Map<String, Object> b : t.get("bills")) {
            b.putIfAbsent("cost_score", 0L);
            b.putIfAbsent("paid", false);
            b.putIfAbsent("cancelled", false);
            if ("recharge".equals(s(b, "kind"))) {
                b.put("money", n(b, "recharge_money"));
                b.put("lines", new ArrayList<Object>());
            } else {
                List<Map<String, Object>> lines = new ArrayList<>();
                long total = 0;
                for (Object o : (List<Object>) b.get("lines")) {
                    Map<String, Object> l = (Map<String, Object>) o;
                    Map<String, Object> snap = lineSnapshot(n(l, "id"), n(l, "num"));
                    if (snap == null) continue;
                    lines.add(snap);
                    total += n(snap, "money") * n(snap, "num");
                }
                b.put("lines", lines);
                b.put("money", total);
                b.put("address", addressSnapshot(find("addresses", n(b, "address_id"))));
            }
        }
        settle();
    }

    static Object resolveNow(Object v, long now) {
        if (v instanceof String && ((String) v).matches("now[+-]\\d+"))
            return now + Long.parseLong(((String) v).substring(3).replace("+", ""));
        if (v instanceof Map) {
            @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) v;
            m.replaceAll((k, x) -> resolveNow(x, now));
        } else if (v instanceof List) {
            @SuppressWarnings("unchecked") List<Object> l = (List<Object>) v;
            l.replaceAll(x -> resolveNow(x, now));
        }
        return v;
    }

    // ------------------------------------------------------------------ small helpers

    static long now() { return System.currentTimeMillis() / 1000; }

    static String fmt(long epoch) {
        return epoch <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(epoch * 1000));
    }

    static long num(Object v, long def) {
        if (v instanceof Number) return ((Number) v).longValue();
        if (v == null) return def;
        String x = v.toString().trim();
        try { return Long.parseLong(x); } catch (NumberFormatException e) {
            try { return (long) Double.parseDouble(x); } catch (NumberFormatException e2) { return def; }
        }
    }

    static long n(Map<String, Object> m, String k) { return m == null ? 0 : num(m.get(k), 0); }
    static long n(List<Object> l, int i) { return num(l.get(i), 0); }
    static String s(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        return v == null ? "" : v.toString();
    }
    static boolean b(Map<String, Object> m, String k) { return m != null && Boolean.TRUE.equals(m.get(k)); }

    @SuppressWarnings("unchecked")
    static List<Object> castList(Object o) { return o instanceof List ? (List<Object>) o : new ArrayList<>(); }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) { return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>(); }

    long setting(String k, long def) { return settings.containsKey(k) ? n(settings, k) : def; }

    Map<String, Object> find(String table, long id) {
        for (Map<String, Object> r : t.get(table)) if (n(r, "id") == id) return r;
        return null;
    }

    Map<String, Object> user(long uid) {
        for (Map<String, Object> u : t.get("users")) if (n(u, "uid") == uid) return u;
        return null;
    }

    Map<String, Object> userBy(String key, String value) {
        if (value.isEmpty()) return null;
        for (Map<String, Object> u : t.get("users")) if (value.equals(s(u, key))) return u;
        return null;
    }

    List<Map<String, Object>> rows(String table, Predicate<Map<String, Object>> f) {
        return t.get(table).stream().filter(f).collect(Collectors.toList());
    }

    static <T> List<T> page(List<T> all, long page, int base) {
        long idx = base == 0 ? Math.max(page, 0) : Math.max(page, 1) - 1;
        long from = idx * PAGE;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + PAGE)));
    }

    static Comparator<Map<String, Object>> by(String k) { return Comparator.comparingLong(m -> n(m, k)); }

    static Map<String, Object> ok(Object data) { return ok("ok", data); }

    static Map<String, Object> ok(String msg, Object data) {
        Map<String, Object> m = obj("errcode", 0, "errmsg", msg);
        if (data != null) m.put("data", data);
        return m;
    }

    static Map<String, Object> err(int code, String msg) { return obj("errcode", code, "errmsg", msg); }

    String displayName(long uid) {
        Map<String, Object> u = user(uid);
        if (u == null) return "";
        return s(u, "nick").isEmpty() ? s(u, "username") : s(u, "nick");
    }

    void log(String table, long uid, long type, String amountKey, long amount, String msg, String payType) {
        Map<String, Object> r = obj("id", nextId++, "uid", uid, "type", type, amountKey, amount, "msg", msg,
                "time", now());
        if (payType != null) r.put("pay_type", payType);
        t.get(table).add(r);
    }

    String newToken(long uid) { return "tok" + uid + Long.toHexString(rnd.nextLong() & 0xffffffffL); }

    static String inviteUrl(long uid) { return "http://m.shop.example/l/reg/?inviter=" + uid; }

    static String trackUrl(String num) { return num.isEmpty() ? "" : "http://m.shop.example/l/track/?num=" + num; }

    // ------------------------------------------------------------------ items and rows

    /** What an id in a cart / order line refers to: "goods" (direct buy), "round" (one share) or "bid". */
    String kindOf(long id) {
        if (find("rounds", id) != null) return "round";
        if (find("goods", id) != null) return "goods";
        if (find("bids", id) != null) return "bid";
        return null;
    }

    long roundPrice(Map<String, Object> r) {
        long money = n(find("goods", n(r, "goods_id")), "money"), total = Math.max(1, n(r, "total_num"));
        return (money + total - 1) / total;
    }

    long roundTimes(Map<String, Object> r) {
        long gid = n(r, "goods_id"), k = 0;
        for (Map<String, Object> o : t.get("rounds")) if (n(o, "goods_id") == gid && n(o, "id") <= n(r, "id")) k++;
        return k;
    }

    boolean roundOpen(Map<String, Object> r) {
        return n(r, "run_time") == 0 && n(r, "buy_type") != 11 && n(r, "buy_num") < n(r, "total_num");
    }

    boolean bidOpen(Map<String, Object> b) {
        long now = now();
        return n(b, "start_time") <= now && now < n(b, "end_time") && n(b, "buy_num") < n(b, "total_num");
    }

    /** Units still available for a line id, or -1 when the id is unknown. */
    long leftOf(long id) {
        String k = kindOf(id);
        if (k == null) return -1;
        switch (k) {
            case "round": { Map<String, Object> r = find("rounds", id); return roundOpen(r) ? n(r, "total_num") - n(r, "buy_num") : 0; }
            case "goods": { Map<String, Object> g = find("goods", id); return Math.max(0, n(g, "stock") - n(g, "sold")); }
            default: { Map<String, Object> b = find("bids", id); return bidOpen(b) ? n(b, "total_num") - n(b, "buy_num") : 0; }
        }
    }

    Map<String, Object> goodsRow(Map<String, Object> g) {
        long gid = n(g, "id");
        long times = t.get("rounds").stream().filter(r -> n(r, "goods_id") == gid).count();
        return obj("id", gid, "lucky_id", gid, "goods_id", gid, "category", n(g, "category"), "name", s(g, "name"),
                "thumb", s(g, "thumb"), "money", n(g, "money"), "price", n(g, "money"), "lucky_num", n(g, "sold"),
                "times", times, "type", 1, "total_num", n(g, "stock"), "buy_num", n(g, "sold"),
                "left_num", Math.max(0, n(g, "stock") - n(g, "sold")), "create_time", fmt(n(g, "create_time")));
    }

    Map<String, Object> bidRow(Map<String, Object> b) {
        long now = now(), st = n(b, "start_time"), en = n(b, "end_time");
        String status = now < st ? "未开始" : now >= en ? "已结束" : "进行中";
        return obj("id", n(b, "id"), "bid_id", String.valueOf(n(b, "id")), "category", n(b, "category"),
                "name", s(b, "name"), "thumb", s(b, "thumb"), "price", n(b, "price"), "money", n(b, "money"),
                "buy_user_num", n(b, "buy_user_num"), "total_num", n(b, "total_num"), "buy_num", n(b, "buy_num"),
                "left_num", Math.max(0, n(b, "total_num") - n(b, "buy_num")), "start_time", st, "end_time", en,
                "custom_end_time", new SimpleDateFormat("MM-dd HH:mm").format(new Date(en * 1000)),
                "status", status, "type", 2);
    }

    Map<String, Object> roundRow(Map<String, Object> r) {
        Map<String, Object> g = find("goods", n(r, "goods_id"));
        long winner = n(r, "lucky_userid");
        return obj("id", n(r, "id"), "lucky_id", n(r, "id"), "goods_id", n(r, "goods_id"), "type", 1,
                "name", s(g, "name"), "thumb", s(g, "thumb"), "money", n(g, "money"), "price", roundPrice(r),
                "total_num", n(r, "total_num"), "buy_num", n(r, "buy_num"),
                "left_num", Math.max(0, n(r, "total_num") - n(r, "buy_num")), "times", roundTimes(r),
                "lucky_num", n(g, "sold"), "uid", String.valueOf(n(r, "uid")), "username", displayName(n(r, "uid")),
                "pub", n(r, "pub"), "buy_type", n(r, "buy_type"), "create_time", fmt(n(r, "create_time")),
                "run_time", n(r, "run_time"), "lucky_userid", winner,
                "lucky_username", winner == 0 ? "" : displayName(winner), "lucky_code", s(r, "lucky_code"),
                "lucky_time", winner == 0 ? "" : fmt(n(r, "run_time")), "lucky_buynum", n(r, "lucky_buynum"));
    }

    /** Name, thumb and unit price of an order line, frozen when the order is made. */
    Map<String, Object> lineSnapshot(long id, long num) {
        String k = kindOf(id);
        if (k == null) return null;
        Map<String, Object> r = k.equals("round") ? find("rounds", id) : null;
        Map<String, Object> g = k.equals("round") ? find("goods", n(r, "goods_id")) : find(k.equals("goods") ? "goods" : "bids", id);
        long unit = k.equals("round") ? roundPrice(r) : k.equals("goods") ? n(g, "money") : n(g, "price");
        return obj("id", id, "kind", k, "is_lucky", k.equals("bid") ? 0 : 1, "name", s(g, "name"),
                "thumb", s(g, "thumb"), "money", unit, "num", num);
    }

    Map<String, Object> cartRow(long id, long num, long priceLevel) {
        String k = kindOf(id);
        long left = leftOf(id);
        if (k == null || left <= 0) return null;
        num = Math.max(1, Math.min(num, left));
        Map<String, Object> row;
        if (k.equals("round")) {
            Map<String, Object> r = find("rounds", id);
            row = roundRow(r);
            row.put("user_id", String.valueOf(n(r, "uid")));
            row.put("lucky_type", "2");
        } else if (k.equals("goods")) {
            row = goodsRow(find("goods", id));
            row.put("user_id", "0");
            row.put("lucky_type", "1");
        } else {
            row = bidRow(find("bids", id));
            row.put("goods_id", id);
            row.put("user_id", "0");
            row.put("lucky_type", "2");
        }
        row.put("id", id);
        row.put("num", num);
        row.put("price_level", priceLevel);
        return row;
    }

    Map<String, Object> addressRow(Map<String, Object> a) {
        return obj("id", n(a, "id"), "uid", n(a, "uid"), "name", s(a, "name"), "mobile", s(a, "mobile"),
                "phone", s(a, "mobile"), "province", s(a, "province"), "city", s(a, "city"), "town", s(a, "town"),
                "detail", s(a, "detail"), "default", n(a, "default"));
    }

    /** A user's addresses as address_list gives them: the default first, then by id. */
    List<Map<String, Object>> addressList(long uid) {
        List<Map<String, Object>> l = rows("addresses", a -> n(a, "uid") == uid);
        l.sort(by("default").reversed().thenComparing(by("id")));
        return l.stream().map(this::addressRow).collect(Collectors.toList());
    }

    Map<String, Object> addressSnapshot(Map<String, Object> a) {
        if (a == null) return obj("name", "", "phone", "", "mobile", "", "province", "", "city", "", "town", "", "detail", "");
        Map<String, Object> m = addressRow(a);
        m.remove("uid");
        return m;
    }

    Map<String, Object> userRow(Map<String, Object> u) {
        return obj("uid", String.valueOf(n(u, "uid")), "username", s(u, "username"), "mobile", s(u, "mobile"),
                "nick", s(u, "nick"), "icon", s(u, "icon"), "money", n(u, "money"), "comm", n(u, "comm"),
                "score", n(u, "score"), "exp", String.valueOf(n(u, "exp")), "level", s(u, "level"),
                "type", s(u, "type"), "token", s(u, "token"), "last_login", fmt(n(u, "last_login")),
                "reg_time", fmt(n(u, "reg_time")), "inviter", n(u, "inviter"));
    }

    Map<String, Object> winRow(Map<String, Object> w) {
        long bid = n(w, "bid_id");
        Map<String, Object> r = bid == 0 ? find("rounds", n(w, "lucky_id")) : null;
        Map<String, Object> g = bid == 0 ? find("goods", n(r, "goods_id")) : find("bids", bid);
        return obj("id", n(w, "id"), "bid_id", String.valueOf(bid), "lucky_id", String.valueOf(n(w, "lucky_id")),
                "goods_id", bid == 0 ? n(r, "goods_id") : bid, "name", s(g, "name"), "thumb", s(g, "thumb"),
                "money", bid == 0 ? n(g, "money") : n(g, "price"), "status", s(w, "status"),
                "track_name", s(w, "track_name"), "track_num", s(w, "track_num"),
                "track_url", trackUrl(s(w, "track_num")), "create_time", fmt(n(w, "create_time")));
    }

    Map<String, Object> billRow(Map<String, Object> b) {
        List<Map<String, Object>> lines = lines(b);
        boolean anyBid = lines.stream().anyMatch(l -> n(l, "is_lucky") == 0);
        List<Map<String, Object>> remark = new ArrayList<>();
        for (Map<String, Object> l : lines)
            remark.add(obj("id", n(l, "id"), "is_lucky", n(l, "is_lucky"), "name", s(l, "name"),
                    "money", n(l, "money"), "num", n(l, "num"), "thumb", s(l, "thumb")));
        Map<String, Object> m = obj("id", n(b, "id"), "kind", s(b, "kind"), "status", s(b, "status"),
                "is_lucky", anyBid ? 0 : 1, "money", n(b, "money"), "cost_score", n(b, "cost_score"),
                "pay_money", n(b, "money") - n(b, "cost_score"), "pay_type", n(b, "pay_type"),
                "paid", b(b, "paid") ? 1 : 0, "create_time", fmt(n(b, "create_time")),
                "pay_time", fmt(n(b, "pay_time")), "remark", remark, "goods_info", remark,
                "address_info", b.get("address") == null ? addressSnapshot(null) : b.get("address"));
        if (!s(b, "track_num").isEmpty())
            m.put("track_info", obj("name", s(b, "track_name"), "num", s(b, "track_num"), "url", trackUrl(s(b, "track_num"))));
        return m;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> lines(Map<String, Object> b) {
        Object l = b.get("lines");
        return l instanceof List ? (List<Map<String, Object>>) l : new ArrayList<>();
    }

    // ------------------------------------------------------------------ draws, payment

    /** Expires stale rounds and draws every full round whose run_time has come. */
    void settle() {
        long now = now();
        for (Map<String, Object> r : new ArrayList<>(t.get("rounds"))) {
            if (n(r, "run_time") == 0 && n(r, "buy_type") != 11 && n(r, "buy_num") < n(r, "total_num")
                    && n(r, "create_time") + setting("round_days", 7) * 86400 < now)
                r.put("buy_type", 11L);
            if (n(r, "run_time") > 0 && n(r, "run_time") <= now && n(r, "lucky_userid") == 0) draw(r);
        }
    }

    @SuppressWarnings("unchecked")
    void draw(Map<String, Object> r) {
        List<Object> buyers = (List<Object>) r.get("buyers");
        if (buyers.isEmpty()) return;
        long total = 0;
        for (Object o : buyers) total += n((List<Object>) o, 1);
        long planned = n(r, "winner"), pick = n(r, "run_time") % Math.max(1, total), start = 0;
        List<Object> win = null;
        for (Object o : buyers) {
            List<Object> bu = (List<Object>) o;
            boolean hit = planned != 0 ? n(bu, 0) == planned : pick < start + n(bu, 1);
            if (hit) { win = bu; break; }
            start += n(bu, 1);
        }
        if (win == null) { win = (List<Object>) buyers.get(0); start = 0; }
        long uid = n(win, 0);
        r.put("lucky_userid", uid);
        r.put("lucky_buynum", n(win, 1));
        if (s(r, "lucky_code").isEmpty()) r.put("lucky_code", String.valueOf(10000001 + start));
        long rid = n(r, "id");
        if (rows("wins", w -> n(w, "lucky_id") == rid && n(w, "bid_id") == 0).isEmpty())
            t.get("wins").add(obj("id", nextId++, "uid", uid, "lucky_id", rid, "bid_id", 0L, "status", "待发货",
                    "track_name", "", "track_num", "", "create_time", n(r, "run_time")));
    }

    /** Marks an order paid and applies its effects; false when unknown, already paid/cancelled or short of balance. */
    @SuppressWarnings("unchecked")
    boolean markPaid(long id) {
        Map<String, Object> b = find("bills", id);
        if (b == null || b(b, "paid") || b(b, "cancelled")) return false;
        Map<String, Object> u = user(n(b, "uid"));
        if (u == null) return false;
        long uid = n(u, "uid"), payType = n(b, "pay_type");
        String payName = payType >= 1 && payType <= 3 ? PAY_NAMES[(int) payType] : "其他";
        if (s(b, "kind").equals("recharge")) {
            u.put("money", n(u, "money") + n(b, "money"));
            log("money_log", uid, 1, "money", n(b, "money"), "充值", payName);
        } else {
            long pay = n(b, "money") - n(b, "cost_score");
            if (payType == 1) {
                if (n(u, "money") < pay) return false;
                u.put("money", n(u, "money") - pay);
            }
            if (n(b, "cost_score") > 0) {
                u.put("score", Math.max(0, n(u, "score") - n(b, "cost_score")));
                log("score_log", uid, 11, "score", n(b, "cost_score"), "积分抵扣", null);
            }
            List<Map<String, Object>> lines = lines(b);
            String what = lines.isEmpty() ? "订单" : s(lines.get(0), "name") + (lines.size() > 1 ? "等" + lines.size() + "件" : "");
            log("money_log", uid, 0, "money", pay, what, payName);
            for (Map<String, Object> l : lines) applyLine(uid, l);
            if (pay > 0) {
                u.put("score", n(u, "score") + pay);
                log("score_log", uid, 1, "score", pay, "购物赠送", null);
                u.put("exp", n(u, "exp") + pay);
                Map<String, Object> p1 = user(n(u, "inviter"));
                if (p1 != null) {
                    long c1 = pay * setting("comm_rate_1", 10) / 100;
                    if (c1 > 0) commission(p1, 1, c1, uid, "一级合伙人消费返佣");
                    Map<String, Object> p2 = user(n(p1, "inviter"));
                    long c2 = pay * setting("comm_rate_2", 5) / 100;
                    if (p2 != null && c2 > 0) commission(p2, 2, c2, uid, "二级合伙人消费返佣");
                }
            }
        }
        b.put("paid", true);
        b.put("status", "已付款");
        b.put("pay_time", now());
        return true;
    }

    void commission(Map<String, Object> to, long type, long amount, long from, String msg) {
        to.put("comm", n(to, "comm") + amount);
        log("comm_log", n(to, "uid"), type, "comm", amount, msg, null);
        List<Map<String, Object>> cl = t.get("comm_log");
        cl.get(cl.size() - 1).put("from", from);
    }

    @SuppressWarnings("unchecked")
    void applyLine(long uid, Map<String, Object> l) {
        long id = n(l, "id"), num = n(l, "num");
        switch (s(l, "kind")) {
            case "round": {
                Map<String, Object> r = find("rounds", id);
                if (r == null) return;
                num = Math.min(num, n(r, "total_num") - n(r, "buy_num"));
                if (num <= 0) return;
                List<Object> buyers = (List<Object>) r.get("buyers");
                boolean merged = false;
                for (Object o : buyers) {
                    List<Object> bu = (List<Object>) o;
                    if (n(bu, 0) == uid) { bu.set(1, n(bu, 1) + num); merged = true; }
                }
                if (!merged) buyers.add(new ArrayList<Object>(Arrays.asList(uid, num)));
                r.put("buy_num", n(r, "buy_num") + num);
                if (n(r, "buy_num") >= n(r, "total_num")) r.put("run_time", now() + setting("draw_delay", 180));
                return;
            }
            case "goods": {
                Map<String, Object> g = find("goods", id);
                if (g != null) g.put("sold", n(g, "sold") + num);
                return;
            }
            case "bid": {
                Map<String, Object> b = find("bids", id);
                if (b == null) return;
                b.put("buy_num", n(b, "buy_num") + num);
                b.put("buy_user_num", n(b, "buy_user_num") + 1);
                t.get("wins").add(obj("id", nextId++, "uid", uid, "lucky_id", 0L, "bid_id", id, "status", "待发货",
                        "track_name", "", "track_num", "", "create_time", now()));
                return;
            }
            default:
        }
    }

    /** Puts a prize (win id) or an order (bill id) into state 已发货 with a tracking number. */
    boolean ship(long id, String company, String trackNum) {
        Map<String, Object> w = find("wins", id);
        if (w == null) w = find("bills", id);
        if (w == null) return false;
        w.put("status", "已发货");
        w.put("track_name", company);
        w.put("track_num", trackNum);
        return true;
    }

    boolean drawNow(long luckyId) {
        Map<String, Object> r = find("rounds", luckyId);
        if (r == null || n(r, "lucky_userid") != 0 || n(r, "buy_num") == 0) return false;
        r.put("run_time", now());
        draw(r);
        return true;
    }

    boolean drawIn(long luckyId, long seconds) {
        Map<String, Object> r = find("rounds", luckyId);
        if (r == null || n(r, "lucky_userid") != 0 || n(r, "buy_num") == 0) return false;
        r.put("run_time", now() + seconds);
        return true;
    }

    // ------------------------------------------------------------------ API dispatch

    /** Runs one API call; auth-checked endpoints answer 10013 (bad uid/token) or 10009 (disabled). */
    Map<String, Object> call(String name, Req q) {
        H h = api.get(name);
        if (h == null) return null;
        settle();
        if (authed.contains(name)) {
            Map<String, Object> u = user(q.n("uid", -1));
            if (u == null || q.s("token").isEmpty() || !q.s("token").equals(s(u, "token")))
                return err(10013, "token失效，请重新登录");
            if (b(u, "disabled")) return err(10009, "账户已被禁用");
            q.user = u;
        }
        return h.run(q);
    }

    private void reg(String name, boolean auth, H h) {
        api.put(name, h);
        if (auth) authed.add(name);
    }

    private void routes() {
        // ---- account
        reg("login", false, q -> {
            String name = q.s("username");
            Map<String, Object> u = userBy("username", name);
            if (u == null) u = userBy("mobile", name);
            if (u == null || !s(u, "password").equals(q.s("password"))) return err(10011, "用户名或密码错误");
            if (b(u, "disabled")) return err(10009, "账户已被禁用");
            u.put("last_login", now());
            return ok("登录成功", userRow(u));
        });
        reg("openid_login", false, q -> {
            for (Map<String, Object> u : t.get("users"))
                if (!q.s("openid").isEmpty() && q.s("openid").equals(s(map(u.get("openids")), q.s("type")))) {
                    if (b(u, "disabled")) return err(10009, "账户已被禁用");
                    u.put("last_login", now());
                    return ok("登录成功", userRow(u));
                }
            return err(10018, "请完善个人信息");
        });
        reg("user_bind", true, q -> {
            String openid = q.s("openid"), type = q.s("type");
            if (openid.isEmpty() || type.isEmpty()) return err(10010, "参数不完整");
            Map<String, Object> ids = map(q.user.get("openids"));
            Map<String, Object> other = null;
            for (Map<String, Object> u : t.get("users"))
                if (u != q.user && openid.equals(s(map(u.get("openids")), type))) other = u;
            boolean clash = (!s(ids, type).isEmpty() && !s(ids, type).equals(openid)) || other != null;
            if (clash && q.n("confirm", 0) != 1) return err(10019, "该账号已绑定过其他账户");
            if (other != null) map(other.get("openids")).remove(type);
            ids.put(type, openid);
            q.user.put("openids", ids);
            if (s(q.user, "icon").isEmpty() && !q.s("imgurl").isEmpty()) q.user.put("icon", q.s("imgurl"));
            return ok("绑定成功", userRow(q.user));
        });
        reg("sendcode", false, q -> {
            String mobile = q.s("mobile"), type = q.s("type").isEmpty() ? "0" : q.s("type");
            if (!mobile.matches("1\\d{10}")) return err(10021, "手机号码格式错误");
            boolean exists = userBy("mobile", mobile) != null;
            if (type.equals("0")) {
                String want = captchas.getOrDefault(mobile, lastCaptcha);
                if (want == null || !want.equalsIgnoreCase(q.s("code"))) return err(10017, "图片验证码错误");
                if (exists) return err(10012, "该手机号已注册");
                captchas.remove(mobile);
                lastCaptcha = null;
            } else if (!exists) return err(10020, "该手机号未注册");
            // No text message is sent here, although the answer reports one as sent. The six-digit
            // code is only kept in sms under the mobile, together with the type, for smsOk in
            // register or reset to compare.
            String code = String.format("%06d", rnd.nextInt(1000000));
            sms.put(mobile, new String[]{type, code});
            return ok("短信发送成功", null);
        });
        reg("register", false, q -> {
            String mobile = q.s("mobile"), pw = q.s("password");
            if (!mobile.matches("1\\d{10}")) return err(10021, "手机号码格式错误");
            if (userBy("mobile", mobile) != null || userBy("username", mobile) != null) return err(10012, "该手机号已注册");
            if (!smsOk(mobile, "0", q.s("code"))) return err(10016, "验证码错误");
            if (pw.length() < 6 || pw.length() > 16) return err(10014, "密码长度为6-16位");
            long uid = 10001;
            for (Map<String, Object> u : t.get("users")) uid = Math.max(uid, n(u, "uid") + 1);
            long inviter = user(q.n("inviter_userid", 0)) == null ? 0 : q.n("inviter_userid", 0);
            Map<String, Object> u = obj("uid", uid, "username", mobile, "mobile", mobile, "password", pw,
                    "token", newToken(uid), "nick", "用户" + mobile.substring(7), "icon", "", "money", 0L,
                    "comm", 0L, "score", 0L, "exp", 0L, "level", "1", "type", "0", "inviter", inviter,
                    "reg_time", now(), "last_login", now(), "disabled", false,
                    "openids", new LinkedHashMap<String, Object>(), "device_id", q.s("device_id"));
            t.get("users").add(u);
            sms.remove(mobile);
            return ok("注册成功", userRow(u));
        });
        H reset = q -> {
            String mobile = q.s("mobile"), pw = q.s("password");
            Map<String, Object> u = userBy("mobile", mobile);
            if (u == null) return err(10020, "该手机号未注册");
            if (!smsOk(mobile, "1", q.s("code"))) return err(10016, "验证码错误");
            if (pw.length() < 6 || pw.length() > 16) return err(10014, "密码长度为6-16位");
            u.put("password", pw);
            sms.remove(mobile);
            return ok("密码修改成功", null);
        };
        reg("reset_password", false, reset);
        reg("edit_password", false, reset);
        reg("token_login", true, q -> ok(userRow(q.user)));
        reg("upload_image", true, q -> {
            if (q.files.isEmpty()) return err(10010, "没有上传文件");
            String url = store(q.files.get(0));
            if (q.s("type").equals("1")) q.user.put("icon", url);
            Map<String, Object> m = ok("上传成功", obj("url", url));
            m.put("url", url);
            return m;
        });
        reg("upload_image_multi", true, q -> {
            if (q.files.isEmpty()) return err(10010, "没有上传文件");
            List<Object> out = new ArrayList<>();
            for (Part f : q.files) out.add(obj("url", store(f), "name", f.name));
            return ok("上传成功", out);
        });
        reg("qrcode", true, q -> {
            long uid = n(q.user, "uid");
            String url = "http://images.example/qr/" + uid + ".png";
            Map<String, Object> m = ok(obj("url", url, "invite_url", inviteUrl(uid)));
            m.put("url", url);
            return m;
        });

        // ---- addresses
        reg("address_list", true, q -> ok(addressList(n(q.user, "uid"))));
        reg("address_add", true, q -> {
            if (q.s("mobile").isEmpty() || q.s("name").isEmpty() || q.s("detail").isEmpty()) return err(10010, "参数不完整");
            long uid = n(q.user, "uid");
            boolean first = rows("addresses", a -> n(a, "uid") == uid).isEmpty();
            long def = first || q.n("default", 0) == 1 ? 1 : 0;
            if (def == 1) for (Map<String, Object> a : t.get("addresses")) if (n(a, "uid") == uid) a.put("default", 0L);
            Map<String, Object> a = obj("id", nextId++, "uid", uid, "name", q.s("name"), "mobile", q.s("mobile"),
                    "province", q.s("province"), "city", q.s("city"), "town", q.s("town"), "detail", q.s("detail"),
                    "default", def);
            t.get("addresses").add(a);
            return ok("地址添加成功", addressRow(a));
        });
        reg("address_edit", true, q -> {
            long uid = n(q.user, "uid");
            Map<String, Object> a = find("addresses", q.n("id", -1));
            if (a == null || n(a, "uid") != uid) return err(10024, "地址不存在");
            for (String k : new String[]{"name", "mobile", "province", "city", "town", "detail"})
                if (!q.s(k).isEmpty()) a.put(k, q.s(k));
            if (q.n("default", 0) == 1) {
                for (Map<String, Object> o : t.get("addresses")) if (n(o, "uid") == uid) o.put("default", 0L);
                a.put("default", 1L);
            }
            return ok("设置成功", addressRow(a));
        });
        reg("address_del", true, q -> {
            long uid = n(q.user, "uid");
            Map<String, Object> a = find("addresses", q.n("id", -1));
            if (a == null || n(a, "uid") != uid) return err(10024, "地址不存在");
            t.get("addresses").remove(a);
            List<Map<String, Object>> left = rows("addresses", o -> n(o, "uid") == uid);
            if (n(a, "default") == 1 && !left.isEmpty()) left.get(0).put("default", 1L);
            return ok("删除成功", addressList(uid));
        });

        // ---- catalogue
        reg("category_list", false, q -> {
            long type = q.n("type", 1);
            List<Map<String, Object>> l = rows("categories", c -> n(c, "type") == type);
            return ok(page(l, q.n("page", 1), 1).stream()
                    .map(c -> obj("id", n(c, "id"), "type", n(c, "type"), "name", s(c, "name"), "icon", s(c, "icon")))
                    .collect(Collectors.toList()));
        });
        reg("lucky_list", false, q -> {
            String cat = q.s("category"), name = q.s("name").toLowerCase();
            long min = q.n("min_price", Long.MIN_VALUE), max = q.n("max_price", Long.MAX_VALUE);
            List<Map<String, Object>> l = rows("goods", g -> (cat.isEmpty() || cat.equals("0") || cat.equals(String.valueOf(n(g, "category"))))
                    && (name.isEmpty() || s(g, "name").toLowerCase().contains(name))
                    && n(g, "money") >= min && n(g, "money") < max);
            long top = q.n("top", 0);
            Comparator<Map<String, Object>> c = top == 1 ? by("sold").reversed() : top == 2 ? by("create_time").reversed()
                    : top == 3 ? by("money") : top == 4 ? by("money").reversed() : by("id");
            l.sort(c.thenComparing(by("id")));
            return ok(page(l, q.n("page", 1), 1).stream().map(this::goodsRow).collect(Collectors.toList()));
        });
        H bids = q -> {
            String cat = q.s("category"), name = q.s("name").toLowerCase();
            long now = now(), top = q.n("top", 0);
            List<Map<String, Object>> l = rows("bids", b -> (cat.isEmpty() || cat.equals("0") || cat.equals(String.valueOf(n(b, "category"))))
                    && (name.isEmpty() || s(b, "name").toLowerCase().contains(name)));
            Comparator<Map<String, Object>> c = by("id");
            if (q.p.containsKey("__bid_top")) {
                if (top == 1) c = by("buy_user_num").reversed();
                else if (top == 2) c = by("price").reversed();
                else if (top == 3) c = by("price");
                else if (top == 4) { l.removeIf(b -> n(b, "start_time") <= now); c = by("start_time"); }
                else if (top == 5) { l.removeIf(b -> n(b, "start_time") > now || n(b, "end_time") <= now); c = by("end_time"); }
            } else if (top == 1) c = by("buy_user_num").reversed();
            l.sort(c.thenComparing(by("id")));
            return ok(page(l, q.n("page", 1), 1).stream().map(this::bidRow).collect(Collectors.toList()));
        };
        reg("bid_list", false, bids);
        reg("bid_top", false, q -> { q.p.put("__bid_top", "1"); q.p.remove("category"); q.p.remove("name"); return bids.run(q); });
        reg("adlist", false, q -> ok(rows("ads", a -> q.s("id").isEmpty() || q.s("id").equals(s(a, "pos"))).stream()
                .map(a -> obj("id", n(a, "id"), "title", s(a, "title"), "url", s(a, "url"), "href", s(a, "href")))
                .collect(Collectors.toList())));
        reg("hot_search", false, q -> {
            Object l = hot.get(q.s("type").isEmpty() ? "1" : q.s("type"));
            return ok(l instanceof List ? l : new ArrayList<>());
        });
        H open = q -> {
            long top = q.n("top", 5);
            List<Map<String, Object>> l = rows("rounds", r -> n(r, "pub") == 1 && roundOpen(r));
            List<Map<String, Object>> out = l.stream().map(this::roundRow).collect(Collectors.toList());
            String key = top == 1 || top == 2 ? "price" : top == 3 || top == 4 ? "create_ts" : top == 7 || top == 8 ? "money" : "left_num";
            for (int i = 0; i < out.size(); i++) out.get(i).put("create_ts", n(l.get(i), "create_time"));
            Comparator<Map<String, Object>> c = by(key);
            if (top % 2 == 0) c = c.reversed();
            out.sort(c.thenComparing(by("id")));
            out.forEach(m -> m.remove("create_ts"));
            return ok(page(out, q.n("page", 1), 1));
        };
        reg("pub_lucky", false, open);
        reg("lucky_left", false, q -> { q.p.put("top", "5"); return open.run(q); });
        reg("lucky_notice", false, q -> {
            long time = q.n("time", 0);
            List<Map<String, Object>> l = rows("rounds", r -> n(r, "run_time") > 0 && (time <= 0 || n(r, "run_time") < time));
            l.sort(by("run_time").reversed().thenComparing(by("id")));
            return ok(page(l, 1, 1).stream().map(this::roundRow).collect(Collectors.toList()));
        });
        reg("lucky_view", false, q -> {
            Map<String, Object> r = find("rounds", q.n("lucky_id", -1));
            return r == null ? err(10024, "合购不存在") : ok(roundRow(r));
        });
        reg("news_list", false, q -> {
            String cat = q.s("category_id");
            List<Map<String, Object>> l = rows("news", x -> cat.isEmpty() || cat.equals("0") || cat.equals(String.valueOf(n(x, "category_id"))));
            l.sort(by("create_time").reversed().thenComparing(by("id")));
            return ok(page(l, q.n("page", 1), 1).stream().map(x -> obj("id", n(x, "id"), "category_id", n(x, "category_id"),
                    "name", s(x, "name"), "title", s(x, "name"), "description", s(x, "description"), "thumb", s(x, "thumb"),
                    "url", "http://m.shop.example/l/news/?id=" + n(x, "id"), "create_time", fmt(n(x, "create_time"))))
                    .collect(Collectors.toList()));
        });
        reg("paytype", false, q -> {
            List<Object> l = new ArrayList<>();
            for (int i = 1; i <= 3; i++) l.add(obj("id", i, "pay_id", i, "name", PAY_NAMES[i]));
            return ok(l);
        });

        // ---- group buys
        reg("create_lucky", true, q -> {
            long id = q.n("id", -1);
            Map<String, Object> r0 = find("rounds", id);
            Map<String, Object> g = find("goods", r0 != null ? n(r0, "goods_id") : id);
            if (g == null) return err(10024, "商品不存在");
            long num = q.n("num", 0);
            if (num < 2 || num > n(g, "money")) return err(10022, "合购人数不正确");
            Map<String, Object> r = obj("id", nextId++, "goods_id", n(g, "id"), "uid", n(q.user, "uid"), "total_num", num,
                    "buy_num", 0L, "pub", 1L, "create_time", now(), "run_time", 0L, "lucky_userid", 0L, "buy_type", 0L,
                    "winner", 0L, "buyers", new ArrayList<Object>());
            t.get("rounds").add(r);
            Map<String, Object> m = ok("发起成功", obj("lucky_id", n(r, "id"), "price", roundPrice(r)));
            m.put("lucky_id", n(r, "id"));
            return m;
        });
        reg("set_pub", true, q -> {
            Map<String, Object> r = find("rounds", q.n("lucky_id", -1));
            if (r == null || n(r, "uid") != n(q.user, "uid")) return err(10024, "合购不存在");
            r.put("pub", n(r, "pub") == 1 ? 0L : 1L);
            return ok(obj("lucky_id", n(r, "id"), "pub", n(r, "pub")));
        });
        reg("myoriginate", true, q -> {
            long uid = n(q.user, "uid");
            List<Map<String, Object>> l = rows("rounds", r -> n(r, "uid") == uid);
            l.sort(by("create_time").reversed().thenComparing(by("id")));
            return ok(page(l, q.n("page", 1), 1).stream().map(this::roundRow).collect(Collectors.toList()));
        });
        reg("mylucky", true, q -> {
            long uid = n(q.user, "uid");
            List<Map<String, Object>> l = rows("wins", w -> n(w, "uid") == uid);
            l.sort(by("create_time").reversed().thenComparing(by("id")));
            return ok(page(l, q.n("page", 1), 1).stream().map(this::winRow).collect(Collectors.toList()));
        });
        reg("confirm_bill", true, q -> {
            Map<String, Object> w = find("wins", q.n("id", -1));
            if (w == null) w = find("bills", q.n("id", -1));
            if (w == null || n(w, "uid") != n(q.user, "uid")) return err(10024, "订单不存在");
            if (!s(w, "status").equals("已发货")) return err(10023, "当前状态不能确认收货");
            w.put("status", "已完成");
            return ok("确认收货成功", obj("id", n(w, "id"), "status", "已完成"));
        });

        // ---- cart, orders, payment
        H cart = q -> {
            long uid = n(q.user, "uid");
            List<Map<String, Object>> saved = new ArrayList<>(), out = new ArrayList<>();
            String data = q.s("data");
            int asked = 0;
            if (!data.isEmpty()) {
                Object parsed;
                try { parsed = Json.parse(data); } catch (RuntimeException e) { return err(10010, "data格式错误"); }
                if (!(parsed instanceof List)) return err(10010, "data格式错误");
                for (Object o : (List<?>) parsed) {
                    Map<String, Object> e = map(o);
                    asked++;
                    Map<String, Object> row = cartRow(n(e, "id"), Math.max(1, n(e, "num")), n(e, "price_level"));
                    if (row == null) continue;
                    out.add(row);
                    saved.add(obj("id", n(e, "id"), "num", n(row, "num"), "price_level", n(e, "price_level")));
                }
            }
            carts.put(uid, saved);
            if (asked > 0 && out.isEmpty()) return err(10030, "购物车中的商品已下架");
            return ok(out.isEmpty() ? "购物车为空" : "ok", out);
        };
        reg("orderinfo", true, cart);
        reg("sync_cart", true, cart);
        reg("clear_cart", true, q -> { carts.remove(n(q.user, "uid")); return ok("购物车已清空", null); });
        reg("create_bill", true, q -> {
            long uid = n(q.user, "uid");
            Map<String, Object> b;
            if (q.p.containsKey("recharge_money")) {
                long amount = q.n("recharge_money", 0), payId = q.n("pay_id", 2);
                if (amount <= 0) return err(10010, "充值金额不能为0");
                b = obj("id", nextId++, "uid", uid, "kind", "recharge", "recharge_money", amount, "money", amount,
                        "lines", new ArrayList<Object>(), "pay_type", payId >= 1 && payId <= 3 ? payId : 2L,
                        "cost_score", 0L, "paid", false, "cancelled", false, "status", "待付款", "create_time", now());
            } else {
                Object parsed;
                try { parsed = Json.parse(q.s("data")); } catch (RuntimeException e) { return err(10010, "data格式错误"); }
                if (!(parsed instanceof List) || ((List<?>) parsed).isEmpty()) return err(10010, "没有选择商品");
                List<Map<String, Object>> lines = new ArrayList<>();
                long total = 0;
                for (Object o : (List<?>) parsed) {
                    Map<String, Object> e = map(o);
                    long id = n(e, "id"), num = Math.max(1, n(e, "num")), left = leftOf(id);
                    if (left < 0) return err(10030, "商品已下架");
                    if (left < num) return err(10031, "库存不足");
                    Map<String, Object> l = lineSnapshot(id, num);
                    lines.add(l);
                    total += n(l, "money") * num;
                }
                Map<String, Object> a = find("addresses", q.n("address_id", -1));
                if (a == null || n(a, "uid") != uid) {
                    List<Map<String, Object>> mine = rows("addresses", x -> n(x, "uid") == uid && n(x, "default") == 1);
                    a = mine.isEmpty() ? null : mine.get(0);
                }
                if (a == null) return err(10032, "请填写收货地址");
                long payType = q.n("pay_type", q.n("pay_id", 1));
                long cost = Math.max(0, Math.min(q.n("discount", 0), Math.min(n(q.user, "score"), total)));
                b = obj("id", nextId++, "uid", uid, "kind", "goods", "lines", lines, "money", total, "cost_score", cost,
                        "pay_type", payType >= 1 && payType <= 3 ? payType : 1L, "address_id", n(a, "id"),
                        "address", addressSnapshot(a), "paid", false, "cancelled", false, "status", "待付款",
                        "create_time", now());
                List<Map<String, Object>> c = carts.get(uid);
                if (c != null) c.removeIf(x -> lines.stream().anyMatch(l -> n(l, "id") == n(x, "id")));
            }
            t.get("bills").add(b);
            return ok("订单创建成功", obj("id", n(b, "id"), "money", n(b, "money"), "cost_score", n(b, "cost_score"),
                    "pay_money", n(b, "money") - n(b, "cost_score"), "pay_type", n(b, "pay_type")));
        });
        reg("start_pay", true, q -> {
            Map<String, Object> b = find("bills", q.n("id", -1));
            if (b == null || n(b, "uid") != n(q.user, "uid")) return err(10024, "订单不存在");
            if (b(b, "paid") || b(b, "cancelled")) return err(10025, "订单状态错误");
            if (s(b, "kind").equals("goods") && n(b, "pay_type") == 1 && !markPaid(n(b, "id"))) return err(10015, "余额不足");
            long ts = now();
            String nonce = Long.toHexString(rnd.nextLong() & 0xffffffffffL);
            String prepay = "wx" + n(b, "id") + ts;
            b.put("prepay_id", prepay);
            Map<String, Object> m = ok(obj("id", n(b, "id"), "money", n(b, "money") - n(b, "cost_score"),
                    "pay_type", n(b, "pay_type")));
            // appid and partnerid are fixed strings, and prepayid is made up from the bill id and
            // the time instead of coming from WeChat Pay. sign is just the hex String.hashCode of
            // the prepay id, nonce and timestamp, with no merchant key, so these fields cannot
            // start a real WeChat Pay payment.
            m.put("appid", "wxstandin0000000");
            m.put("partnerid", "1900000109");
            m.put("prepayid", prepay);
            m.put("noncestr", nonce);
            m.put("timestamp", String.valueOf(ts));
            m.put("package", "Sign=WXPay");
            m.put("sign", Integer.toHexString((prepay + nonce + ts).hashCode()).toUpperCase());
            m.put("tn", "tn" + n(b, "id") + ts);
            return m;
        });
        reg("pay_status", true, q -> {
            Map<String, Object> b = find("bills", q.n("id", -1));
            if (b == null || n(b, "uid") != n(q.user, "uid")) return err(10024, "订单不存在");
            if (b(b, "paid")) return ok("支付成功", obj("id", n(b, "id"), "status", s(b, "status"), "money", n(b, "money")));
            Map<String, Object> m = b(b, "cancelled") ? ok("订单已取消", null) : ok("订单未支付", null);
            m.put("code", b(b, "cancelled") ? "2" : "1");
            return m;
        });
        reg("cancel_pay", true, q -> {
            Map<String, Object> b = find("bills", q.n("id", -1));
            if (b == null || n(b, "uid") != n(q.user, "uid")) return err(10024, "订单不存在");
            if (b(b, "paid")) return err(10025, "订单已支付");
            b.put("cancelled", true);
            b.put("status", "已取消");
            return ok("订单已取消", obj("id", n(b, "id"), "status", "已取消"));
        });
        reg("pay_info", true, q -> {
            long uid = n(q.user, "uid");
            List<Map<String, Object>> unpaid = rows("bills", b -> n(b, "uid") == uid && !b(b, "paid") && !b(b, "cancelled"));
            return ok(obj("money", n(q.user, "money"), "score", n(q.user, "score"), "comm", n(q.user, "comm"),
                    "unpaid", unpaid.size(), "bills", unpaid.stream().map(this::billRow).collect(Collectors.toList())));
        });
        reg("mybill", true, q -> {
            long uid = n(q.user, "uid");
            List<Map<String, Object>> l = rows("bills", b -> n(b, "uid") == uid && s(b, "kind").equals("goods"));
            l.sort(by("create_time").reversed().thenComparing(by("id").reversed()));
            List<Map<String, Object>> pg = page(l, q.n("page", 1), 1);
            return ok(pg.isEmpty() ? null : pg.stream().map(this::billRow).collect(Collectors.toList()));
        });
        reg("bill_view", true, q -> {
            Map<String, Object> b = find("bills", q.n("id", -1));
            if (b == null || n(b, "uid") != n(q.user, "uid")) return err(10024, "订单不存在");
            return ok(billRow(b));
        });

        // ---- money, commission, score, partners
        reg("money_log", true, q -> {
            long uid = n(q.user, "uid"), type = q.n("type", 0);
            List<Map<String, Object>> l = rows("money_log", r -> n(r, "uid") == uid && n(r, "type") == type);
            l.sort(by("time").reversed().thenComparing(by("id").reversed()));
            List<Map<String, Object>> pg = page(l, q.n("page", 1), 1);
            return ok(pg.stream().map(r -> obj("pay_time", fmt(n(r, "time")), "pay_type", s(r, "pay_type"),
                    "money", n(r, "money"), "msg", s(r, "msg"), "type", n(r, "type"))).collect(Collectors.toList()));
        });
        reg("comm_log", true, q -> {
            long uid = n(q.user, "uid");
            List<Map<String, Object>> l = rows("comm_log", r -> n(r, "uid") == uid);
            long in = l.stream().filter(r -> n(r, "type") <= 10).mapToLong(r -> n(r, "comm")).sum();
            long out = l.stream().filter(r -> n(r, "type") > 10).mapToLong(r -> n(r, "comm")).sum();
            l.sort(by("time").reversed().thenComparing(by("id").reversed()));
            Map<String, Object> m = ok(page(l, q.n("page", 1), 1).stream().map(r -> obj("create_time", fmt(n(r, "time")),
                    "msg", s(r, "msg"), "type", n(r, "type"), "comm", n(r, "comm"))).collect(Collectors.toList()));
            m.put("total_comm", in);
            m.put("cash_comm", out);
            return m;
        });
        reg("comm_to_money", true, q -> {
            long amount = q.n("comm", 0);
            if (amount <= 0) return err(10010, "请输入正确的金额");
            if (amount > n(q.user, "comm")) return err(10015, "佣金余额不足");
            long uid = n(q.user, "uid");
            q.user.put("comm", n(q.user, "comm") - amount);
            q.user.put("money", n(q.user, "money") + amount);
            log("comm_log", uid, 12, "comm", amount, "佣金转走运币", null);
            log("money_log", uid, 1, "money", amount, "佣金转走运币", "佣金转入");
            return ok("兑换成功", obj("money", n(q.user, "money"), "comm", n(q.user, "comm")));
        });
        reg("comm_cash", true, q -> {
            for (String k : new String[]{"comm", "name", "bank_name", "card_num"})
                if (q.s(k).isEmpty()) return err(10010, "参数不完整");
            long amount = q.n("comm", 0);
            if (amount <= 0) return err(10010, "请输入正确的金额");
            if (amount > n(q.user, "comm") || n(q.user, "comm") < 1) return err(10015, "佣金余额不足");
            long uid = n(q.user, "uid");
            q.user.put("comm", n(q.user, "comm") - amount);
            log("comm_log", uid, 11, "comm", amount, "佣金提现", null);
            cashRequests.add(obj("id", nextId++, "uid", uid, "comm", amount, "name", q.s("name"), "bank_name", q.s("bank_name"),
                    "bank_area", q.s("bank_area"), "card_num", q.s("card_num"), "time", now()));
            return ok("提现申请已提交", obj("comm", n(q.user, "comm")));
        });
        reg("score_log", true, q -> {
            long uid = n(q.user, "uid");
            List<Map<String, Object>> l = rows("score_log", r -> n(r, "uid") == uid);
            l.sort(by("time").reversed().thenComparing(by("id").reversed()));
            return ok(page(l, q.n("page", 1), 1).stream().map(r -> obj("create_time", fmt(n(r, "time")),
                    "msg", s(r, "msg"), "type", n(r, "type"), "score", n(r, "score"))).collect(Collectors.toList()));
        });
        reg("junior", true, q -> {
            long uid = n(q.user, "uid"), level = q.n("level", 1);
            List<Map<String, Object>> l1 = rows("users", u -> n(u, "inviter") == uid);
            Set<Long> ids1 = l1.stream().map(u -> n(u, "uid")).collect(Collectors.toSet());
            List<Map<String, Object>> l2 = rows("users", u -> ids1.contains(n(u, "inviter")));
            List<Map<String, Object>> l = level == 2 ? l2 : l1;
            l.sort(by("reg_time").reversed().thenComparing(by("uid")));
            List<Map<String, Object>> all = new ArrayList<>(l);
            Map<String, Object> m = ok(page(l, q.n("page", 1), 1).stream().map(u -> obj("uid", n(u, "uid"),
                    "icon", s(u, "icon"), "username", s(u, "username"), "nick", s(u, "nick"),
                    "reg_time", fmt(n(u, "reg_time")), "cash", earned(uid, n(u, "uid")))).collect(Collectors.toList()));
            m.put("total_user", l1.size() + l2.size());
            m.put("total_comm", rows("comm_log", r -> n(r, "uid") == uid && n(r, "type") <= 10 && n(r, "from") != 0)
                    .stream().mapToLong(r -> n(r, "comm")).sum());
            m.put("level_user", all.size());
            m.put("level_comm", all.stream().mapToLong(u -> earned(uid, n(u, "uid"))).sum());
            return m;
        });

        // ---- share orders and sharing
        reg("evaluate_list", true, q -> {
            long uid = n(q.user, "uid");
            List<Map<String, Object>> out;
            if (q.n("type", 1) == 2) {
                List<Map<String, Object>> l = rows("evaluations", e -> n(e, "uid") == uid);
                l.sort(by("create_time").reversed().thenComparing(by("id").reversed()));
                out = page(l, q.n("page", 1), 1).stream().map(e -> {
                    Map<String, Object> g = itemOf(n(e, "goods_id"));
                    return obj("id", n(e, "goods_id"), "evaluate_id", n(e, "id"), "name", s(g, "name"),
                            "money", n(g, "bid") == 1 ? n(g, "price") : n(g, "money"), "thumb", s(g, "thumb"),
                            "title", s(e, "title"), "create_time", fmt(n(e, "create_time")));
                }).collect(Collectors.toList());
            } else {
                List<Map<String, Object>> l = rows("wins", w -> n(w, "uid") == uid && s(w, "status").equals("已完成"));
                l.sort(by("create_time").reversed().thenComparing(by("id").reversed()));
                out = page(l, q.n("page", 1), 1).stream().map(this::winRow).collect(Collectors.toList());
            }
            return ok(out);
        });
        reg("evaluate_all_list", false, q -> {
            String id = q.s("id");
            List<Map<String, Object>> l = rows("evaluations", e -> id.isEmpty() || id.equals(String.valueOf(n(e, "goods_id"))));
            l.sort(by("create_time").reversed().thenComparing(by("id").reversed()));
            return ok(page(l, q.n("page", 0), 0).stream().map(e -> {
                Map<String, Object> u = user(n(e, "uid")), g = itemOf(n(e, "goods_id"));
                return obj("id", n(e, "id"), "goods_id", n(e, "goods_id"), "uid", n(e, "uid"),
                        "userName", displayName(n(e, "uid")), "username", displayName(n(e, "uid")), "icon", s(u, "icon"),
                        "name", s(g, "name"), "title", s(e, "title"), "create_time", fmt(n(e, "create_time")),
                        "images", e.get("images") instanceof List ? e.get("images") : new ArrayList<>(),
                        "bid_id", n(e, "bid_id"), "lucky_id", n(e, "lucky_id"));
            }).collect(Collectors.toList()));
        });
        reg("evaluate_add", true, q -> {
            Map<String, Object> w = find("wins", q.n("id", -1));
            if (w == null || n(w, "uid") != n(q.user, "uid")) return err(10024, "订单不存在");
            if (s(w, "status").equals("已晒单")) return err(10023, "已经晒过单了");
            if (!s(w, "status").equals("已完成")) return err(10023, "确认收货后才能晒单");
            if (q.s("title").isEmpty()) return err(10010, "心情不能为空");
            List<Object> imgs = new ArrayList<>();
            for (String x : q.s("imgs").split(",")) if (!x.trim().isEmpty()) imgs.add(x.trim());
            if (imgs.isEmpty()) return err(10010, "请上传图片");
            long bid = n(w, "bid_id");
            long gid = bid != 0 ? bid : n(find("rounds", n(w, "lucky_id")), "goods_id");
            Map<String, Object> e = obj("id", nextId++, "uid", n(q.user, "uid"), "win_id", n(w, "id"), "goods_id", gid,
                    "lucky_id", n(w, "lucky_id"), "bid_id", bid, "title", q.s("title"), "images", imgs, "create_time", now());
            t.get("evaluations").add(e);
            w.put("status", "已晒单");
            long sc = setting("evaluate_score", 10);
            if (sc > 0) {
                q.user.put("score", n(q.user, "score") + sc);
                log("score_log", n(q.user, "uid"), 3, "score", sc, "晒单奖励", null);
            }
            return ok("晒单成功", obj("id", n(e, "id")));
        });
        reg("share_data", true, q -> {
            long uid = n(q.user, "uid"), id = q.n("lucky_id", -1);
            String k = kindOf(id);
            Map<String, Object> g = k == null ? null : k.equals("round") ? find("goods", n(find("rounds", id), "goods_id")) : itemOf(id);
            String url = "http://m.shop.example/l/goods/?id=" + (k == null ? "" : id) + "&inviter=" + uid;
            return ok(obj("title", g == null ? "一起来合购" : s(g, "name"), "content",
                    g == null ? "邀请你一起合购好物" : "我在合购" + s(g, "name") + "，快来一起参与！",
                    "image", g == null ? "http://images.example/share/logo.png" : s(g, "thumb"), "url", url, "type", q.n("type", 0)));
        });
        reg("share_success", true, q -> {
            long sc = setting("share_score", 10);
            q.user.put("score", n(q.user, "score") + sc);
            log("score_log", n(q.user, "uid"), 2, "score", sc, "分享奖励", null);
            return ok("分享成功", obj("score", n(q.user, "score"), "add", sc));
        });
        reg("web_cache", true, q -> {
            // Answers which of the given cache keys are out of date: all keys older than the newest change.
            long newest = 0;
            for (String k : TABLES) for (Map<String, Object> r : t.get(k)) newest = Math.max(newest, n(r, "create_time"));
            List<Object> expired = new ArrayList<>();
            try {
                Object p = q.s("data").isEmpty() ? null : Json.parse(q.s("data"));
                if (p instanceof List) for (Object o : (List<?>) p) {
                    Map<String, Object> e = map(o);
                    if (n(e, "time") < newest) expired.add(e.containsKey("key") ? e.get("key") : e.get("url"));
                }
            } catch (RuntimeException e) { return err(10010, "data格式错误"); }
            return ok(obj("time", now(), "expired", expired));
        });
    }

    long earned(long uid, long from) {
        return rows("comm_log", r -> n(r, "uid") == uid && n(r, "from") == from && n(r, "type") <= 10)
                .stream().mapToLong(r -> n(r, "comm")).sum();
    }

    /** A goods or bid row by id (bids get "bid":1 in the copy). */
    Map<String, Object> itemOf(long id) {
        Map<String, Object> g = find("goods", id);
        if (g != null) return g;
        Map<String, Object> b = find("bids", id);
        if (b == null) return null;
        Map<String, Object> c = new LinkedHashMap<>(b);
        c.put("bid", 1L);
        return c;
    }

    boolean smsOk(String mobile, String type, String code) {
        String[] c = sms.get(mobile);
        return c != null && c[0].equals(type) && c[1].equals(code);
    }

    String store(Part f) {
        String base = f.filename == null || f.filename.isEmpty() ? "file" : f.filename;
        base = base.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        String name = (nextId++) + "_" + base;
        uploads.put(name, f.bytes);
        return "http://images.example/u/" + name;
    }

    /** Deep copy of a value through JSON, for handing state out to tests. */
    static Object copy(Object v) { return v == null ? null : Json.parse(Json.write(v)); }

    static Collection<String> tableNames() { return Arrays.asList(TABLES); }
}
