/*
 * Login and company switching of the mobile banking server stand-in. Users, their passwords and
 * the per-branding switches (allow_mfa, mfa_provider, landing_page) come from the database; the
 * host response "auth" may ask a challenge question, "companies" lists a business user's companies
 * (only those with an id can be chosen) and "company.switch" answers a switch. A session that still
 * waits for a login step ("pending") counts as logged out for every other page.
 */
package standin.server;

import java.util.ArrayList;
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
        List<Map<String, String>> users = MobileServer.query("SELECT * FROM fundamo.users WHERE username = ?", request.param("j_username"));
        if (users.isEmpty() || passwordGiven && !users.get(0).get("password").equals(request.param("j_password"))) {
            return loginPage(request, MobileServer.message("login.invalid"), business);
        }
        Map<String, String> user = users.get(0);
        String company = null;
        if (business) {
            List<Element> companies = new ArrayList<Element>();
            String error = companies(companies);
            if (error != null) {
                return Request.html(error, "");
            }
            if (companies.isEmpty()) {
                return Request.html(MobileServer.message("company.empty"), "");
            }
            String companyId = request.param("companyId");
            for (Element each : companies) {
                if (companyId.isEmpty() && each.getAttribute("default").equals("true") || !companyId.isEmpty() && companyId.equals(AccountPages.text(each, "id"))) {
                    company = AccountPages.text(each, "name");
                }
            }
            if (company == null && !companyId.equals(user.get("company_id"))) {
                return loginPage(request, MobileServer.message("login.invalid"), true);
            }
            if (company == null) {
                company = AccountPages.text(companies.get(0), "name");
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
        if (setting(request, "allow_mfa", "1")) {
            Document auth = MobileServer.host("auth");
            String error = MobileServer.hostError(auth);
            if (error != null) {
                request.endSession();
                return Request.html(error, "");
            }
            if (auth.getElementsByTagName("challenge").getLength() > 0) {
                Element challenge = (Element) auth.getElementsByTagName("challenge").item(0);
                session.put("pending", "challenge");
                session.put("challenge.question", AccountPages.text(challenge, "question"));
                session.put("challenge.answer", AccountPages.text(challenge, "answer"));
                return challengePage(session, null);
            }
        }
        return next(request);
    }

    /** The next login step, or the landing page once every step is passed. */
    private static String next(Request request) {
        Map<String, String> session = request.session;
        if (session.remove("passwordLater") != null) {
            session.put("pending", "password");
            return Request.html("Enter password", "<form method=\"post\" action=\"password\"><input type=\"password\" name=\"j_password\">"
                    + "<input type=\"submit\" value=\"Login\"></form>");
        }
        session.remove("pending");
        if (session.get("business").equals("true") && setting(request, "landing_page", "switch")) {
            return request.redirect("switchCompany");
        }
        return request.redirect("balances");
    }

    private static String challengePage(Map<String, String> session, String error) {
        return Request.html("Authentication Required", (error == null ? "" : "<div><b>" + Request.escape(error) + "</b></div>\n")
                + String.format("<div>%s</div>%n<form method=\"post\" action=\"challenge\"><input type=\"text\" name=\"r0\">"
                + "<input type=\"submit\" value=\"Authenticate\"></form>", Request.escape(session.get("challenge.question"))));
    }

    private static String challenge(Request request) {
        if (!request.param("r0").equalsIgnoreCase(request.session.get("challenge.answer"))) {
            return challengePage(request.session, MobileServer.message("challenge.wrong"));
        }
        return next(request);
    }

    private static String password(Request request) {
        if (!request.param("j_password").equals(request.session.get("password"))) {
            request.endSession();
            return loginPage(request, MobileServer.message("login.invalid"), false);
        }
        return next(request);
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
        return request.redirect("balances");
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
