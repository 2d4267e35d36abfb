package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the boot (splash) request.
 */
public class BootInfoPOJO implements Serializable {

    private List<ScreenPOJO> bootScreen;

    public List<ScreenPOJO> getBootScreen() {
        return bootScreen;
    }
}
