/*
 * One request to the mobile banking server stand-in: the branding group (the first path segment),
 * the page, the form and query parameters and the session. Pages are plain HTML with no JavaScript:
 * the header or message stands alone in the first div, every other div is a sibling of it, and every
 * page after login ends with the links Main Menu and Log Out.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class Request {

    private static final String SESSION_COOKIE = "MOBILESESSION";

    final String brandingGroup;
    final String page;
    final String method;
    final Map<String, String> params = new HashMap<String, String>();
    /** The logged-in user's session, or null. */
    Map<String, String> session;
    String redirect;
    private final HttpExchange exchange;

    Request(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        String[] path = exchange.getRequestURI().getPath().split("/", 3);
        brandingGroup = path.length > 1 ? path[1] : "";
        page = path.length > 2 ? path[2] : "";
        method = exchange.getRequestMethod();
        parse(exchange.getRequestURI().getRawQuery());
        try (InputStream in = exchange.getRequestBody()) {
            parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";\\s*")) {
                if (cookie.startsWith(SESSION_COOKIE + "=")) {
                    session = MobileServer.sessions.get(cookie.substring(SESSION_COOKIE.length() + 1));
                }
            }
        }
        // A session belongs to the branding group it logged in under.
        if (session != null && !brandingGroup.equals(session.get("brandingGroup"))) {
            session = null;
        }
    }

    String dispatch() {
        String body = Pages.page(this);
        if (body == null) {
            body = html("Page not found.", "");
        }
        return body;
    }

    /** The raw query string of the request. */
    String query() {
        String query = exchange.getRequestURI().getRawQuery();
        return query == null ? "" : query;
    }

    static String encode(String text) {
        try {
            return java.net.URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value.trim();
    }

    /** Starts a session for the user and sends the session cookie. */
    Map<String, String> startSession(Map<String, String> user) {
        endSession();
        String id = UUID.randomUUID().toString();
        session = new HashMap<String, String>(user);
        session.put("id", id);
        session.put("brandingGroup", brandingGroup);
        MobileServer.sessions.put(id, session);
        exchange.getResponseHeaders().add("Set-Cookie", String.format("%s=%s; Path=/", SESSION_COOKIE, id));
        return session;
    }

    /** Sends a cookie for the whole site. */
    void cookie(String name, String value) {
        exchange.getResponseHeaders().add("Set-Cookie", String.format("%s=%s; Path=/", name, value));
    }

    void endSession() {
        if (session != null) {
            MobileServer.sessions.remove(session.get("id"));
            session = null;
        }
    }

    /** Redirects the browser to another page of the same branding group. */
    String redirect(String target) {
        redirect = target;
        return "";
    }

    /** A page before login. */
    static String html(String header, String body) {
        return String.format("<html><head><title>Mobile Banking</title></head><body>%n<div>%s</div>%n%s%n</body></html>", header, body);
    }

    /** A page after login: the bottom links follow the body. */
    static String loggedIn(String header, String body) {
        return html(header, body + "\n<br><a href=\"menu\">Main Menu</a><br><a href=\"logout\">Log Out</a>");
    }

    static String link(String href, String text) {
        return String.format("<a href=\"%s\">%s</a>", href, escape(text));
    }

    /** A select whose options are the values' labels; each option's value is its index. */
    static String select(String name, List<String> labels) {
        StringBuilder select = new StringBuilder(String.format("<select name=\"%s\">", name));
        for (int i = 0; i < labels.size(); i++) {
            select.append(String.format("<option value=\"%d\">%s</option>", i, escape(labels.get(i))));
        }
        return select.append("</select>").toString();
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private void parse(String encoded) throws UnsupportedEncodingException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            String[] keyValue = pair.split("=", 2);
            params.put(URLDecoder.decode(keyValue[0], "UTF-8"), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
        }
    }
}
