/*
 * The pages of the mobile banking server stand-in: login, main menu, balances, Contact Us and the
 * pages the main menu opens.
 */
package standin.server;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

final class Pages {

    /** Where each main menu entry leads. */
    private static final Map<String, String> MENU_TARGETS = new LinkedHashMap<String, String>();

    static {
        String[] targets = {"Balance", "balances", "Transactions", "transactions", "Detailed Statement", "detailedStatement",
            "Transfers", "transfers", "Pay", "pay", "Approvals", "approvals", "Positive Pay", "positivePay",
            "Switch Company", "switchCompany", "Change PIN", "changePin", "Location Finder", "locationFinder",
            "Airtime", "airtime", "Request m-Code", "requestMCode", "Report Lost Card", "reportLostCard"};
        for (int i = 0; i < targets.length; i += 2) {
            MENU_TARGETS.put(targets[i], targets[i + 1]);
        }
    }

    /** The page the request asks for, or null if there is no such page. */
    static String page(Request request) {
        switch (request.page) {
            case "":
                // Loading the base URL ends any session.
                request.endSession();
                return loginPage(null, false);
            case "business":
                return loginPage(null, true);
            case "login":
                return login(request);
            case "logout":
                request.endSession();
                return request.redirect("./");
            case "contactUs":
                return Request.html("Contact Us", MobileServer.message("contactus.text") + "<br>" + Request.link("javascript:history.back()", "Back"));
            case "locationFinder":
                return Request.html("ZIP Code:", "<form method=\"post\" action=\"locationFinder\"><input type=\"text\" name=\"p1\">"
                        + "<input type=\"submit\" value=\"Locate\"></form>" + Request.link("findByRegion", "Or Find by region")
                        + (request.session != null ? "<br><a href=\"menu\">Main Menu</a><br><a href=\"logout\">Log Out</a>" : ""));
            default:
                break;
        }
        if (request.session == null) {
            // Any page after login asked for without a session shows the login page.
            return loginPage(null, false);
        }
        String accountPage = AccountPages.page(request);
        if (accountPage != null) {
            return accountPage;
        }
        switch (request.page) {
            case "menu":
                return menu(request);
            case "transfers":
                return transfers(request);
            case "changePin":
                return Request.loggedIn("Change PIN", "<form method=\"post\" action=\"changePin\">"
                        + "Current Mobile PIN: <input type=\"password\" name=\"p1\"><br>New Mobile PIN: <input type=\"password\" name=\"p2\"><br>"
                        + "Re-enter New PIN: <input type=\"password\" name=\"p3\"><br><input type=\"submit\" value=\"Submit\"></form>");
            case "pay":
                if (Arrays.asList(MobileServer.setting("pay.p2p", "").split("\\|")).contains(request.brandingGroup)) {
                    return Request.loggedIn("Pay to:", Request.link("p2pCard", "Card") + "<br>" + Request.link("p2pMobile", "Mobile Number")
                            + "<br>" + Request.link("p2pAccount", "Account") + "<br>" + Request.link("p2pBeneficiary", "Beneficiary"));
                }
                return Request.loggedIn("Pay", Request.link("billPayments", "Bill Payments") + "<br>" + Request.link("personalPayments", "Personal Payments"));
            case "approvals":
                return Request.loggedIn("Approvals Dashboard:", "");
            case "positivePay":
                return Request.loggedIn("Positive Pay Dashboard:", "");
            case "switchCompany":
                return Request.loggedIn("Select a company:", "<form method=\"post\" action=\"switchCompany\">"
                        + Request.select("r0", Arrays.asList(request.session.get("company_id"))) + "<input type=\"submit\" value=\"Submit\"></form>");
            case "airtime":
                return Request.loggedIn("Airtime type:", "<form method=\"post\" action=\"airtime\">"
                        + Request.select("p1", Arrays.asList("Recharge", "Voucher")) + "<input type=\"submit\" value=\"Submit\"></form>");
            case "requestMCode":
                return Request.loggedIn("m-Code Type:", "<form method=\"post\" action=\"requestMCode\">"
                        + Request.select("p1", Arrays.asList("Cash Withdrawal", "Purchase")) + "<input type=\"submit\" value=\"Submit\"></form>");
            case "reportLostCard":
                return Request.loggedIn("Report Lost Card", MobileServer.message("contactus.text"));
            default:
                return null;
        }
    }

    private static String loginPage(String error, boolean business) {
        String header = error != null ? "<b>" + Request.escape(error) + "</b>" : business ? "Business Banking" : "Personal Banking";
        return Request.html(header, "<form method=\"post\" action=\"login\">"
                + (business ? "Company ID: <input type=\"text\" name=\"companyId\"><br>" : "")
                + "User Name: <input type=\"text\" name=\"j_username\"><br>Password: <input type=\"password\" name=\"j_password\"><br>"
                + "<input type=\"submit\" value=\"Login\"></form>"
                + (business ? Request.link("./", "Personal Banking users click here") : Request.link("business", "Business Banking users click here"))
                + "<br>" + Request.link("locationFinder", "Location Finder")
                + "<br>" + Request.link(MobileServer.setting("contactus.address", "contactUs"), "Contact Us"));
    }

    private static String login(Request request) {
        boolean business = request.params.containsKey("companyId");
        List<Map<String, String>> users = MobileServer.query("SELECT * FROM fundamo.users WHERE username = ?", request.param("j_username"));
        if (users.isEmpty() || !users.get(0).get("password").equals(request.param("j_password"))
                || business && !request.param("companyId").equals(users.get(0).get("company_id"))) {
            return loginPage(MobileServer.message("login.invalid"), business);
        }
        request.startSession(users.get(0));
        return request.redirect("balances");
    }

    private static String menu(Request request) {
        StringBuilder links = new StringBuilder();
        for (String entry : MobileServer.setting("menu." + request.brandingGroup, "Balance|Transactions").split("\\|")) {
            String target = entry.equals("Contact Us") ? MobileServer.setting("contactus.address", "contactUs") : MENU_TARGETS.get(entry);
            links.append(Request.link(target, entry)).append("<br>");
        }
        return Request.loggedIn("Main Menu", links.toString());
    }

    private static String transfers(Request request) {
        List<Element> accounts = AccountPages.accounts();
        if (accounts == null) {
            return Request.loggedIn(MobileServer.message("host.unavailable"), "");
        }
        return Request.loggedIn("Transfers", "<form method=\"post\" action=\"transfers\">From: " + AccountPages.select("p1", accounts)
                + "<br>To: " + AccountPages.select("p2", accounts) + "<br>Amount: <input type=\"text\" name=\"p3\"><br>"
                + "<input type=\"submit\" value=\"Submit\"></form>");
    }
}
