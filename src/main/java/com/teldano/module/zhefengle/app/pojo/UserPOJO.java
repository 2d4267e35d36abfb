/*
 * Wraps one page of UserRelPOJO entries together with the total count and the page number. The
 * list stays null until set.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class UserPOJO implements Serializable{
	
	/**
	 * total and page are longs that read 0 when not set.
	 */
	private long total;
	private long page;
	private List<UserRelPOJO> list;

	public List<UserRelPOJO> getList() {
		return list;
	}
	public long getPage() {
		return page;
	}
	public long getTotal() {
		return total;
	}
	public void setList(List<UserRelPOJO> list) {
		this.list = list;
	}
	public void setPage(long page) {
		this.page = page;
	}
	public void setTotal(long total) {
		this.total = total;
	}

}
