/*
 * Stand-in for the in-house automation library's core.libs.Excel: reads the test data workbooks
 * through jxl. A bare workbook name is testdata/<name>.xls in the project.
 */
package core.libs;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

public final class Excel {

    public static boolean isSheetExists(String sWorkbook, String sSheet) {
        try {
            Workbook workbook = open(sWorkbook);
            try {
                return workbook.getSheet(sSheet) != null;
            } finally {
                workbook.close();
            }
        } catch (BiffException | IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Rows of the sheet, the header row included. */
    public static int getXlsRowCount(String sWorkbook, String sSheet) throws BiffException, IOException {
        Workbook workbook = open(sWorkbook);
        try {
            return sheet(workbook, sSheet).getRows();
        } finally {
            workbook.close();
        }
    }

    /**
     * The row keyed by the headers of row 0. Every header is a key; a blank or missing cell is "".
     * The map may be changed by the caller.
     */
    public static Map<String, String> getXlsRowContentAsMap(String sWorkbook, String sSheet, int iRow) throws BiffException, IOException {
        Workbook workbook = open(sWorkbook);
        try {
            Sheet sheet = sheet(workbook, sSheet);
            Cell[] headers = sheet.getRow(0);
            Cell[] cells = iRow < sheet.getRows() ? sheet.getRow(iRow) : new Cell[0];
            Map<String, String> map = new HashMap<String, String>();
            for (int i = 0; i < headers.length; i++) {
                if (!headers[i].getContents().isEmpty()) {
                    map.put(headers[i].getContents(), i < cells.length ? cells[i].getContents() : "");
                }
            }
            return map;
        } finally {
            workbook.close();
        }
    }

    private static Workbook open(String sWorkbook) throws BiffException, IOException {
        return Workbook.getWorkbook(new File(Platform.getCurrentProjectPath() + "testdata", sWorkbook + ".xls"));
    }

    private static Sheet sheet(Workbook workbook, String sSheet) {
        Sheet sheet = workbook.getSheet(sSheet);
        if (sheet == null) {
            throw new IllegalArgumentException(String.format("There is no such sheet: \"%s\".", sSheet));
        }
        return sheet;
    }
}
