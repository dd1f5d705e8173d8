/*
 * Checks that TableData survives a trip through Gson: an object built in code and turned into text
 * by its toString comes back with the same single entry, and JSON whose numbers are quoted strings
 * still fills the numeric fields.
 */
package com.garvinex.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class TableDataTest {

    /** The step-score labels ScoreActivity keeps are written as JSON and read back by gson. */
    @Test
    public void toStringIsTheJsonScoreActivityReadsBack() {
        TableData tableData = new TableData();
        List<TableData.DataBean> list = new ArrayList<>();
        TableData.DataBean bean = new TableData.DataBean();
        bean.setValue(2.5);
        bean.setLeft(120);
        bean.setTop(80);
        list.add(bean);
        tableData.setData(list);

        TableData back = new Gson().fromJson(tableData.toString(), TableData.class);

        assertEquals(1, back.getData().size());
        // A delta of 0 works because 2.5, 120 and 80 are exact in binary floating point, so any
        // change on the way through fails the test.
        assertEquals(2.5, back.getData().get(0).getValue(), 0);
        assertEquals(120, back.getData().get(0).getLeft(), 0);
        assertEquals(80, back.getData().get(0).getTop(), 0);
    }

    /** A stored label location, '%' stripped as ScoreActivity does, parses as TableData. */
    @Test
    public void coordinateTextParsesAsTableData() {
        // Gson reads the quoted "2" and "26.4" as numbers; with the '%' left in, "26.4%" would not
        // parse as a number.
        String coordinate = "{\"data\":[{\"value\":\"2\",\"left\":\"26.4%\",\"top\":\"21.7%\"}]}".replace("%", "");
        TableData tableData = new Gson().fromJson(coordinate, TableData.class);
        assertEquals(2, tableData.getData().get(0).getValue(), 0);
        assertEquals(26.4, tableData.getData().get(0).getLeft(), 1e-9);
    }
}
