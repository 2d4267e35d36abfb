/*
 * Flattens an AggregationCategoriesPOJO into a list of CategoryItem rows: a title row for each
 * group, followed by rows of up to three child images. When there are no categories, the brand
 * groups are used the same way and a final "all brands" row is added. getItemViewType returns each
 * item's stored type, and onCreateViewHolder and onBindViewHolder switch on it to pick the layout
 * and the holder. itemWidth is computed once in the constructor and shared by the inner holders to
 * size their images. populateData does not notify the adapter itself.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.adapter.viewholder.CategoryImgsViewHolder;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.AggregationBrandsPOJO;
import com.teldano.module.zhefengle.app.pojo.AggregationCategoriesPOJO;
import com.teldano.module.zhefengle.app.pojo.CategoryPOJO;
import com.teldano.module.zhefengle.app.pojo.ChildCategoryPOJO;
import com.teldano.module.zhefengle.app.pojo.SimpleBrandListPOJO;

import app.callback.ItemClickListener;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级分类
 */
public class SecondCategoryAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, SecondCategoryAdapter.CategoryItem> {

    /**
     * Used by CategoryItemHolder for child images; imageOptions serves the wide title images in
     * CategoryImageHolder.
     */
    private DisplayImageOptions placeholderOptions;
    private DisplayImageOptions imageOptions;
    /**
     * Pixel width available to a row: screen width minus 115dp. On a 1080px screen where
     * dpToPx(115f) yields 345, this is 735.
     */
    private int itemWidth;
    /**
     * The custom types 5 to 8 stay apart from the 0 to 3 cases that onBindViewHolder handles as
     * normal, header and full-span rows.
     */
    public class ViewTypes extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, CategoryItem>.VIEW_TYPES {

        public static final int TYPE_IMAGE = 0x7;
        public static final int TYPE_TITLE_IMAGE = 0x5;
        public static final int TYPE_CATEGORY_TITLE = 0x6;
        public static final int TYPE_BRAND_ALL = 0x8;

        public ViewTypes() {
            super();
        }
    }

