/*
 * Login and company switching of the mobile banking server stand-in. Users, their passwords and
 * the per-branding switches (allow_mfa, mfa_provider, landing_page) come from the database; the
 * host response "auth" may ask a challenge question, "companies" lists a business user's companies
 * (only those with an id can be chosen) and "company.switch" answers a switch. A session that still
 * waits for a login step ("pending") counts as logged out for every other page.
 */
package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

final class LoginPages {

    /** The page the request asks for, or null if it is not a login page. */
    static String page(Request request) {
        switch (request.page) {
            case "":
                // Loading the base URL ends any session.
                request.endSession();
                return loginPage(request, null, false);
            case "business":
                return loginPage(request, null, true);
            case "login":
                return login(request);
            case "logout":
                request.endSession();
                return request.redirect("./");
            case "challenge":
            case "password":
                if (request.session == null || !request.page.equals(request.session.get("pending"))) {
                    return loginPage(request, null, false);
                }
                return request.page.equals("challenge") ? challenge(request) : password(request);
            case "smsRequest":
            case "smsSubmit":
            case "smsCancel":
                return request.session != null && "sms".equals(request.session.get("pending")) ? TransferPages.page(request) : null;
            case "terms":
                return request.session != null && request.session.containsKey("enrolling") && !request.session.containsKey("pending") ? terms(request) : null;
            default:
                return null;
        }
    }

    static boolean isLoggedIn(Request request) {
        return request.session != null && !request.session.containsKey("pending");
    }

    private static boolean setting(Request request, String column, String value) {
        return value.equals(MobileServer.brandingSetting(request.brandingGroup, column));
    }

    /** The password is asked on a page of its own when a second factor comes first ("During"). */
    private static boolean passwordSeparately(Request request) {
        return setting(request, "allow_mfa", "1") && setting(request, "mfa_provider", "During");
    }

    static String loginPage(Request request, String error, boolean business) {
        String header = error != null ? "<b>" + Request.escape(error) + "</b>" : business ? "Business Banking" : "Personal Banking";
        return Request.html(header, "<form method=\"post\" action=\"login\">"
                + (business ? "Company ID: <input type=\"text\" name=\"companyId\"><br>" : "")
                + "User Name: <input type=\"text\" name=\"j_username\"><br>"
                + (passwordSeparately(request) ? "" : "Password: <input type=\"password\" name=\"j_password\"><br>")
                + "<input type=\"submit\" value=\"Login\"></form>"
                + (business ? Request.link("./", "Personal Banking users click here") : Request.link("business", "Business Banking users click here"))
                + "<br>" + Request.link("locationFinder", "Location Finder")
                + "<br>" + Request.link(MobileServer.setting("contactus.address", "contactUs"), "Contact Us"));
    }

    private static String login(Request request) {
        boolean business = request.params.containsKey("companyId");
        boolean passwordGiven = request.params.containsKey("j_password");
        // The host's answer to a login is read first, whatever the user and the settings.
        Document auth = MobileServer.host("auth");
        String error = MobileServer.hostError(auth);
        if (error != null) {
            return loginPage(request, error, business);
        }
        List<Map<String, String>> users = MobileServer.query("SELECT * FROM fundamo.users WHERE username = ?", request.param("j_username"));
        Map<String, String> user;
        if (users.isEmpty()) {
            if (!setting(request, "allow_auto_enroll", "1")) {
                return loginPage(request, MobileServer.message("login.invalid"), business);
            }
            Document enrollment = MobileServer.host("enrollment");
            error = MobileServer.hostError(enrollment);
            if (error == null && !AccountPages.text(enrollment.getDocumentElement(), "autoEnroll").equals("true")) {
                error = MobileServer.message("enroll.unavailable");
            }
            if (error != null) {
                return loginPage(request, error, business);
            }
            user = new HashMap<String, String>();
            user.put("username", request.param("j_username"));
            user.put("password", request.param("j_password"));
            user.put("customer_id", AccountPages.text(enrollment.getDocumentElement(), "customerId"));
            user.put("company_id", request.param("companyId"));
            user.put("enrolling", AccountPages.text(enrollment.getDocumentElement(), "termsRequired"));
        } else {
            user = users.get(0);
            if (passwordGiven && !checkPassword(request, user, request.param("j_password"))) {
                return loginPage(request, MobileServer.message("login.invalid"), business);
            }
        }
        String company = null;
        if (business) {
            List<Element> companies = new ArrayList<Element>();
            error = companies(companies);
            if (error != null) {
                return Request.html(error, "");
            }
            if (companies.isEmpty()) {
                return Request.html(MobileServer.message("company.empty"), "");
            }
            company = AccountPages.text(companies.get(0), "name");
            for (Element each : companies) {
                String id = AccountPages.text(each, "id");
                if (!id.isEmpty() && id.equals(request.param("companyId")) || request.param("companyId").isEmpty() && each.getAttribute("default").equals("true")) {
                    company = AccountPages.text(each, "name");
                }
            }
        }
        Map<String, String> session = request.startSession(user);
        session.put("business", String.valueOf(business));
        if (company != null) {
            session.put("company", company);
        }
        if (!passwordGiven) {
            session.put("passwordLater", "true");
        }
        if (auth.getElementsByTagName("deviceId").getLength() > 0) {
            request.cookie("deviceId", AccountPages.text(auth.getDocumentElement(), "deviceId"));
        }
        if (setting(request, "allow_mfa", "1") && auth.getElementsByTagName("challenge").getLength() > 0) {
            Element challenge = (Element) auth.getElementsByTagName("challenge").item(0);
            session.put("pending", "challenge");
            session.put("challenge.question", AccountPages.text(challenge, "question"));
            return challengePage(session, null);
        }
        return next(request);
    }

