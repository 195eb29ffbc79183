/*
 * Payments of the mobile banking server stand-in: bill payments (pay, cancel and modify a scheduled
 * payment), payments to a person (P2P: card, mobile number, account, beneficiary), personal
 * payments (e-mail, mobile and international number) with their history, and airtime. The accounts
 * that may pay, the payees, the scheduled payments, the history, the beneficiaries and the mobile
 * networks are host responses; the host response "payment.submit" answers every payment.
 */
package standin.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Maps each payment page name to an inline menu or to one of six handlers, which either render a
 * form or check a posted form and then show the answer of the host's payment.submit response on a
 * logged-in page. Most handlers first gather the paying accounts, which are refused when the
 * user's billpay_enabled column is 0 or no account is permitted, then any host list they need, and
 * show the first error message as the page. Select options carry list indexes, so a later request
 * parses p1, p2, payee, payment, network or id back into an index into that list as fetched again
 * for that request. amountError refuses an amount unless it is a positive number with at most two
 * decimals.
 */
final class PaymentPages {

    private static final String PAYPAL = "<img alt=\"Powered by PayPal\" src=\"paypal.png\">";
    private static final String SUBMIT = "<input type=\"submit\" value=\"Submit\">";

    /** The page the request asks for, or null if it is not a payment page. */
    static String page(Request request) {
        switch (request.page) {
            case "billPayments":
                return Request.loggedIn("Bill Payments", Request.link("billPayees", "Pay Bill") + "<br>"
                        + Request.link("billPaymentList?for=cancel", "Cancel Payment") + "<br>" + Request.link("billPaymentList?for=modify", "Modify Payment"));
            case "billPayees":
            case "billDetails":
            case "billPay":
                return billPay(request);
            case "billPaymentList":
            case "billCancelConfirm":
            case "billCancel":
            case "billModifyDetails":
            case "billModify":
                return scheduledPayment(request);
            case "p2pCard":
            case "p2pMobile":
            case "p2pAccount":
            case "p2pBeneficiary":
                return p2p(request);
            case "personalPayments":
                return Request.loggedIn("Personal Payments", Request.link("personalEmail", "Pay To Email") + "<br>"
                        + Request.link("personalMobile", "Pay To Mobile Number") + "<br>" + Request.link("personalInternational", "Pay To International Number")
                        + "<br>" + Request.link("paymentHistory", "Payment History") + "<br>" + PAYPAL);
            case "personalEmail":
            case "personalMobile":
            case "personalInternational":
                return personal(request);
            case "paymentHistory":
            case "paymentDetail":
            case "paymentCancel":
                return history(request);
            case "airtimeNetwork":
            case "airtimeDetails":
            case "airtimeBuy":
                return airtime(request);
            default:
                return null;
        }
    }

    /** The accounts that may pay, as labels; or the message why there are none. */
    private static List<String> accounts(Request request, String[] error) {
        List<String> labels = new ArrayList<String>();
        if (MobileServer.query("SELECT billpay_enabled FROM fundamo.users WHERE user_id = ?", request.session.get("user_id")).get(0).get("billpay_enabled").equals("0")) {
            error[0] = MobileServer.message("billpay.noPermission");
            return labels;
        }
        Document response = MobileServer.host("payment.accounts");
        error[0] = MobileServer.hostError(response);
        if (error[0] != null) {
            return labels;
        }
        for (Element account : elements(response, "account")) {
            if (!account.getAttribute("permitted").equals("false")) {
                labels.add(label(account));
            }
        }
        if (labels.isEmpty()) {
            error[0] = MobileServer.message("billpay.noAccounts");
        }
        return labels;
    }

    /** The account as the settings show it: by nickname, masked, or by name and last digits. */
    private static String label(Element account) {
        String number = account.getAttribute("number");
        String last = number.substring(Math.max(0, number.length() - 4));
        if (MobileServer.setting("billpay.nicknames", "false").equals("true")) {
            return AccountPages.text(account, "nickname");
        }
        return AccountPages.text(account, "name") + (MobileServer.setting("billpay.masking", "false").equals("true") ? " ****" : " ") + last;
    }

    private static List<Element> elements(Document response, String tag) {
        List<Element> elements = new ArrayList<Element>();
        for (int i = 0; i < response.getElementsByTagName(tag).getLength(); i++) {
            elements.add((Element) response.getElementsByTagName(tag).item(i));
        }
        return elements;
    }

    private static List<String> texts(List<Element> elements, String tag) {
        List<String> texts = new ArrayList<String>();
        for (Element element : elements) {
            texts.add(AccountPages.text(element, tag));
        }
        return texts;
    }

