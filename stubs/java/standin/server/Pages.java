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
            default:
                break;
        }
        String locationPage = LocationPages.page(request);
        if (locationPage != null) {
            return locationPage;
        }
        if (request.session == null) {
            // Any page after login asked for without a session shows the login page.
            return loginPage(null, false);
        }
        String areaPage = AccountPages.page(request);
        if (areaPage == null) {
            areaPage = TransferPages.page(request);
        }
        if (areaPage == null) {
            areaPage = PaymentPages.page(request);
        }
        if (areaPage != null) {
            return areaPage;
        }
        switch (request.page) {
            case "menu":
                return menu(request);
            case "changePin":
                return request.method.equals("POST") ? changePin(request) : Request.loggedIn("Change PIN", String.format(
                        "<form method=\"post\" action=\"changePin\">Current Mobile PIN: <input type=\"password\" name=\"p1\" maxlength=\"%1$s\"><br>"
                        + "New Mobile PIN: <input type=\"password\" name=\"p2\" maxlength=\"%1$s\"><br>Re-enter New PIN: "
                        + "<input type=\"password\" name=\"p3\" maxlength=\"%1$s\"><br><input type=\"submit\" value=\"Submit\"></form>",
                        MobileServer.setting("pin.length", "4")));
            case "pay":
                if (Arrays.asList(MobileServer.setting("pay.p2p", "").split("\\|")).contains(request.brandingGroup)) {
                    return Request.loggedIn("Pay", Request.link("billPayees", "Bill") + "<br>" + Request.link("p2pCard", "Card") + "<br>" + Request.link("p2pMobile", "Mobile Number")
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
                return Request.loggedIn("Airtime type:", "<form method=\"post\" action=\"airtimeNetwork\">"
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

    /** Checks the form in order and changes the user's PIN in the database. */
    private static String changePin(Request request) {
        String length = MobileServer.setting("pin.length", "4");
        String current = request.param("p1");
        String pin = request.param("p2");
        String message;
        if (current.isEmpty()) {
            message = MobileServer.message("pin.current.empty");
        } else if (!current.equals(MobileServer.query("SELECT mobile_pin FROM fundamo.users WHERE user_id = ?",
                request.session.get("user_id")).get(0).get("mobile_pin"))) {
            message = MobileServer.message("pin.current.wrong");
        } else if (pin.isEmpty()) {
            message = MobileServer.message("pin.new.empty");
        } else if (!pin.matches(String.format("\\d{%s}", length))) {
            message = String.format(MobileServer.message("pin.new.invalid"), length);
        } else if (request.param("p3").isEmpty()) {
            message = MobileServer.message("pin.reenter.empty");
        } else if (!pin.equals(request.param("p3"))) {
            message = MobileServer.message("pin.mismatch");
        } else {
            MobileServer.query("UPDATE fundamo.users SET mobile_pin = ? WHERE user_id = ?", pin, request.session.get("user_id"));
            message = MobileServer.message("pin.changed");
        }
        return Request.loggedIn(message, "");
    }

    private static String menu(Request request) {
        StringBuilder links = new StringBuilder();
        for (String entry : MobileServer.setting("menu." + request.brandingGroup, "Balance|Transactions").split("\\|")) {
            String target = entry.equals("Contact Us") ? MobileServer.setting("contactus.address", "contactUs") : MENU_TARGETS.get(entry);
            links.append(Request.link(target, entry)).append("<br>");
        }
        return Request.loggedIn("Main Menu", links.toString());
    }
}
