/*
 * Writes a small spreadsheet into testdata with jxl and checks how TestData reads a row: blank
 * cells, absent columns, numbers, the description, and the expected result chosen by branding
 * group. writeWorkbook is public and static so other tests can write their own rows under the same
 * workbook name, and tearDown deletes that file.
 */
package mobile.applibs.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestDataTest {

    public static final String WORKBOOK = "RulesTest_TestData";

    /** Writes testdata/RulesTest_TestData.xls: sheet "Rows", headers in row 0. */
    public static void writeWorkbook(String[]... rows) throws Exception {
        // TestData is given only the workbook name, and this test reads its rows from
        // testdata/<name>.xls.
        File file = new File("testdata", WORKBOOK + ".xls");
        file.getParentFile().mkdirs();
        WritableWorkbook workbook = Workbook.createWorkbook(file);
        WritableSheet sheet = workbook.createSheet("Rows", 0);
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < rows[r].length; c++) {
                // Empty strings get no cell at all, so a blank value is an absent cell, not an
                // empty label.
                if (!rows[r][c].isEmpty()) {
                    sheet.addCell(new Label(c, r, rows[r][c]));
                }
            }
        }
        // write comes before close, since closing alone does not save the sheet.
        workbook.write();
        workbook.close();
    }

    @BeforeClass
    public static void setUp() throws Exception {
        writeWorkbook(new String[]{"Sno", "Test Description", "Expected Result", "Expected Result (CID)", "Amount"},
                new String[]{"1", "plain", "Done.", "Fertig.", ""},
                new String[]{"2", "branded", "", "Fertig.", "10"});
    }

    @AfterClass
    public static void tearDown() {
        new File("testdata", WORKBOOK + ".xls").delete();
    }

    @Test
    public void blankCellsMissingColumnsAndExpectedResult() {
        // The branding group is global state in MobileProperties and must be set before
        // getExpectedResult is called.
        MobileProperties.setBrandingGroup("CID");
        TestData first = new TestData(WORKBOOK, "Rows", 1);
        // A blank cell reads as "" and counts as empty.
        assertEquals("", first.get("Amount"));
        assertTrue(first.isEmpty("Amount"));
        // A column missing from the header row is neither empty nor not empty.
        assertFalse(first.isEmpty("Missing"));
        assertFalse(first.isNotEmpty("Missing"));
        // Row 1 fills the plain Expected Result column, and that value wins over the (CID) column.
        assertEquals("Done.", first.getExpectedResult());

        TestData second = new TestData(WORKBOOK, "Rows", 2);
        assertEquals(10, second.getInt("Amount"));
        // Row 2's plain column is blank, so the CID group's column gives "Fertig.".
        assertEquals("Fertig.", second.getExpectedResult());
        // The description joins sheet, Sno, branding group and Test Description in this fixed
        // format.
        assertEquals("Group: Rows, Sno: #2, Branding Group: CID, Test Description: branded", second.getDescription());
        MobileProperties.setBrandingGroup("EP");
        // With EP there is no (EP) column and the plain one is blank, so the result is null. The
        // group is left at EP when the test ends.
        assertEquals(null, second.getExpectedResult());
        try {
            // Unlike isEmpty, get throws IllegalArgumentException for an absent column.
            second.get("Missing");
            throw new AssertionError("a missing column must fail");
        } catch (IllegalArgumentException expected) {
        }
    }
}
