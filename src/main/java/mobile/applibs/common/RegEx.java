package mobile.applibs.common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Extracts values from page texts.
 */
public final class RegEx {

    /**
     * Returns the first part of the text that the expression finds (the whole match, not a
     * group), or null when nothing matches.
     */
    public static String getValue(String sRegularExpression, String sText) {
        Matcher matcher = Pattern.compile(sRegularExpression).matcher(sText);
        return matcher.find() ? matcher.group() : null;
    }
}
