/*
 * Rewrites the bundled story sheet so its content-type column is filled from the content text.
 * setType reads the first sheet of the asset with jxl and copies the workbook to a file under the
 * storage root. It writes a label into column 9 of each row whose content is bracketed, then saves
 * the copy. setLabelString writes each label in the format taken from the cell at column 0, row 1,
 * and NEED_COLUMNS caps how many columns are visited.
 */
package com.branetix.extramessage.util;

import jxl.Sheet;
import jxl.Workbook;
import jxl.format.CellFormat;
import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import android.text.TextUtils;

import com.branetix.extramessage.base.EXmsgApp;

import java.io.File;
import java.io.InputStream;

public class ExcelUtil {
    public static final int STORY_TIME_COLUMN = 0;
    public static final int SCENE_COLUMN = 1;
    public static final int CHAPTER_ID_COLUMN = 2;
    public static final int CONTENT_COLUMN = 3;
    public static final int BRANCH_A_COLUMN = 4;
    public static final int BRANCH_A_RUN_TO_CHAPTER_ID_COLUMN = 5;
    public static final int BRANCH_B_COLUMN = 6;
    public static final int BRANCH_B_RUN_TO_CHAPTER_ID_COLUMN = 7;
    public static final int BUSY_WAIT_COLUMN = 8;
    public static final int CONTENT_TYPE_COLUMN = 9;
    public static final int NEED_COLUMNS = 10;

    public static final String TAG = "ExcelUtil";

    /**
     * Set in the static block below; they stay null if that conversion throws.
     */
    public static String EXCEL_CONTENT_TYPE = null;          // 图片类型
    public static String EXCEL_SYSTEM_TIPS_TYPE = null;      // 系统提示
    public static String EXCEL_MOMENT_TYPE = null;          // 动态显示

    /**
     * Shared between setType and setLabelString, so the labels written reuse a cell format from
     * the sheet itself.
     */
    private static CellFormat cellFormat;

    static {
        try {
            // Encodes with the platform default charset and decodes as UTF-8; on Android, where
            // the default is UTF-8, the text comes out unchanged.
            EXCEL_CONTENT_TYPE = new String(("图片").getBytes(), "utf-8");
            EXCEL_SYSTEM_TIPS_TYPE = new String(("系统提示").getBytes(), "utf-8");
            EXCEL_MOMENT_TYPE = new String(("动态").getBytes(), "utf-8");
        } catch (Exception e) {
        }
    }

    public static void setType() {

        Workbook book = null;
        InputStream is = null;

        try {
            is = EXmsgApp.getInstance().getResources().getAssets()
                    .open("50402new.xls");

            book = Workbook.getWorkbook(is);
            // 获得第一个工作表对象
            Sheet sheet = book.getSheet(0);

            //读取所有列
            int columns = sheet.getColumns();
            // With fewer than 10 columns, the content-type column is never visited and no labels
            // are written.
            if (columns > ExcelUtil.NEED_COLUMNS)
                columns = ExcelUtil.NEED_COLUMNS;

            int rows = sheet.getRows();

            // The copy's name includes the column count, giving story_json_xls_10.xls; the asset
            // itself is only read.
            WritableWorkbook writeBook = Workbook.createWorkbook(new File(EXmsgApp.getInstance().getStorageRootPath() + "story_json_xls_" + ExcelUtil.NEED_COLUMNS + ".xls"), book);
            WritableSheet s = writeBook.getSheet(0);

            WritableCell c = null;
            String content;
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < columns; j++) {
                    c = s.getWritableCell(j, i);

                    // Column 0 of a row is visited before column 9, so from row 1 on, the format
                    // is set before any label is written.
                    if (j == 0 && i == 1) {
                        cellFormat = c.getCellFormat();
                    }

                    // An empty content cell ends only this row's column loop; later rows are still
                    // scanned.
                    if (j == ExcelUtil.CONTENT_COLUMN && TextUtils.isEmpty(c.getContents())) {
                        break;
                    }

                    if (j == ExcelUtil.CONTENT_TYPE_COLUMN) {
                        // Content starting with "[图片" and ending with "]" gets the image label,
                        // and other bracketed content gets the system-tip label. The image test
                        // comes first because such content also passes the general bracket test;
                        // content without brackets leaves the cell as it is.
                        content = s.getWritableCell(ExcelUtil.CONTENT_COLUMN, i).getContents();

                        //设置title的类型
                        if (content.startsWith("[图片") && content.endsWith("]")) {
                            setLabelString(s, EXCEL_CONTENT_TYPE, j, i);
                        } else if (content.startsWith("[") && content.endsWith("]")) {
                            setLabelString(s, EXCEL_SYSTEM_TIPS_TYPE, j, i);
                        }
                    }
                }
            }
            // Changes are saved only by write; close then releases the output workbook, while the
            // input workbook and stream are closed in finally.
            writeBook.write();
            writeBook.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (book != null) {
                book.close();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Places a Label with the given text at the column and row, in the shared format; a
     * WriteException is printed and that cell is skipped.
     */
    private static void setLabelString(WritableSheet ws, String value, int col, int row) {
        try {
            Label label = new Label(col, row, value);
            label.setCellFormat(cellFormat);
            ws.addCell(label);
        } catch (WriteException e) {
            e.printStackTrace();
        }

    }

}
