/*
 * Carries customer-service chat display settings: names and icon URLs for a dispatcher and a
 * robot, a push name, a native-robot switch and a list of menu entries. It is a plain bean with no
 * logic, and each field stays null or false until a setter or a deserializer fills it.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class StaticResCustomerServiceChatPOJO implements Serializable {

	private String dispatcherIconUrl;
	private String dispatcherName;
	/**
	 * Stored by reference through setMenu, so edits to the caller's list show here; null when
	 * never set.
	 */
	private List<CustomerServiceChatMenuPOJO> menu;
	private String pushName;
	private String robotIconUrl;
	private String robotName;
	/**
	 * Defaults to false, so an instance that was never configured reports isEnableNativeRobot() as
	 * false.
	 */
	private boolean enableNativeRobot;

	public String getDispatcherIconUrl() {
		return dispatcherIconUrl;
	}

	public String getDispatcherName() {
		return dispatcherName;
	}

	public List<CustomerServiceChatMenuPOJO> getMenu() {
		return menu;
	}

	public String getPushName() {
		return pushName;
	}

	public String getRobotIconUrl() {
		return robotIconUrl;
	}

	public String getRobotName() {
		return robotName;
	}

	public boolean isEnableNativeRobot() {
		return enableNativeRobot;
	}

	public void setDispatcherIconUrl(String dispatcherIconUrl) {
		this.dispatcherIconUrl = dispatcherIconUrl;
	}

	public void setDispatcherName(String dispatcherName) {
		this.dispatcherName = dispatcherName;
	}

	public void setEnableNativeRobot(boolean enableNativeRobot) {
		this.enableNativeRobot = enableNativeRobot;
	}

	public void setMenu(List<CustomerServiceChatMenuPOJO> menu) {
		this.menu = menu;
	}

	public void setPushName(String pushName) {
		this.pushName = pushName;
	}

	public void setRobotIconUrl(String robotIconUrl) {
		this.robotIconUrl = robotIconUrl;
	}

	public void setRobotName(String robotName) {
		this.robotName = robotName;
	}
}
