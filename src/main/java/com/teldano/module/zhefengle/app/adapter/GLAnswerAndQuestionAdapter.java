/*
 * Flattens a list of question-and-answer entries into one typed row list and renders it.
 * buildItems turns each entry into a bold title row, one row per image and a plain answer row, and
 * stamps each with the entry's group index. getItemViewType reads the row's stored itemType,
 * onCreateViewHolder(parent, viewType) picks a layout per type, and onBindViewHolder dispatches to
 * the matching holder. ContentViewHolder serves both title and answer rows and changes font
 * weight, top margin and divider by type. No header holder is created, since
 * onCreateHeaderViewHolder returns null.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.AnswerAndQuestionPOJO;
import com.teldano.module.zhefengle.app.pojo.AnswerImagePOJO;

import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.ResUtil;

import java.util.List;

public class GLAnswerAndQuestionAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GLAnswerAndQuestionAdapter.AnswerItem> {
    public GLAnswerAndQuestionAdapter(Context context) {
        super(context);
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View layoutRoot = mInflater.inflate(R.layout.item_answer_content, parent, false);
        return new ContentViewHolder(layoutRoot);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ItemType.TYPE_TITLE) {
            View layoutRoot = mInflater.inflate(R.layout.item_answer_title, parent, false);
            return new TitleViewHolder(layoutRoot);
        } else if (viewType == ItemType.TYPE_CONTENT) {
            View layoutRoot = mInflater.inflate(R.layout.item_answer_content, parent, false);
            return new ContentViewHolder(layoutRoot);
        } else if (viewType == ItemType.TYPE_IMAGE) {
            View layoutRoot = mInflater.inflate(R.layout.item_answer_image, parent, false);
            return new ImageViewHolder(layoutRoot);
        }
        // Types other than 100, 101 and 102 are left to the base adapter to create.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // the view type is taken from the raw position, the item from the header-adjusted one
        int realPosition = hasHeaderView() ? position - 1 : position;
        int viewType = getItemViewType(position);
        switch (viewType) {
            // The literals 101 and 100 equal TYPE_IMAGE and TYPE_TITLE. The title holder ignores
            // item data and shows a fixed string resource.
            case 101:
                ImageViewHolder ivh = (ImageViewHolder) holder;
                ivh.bind(getItem(realPosition));
                break;
            case 100:
                TitleViewHolder tvh = (TitleViewHolder) holder;
                tvh.bind();
                break;
            // Answer rows (type 0) and title rows (TYPE_CONTENT) share ContentViewHolder. It
            // receives the view type so it can choose between bold title styling and normal answer
            // styling.
            case 0:
            case ItemType.TYPE_CONTENT:
                ContentViewHolder cvh = (ContentViewHolder) holder;
                cvh.bind(realPosition, viewType, getItem(realPosition));
                break;
            // Types 2 and 3 get no data binding; their views are only stretched across the full
            // span.
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's own stored type is used first; the base type is used only when getItem returns
        // nothing for this position.
        AnswerItem item = getItem(position);
        if (item != null) {
            return item.itemType;
        }
        return super.getItemViewType(position);
    }

    /**
     * Rows are appended to mData without clearing it, so calling this twice with the same list
     * yields every row twice. A null or empty list returns before anything changes, and no notify
     * call is made here.
     */
    public void buildItems(List<AnswerAndQuestionPOJO> answerList) {
        if (CollectionUtils.isCollectionEmpty(answerList)) return;

        // groupIndex counts every entry, even one that yields no rows, so indexes can skip. For
        // example, entries [title+answer, empty, title] give rows in groups 0, 0 and 2.
        int groupIndex = 0;
        for (AnswerAndQuestionPOJO answerAndQuestionPOJO : answerList) {
            String title = answerAndQuestionPOJO.getTitle();
            String content = answerAndQuestionPOJO.getAnswer();

            if (!TextUtils.isEmpty(title)) {
                // A title is stored as a TYPE_CONTENT row with the text in item.title, which
                // ContentViewHolder renders bold.
                AnswerItem item = new AnswerItem(ItemType.TYPE_CONTENT);
                item.title = title;
                item.groupIndex = groupIndex;
                mData.add(item);
            }

            List<AnswerImagePOJO> imgList = answerAndQuestionPOJO.getImgList();
            if (!CollectionUtils.isCollectionEmpty(imgList)) {
                for (AnswerImagePOJO answerImagePOJO : imgList) {
                    AnswerItem item = new AnswerItem(ItemType.TYPE_IMAGE);
                    item.image = answerImagePOJO;
                    item.groupIndex = groupIndex;
                    mData.add(item);
                }
            }

            if (!TextUtils.isEmpty(content)) {
                // Answer rows use the plain type 0 and follow the entry's images, so a complete
                // entry yields rows in the order title, images, answer.
                AnswerItem item = new AnswerItem(0);
                item.answer = content;
                item.groupIndex = groupIndex;
                mData.add(item);
            }
            groupIndex++;
        }
    }

    public class AnswerItem {
        /**
         * Only the field that matches itemType is filled: title for TYPE_CONTENT, image for
         * TYPE_IMAGE, and answer for 0.
         */
        public final int itemType;
        public String title;
        public String answer;
        public int groupIndex;
        public AnswerImagePOJO image;

        public AnswerItem(int itemType) {
            this.itemType = itemType;
        }
    }

    /**
     * Extends the base VIEW_TYPES so the added codes 100 to 102 live alongside the base codes.
     * onBindViewHolder matches some of them by literal value rather than by name.
     */
    public class ItemType extends VIEW_TYPES{
        public static final int TYPE_TITLE = 100;
        public static final int TYPE_IMAGE = 101;
        public static final int TYPE_CONTENT = 102;

        private ItemType() {
            super();
        }
    }


    public class TitleViewHolder extends UltimateRecyclerviewViewHolder {
        private final TextView titleView;
        public TitleViewHolder(View view) {
            super(view);
            this.titleView = ResUtil.findView(view, R.id.tvAnswerTitle);
        }

        public void bind() {
            this.titleView.setText(ResUtil.getString(R.string.answer_and_question_title));
        }
    }

    public class ContentViewHolder extends UltimateRecyclerviewViewHolder {
        private final TextView contentView;
        private final View bottomDivider;

        public ContentViewHolder(View view) {
            super(view);
            this.contentView = ResUtil.findView(view, R.id.tvAnswerContent);
            this.bottomDivider = ResUtil.findView(view, R.id.viewBottom);
        }

        public void bind(int position, int viewType, AnswerItem item) {
            int groupIndex = item.groupIndex;
            // The existing RecyclerView layout params are edited in place and reassigned at the
            // end, so a recycled view always gets the margin for its current row.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) this.itemView.getLayoutParams();
            if (viewType == ItemType.TYPE_CONTENT) {
                this.contentView.setText(item.title);
                this.contentView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // The first group's title gets a 20dp top margin and later titles get 30dp, which
                // leaves more space between groups than at the top.
                if (groupIndex == 0) {
                    lp.topMargin = DeviceUtils.dpToPx(20.0f);
                } else {
                    lp.topMargin = DeviceUtils.dpToPx(30.0f);
                }
            } else if (viewType == 0) {
                // position is the header-adjusted index, so the divider shows only under an answer
                // that is the last row in mData. An answer followed by any other row hides it.
                if (position == getDataSize() - 1) {
                    this.bottomDivider.setVisibility(View.VISIBLE);
                } else {
                    this.bottomDivider.setVisibility(View.GONE);
                }
                this.contentView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                this.contentView.setText(item.answer);
                lp.topMargin = DeviceUtils.dpToPx(10.0f);
            }
            this.itemView.setLayoutParams(lp);
        }
    }

    public class ImageViewHolder extends UltimateRecyclerviewViewHolder {
        private final ImageView imageView;
        private final int imageWidth;

        public ImageViewHolder(View view) {
            super(view);
            // Image width is fixed per holder at screen width minus 20dp and is computed once at
            // construction.
            this.imageWidth = DeviceUtils.getScreenWidth() - DeviceUtils.dpToPx(20.0f);
            this.imageView = ResUtil.findView(view, R.id.ivAnswerImg);
        }

        public void bind(AnswerItem item) {
            AnswerImagePOJO answerImagePOJO = item.image;
            // Height is width divided by proportion; for example, a 1020px width with proportion
            // 1.5 gives 680px. A proportion of 0 makes the float quotient infinite, which the int
            // cast turns into Integer.MAX_VALUE.
            int imageHeight = (int) (imageWidth * 1.0f / answerImagePOJO.getProportion());
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.imageView.getLayoutParams();
            lp.width = this.imageWidth;
            lp.height = imageHeight;
            this.imageView.setLayoutParams(lp);
            ImageUtil.setImageViewScale(this.imageWidth, imageHeight, this.imageView);
            ImageLoaderHelper.displayDefault(answerImagePOJO.getUrl(), this.imageView);
        }
    }
}
