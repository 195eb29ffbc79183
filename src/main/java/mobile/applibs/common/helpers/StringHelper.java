package mobile.applibs.common.helpers;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parses the list and key=value forms of test data cells and properties lines.
 */
public final class StringHelper {

    private static final String LIST_DELIMITER = "[,\\r\\n]";
    private static final String LINE_DELIMITER = "[\\r\\n]";
    private static final String KEY_VALUE_DELIMITER = "=";

    /**
     * Splits on commas and line breaks. Items are trimmed, blank ones dropped, and the cell order
     * is kept. The result is an ArrayList, which callers may cast to.
     */
    public static ArrayList<String> asList(String sText) {
        return split(sText, LIST_DELIMITER);
    }

    /**
     * Splits on line breaks only, so an item may hold commas; otherwise as asList.
     */
    public static ArrayList<String> asLines(String sText) {
        return split(sText, LINE_DELIMITER);
    }

    private static ArrayList<String> split(String sText, String sDelimiter) {
        ArrayList<String> list = new ArrayList<String>();
        for (String sItem : sText.split(sDelimiter)) {
            if (!sItem.trim().isEmpty()) {
                list.add(sItem.trim());
            }
        }
        return list;
    }

    /**
     * Every item of asList as a key=value entry, in cell order.
     */
    public static Map<String, String> asMap(String sText) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (String sItem : asList(sText)) {
            Map.Entry<String, String> entry = asMapEntry(sItem);
            map.put(entry.getKey(), entry.getValue());
        }
        return map;
    }

    /**
     * Splits at the first "=", so the value may hold "=" itself. Both sides are trimmed; without
     * "=" the value is empty.
     */
    public static Map.Entry<String, String> asMapEntry(String sText) {
        int iDelimiterIndex = sText.indexOf(KEY_VALUE_DELIMITER);
        if (iDelimiterIndex < 0) {
            return new AbstractMap.SimpleEntry<String, String>(sText.trim(), "");
        }
        return new AbstractMap.SimpleEntry<String, String>(sText.substring(0, iDelimiterIndex).trim(),
                sText.substring(iDelimiterIndex + 1).trim());
    }
}
