package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * One row of a size table.
 */
public class SizeChartRow implements Serializable {

    private List<SizeChartCell> cells;

    public List<SizeChartCell> getCells() {
        return cells;
    }
}
