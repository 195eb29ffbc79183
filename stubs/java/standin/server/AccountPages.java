/*
 * The account pages of the mobile banking server stand-in: balances, account details, the
 * transactions (mini statement) and the detailed statement, from the host responses "accounts" and
 * "transactions".
 */
package standin.server;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class AccountPages {

    private static final String SELECT_HEADER = "Select account for transactions:";

    /** The page the request asks for, or null if it is not an account page. */
    static String page(Request request) {
        Document response = null;
        switch (request.page) {
            case "balances":
            case "accountDetail":
            case "currencyAccount":
            case "transactions":
            case "miniStatement":
            case "transactionDetail":
            case "detailedStatement":
            case "statement":
            case "statementDetail":
                response = MobileServer.host("accounts");
                String error = MobileServer.hostError(response);
                if (error != null) {
                    return Request.loggedIn(error, "");
                }
                break;
            default:
                return null;
        }
        List<Element> accounts = elements(response, "account");
        if (accounts.isEmpty()) {
            return Request.loggedIn(MobileServer.message("balances.none"), "");
        }
        switch (request.page) {
            case "balances":
                return balances(request, response, accounts);
            case "accountDetail":
            case "currencyAccount":
                return details(request, account(accounts, request.param("id")));
            default:
                break;
        }
        List<Element> eligible = eligible(accounts);
        if (eligible.isEmpty()) {
            return Request.loggedIn(MobileServer.message("accounts.noneEligible"), "");
        }
        switch (request.page) {
            case "transactions":
                return Request.loggedIn(SELECT_HEADER, "<form method=\"get\" action=\"miniStatement\">" + select("p1", eligible)
                        + "<input type=\"submit\" value=\"Submit\"></form>");
            case "detailedStatement":
                return Request.loggedIn(SELECT_HEADER, "<form method=\"get\" action=\"statement\">" + select("p1", eligible)
                        + "<input type=\"submit\" value=\"Search\"></form>");
            default:
                return statement(request, account(eligible, request.param("p1")));
        }
    }

    /** The accounts of the host's response, or null while the host does not answer. */
    static List<Element> accounts() {
        Document response = MobileServer.host("accounts");
        return MobileServer.hostError(response) != null ? null : elements(response, "account");
    }

    /** The accounts with statements and transfers. */
    static List<Element> eligible(List<Element> accounts) {
        List<Element> eligible = new ArrayList<Element>();
        for (Element account : accounts) {
            if (!account.getAttribute("eligible").equals("false")) {
                eligible.add(account);
            }
        }
        return eligible;
    }

    /** A select of the accounts by name, each option's value the account's id. */
    static String select(String name, List<Element> accounts) {
        StringBuilder select = new StringBuilder(String.format("<select name=\"%s\">", name));
        for (Element account : accounts) {
            select.append(String.format("<option value=\"%s\">%s</option>", account.getAttribute("id"), Request.escape(text(account, "name"))));
        }
        return select.append("</select>").toString();
    }

    static String text(Element element, String tag) {
        NodeList nodes = element.getElementsByTagName(tag);
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent().trim() : "";
    }

    /** "$1500.00" or "-$120.75" for US dollars, "EUR 300.00" for another currency. */
    static String amount(String value, String currency) {
        BigDecimal amount = new BigDecimal(value).setScale(2);
        if (!currency.isEmpty() && !currency.equals("USD")) {
            return currency + " " + amount.toPlainString();
        }
        return (amount.signum() < 0 ? "-$" : "$") + amount.abs().toPlainString();
    }

    /** The elements with the tag; accounts the host marks hidden are left out. */
    private static List<Element> elements(Document response, String tag) {
        List<Element> elements = new ArrayList<Element>();
        NodeList nodes = response.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++) {
            if (!((Element) nodes.item(i)).getAttribute("hidden").equals("true")) {
                elements.add((Element) nodes.item(i));
            }
        }
        return elements;
    }

    static Element account(List<Element> accounts, String id) {
        for (Element account : accounts) {
            if (account.getAttribute("id").equals(id)) {
                return account;
            }
        }
        throw new IllegalArgumentException(String.format("There is no account %s.", id));
    }

    private static String balance(Element account, String tag) {
        return amount(text(account, tag), account.getAttribute("currency"));
    }

    private static boolean isMultiCurrency(Element account) {
        return !account.getAttribute("currency").equals("USD");
    }

    private static String balances(Request request, Document response, List<Element> accounts) {
        int perPage = Integer.parseInt(MobileServer.brandingSetting(request.brandingGroup, "accounts_per_page"));
        int page = request.param("page").isEmpty() ? 1 : Integer.parseInt(request.param("page"));
        StringBuilder body = new StringBuilder();
        if (text(response.getDocumentElement(), "partial").equals("true")) {
            body.append(String.format("<div>%s</div>%n", MobileServer.message("balances.partial")));
        }
        for (Element account : accounts.subList((page - 1) * perPage, Math.min(accounts.size(), page * perPage))) {
            String target = (isMultiCurrency(account) ? "currencyAccount?id=" : "accountDetail?id=") + account.getAttribute("id");
            body.append(String.format("<div>%s %s</div>%n", Request.link(target, text(account, "name")), balance(account, "currentBalance")));
        }
        if (page > 1) {
            body.append(Request.link("balances?page=" + (page - 1), "Previous")).append(" ");
        }
        if (page * perPage < accounts.size()) {
            body.append(Request.link("balances?page=" + (page + 1), "Next"));
        }
        return Request.loggedIn("Account Balances", body.toString());
    }

    /** The lines of the account's details, in the layout of the branding group. */
    private static String details(Request request, Element account) {
        List<String> lines = new ArrayList<String>(Arrays.asList("Account Details", "Number: " + text(account, "name")));
        boolean paymentLayout = Arrays.asList(MobileServer.setting("details.payments", "").split("\\|")).contains(request.brandingGroup);
        if (!paymentLayout) {
            lines.add("Current Balance: " + balance(account, "currentBalance"));
            lines.add("Available Balance: " + balance(account, "availableBalance"));
            lines.add("Ledger Balance: " + balance(account, "ledgerBalance"));
        } else {
            lines.add("Available balance: " + balance(account, "availableBalance"));
            lines.add("Ledger balance: " + balance(account, "ledgerBalance"));
            if (isMultiCurrency(account)) {
                lines.add("Available Balance (Default Currency): " + amount(text(account, "availableBalanceDefault"), "USD"));
                lines.add("Ledger Balance (Default Currency): " + amount(text(account, "ledgerBalanceDefault"), "USD"));
                lines.add("Current Balance (Default Currency): " + amount(text(account, "currentBalanceDefault"), "USD"));
            }
            String nextPayment = text(account, "nextPaymentDate");
            lines.add("Next Payment Date: " + (nextPayment.isEmpty() ? "N/A" : nextPayment));
            lines.add("Overdue payment: " + balance(account, "overduePayment"));
        }
        lines.add("Type: " + text(account, "type"));
        StringBuilder body = new StringBuilder();
        for (String line : lines) {
            body.append(body.length() == 0 ? "" : "<br>").append(Request.escape(line));
        }
        return Request.html(body.toString(), Request.link("balances", "Back")
                + "<br><a href=\"menu\">Main Menu</a><br><a href=\"logout\">Log Out</a>").replaceFirst("<div>", "<div class=\"text\">");
    }

    /** The mini statement, the detailed statement or one of their transactions' details. */
    private static String statement(Request request, Element account) {
        Document response = MobileServer.host("transactions");
        String error = MobileServer.hostError(response);
        if (error != null) {
            return Request.loggedIn(error, "");
        }
        List<Element> transactions = new ArrayList<Element>();
        for (Element transaction : elements(response, "transaction")) {
            if (transaction.getAttribute("account").equals(account.getAttribute("id"))) {
                transactions.add(transaction);
            }
        }
        // Newest first.
        Collections.sort(transactions, new Comparator<Element>() {
            @Override
            public int compare(Element first, Element second) {
                return date(text(second, "date")).compareTo(date(text(first, "date")));
            }
        });
        boolean detailed = request.page.startsWith("statement");
        String id = account.getAttribute("id");
        if (request.page.endsWith("Detail")) {
            Element transaction = transactions.get(Integer.parseInt(request.param("tx")));
            return Request.loggedIn("Transaction Detail:", String.format("<div>%s %s</div>%n<div>%s</div>%n%s", text(transaction, "date"),
                    balance(transaction, "amount"), Request.escape(text(transaction, "description")),
                    Request.link((detailed ? "statement?p1=" : "miniStatement?p1=") + id, "Back")));
        }
        StringBuilder body = new StringBuilder();
        if (detailed) {
            body.append(String.format("<div>%s</div>%n", Request.escape(text(account, "name"))));
        }
        for (int i = 0; i < transactions.size(); i++) {
            Element transaction = transactions.get(i);
            String line = String.format("%s %s %s", text(transaction, "date"), text(transaction, "description"), balance(transaction, "amount"));
            String target = String.format("%s?p1=%s&amp;tx=%d", detailed ? "statementDetail" : "transactionDetail", id, i);
            body.append(String.format("<div%s>%s</div>%n", detailed ? "" : " class=\"text\"", Request.link(target, line)));
        }
        if (transactions.isEmpty()) {
            body.append(String.format("<div>%s</div>%n", MobileServer.message("transactions.none")));
        }
        return Request.loggedIn("Available Balance: " + balance(account, "availableBalance"), body.toString());
    }

    private static java.util.Date date(String date) {
        try {
            return new SimpleDateFormat("MM/dd/yyyy").parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
