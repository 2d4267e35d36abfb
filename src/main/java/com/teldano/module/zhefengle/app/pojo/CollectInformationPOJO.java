/*
 * Pages favorite news items: totalPage, a boxed total, and a list of ZuiInInformationListPOJO
 * entries, each set and read directly.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏资讯POJO
 * 
 */

public class CollectInformationPOJO implements Serializable{
	/**
	 * 总页数
	 */
	private int totalPage;
	/**
	 * 总数据量(分页)
	 */
	private Long total;
	private List<ZuiInInformationListPOJO> dataList;
	
	public int getTotalPage() {
		return totalPage;
	}
	public Long getTotal() {
		return total;
	}
	/**
	 * Returns the held list reference, so a caller that edits it changes this page's contents. It
	 * is null until setDataList is called.
	 */
	public List<ZuiInInformationListPOJO> getDataList() {
		return dataList;
	}
	/**
	 * @param totalPage 总页数
	 */
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
	/**
	 * @param total 总数据量(分页)
	 */
	public void setTotal(Long total) {
		this.total = total;
	}
	public void setDataList(List<ZuiInInformationListPOJO> dataList) {
		this.dataList = dataList;
	}
	
	
	
}
