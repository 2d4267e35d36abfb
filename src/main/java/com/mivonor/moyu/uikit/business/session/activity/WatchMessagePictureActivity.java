/*
 * Shows one or more image messages in a swipeable pager with an "index/total" title, and lets the
 * user save a picture to the device gallery. Static starters put a single message, a converted IM
 * message, or a list with a start position into the intent. onCreate reads these extras and builds
 * the pager once permission to write external storage is held or granted. Each page resolves its
 * image payload, unwrapping quoted messages, and loads the local file if it exists or the remote
 * URL otherwise. A long press opens a save menu that downloads the URL, copies the file under the
 * system image directory and registers it with MediaStore.
 */
package com.mivonor.moyu.uikit.business.session.activity;

import app.session.ToastUtil;
import app.im.ui.kit.common.widget.menu.ActionMenu;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.mivonor.im.protocal.MOYUCommonDataPayloadFactory;
import com.mivonor.im.protocal.common.MOYUImagePayload;
import com.mivonor.im.protocal.common.MOYUMessage;
import com.mivonor.im.protocal.common.MOYUQuotePayload;
import com.mivonor.im.udp.utils.open.MOYUMessageBuilder;
import com.mivonor.moyu.uikit.R;
import com.mivonor.moyu.uikit.common.activity.UIActivity;
import com.mivonor.moyu.uikit.common.media.imagepicker.ImagePicker;
import com.mivonor.moyu.uikit.common.media.imagepicker.adapter.ImagePageAdapter;
import com.mivonor.moyu.uikit.common.media.imagepicker.loader.GlideImageLoader;
import com.mivonor.moyu.uikit.common.media.imagepicker.view.ViewPagerFixed;
import com.mivonor.moyu.uikit.common.util.StatusBarUtils;
import com.mivonor.moyu.uikit.common.util.file.AttachmentStore;
import com.mivonor.moyu.uikit.common.util.media.ImageUtil;
import com.mivonor.moyu.uikit.common.util.storage.StorageUtil;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class WatchMessagePictureActivity extends UIActivity {

  /**
   * Created in setupViewPager, so it stays null until the pager is built.
   */
  private MessagePicturePageAdapter pageAdapter;

  private static final String EXTRA_IMAGE = "INTENT_EXTRA_IMAGE";
  private static final String EXTRA_MENU = "INTENT_EXTRA_MENU";
  private static final String EXTRA_IMAGE_LIST = "INTENT_EXTRA_IMAGE_LIST";
  private static final String EXTRA_FIRST_INDEX = "INTENT_EXTRA_FIRST_INDEX";
  private ViewPagerFixed viewPager;
  public ActionMenu moreMenu;
  /**
   * Zero-based index of the shown page; set from EXTRA_FIRST_INDEX and afterwards by page changes.
   */
  private int currentIndex = 0;
  private MOYUMessage currentMessage;
  private TextView titleView;
  private ImageView backButton;
  /**
   * Backing list for the pager; replaced wholesale when the intent carries EXTRA_IMAGE_LIST.
   */
  private ArrayList<MOYUMessage> messageList = new ArrayList<>();

  /**
   * Fills messageList and currentIndex from the intent, then refreshes the title. A list extra
   * overrides a single-image extra when both are present. titleView must already be found.
   */
  private void initIntentData() {

    if (getIntent().hasExtra(EXTRA_IMAGE)) {
      this.currentMessage = getIntent().getParcelableExtra(EXTRA_IMAGE);
      // 可能被重复调用，避免同一张图片重复加入
      this.messageList.clear();
      this.messageList.add(this.currentMessage);
    }
    if (getIntent().hasExtra(EXTRA_IMAGE_LIST)) {
      this.messageList = getIntent().getParcelableArrayListExtra(EXTRA_IMAGE_LIST);
    }
    if (getIntent().hasExtra(EXTRA_FIRST_INDEX)) {
      this.currentIndex = getIntent().getIntExtra(EXTRA_FIRST_INDEX, 0);
    }
    updateTitle(currentIndex);
  }

  private void updateTitle(int index) {
    // An empty list leaves the title as it is; otherwise index 2 of 10 shows "3/10".
    if (messageList.size() == 0) {
      return;
    }
    titleView.setText(String.format("%s/%s", index + 1, messageList.size()));
  }

  public static void startWithMessage(Context context, MOYUMessage message) {
    Intent intent = new Intent();
    intent.putExtra(EXTRA_IMAGE, (android.os.Parcelable) message);
    intent.setClass(context, WatchMessagePictureActivity.class);
    context.startActivity(intent);
  }

  /**
   * The message's attachment must be an ImageAttachment. Only its local path is carried into the
   * built message, so the page shows that file when it exists.
   */
  public static void startWithIMMessage(Context context, IMMessage message, boolean showMenu) {
    Intent intent = new Intent();
    // The viewer reads a MOYU message, so the picture's local file goes in as one.
    MOYUImagePayload.OriginalImageBean original = new MOYUImagePayload.OriginalImageBean();
    original.setPath(((ImageAttachment) message.getAttachment()).getPath());
    intent.putExtra(EXTRA_IMAGE, (android.os.Parcelable) MOYUMessageBuilder.createImgMsg(original, null));
    intent.putExtra(EXTRA_MENU, showMenu);
    intent.setClass(context, WatchMessagePictureActivity.class);
    context.startActivity(intent);
  }

  /** 确保在super.onCreate(savedInstanceState);之后 */
  private void findViews() {
    moreMenu = new ActionMenu(this);
    viewPager = findViewById(R.id.viewpager);
    // backButton is dereferenced here, so onCreate must find it before calling findViews.
    backButton.setOnClickListener(this::onBackClicked);
  }

  /**
   * position becomes both the first page shown and the title index.
   */
  public static void startWithList(
      Context context, ArrayList<MOYUMessage> messageList, int position, boolean showMore) {
    Intent intent = new Intent();
    intent.putParcelableArrayListExtra(EXTRA_IMAGE_LIST, messageList);
    intent.putExtra(EXTRA_MENU, showMore);
    intent.putExtra(EXTRA_FIRST_INDEX, position);
    intent.setClass(context, WatchMessagePictureActivity.class);
    context.startActivity(intent);
  }

  @SensorsDataInstrumented
  private void onBackClicked(View view) {
    finish();
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  /**
   * The image loader fetches url into a local file. On success, that file and the same url go to
   * saveImageToGallery, where the url decides the extension; on failure, the save-failed toast is
   * shown.
   */
  private void downloadAndSave(String url) {
    ImagePicker.getInstance()
        .getImageLoader()
        .downloadImage(
            WatchMessagePictureActivity.this,
            url,
            new GlideImageLoader.downLoadListener() {
              @Override
              public void onLoadFailed() {
                ToastUtil.showLongText(
                    WatchMessagePictureActivity.this, getString(R.string.picture_save_fail));
              }

              @Override
              public void onLoadSuccess(File file) {
                saveImageToGallery(file.getPath(), url);
              }
            });
  }

  private void setupViewPager() {
    pageAdapter = new MessagePicturePageAdapter(WatchMessagePictureActivity.this, messageList);
    this.viewPager.setAdapter(pageAdapter);
    // Jumps to the start page without animation before the change listener is added, so the
    // listener does not fire for it; initIntentData has already set the title for that page.
    viewPager.setCurrentItem(currentIndex, false);
    viewPager.addOnPageChangeListener(
        new ViewPager.SimpleOnPageChangeListener() {
          @Override
          public void onPageSelected(int position) {
            // Keeps currentIndex and the title in step with swipes.
            currentIndex = position;
            updateTitle(currentIndex);
          }
        });

    // These callbacks only show toasts; the save menu comes from the long-click listener that each
    // page sets.
    pageAdapter.setPhotoViewClickListener(
        new ImagePageAdapter.PhotoViewClickListener() {
          @Override
          public void OnPhotoTapListener(View view, float x, float y) {
            ToastUtil.showShortText(WatchMessagePictureActivity.this, "OnPhotoTapListener");
          }

          @Override
          public void onPhotoLongListener(PhotoView view, String url) {
            ToastUtil.showShortText(WatchMessagePictureActivity.this, "onPhotoLongListener");
          }
        });
  }

  private void downloadPicture(String url) {
    downloadAndSave(url);
  }

  public void saveImageToGallery(String filePath, String url) {
    // An empty or null path does nothing, not even a toast.
    if (TextUtils.isEmpty(filePath)) {
      return;
    }
    String rootDir = StorageUtil.getSystemImagePath();
    // The name is the current time in milliseconds appended with no separator, so rootDir must
    // supply one. A time of 123456 and a GIF url give rootDir + "123456.gif". The type comes from
    // the url, not from the downloaded file.
    String sdFinalUrl = rootDir + System.currentTimeMillis() + (ImageUtil.isGif(url) ? ".gif" : ".jpg");
    long copySize = AttachmentStore.copy(filePath, sdFinalUrl);
    // copy returns -1 on failure, which shows the failure toast without touching MediaStore.
    if (copySize != -1) {
      try {
        // Registers the copied file by its path so the gallery can list it; sized for the two
        // columns put below.
        ContentValues values = new ContentValues(2);
        values.put(
            "mime_type",
            ImageUtil.isGif(url) ? "image/gif" : "image/jpeg");
        values.put("_data", sdFinalUrl);
        getContentResolver()
            .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        ToastUtil.showLongText(WatchMessagePictureActivity.this, getString(R.string.picture_save_to));
      } catch (Exception e) {
        ToastUtil.showLongText(WatchMessagePictureActivity.this, getString(R.string.picture_save_fail));
      }
    } else {
      ToastUtil.showLongText(WatchMessagePictureActivity.this, getString(R.string.picture_save_fail));
    }
  }

  public void showSaveMenu(String url) {
    // Works as a toggle: a long press while the menu is open closes it.
    if (moreMenu.isShowing()) {
      moreMenu.dismiss();
    } else {
      // Items are cleared first so each opening has exactly one entry, bound to the current url.
      moreMenu.clearItems();
      moreMenu.addItem(
          getString(R.string.save_to_device),
          () -> {
            downloadPicture(url);
          });
      moreMenu.show();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.moyu_watch_picture_activity);
    // titleView and backButton are found before initIntentData and findViews, because updateTitle
    // and the back-click setup dereference them.
    this.titleView = findViewById(R.id.tv_title);
    backButton = findViewById(R.id.ic_back);
    initIntentData();
    StatusBarUtils.setColor(this, Color.BLACK);
    StatusBarUtils.setTextDark(this, false);
    // Without write permission the pager is not built here; it is built in
    // onRequestPermissionsResult once the grant arrives.
    if (ContextCompat.checkSelfPermission(
            this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        == PackageManager.PERMISSION_GRANTED) {
      findViews();
      setupViewPager();
      // Reads the intent a second time; the clear in initIntentData keeps a single image from
      // being listed twice.
      initIntentData();
    } else {
      ActivityCompat.requestPermissions(
          this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Request code 1 matches the request made in onCreate.
    switch (requestCode) {
      case 1:
        // An empty result array, as when the request is interrupted, counts as a denial and leaves
        // the pager unbuilt.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          findViews();
          setupViewPager();
          initIntentData();
        } else {
          ToastUtil.showShortText(this, "权限被禁止，会导致加载本地图片失败");
        }
    }
  }

  /**
   * Page adapter over MOYUMessage items; each page is built from its message's image payload.
   */
  public class MessagePicturePageAdapter extends ImagePageAdapter<MOYUMessage> {

    public MessagePicturePageAdapter(Activity activity, ArrayList<MOYUMessage> images) {
      super(activity, images);
    }

    /**
     * Loads a file path into photoView, sized to the screen. On either outcome the spinner is
     * hidden, and a failure swaps in the download-failed image.
     */
    private void displayLocalImage(PhotoView photoView, View loadingView, String path) {
      ImagePicker.getInstance()
          .getImageLoader()
          .displayImage(
              mActivity,
              path,
              photoView,
              getScreenWidth(),
              getScreenHeight(),
              new GlideImageLoader.LoadListener() {
                @Override
                public void onLoadFailed() {
                  loadingView.setVisibility(View.GONE);
                  photoView.setImageResource(R.drawable.moyu_image_download_failed);
                }

                @Override
                public void onLoadSuccess() {
                  loadingView.setVisibility(View.GONE);
                }
              });
    }

    /**
     * Returning true consumes the long click after opening the save menu.
     */
    private boolean onImageLongClick(String url, View view) {
      showSaveMenu(url);
      return true;
    }

    /**
     * Same as displayLocalImage but for a remote url, using the loader overload that takes the
     * view before the url.
     */
    private void displayRemoteImage(PhotoView photoView, View loadingView, String url) {
      ImagePicker.getInstance()
          .getImageLoader()
          .displayImage(
              mActivity,
              photoView,
              url,
              getScreenWidth(),
              getScreenHeight(),
              new GlideImageLoader.LoadListener() {
                @Override
                public void onLoadFailed() {
                  loadingView.setVisibility(View.GONE);
                  photoView.setImageResource(R.drawable.moyu_image_download_failed);
                }

                @Override
                public void onLoadSuccess() {
                  loadingView.setVisibility(View.GONE);
                }
              });
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
      View view =
          LayoutInflater.from(viewGroup.getContext())
              .inflate(R.layout.moyu_adapter_preview_item, viewGroup, false);
      PhotoView photoView = view.findViewById(R.id.pv_preview);
      View loadingView = view.findViewById(R.id.pb_loading);
      // A null message or payload returns the bare inflated view, with no image and no long-press
      // menu.
      MOYUMessage message = images.get(position);
      if (message == null || message.getPayload() == null) {
        return view;
      }
      String payload;
      // A payload whose raw text contains "quoteMessage" is treated as a quote: the quoted
      // message's payload is re-serialised to JSON so parseImage sees a plain image payload.
      if (!message.getPayload().contains("quoteMessage")) {
        payload = message.getPayload();
      } else {
        MOYUQuotePayload quotePayload =
            MOYUCommonDataPayloadFactory.parseQuote(message.getPayload());
        payload = new Gson().toJson(quotePayload.getMessage().getPayload().getAsJsonObject());
      }
      MOYUImagePayload imagePayload = MOYUCommonDataPayloadFactory.parseImage(payload);
      if (imagePayload == null || imagePayload.getOriginalImage() == null) {
        return view;
      }
      String url = imagePayload.getOriginalImage().getUrl();
      String path = imagePayload.getOriginalImage().getPath();
      // The local file is used only when its path is non-empty and the file exists; otherwise the
      // remote url is loaded.
      if (path == null || path.isEmpty() || !new File(path).exists()) {
        displayRemoteImage(photoView, loadingView, url);
      } else {
        displayLocalImage(photoView, loadingView, path);
      }

      // The long-press menu always saves from the remote url, even when the page shows a local
      // file.
      photoView.setOnLongClickListener((view1) -> WatchMessagePictureActivity.MessagePicturePageAdapter.this.onImageLongClick(url, view1));
      viewGroup.addView(view);
      return view;
    }
  }
}