    /**
     * Whether the password is right. With host authentication the host judges it; otherwise a
     * wrong password counts against the user's limit (the smallest one set for the user, the
     * branding group and the channel), which blocks the user when reached, and a right one clears
     * the count.
     */
    private static boolean checkPassword(Request request, Map<String, String> user, String password) {
        if (user.containsKey("enrolling")) {
            user.put("password", password);
            return true;
        }
        if (setting(request, "allow_host_auth", "1")) {
            return MobileServer.hostError(MobileServer.host("auth")) == null;
        }
        Map<String, String> row = MobileServer.query("SELECT * FROM fundamo.users WHERE user_id = ?", user.get("user_id")).get(0);
        if (!row.get("blocked").equals("0")) {
            return false;
        }
        if (!password.equals(row.get("password"))) {
            int attempts = Integer.parseInt(row.get("login_attempts")) + 1;
            int limit = 0;
            for (String each : new String[]{row.get("login_limit"), MobileServer.brandingSetting(request.brandingGroup, "login_limit"),
                    MobileServer.query("SELECT login_limit FROM fundamo.channel_settings WHERE channel = 'XHTML'").get(0).get("login_limit")}) {
                int value = Integer.parseInt(each);
                limit = value > 0 && (limit == 0 || value < limit) ? value : limit;
            }
            MobileServer.query("UPDATE fundamo.users SET login_attempts = ?, blocked = ? WHERE user_id = ?",
                    attempts, limit > 0 && attempts >= limit ? 1 : 0, user.get("user_id"));
            return false;
        }
        MobileServer.query("UPDATE fundamo.users SET login_attempts = 0 WHERE user_id = ?", user.get("user_id"));
        return true;
    }

    /** The next login step: the password page, SMS verification, or the landing page. */
    private static String next(Request request) {
        Map<String, String> session = request.session;
        if (session.remove("passwordLater") != null) {
            session.put("pending", "password");
            return Request.html("Enter password", "<form method=\"post\" action=\"password\"><input type=\"password\" name=\"j_password\">"
                    + "<input type=\"submit\" value=\"Login\"></form>");
        }
        session.put("pending", "sms");
        String verification = TransferPages.verifyOrComplete(request, "ooba.login", null, null);
        return verification != null ? verification : land(request);
    }

    /** Ends the login: enrols a new user, then the company choice, the terms or the balances. */
    static String land(Request request) {
        Map<String, String> session = request.session;
        session.remove("pending");
        if (session.containsKey("enrolling") && !session.get("enrolling").equals("true")) {
            enroll(session);
        }
        if (session.get("business").equals("true") && setting(request, "landing_page", "switch")) {
            return request.redirect("switchCompany");
        }
        return request.redirect(session.containsKey("enrolling") ? "terms" : "balances");
    }

    /** Adds the user who logged in to the database. */
    private static void enroll(Map<String, String> session) {
        String id = MobileServer.query("SELECT COALESCE(MAX(user_id), 0) + 1 AS id FROM fundamo.users").get(0).get("id");
        MobileServer.query("INSERT INTO fundamo.users (user_id, username, password, customer_id, company_id) VALUES (?, ?, ?, ?, ?)",
                id, session.get("username"), session.get("password"), session.get("customer_id"), session.get("company_id"));
        session.remove("enrolling");
        session.put("user_id", id);
    }

    private static String challengePage(Map<String, String> session, String error) {
        return Request.html(error == null ? "Authentication Required" : "<b>" + Request.escape(error) + "</b>",
                String.format("<div>%s</div>%n<form method=\"post\" action=\"challenge\"><input type=\"text\" name=\"r0\">"
                + "<input type=\"submit\" value=\"Authenticate\"></form>", Request.escape(session.get("challenge.question"))));
    }

