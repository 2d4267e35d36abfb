/*
 * Pairs a node name with a gone flag that reads false until set; unlike DeliverNodePOJO, it
 * carries no type or time.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class DeliverNodesPOJO implements Serializable {
	private String nodeName;
	private boolean gone;

	public boolean isGone() {
		return gone;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setGone(boolean gone) {
		this.gone = gone;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}
}
