/*
 * Holds one node: its text, two ints named nodeType and payTax, a time string and a goneNode flag.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class DeliverNodePOJO implements Serializable {
	private String node;
	private int nodeType;
	private int payTax;
	/**
	 * time is public, so code can assign it directly and skip setTime; both paths write the same
	 * field.
	 */
	public String time;
	private boolean goneNode;

	public boolean isGoneNode() {
		return goneNode;
	}

	public void setGoneNode(boolean goneNode) {
		this.goneNode = goneNode;
	}

	public String getNode() {
		return node;
	}

	public int getNodeType() {
		return nodeType;
	}

	public int getPayTax() {
		return payTax;
	}

	public String getTime() {
		return time;
	}

	public void setNode(String node) {
		this.node = node;
	}

	public void setNodeType(int nodeType) {
		this.nodeType = nodeType;
	}

	public void setPayTax(int payTax) {
		this.payTax = payTax;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
