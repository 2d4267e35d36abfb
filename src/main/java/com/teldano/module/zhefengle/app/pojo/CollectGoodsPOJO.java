/*
 * Wraps one page of favorite goods: the page count, a boxed total count, and the
 * CollectDetailGoodsPOJO items for this page, with plain field access only.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏商品POJO
 * 
 */

public class CollectGoodsPOJO implements Serializable{
	/**
	 * 总页数
	 */
	private int totalPage;
	/**
	 * 总数据量(分页)
	 */
	private Long total;
	private List<CollectDetailGoodsPOJO> dataList;
	
	/**
	 * totalPage defaults to 0 while total stays null. The two are set independently, and nothing
	 * relates them to the size of dataList.
	 */
	public int getTotalPage() {
		return totalPage;
	}
	public Long getTotal() {
		return total;
	}
	public List<CollectDetailGoodsPOJO> getDataList() {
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
	public void setDataList(List<CollectDetailGoodsPOJO> dataList) {
		this.dataList = dataList;
	}
	
	
	
}
