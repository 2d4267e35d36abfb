/*
 * Holds one shop's sales activity as a mutable bean: ids, a display name, integer scope,
 * strategy-type and default-selection codes, a strategy string, and two lists of related activity
 * ids. Hash-based collections treat it by the (shopId, actId) pair alone, so two instances with
 * the same pair but different names or strategies count as one entry in a HashSet or as one
 * HashMap key.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class SomeShopSalesActivitiesPOJO implements Serializable {

	private long actId;

	private String actName;

	private boolean isCheckShopSales;

	private int actScope;

	private String actStrategy;

	private int actStrategyType;

	private int defaultSelected;

	/**
	 * The setter stores the caller's list reference as is, so later changes to that list show
	 * through getMutexAct(); the same holds for shareIds.
	 */
	private List<Long> mutexAct;

	private List<Long> shareIds;

	private long shopId;

	@Override
	public boolean equals(Object obj) {
		// Only shopId and actId decide equality; for example, shop 5 activity 7 equals another
		// shop 5 activity 7 even when actName or mutexAct differ.
		SomeShopSalesActivitiesPOJO pojo = (SomeShopSalesActivitiesPOJO) obj;
		if (getShopId() == pojo.getShopId() && getActId() == pojo.getActId()) {
			return true;
		}
		return false;
	}

	public long getActId() {
		return actId;
	}

	public String getActName() {
		return actName;
	}

	public int getActScope() {
		return actScope;
	}

	public String getActStrategy() {
		return actStrategy;
	}

	public int getActStrategyType() {
		return actStrategyType;
	}

	public int getDefaultSelected() {
		return defaultSelected;
	}

	public List<Long> getMutexAct() {
		return mutexAct;
	}

	public List<Long> getShareIds() {
		return shareIds;
	}

	public long getShopId() {
		return shopId;
	}

	@Override
	public int hashCode() {
		// Concatenates the two ids as decimal text and hashes the string, so equal pairs always
		// give equal hashes. Shop 12 activity 3 and shop 1 activity 23 both hash "123", yet equals
		// keeps them distinct.
		return (String.valueOf(getShopId()) + String.valueOf(getActId()))
				.hashCode();
	}

	public boolean isCheckShopSales() {
		return isCheckShopSales;
	}

	public void setActId(long actId) {
		this.actId = actId;
	}

	public void setActName(String actName) {
		this.actName = actName;
	}

	public void setActScope(int actScope) {
		this.actScope = actScope;
	}

	public void setActStrategy(String actStrategy) {
		this.actStrategy = actStrategy;
	}

	public void setActStrategyType(int actStrategyType) {
		this.actStrategyType = actStrategyType;
	}

	public void setCheckShopSales(boolean isCheckShopSales) {
		this.isCheckShopSales = isCheckShopSales;
	}

	public void setDefaultSelected(int defaultSelected) {
		this.defaultSelected = defaultSelected;
	}

	public void setMutexAct(List<Long> mutexAct) {
		this.mutexAct = mutexAct;
	}

	public void setShareIds(List<Long> shareIds) {
		this.shareIds = shareIds;
	}

	public void setShopId(long shopId) {
		this.shopId = shopId;
	}

}
