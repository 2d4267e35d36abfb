/*
 * Caches one category filter condition for the current user in a lazily created singleton built on
 * a base cache utility. fetch stores the condition passed as its first argument, creating the
 * cache entity if none exists. persist clears that condition but keeps the entity, and
 * getCategoryConditionPOJO reads it back. refresh either saves the data through FileUtils or calls
 * release, depending on fromFile.
 */
package com.teldano.module.zhefengle.app.util;

import com.teldano.module.zhefengle.app.pojo.CategoryConditionPOJO;

import app.common.BaseCacheDataUtil;
import app.util.FileUtils;

import java.io.Serializable;

public class GLCacheCategoryUtils extends BaseCacheDataUtil<GLCacheCategoryUtils.CategoryCacheEntity>{
    private static final String CACHE_KEY = "category_V1";

    /**
     * Volatile makes the double-checked locking in getInstance safe, so other threads never see a
     * partly built instance.
     */
    private static volatile GLCacheCategoryUtils instance;

    public GLCacheCategoryUtils(String cacheKey, boolean fromFile, boolean appendUserId) {
        super(cacheKey, fromFile, appendUserId);
    }

    public static GLCacheCategoryUtils getInstance(){
        if (instance == null) {
            synchronized (GLCacheCategoryUtils.class) {
                if (instance == null) {
                    instance = new GLCacheCategoryUtils(CACHE_KEY, false, true);
                }
            }
        }
        return instance;
    }

    @Override
    public boolean fetch(Object... params) {
        // Throws if called with no arguments or a non-CategoryConditionPOJO first argument; a null
        // one returns false and leaves the cache untouched.
        CategoryConditionPOJO categoryConditionPOJO = (CategoryConditionPOJO) params[0];
        if (categoryConditionPOJO == null){
            return false;
        }
        CategoryCacheEntity categoryCacheEntity = getData();
        if (categoryCacheEntity == null){
            categoryCacheEntity = new CategoryCacheEntity();
        }
        categoryCacheEntity.mCategoryConditionPOJO = categoryConditionPOJO;
        setData(categoryCacheEntity);

        return true;
    }

    @Override
    public boolean persist(Object... params) {
        CategoryCacheEntity entity = getData();
        if (entity != null){
            // Keeps the entity but drops the condition; returns false only when no entity is
            // cached.
            entity.mCategoryConditionPOJO = null;
            setData(entity);

            return true;
        }

        return false;
    }

    @Override
    public void refresh() {
        if (fromFile) {// 从文件获取，应该写入到文件中
            // 写入到文件中
            if (getInstance().data != null && getInstance().getCacheFile() != null) {
                FileUtils.saveObject(getInstance().data, getInstance().getCacheFile());
            }
        } else {
            // The singleton is created with fromFile false, so it always takes this branch.
            release();
        }
    }

    public CategoryConditionPOJO getCategoryConditionPOJO() {
        CategoryCacheEntity entity = getData();
        if (entity != null){
            // Can still be null after persist has cleared the condition.
            return entity.mCategoryConditionPOJO;
        }

        return null;
    }

    public static class CategoryCacheEntity implements Serializable{
        public CategoryConditionPOJO mCategoryConditionPOJO;
    }
}
