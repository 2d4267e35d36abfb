/*
 * Holds one page of USAListPOJO results with a total count and a page count, on top of what
 * BasePageJumpPOJO carries. Nothing here checks that totalPage fits total or the size of dataList.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.util.List;

public class AuthroRecommendPOJO extends BasePageJumpPOJO{
	private int totalPage;
	private int total;
	private List<USAListPOJO> dataList;
	public List<USAListPOJO> getDataList() {
		return dataList;
	}
	public int getTotal() {
		return total;
	}
	public int getTotalPage() {
		return totalPage;
	}
	public void setDataList(List<USAListPOJO> dataList) {
		this.dataList = dataList;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
	

}
