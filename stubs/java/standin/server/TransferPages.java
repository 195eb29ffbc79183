/*
 * Transfers and the out-of-band (SMS) verification of the mobile banking server stand-in. A
 * transfer is checked against the form and the accounts of the host; when the host response
 * "ooba.transfer" enables SMS verification, it waits in the session for the codes of that response.
 * The host response "transfer" carries the bank's answer (errorCode, whose message is shown).
 */
package standin.server;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

final class TransferPages {

    /** The page the request asks for, or null if it is not a transfer page. */
    static String page(Request request) {
        switch (request.page) {
            case "transfers":
                return request.method.equals("POST") ? transfer(request) : form();
            case "smsRequest":
                return smsSubmitPage(request.session, null);
            case "smsSubmit":
                return smsSubmit(request);
            case "smsCancel":
                request.endSession();
                return request.redirect("./");
            default:
                return null;
        }
    }

    private static String form() {
        List<Element> accounts = AccountPages.accounts();
        if (accounts == null) {
            return Request.loggedIn(MobileServer.hostError(MobileServer.host("accounts")), "");
        }
        if (accounts.isEmpty()) {
            return Request.loggedIn(MobileServer.message("balances.none"), "");
        }
        accounts = AccountPages.eligible(accounts);
        if (accounts.isEmpty()) {
            return Request.loggedIn(MobileServer.message("accounts.noneEligible"), "");
        }
        return Request.loggedIn("Transfer Funds", "<form method=\"post\" action=\"transfers\">From: " + AccountPages.select("p1", accounts)
                + "<br>To: " + AccountPages.select("p2", accounts) + "<br>Amount: <input type=\"text\" name=\"p3\"><br>"
                + "<input type=\"submit\" value=\"Submit\"></form>");
    }

    private static String transfer(Request request) {
        String amount = request.param("p3");
        if (amount.isEmpty()) {
            return Request.loggedIn(MobileServer.message("amount.empty"), "");
        }
        if (!amount.matches("\\d+(\\.\\d{1,2})?") || new BigDecimal(amount).signum() <= 0) {
            return Request.loggedIn(MobileServer.message("amount.invalid"), "");
        }
        if (request.param("p1").equals(request.param("p2"))) {
            return Request.loggedIn(MobileServer.message("transfer.sameAccount"), "");
        }
        List<Element> accounts = AccountPages.accounts();
        if (accounts == null) {
            return Request.loggedIn(MobileServer.hostError(MobileServer.host("accounts")), "");
        }
        Element from = AccountPages.account(accounts, request.param("p1"));
        if (new BigDecimal(amount).compareTo(new BigDecimal(AccountPages.text(from, "availableBalance"))) > 0) {
            return Request.loggedIn(String.format(MobileServer.message("transfer.insufficientFunds"), AccountPages.text(from, "name")), "");
        }
        return verifyOrComplete(request, "ooba.transfer", "transfer", String.format(MobileServer.message("transfer.done"),
                AccountPages.amount(amount, "USD"), AccountPages.text(from, "name"), AccountPages.text(AccountPages.account(accounts, request.param("p2")), "name")));
    }

    /**
     * Completes the action at once, or, when the host's out-of-band response for it says so, shows
     * the SMS request page and keeps the action and the expected codes in the session. Completing
     * asks the host (hostKey) and shows its error or the message of success. A login (no hostKey)
     * is not completed here: null means it may go on.
     */
    static String verifyOrComplete(Request request, String oobaKey, String hostKey, String done) {
        Document ooba = MobileServer.host(oobaKey);
        String error = MobileServer.hostError(ooba);
        if (error != null) {
            return hostKey == null ? Request.html("<b>" + Request.escape(error) + "</b>", "") : Request.loggedIn(error, "");
        }
        Element verification = ooba.getDocumentElement();
        if (!AccountPages.text(verification, "enabled").equals("true")) {
            return hostKey == null ? null : complete(hostKey, done);
        }
        request.session.put("sms.ooba", oobaKey);
        if (hostKey != null) {
            request.session.put("sms.host", hostKey);
        }
        request.session.put("sms.done", done);
        request.session.put("sms.personalCode", AccountPages.text(verification, "personalCode"));
        request.session.put("sms.code", AccountPages.text(verification, "smsCode"));
        request.session.put("sms.phone", AccountPages.text(verification, "phone"));
        request.session.put("sms.minutes", AccountPages.text(verification, "validMinutes"));
        String phone = request.session.get("sms.phone");
        return "<html><head><title>Mobile Banking</title></head><body>\n<h2>SMS Verification</h2>\n"
                + "<form method=\"post\" action=\"smsRequest\"><div>" + String.format(MobileServer.message("sms.send"), phone.substring(Math.max(0, phone.length() - 4)))
                + "</div><input type=\"submit\" name=\"submit\" value=\"Request Code\"></form>\n" + Request.link("smsCancel", "Cancel") + "\n</body></html>";
    }

    private static String smsSubmitPage(Map<String, String> session, String error) {
        String phone = session.get("sms.phone");
        String sent = String.format(MobileServer.message("sms.expires"), "******" + phone.substring(Math.max(0, phone.length() - 4)),
                new SimpleDateFormat("dd MMMM yyyy HH:mm:ss", Locale.ENGLISH).format(new Date()), session.get("sms.minutes"));
        return "<html><head><title>Mobile Banking</title></head><body>\n<h2>SMS Verification</h2>\n"
                + (error == null ? "" : "<div><b>" + Request.escape(error) + "</b></div>\n")
                + "<form method=\"post\" action=\"smsSubmit\"><div>" + sent + "</div>"
                + "Personal code: <input type=\"password\" name=\"p5\"><br>SMS code: <input type=\"text\" name=\"p6\"><br>"
                + "<input type=\"submit\" name=\"submit\" value=\"Submit\"><input type=\"submit\" name=\"submit\" value=\"Request New Code\"></form>\n"
                + Request.link("smsCancel", "Cancel") + "\n</body></html>";
    }

    private static String smsSubmit(Request request) {
        Map<String, String> session = request.session;
        if (request.param("submit").equals("Request New Code")) {
            return smsSubmitPage(session, null);
        }
        if (!request.param("p5").equals(session.get("sms.personalCode"))) {
            return smsSubmitPage(session, MobileServer.message("sms.personalCode.wrong"));
        }
        if (!request.param("p6").equals(session.get("sms.code"))) {
            return smsSubmitPage(session, MobileServer.message("sms.code.wrong"));
        }
        if (!session.containsKey("sms.host")) {
            // A login: the verification's host may answer with an error at this point too.
            String error = MobileServer.hostError(MobileServer.host(session.get("sms.ooba")));
            return error != null ? smsSubmitPage(session, error) : LoginPages.land(request);
        }
        return complete(session.remove("sms.host"), session.remove("sms.done"));
    }

    private static String complete(String hostKey, String done) {
        String error = MobileServer.hostError(MobileServer.host(hostKey));
        return Request.loggedIn(error != null ? error : done, "");
    }
}