    /** A host response's elements, or null with the message in error[0]. */
    private static List<Element> host(String key, String tag, String[] error) {
        Document response = MobileServer.host(key);
        error[0] = MobileServer.hostError(response);
        return error[0] == null ? elements(response, tag) : null;
    }

    private static String result(String message) {
        return Request.loggedIn(message, "");
    }

    /** The message why the amount is refused, or null. */
    private static String amountError(String amount) {
        if (amount.isEmpty()) {
            return MobileServer.message("amount.empty");
        }
        if (!amount.matches("\\d+(\\.\\d{1,2})?") || new BigDecimal(amount).signum() <= 0) {
            return MobileServer.message("amount.invalid");
        }
        return null;
    }

    /** The host's answer to a payment: its error message, or the message of success. */
    private static String submit(String done, Object... values) {
        String error = MobileServer.hostError(MobileServer.host("payment.submit"));
        return result(error != null ? error : String.format(MobileServer.message(done), values));
    }

    private static String detailsForm(String action, String hidden, List<String> accounts, String button) {
        return Request.loggedIn("Payment Details", String.format("<form method=\"post\" action=\"%s\">%s"
                + "Account: %s<br>Amount: <input type=\"text\" name=\"p2\"><br>Deliver by: <input type=\"text\" name=\"p3\"><br>"
                + "<input type=\"submit\" value=\"%s\"></form>", action, hidden, Request.select("p1", accounts), button));
    }

    /** The message why the details of a bill payment are refused, or null. */
    private static String detailsError(Request request) {
        String error = amountError(request.param("p2"));
        if (error == null && request.param("p3").isEmpty()) {
            error = MobileServer.message("billpay.date.empty");
        }
        return error;
    }

    private static String billPay(Request request) {
        String[] error = new String[1];
        List<String> accounts = accounts(request, error);
        List<Element> payees = error[0] == null ? host("billpay.payees", "payee", error) : null;
        if (error[0] != null) {
            return result(error[0]);
        }
        switch (request.page) {
            case "billPayees":
                return Request.loggedIn("Select Payee", "<form method=\"post\" action=\"billDetails\">"
                        + Request.select("p1", texts(payees, "name")) + SUBMIT + "</form>");
            case "billDetails":
                return detailsForm("billPay", String.format("<input type=\"hidden\" name=\"payee\" value=\"%s\">", request.param("p1")), accounts, "Submit");
            default:
                String refused = detailsError(request);
                if (refused != null) {
                    return result(refused);
                }
                String payee = AccountPages.text(payees.get(Integer.parseInt(request.param("payee"))), "name");
                return submit("billpay.pay.done", AccountPages.amount(request.param("p2"), "USD"), payee, accounts.get(Integer.parseInt(request.param("p1"))), request.param("p3"));
        }
    }

    private static String scheduledPayment(Request request) {
        String[] error = new String[1];
        List<Element> payments = host("billpay.payments", "payment", error);
        if (error[0] != null) {
            return result(error[0]);
        }
        List<String> labels = new ArrayList<String>();
        for (Element payment : payments) {
            labels.add(String.format("%s %s %s", AccountPages.text(payment, "payee"),
                    AccountPages.amount(AccountPages.text(payment, "amount"), "USD"), AccountPages.text(payment, "date")));
        }
        if (request.page.equals("billPaymentList")) {
            return Request.loggedIn("Select Payment", String.format("<form method=\"post\" action=\"%s\">%s%s</form>",
                    request.param("for").equals("cancel") ? "billCancelConfirm" : "billModifyDetails", Request.select("p1", labels), SUBMIT));
        }
        String index = request.params.containsKey("payment") ? request.param("payment") : request.param("p1");
        Element payment = payments.get(Integer.parseInt(index));
        String hidden = String.format("<input type=\"hidden\" name=\"payment\" value=\"%s\">", index);
        String payee = AccountPages.text(payment, "payee");
        switch (request.page) {
            case "billCancelConfirm":
                return Request.loggedIn("Cancel Payment", String.format("<div>%s</div>%n<form method=\"post\" action=\"billCancel\">%s"
                        + "<input type=\"submit\" value=\"Cancel Payment\"></form>", Request.escape(labels.get(Integer.parseInt(index))), hidden));
            case "billCancel":
                if (payment.getAttribute("status").equals("inProcess")) {
                    return result(String.format(MobileServer.message("billpay.cancel.inProcess"), payee));
                }
                return submit("billpay.cancel.done", AccountPages.amount(AccountPages.text(payment, "amount"), "USD"), payee, AccountPages.text(payment, "date"));
            default:
                List<String> accounts = accounts(request, error);
                if (error[0] != null) {
                    return result(error[0]);
                }
                if (request.page.equals("billModifyDetails")) {
                    return detailsForm("billModify", hidden, accounts, "Modify Payment");
                }
                String refused = detailsError(request);
                if (refused != null) {
                    return result(refused);
                }
                return submit("billpay.modify.done", payee, AccountPages.amount(request.param("p2"), "USD"), accounts.get(Integer.parseInt(request.param("p1"))), request.param("p3"));
        }
    }

