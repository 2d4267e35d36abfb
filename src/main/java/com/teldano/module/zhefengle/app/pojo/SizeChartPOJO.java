/*
 * Size chart holding an attention note and rows of cells. findRow returns the row matching a size
 * value, checking single-value cells first and comma-separated cells second.
 */
package com.teldano.module.zhefengle.app.pojo;

import app.util.WebTextUtil;

import java.io.Serializable;
import java.util.List;

public class SizeChartPOJO implements Serializable
{
    private String attention;
    private List<SizeChartRow> rows;

    /**
     * Checks rows from index 1 onward, so row 0 never matches, and within each row looks only at
     * cells whose weight equals the argument; it returns the first matching row, or null.
     * Comparison ignores case, and weight 2 cells are split on commas with no trimming, so a cell
     * holding 'S,M' matches the value 'm'.
     */
    private SizeChartRow matchRow(String value, int weight)
    {
        for (int i = 1; i < rows.size(); i++)
        {
            SizeChartRow row = rows.get(i);
            List<SizeChartCell> cells = row.getCells();
            for (SizeChartCell cell : cells)
            {
                if (cell.getWeight() == weight)
                {
                    if (weight == 1) // 一个值表示
                    {
                        if (value.equalsIgnoreCase(cell.getValue()))
                        {
                            return row;
                        }
                    }
                    else if (weight == 2) // 多个值表示
                    {
                        String[] values = cell.getValue().split(",");
                        for (String str : values)
                        {
                            if (str.equalsIgnoreCase(value))
                            {
                                return row;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    public SizeChartRow findRow(String value)
    {
        // Blank input returns null before rows is touched.
        if (WebTextUtil.isBlank(value))
        {
            return null;
        }

        // Weight 1 cells take priority: with 'M' alone in row 3 and 'S,M' in row 2, findRow
        // returns row 3, even though row 2 comes first.
        SizeChartRow row = matchRow(value, 1);
        if (row == null)
        {
            row = matchRow(value, 2);
        }
        return row;
    }

    public String getAttention()
    {
        return attention;
    }

    public List<SizeChartRow> getRows()
    {
        return rows;
    }

    public void setAttention(String attention)
    {
        this.attention = attention;
    }

    public void setRows(List<SizeChartRow> rows)
    {
        this.rows = rows;
    }

}
