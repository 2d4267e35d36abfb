/*
 * Holds one page of favorite picks: totalPage, a boxed total, and a list of ShowProductPOJO items,
 * each stored and returned as given.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏精选模块POJO
 * 
 */

public class CollectFellPOJO implements Serializable{
	/**
	 * 总页数
	 */
	private int totalPage;
	/**
	 * 总数据量(分页)
	 */
	private Long total;
	private List<ShowProductPOJO> dataList;
	public int getTotalPage() {
		return totalPage;
	}
	/**
	 * total is a Long, so it is null until set, and unboxing a null into a long throws
	 * NullPointerException.
	 */
	public Long getTotal() {
		return total;
	}
	public List<ShowProductPOJO> getDataList() {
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
	public void setDataList(List<ShowProductPOJO> dataList) {
		this.dataList = dataList;
	}
	
	
	
}
