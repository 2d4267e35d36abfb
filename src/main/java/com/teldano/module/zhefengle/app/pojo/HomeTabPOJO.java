/*
 * Serializable holder for one home tab: an icon and name for the normal state, a second icon and
 * name for the selected state, a jump object and an int menu type. Each field is set and read
 * through plain accessors with no checks, so unset fields stay null or 0.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class HomeTabPOJO implements Serializable {
	private BasePageJumpPOJO jump;
	private int menuType;
	private String normalIcon;
	private String normalName;
	private String selectedIcon;
	private String selectedName;

	public BasePageJumpPOJO getJump() {
		return jump;
	}

	public int getMenuType() {
		return menuType;
	}

	public String getNormalIcon() {
		return normalIcon;
	}

	public String getNormalName() {
		return normalName;
	}

	public String getSelectedIcon() {
		return selectedIcon;
	}

	public String getSelectedName() {
		return selectedName;
	}

	public void setJump(BasePageJumpPOJO jump) {
		this.jump = jump;
	}

	public void setMenuType(int menuType) {
		this.menuType = menuType;
	}

	public void setNormalIcon(String normalIcon) {
		this.normalIcon = normalIcon;
	}

	public void setNormalName(String normalName) {
		this.normalName = normalName;
	}

	public void setSelectedIcon(String selectedIcon) {
		this.selectedIcon = selectedIcon;
	}

	public void setSelectedName(String selectedName) {
		this.selectedName = selectedName;
	}

	@Override
	public String toString() {
		// Prints all six fields, with the selected pair first. A null string prints as null, and
		// jump is printed through its own toString, so a partly filled tab still prints.
		return "HomeTabPOJO{" +
				"selectedIcon='" + selectedIcon + '\'' +
				", selectedName='" + selectedName + '\'' +
				", normalIcon='" + normalIcon + '\'' +
				", normalName='" + normalName + '\'' +
				", jump=" + jump +
				", menuType=" + menuType +
				'}';
	}
}
