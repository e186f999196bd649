/*
 * Stand-in for the chat server that can't be had here: the operator server behind
 * {loginUrl}OperatorServer?cmd=N and the SDK server behind {sdkChatUrl}/..., in one JDK-only
 * program. Start from the project root:
 *
 *     java stubs/server/ChatServer.java [port] [data file]
 *
 * (defaults 8800 and stubs/server/chatserver.properties). It listens on 127.0.0.1 only and keeps
 * every state in memory: accounts, FAQ and links come from the data file, visitors, chats,
 * messages and queued events live while it runs, uploads go to a temporary folder.
 *
 * Operator side: XML batches of <msg tp=...> in a root element, plain "1", rids, and a JSESSIONID
 * cookie set by cmd=301; cmd=303 hands each logged-in operator its queued events once, in time
 * order, and answers 400 without a valid cookie (a login elsewhere first sends the older session an
 * 820 lev 3). Visitor side: /init/getInfo, /operator/sendMsg,
 * /operator/getMsg, /robot/sendMsg|prediction|evaluate and the file server /media/upload|get,
 * all in JSON. GET and POST are treated alike everywhere and an empty body is tolerated.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class ChatServer {
    static final Charset U8 = StandardCharsets.UTF_8;
    static final SecureRandom RND = new SecureRandom();
    static final String[] INFORM = {"transferRequestSet", "transferRejectedSet", "sufferVisitorSet",
            "conversationConnectedSet", "waitForAcceptSet"};

    // data file, then the live state
    static final Properties P = new Properties();
    static final List<String> companies = new ArrayList<>();
    static final Map<String, Op> ops = new LinkedHashMap<>();
    static final Map<String, Session> sessions = new HashMap<>();
    static final Map<String, Visitor> visitors = new LinkedHashMap<>();
    static final Map<String, Media> media = new HashMap<>();
    static final List<String[]> feedback = new ArrayList<>();
    static String base;
    static Path store;
    static long clock;
    static int seq;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8800;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/chatserver.properties");
        try (Reader in = Files.newBufferedReader(data, U8)) {
            P.load(in);
        }
        for (String k : new TreeSet<>(P.stringPropertyNames())) {
            String[] s = k.split("\\.");
            if (s.length == 3 && s[0].equals("company") && s[2].equals("name")) companies.add(s[1]);
            if (s.length == 3 && s[0].equals("operator") && s[2].equals("company")) ops.put(s[1], new Op(s[1]));
        }
        store = Files.createTempDirectory("chatserver-files");
        base = "http://127.0.0.1:" + port;
        System.setProperty("java.awt.headless", "true");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ChatServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        System.out.println("Chat server stand-in on " + base + "  (" + companies.size() + " companies, "
                + ops.size() + " operators from " + data + ", files in " + store + ")");
    }

    // ---------------------------------------------------------------- model

    static class Op {
        final String oid;
        String pwd;
        Session s;
        int status, failures; // status 0 offline, 1 online, 2 busy, 3 away, 4 invisible
        boolean browsing = true, pushable; // cmd=365: shown browsing visitors (803); cmd=366: wants pushes
        final Map<String, String> inform = new LinkedHashMap<>(), auto = new LinkedHashMap<>();

        Op(String oid) {
            this.oid = oid;
            pwd = f("password");
            for (String k : INFORM) inform.put(k, "1");
            String[] d = {"EnableAutoWelcome", "0", "WelcomeContent", "", "EnableAutoRequest", "0",
                    "AcceptRequestSlice", "30", "EnableAutoResponse", "0", "ResponseContent", "",
                    "AutoResponseSlice", "60", "AutoResponseCnt", "1"};
            for (int i = 0; i < d.length; i += 2) auto.put(d[i], d[i + 1]);
        }

        String f(String k) { return prop("operator." + oid + "." + k); }
        String cid() { return f("company"); }
        String name() { return f("name"); }
        String ptp() { return "1".equals(f("manager")) ? "5" : "1"; }
        boolean online() { return s != null && System.currentTimeMillis() - s.seen < 60000; }
        void send(String xml) {
            if (s != null && xml != null && (browsing || !xml.startsWith("<msg tp=\"803\""))) s.q.add(xml);
        }
    }

    static class Session {
        final String id = hex(32), at = hex(16), sk = hex(16);
        final List<String> q = new ArrayList<>(); // events waiting for the next cmd=303
        Op op;                                    // null before a successful login
        long seen = System.currentTimeMillis();
        String captcha = "";
    }

    static class Visitor {
        final String vid = "V" + (++seq), token = hex(32);
        String cid, user = "", name = "", channel = "sdkchat", ip = "", pvc = "", ct = "", url = "", ref = "",
                lan = "", route = "", invite;
        int state;          // 0 browsing or with the robot, 1 waiting for a person, 2 chatting, 3 ended
        long since = now();
        Chat chat;          // the open chat (states 1 and 2)
        String[] transfer;  // {from oid, to oid} while a transfer is asked
        final List<Chat> past = new ArrayList<>();
        final List<Object> out = new ArrayList<>(); // items waiting for the next /operator/getMsg
        final Map<String, String> votes = new LinkedHashMap<>();

        boolean sdk() { return "sdkchat".equals(channel); }
        String name() { return first(name, user, vid); }
    }

    static class Chat {
        final String mid = "M" + (++seq);
        final long start = now();
        String oid = "", grade = "", comment = "", summary = "";
        long end;
        final List<String> log = new ArrayList<>(); // history elements (he, I, j, file)
    }

    static class Media {
        String id, name, type;
        Path file;
    }

    // ---------------------------------------------------------------- HTTP plumbing

    static class Req {
        final String path;
        final Map<String, String> q = new HashMap<>(), cookies = new HashMap<>();
        final byte[] body;
        final String type;

        Req(HttpExchange x) throws IOException {
            path = x.getRequestURI().getPath();
            parse(x.getRequestURI().getRawQuery(), q, true);
            try (InputStream in = x.getRequestBody()) {
                body = in.readAllBytes();
            }
            type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            if (type.contains("x-www-form-urlencoded")) parse(new String(body, U8), q, true);
            for (String c : String.valueOf(x.getRequestHeaders().getFirst("Cookie")).split(";")) {
                int i = c.indexOf('=');
                if (i > 0) cookies.put(c.substring(0, i).trim(), c.substring(i + 1).trim());
            }
        }

        String p(String k) { return q.getOrDefault(k, ""); }

        Map<String, Object> json() {
            try {
                return map(new Json(new String(body, U8).trim()).value());
            } catch (RuntimeException e) {
                return new LinkedHashMap<>();
            }
        }

        /** The uploaded bytes: the "file" part of a multipart body, or the whole body when unframed. */
        byte[] file() {
            Matcher m = Pattern.compile("boundary=([^;\\s]+)").matcher(type);
            byte[] b = m.find() ? ("--" + m.group(1)).getBytes(U8) : null;
            if (b == null || indexOf(body, b, 0) != 0) return body;
            int h = indexOf(body, "\r\n\r\n".getBytes(U8), 0) + 4;
            int e = indexOf(body, ("\r\n--" + m.group(1)).getBytes(U8), h);
            return Arrays.copyOfRange(body, h, e < 0 ? body.length : e);
        }
    }

    static class Reply {
        final int code;
        final String type;
        final byte[] body;
        String cookie;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    static void handle(HttpExchange x) throws IOException {
        Reply rep;
        try {
            Req r = new Req(x);
            synchronized (ChatServer.class) {
                rep = route(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            rep = reply(500, "text/plain", String.valueOf(e));
        }
        boolean poll = x.getRequestURI().toString().matches(".*(cmd=303|getMsg).*");
        String empty = "|\\{\"code\":\"0\",\"content\":\\[]}"; // empty polls are not logged
        if (!poll || rep.code != 200 || !new String(rep.body, U8).matches(empty))
            System.out.println(x.getRequestMethod() + " " + x.getRequestURI() + " -> " + rep.code);
        if (rep.cookie != null) x.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + rep.cookie + "; Path=/");
        x.getResponseHeaders().set("Content-Type", rep.type);
        x.sendResponseHeaders(rep.code, rep.body.length == 0 ? -1 : rep.body.length);
        if (rep.body.length > 0) try (OutputStream o = x.getResponseBody()) {
            o.write(rep.body);
        }
        x.close();
    }

    static Reply route(Req r) throws Exception {
        String p = r.path;
        Matcher sdk = Pattern.compile(".*/(operator/getMsg|operator/sendMsg|robot/sendMsg|robot/prediction"
                + "|robot/evaluate|media/upload)$").matcher(p);
        if (sdk.matches()) { // the SDK's calls carry the token that connect gave
            Visitor v = byToken(r.p("token"));
            if (v == null) return json(obj("code", "20043", "msg", "Unknown token"));
            switch (sdk.group(1)) {
                case "operator/getMsg": return visitorPoll(v);
                case "operator/sendMsg": return visitorSend(r, v);
                case "robot/sendMsg": return robotText(r, v);
                case "robot/prediction": return robotPrediction(r, v);
                case "robot/evaluate": return robotEvaluate(r, v);
                default: return upload(r);
            }
        }
        if (p.endsWith("/OperatorServer")) return operator(r);
        if (p.endsWith("/OperatorManagerServer")) return feedback(r);
        if (p.endsWith("/init/getInfo")) return connect(r);
        if (p.endsWith("/media/get")) return serve(media.get(r.p("mediaId")));
        if (p.startsWith("/files/")) return serve(media.get(p.replaceAll("^/files/([^/]*).*", "$1")));
        if (p.endsWith("/evaluate")) return evaluatePage(r);
        if (p.equals("/records/mobile/androidCourse.jsp")) return html("<h3>Permission guide</h3><p>In the system settings allow the"
                + " app notifications, auto-start and running in the background, so that new chats reach you.</p>");
        if (p.startsWith("/records/")) return p.equals("/records/index.html") ? records(r) : reply(404, "text/plain", "not found");
        if (p.endsWith(".gif")) return captcha(r);
        if (p.endsWith(".jsp")) return text(Long.toString(System.currentTimeMillis()));
        if (p.endsWith(".xml")) return update();
        return reply(404, "text/plain", "not found");
    }

    // ---------------------------------------------------------------- operator side

    static Reply operator(Req r) throws Exception {
        String cmd = r.p("cmd");
        if (cmd.equals("301")) return login(r);
        if (cmd.equals("370")) return verify(r);
        Session s = sessions.get(r.cookies.get("JSESSIONID"));
        if (s != null && s.op == null && cmd.equals("303") && !s.q.isEmpty()) { // ended by a login elsewhere
            sessions.remove(s.id);
            return xml("<root>" + String.join("", s.q) + "</root>");
        }
        if (s == null || s.op == null) return reply(400, "text/plain", "not logged in");
        Op op = s.op;
        s.seen = System.currentTimeMillis();
        Visitor v = visitors.get(first(r.p("visitorID"), r.p("im"), r.p("pid")));
        boolean mine = v != null && v.state == 2 && v.chat.oid.equals(op.oid);
        switch (cmd) {
            case "303": { // the poll: everything queued for this operator, once
                String b = String.join("", s.q);
                s.q.clear();
                return xml(b.isEmpty() ? "" : "<root>" + b + "</root>");
            }
            case "302":
                sessions.remove(s.id);
                op.s = null;
                op.status = 0;
                broadcast(op.cid(), opMsg(op));
                return text("1");
            case "325":
                return text("R" + (++seq));
            case "304": case "306": case "357": { // text or link to the visitor; the reply is the next rid
                String t = r.p("msgContent").replace("&nbsp;", " ").replace("&nbsp", " ").replace("<br/>", "\n");
                if (!mine || t.isEmpty()) return text("0");
                v.chat.log.add(el("I", esc(t), "tm", now()));
                push(v, "msgType", "text", "content", t, "chatMsgId", "S" + (++seq), "operatorId", op.oid);
                return text("R" + (++seq));
            }
            case "331": case "3024": case "3020": { // raw file upload from the operator
                if (!mine) return text("0");
                String type = cmd.equals("3020") ? "voice" : cmd.equals("331") && !r.p("act").equals("1") ? "file" : "image";
                operatorMedia(v, op, save(r.file(), r.p("fna"), type), r.p("duration"));
                return text("1");
            }
            case "308": // accept a waiting visitor
                if (v == null || v.state != 1) return text("0");
                start(v, op);
                return text("1");
            case "315": // invite a browsing visitor: the chat starts with the inviter
                if (v == null || v.state != 0) return text("0");
                start(v, op);
                v.invite = op.oid;
                return text("1");
            case "309":
                if (v == null || !(mine || v.state == 1)) return text("0");
                end(v, "2", op);
                return text("1");
            case "311": { // ask another operator to take the chat
                Op to = ops.get(r.p("operatorID"));
                if (!mine || to == null || to == op || !to.online() || !to.cid().equals(op.cid())) return text("0");
                v.transfer = new String[]{op.oid, to.oid};
                String note = esc(r.p("msgContent"));
                to.send(v.sdk() ? msg("870", note, "vid", v.vid, "oid", op.oid, "im", v.vid, "tim", cprop(v.cid, "appKey"),
                        "imtp", v.channel, "nna", v.name()) : msg("823", note, "vid", v.vid, "oid", op.oid));
                return text("1");
            }
            case "312": { // answer to a transfer request
                if (v == null || v.state != 2 || v.transfer == null || !v.transfer[1].equals(op.oid)
                        || !v.transfer[0].equals(r.p("operatorID"))) return text("0");
                Op from = ops.get(v.transfer[0]);
                v.transfer = null;
                if (r.p("accept").equals("1")) {
                    v.chat.oid = op.oid;
                    broadcast(v.cid, intro(v));
                    push(v, "msgType", "operator", "operatorId", op.oid, "operatorPhoto", op.f("photo"));
                } else {
                    String why = esc(first(r.p("msgContent"), op.name() + " declined the chat with " + v.name()));
                    from.send(v.sdk() ? msg("871", why, "vid", v.vid) : msg("805", why, "vid", v.vid));
                }
                return text("1");
            }
            case "316": {
                int st = num(r.p("status"), -1);
                if (st < 1 || st > 4) return text("0");
                op.status = st;
                broadcast(op.cid(), opMsg(op));
                assignWaiting(op.cid());
                return text("1");
            }
            case "320": { // FAQ: company (self=2, 816) or private (self=1, 892); sent by poll when changed
                boolean own = r.p("self").equals("1");
                List<String[]> l = own ? list("operator." + op.oid + ".faq.", "title", "content") : faq(op.cid());
                StringBuilder b = new StringBuilder();
                for (String[] e : l) b.append(el("faq", esc(e[1]), "ft", e[0]));
                String ver = Integer.toHexString(b.toString().hashCode());
                if (!ver.equals(r.p("ver"))) s.q.add(msg(own ? "892" : "816", b.toString(), "ver", ver));
                return text("1");
            }
            case "349": {
                StringBuilder b = new StringBuilder();
                for (String[] e : list("company." + op.cid() + ".link.", "title", "url")) b.append(el("url", esc(e[1]), "na", e[0]));
                String ver = Integer.toHexString(b.toString().hashCode());
                if (!ver.equals(r.p("ver"))) s.q.add(msg("827", b.toString(), "ver", ver));
                return text("1");
            }
            case "323":
                if (!op.pwd.equals(r.p("oldPassword")) || r.p("newPassword").isEmpty()) return text("0");
                op.pwd = r.p("newPassword");
                return text("1");
            case "335": { // chat summary
                Chat c = findChat(r.p("msgid"));
                if (c == null) return text("0");
                c.summary = r.p("subject") + " / " + r.p("grade") + " / " + r.p("comment");
                return text("1");
            }
            case "352": // push the evaluation form to the visitor
                if (!mine) return text("0");
                push(v, "msgType", "event", "eventType", "evaluate", "operatorId", op.oid);
                return text("1");
            case "365":
                if (!r.p("status").matches("[01]")) return text("0");
                op.browsing = r.p("status").equals("1");
                return text("1");
            case "366":
                if (!r.p("pushable").matches("[01]")) return text("0");
                op.pushable = r.p("pushable").equals("1");
                return text("1");
            case "373":
                if (!r.p("oid").equals(op.oid)) return text("0");
                for (String k : op.auto.keySet()) if (r.q.containsKey(k)) op.auto.put(k, r.p(k));
                return text("1");
            case "378": case "3044": { // history: the open (or last) chat, or the earlier chats
                Visitor hv = visitors.get(r.p("visitorid"));
                StringBuilder b = new StringBuilder();
                if (hv != null) {
                    List<Chat> l = new ArrayList<>();
                    if (cmd.equals("378")) {
                        Chat c = hv.chat != null ? hv.chat : hv.past.isEmpty() ? null : hv.past.get(hv.past.size() - 1);
                        if (c != null) l.add(c);
                    } else for (Chat c : hv.past) if (!c.mid.equals(r.p("msgid"))) l.add(c);
                    for (Chat c : l) {
                        Op o = ops.getOrDefault(c.oid, op);
                        b.append(el("history", String.join("", c.log), "mid", c.mid, "oid", o.oid, "ona", o.name()));
                    }
                }
                return xml("<root><chat>" + b + "</chat></root>");
            }
            case "379": { // notification settings
                if (!r.p("operatorId").equals(op.oid)) return text("0");
                if (r.p("type").equals("dl")) return xml(el("x", el("detail", "", kv(op.inform))));
                Matcher n = Pattern.compile("\"name\"\\s*:\\s*\"(\\w+)\"").matcher(r.p("value"));
                Matcher w = Pattern.compile("\"switch\"\\s*:\\s*\"([01])\"").matcher(r.p("value"));
                if (!n.find() || !w.find() || !op.inform.containsKey(n.group(1))) return text("0");
                op.inform.put(n.group(1), w.group(1));
                return text("1");
            }
            default:
                return reply(404, "text/plain", "unknown cmd " + cmd);
        }
    }

    /** cmd=301: checks the data file's accounts; success opens a session (cookie) and fills its first poll. */
    static Reply login(Req r) {
        Session anon = sessions.get(r.cookies.get("JSESSIONID"));
        if (anon == null || anon.op != null) {
            anon = new Session();
            sessions.put(anon.id, anon);
        }
        Map<String, String> e = epass(r);
        String cid = e.getOrDefault("companyID", ""), vcode = e.getOrDefault("vcode", "");
        if (!companies.contains(cid)) return loginFail(anon, "Unknown company ID " + cid, "", "");
        Op op = findOp(cid, e.get("operatorID"));
        int limit = num(prop("login.captchaAfter"), 3);
        if (op != null && op.failures >= limit && (vcode.isEmpty() || !vcode.equalsIgnoreCase(anon.captcha)))
            return loginFail(anon, vcode.isEmpty() ? "" : "Wrong verification code", "1", "");
        anon.captcha = ""; // a code is good for one try
        if (op == null || !op.pwd.equals(e.get("password"))) {
            if (op != null) op.failures++;
            return loginFail(anon, "Wrong operator name or password", op != null && op.failures >= limit ? "1" : "", "");
        }
        String token = e.getOrDefault("token", "");
        if (!op.f("serial").isEmpty() && !otp(op.f("serial"), token))
            return loginFail(anon, token.isEmpty() ? "" : "Wrong dynamic token", "", "1");
        op.failures = 0;
        sessions.remove(anon.id);
        if (op.s != null) { // the older login's next poll gets an 820 lev 3 (forced logout), later ones 400
            op.s.q.clear();
            op.s.q.add(msg("820", "Your account has logged in on another device.", "lev", "3"));
            op.s.op = null;
        }
        Session s = new Session();
        s.op = op;
        sessions.put(s.id, s);
        op.s = s;
        op.status = Math.max(1, Math.min(4, num(e.get("status"), 1)));
        s.q.add(msg("890", "", cat(new Object[]{"oid", op.oid}, kv(op.auto))));
        for (Op o : ops.values()) {
            if (!o.cid().equals(cid)) continue;
            if (o != op) o.send(opMsg(op));
            s.q.add(opMsg(o));
        }
        for (Visitor v : visitors.values()) if (v.cid.equals(cid)) op.send(intro(v));
        assignWaiting(cid);
        Reply rep = xml("<root>" + msg("808", esc(cprop(cid, "notice")), "rtp", "1", "ptp", op.ptp(), "sta", op.status, "oid", op.oid,
                "cpid", cid, "plg", op.f("plg")) + el("msg", "", "tp", "853", "pfs", base + "/records", "at", s.at,
                "sk", s.sk, "aqp", "/index.html?accessToken=" + s.at) + "</root>");
        rep.cookie = s.id;
        return rep;
    }

    static Reply loginFail(Session anon, String text, String impt, String token) {
        Reply rep = xml("<root>" + msg("808", esc(text), "rtp", "0", "ptp", "0", "sta", "0", "impt", impt,
                "token", token) + "</root>");
        rep.cookie = anon.id; // the captcha image is tied to this cookie
        return rep;
    }

    /** cmd=370 (serial number binding): an 888 answer, rtp 1 ok, 1923 captcha, 1924 refused (not the operator's serial). */
    static Reply verify(Req r) {
        Map<String, String> e = epass(r);
        Op op = findOp(e.getOrDefault("companyID", ""), e.get("operatorID"));
        String code = "1", text = "";
        if (op == null || !op.pwd.equals(e.get("password"))) {
            code = "1924";
            text = "Wrong company ID, operator name or password";
        } else if (op.failures >= num(prop("login.captchaAfter"), 3)) code = "1923";
        else if (!op.f("serial").isEmpty() && !op.f("serial").equalsIgnoreCase(e.getOrDefault("serialNumber", ""))) {
            code = "1924";
            text = "This serial number is not the operator's";
        }
        return xml("<root>" + msg("888", esc(text), "rtp", code, "impt", code.equals("1923") ? "1" : "") + "</root>");
    }

    /** The login parameters: Base64 of "&companyID=..&operatorID=..&password=..&...", values not URL-encoded. */
    static Map<String, String> epass(Req r) {
        Map<String, String> e = new HashMap<>();
        try {
            parse(new String(Base64.getDecoder().decode(r.p("epass").replace(' ', '+')), U8), e, false);
        } catch (IllegalArgumentException ignored) {
        }
        return e;
    }

    static Op findOp(String cid, String name) {
        for (Op o : ops.values()) if (o.cid().equals(cid) && o.name().equals(name)) return o;
        return null;
    }

    /** The dynamic token of DigestUtil.computeCode for this minute or the one before or after. */
    static boolean otp(String serial, String token) {
        long min = System.currentTimeMillis() / 60000;
        for (long m = min - 1; m <= min + 1; m++) if (code(serial.toUpperCase(), m).equals(token)) return true;
        return false;
    }

    static String code(String id, long min) {
        String salt = prop("token.salt");
        byte[] buf = new byte[id.length() + salt.length() + 4];
        int ptr = 0;
        for (char c : (id + salt).toCharArray()) buf[ptr++] = (byte) c;
        buf[ptr] = (byte) ((min & 0xff000000L) >> 24); // overwritten below, as in the app
        buf[ptr++] = (byte) ((min & 0x00ff0000L) >> 16);
        buf[ptr++] = (byte) ((min & 0x0000ff00L) >> 8);
        buf[ptr] = (byte) (min & 0xffL);
        byte[] d;
        try {
            d = MessageDigest.getInstance("SHA-1").digest(buf);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 6; i++) b.append(((d[i] & 0xff) + (d[i * 2] & 0xff) + (d[i + 10] & 0xff)) % 10);
        return b.toString();
    }

    static String opMsg(Op o) {
        return msg("804", "", "oid", o.oid, "ona", o.name(), "otp", o.ptp(), "sta", o.online() && o.status != 4 ? o.status : 0);
    }

    static void broadcast(String cid, String xml) {
        for (Op o : ops.values()) if (o.cid().equals(cid)) o.send(xml);
    }

    /** The message that tells operators about a visitor in its present state, as their handlers read it. */
    static String intro(Visitor v) {
        Object[] who = {"vid", v.vid, "vna", v.name(), "ip", v.ip, "ckid", v.vid, "lan", v.lan, "pvc", v.pvc, "ct", v.ct,
                "url", v.url, "ref", v.ref};
        switch (v.state) {
            case 0:
                return msg("803", "", cat(who, "etm", v.since));
            case 1:
                return v.sdk() ? null : msg("801", "", cat(who, "mid", v.chat.mid, "etm", v.chat.start));
            case 2:
                return v.sdk() ? msg("865", "", "vid", v.vid, "oid", v.chat.oid, "mid", v.chat.mid, "im", v.vid,
                        "imtp", v.channel, "tim", cprop(v.cid, "appKey"), "nna", v.name(), "etm", v.chat.start, "pvc", v.pvc,
                        "ct", v.ct) : msg("802", "", cat(who, "oid", v.chat.oid, "stm", v.chat.start, "mid", v.chat.mid));
            default:
                return null;
        }
    }

    /** A visitor asks for a person: a web visitor waits for an accept (801), an SDK visitor is given one (865). */
    static void requestHuman(Visitor v, String prefer) {
        if (v.state == 1 || v.state == 2) return;
        v.chat = new Chat();
        v.state = 1;
        if (!v.sdk()) broadcast(v.cid, intro(v));
        else if (!assign(v, prefer)) {
            int n = 0;
            for (Visitor w : visitors.values()) if (w.cid.equals(v.cid) && w.state == 1 && w.sdk()) n++;
            push(v, "msgType", "system", "content", "No operator is free at the moment; you are number " + n + " in the queue.");
        }
    }

    /** Gives a waiting SDK visitor to the preferred operator if free, else to the online one with fewest chats. */
    static boolean assign(Visitor v, String prefer) {
        Op best = null;
        for (Op o : ops.values()) {
            if (!o.cid().equals(v.cid) || !o.online() || o.status != 1) continue;
            if (o.oid.equals(prefer)) {
                best = o;
                break;
            }
            if (best == null || chats(o) < chats(best)) best = o;
        }
        if (best != null) start(v, best);
        return best != null;
    }

    static void assignWaiting(String cid) {
        for (Visitor v : visitors.values()) if (v.cid.equals(cid) && v.state == 1 && v.sdk()) assign(v, v.route);
    }

    static int chats(Op o) {
        int n = 0;
        for (Visitor v : visitors.values()) if (v.state == 2 && v.chat.oid.equals(o.oid)) n++;
        return n;
    }

    /** The chat starts with this operator: the company's operators learn it (802/865), the visitor gets begin + chatting. */
    static void start(Visitor v, Op o) {
        if (v.chat == null) v.chat = new Chat();
        v.chat.oid = o.oid;
        v.state = 2;
        v.invite = null;
        broadcast(v.cid, intro(v));
        push(v, "msgType", "begin");
        push(v, "msgType", "chatting", "msgId", v.chat.mid, "operatorId", o.oid, "operatorPhoto", o.f("photo"));
    }

    /** The chat ends (806 to the operators); an operator's close also reaches the visitor's poll. */
    static void end(Visitor v, String ptp, Op by) {
        if (v.chat != null) {
            v.chat.end = now();
            v.past.add(v.chat);
            v.chat = null;
        }
        v.state = 3;
        v.transfer = null;
        broadcast(v.cid, msg("806", "", "id", v.vid, "ptp", ptp));
        if (by != null) push(v, "msgType", "event", "eventType", "end", "operatorId", by.oid);
    }

    /** Visitor content goes to its operator; a waiting web visitor's goes to every online operator. */
    static void deliver(Visitor v, String xml) {
        if (v.state == 2) ops.get(v.chat.oid).send(xml);
        else if (!v.sdk()) for (Op o : ops.values()) if (o.cid().equals(v.cid) && o.online()) o.send(xml);
    }

    static void operatorMedia(Visitor v, Op op, Media m, String duration) throws IOException {
        String url = url(m), id = "S" + (++seq);
        v.chat.log.add(el("file", esc(url), "sender", "I", "tm", now(), "ftp", m.type.equals("voice") ? "2" : "",
                "vtm", duration, "opId", op.oid, "opna", op.name()));
        if (m.type.equals("image")) {
            BufferedImage img = null;
            try {
                img = ImageIO.read(m.file.toFile());
            } catch (Exception ignored) {
            }
            push(v, "msgType", "image", "mediaId", m.id, "imageUrl", url, "width", img == null ? null : img.getWidth(),
                    "height", img == null ? null : img.getHeight(), "chatMsgId", id, "operatorId", op.oid);
        } else if (m.type.equals("voice")) {
            push(v, "msgType", "voice", "mediaId", m.id, "voiceUrl", url, "duration", duration, "chatMsgId", id, "operatorId", op.oid);
        } else {
            push(v, "msgType", "file", "name", m.name, "fileId", m.id, "fileSize", Files.size(m.file), "chatMsgId", id,
                    "operatorId", op.oid);
        }
    }

    static Chat findChat(String mid) {
        for (Visitor v : visitors.values()) {
            if (v.chat != null && v.chat.mid.equals(mid)) return v.chat;
            for (Chat c : v.past) if (c.mid.equals(mid)) return c;
        }
        return null;
    }

    // ---------------------------------------------------------------- visitor side (SDK, JSON)

    /** /init/getInfo: token and service state; the host app's probe (no userAccount) only learns the service exists. */
    static Reply connect(Req r) {
        Map<String, Object> b = r.json();
        String acct = str(b.get("serviceAccount")), user = str(b.get("userAccount")), cid = null;
        for (String c : companies) if (acct.isEmpty() || cprop(c, "appKey").equals(acct)) {
            cid = c;
            break;
        }
        if (cid == null) return json(obj("code", "20002", "msg", "No SDK service for " + acct));
        if (!b.isEmpty() && user.isEmpty()) return json(obj("code", "0"));
        Visitor v = byToken(str(b.get("token")));
        if (v == null && !user.isEmpty())
            for (Visitor w : visitors.values()) if (w.cid.equals(cid) && w.user.equals(user)) v = w;
        boolean fresh = v == null;
        if (fresh) {
            v = new Visitor();
            v.cid = cid;
            v.user = user;
            visitors.put(v.vid, v);
        }
        Map<String, Object> info = map(b.get("info")), req = map(b.get("requestInfo")), route = map(b.get("routingInfo"));
        v.name = first(str(info.get("name")), str(b.get("nickname")), v.name);
        v.channel = first(str(b.get("channelType")), v.channel);
        v.lan = first(str(b.get("lan")), v.lan);
        v.ip = first(str(req.get("ip")), v.ip);
        v.pvc = first(str(req.get("province")), v.pvc);
        v.ct = first(str(req.get("city")), v.ct);
        v.url = first(str(req.get("enterUrl")), v.url);
        v.ref = first(str(req.get("referrer")), v.ref);
        v.route = str(route.get("operatorId"));
        boolean robot = !"operator".equals(cprop(cid, "sdkMode"));
        if (robot && (fresh || v.state == 3)) {
            v.state = 0;
            v.since = now();
            broadcast(cid, intro(v));
        }
        if (!robot) requestHuman(v, v.route);
        return json(obj("code", "0", "content", obj("token", v.token,
                "currentServiceStatus", v.state == 1 || v.state == 2 ? "2" : "1", "serviceStatus", robot ? "3" : "2",
                "switchHumanButton", "1", "robotWelcome", robot ? cprop(cid, "robot.welcome") : null,
                "isOpenSuggest", faq(cid).isEmpty() ? "0" : "1", "fileServerUrl", base + "/sdkfile",
                "url", base + "/sdk/evaluate?vid=" + v.vid)));
    }

    static Visitor byToken(String token) {
        for (Visitor v : visitors.values()) if (v.token.equals(token)) return v;
        return null;
    }

    /** /operator/getMsg: the items queued for this visitor, once. */
    static Reply visitorPoll(Visitor v) {
        List<Object> l = new ArrayList<>(v.out);
        v.out.clear();
        return json(obj("code", "0", "content", l));
    }

    /** /operator/sendMsg: switch to a person (robotInfo), end, evaluation, media (mediaId) or text (content). */
    static Reply visitorSend(Req r, Visitor v) throws IOException {
        Map<String, Object> b = r.json();
        String type = str(b.get("msgType")), ev = str(b.get("eventType"));
        if (b.containsKey("robotInfo") || ev.equals("switchToOperator") || ev.equals("begin")) {
            requestHuman(v, first(str(map(b.get("routingInfo")).get("operatorId")), v.route));
            for (Object o : list(map(b.get("robotInfo")).get("qaList"))) { // the robot talk goes into the history
                Map<String, Object> qa = map(o);
                v.chat.log.add(el("he", esc(str(qa.get("question"))), "tm", str(qa.get("time"))));
                v.chat.log.add(el("j", esc(str(qa.get("answer"))), "tm", str(qa.get("time")), "na", "robot"));
            }
        } else if (ev.equals("end")) {
            if (v.state == 1 || v.state == 2) end(v, "6", null);
            else if (v.state == 0) end(v, "1", null);
        } else if (ev.equals("evaluate") || b.containsKey("value")) {
            Chat c = findChat(first(str(b.get("msgId")), v.chat == null ? "" : v.chat.mid));
            if (c != null) rate(v, c, str(b.get("value")), str(b.get("content")));
        } else if (b.containsKey("mediaId")) {
            Media m = media.get(str(b.get("mediaId")));
            if (m == null) return json(obj("code", "20044", "msg", "Unknown mediaId"));
            if (type.matches("image|voice|video|file")) m.type = type;
            requestHuman(v, v.route);
            String url = url(m), dur = str(b.get("duration")), voice = m.type.equals("voice") ? "2" : "";
            v.chat.log.add(el("file", esc(url), "tm", now(), "ftp", voice, "vtm", dur));
            deliver(v, m.type.equals("video") && v.sdk() ? msg("8029", "", "vid", v.vid, "imtp", v.channel, "videoUrl", url)
                    : msg("835", "", "pid", v.vid, "ptp", "2", "fid", m.id, "fna", m.name, "furl", url,
                    "fsz", Files.size(m.file), "act", m.type.equals("image") ? "1" : "0", "ftp", voice, "vtm", dur));
        } else if (b.containsKey("content") && !type.equals("event")) {
            String t = str(b.get("content"));
            requestHuman(v, v.route);
            v.chat.log.add(el("he", esc(t), "tm", now()));
            deliver(v, v.sdk() ? msg("864", esc(t), "vid", v.vid) : msg("813", esc(t).replace("\n", "<br/>"), "fid", v.vid));
        }
        return json(obj("code", "0")); // other events (chat status) change nothing
    }

    /** /robot/sendMsg: the FAQ entry that matches, with its related questions, else the fallback. */
    static Reply robotText(Req r, Visitor v) {
        String q = str(r.json().get("content")), cid = v.cid;
        Object item;
        boolean human = !norm(q).isEmpty() && Arrays.asList(norm(cprop(cid, "robot.humanKeywords")).split(",")).contains(norm(q));
        if (v.invite != null || human) {
            item = obj("msgType", "event", "eventType", "robotSwitchToOperator",
                    "routingInfo", v.invite == null ? null : obj("operatorId", v.invite));
            v.invite = null;
        } else {
            List<String[]> faq = faq(cid);
            String[] hit = null;
            String n = norm(q);
            for (String[] e : faq) {
                String t = norm(e[0]);
                if (t.equals(n)) {
                    hit = e;
                    break;
                }
                if (n.length() > 1 && (t.contains(n) || n.contains(t)) && (hit == null || t.length() > norm(hit[0]).length())) hit = e;
            }
            List<Object> rel = new ArrayList<>();
            if (hit != null) for (String k : hit[2].split(",")) for (String[] e : faq) if (e[3].equals(k.trim())) rel.add(e[0]);
            item = obj("msgType", "robotText", "content", hit != null ? hit[1] : cprop(cid, "robot.fallback"),
                    "relatedQuestions", rel.isEmpty() ? null : rel, "needEvaluate", hit != null ? "1" : "0",
                    "other", hit != null ? js(obj("solved", "solved", "unsolved", "unsolved")) : null,
                    "toOperatorTips", cprop(cid, "robot.toOperatorTips"),
                    "relatedQuestionTips", rel.isEmpty() ? null : cprop(cid, "robot.relatedTips"),
                    "robotChatDetailId", "D" + (++seq), "answerId", hit != null ? "faq-" + hit[3] : null);
        }
        return json(obj("code", "0", "content", Collections.singletonList(item)));
    }

    /** /robot/prediction: the FAQ titles that start with the typed text. */
    static Reply robotPrediction(Req r, Visitor v) {
        String k = str(r.json().get("keywords")).trim().toLowerCase();
        List<Object> l = new ArrayList<>();
        for (String[] e : faq(v.cid)) if (!k.isEmpty() && e[0].toLowerCase().startsWith(k)) l.add(e[0]);
        return json(obj("code", "0", "content", Collections.singletonList(obj("msgType", "robotPrediction", "predictions", l))));
    }

    /** /robot/evaluate: the visitor's solved (0) / unsolved (1) vote on a robot answer. */
    static Reply robotEvaluate(Req r, Visitor v) {
        Map<String, Object> b = r.json();
        v.votes.put(first(str(b.get("robotChatDetailId")), str(b.get("answerId"))), str(b.get("value")));
        return json(obj("code", "0", "content", new ArrayList<>()));
    }

    /** The evaluation page the SDK opens ({url}&imsgid=...); a grade reaches the operator as 849. */
    static Reply evaluatePage(Req r) {
        Visitor v = visitors.get(r.p("vid"));
        Chat c = v == null ? null : findChat(r.p("imsgid"));
        if (c == null) return html("<p>There is no such chat.</p>");
        if (r.p("grade").matches("[1-5]")) {
            rate(v, c, r.p("grade"), r.p("comment"));
            return html("<p>Thank you for your rating.</p><script>if(window.Live800PageConnector)"
                    + "Live800PageConnector.evaluateStatus(200,'')</script>");
        }
        StringBuilder b = new StringBuilder("<h3>How was the chat?</h3><form method='post' action='evaluate?vid=")
                .append(v.vid).append("&amp;imsgid=").append(c.mid).append("'>");
        for (int g = 5; g >= 1; g--)
            b.append("<label><input type='radio' name='grade' value='").append(g).append(g == 5 ? "' checked>" : "'>")
                    .append(g).append("</label> ");
        return html(b + "<p><textarea name='comment' rows='3' style='width:100%'></textarea></p><button>Send</button></form>");
    }

    static void rate(Visitor v, Chat c, String grade, String comment) {
        c.grade = grade;
        c.comment = comment;
        Op o = ops.get(c.oid);
        if (o != null) o.send(msg("849", esc(v.name() + " rated the chat " + grade + "/5" + (comment.isEmpty() ? "" : ": " + comment))));
    }

    // ---------------------------------------------------------------- files and pages

    /** {fileServerUrl}/media/upload: keeps the file, answers its mediaId. */
    static Reply upload(Req r) throws IOException {
        Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(new String(r.body, 0, Math.min(r.body.length, 512), U8));
        Media m = save(r.file(), first(r.p("fna"), fn.find() ? fn.group(1) : ""), r.p("type"));
        return json(obj("code", "0", "mediaId", m.id));
    }

    static Media save(byte[] data, String name, String type) throws IOException {
        Media m = new Media();
        m.id = "F" + (++seq);
        m.name = first(name, m.id);
        m.type = type;
        m.file = Files.write(store.resolve(m.id), data);
        media.put(m.id, m);
        return m;
    }

    static String url(Media m) throws IOException {
        return base + "/files/" + m.id + "/" + URLEncoder.encode(m.name, "UTF-8").replace("+", "%20");
    }

    static Reply serve(Media m) throws IOException {
        if (m == null) return reply(404, "text/plain", "no such file");
        String t = URLConnection.guessContentTypeFromName(m.name);
        return new Reply(200, t == null ? "application/octet-stream" : t, Files.readAllBytes(m.file));
    }

    /** The captcha image: four digits drawn as segments, remembered on the cookie's session. */
    static Reply captcha(Req r) throws IOException {
        Session s = sessions.get(r.cookies.get("JSESSIONID"));
        boolean fresh = s == null;
        if (fresh) sessions.put((s = new Session()).id, s);
        s.captcha = String.valueOf(1000 + RND.nextInt(9000));
        BufferedImage img = new BufferedImage(100, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 36);
        for (int i = 0; i < 8; i++) {
            g.setColor(new Color(RND.nextInt(0xffffff)));
            g.drawLine(RND.nextInt(100), RND.nextInt(36), RND.nextInt(100), RND.nextInt(36));
        }
        int[] seg = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] line = {{0, 0, 1, 0}, {1, 0, 1, 1}, {1, 1, 1, 2}, {0, 2, 1, 2}, {0, 1, 0, 2}, {0, 0, 0, 1}, {0, 1, 1, 1}};
        g.setStroke(new BasicStroke(3));
        for (int i = 0; i < 4; i++) {
            int x = 12 + i * 22, y = 7 + RND.nextInt(4), bits = seg[s.captcha.charAt(i) - '0'];
            g.setColor(new Color(RND.nextInt(0x90), RND.nextInt(0x90), RND.nextInt(0x90)));
            for (int k = 0; k < 7; k++)
                if ((bits >> k & 1) == 1) g.drawLine(x + line[k][0] * 12, y + line[k][1] * 11, x + line[k][2] * 12, y + line[k][3] * 11);
        }
        g.dispose();
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(img, "gif", o);
        Reply rep = new Reply(200, "image/gif", o.toByteArray());
        if (fresh) rep.cookie = s.id;
        return rep;
    }

    /** The update XML: version, apkurl and desp, read with nextText() on each start tag. */
    static Reply update() {
        if (prop("update.version").isEmpty()) return reply(404, "text/plain", "no update information");
        String apk = prop("update.apkurl");
        if (!apk.isEmpty() && !apk.startsWith("http")) apk = base + "/" + apk;
        return xml("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + el("version", esc(prop("update.version")))
                + "\n" + el("apkurl", esc(apk)) + "\n" + el("desp", esc(prop("update.desp"))) + "\n");
    }

    /** OperatorManagerServer?cmd=415&jsessionid=: the help and feedback page of a logged-in operator. */
    static Reply feedback(Req r) {
        Session s = sessions.get(r.p("jsessionid"));
        if (!r.p("cmd").equals("415") || s == null || s.op == null) return html("<p>Please log in first.</p>");
        String c = r.p("content").trim();
        if (!c.isEmpty()) feedback.add(new String[]{s.op.oid, time(System.currentTimeMillis()), c});
        StringBuilder b = new StringBuilder("<h3>Help and feedback</h3><form method='post' action='OperatorManagerServer"
                + "?cmd=415&amp;pageno=3&amp;jsessionid=" + s.id + "'><textarea name='content' rows='5' style='width:100%'>"
                + "</textarea><br><button>Send</button></form><ul>");
        for (String[] f : feedback)
            if (f[0].equals(s.op.oid)) b.append("<li>").append(f[1]).append(" ").append(esc(f[2])).append("</li>");
        return html(b + "</ul>");
    }

    /** The records page (853 pfs + aqp): the chats of the operator's company. */
    static Reply records(Req r) {
        Op op = null;
        for (Session s : sessions.values()) if (s.op != null && s.at.equals(r.p("accessToken"))) op = s.op;
        if (op == null) return html("<p>Please log in first.</p>");
        StringBuilder b = new StringBuilder("<h3>Chat records</h3><table border='1' cellpadding='4'><tr><th>Chat</th>"
                + "<th>Visitor</th><th>Operator</th><th>Start</th><th>End</th><th>Messages</th><th>Rating</th></tr>");
        for (Visitor v : visitors.values()) {
            if (!v.cid.equals(op.cid())) continue;
            List<Chat> l = new ArrayList<>(v.past);
            if (v.chat != null) l.add(v.chat);
            for (Chat c : l)
                b.append("<tr><td>").append(c.mid).append("</td><td>").append(esc(v.name())).append("</td><td>")
                        .append(esc(ops.containsKey(c.oid) ? ops.get(c.oid).name() : "")).append("</td><td>").append(time(c.start))
                        .append("</td><td>").append(c.end == 0 ? "" : time(c.end)).append("</td><td>").append(c.log.size())
                        .append("</td><td>").append(esc(c.grade)).append("</td></tr>");
        }
        return html(b + "</table>");
    }

    // ---------------------------------------------------------------- helpers

    static synchronized long now() {
        clock = Math.max(clock + 1, System.currentTimeMillis()); // unique and increasing
        return clock;
    }

    static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    static String hex(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(Character.forDigit(RND.nextInt(16), 16));
        return b.toString();
    }

    static String prop(String k) { return P.getProperty(k, "").trim(); }

    static String cprop(String cid, String k) { return prop("company." + cid + "." + k); }

    /** A numbered list prefix.N.{a,b} as {a, b, related, N}, up to the first missing N. */
    static List<String[]> list(String prefix, String a, String b) {
        List<String[]> l = new ArrayList<>();
        for (int n = 1; P.containsKey(prefix + n + "." + a); n++)
            l.add(new String[]{prop(prefix + n + "." + a), prop(prefix + n + "." + b), prop(prefix + n + ".related"), "" + n});
        return l;
    }

    static List<String[]> faq(String cid) { return list("company." + cid + ".faq.", "title", "content"); }

    static String norm(String s) { return s.toLowerCase().replaceAll("[\\s\\p{P}&&[^,]]", ""); }

    static String first(String... s) {
        for (String x : s) if (x != null && !x.isEmpty()) return x;
        return "";
    }

    static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    static void parse(String s, Map<String, String> into, boolean decode) {
        if (s == null) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (kv.isEmpty()) continue;
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            into.putIfAbsent(decode ? dec(k).trim() : k, decode ? dec(v) : v);
        }
    }

    static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    static Object[] cat(Object[] a, Object... b) {
        Object[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    static Object[] kv(Map<String, String> m) {
        List<Object> l = new ArrayList<>();
        m.forEach((k, v) -> Collections.addAll(l, k, v));
        return l.toArray();
    }

    // XML: attributes with empty values are left out
    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String el(String tag, String inner, Object... kv) {
        StringBuilder b = new StringBuilder("<").append(tag);
        for (int i = 0; i + 1 < kv.length; i += 2) {
            String v = kv[i + 1] == null ? "" : kv[i + 1].toString();
            if (!v.isEmpty()) b.append(' ').append(kv[i]).append("=\"").append(esc(v)).append('"');
        }
        return b.append('>').append(inner).append("</").append(tag).append('>').toString();
    }

    /** One operator event: <msg tp=".." tm="..">, tm unique and increasing. */
    static String msg(String tp, String inner, Object... kv) {
        return el("msg", inner, cat(new Object[]{"tp", tp, "tm", now()}, kv));
    }

    // JSON: every value is written as a string; null and "" members are left out
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null && !"".equals(kv[i + 1])) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static void push(Visitor v, Object... kv) {
        Map<String, Object> m = obj(kv);
        m.put("msgTime", now());
        v.out.add(m);
    }

    static String js(Object o) {
        StringJoiner j;
        if (o instanceof Map) {
            j = new StringJoiner(",", "{", "}");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) j.add(js(e.getKey()) + ":" + js(e.getValue()));
            return j.toString();
        }
        if (o instanceof List) {
            j = new StringJoiner(",", "[", "]");
            for (Object e : (List<?>) o) j.add(js(e));
            return j.toString();
        }
        StringBuilder b = new StringBuilder("\"");
        for (char c : String.valueOf(o).toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) { return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>(); }

    static List<?> list(Object o) { return o instanceof List ? (List<?>) o : Collections.emptyList(); }

    static String str(Object o) { return o == null ? "" : o.toString(); }

    /** A small JSON reader: objects, arrays, strings; numbers and literals are kept as text. */
    static class Json {
        final String s;
        int i;

        Json(String s) { this.s = s; }

        Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{' || c == '[') {
                Map<String, Object> m = new LinkedHashMap<>();
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (s.charAt(i) == (c == '{' ? '}' : ']')) i++; // empty
                else do {
                    ws();
                    if (c == '[') l.add(value());
                    else {
                        String k = string();
                        ws();
                        i++; // ':'
                        m.put(k, value());
                    }
                    ws();
                } while (s.charAt(i++) == ',');
                return c == '{' ? m : l;
            }
            if (c == '"') return string();
            int j = i;
            while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            String t = s.substring(j, i);
            return t.equals("null") ? null : t;
        }

        String string() {
            StringBuilder b = new StringBuilder();
            i++;
            for (char c; (c = s.charAt(i++)) != '"'; ) {
                if (c != '\\') {
                    b.append(c);
                    continue;
                }
                c = s.charAt(i++);
                if (c == 'u') {
                    b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                    i += 4;
                } else b.append(c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c);
            }
            return b.toString();
        }

        void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }
    }

    // replies
    static Reply reply(int code, String type, String body) { return new Reply(code, type, body.getBytes(U8)); }

    static Reply text(String s) { return reply(200, "text/plain; charset=utf-8", s); }

    static Reply xml(String s) { return reply(200, "text/xml; charset=utf-8", s); }

    static Reply json(Object o) { return reply(200, "application/json; charset=utf-8", js(o)); }

    static Reply html(String s) {
        return reply(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset='utf-8'>"
                + "<meta name='viewport' content='width=device-width'></head><body>" + s + "</body></html>");
    }
}
