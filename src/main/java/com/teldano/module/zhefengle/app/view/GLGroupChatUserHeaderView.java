/*
 * Fills a wrapping flow layout with round avatars loaded from URLs, optionally ending in a tile
 * that shows a head count, for group chat, group-buy, topic and like lists. Each public data
 * setter that gets a non-empty list clears the children and picks a slot count. Most compare the
 * list size with a capacity from NumberUtil.ceilDivide over avatar width, margins and screen
 * width. They then pass the layout values to a private draw method, which builds one child per
 * slot. isCenter, isShowTotalPeople and the total-people callback are read while drawing, so set
 * them before the data setters. Avatar taps are debounced by FastClickGuard and report a user id
 * or a uToken, depending on the list type.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.ChatUserInfoPOJO;
import com.teldano.module.zhefengle.app.pojo.GroupBuyUserListPOJO;
import com.teldano.module.zhefengle.app.pojo.GroupChatUserPOJO;

import org.apmem.tools.layouts.FlowLayout;

import app.image.CircleBitmapDisplayer;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ImageLoaderHelper;
import app.util.NumberUtil;
import app.util.ResUtil;
import app.util.ImageUtil;

import java.util.List;

public class GLGroupChatUserHeaderView extends FlowLayout {
    /**
     * Used to create avatar ImageViews, which are built in code rather than inflated.
     */
    private final Context mContext;
    /**
     * Built once and reused for every avatar load, with the default avatar drawable for every
     * fallback image and a circular displayer.
     */
    private final DisplayImageOptions mOptions;
    /**
     * Inflates the tile layouts, always with attachToRoot false so that addView attaches them.
     */
    private final LayoutInflater mInflater;

    private static final String TAG = "GLGroupChatUserHeaderView";
    /**
     * Read when a data setter runs; setTopicJoinUsers ignores it and always passes true.
     */
    private boolean isShowTotalPeople = true;
    /**
     * Chooses child gravity and margins in every draw method; the group-buy setters overwrite it
     * through setCenter.
     */
    private boolean isCenter = false;
    /**
     * Gets the user id of a tapped avatar from ChatUserInfoPOJO lists; null is checked only at tap
     * time, so it may be set after drawing.
     */
    private IOnClickHeaderCallback mOnClickHeaderCallback = null;
    /**
     * Same as the user-id callback, but for group-buy lists, which report the uToken instead.
     */
    private IOnClickUTokenHeaderCallback mOnClickUTokenHeaderCallback = null;

    /**
     * Checked for null while the tile is built, so it must be set before a group-buy setter runs
     * or that tile gets no listener.
     */
    private IOnClickTotalPeopleCallback mOnClickTotalPeopleCallback = null;


    public GLGroupChatUserHeaderView(Context context) {
        this(context, null);
    }

    public GLGroupChatUserHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLGroupChatUserHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // RGB_565 stores two bytes per pixel with no alpha channel; the circle displayer draws
        // each bitmap as a round shape.
        mOptions = ImageUtil.configOptionsWithDisplayer(R.drawable.ease_default_avatar, R.drawable.ease_default_avatar,
                R.drawable.ease_default_avatar, Bitmap.Config.RGB_565, new CircleBitmapDisplayer());
        // These defaults match setCenter(false), with children placed left to right.
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
    }

    /**
     * Measures capacity with 10 dp spacing and the caller's uiNumX inset, then draws through the
     * 9-argument drawHeader.
     */
    private void drawDetialHeader(int count, int uiNumX, List<ChatUserInfoPOJO> chatUserInfoPOJOList, boolean avatarsClickable, boolean showTotalPeople) {
        // An empty list returns before removeAllViews, so the previous avatars stay on screen.
        if (CollectionUtils.isCollectionEmpty(chatUserInfoPOJOList)) {
            return;
        }
        removeAllViews();

        final int USER_COUNT = chatUserInfoPOJOList.size();
        final int USER_COUNT_MAX;
        int screenWidth = DeviceUtils.getScreenWidth();

        final int TEXT_COUNT = 1;
        final boolean isCanScrollImage;

        int imageWidth = DeviceUtils.dpToPx(33.0F);
        int imageHeight = imageWidth;
        int rightMargin = DeviceUtils.dpToPx(10.0F);
        // The first argument is the room one avatar takes (its width plus two margins); the second
        // is the screen width less uiNumX and three margins. The int result is compared with the
        // list size.
        USER_COUNT_MAX = (int) NumberUtil.ceilDivide(rightMargin * 2 + imageWidth, screenWidth - uiNumX - rightMargin * 3);
        // At or past capacity the layout goes compact: no bottom margins, and one slot is given up
        // for the count tile.
        if (USER_COUNT >= USER_COUNT_MAX) {
            isCanScrollImage = true;
        } else {
            isCanScrollImage = false;
        }
        // Example: capacity 8 with 12 users gives 7 avatar slots, and the draw method adds the
        // tile as an eighth when count is positive; with 5 users all 5 slots are avatars.
        int slotCount = isCanScrollImage ? USER_COUNT_MAX - TEXT_COUNT : USER_COUNT;
        drawHeader(count, chatUserInfoPOJOList, avatarsClickable, showTotalPeople, slotCount, imageWidth, imageHeight, rightMargin, isCanScrollImage);
    }

    /**
     * Expects slotCount avatar slots. Any index that is not the tile slot is read from the list with
     * no bounds check.
     */
    private void drawGroupBuyHeader(int count, List<GroupBuyUserListPOJO> chatUserInfoPOJOList, boolean avatarsClickable, boolean showTotalPeople, int slotCount, int imageWidth, int imageHeight, int rightMargin, boolean isCanScrollImage) {
        // A negative slot count, such as a capacity of zero minus the tile slot, is clamped so the
        // loop draws no avatars.
        if (slotCount <= 0) {
            slotCount = 0;
        }
        // A positive count adds one extra slot at the end for the count tile, or for one more
        // avatar when the tile is hidden and the list has one.
        if (count > 0 && (showTotalPeople || slotCount < chatUserInfoPOJOList.size())) {
            slotCount++;
        }

        // Example with 3 users, count 3 and the tile shown: slotCount becomes 4, so indexes 0 to 2
        // are avatars and index 3 is the tile. With the tile hidden, 3 is not below 3, so only 3
        // avatars are drawn.
        for (int i = 0; i < slotCount; i++) {

            // Built for every slot but applied only to avatars; the tile keeps the params
            // generated from its own layout file during inflation.
            FlowLayout.LayoutParams flParams = new FlowLayout.LayoutParams(imageWidth, imageHeight);
            flParams.setGravity(isCenter ? Gravity.CENTER : Gravity.CENTER_VERTICAL);

            // Centered mode puts the spacing on the right, except a lone child, which gets none so
            // it sits in the middle; left-aligned mode puts the spacing on the left of each child.
            if (isCenter) {
                if (i == 0 && slotCount == 1) {
                    flParams.leftMargin = 0;
                    flParams.rightMargin = 0;
                } else {
                    flParams.leftMargin = 0;
                    flParams.rightMargin = rightMargin;
                }
            } else {
                flParams.leftMargin = rightMargin;
                flParams.rightMargin = 0;
            }

            // Only the non-compact layout spaces wrapped rows apart.
            if (!isCanScrollImage) {
                flParams.bottomMargin = rightMargin;
            }

            // The tile is always the last slot, so avatars fill indexes 0 to slotCount - 2.
            if (showTotalPeople && i == slotCount - 1 && count > 0) {
                View textHeader = mInflater.inflate(R.layout.item_group_chat_text_header, this, false);
                TextView tvUserCount = (TextView) ResUtil.findView(textHeader, R.id.tvUserCount);
                String countIndex = count + ResUtil.getString(R.string.detail_people);
                tvUserCount.setText(countIndex);
                if (mOnClickTotalPeopleCallback != null) {
                    FastClickGuard.setOnNoFastClickListener(textHeader, new FastClickGuard.OnNoFastClickListener() {
                        @Override
                        public void onNoFastClick(View v) {
                            mOnClickTotalPeopleCallback.onClickTotalPeople();
                        }
                    });
                }
                addView(textHeader);
            } else {
                // When the tile is hidden, the extra last slot lands here. It was added only while
                // slotCount was below the list size, so that index exists.
                GroupBuyUserListPOJO chatUserInfoPOJO = chatUserInfoPOJOList.get(i);
                final String uToken = chatUserInfoPOJO.getuToken();
                final ImageView imageHeader = new ImageView(mContext);
                imageHeader.setLayoutParams(flParams);
                imageHeader.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoaderHelper.displayWithOptions(chatUserInfoPOJO.getAvatar(), imageHeader, mOptions);
                // All group-buy setters pass true, so their avatars are always clickable.
                if(avatarsClickable){
                    FastClickGuard.setOnNoFastClickListener(imageHeader, new FastClickGuard.OnNoFastClickListener() {
                        @Override
                        public void onNoFastClick(View v) {
                            if (mOnClickUTokenHeaderCallback != null) {
                                // uToken was copied into a final local when the view was built, so
                                // later changes to the POJO do not change what a tap reports.
                                mOnClickUTokenHeaderCallback.onClickHeader(uToken);
                            }
                        }
                    });
                }
                addView(imageHeader);
            }
        }
    }
    /**
     * Same slots, margins and tile placement as drawGroupBuyHeader; only the tile text differs.
     */
    private void drawGroupBuyHeaderJoin(int count, List<GroupBuyUserListPOJO> chatUserInfoPOJOList, boolean avatarsClickable, boolean showTotalPeople, int slotCount, int imageWidth, int imageHeight, int rightMargin, boolean isCanScrollImage,int joinCount) {
        if (slotCount <= 0) {
            slotCount = 0;
        }
        // count (the list size) decides whether the extra slot exists, while joinCount only sets
        // the tile text.
        if (count > 0 && (showTotalPeople || slotCount < chatUserInfoPOJOList.size())) {
            slotCount++;
        }

        for (int i = 0; i < slotCount; i++) {

            FlowLayout.LayoutParams flParams = new FlowLayout.LayoutParams(imageWidth, imageHeight);
            flParams.setGravity(isCenter ? Gravity.CENTER : Gravity.CENTER_VERTICAL);

            if (isCenter) {
                if (i == 0 && slotCount == 1) {
                    flParams.leftMargin = 0;
                    flParams.rightMargin = 0;
                } else {
                    flParams.leftMargin = 0;
                    flParams.rightMargin = rightMargin;
                }
            } else {
                flParams.leftMargin = rightMargin;
                flParams.rightMargin = 0;
            }

            if (!isCanScrollImage) {
                flParams.bottomMargin = rightMargin;
            }

            if (showTotalPeople && i == slotCount - 1 && count > 0) {
                View textHeader = mInflater.inflate(R.layout.item_group_chat_text_header, this, false);
                TextView tvUserCount = (TextView) ResUtil.findView(textHeader, R.id.tvUserCount);
                String countIndex = count + ResUtil.getString(R.string.detail_people);
                // The tile shows joinCount with a literal suffix rather than the string resource,
                // so it can differ from the size used for slot counting.
                tvUserCount.setText(joinCount + "人");
                // Checked at draw time here too: a callback set later never reaches this tile.
                if (mOnClickTotalPeopleCallback != null) {
                    FastClickGuard.setOnNoFastClickListener(textHeader, new FastClickGuard.OnNoFastClickListener() {
                        @Override
                        public void onNoFastClick(View v) {
                            mOnClickTotalPeopleCallback.onClickTotalPeople();
                        }
                    });
                }
                addView(textHeader);
            } else {
                GroupBuyUserListPOJO chatUserInfoPOJO = chatUserInfoPOJOList.get(i);
                final String uToken = chatUserInfoPOJO.getuToken();
                final ImageView imageHeader = new ImageView(mContext);
                imageHeader.setLayoutParams(flParams);
                imageHeader.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoaderHelper.displayWithOptions(chatUserInfoPOJO.getAvatar(), imageHeader, mOptions);
                if(avatarsClickable){
                    FastClickGuard.setOnNoFastClickListener(imageHeader, new FastClickGuard.OnNoFastClickListener() {
                        @Override
                        public void onNoFastClick(View v) {
                            if (mOnClickUTokenHeaderCallback != null) {
                                mOnClickUTokenHeaderCallback.onClickHeader(uToken);
                            }
                        }
                    });
                }
                addView(imageHeader);
            }
        }
    }

    /**
     * Gives every user a slot and draws through the 9-argument drawHeader.
     */
    private void drawHeader(int count, List<ChatUserInfoPOJO> chatUserInfoPOJOList, boolean avatarsClickable, boolean showTotalPeople) {
        if (CollectionUtils.isCollectionEmpty(chatUserInfoPOJOList)) {
            return;
        }

        // Cleared only after the empty check, so an empty list keeps the old children.
        removeAllViews();

        final int USER_COUNT = chatUserInfoPOJOList.size();
        final int imageWidth = DeviceUtils.dpToPx(33.0F);
        final int imageHeight = imageWidth;
        final int rightMargin = DeviceUtils.dpToPx(10.0F);

        // Fixed at false, so slotCount is the list size and rows keep their bottom margins.
        final boolean isCanScrollImage = false;
        final int slotCount = isCanScrollImage ? (USER_COUNT) - 1 : USER_COUNT;

        // Every caller passes count 0, so no slot is added and the tile never appears.
        drawHeader(count, chatUserInfoPOJOList, avatarsClickable, showTotalPeople, slotCount, imageWidth, imageHeight, rightMargin, isCanScrollImage);
    }

    /**
     * Draws ChatUserInfoPOJO avatars and, when the last slot falls inside the list size, a count
     * tile.
     */
    private void drawHeader(int count, List<ChatUserInfoPOJO> chatUserInfoPOJOList, boolean avatarsClickable, boolean showTotalPeople, int slotCount, int imageWidth, int imageHeight, int rightMargin, boolean isCanScrollImage) {
        if (slotCount <= 0) {
            slotCount = 0;
        }
        // Unlike the group-buy methods, the extra slot does not depend on showTotalPeople.
        if (count > 0) {
            slotCount++;
        }

        for (int i = 0; i < slotCount; i++) {
            // The loop stops at the list size. The count tile appears only when its slot index,
            // slotCount - 1, is below the list size.
            if (i >= chatUserInfoPOJOList.size()) {
                break;
            }
            FlowLayout.LayoutParams flParams = new FlowLayout.LayoutParams(imageWidth, imageHeight);
            flParams.setGravity(isCenter ? Gravity.CENTER : Gravity.CENTER_VERTICAL);

            // Same margin rules as the group-buy methods: a lone centered child gets no side
            // margins.
            if (isCenter) {
                if (i == 0 && slotCount == 1) {
                    flParams.leftMargin = 0;
                    flParams.rightMargin = 0;
                } else {
                    flParams.leftMargin = 0;
                    flParams.rightMargin = rightMargin;
                }
            } else {
                flParams.leftMargin = rightMargin;
                flParams.rightMargin = 0;
            }

            if (!isCanScrollImage) {
                flParams.bottomMargin = rightMargin;
            }

            // Example from setTopicJoinUser: capacity 8 with 10 users gives slotCount 7, then 8,
            // so indexes 0 to 6 are avatars and 7 is the tile. With 5 users slotCount becomes 6,
            // and the loop stops at 5 with avatars only.
            if (showTotalPeople && i == slotCount - 1 && count > 0) {
                View textHeader = mInflater.inflate(R.layout.item_group_chat_text_header, this, false);
                TextView tvUserCount = (TextView) ResUtil.findView(textHeader, R.id.tvUserCount);
                // This tile gets no click listener; the total-people callback is wired only on
                // group-buy tiles.
                tvUserCount.setText(count + ResUtil.getString(R.string.detail_people));
                addView(textHeader);
            } else {
                ChatUserInfoPOJO chatUserInfoPOJO = chatUserInfoPOJOList.get(i);
                final long userId = chatUserInfoPOJO.getUserId();
                final ImageView imageHeader = new ImageView(mContext);
                imageHeader.setLayoutParams(flParams);
                imageHeader.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoaderHelper.displayWithOptions(chatUserInfoPOJO.getUserAvatar(), imageHeader, mOptions);
                // setGroupData and setGroupMembers pass false, so their avatars never report taps.
                if (avatarsClickable) {
                    FastClickGuard.setOnNoFastClickListener(imageHeader, new FastClickGuard.OnNoFastClickListener() {
                        @Override
                        public void onNoFastClick(View v) {
                            if (mOnClickHeaderCallback != null) {
                                // userId was copied when the view was built.
                                mOnClickHeaderCallback.onClickHeader(userId);
                            }
                        }
                    });
                }
                addView(imageHeader);
            }
        }
    }

    /**
     * Same slot, margin and stop rules as the 9-argument drawHeader, but the last slot is a fixed
     * layout with no text and no listener.
     */
    private void drawHeaderDian(int count, List<ChatUserInfoPOJO> chatUserInfoPOJOList, boolean avatarsClickable, boolean showTotalPeople, int slotCount, int imageWidth, int imageHeight, int rightMargin, boolean isCanScrollImage) {
        if (slotCount <= 0) {
            slotCount = 0;
        }
        if (count > 0) {
            slotCount++;
        }

        for (int i = 0; i < slotCount; i++) {
            if (i >= chatUserInfoPOJOList.size()) {
                break;
            }
            FlowLayout.LayoutParams flParams = new FlowLayout.LayoutParams(imageWidth, imageHeight);
            flParams.setGravity(isCenter ? Gravity.CENTER : Gravity.CENTER_VERTICAL);

            if (isCenter) {
                if (i == 0 && slotCount == 1) {
                    flParams.leftMargin = 0;
                    flParams.rightMargin = 0;
                } else {
                    flParams.leftMargin = 0;
                    flParams.rightMargin = rightMargin;
                }
            } else {
                flParams.leftMargin = rightMargin;
                flParams.rightMargin = 0;
            }

            if (!isCanScrollImage) {
                flParams.bottomMargin = rightMargin;
            }

            if (showTotalPeople && i == slotCount - 1 && count > 0) {
                // This tile layout shows no number, so count only decides whether its slot exists.
                View textHeader = mInflater.inflate(R.layout.item_group_chat_text_header_dian, this, false);
                addView(textHeader);
            } else {
                ChatUserInfoPOJO chatUserInfoPOJO = chatUserInfoPOJOList.get(i);
                final long userId = chatUserInfoPOJO.getUserId();
                final ImageView imageHeader = new ImageView(mContext);
                imageHeader.setLayoutParams(flParams);
                imageHeader.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoaderHelper.displayWithOptions(chatUserInfoPOJO.getUserAvatar(), imageHeader, mOptions);
                if (avatarsClickable) {
                    FastClickGuard.setOnNoFastClickListener(imageHeader, new FastClickGuard.OnNoFastClickListener() {
                        @Override
                        public void onNoFastClick(View v) {
                            if (mOnClickHeaderCallback != null) {
                                mOnClickHeaderCallback.onClickHeader(userId);
                            }
                        }
                    });
                }
                addView(imageHeader);
            }
        }
    }

    /**
     * Changes only this layout's gravity and the flag; existing children keep their margins until
     * the next draw.
     */
    public void setCenter(boolean center) {
        isCenter = center;
        if (isCenter) {
            setGravity(Gravity.CENTER);
        } else {
            setGravity(Gravity.CENTER_VERTICAL);

        }
    }

    /**
     * An empty list hides the whole view and leaves its old children in place; a later non-empty
     * list shows it again.
     */
    public void setGroupBuyPepleHeader(List<GroupBuyUserListPOJO> chatUserInfoPOJOList) {

        if (CollectionUtils.isCollectionEmpty(chatUserInfoPOJOList)) {
            setVisibility(View.GONE);
            return;
        } else {
            setVisibility(View.VISIBLE);
        }

        removeAllViews();

        final int USER_COUNT = chatUserInfoPOJOList.size();
        final int USER_COUNT_MAX;
        int screenWidth = DeviceUtils.getScreenWidth();
        // A fixed 10 dp side inset. The capacity here subtracts it twice from the screen width,
        // while the topic setters subtract uiNumX and three margins.
        int uiNumX = DeviceUtils.dpToPx(10.0F);

        final int TEXT_COUNT = 1;
        final boolean isCanScrollImage;

        int imageWidth = DeviceUtils.dpToPx(33.0F);
        int imageHeight = imageWidth;
        int rightMargin = DeviceUtils.dpToPx(5.0F);
        USER_COUNT_MAX = (int) NumberUtil.ceilDivide(rightMargin * 2 + imageWidth, screenWidth - uiNumX * 2);
        if (USER_COUNT >= USER_COUNT_MAX) {
            // Reaching capacity also centers the view, so centering follows the data and overrides
            // any earlier setCenter call.
            setCenter(true);
            isCanScrollImage = true;
        } else {
            setCenter(false);
            isCanScrollImage = false;
        }
        // Example: capacity 8 with 10 users gives 7 avatar slots, then the tile, or an eighth
        // avatar when the tile is hidden.
        int slotCount = isCanScrollImage ? USER_COUNT_MAX - TEXT_COUNT : USER_COUNT;
        // The list size is passed as count, so count is always positive and a slot is added for
        // the tile, or for one more avatar when the tile is hidden and the list has one.
        drawGroupBuyHeader(chatUserInfoPOJOList.size(), chatUserInfoPOJOList, true, isShowTotalPeople, slotCount, imageWidth, imageHeight, rightMargin, isCanScrollImage);

    }
    /**
     * Measures the same way as setGroupBuyPepleHeader; joinCount is passed through only for the
     * tile text.
     */
    public void setGroupBuyPepleHeaderJoin(List<GroupBuyUserListPOJO> chatUserInfoPOJOList,int joinCount) {

        if (CollectionUtils.isCollectionEmpty(chatUserInfoPOJOList)) {
            setVisibility(View.GONE);
            return;
        } else {
            setVisibility(View.VISIBLE);
        }

        removeAllViews();

        final int USER_COUNT = chatUserInfoPOJOList.size();
        final int USER_COUNT_MAX;
        int screenWidth = DeviceUtils.getScreenWidth();
        int uiNumX = DeviceUtils.dpToPx(10.0F);

        final int TEXT_COUNT = 1;
        final boolean isCanScrollImage;

        int imageWidth = DeviceUtils.dpToPx(33.0F);
        int imageHeight = imageWidth;
        int rightMargin = DeviceUtils.dpToPx(5.0F);
        USER_COUNT_MAX = (int) NumberUtil.ceilDivide(rightMargin * 2 + imageWidth, screenWidth - uiNumX * 2);
        if (USER_COUNT >= USER_COUNT_MAX) {
            setCenter(true);
            isCanScrollImage = true;
        } else {
            setCenter(false);
            isCanScrollImage = false;
        }
        int slotCount = isCanScrollImage ? USER_COUNT_MAX - TEXT_COUNT : USER_COUNT;
        drawGroupBuyHeaderJoin(chatUserInfoPOJOList.size(), chatUserInfoPOJOList, true, isShowTotalPeople, slotCount, imageWidth, imageHeight, rightMargin, isCanScrollImage,joinCount);

    }

    /**
     * A null data object leaves the current children unchanged. Avatars built here have no click
     * listener (avatarsClickable is false).
     */
    public void setGroupData(GroupChatUserPOJO data, int uiNumX) {
        if (data == null) {
            return;
        }
        List<ChatUserInfoPOJO> chatUserInfoPOJOs = data.getList();
        // The POJO's count, not the list size, decides whether a tile slot is added and is the
        // number the tile shows.
        drawDetialHeader(data.getCount(), uiNumX, chatUserInfoPOJOs, false, isShowTotalPeople);
    }

    public void setGroupMembers(List<ChatUserInfoPOJO> chatUserInfoPOJOList) {
        // Avatars get no click listeners, and with count 0 there is no tile.
        drawHeader(0, chatUserInfoPOJOList, false, isShowTotalPeople);
    }

    public void setGroupOperators(List<ChatUserInfoPOJO> chatUserInfoPOJOList) {
        // Same as setGroupMembers, but avatars report taps through the user-id callback.
        drawHeader(0, chatUserInfoPOJOList, true, isShowTotalPeople);
    }

    public void setOnClickHeaderCallback(IOnClickHeaderCallback callback) {
        mOnClickHeaderCallback = callback;
    }
    public void setOnClickTotalPeopleCallback(IOnClickTotalPeopleCallback callback) {
        mOnClickTotalPeopleCallback = callback;
    }
    public void setOnClickUTokenHeaderCallback(IOnClickUTokenHeaderCallback callback) {
        mOnClickUTokenHeaderCallback = callback;
    }

    /**
     * Used by avatars drawn from ChatUserInfoPOJO lists.
     */
    public interface IOnClickHeaderCallback {
        void onClickHeader(long userId);
    }
    /**
     * Fired only by group-buy tiles, debounced by FastClickGuard.
     */
    public interface IOnClickTotalPeopleCallback {
        void onClickTotalPeople();
    }
    /**
     * Used by group-buy avatars, which are identified by uToken.
     */
    public interface IOnClickUTokenHeaderCallback {
        void onClickHeader(String uToken);
    }

    /**
     * @param isShowTotalPeople true显示人数图标，否则不显示
     */
    public void setShowTotalPeople(boolean isShowTotalPeople) {
        // Takes effect on the next data setter call; current children stay as drawn.
        this.isShowTotalPeople = isShowTotalPeople;
    }

    /**
     * Like drawDetialHeader, but with 15 dp spacing and clickable avatars; an empty list keeps the
     * old children.
     */
    public void setTopicJoinUser(int count, List<ChatUserInfoPOJO> chatUserInfoPOJOList, int uiNumX) {
        if (CollectionUtils.isCollectionEmpty(chatUserInfoPOJOList)) {
            return;
        }

        removeAllViews();

        final int USER_COUNT = chatUserInfoPOJOList.size();
        final int USER_COUNT_MAX;
        int screenWidth = DeviceUtils.getScreenWidth();

        final int TEXT_COUNT = 1;
        final boolean isCanScrollImage;

        int imageWidth = DeviceUtils.dpToPx(33.0F);
        int imageHeight = imageWidth;
        int rightMargin = DeviceUtils.dpToPx(15.0F);
        USER_COUNT_MAX = (int) NumberUtil.ceilDivide(rightMargin * 2 + imageWidth, screenWidth - uiNumX - rightMargin * 3);
        if (USER_COUNT >= USER_COUNT_MAX) {
            isCanScrollImage = true;
        } else {
            isCanScrollImage = false;
        }
        int slotCount = isCanScrollImage ? USER_COUNT_MAX - TEXT_COUNT : USER_COUNT;

        // The caller's count, not the list size, drives the tile slot and its text.
        drawHeader(count, chatUserInfoPOJOList,true, isShowTotalPeople, slotCount, imageWidth, imageHeight, rightMargin, isCanScrollImage);
    }
    /**
     * Uses 4 dp spacing, always shows the plain tile, and gives up three slots in compact mode
     * instead of one.
     */
    public void setTopicJoinUsers(int count, List<ChatUserInfoPOJO> chatUserInfoPOJOList, int uiNumX) {
        if (CollectionUtils.isCollectionEmpty(chatUserInfoPOJOList)) {
            return;
        }
        removeAllViews();
        final int USER_COUNT = chatUserInfoPOJOList.size();
        final int USER_COUNT_MAX;
        final boolean isCanScrollImage;

        int screenWidth = DeviceUtils.getScreenWidth();
        final int TEXT_COUNT = 1;
        int imageWidth = DeviceUtils.dpToPx(33.0F);
        int imageHeight = imageWidth;
        int rightMargin = DeviceUtils.dpToPx(4.0F);
        USER_COUNT_MAX = (int) NumberUtil.ceilDivide(rightMargin * 2 + imageWidth, screenWidth - uiNumX - rightMargin * 3);
        if (USER_COUNT >= USER_COUNT_MAX) {
            isCanScrollImage = true;
        } else {
            isCanScrollImage = false;
        }
        // Example: capacity 10 with 12 users gives 7 avatars plus the tile when count is positive.
        // A capacity below 3 makes this negative; drawHeaderDian then clamps it, leaving only the
        // tile slot.
        int slotCount = isCanScrollImage ? USER_COUNT_MAX - TEXT_COUNT-2 : USER_COUNT;
        // showTotalPeople is fixed at true here, ignoring the field.
        drawHeaderDian(count, chatUserInfoPOJOList,true, true, slotCount, imageWidth, imageHeight, rightMargin, isCanScrollImage);
    }

    public void setZanPersons(List<ChatUserInfoPOJO> chatUserInfoPOJOList) {
        // Behaves like setGroupOperators: clickable avatars and no tile.
        drawHeader(0, chatUserInfoPOJOList, true, isShowTotalPeople);
    }
}
