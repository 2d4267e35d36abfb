/*
 * Adds a goods-sharing entry to the chat input extension. A click records the conversation type
 * and target, then opens a goods picker for a result. The picker returns the selection as JSON,
 * which is decoded and handed to a background thread. There each item is mapped to a GoodsPojo,
 * serialized to JSON and sent as one message per item: plain text for customer-service
 * conversations, a GoodsMessage otherwise. The conversation fields set on click are shared with
 * that task and read when it runs.
 */
package chat.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.act.ChooseDisplayGoodsAct;
import com.teldano.module.zhefengle.app.common.GLPageReferEnum;
import com.teldano.module.zhefengle.app.model.GLViewPageDataModel;
import com.teldano.module.zhefengle.app.pojo.DisplayGoodPOJO;
import com.teldano.module.zhefengle.app.rongcloud.GoodsMessage;
import com.teldano.module.zhefengle.app.rongcloud.GoodsPojo;

import app.share.AppConstants;
import app.util.CollectionUtils;
import app.util.ResUtil;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ShareGoodsPlugin implements IPluginModule {
    private final GLViewPageDataModel pageModel = new GLViewPageDataModel("聊天页");
    private Conversation.ConversationType conversationType;
    private String targetId;
    private Handler workHandler;

    /**
     * The page refer starts as the chat value. The single worker thread runs posted send tasks one
     * after another, off the main thread.
     */
    public ShareGoodsPlugin() {
        pageModel.setPageRefer(GLPageReferEnum.REFER_CHAT.value);
        HandlerThread thread = new HandlerThread("ShareProvider");
        thread.start();
        workHandler = new Handler(thread.getLooper());
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return ResUtil.getDrawable(R.drawable.rc_ic_share);
    }

    @Override
    public String obtainTitle(Context context) {
        return "分享宝贝";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // Kept in fields because the send task runs later on the worker thread and reads them at
        // that point rather than receiving them.
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();
        String referPage = null;
        if (pageModel.getPageRefer() == GLPageReferEnum.REFER_CUSTOMER_SERVICE.value) {
            referPage = "客服页";
        } else if (pageModel.getPageRefer() == GLPageReferEnum.REFER_CHAT.value) {
            referPage = "聊天页";
        }
        // The picker receives a copy of the page model labelled with the page name that matches
        // the current refer; for any other refer value the label is null.
        GLViewPageDataModel sendViewPage = pageModel.copy(referPage);
        Intent chooseDisplayGoodsIntent = new Intent(currentFragment.getContext(), ChooseDisplayGoodsAct.class);
        chooseDisplayGoodsIntent.putExtra("maxItemNum", 9);
        chooseDisplayGoodsIntent.putExtra("chooseType", 2);
        chooseDisplayGoodsIntent.putExtra("param-value-viewpage", sendViewPage);
        // Request code 1 is the value onActivityResult checks to recognise this picker's result.
        extension.startActivityForPluginResult(chooseDisplayGoodsIntent, 1, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // DisplayGoodPOJO objects instead of generic maps.
            Type dataType = new TypeToken<ArrayList<DisplayGoodPOJO>>() {
            }.getType();
            String itemsStr = data.getStringExtra("itemList");
            ArrayList<DisplayGoodPOJO> items = new Gson().fromJson(itemsStr, dataType);
            // Nothing is sent when the selection is empty, and sending happens on the worker
            // thread, not here.
            if (!CollectionUtils.isCollectionEmpty(items)) {
                workHandler.post(new SendGoodsTask(items));
            }
        }
    }

    public class SendGoodsTask implements Runnable {
        public ArrayList<DisplayGoodPOJO> goods;

        public SendGoodsTask(ArrayList<DisplayGoodPOJO> goods) {
            this.goods = goods;
        }

        @Override
        public void run() {
            List<GoodsPojo> goodsPojos = new ArrayList<>();
            for (DisplayGoodPOJO item : goods) {
                GoodsPojo pojo = new GoodsPojo();
                pojo.setTitle(item.getTitle());
                pojo.setPrice(item.getPrice());
                pojo.setItemId(item.getImg());
                pojo.setTimestamp(item.getShareId());
                pojo.setShopName(item.getShopName());
                // The image URL is the detail URL constant with the share id appended, e.g. share
                // id 42 gives DETAIL_URL + "42". The item id comes from getImg and the timestamp
                // from the share id.
                pojo.setImageUrl(AppConstants.DETAIL_URL + item.getShareId());
                pojo.setPageData(pageModel);
                goodsPojos.add(pojo);
            }

            if (conversationType == Conversation.ConversationType.CUSTOMER_SERVICE) {
                for (GoodsPojo item : goodsPojos) {
                    String data = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create().toJson(item);
                    TextMessage msg = new TextMessage(data);
                    // Both send callbacks are empty, so the outcome of each send is not acted on
                    // here.
                    RongIM.getInstance().sendMessage(conversationType, targetId, msg, "", "", new RongIMClient.SendMessageCallback() {
                        @Override
                        public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                        }

                        @Override
                        public void onSuccess(Integer integer) {
                        }
                    });
                }
            } else {
                for (GoodsPojo item : goodsPojos) {
                    String data = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create().toJson(item);
                    GoodsMessage msg = new GoodsMessage();
                    msg.setExtra(data);
                    RongIM.getInstance().sendMessage(conversationType, targetId, msg, null, null, new RongIMClient.SendMessageCallback() {
                        @Override
                        public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                        }

                        @Override
                        public void onSuccess(Integer integer) {
                        }
                    });
                }
            }
        }
    }
}
