/*
 * Has the same paging shape as the other favorites wrappers, holding CollectDetailRecommendPOJO
 * entries with totalPage and a boxed total.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏推荐POJO
 * 
 */

public class CollectRecommendPOJO implements Serializable{
	/**
	 * 总页数
	 */
	private int totalPage;
	/**
	 * 总数据量(分页)
	 */
	private Long total;
	private List<CollectDetailRecommendPOJO> dataList;
	
	public int getTotalPage() {
		return totalPage;
	}
	/**
	 * Returns the Long as stored, which may be null; a caller writing long n = getTotal() throws
	 * NullPointerException when total was never set.
	 */
	public Long getTotal() {
		return total;
	}
	public List<CollectDetailRecommendPOJO> getDataList() {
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
	public void setDataList(List<CollectDetailRecommendPOJO> dataList) {
		this.dataList = dataList;
	}
	
	
	
}
