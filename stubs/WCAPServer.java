/*
 * STAND-IN for the calendar server, which this project does not have. It is not part of the
 * library: a small in-memory server on the loopback address that answers the WCAP subset of
 * ../shared/WCAP.md (and no other command), so that the library, its tests and the example can
 * run. Nothing is kept once it stops, and it expands no recurrence rule.
 *
 * Start: java stubs/WCAPServer.java <port> <user:password>...
 * Each user owns one calendar whose calid is the user name. Port 0 takes a free port; the first
 * line printed names the port.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class WCAPServer {
    /** one element of a stored component: its name, XML attributes, text, or the VALARM it opens */
    record Field(String name, Map<String, String> attrs, String text, Comp alarm) {}

    /** one stored EVENT or TODO (or one VALARM inside it), its elements in order */
    static class Comp {
        final String type;
        final List<Field> fields = new ArrayList<>();

        Comp(String type) {
            this.type = type;
        }

        String get(String name) {
            for (Field f : fields) if (f.name.equals(name)) return f.text;
            return null;
        }

        void set(String name, String text) {
            fields.removeIf(f -> f.name.equals(name));
            if (null != text) fields.add(new Field(name, Map.of(), text, null));
        }

        String rid() {
            return null == get("RECURID") ? "0" : get("RECURID");
        }
    }

    static final String[] STATUS = {"CONFIRMED", "CANCELLED", "TENTATIVE", "NEEDS-ACTION", "COMPLETED", "IN-PROCESS"};
    static final Map<String, String> SIMPLE = Map.ofEntries(Map.entry("uid", "UID"), Map.entry("dtstart", "START"),
        Map.entry("dtend", "END"), Map.entry("due", "DUE"), Map.entry("duration", "DURATION"),
        Map.entry("summary", "SUMMARY"), Map.entry("desc", "DESC"), Map.entry("location", "LOCATION"),
        Map.entry("geo", "GEO"), Map.entry("priority", "PRIORITY"), Map.entry("sequence", "SEQUENCE"),
        Map.entry("icsClass", "CLASS"), Map.entry("icsUrl", "URL"), Map.entry("percent", "PERCENT"),
        Map.entry("completed", "COMPLETED"));
    static final Map<String, String> LISTS = Map.ofEntries(Map.entry("categories", "CATEGORIES"),
        Map.entry("comments", "COMMENT"), Map.entry("contacts", "CONTACT"), Map.entry("relatedTos", "RELATED-TO"),
        Map.entry("resources", "RESOURCES"), Map.entry("attachments", "ATTACH"), Map.entry("rrules", "RRULE"),
        Map.entry("exrules", "EXRULE"), Map.entry("rdates", "RDATE"), Map.entry("exdates", "EXDATE"));
    static final Map<String, String> ALARMS = Map.of("alarmStart", "EMAIL", "alarmPopup", "DISPLAY",
        "alarmAudio", "AUDIO", "alarmFlashing", "PROCEDURE");

    final Map<String, String> passwords = new HashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, Map<String, String>> calProps = new HashMap<>();
    /**
     * All users, sessions, calendar properties and components live only in these in-memory maps,
     * so each calendar starts empty and everything is gone when the process stops, unlike the real
     * calendar server, which keeps its calendars between runs.
     */
    final Map<String, List<Comp>> calendars = new HashMap<>();

    public static void main(String[] args) throws Exception {
        WCAPServer server = new WCAPServer();
        for (int i = 1; i < args.length; i++) {
            String user = args[i].substring(0, args[i].indexOf(':'));
            server.passwords.put(user, args[i].substring(user.length() + 1));
            // Each user gets exactly one calendar, keyed by the user name and holding only these
            // three properties, whereas the real server lets a user own several calendars.
            server.calProps.put(user, new LinkedHashMap<>(Map.of("NAME", user, "PRIMARY-OWNER", user, "TZID", "GMT")));
            server.calendars.put(user, new ArrayList<>());
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
            Integer.parseInt(args[0])), 0);
        http.createContext("/", server::handle);
        http.start();
        System.out.println("WCAP stand-in listening on port " + http.getAddress().getPort());
    }

    synchronized void handle(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        String command = path.substring(1).replaceFirst("\\.wcap$", "");
        List<String[]> params = new ArrayList<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : (null == query ? "" : query).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.add(new String[] {pair.substring(0, eq), pair.substring(eq + 1)});
        }
        StringBuilder body = new StringBuilder();
        int errno;
        try {
            errno = answer(command, params, body);
        } catch (IllegalArgumentException e) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<iCalendar><iCal version=\"6.0\">\n" + body
            + "<X-NSCP-WCAP-ERRNO>" + errno + "</X-NSCP-WCAP-ERRNO>\n</iCal></iCalendar>\n";
        byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String param(List<String[]> params, String name) {
        for (String[] p : params) if (p[0].equals(name)) return decode(p[1]);
        return null;
    }

    static String decode(String raw) {
        return URLDecoder.decode(raw, StandardCharsets.UTF_8);
    }

    /** writes the answer's elements and returns its error number; unknown commands are refused */
    int answer(String command, List<String[]> params, StringBuilder body) {
        if (command.equals("login")) {
            String user = param(params, "user");
            String password = passwords.get(user);
            if (null == password || !password.equals(param(params, "password"))) return 1;
            String id = UUID.randomUUID().toString();
            sessions.put(id, user);
            body.append(element("X-NSCP-WCAP-SESSION-ID", Map.of(), id));
            return 0;
        }
        if (!List.of("get_calprops", "set_calprops", "fetchcomponents_by_range", "fetchevents_by_id",
                "fetchtodos_by_id", "storeevents", "storetodos", "deleteevents_by_id", "deletetodos_by_id",
                "get_freebusy").contains(command)) {
            throw new IllegalArgumentException(command);
        }
        if (!sessions.containsKey(param(params, "id"))) return 1;
        String calid = param(params, "calid");
        List<Comp> comps = calendars.get(calid);
        if (null == comps) return 29;
        String type = command.contains("todo") ? "TODO" : "EVENT";
        switch (command) {
            case "get_calprops":
                body.append(element("X-NSCP-CALPROPS-RELATIVE-CALID", Map.of(), calid));
                calProps.get(calid).forEach((k, v) -> body.append(element("X-NSCP-CALPROPS-" + k, Map.of(), v)));
                return 0;
            case "set_calprops":
                for (String[] p : params) {
                    if (List.of("id", "fmt-out", "calid").contains(p[0])) continue;
                    if (!List.of("name", "tzid", "description").contains(p[0])) return 8;
                    calProps.get(calid).put(p[0].toUpperCase(), decode(p[1]));
                }
                return 0;
            case "fetchcomponents_by_range": {
                long start = time(param(params, "dtstart"), Long.MIN_VALUE);
                long end = time(param(params, "dtend"), Long.MAX_VALUE);
                String wanted = param(params, "component-type");
                // Recurrence rules are stored only as text and never expanded, so a recurring
                // event comes back once, as stored, rather than as one instance per occurrence in
                // the range, as the real server returns it.
                for (Comp c : comps) {
                    if (("all".equals(wanted) || c.type.equalsIgnoreCase(wanted)) && overlaps(c, start, end)) {
                        body.append(render(c));
                    }
                }
                return 0;
            }
            case "fetchevents_by_id":
            case "fetchtodos_by_id": {
                String uid = param(params, "uid");
                for (Comp c : comps) if (c.type.equals(type) && c.get("UID").equals(uid)) body.append(render(c));
                return 0;
            }
            case "storeevents":
            case "storetodos":
                return store(comps, type, calid, params, body);
            case "deleteevents_by_id":
            case "deletetodos_by_id": {
                String uid = param(params, "uid");
                String rid = param(params, "rid");
                boolean one = "1".equals(param(params, "mod")) && !"0".equals(rid);
                boolean removed = comps.removeIf(c -> c.type.equals(type) && c.get("UID").equals(uid)
                    && (!one || c.rid().equals(rid)));
                return removed ? 0 : type.equals("EVENT") ? 6 : 16;
            }
            default: // get_freebusy
                return freeBusy(comps, calid, params, body);
        }
    }

    /** storeevents / storetodos: storetype 1 adds, 2 replaces the stored one of that uid */
    int store(List<Comp> comps, String type, String calid, List<String[]> params, StringBuilder body) {
        int failed = type.equals("EVENT") ? 14 : 15;
        Comp comp = read(type, params);
        boolean replace = "2".equals(param(params, "storetype"));
        if (null == comp.get("UID")) comp.set("UID", UUID.randomUUID().toString());
        String uid = comp.get("UID");
        List<Comp> old = new ArrayList<>();
        for (Comp c : comps) if (c.type.equals(type) && c.get("UID").equals(uid)) old.add(c);
        if (replace ? old.isEmpty() : null == comp.get("START")) return failed;
        String now = format(System.currentTimeMillis());
        comp.set("RELATIVE-CALID", calid);
        comp.set("DTSTAMP", now);
        comp.set("LAST-MOD", now);
        List<Comp> stored = new ArrayList<>();
        if (replace && !"1".equals(param(params, "mod"))) {
            // every stored instance takes the new values, each keeping its own rid and creation time
            for (Comp c : old) {
                Comp copy = new Comp(type);
                copy.fields.addAll(comp.fields);
                copy.set("RECURID", c.get("RECURID"));
                copy.set("CREATED", c.get("CREATED"));
                comps.set(comps.indexOf(c), copy);
                stored.add(copy);
            }
        } else {
            Comp same = null;
            for (Comp c : old) if (c.rid().equals(comp.rid())) same = c;
            comp.set("CREATED", null == same ? now : same.get("CREATED"));
            if (null == same) comps.add(comp);
            else comps.set(comps.indexOf(same), comp);
            stored.add(comp);
        }
        for (Comp c : stored) body.append(render(c));
        return 0;
    }

    /** turns the store parameters, in their order, into the component's elements (WCAP.md) */
    static Comp read(String type, List<String[]> params) {
        Comp comp = new Comp(type);
        Comp alarm = null;
        List<String> emails = new ArrayList<>();
        for (String[] p : params) {
            String name = p[0];
            if (SIMPLE.containsKey(name)) {
                comp.set(SIMPLE.get(name), decode(p[1]));
            } else if (name.equals("rid")) {
                comp.set("RECURID", "0".equals(p[1]) ? null : decode(p[1]));
            } else if (name.equals("status")) {
                int status = Integer.parseInt(decode(p[1]));
                comp.set("STATUS", status >= 0 && status < STATUS.length ? STATUS[status] : null);
            } else if (name.equals("orgUID") || name.equals("orgEmail")) {
                comp.set("ORGANIZER", (name.equals("orgEmail") ? "mailto:" : "") + decode(p[1]));
            } else if (name.equals("attendees")) {
                for (String item : items(p[1])) {
                    String[] subs = item.split("\\^");
                    Map<String, String> attrs = new LinkedHashMap<>();
                    for (int i = 0; i < subs.length - 1; i++) {
                        int eq = subs[i].indexOf('=');
                        attrs.put(subs[i].substring(0, eq), subs[i].substring(eq + 1));
                    }
                    comp.fields.add(new Field("ATTENDEE", attrs, subs[subs.length - 1], null));
                }
            } else if (LISTS.containsKey(name)) {
                for (String item : items(p[1])) {
                    if (name.endsWith("rules")) item = item.replace("\"", "");
                    comp.fields.add(new Field(LISTS.get(name), Map.of(), item, null));
                }
            } else if (name.equals("alarmEmails")) {
                emails.addAll(items(p[1]));
            } else if (ALARMS.containsKey(name)) {
                alarm = new Comp("VALARM");
                alarm.set("ACTION", ALARMS.get(name));
                alarm.set("TRIGGER", decode(p[1]));
                if (name.equals("alarmStart")) {
                    for (String email : emails) alarm.fields.add(new Field("ATTENDEE", Map.of(), "mailto:" + email, null));
                    emails.clear();
                }
                comp.fields.add(new Field("VALARM", Map.of(), null, alarm));
            } else if (name.equals("alarmDescription") && null != alarm) {
                alarm.set("DESCRIPTION", decode(p[1]));
            }
        }
        return comp;
    }

    /** a list parameter: its raw value split at ';', each item decoded; empty items dropped */
    static List<String> items(String raw) {
        List<String> items = new ArrayList<>();
        for (String item : raw.split(";")) if (!item.isEmpty()) items.add(decode(item));
        return items;
    }

    /** get_freebusy: the range asked and an FB per busy event in it */
    int freeBusy(List<Comp> comps, String calid, List<String[]> params, StringBuilder body) {
        long start = time(param(params, "dtstart"), Long.MIN_VALUE);
        long end = time(param(params, "dtend"), Long.MAX_VALUE);
        StringBuilder fb = new StringBuilder();
        fb.append(element("START", Map.of(), param(params, "dtstart")));
        fb.append(element("END", Map.of(), param(params, "dtend")));
        fb.append(element("RELATIVE-CALID", Map.of(), calid));
        // Busy periods come only from each stored event's own start and end or duration; recurring
        // events add no further occurrences here, unlike on the real server.
        for (Comp c : comps) {
            if (!c.type.equals("EVENT") || "CANCELLED".equals(c.get("STATUS"))
                    || "TRANSPARENT".equals(c.get("TRANSP")) || !overlaps(c, start, end)) {
                continue;
            }
            long from = time(c.get("START"), 0);
            String period = format(from) + "/" + (null != c.get("END") ? format(time(c.get("END"), 0))
                : null != c.get("DURATION") ? c.get("DURATION") : format(from));
            fb.append(element("FB", Map.of("FBTYPE", "TENTATIVE".equals(c.get("STATUS")) ? "BUSY-TENTATIVE" : "BUSY"),
                period));
        }
        body.append("<VFREEBUSY>\n").append(fb).append("</VFREEBUSY>\n");
        return 0;
    }

    /** an event overlaps by its start to its end (or duration); a todo by its start or due */
    static boolean overlaps(Comp c, long start, long end) {
        long from = time(c.get("START"), Long.MIN_VALUE);
        if (c.type.equals("TODO")) {
            long due = time(c.get("DUE"), Long.MIN_VALUE);
            return (from >= start && from <= end) || (due >= start && due <= end);
        }
        long to = null != c.get("END") ? time(c.get("END"), from)
            : null != c.get("DURATION") ? from + seconds(c.get("DURATION")) * 1000 : from;
        return from <= end && Math.max(to, from + 1) > start;
    }

    /** a UTC yyyyMMdd'T'HHmmss'Z' or yyyyMMdd (UTC midnight) time; none or 0 gives the default */
    static long time(String value, long unset) {
        if (null == value || value.equals("0")) return unset;
        try {
            SimpleDateFormat f = new SimpleDateFormat(value.length() == 8 ? "yyyyMMdd" : "yyyyMMdd'T'HHmmss'Z'");
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            return f.parse(value).getTime();
        } catch (java.text.ParseException e) {
            return unset;
        }
    }

    static String format(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    /** the seconds of an RFC 2445 duration such as -P1W, P1DT2H or PT15M */
    static long seconds(String duration) {
        String d = duration.replaceFirst("^[+-]", "");
        long weeks = d.matches("P\\d+W") ? Long.parseLong(d.substring(1, d.length() - 1)) : 0;
        long s = weeks > 0 ? weeks * 7 * 86400 : java.time.Duration.parse(d).getSeconds();
        return duration.startsWith("-") ? -s : s;
    }

    static String render(Comp c) {
        StringBuilder out = new StringBuilder("<" + c.type + ">\n");
        for (Field f : c.fields) {
            out.append(null != f.alarm ? render(f.alarm) : element(f.name, f.attrs, f.text));
        }
        return out.append("</" + c.type + ">\n").toString();
    }

    static String element(String name, Map<String, String> attrs, String text) {
        StringBuilder out = new StringBuilder("<" + name);
        attrs.forEach((k, v) -> out.append(" " + k + "=\"" + escape(v) + "\""));
        return out.append(">" + escape(text) + "</" + name + ">\n").toString();
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
