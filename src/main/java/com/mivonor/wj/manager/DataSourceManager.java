/*
 * Holds one process-wide UrlsPOJO. getConfigPOJO returns null until setConfigPOJO has run.
 */
package com.mivonor.wj.manager;

import com.mivonor.wj.pojo.UrlsPOJO;

/**
 * Keeps the upload service's routes (wj/init_sdk) once fetched.
 */
public class DataSourceManager {
    private static final DataSourceManager INSTANCE = new DataSourceManager();
    /**
     * Replaced on each setConfigPOJO call, so the last value set wins.
     */
    private UrlsPOJO configPOJO;

    public static DataSourceManager getInstance() {
        return INSTANCE;
    }

    public UrlsPOJO getConfigPOJO() {
        return configPOJO;
    }

    public void setConfigPOJO(UrlsPOJO configPOJO) {
        this.configPOJO = configPOJO;
    }
}
