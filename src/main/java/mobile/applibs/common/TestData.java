/*
 * Wraps one row of an .xls test-data sheet as a map from column header to cell text. The map is
 * loaded once in the constructor through Excel.getXlsRowContentAsMap, and Column holds the header
 * strings used as keys. get requires the column to exist, while the other lookups test or parse it
 * without that check. getExpectedResult and getDescription combine cells with
 * MobileProperties.brandingGroup.
 */
package mobile.applibs.common;

import com.google.common.base.Preconditions;

import core.libs.Excel;

import java.io.IOException;
import java.util.Map;

import jxl.read.biff.BiffException;

import mobile.applibs.common.exceptions.AutomationException;

public class TestData {

    /**
     * Keys are compared by exact String equality in the row map, so each constant must match its
     * header text character for character.
     */
    public static class Column {
        //Stubs
        public static final String gsSTUBS_PROPERTIES="Stubs Properties";

        public static final String gsGROUP = "Group";

        //Қолданылатын есептіктің типі
        public static final String gsACCOUNT = "Account";

        //Қолданылатын нысан типі
        public static final String gsOBJECT_TYPE = "Object Type";

        //Жеке нысанға барғызу
        public static final String gsSINGLE_ITEM_TYPE = "[item]";

        //Деталдық парақшаны бірден ашу
        public static final String gsDETAIL_PAGE_ITEM_TYPE="link";

        //Тізімдегі барлық нысандарды өңдеу
        public static final String gsALL_ITEMS_TYPE = "all";

        //Memo хабарлама алаңдағы мәтін
        public static final String gsMEMO_MESSAGE = "Memo Message";

        //Жолдар саны
        public static final String gsACTION_INDEX="Action Index";

        //Өңдеудегі әрекет
        public static final String gsACTION="Action";
        public static final String gsBACK_ACTION="Back";
        public static final String gsMATCH_ACTION="Match";

        //Төлем/айрбастау/таразылау сомасы
        public static final String gsAMOUNT="Amount";

        //Сәтті/сәтсіз өту күтілетін нәтиже (Key)
        public static final String gsEXPECTED_RESULT="Expected Result";

        //сәтті/сәтсіз өту күтілетін нәтиже (Filter)
        public static final String gsEXPECTED_RESULT_TMPL = "Expected Result (%s)";

        //Детал парактин аты (оффер/ сауалнама)
        public static final String gsDETAIL_PAGE_NAME="Detail Page Name";

        // Batch файлдада прайм есептігінің қалдығы
        public static final String gsAVAILABLE_BALANCE = "Available Balance";

        // Batch файлдағы жолдар саны
        public static final String gsTRANSACTION_LINE_INDEX = "Transaction Line Index";

        public static final String gsCUSTOMER_ID = "Customer Id";

        public static final String BRANDING_GROUPS = "Branding Groups";
        /**
         * Private, but still readable from the enclosing TestData, which uses it in
         * getDescription.
         */
        private static final String FAIL_NOTES = "Fail Notes";
    }

    private final Map<String, String> map;
    private final String sheetName;


    /**
     * rowIndex picks the row within sheetName. A jxl BiffException, raised for a workbook that
     * cannot be parsed, and an IOException are both rethrown as AutomationException naming the
     * file.
     */
    public TestData(String testDataFileName, String sheetName, int rowIndex) {
        try {
            map = Excel.getXlsRowContentAsMap(testDataFileName, sheetName, rowIndex);
        } catch (BiffException | IOException e) {
            throw new AutomationException(String.format("Failed to get data from %s.", testDataFileName), e);
        }

        this.sheetName = sheetName;
    }

    public String get(String column) {
        // An absent column fails fast with IllegalArgumentException, unlike getBoolean and getInt,
        // which read the map unchecked.
        Preconditions.checkArgument(map.containsKey(column), "There is no such column: %s.", column);

        return map.get(column);
    }

    public void set(String column, String value) {
        map.put(column, value);
    }

    public boolean getBoolean(String column) {
        // A missing column gives null, which parseBoolean turns into false; any text other than a
        // case-insensitive "true" is also false.
        return Boolean.parseBoolean(map.get(column));
    }

    public int getInt(String column) {
        return Integer.parseInt(map.get(column));
    }

    public boolean isExists(String column) {
        return map.containsKey(column);
    }

    public boolean isEmpty(String column) {
        // A missing column counts as neither empty nor not empty, so both checks return false for
        // it.
        if (isExists(column) && map.get(column).isEmpty()) {
            return true;
        }

        return false;
    }

    public boolean isNotEmpty(String column) {
        if (isExists(column) && !map.get(column).isEmpty()) {
            return true;
        }

        return false;
    }

    public String getExpectedResult() {

        // Falls back to the branding-specific column when the plain one is missing or blank; with
        // brandingGroup "B" the key becomes "Expected Result (B)". If that column is missing too,
        // null is returned.
        return isNotEmpty(Column.gsEXPECTED_RESULT)
                ? map.get(Column.gsEXPECTED_RESULT)
                : map.get(String.format(Column.gsEXPECTED_RESULT_TMPL, MobileProperties.brandingGroup));
    }

    public String getDescription() {

        // Example: sheet "Login", Sno "3" and group "B" give "Group: Login, Sno: #3, Branding
        // Group: B, ". A missing Sno or description prints as null.
        String testCaseDescription = String.format("Group: %s, Sno: #%s, Branding Group: %s, ", sheetName, map.get("Sno"), MobileProperties.brandingGroup);
        if (isNotEmpty(Column.FAIL_NOTES)) {
            testCaseDescription += String.format("[FAILS in %s], ", map.get(Column.FAIL_NOTES));
        }
        testCaseDescription += String.format("Test Description: %s", map.get("Test Description"));

        return testCaseDescription;
    }
}
