/*
 * Carries a first-level and a second-level category pair, each as an id, an index and a name, plus
 * the size options available under that pair. The nested bean holds one size string with its count
 * and a selected flag. Every member is a plain stored value with no checks: ints default to 0, and
 * the strings and the list default to null until set.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 智能分类模块尺码POJO
 * 
 */

public class CategorySizeListPOJO implements Serializable{
	private int firstCateId;

	private int firstCateIndex;

	private String firstCateName;

	private int secondCateId;

	private int secondCateIndex;

	private String secondCateName;

	/**
	 * Kept by reference, so edits made through getSizeCondition change this object's contents.
	 */
	private List<SizeConditionBean> sizeCondition;

	public int getFirstCateId() {
		return firstCateId;
	}

	public int getFirstCateIndex() {
		return firstCateIndex;
	}

	public String getFirstCateName() {
		return firstCateName;
	}

	public int getSecondCateId() {
		return secondCateId;
	}

	public int getSecondCateIndex() {
		return secondCateIndex;
	}

	public String getSecondCateName() {
		return secondCateName;
	}

	public List<SizeConditionBean> getSizeCondition() {
		return sizeCondition;
	}

	public void setFirstCateId(int firstCateId) {
		this.firstCateId = firstCateId;
	}

	public void setFirstCateIndex(int firstCateIndex) {
		this.firstCateIndex = firstCateIndex;
	}

	public void setFirstCateName(String firstCateName) {
		this.firstCateName = firstCateName;
	}

	public void setSecondCateId(int secondCateId) {
		this.secondCateId = secondCateId;
	}

	public void setSecondCateIndex(int secondCateIndex) {
		this.secondCateIndex = secondCateIndex;
	}

	public void setSecondCateName(String secondCateName) {
		this.secondCateName = secondCateName;
	}

	public void setSizeCondition(List<SizeConditionBean> sizeCondition) {
		this.sizeCondition = sizeCondition;
	}



	/**
	 * Declared static, so it can be created and serialized without an outer CategorySizeListPOJO
	 * instance.
	 */
	public static class SizeConditionBean implements Serializable {
		private int count;
		private String size;
		private boolean isSelect;

		public int getCount() {
			return count;
		}

		public String getSize() {
			return size;
		}

		public boolean isSelect() {
			return isSelect;
		}

		public void setCount(int count) {
			this.count = count;
		}

		/**
		 * Pairs with isSelect(), which gives a bean property named select rather than isSelect.
		 */
		public void setSelect(boolean isSelect) {
			this.isSelect = isSelect;
		}

		public void setSize(String size) {
			this.size = size;
		}

		@Override
		public String toString() {
			// Builds a debug string such as SizeConditionBean{count=3, size='M', isSelect=true}.
			// The size is quoted, and a null size prints as 'null'.
			return "SizeConditionBean{" +
					"count=" + count +
					", size='" + size + '\'' +
					", isSelect=" + isSelect +
					'}';
		}
	}
}
