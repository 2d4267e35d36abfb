/*
 * Holds one list of ShopCartPOJO items with the lastestId and nextPage values that go with it, as
 * a serializable bean with no logic.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class CartListPOJO implements Serializable {

    /**
     * The numbers start at 0 and the list at null until the setters run; nothing here checks them.
     */
    private long lastestId;
    private List<ShopCartPOJO> list;
    private int nextPage;
    
    public long getLastestId() {
        return this.lastestId;
    }
    
    public List<ShopCartPOJO> getList() {
        return this.list;
    }
    
    public int getNextPage() {
        return this.nextPage;
    }
    
    public void setLastestId(long lastestId) {
        this.lastestId = lastestId;
    }
    
    public void setList(List<ShopCartPOJO> list) {
        this.list = list;
    }
    
    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }
    
}
