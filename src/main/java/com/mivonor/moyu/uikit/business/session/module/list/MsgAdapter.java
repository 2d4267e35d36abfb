/*
 * Drives a RecyclerView of chat messages: each message is shown through the binder class that
 * MessageItemRegistry picks for it, and the adapter keeps per-message display state beside the
 * list data. Sets of message-ID strings record which rows show a timestamp or a nickname;
 * lastShowTimeItem is the reference point for timestamp spacing across pages and is moved again
 * when a timed row is deleted. updateImageList separately collects every image found in messages
 * into an ordered map that feeds an image viewer, and getCurrentImageIndex and getDisplayImageList
 * read it back in the same order.
 */
package com.mivonor.moyu.uikit.business.session.module.list;

import app.chat.message.item.MessageItemBinder;
import app.chat.message.item.MessageItemRegistry;
import app.event.ImSession;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivonor.im.protocal.MOYUCommonDataPayloadFactory;
import com.mivonor.im.protocal.common.MOYUComplexPayload;
import com.mivonor.im.protocal.common.MOYUImagePayload;
import com.mivonor.im.protocal.common.MOYUMessage;
import com.mivonor.im.protocal.common.MOYUQuotePayload;
import com.mivonor.moyu.uikit.R;
import com.mivonor.moyu.uikit.business.session.helper.SelectableTextHelper;
import com.mivonor.moyu.uikit.business.session.module.Container;
import com.mivonor.moyu.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.mivonor.moyu.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.mivonor.moyu.uikit.common.util.string.StringUtil;
import com.mivonor.moyu.uikit.impl.MOYUUIKitImpl;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class MsgAdapter extends BaseMultiItemFetchLoadAdapter<MOYUMessage, BaseViewHolder> {

  // 需要显示消息时间戳的消息
  private Set<String> timedItems = new HashSet<>();
  /**
   * IDs, as strings, of messages that show the sender nickname; entries are only added, by
   * updateShowNickerNameItem.
   */
  private Set<String> nickerNameItems = new HashSet<>();
  private ViewHolderEventListener eventListener;

  /**
   * Most recent message given a timestamp; later messages are measured against it, not against
   * their direct predecessor.
   */
  private MOYUMessage lastShowTimeItem;
  /**
   * Upload or download progress values by string key; a missing key reads back as 0 in
   * getProgress.
   */
  private Map<String, Float> progresses = new HashMap<>();

  /**
   * Only stored and returned through setUuid and getUuid.
   */
  private String messageId;

  //图片查看所使用的数据
  private Map<Long, MOYUMessage> imageListMap = new TreeMap<>();

  //消息对应类型
  private Map<Class<? extends MessageItemBinder>, Integer> holder2ViewType = new HashMap<>();

  //holder回调
  public interface ViewHolderEventListener {
    void onFailedBtnClick(MOYUMessage data);

    boolean onViewHolderLongClick(View clickView, View viewHolder, MOYUMessage data);

    void onTextHolderLongClick(View clickView, MOYUMessage data, boolean selected,
        SelectableTextHelper textHelper);

    void onFooterClick(MOYUMessage data);

    void onQuoteClick(MOYUMessage data);
  }

  private Container container;

  /**
   * Each registered binder class gets its own view type, numbered from 1 in registry iteration
   * order, and all share the same item layout; getViewType maps back through holder2ViewType.
   */
  public MsgAdapter(RecyclerView recyclerView, List<MOYUMessage> messages, Container container) {
    super(recyclerView, messages);
    int viewType = 0;
    // With three registered classes the types are 1, 2 and 3, and view type 0 is never assigned.
    for (Class clazz : MessageItemRegistry.getAllItemClasses()) {
      viewType++;
      addItemType(viewType, R.layout.moyu_message_item, clazz);
      holder2ViewType.put(clazz, viewType);
    }
    this.container = container;
  }

  /**
   * 删除某一项后的时间显示重新校对。主要是如果删除的项需要显示时间，则后面的加上时间
   *
   * @param delItem 被删除的消息
   */
  private void relocateShowTimeItemAfterDelete(MOYUMessage delItem, int index) {
    // Only a deleted row that was showing a timestamp needs its time handed on.
    if (needShowTime(delItem)) {
      // 删除项的显示时间属性去除
      setShowTime(delItem, false);

      if (getDataSize() > 0) {
        // 找到下一项，给它加上时间
        MOYUMessage nextItem = null;
        // The removal has already shifted the list, so index equals the size only when the last
        // row was deleted; e.g. deleting index 4 of 5 leaves size 4, and the new last row,
        // getItem(3), takes the time. Otherwise the row that moved into the deleted slot takes it.
        if (index == getDataSize()) {
          nextItem = getItem(index - 1);
        } else {
          nextItem = getItem(index);
        }

        // 特殊消息不需要时间戳
        if (hideTimeAlways(nextItem)) {
          setShowTime(nextItem, false);
          if (lastShowTimeItem != null) {  // 恢复某一项需要时间戳
            lastShowTimeItem = null;
            // Rescans from the end to find the latest row still marked as showing time.
            for (int i = getDataSize() - 1; i >= 0; i--) {
              MOYUMessage item = getItem(i);
              if (needShowTime(item)) {
                lastShowTimeItem = item;
                break;
              }
            }
          }
        } else {
          setShowTime(nextItem, true);
          // The next row becomes the reference only if there was none or the deleted row was the
          // reference.
          if (lastShowTimeItem == null || lastShowTimeItem.isTheSame(delItem)) {
            lastShowTimeItem = nextItem;
          }
        }
      } else {
        lastShowTimeItem = null;
      }
    }
  }

  /**
   * Keys use the same string form of the message ID as getItemKey.
   */
  private void setShowTime(MOYUMessage message, boolean show) {
    if (show) {
      timedItems.add("" + message.getMessageID());
    } else {
      timedItems.remove("" + message.getMessageID());
    }
  }

  private boolean hideTimeAlways(MOYUMessage message) {
    return false;
  }

  //设置该消息是否显示时间，返回该消息是否显示时间
  private boolean setShowTimeFlag(MOYUMessage item, MOYUMessage lastShowTimeItem) {
    // Returns whether the item shows time, so the caller can advance its reference item.
    if (hideTimeAlways(item)) {
      setShowTime(item, false);
      return false;
    } else if (lastShowTimeItem == null) {
      setShowTime(item, true);
      return true;
    } else {
      long time = lastShowTimeItem.getTimestamp();
      // With a reference at timestamp 1000 and an interval of 300, an item at 1200 shows no time
      // and one at 1300 does; a gap equal to the interval counts as large enough.
      if (item.getTimestamp() - time < MOYUUIKitImpl.getOptions().displayMsgTimeWithInterval) {
        setShowTime(item, false);
        return false;
      } else {
        setShowTime(item, true);

        return true;
      }
    }
  }

  public void deleteItem(MOYUMessage message, boolean isRelocateTime) {
    if (message == null) {
      return;
    }

    // Linear search with isTheSame; if nothing matches, index ends equal to the size and nothing
    // is removed.
    int index = 0;
    for (MOYUMessage item : getData()) {
      if (item.isTheSame(message)) {
        break;
      }
      index++;
    }
    if (index < getDataSize()) {
      remove(index);
      // Runs after remove so that getDataSize and getItem see the shifted list.
      if (isRelocateTime) {
        relocateShowTimeItemAfterDelete(message, index);
      }
    }
  }

  public Container getContainer() {
    return container;
  }

  /**
   * Position of the image in ascending key order, which is the order getDisplayImageList returns;
   * an unknown ID and an empty map both give 0.
   */
  public int getCurrentImageIndex(Long messageId) {
    if (imageListMap == null || imageListMap.size() == 0) {
      return 0;
    }
    ArrayList<Map.Entry<Long, MOYUMessage>> entrySet = new ArrayList<>(imageListMap.entrySet());
    for (int i = 0; i < entrySet.size(); i++) {
      Map.Entry<Long, MOYUMessage> stringFileEntry = entrySet.get(i);
      if (messageId.longValue() == stringFileEntry.getKey().longValue()) {
        return i;
      }
    }
    return 0;
  }

  public ArrayList<MOYUMessage> getDisplayImageList() {
    ArrayList<MOYUMessage> imageList = new ArrayList<>();

    // TreeMap iteration yields values in ascending key order, i.e. by message timestamp and then
    // image position.
    ArrayList<Map.Entry<Long, MOYUMessage>> colList = new ArrayList<>(imageListMap.entrySet());
    for (Map.Entry<Long, MOYUMessage> file : colList) {
      imageList.add(file.getValue());
    }
    return imageList;
  }

  public ViewHolderEventListener getEventListener() {
    return eventListener;
  }

  public float getProgress(IMMessage message) {
    Float progress = progresses.get(message.getUuid());
    return progress == null ? 0 : progress;
  }

  public String getUuid() {
    return messageId;
  }

  public boolean needShowNickerNames(MOYUMessage message) {
    return nickerNameItems.contains(String.valueOf(message.getMessageID()));
  }

  public boolean needShowTime(MOYUMessage message) {
    // True when the adapter marked it, or when the message provider's ID list for the current
    // account contains it; the provider is queried on every call.
    return timedItems.contains("" + message.getMessageID()) ||
        MOYUUIKitImpl.getMessagesProvider().getMessageIds(container.activity,
            ImSession.getInstance().getAccountId()).contains(message.getMessageID());
  }

  public void putProgress(MOYUMessage message, float value) {
    progresses.put("" + message.getMessageID(), value);
  }

  public void setEventListener(ViewHolderEventListener eventListener) {
    this.eventListener = eventListener;
  }

  public void setUuid(String messageId) {
    this.messageId = messageId;
  }

  /**
   * Keys are timestamp * 100 plus the image position, so a message at 1700 gives 170000 for its
   * first image and 170001 for its second; messages with equal timestamps share keys and the later
   * one replaces earlier entries.
   */
  public void updateImageList(List<MOYUMessage> unfilteredMessageList, boolean isReset) {
    if (isReset) {
      imageListMap.clear();
    }
    for (MOYUMessage unfilteredMessage : unfilteredMessageList) {
      Long index = unfilteredMessage.getTimestamp() * 100;
      String payload;
      String dataType;
      // For a quote, the quoted inner message's payload is re-serialized to JSON and its data type
      // is used; a quote with no inner message adds nothing.
      if (unfilteredMessage.getDataType().equals("quote")) {
        MOYUQuotePayload quotePayload = MOYUCommonDataPayloadFactory
            .parseQuote(unfilteredMessage.getPayload());
        if (quotePayload.getMessage() == null) {
          continue;
        }
        payload = new Gson().toJson(quotePayload.getMessage().getPayload());
        dataType = quotePayload.getMessage().getDataType();
      } else {
        payload = unfilteredMessage.getPayload();
        dataType = unfilteredMessage.getDataType();
      }

      if (dataType.equals("complex")) {
        List<MOYUComplexPayload> complexPayloadsList = MOYUCommonDataPayloadFactory
            .parseComplex(payload);
        if (complexPayloadsList == null) {
          continue;
        }
        // i is the position in the whole complex list, so non-image parts leave gaps in the keys.
        for (int i = 0; i < complexPayloadsList.size(); i++) {
          MOYUComplexPayload complexPayload = complexPayloadsList.get(i);
          if (complexPayload.getType().equals("image")) {
            MOYUImagePayload payLoad = MOYUCommonDataPayloadFactory
                .parseImage(String.valueOf(complexPayload.getPayload()));
            if (payLoad == null || payLoad.getOriginalImage() == null) {
              continue;
            }

            // The viewer entry carries only the image payload; no other message fields are set.
            MOYUMessage messageInfo = new MOYUMessage();
            messageInfo.setPayload(
                new Gson().toJson(payLoad));
            imageListMap.put(index + i, messageInfo);
          }
        }
      } else if (dataType.equals("rich")) {
        // Each non-empty URL from StringUtil.getImgSrcData becomes a synthetic image payload with
        // only the original image URL set.
        List<String> imageUrlList = StringUtil.getImgSrcData(payload);
        if (imageUrlList.size() == 0) { continue; }
        for (int i = 0; i < imageUrlList.size(); i++) {
          String url = imageUrlList.get(i);
          if (!url.isEmpty()) {
            MOYUMessage messageInfo = new MOYUMessage();
            MOYUImagePayload imagePayload = new MOYUImagePayload(
                new MOYUImagePayload.OriginalImageBean(),
                new MOYUImagePayload.ThumbnailImageBean()
                );
            imagePayload.getOriginalImage().setUrl(url);
            messageInfo.setPayload(
                new Gson().toJson(imagePayload));
            imageListMap.put(index + i, messageInfo);
          }
        }
      } else if (dataType.equals("image")) {
        MOYUImagePayload payLoad = MOYUCommonDataPayloadFactory.parseImage(payload);
        if (payLoad == null || payLoad.getOriginalImage() == null) {
          continue;
        }
        MOYUMessage messageInfo = new MOYUMessage();
        messageInfo.setPayload(new Gson().toJson(payLoad));
        // A plain image message uses the base key with no offset.
        imageListMap.put(index, messageInfo);
      }
    }
  }


  /**
   * 对单条消息时间显示的校对。与上一条显示时间的消息比较
   */
  public void updateItemShowTime(MOYUMessage item, boolean isFirst, boolean needUpdate) {
    // 需要与前一条显示时间的消息比较时间间隔
    MOYUMessage last = isFirst ? null : lastShowTimeItem;
    // A timed item becomes the new reference; with needUpdate false the check runs without moving
    // lastShowTimeItem.
    if (setShowTimeFlag(item, last)) {
      last = item;
    }
    if (needUpdate) {
      lastShowTimeItem = last;
    }
  }

  /**
   * Considers only messages with userType 2 that are not hints. The first such message shows its
   * nickname, and each later one does when the previous one had a non-empty, different nickname;
   * after an empty nickname the next message shows none.
   */
  public void updateShowNickerNameItem(List<MOYUMessage> unfilteredMessageList) {
    MOYUMessage lastNickerNameItem = null;
    for (MOYUMessage unfilteredMessage : unfilteredMessageList) {
      //过滤userType不为2的消息以及提示语
      if (unfilteredMessage.getUserType() != 2 || unfilteredMessage.getDataType()
          .contains("hint")) {
        continue;
      }
      // 第一条消息显示昵称；上条消息昵称有值并且跟本条消息的昵称不一致则在本消息显示昵称
      if (lastNickerNameItem == null) {
        nickerNameItems.add(String.valueOf(unfilteredMessage.getMessageID()));
      } else {
        if (!TextUtils.isEmpty(lastNickerNameItem.getNickname())) {
          if (!lastNickerNameItem.getNickname()
              .equals(unfilteredMessage.getNickname())) {
            nickerNameItems.add(String.valueOf(unfilteredMessage.getMessageID()));
          }
        }
      }
      lastNickerNameItem = unfilteredMessage;
    }
  }

  /**
   * 对消息列表时间显示的校对。与上一条显示时间的消息时间间隔大的消息会显示时间
   *
   * @param messages 需要校对的消息
   * @param isFirst  是否是List第一页
   */
  public void updateShowTimeItem(List<MOYUMessage> messages, boolean isFirst, boolean needUpdate) {
    // Messages are expected in ascending timestamp order, since each is compared with the last
    // timed one before it; isFirst starts with no reference, so the first message always shows its
    // time.
    MOYUMessage last = isFirst ? null : lastShowTimeItem;

    for (MOYUMessage message : messages) {
      if (setShowTimeFlag(message, last)) {
        last = message;
      }
    }

    if (needUpdate) {
      lastShowTimeItem = last;
    }
  }

  @Override
  public String getItemKey(MOYUMessage item) {
    // Same string form as the keys in timedItems and nickerNameItems.
    return "" + item.getMessageID();
  }

  @Override
  public int getViewType(MOYUMessage item) {
    // Relies on the class-to-type mapping built in the constructor from the same registry.
    return holder2ViewType.get(MessageItemRegistry.getItemClass(item));
  }

}
