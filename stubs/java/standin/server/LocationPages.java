/*
 * The location finder of the mobile banking server stand-in, before or after login: ATMs and
 * banking centers of the branding group from table fundamo.locations, found by ZIP code or by city
 * and state, and their map.
 */
package standin.server;

import java.util.List;
import java.util.Map;

final class LocationPages {

    /** The page the request asks for, or null if it is not a location finder page. */
    static String page(Request request) {
        switch (request.page) {
            case "locationFinder":
                return page(request, "ZIP Code:", "<form method=\"get\" action=\"locateZip\"><input type=\"text\" name=\"p1\"><br>"
                        + options("p2") + "<input type=\"submit\" value=\"Locate\"></form>" + Request.link("findByRegion", "Or Find by region"));
            case "findByRegion":
                return page(request, "City:", "<form method=\"get\" action=\"locateRegion\"><input type=\"text\" name=\"p1\"><br>"
                        + "State: <input type=\"text\" name=\"p2\"><br>" + options("p3") + "<input type=\"submit\" value=\"Locate\"></form>"
                        + Request.link("locationFinder", "Or Find by ZIP Code"));
            case "locateZip":
            case "locateRegion":
                return locate(request);
            case "map":
                return page(request, "Map", String.format("<img alt=\"Map image\" src=\"mapImage?%s\"><br>%s",
                        request.query(), Request.link(request.param("back").replace("&", "&amp;"), "Back")));
            default:
                return null;
        }
    }

    private static String options(String name) {
        return String.format("<input type=\"radio\" name=\"%1$s\" value=\"ATM\" checked>ATMs <input type=\"radio\" name=\"%1$s\" value=\"BANK\">Banking Centers<br>", name);
    }

    private static String page(Request request, String header, String body) {
        return request.session != null ? Request.loggedIn(header, body) : Request.html(header, body);
    }

    private static String locate(Request request) {
        boolean byZip = request.page.equals("locateZip");
        String type = request.param(byZip ? "p2" : "p3");
        List<Map<String, String>> locations;
        String place;
        if (byZip) {
            place = request.param("p1");
            if (!place.matches("\\d{5}")) {
                return page(request, MobileServer.message("locations.zip.invalid"), "");
            }
            locations = MobileServer.query("SELECT * FROM fundamo.locations WHERE branding_group = ? AND location_type = ? AND zip = ? ORDER BY location_id",
                    request.brandingGroup, type, place);
        } else {
            String city = request.param("p1");
            String state = request.param("p2");
            if (city.isEmpty()) {
                return page(request, MobileServer.message("locations.city.empty"), "");
            }
            if (!state.matches("[A-Za-z]{2}")) {
                return page(request, MobileServer.message("locations.state.invalid"), "");
            }
            place = city + ", " + state.toUpperCase();
            locations = MobileServer.query("SELECT * FROM fundamo.locations WHERE branding_group = ? AND location_type = ? AND LOWER(city) = LOWER(?) AND state = ? ORDER BY location_id",
                    request.brandingGroup, type, city, state.toUpperCase());
        }
        if (locations.isEmpty()) {
            return page(request, String.format(MobileServer.message("locations.none"), place), "");
        }
        String kind = MobileServer.message(type.equals("ATM") ? "locations.atms" : "locations.banks");
        StringBuilder list = new StringBuilder();
        for (Map<String, String> location : locations) {
            list.append(String.format("<div class=\"text\">%s, %s, %s %s</div>", Request.escape(location.get("address")),
                    Request.escape(location.get("city")), location.get("state"), location.get("zip")));
        }
        String back = request.page + "?" + request.query();
        return page(request, String.format(MobileServer.message("locations.found"), kind, Request.escape(place)),
                String.format("<div>%s:%s</div>%n%s", kind, list, Request.link("map?back=" + Request.encode(back), "View Map")));
    }
}