    private static String p2p(Request request) {
        String[] error = new String[1];
        List<String> accounts = accounts(request, error);
        String kind = request.page.substring("p2p".length()).toLowerCase();
        List<Element> beneficiaries = error[0] == null && kind.equals("beneficiary") ? host("p2p.beneficiaries", "beneficiary", error) : null;
        if (error[0] != null) {
            return result(error[0]);
        }
        if (request.method.equals("GET")) {
            String to = beneficiaries != null ? Request.select("p2", texts(beneficiaries, "name")) : "<input type=\"text\" name=\"p2\">";
            return Request.loggedIn(MobileServer.message("p2p." + kind + ".header"), String.format("<form method=\"post\" action=\"%s\">To: %s<br>"
                    + "From: %s<br>Amount: <input type=\"text\" name=\"p3\"><br>Reference: <input type=\"text\" name=\"p4\"><br>%s</form>",
                    request.page, to, Request.select("p1", accounts), SUBMIT));
        }
        String to = beneficiaries != null ? AccountPages.text(beneficiaries.get(Integer.parseInt(request.param("p2"))), "name") : request.param("p2");
        String refused = to.isEmpty() ? MobileServer.message("p2p." + kind + ".empty")
                : kind.equals("card") && !to.matches("\\d{16}") ? MobileServer.message("p2p.card.invalid") : amountError(request.param("p3"));
        if (refused != null) {
            return result(refused);
        }
        return submit("p2p." + kind + ".done", AccountPages.amount(request.param("p3"), "USD"), to);
    }

    private static String personal(Request request) {
        String[] error = new String[1];
        List<String> accounts = accounts(request, error);
        if (error[0] != null) {
            return result(error[0]);
        }
        boolean email = request.page.equals("personalEmail");
        boolean international = request.page.equals("personalInternational");
        if (request.method.equals("GET")) {
            String hidden = MobileServer.setting("personal.countryCode.visible", "true").equals("true") ? "" : " style=\"display:none\"";
            return Request.loggedIn(MobileServer.message(request.page + ".header"), "<form method=\"post\" action=\"" + request.page + "\">"
                    + (email ? "E-mail: <input type=\"text\" name=\"p8\"><br>" : "Mobile number: <input type=\"text\" name=\"p6\"><br>")
                    + (international ? "<span" + hidden + ">Country code: <input type=\"text\" name=\"p7\"" + hidden + "></span><br>" : "")
                    + "From: " + Request.select("p1", accounts) + "<br>Amount: <input type=\"text\" name=\"p3\"><br>Reference: <input type=\"text\" name=\"p13\"><br>"
                    + "Receiver: " + Request.select("p12", java.util.Arrays.asList("Personal", "Business")) + "<br>" + SUBMIT + "</form>" + PAYPAL);
        }
        String to = request.param(email ? "p8" : "p6");
        String refused;
        if (to.isEmpty()) {
            refused = MobileServer.message(email ? "payment.email.empty" : "payment.mobile.empty");
        } else if (email && !to.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            refused = MobileServer.message("payment.email.invalid");
        } else if (international && request.param("p7").isEmpty()) {
            refused = MobileServer.message("payment.countryCode.empty");
        } else {
            refused = amountError(request.param("p3"));
        }
        if (refused != null) {
            return Request.loggedIn(refused, PAYPAL);
        }
        String recipient = international ? String.format("+%s %s", request.param("p7"), to) : to;
        return submit("personal.done", AccountPages.amount(request.param("p3"), "USD"), recipient).replace("<br><a href=\"menu\">", PAYPAL + "<br><a href=\"menu\">");
    }

