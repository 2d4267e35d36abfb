/*
 * Serializable content for one tab: a list of modules plus an optional auto recommendation, with a
 * boolean flag stored beside it.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class IndexTabInfoPOJO implements Serializable {
	/**
	 * The flag and the object are set separately and nothing keeps them in step, so the flag can
	 * be true while autoRecommend is null.
	 */
	private boolean showAutoRecommend;
	private AuthorAutoRecommendPOJO autoRecommend;
	private List<ModulePOJO> modules;

	public AuthorAutoRecommendPOJO getAutoRecommend() {
		return autoRecommend;
	}

	public List<ModulePOJO> getModules() {
		return modules;
	}

	public boolean isShowAutoRecommend() {
		return showAutoRecommend;
	}

	public void setAutoRecommend(AuthorAutoRecommendPOJO autoRecommend) {
		this.autoRecommend = autoRecommend;
	}

	public void setModules(List<ModulePOJO> modules) {
		this.modules = modules;
	}

	public void setShowAutoRecommend(boolean showAutoRecommend) {
		this.showAutoRecommend = showAutoRecommend;
	}
}