    public SecondCategoryAdapter(Context context, ItemClickListener onItemClickListener) {
        super(context, onItemClickListener);
        itemWidth = (DeviceUtils.getScreenWidth() - DeviceUtils.dpToPx(115f));
        imageOptions = ImageUtil.placeholderOptionsRgb565();
        placeholderOptions = ImageUtil.optionsWithConfig(R.drawable.icon_new_placeholder, R.drawable.icon_new_placeholder,
                R.drawable.icon_new_placeholder, Bitmap.Config.RGB_565);
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    /**
     * Which fields are filled depends on type. Title rows get name, plus categoryId, maskKey and
     * brand for categories. Type-0 rows get children and, for categories, brand. The "all brands"
     * row gets only its type.
     */
    public class CategoryItem {
        public int type;
        public List<ChildCategoryPOJO> children;
        public int categoryId;
        public ChildCategoryPOJO childCategory;
        public String imageUrl;
        public float imageRatio;
        public String maskKey;
        public boolean brand;
        public String name;

    }

    @Override
    public int getItemViewType(int position) {
        // Positions with no data item, such as base-adapter extras, fall back to the base type.
        CategoryItem item = getItem(position);
        if (item != null) {
            return item.type;
        }
        return super.getItemViewType(position);
    }

    /**
     * 填充数据
     *
     * @param data
     */
    public void populateData(AggregationCategoriesPOJO data) {
        // If both lists are empty, the method returns without touching mData, so the earlier rows
        // stay in place.
        List<CategoryPOJO> categories = data.getCategories();
        List<AggregationBrandsPOJO> aggregationBrands = data.getAggregationBrands();
        if (!CollectionUtils.isCollectionEmpty(categories) || !CollectionUtils.isCollectionEmpty(aggregationBrands)) {
            // The existing list is cleared in place instead of replaced, so the base adapter keeps
            // the same list instance.
            if (mData == null) {
                mData = new ArrayList<>();
            } else {
                mData.clear();
            }
            // Categories take precedence; brand groups are shown only when the category list is
            // empty.
            if (!CollectionUtils.isCollectionEmpty(categories)){
                // 处理分类数据
                for (CategoryPOJO category : categories) {
                    CategoryItem title = new CategoryItem();
                    title.categoryId = category.getCategoryId();
                    title.maskKey = category.getMaskKey();
                    title.brand = category.isBrand();
                    title.type = ViewTypes.TYPE_CATEGORY_TITLE;
                    title.name = category.getName();
                    mData.add(title);

                    // 处理子分类
                    int childSize = category.getChildCategories().size();
                    // Rounds up so that a partial last row is kept: 7 children give 7/3 + 1 = 3
                    // rows, holding indices 0–2, 3–5 and 6.
                    int rowCount = childSize % 3 == 0 ? childSize / 3 : childSize / 3 + 1;
                    for (int i = 0; i < rowCount; i++) {
                        List<ChildCategoryPOJO> rowChildrenPOJOs = new ArrayList<>();
                        for (int j = 0; j < 3; j++) {
                            int index = i * 3 + j;
                            // Stops filling the last row once the children run out, so that row
                            // can hold one or two entries.
                            if (index > childSize - 1) {
                                break;
                            }
                            rowChildrenPOJOs.add(category.getChildCategories().get(index));
                        }
                        CategoryItem item = new CategoryItem();
                        // 普通条目(0)，由 CategoryImgsViewHolder 展示一行
                        item.type = 0;
                        item.brand = category.isBrand();
                        item.children = rowChildrenPOJOs;
                        mData.add(item);
                    }
                }
            }else if (!CollectionUtils.isCollectionEmpty(aggregationBrands)){
                // 品牌
                for (AggregationBrandsPOJO aggregationBrand : aggregationBrands) {
                    CategoryItem title = new CategoryItem();
                    title.type = ViewTypes.TYPE_CATEGORY_TITLE;
                    title.name = aggregationBrand.getName();
                    this.mData.add(title);

                    // Each brand becomes a ChildCategoryPOJO carrying only its mask key and image,
                    // so brand rows can reuse the same row holder as categories.
                    List<SimpleBrandListPOJO> simpleBrandLists = aggregationBrand.getSimpleBrandList();
                    int childSize = simpleBrandLists.size();
                    int rowCount = childSize % 3 == 0 ? childSize / 3 : childSize / 3 + 1;
                    for (int i = 0; i < rowCount; i++) {
                        List<ChildCategoryPOJO> rowChildrenPOJOs = new ArrayList<>();
                        for (int j = 0; j < 3; j++) {
                            int index = i * 3 + j;
                            if (index > childSize - 1) {
                                break;
                            }
                            ChildCategoryPOJO childCategoryPOJO = new ChildCategoryPOJO();
                            SimpleBrandListPOJO simpleBrandListPOJO = simpleBrandLists.get(index);
                            childCategoryPOJO.setMaskKey(simpleBrandListPOJO.getMaskKey());
                            childCategoryPOJO.setImg(simpleBrandListPOJO.getBrandImg());
                            rowChildrenPOJOs.add(childCategoryPOJO);
                        }
                        CategoryItem item = new CategoryItem();
                        // These rows never set brand, so it stays false for brand groups.
                        item.type = 0;
                        item.children = rowChildrenPOJOs;
                        mData.add(item);
                    }
                }
                // 查看所有品牌
                if (mData.size() > 0){
                    CategoryItem title = new CategoryItem();
                    title.type = ViewTypes.TYPE_BRAND_ALL;
                    mData.add(title);
                }
            }

        }

    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // TYPE_IMAGE gets a plain holder with no binding of its own. Types this switch does not
        // name, including 0, are left to the base adapter.
        UltimateRecyclerviewViewHolder viewHolder = null;
        View view = null;
        switch (viewType) {
            case ViewTypes.TYPE_IMAGE:
                view = mInflater.inflate(R.layout.item_second_category_image, viewGroup, false);
                viewHolder = new UltimateRecyclerviewViewHolder(view);
                break;
            case ViewTypes.TYPE_CATEGORY_TITLE:
                view = mInflater.inflate(R.layout.item_second_category_title, viewGroup, false);
                viewHolder = new CategoryTitleHolder(view, mListItemClickListener);
                break;
            case ViewTypes.TYPE_TITLE_IMAGE:
                view = mInflater.inflate(R.layout.item_second_category_image, viewGroup, false);
                viewHolder = new CategoryImageHolder(view);
                break;
            case ViewTypes.TYPE_BRAND_ALL:
                view = mInflater.inflate(R.layout.layout_all_brand, viewGroup, false);
                viewHolder = new BrandAllHolder(view, mListItemClickListener);
                break;
            default:
                viewHolder = super.onCreateViewHolder(viewGroup, viewType);
                break;
        }
        return viewHolder;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // onBindViewHolder casts type-0 holders to CategoryImgsViewHolder, so the rows built by
        // this overload are the ones that bind. Each holder gets its own GLViewPageDataModel built
        // with a fixed string argument.
        View view = mInflater.inflate(R.layout.item_category_imgs, viewGroup, false);
        GLViewPageDataModel glViewPageDataModel = new GLViewPageDataModel("\u5206\u7c7b\u641c\u7d22\u9875");
        return new CategoryImgsViewHolder(view, glViewPageDataModel);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder viewHolder, int i) {
        CategoryItem item = getItem(i);
        int type = getItemViewType(i);
        switch (type) {
            // Base types 1 to 3 span the full width. Type 1 also goes through
            // onBindHeaderViewHolder, which is empty here.
            case 1:
                setFullSpan(viewHolder.itemView);
                onBindHeaderViewHolder(viewHolder, i);
                break;
            case 2:
            case 3:
                setFullSpan(viewHolder.itemView);
                break;
            case 0:
                CategoryImgsViewHolder categoryImgsViewHolder = (CategoryImgsViewHolder) viewHolder;
                // One type-0 item draws a row of up to three children; the brand flag is passed so
                // the holder can treat brand rows differently.
                categoryImgsViewHolder.bind(item.children,item.brand);
                break;
            case ViewTypes.TYPE_CATEGORY_TITLE:
                CategoryTitleHolder categoryTitleHolder = (CategoryTitleHolder) viewHolder;
                // The "all" link is shown only for titles with a mask key. Brand group titles
                // never get one, so for them it is always hidden.
                if (TextUtils.isEmpty(item.maskKey)) {
                    categoryTitleHolder.getAllView(categoryTitleHolder).setVisibility(View.GONE);
                } else {
                    categoryTitleHolder.getAllView(categoryTitleHolder).setVisibility(View.VISIBLE);
                }
                categoryTitleHolder.bindTitle(i, item.name,item.maskKey);
                break;
            case ViewTypes.TYPE_TITLE_IMAGE:
                CategoryImageHolder categoryImageHolder = (CategoryImageHolder) viewHolder;
                categoryImageHolder.bindImage(i, item.imageUrl, item.imageRatio);
                break;
            // Nothing to bind; taps reach mListItemClickListener through the listener set in
            // BrandAllHolder.
            case ViewTypes.TYPE_BRAND_ALL:
                break;
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        // No header holder is supplied, and generateHeaderId below returns 0 for every position.
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder viewHolder, int i) {

    }

    @Override
    public long generateHeaderId(int i) {
        return 0L;
    }

    // 分类图片
    public class CategoryItemHolder extends UltimateRecyclerviewViewHolder {

        private View container;
        private TextView nameView;
        private ImageView imageView;

        public CategoryItemHolder(View itemView,ItemClickListener itemClickListener) {
            super(itemView,itemClickListener);
            container = ResUtil.findView(itemView, R.id.category_container);
            imageView = (ImageView) ResUtil.findView(itemView, R.id.cate_img);
            nameView = (TextView) ResUtil.findView(itemView, R.id.cate_name);

            // Square side for three images with four 10dp gaps: with itemWidth 735 and 10dp at
            // 30px, (735 − 120) / 3 = 205.
            int twoHeight = (itemWidth - DeviceUtils.dpToPx(10f) * 4) / 3;
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.height = twoHeight;
            layoutParams.width = twoHeight;
            imageView.setLayoutParams(layoutParams);
            ImageUtil.setImageViewScale(twoHeight, twoHeight, imageView);

            // Taps are routed to the holder's ItemClickListener through FastClickGuard, which uses
            // mPosition to report the row.
            FastClickGuard.setOnNoFastClickListener(container, this);
        }

        public void bind(int mPosition, ChildCategoryPOJO categoryPOJO) {
            this.mPosition = mPosition;
            nameView.setText(categoryPOJO.getName());
            // The background is set in both branches so that a recycled holder does not keep the
            // border of a previous child.
            if (categoryPOJO.isDisableFrame()) {
                // 没有边框
                imageView.setBackground(null);
            } else {
                imageView.setBackgroundResource(R.drawable.standard_border_grey);
            }
            ImageLoaderHelper.displayWithOptions(categoryPOJO.getImg(),imageView,placeholderOptions);
        }

    }

    // 二级大类标题
    public class CategoryTitleHolder extends UltimateRecyclerviewViewHolder {

        private TextView allView;
        private TextView nameView;
        private View layout;

        public CategoryTitleHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView,itemClickListener);
            layout = ResUtil.findView(itemView, R.id.category_layout);
            nameView = (TextView) ResUtil.findView(itemView, R.id.category_name);
            allView = (TextView) ResUtil.findView(itemView, R.id.category_all);

            FastClickGuard.setOnNoFastClickListener(layout, this);
        }

        /**
         * Returns the allView of the holder passed in, not necessarily this one; onBindViewHolder
         * passes the same holder.
         */
        public TextView getAllView(CategoryTitleHolder categoryTitleHolder) {
            return categoryTitleHolder.allView;
        }

        /**
         * maskKey is accepted but not used here; only the position, for click callbacks, and the
         * title are applied.
         */
        public void bindTitle(int mPosition, String title,String maskKey) {
            this.mPosition = mPosition;
            nameView.setText(title);
        }
    }

    public class BrandAllHolder extends UltimateRecyclerviewViewHolder {
        private View brandView;
        public BrandAllHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            brandView = ResUtil.findView(itemView, R.id.brand);
            FastClickGuard.setOnNoFastClickListener(brandView,this);
        }
    }

    public class CategoryImageHolder extends UltimateRecyclerviewViewHolder {
        private ImageView imageView;

        public CategoryImageHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) ResUtil.findView(itemView, R.id.cate_title_image);
        }

        public void bindImage(int mPosition, String imageUrl, float ratio) {
            this.mPosition = mPosition;
            // A missing ratio of 0 falls back to 2.475. This also avoids dividing by zero: with
            // itemWidth 735 the height becomes (int) 296.97 = 296.
            if (ratio == 0) {
                ratio = 2.475f;
            }
            int height = (int) (itemWidth / ratio);

            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = height;
            imageView.setLayoutParams(layoutParams);
            ImageUtil.setImageViewScale(itemWidth, height, imageView);

            ImageLoaderHelper.displayWithOptions(imageUrl, imageView, imageOptions);
        }
    }
}