    /**
     * A token is checked for its length, then by the host's "token" response (OK, NEXT for a next
     * token, ERROR, or FATAL, which ends the login); an answer is checked for the lengths of the
     * host's "question" response, then against the challenge's answer.
     */
    private static String challenge(Request request) {
        Document auth = MobileServer.host("auth");
        String error = MobileServer.hostError(auth);
        if (error != null) {
            return Request.html("<b>" + Request.escape(error) + "</b>", "");
        }
        Element challenge = (Element) auth.getElementsByTagName("challenge").item(0);
        String answer = request.param("r0");
        if (challenge != null && challenge.getAttribute("type").equals("token")) {
            String min = MobileServer.setting("token.minLength", "6");
            String max = MobileServer.setting("token.maxLength", "8");
            if (!answer.matches(String.format("\\d{%s,%s}", min, max))) {
                return challengePage(request.session, String.format(MobileServer.message("token.length"), min, max));
            }
            Document token = MobileServer.host("token");
            error = MobileServer.hostError(token);
            if (error != null) {
                return challengePage(request.session, error);
            }
            switch (AccountPages.text(token.getDocumentElement(), "result")) {
                case "OK":
                    return next(request);
                case "FATAL":
                    request.endSession();
                    return loginPage(request, MobileServer.message("token.fatal"), false);
                default:
                    return challengePage(request.session, MobileServer.message("token." + AccountPages.text(token.getDocumentElement(), "result").toLowerCase()));
            }
        }
        Document question = MobileServer.host("question");
        error = MobileServer.hostError(question);
        if (error != null) {
            return challengePage(request.session, error);
        }
        int min = Integer.parseInt(AccountPages.text(question.getDocumentElement(), "minLength"));
        int max = Integer.parseInt(AccountPages.text(question.getDocumentElement(), "maxLength"));
        if (min > 0 && answer.length() < min || max > 0 && answer.length() > max) {
            return challengePage(request.session, MobileServer.message("challenge.length"));
        }
        if (challenge == null || !answer.equalsIgnoreCase(AccountPages.text(challenge, "answer"))) {
            int failed = Integer.parseInt(request.session.containsKey("challenge.failed") ? request.session.get("challenge.failed") : "0") + 1;
            request.session.put("challenge.failed", String.valueOf(failed));
            int allowed = Integer.parseInt(AccountPages.text(question.getDocumentElement(), "maxAttempts"));
            if (allowed > 0 && failed >= allowed) {
                request.endSession();
                return Request.html(MobileServer.message("challenge.locked"), "");
            }
            return challengePage(request.session, MobileServer.message("challenge.wrong"));
        }
        return next(request);
    }

    private static String password(Request request) {
        if (!checkPassword(request, request.session, request.param("j_password"))) {
            request.endSession();
            return loginPage(request, MobileServer.message("login.invalid"), false);
        }
        return next(request);
    }

    /** The terms a new user accepts before the enrolment. */
    private static String terms(Request request) {
        if (request.method.equals("POST")) {
            enroll(request.session);
            return request.redirect("balances");
        }
        return Request.html("Terms and Conditions", MobileServer.message("terms.text")
                + "<form method=\"post\" action=\"terms\"><input type=\"submit\" value=\"Accept\"></form>");
    }

    /** Fills the list with the business user's companies; returns the host's error, or null. */
    static String companies(List<Element> companies) {
        Document response = MobileServer.host("companies");
        String error = MobileServer.hostError(response);
        if (error == null) {
            for (int i = 0; i < response.getElementsByTagName("company").getLength(); i++) {
                companies.add((Element) response.getElementsByTagName("company").item(i));
            }
        }
        return error;
    }

    /** The company switching page and its answer. */
    static String switchCompany(Request request) {
        List<Element> companies = new ArrayList<Element>();
        String error = companies(companies);
        if (error != null) {
            return Request.loggedIn(error, "");
        }
        List<String> names = new ArrayList<String>();
        names.add(MobileServer.message("company.placeholder"));
        for (Element company : companies) {
            if (!AccountPages.text(company, "id").isEmpty()) {
                names.add(AccountPages.text(company, "name"));
            }
        }
        if (request.method.equals("GET")) {
            return Request.loggedIn("Select a company:", "<form method=\"post\" action=\"switchCompany\">" + Request.select("r0", names)
                    + "<input type=\"submit\" value=\"Submit\"></form>");
        }
        int chosen = Integer.parseInt(request.param("r0"));
        if (chosen == 0) {
            return Request.loggedIn(MobileServer.message("company.none"), "");
        }
        error = MobileServer.hostError(MobileServer.host("company.switch"));
        if (error != null) {
            return Request.loggedIn(error, "");
        }
        request.session.put("company", names.get(chosen));
        return request.redirect(request.session.containsKey("enrolling") ? "terms" : "balances");
    }

    /** The accounts of the business user's current company. */
    static String companyBalances(Request request) {
        List<Element> companies = new ArrayList<Element>();
        String error = companies(companies);
        if (error != null) {
            return Request.loggedIn(error, "");
        }
        StringBuilder body = new StringBuilder();
        for (Element company : companies) {
            if (AccountPages.text(company, "name").equals(request.session.get("company"))) {
                for (int i = 0; i < company.getElementsByTagName("account").getLength(); i++) {
                    Element account = (Element) company.getElementsByTagName("account").item(i);
                    body.append(String.format("<div>%s %s</div>%n", Request.link("balances", account.getTextContent().trim()),
                            AccountPages.amount(account.getAttribute("balance"), "USD")));
                }
            }
        }
        return Request.loggedIn(String.format(MobileServer.message("company.balances"), Request.escape(request.session.get("company"))), body.toString());
    }
}
