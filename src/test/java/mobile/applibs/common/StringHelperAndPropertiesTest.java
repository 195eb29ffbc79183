/*
 * Checks how StringHelper splits cells, that RegEx.getValue returns the first whole match, and how
 * Properties reads and rewrites a file line by line. The properties tests work on temporary files
 * and delete them afterwards.
 */
package mobile.applibs.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import mobile.applibs.common.helpers.StringHelper;

import org.junit.Test;

public class StringHelperAndPropertiesTest {

    @Test
    public void cellFormats() {
        // Commas, "\n" and "\r\n" all separate items, and the blank pieces left by the trailing
        // "\r\n" are dropped, so three trimmed items remain.
        ArrayList<String> list = StringHelper.asList(" EP, CID\nEPMFA \r\n");
        assertEquals(Arrays.asList("EP", "CID", "EPMFA"), list);

        // Only the first "=" splits, so the value keeps "a=b", and the spaces around both sides
        // are trimmed.
        Map.Entry<String, String> entry = StringHelper.asMapEntry(" url = a=b ");
        assertEquals("url", entry.getKey());
        assertEquals("a=b", entry.getValue());

        Map<String, String> map = StringHelper.asMap("b.xml=x.xml,\na.xml = y.xml");
        // The keys come back in cell order, b.xml before a.xml, not sorted, because asMap fills a
        // LinkedHashMap.
        assertEquals(Arrays.asList("b.xml", "a.xml"), new ArrayList<String>(map.keySet()));
        assertEquals("y.xml", map.get("a.xml"));
    }

    @Test
    public void regExFindsTheFirstWholeMatch() {
        // The group captures only the day, yet getValue returns the whole first match and never
        // reaches the second date.
        assertEquals("05/03/2024", RegEx.getValue("(\\d{2})/\\d{2}/\\d{4}", "x 05/03/2024 Deposit 06/03/2024"));
        assertNull(RegEx.getValue("\\d+", "none"));
    }

    @Test
    public void propertiesSetRemoveAndKeepComments() throws Exception {
        Path file = Files.createTempFile("rules", ".properties");
        // A comment, a spaced entry, a blank line and a key given twice show which lines survive a
        // rewrite.
        Files.write(file, Arrays.asList("# comment", "a = 1", "", "dup=first", "b=2", "dup=second"), StandardCharsets.UTF_8);

        Properties properties = new Properties(file);
        assertEquals("1", properties.get("a"));
        // With a duplicate key, get returns the first occurrence.
        assertEquals("first", properties.get("dup"));
        properties.set("dup", "3");
        properties.set("c", "4");
        properties.remove("b");
        properties.save();

        // After save, the comment, the blank line and "a = 1" stay as written, both dup lines
        // become 3, b's line is gone and the new key c is appended.
        assertEquals(Arrays.asList("# comment", "a = 1", "", "dup=3", "dup=3", "c=4"), Files.readAllLines(file, StandardCharsets.UTF_8));
        assertFalse(new Properties(file).contains("b"));
        Files.delete(file);
    }

    @Test(expected = IllegalArgumentException.class)
    public void propertiesMissingKeyFails() throws Exception {
        Path file = Files.createTempFile("rules", ".properties");
        try {
            // An empty file has no keys, so get must throw IllegalArgumentException; the finally
            // deletes the file either way.
            new Properties(file).get("missing");
        } finally {
            Files.delete(file);
        }
    }
}