    private static String history(Request request) {
        String[] error = new String[1];
        List<Element> payments = host("personal.history", "payment", error);
        if (error[0] != null) {
            return Request.loggedIn(error[0], PAYPAL);
        }
        if (request.page.equals("paymentHistory")) {
            if (payments.isEmpty()) {
                return Request.loggedIn(MobileServer.message("history.none"), PAYPAL);
            }
            StringBuilder entries = new StringBuilder();
            for (int i = 0; i < payments.size(); i++) {
                entries.append(String.format("<div>%s</div>%n", Request.link("paymentDetail?id=" + i, entry(payments.get(i)))));
            }
            return Request.loggedIn("Payment History", entries + PAYPAL);
        }
        String id = request.param("id");
        Element payment = payments.get(Integer.parseInt(id));
        String status = AccountPages.text(payment, "status");
        if (request.page.equals("paymentCancel")) {
            if (!status.equals("Pending")) {
                return result(String.format(MobileServer.message("history.cancel.refused"), status));
            }
            String refused = MobileServer.hostError(MobileServer.host("payment.submit"));
            return Request.loggedIn(refused != null ? refused : MobileServer.message("history.cancel.header"), refused != null ? ""
                    : String.format("<div>%s</div>", String.format(MobileServer.message("history.cancel.done"),
                    AccountPages.amount(AccountPages.text(payment, "amount"), "USD"), AccountPages.text(payment, "to"))));
        }
        return Request.loggedIn("Payment Details", String.format("<div>To: %s</div>%n<div>Amount: %s</div>%n<div>Date: %s</div>%n<div>Status: %s</div>%n"
                + "<form method=\"post\" action=\"paymentCancel\"><input type=\"hidden\" name=\"id\" value=\"%s\"><input type=\"submit\" value=\"Cancel Payment\"></form>%s",
                Request.escape(AccountPages.text(payment, "to")), AccountPages.amount(AccountPages.text(payment, "amount"), "USD"),
                AccountPages.text(payment, "date"), status, id, Request.link("paymentHistory", "Back")));
    }

    private static String entry(Element payment) {
        return String.format("%s %s", AccountPages.text(payment, "to"), AccountPages.amount(AccountPages.text(payment, "amount"), "USD"));
    }

    private static String airtime(Request request) {
        String[] error = new String[1];
        List<String> accounts = accounts(request, error);
        List<Element> networks = error[0] == null ? host("airtime.networks", "network", error) : null;
        if (error[0] != null) {
            return result(error[0]);
        }
        String type = request.params.containsKey("kind") ? request.param("kind") : request.param("p1").equals("1") ? "Voucher" : "Recharge";
        String hidden = String.format("<input type=\"hidden\" name=\"kind\" value=\"%s\">", type);
        switch (request.page) {
            case "airtimeNetwork":
                return Request.loggedIn("Mobile Network:", String.format("<form method=\"post\" action=\"airtimeDetails\">%s%s%s</form>",
                        hidden, Request.select("p2", texts(networks, "name")), SUBMIT));
            case "airtimeDetails":
                Element network = networks.get(Integer.parseInt(request.param("p2")));
                String value = type.equals("Recharge") ? "Amount: <input type=\"text\" name=\"p3\">"
                        : "Voucher: " + Request.select("p3", vouchers(network));
                return Request.loggedIn(type, String.format("<form method=\"post\" action=\"airtimeBuy\">%s<input type=\"hidden\" name=\"network\" value=\"%s\">"
                        + "From: %s<br>%s<br>Destination number: <input type=\"text\" name=\"p4\"><br>%s</form>",
                        hidden, request.param("p2"), Request.select("p1", accounts), value, SUBMIT));
            default:
                network = networks.get(Integer.parseInt(request.param("network")));
                String amount = type.equals("Recharge") ? request.param("p3") : vouchers(network).get(Integer.parseInt(request.param("p3")));
                String refused = type.equals("Recharge") ? amountError(amount) : null;
                if (refused == null && request.param("p4").isEmpty()) {
                    refused = MobileServer.message("airtime.destination.empty");
                }
                if (refused != null) {
                    return result(refused);
                }
                return submit(type.equals("Recharge") ? "airtime.recharge.done" : "airtime.voucher.done", AccountPages.amount(amount.replace("$", ""), "USD"),
                        request.param("p4"), AccountPages.text(network, "name"));
        }
    }

    /** The voucher values the network sells, as amounts. */
    private static List<String> vouchers(Element network) {
        List<String> values = new ArrayList<String>();
        for (int i = 0; i < network.getElementsByTagName("voucher").getLength(); i++) {
            values.add(AccountPages.amount(network.getElementsByTagName("voucher").item(i).getTextContent().trim(), "USD"));
        }
        return values;
    }
}
