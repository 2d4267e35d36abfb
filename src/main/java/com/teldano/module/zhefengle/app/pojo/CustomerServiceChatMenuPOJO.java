/*
 * Adds a depth value and a list of sub-menu entries to the fields inherited from BasePageJumpPOJO.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.util.List;

public class CustomerServiceChatMenuPOJO extends BasePageJumpPOJO {

    private static final long serialVersionUID = 1L;
    private double depth;

	/**
	 * subMenu is stored as given and stays null until set; its entries are
	 * CustomerServiceChatSubMenuPOJO objects.
	 */
	private List<CustomerServiceChatSubMenuPOJO> subMenu;

    public double getDepth() {
        return depth;
    }

    public List<CustomerServiceChatSubMenuPOJO> getSubMenu() {
        return subMenu;
    }

    public void setDepth(double depth) {
        this.depth = depth;
    }

    public void setSubMenu(List<CustomerServiceChatSubMenuPOJO> subMenu) {
        this.subMenu = subMenu;
    }

}
