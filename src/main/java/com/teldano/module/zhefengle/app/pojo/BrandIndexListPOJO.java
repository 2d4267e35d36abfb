/*
 * Groups brand entries under one key and key id. addInnerPOJO builds each entry from its arguments
 * and appends it, creating the list on first use.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BrandIndexListPOJO implements Serializable{

	private String key;
	private int keyId;
	private List<BrandIndexInnerPOJO> innerPOJOs;
	
	/**
	 * The entry's keyId and key come from the arguments, not from this group's fields. Calling it
	 * twice with the same brandId adds two entries.
	 */
	public void addInnerPOJO(int keyId,String key,long brandId,String brandName,String brandImg){
		// Until the first add or setInnerPOJOs call, getInnerPOJOs returns null rather than an
		// empty list.
		if(innerPOJOs==null){
			innerPOJOs=new ArrayList<BrandIndexInnerPOJO>();
		}
		BrandIndexInnerPOJO pojo=new BrandIndexInnerPOJO();
		pojo.setKeyId(keyId);
		pojo.setKey(key);
		pojo.setBrandId(brandId);
		pojo.setBrandName(brandName);
		pojo.setBrandImg(brandImg);
		innerPOJOs.add(pojo);
	}
	
	public List<BrandIndexInnerPOJO> getInnerPOJOs() {
		return innerPOJOs;
	}

	public String getKey() {
		return key;
	}

	public int getKeyId() {
		return keyId;
	}
	public void setInnerPOJOs(List<BrandIndexInnerPOJO> innerPOJOs) {
		this.innerPOJOs = innerPOJOs;
	}

	public void setKey(String key) {
		this.key = key;
	}
	public void setKeyId(int keyId) {
		this.keyId = keyId;
	}
	
	
}
