/*
 * Bundles six independent lists: aggregated brands, categories and shops, brand and shop index
 * groups, and posters. It is a serializable bean whose getters and setters pass the list
 * references straight through.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class CategoryConditionPOJO implements Serializable{

	/**
	 * 品牌聚合集合
	 */
	private List<AggregationBrandsPOJO> aggregationBrands;
	private List<AggregationCategoriesPOJO> aggregationCategories;
	/**
	 * 店铺聚合集合 
	 */
	private List<AggregationShopsPOJO> aggregationShops;
	/**
	 * 品牌首字母排序集合
	 */
	private List<BrandIndexListPOJO> brandIndexes;
	/**
	 * 商家首字母排序集合 
	 */
	private List<ShopIndexListPOJO> shopIndexes;
	
	/**
	 * Each list, posters included, stays null until its setter runs, so callers must check for
	 * null before iterating; the setters store the given list without copying.
	 */
	private List<CategoryPostersPOJO> posters;


	/**
	 * Getters return the stored references, so changes made to a returned list show up in this
	 * object.
	 */
	public List<AggregationBrandsPOJO> getAggregationBrands() {
		return aggregationBrands;
	}

	public List<AggregationCategoriesPOJO> getAggregationCategories() {
		return aggregationCategories;
	}

	public List<AggregationShopsPOJO> getAggregationShops() {
		return aggregationShops;
	}

	public List<BrandIndexListPOJO> getBrandIndexes() {
		return brandIndexes;
	}

	public List<CategoryPostersPOJO> getPosters() {
		return posters;
	}

	public List<ShopIndexListPOJO> getShopIndexes() {
		return shopIndexes;
	}

	public void setAggregationBrands(List<AggregationBrandsPOJO> aggregationBrands) {
		this.aggregationBrands = aggregationBrands;
	}

	public void setAggregationCategories(List<AggregationCategoriesPOJO> aggregationCategories) {
		this.aggregationCategories = aggregationCategories;
	}

	public void setAggregationShops(List<AggregationShopsPOJO> aggregationShops) {
		this.aggregationShops = aggregationShops;
	}

	public void setBrandIndexes(List<BrandIndexListPOJO> brandIndexes) {
		this.brandIndexes = brandIndexes;
	}

	public void setPosters(List<CategoryPostersPOJO> posters) {
		this.posters = posters;
	}

	public void setShopIndexes(List<ShopIndexListPOJO> shopIndexes) {
		this.shopIndexes = shopIndexes;
	}
	
	
}
