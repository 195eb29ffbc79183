/*
 * Business banking pages of the mobile banking server stand-in: approvals (host response
 * "approvals"), positive pay (host response "positivePay") and m-code (host response "mcode",
 * settings mcode.*). Lists do not change when an item is acted on; each action is answered by the
 * host (approval.submit, payment.submit), approvals after SMS verification when "ooba.approval"
 * asks for it.
 */
package standin.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class BusinessPages {

    /** The page the request asks for, or null if it is not a business page. */
    static String page(Request request) {
        if (request.page.startsWith("approval")) {
            return approvals(request);
        }
        if (request.page.startsWith("positivePay") || request.page.startsWith("pp")) {
            return positivePay(request);
        }
        if (request.page.startsWith("requestMCode") || request.page.startsWith("mcode")) {
            return mcode(request);
        }
        return null;
    }

    private static List<Element> children(Element parent, String tag) {
        List<Element> children = new ArrayList<Element>();
        NodeList nodes = parent.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++) {
            children.add((Element) nodes.item(i));
        }
        return children;
    }

    private static String result(String message) {
        return Request.loggedIn(message, "");
    }

    // ---------------------------------------------------------------- approvals

    private static String approvals(Request request) {
        Document response = MobileServer.host("approvals");
        String error = MobileServer.hostError(response);
        if (error != null) {
            return result(error);
        }
        List<Element> groups = children(response.getDocumentElement(), "group");
        boolean showAll = !MobileServer.setting("approvals.showAll", "true").equals("false");
        if (request.page.equals("approvals")) {
            StringBuilder body = new StringBuilder();
            for (int g = 0; g < groups.size(); g++) {
                body.append(String.format("<div>%s</div>%n", Request.link("approvalGroup?g=" + g,
                        String.format("%s (%d)", groups.get(g).getAttribute("name"), children(groups.get(g), "item").size()))));
            }
            if (showAll) {
                body.append(String.format("<div>%s</div>%n", Request.link("approvalGroup?g=all", "Show All")));
            }
            return Request.loggedIn("Approvals Dashboard:", body.toString());
        }
        String g = request.param("g");
        String groupName = g.equals("all") ? "Show All" : groups.get(Integer.parseInt(g)).getAttribute("name");
        List<Element> items = new ArrayList<Element>();
        for (Element group : g.equals("all") ? groups : Arrays.asList(groups.get(Integer.parseInt(g)))) {
            items.addAll(children(group, "item"));
        }
        String action = request.param("a");
        switch (request.page) {
            case "approvalGroup":
                StringBuilder body = new StringBuilder(String.format("<div>%s</div>%n", groupName));
                for (int i = 0; i < items.size(); i++) {
                    String target = String.format("approvalAct?g=%s&amp;i=%d&amp;a=", g, i);
                    body.append(String.format("<div>%s %s %s</div>%n", Request.link(target + "A", "[A]"), Request.link(target + "R", "[R]"),
                            Request.link(String.format("approvalDetail?g=%s&amp;i=%d", g, i), line(items.get(i)))));
                }
                body.append(String.format("<div>%s %s</div>%n<div>%s</div>", Request.link("approvalAll?g=" + g + "&amp;a=A", "[A]pprove All"),
                        Request.link("approvalAll?g=" + g + "&amp;a=R", "[R]eject All"), Request.link("approvals", "Dashboard")));
                return Request.loggedIn("Approvals Summary List:", body.toString());
            case "approvalDetail":
                Element item = items.get(Integer.parseInt(request.param("i")));
                String target = String.format("approvalAct?g=%s&amp;i=%s&amp;a=", g, request.param("i"));
                return Request.loggedIn("Approval Detail:", String.format("<div>Item: %s</div>%n<div>Amount: %s</div>%n<div>%s %s</div>%n<div>%s</div>",
                        item.getAttribute("id"), AccountPages.amount(AccountPages.text(item, "amount"), "USD"),
                        Request.link(target + "A", "Approve"), Request.link(target + "R", "Reject"), Request.link("approvalGroup?g=" + g, "Summary")));
            default:
                boolean all = request.page.equals("approvalAll") || request.params.containsKey("all");
                String done = all ? String.format(MobileServer.message(action.equals("A") ? "approvals.allApproved" : "approvals.allRejected"), items.size(), groupName)
                        : String.format(MobileServer.message(action.equals("A") ? "approvals.approved" : "approvals.rejected"),
                        items.get(Integer.parseInt(request.param("i"))).getAttribute("id"));
                boolean memo = false;
                for (Element each : all ? items : Arrays.asList(items.get(Integer.parseInt(request.param("i"))))) {
                    memo |= ((Element) each.getParentNode()).getAttribute("memo").equals("true");
                }
                if (memo && !request.page.equals("approvalMemo")) {
                    return Request.loggedIn("Memo:", String.format("<form method=\"post\" action=\"approvalMemo\"><input type=\"hidden\" name=\"g\" value=\"%s\">"
                            + "<input type=\"hidden\" name=\"i\" value=\"%s\"><input type=\"hidden\" name=\"a\" value=\"%s\">%s<input type=\"text\" name=\"p9\">"
                            + "<input type=\"submit\" value=\"Submit\"></form>", g, request.param("i"), action, all ? "<input type=\"hidden\" name=\"all\" value=\"true\">" : ""));
                }
                if (memo) {
                    if (request.param("p9").isEmpty()) {
                        return result(MobileServer.message("approvals.memo.empty"));
                    }
                    done = String.format(MobileServer.message("approvals.memo"), done, request.param("p9"));
                }
                return TransferPages.verifyOrComplete(request, "ooba.approval", "approval.submit", done);
        }
    }

    private static String line(Element item) {
        return String.format("%s %s %s", item.getAttribute("id"), AccountPages.text(item, "description"), AccountPages.amount(AccountPages.text(item, "amount"), "USD"));
    }

    // ---------------------------------------------------------------- positive pay

    private static String positivePay(Request request) {
        Document response = MobileServer.host("positivePay");
        String error = MobileServer.hostError(response);
        if (error != null) {
            return result(error);
        }
        List<Element> groups = children(response.getDocumentElement(), "group");
        if (request.page.equals("positivePay")) {
            StringBuilder body = new StringBuilder();
            for (int g = 0; g < groups.size(); g++) {
                body.append(String.format("<div>%s</div>%n", Request.link("ppAccounts?g=" + g,
                        String.format("%s (%d)", groups.get(g).getAttribute("name"), children(groups.get(g), "check").size()))));
            }
            return Request.loggedIn("Positive Pay Dashboard:", body.toString());
        }
        String g = request.param("g");
        Element group = groups.get(Integer.parseInt(g));
        List<Element> accounts = children(group, "account");
        if (accounts.isEmpty()) {
            return result(MobileServer.message("pp.none"));
        }
        if (request.page.equals("ppAccounts")) {
            StringBuilder body = new StringBuilder();
            for (int a = 0; a < accounts.size(); a++) {
                body.append(String.format("<div>%s</div>%n", Request.link(String.format("ppList?g=%s&amp;a=%d", g, a),
                        String.format("%s (%d)", accounts.get(a).getAttribute("name"), children(accounts.get(a), "check").size()))));
            }
            return Request.loggedIn("Positive Pay Accounts:", body + String.format("<div>%s</div>", Request.link("positivePay", "Back")));
        }
        String a = request.param("a");
        List<Element> checks = children(accounts.get(Integer.parseInt(a)), "check");
        boolean fraud = group.getAttribute("fraud").equals("true");
        String list = String.format("ppList?g=%s&amp;a=%s", g, a);
        String[][] actions = fraud ? new String[][]{{"pay", "[P]ay"}, {"fraud", "[R]eturn-[F]raud"}, {"other", "[R]eturn-[O]ther"}}
                : new String[][]{{"pay", "[P]ay"}, {"return", "[R]eturn"}};
        switch (request.page) {
            case "ppList":
                StringBuilder body = new StringBuilder();
                for (int c = 0; c < checks.size(); c++) {
                    String act = String.format("ppAct?g=%s&amp;a=%s&amp;c=%d&amp;do=", g, a, c);
                    String detail = Request.link(String.format("ppDetail?g=%s&amp;a=%s&amp;c=%d", g, a, c), check(checks.get(c)));
                    body.append("<div>").append(Request.link(act + "pay", "[P]ay")).append(' ');
                    body.append(fraud ? Request.link(act + "fraud", "[R]eturn-[F]raud") + " " + detail + " " + Request.link(act + "other", "[R]eturn-[O]ther")
                            : detail + " " + Request.link(act + "return", "[R]eturn")).append("</div>\n");
                }
                String all = String.format("ppAll?g=%s&amp;a=%s&amp;do=", g, a);
                body.append(fraud ? String.format("<div>%s %s</div>%n", Request.link(all + "fraud", "[R]eturn-[F]raud All"), Request.link(all + "other", "[R]eturn-[O]ther All"))
                        : String.format("<div>%s</div>%n", Request.link(all + "return", "[R]eturn All")));
                return Request.loggedIn("Positive Pay List:", body + String.format("<div>%s</div>", Request.link("ppAccounts?g=" + g, "Back")));
            case "ppAll":
                return submit(String.format(MobileServer.message("pp.all." + request.param("do")), checks.size()));
            default:
                break;
        }
        String c = request.param("c");
        Element check = checks.get(Integer.parseInt(c));
        String here = String.format("g=%s&amp;a=%s&amp;c=%s", g, a, c);
        switch (request.page) {
            case "ppDetail":
                StringBuilder links = new StringBuilder();
                for (String[] action : actions) {
                    links.append(Request.link(String.format("ppAct?%s&amp;do=%s", here, action[0]), action[1].replace("[", "").replace("]", ""))).append(' ');
                }
                return Request.loggedIn("Positive Pay Detail:", String.format("<div>Check: %s</div>%n<div>Amount: %s</div>%n<div>%s%s</div>%n<div>%s</div>",
                        check.getAttribute("number"), AccountPages.amount(check.getAttribute("amount"), "USD"), links,
                        Request.link(String.format("ppImage?%s&amp;side=1&amp;zoom=1", here), "View Image"), Request.link(list, "Back")));
            case "ppImage":
                String side = request.param("side");
                String zoom = request.param("zoom");
                String svg = String.format("<svg xmlns='http://www.w3.org/2000/svg' width='400' height='180'><text x='20' y='90'>Check %s, %s</text></svg>",
                        check.getAttribute("number"), side.equals("1") ? "front" : "back");
                return Request.loggedIn("View Image:", String.format("<div><img alt=\"Check image\" src=\"data:image/svg+xml,%s\" width=\"%d\"></div>%n"
                        + "<div>%s %s</div>%n<div>%s %s</div>%n<div>%s</div>", Request.encode(svg).replace("+", "%20"), 200 * Integer.parseInt(zoom),
                        Request.link(String.format("ppImage?%s&amp;side=1&amp;zoom=%s", here, zoom), "Image 1"),
                        Request.link(String.format("ppImage?%s&amp;side=2&amp;zoom=%s", here, zoom), "Image 2"),
                        Request.link(String.format("ppImage?%s&amp;side=%s&amp;zoom=1", here, side), "Zoom x1"),
                        Request.link(String.format("ppImage?%s&amp;side=%s&amp;zoom=2", here, side), "Zoom x2"),
                        Request.link("ppDetail?" + here, "Back")));
            default:
                return submit(String.format(MobileServer.message("pp." + request.param("do")), check.getAttribute("number")));
        }
    }

    private static String check(Element check) {
        return String.format("Check %s %s", check.getAttribute("number"), AccountPages.amount(check.getAttribute("amount"), "USD"));
    }

    private static String submit(String done) {
        String error = MobileServer.hostError(MobileServer.host("payment.submit"));
        return result(error != null ? error : done);
    }

    // ---------------------------------------------------------------- m-code

    private static String mcode(Request request) {
        List<String> types = new ArrayList<String>();
        for (String type : MobileServer.setting("mcode.types", "").split("\\|")) {
            if (!type.isEmpty()) {
                types.add(type);
            }
        }
        if (types.isEmpty()) {
            return result(MobileServer.message("mcode.none"));
        }
        if (request.page.equals("requestMCode") && types.size() > 1) {
            return Request.loggedIn("m-Code Type:", "<form method=\"post\" action=\"mcodeAccounts\">" + Request.select("p1", types)
                    + "<input type=\"submit\" value=\"Submit\"></form>");
        }
        String type = types.get(request.param("p1").isEmpty() ? 0 : Integer.parseInt(request.param("p1")));
        if (request.params.containsKey("kind")) {
            type = request.param("kind");
        }
        String[] error = new String[1];
        List<String> accounts = new ArrayList<String>();
        Document response = MobileServer.host("payment.accounts");
        error[0] = MobileServer.hostError(response);
        if (error[0] != null) {
            return result(error[0]);
        }
        List<String> hidden = Arrays.asList(MobileServer.setting("mcode.accounts.hidden", "").split("\\|"));
        for (Element account : children(response.getDocumentElement(), "account")) {
            String label = AccountPages.text(account, "name") + " " + account.getAttribute("number").substring(account.getAttribute("number").length() - 4);
            if (!account.getAttribute("permitted").equals("false") && !hidden.contains(label)) {
                accounts.add(label);
            }
        }
        boolean withAmount = Arrays.asList(MobileServer.setting("mcode.amountTypes", "").split("\\|")).contains(type);
        if (!request.page.equals("mcodeDetails")) {
            return Request.loggedIn("Select account:", String.format("<form method=\"post\" action=\"mcodeDetails\"><input type=\"hidden\" name=\"kind\" value=\"%s\">"
                    + "%s%s<input type=\"submit\" value=\"Submit\"></form>", Request.escape(type), Request.select("p3", accounts),
                    withAmount ? "Amount: <input type=\"text\" name=\"p2\">" : ""));
        }
        if (withAmount) {
            String refused = request.param("p2").isEmpty() ? MobileServer.message("amount.empty")
                    : !request.param("p2").matches("\\d+(\\.\\d{1,2})?") ? MobileServer.message("amount.invalid") : null;
            if (refused != null) {
                return result(refused);
            }
        }
        Document mcode = MobileServer.host("mcode");
        error[0] = MobileServer.hostError(mcode);
        if (error[0] != null) {
            return result(error[0]);
        }
        Element answer = mcode.getDocumentElement();
        StringBuilder body = new StringBuilder(String.format("<div>m-Code: %s</div>%n<div>Valid until: %s</div>%n<div>Reference: %s</div>%n",
                AccountPages.text(answer, "mCode"), AccountPages.text(answer, "validUntil"), AccountPages.text(answer, "reference")));
        if (withAmount) {
            body.append(String.format("<div>Amount: %s</div>%n", AccountPages.amount(request.param("p2"), "USD")));
        }
        if (!AccountPages.text(answer, "mobileNumber").isEmpty()) {
            body.append(String.format("<div>Mobile number: %s</div>%n", AccountPages.text(answer, "mobileNumber")));
        }
        body.append(String.format("<div>%s</div>", MobileServer.message(AccountPages.text(answer, "smsSent").equals("true") ? "mcode.sms.sent" : "mcode.sms.failed")));
        return Request.loggedIn("m-Code Details", body.toString());
    }
}
