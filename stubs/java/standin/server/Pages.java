/*
 * The pages of the mobile banking server stand-in: the main menu, Contact Us, Change PIN and the
 * other pages the main menu opens; every other area has a class of its own that this one asks.
 */
package standin.server;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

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
        String loginPage = LoginPages.page(request);
        if (loginPage != null) {
            return loginPage;
        }
        if (request.page.equals("contactUs")) {
            return Request.html("Contact Us", MobileServer.message("contactus.text") + "<br>" + Request.link("javascript:history.back()", "Back"));
        }
        String locationPage = LocationPages.page(request);
        if (locationPage != null) {
            return locationPage;
        }
        if (!LoginPages.isLoggedIn(request)) {
            // Any page after login asked for without a session shows the login page.
            return LoginPages.loginPage(request, null, false);
        }
        boolean business = request.session.get("business").equals("true");
        if (business && request.page.equals("balances")) {
            return LoginPages.companyBalances(request);
        }
        String areaPage = AccountPages.page(request);
        if (areaPage == null) {
            areaPage = TransferPages.page(request);
        }
        if (areaPage == null) {
            areaPage = PaymentPages.page(request);
        }
        if (areaPage == null) {
            areaPage = BusinessPages.page(request);
        }
        if (areaPage != null) {
            return areaPage;
        }
        switch (request.page) {
            case "menu":
                return menu(request, business);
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
            case "switchCompany":
                return LoginPages.switchCompany(request);
            case "airtime":
                return Request.loggedIn("Airtime type:", "<form method=\"post\" action=\"airtimeNetwork\">"
                        + Request.select("p1", Arrays.asList("Recharge", "Voucher")) + "<input type=\"submit\" value=\"Submit\"></form>");
            case "reportLostCard":
                return Request.loggedIn("Report Lost Card", MobileServer.message("contactus.text"));
            default:
                return null;
        }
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

    private static String menu(Request request, boolean business) {
        StringBuilder links = new StringBuilder();
        for (String entry : MobileServer.setting("menu." + request.brandingGroup, "Balance|Transactions").split("\\|")) {
            if (entry.equals("Switch Company") && "0".equals(MobileServer.brandingSetting(request.brandingGroup, "company_switching_menu"))) {
                continue;
            }
            String target = entry.equals("Contact Us") ? MobileServer.setting("contactus.address", "contactUs") : MENU_TARGETS.get(entry);
            links.append(Request.link(target, entry)).append("<br>");
        }
        return Request.loggedIn(business ? String.format(MobileServer.message("company.loggedIn"), Request.escape(request.session.get("company")))
                : "Main Menu", links.toString());
    }
}
