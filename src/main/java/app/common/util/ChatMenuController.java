/*
 * Builds a customer-service chat menu bar from the static chat resource and switches it with the
 * text input bar. renderMenu fills menuLayout with a switch icon and one equal-width title for
 * each top-level menu item. It also inserts a menu icon into the input row, so the user can move
 * back and forth between the two containers. A top-level item of depth 1 runs its action directly,
 * and any other item opens showSubMenuPopup, which lists that item's sub-menus in a popup above
 * its title. A sub-menu click either opens a link or sends the sub-menu's content through the
 * ChatMenuListener.
 */
package app.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.CustomerServiceChatMenuPOJO;
import com.teldano.module.zhefengle.app.pojo.CustomerServiceChatSubMenuPOJO;
import com.teldano.module.zhefengle.app.pojo.StaticResCustomerServiceChatPOJO;
import com.teldano.module.zhefengle.app.util.GLStaticResourceUtil;
import com.teldano.module.zhefengle.app.view.GLFontTextView;

import app.util.AdvertClickAction;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.FastClickGuard;
import app.util.ResUtil;

public class ChatMenuController {

    private LinearLayout menuLayout;
    private LinearLayout bottomContainer;
    private Context context;
    /**
     * Read once in the constructor rather than on each render; renderMenu adds no titles when it
     * is null.
     */
    private StaticResCustomerServiceChatPOJO resource;
    private ChatMenuListener listener;

    /**
     * Receives the content of sub-menus that have no link: sendRobotMessage when the resource
     * enables the native robot, sendMessage2 otherwise.
     */
    public interface ChatMenuListener {
        void sendRobotMessage(String content);
        void sendMessage2(String content);
    }

    public ChatMenuController(Context context, LinearLayout menuLayout, LinearLayout bottomContainer, ChatMenuListener listener) {
        this.menuLayout = menuLayout;
        this.bottomContainer = bottomContainer;
        this.context = context;
        this.listener = listener;
        this.resource = GLStaticResourceUtil.getInstance().getCustomerServiceChat();
    }

    // --- Internal access methods ---

    public static LinearLayout getMenuLayout(ChatMenuController controller) {
        return controller.menuLayout;
    }

    public static LinearLayout getBottomLayout(ChatMenuController controller) {
        return controller.bottomContainer;
    }

    public static Context getContext(ChatMenuController controller) {
        return controller.context;
    }

    /**
     * Lets the title click handlers built in renderMenu reach the private popup builder, passing
     * the title's index for placement.
     */
    public static void showMenuPopup(ChatMenuController controller, CustomerServiceChatMenuPOJO pojo, int position) {
        controller.showSubMenuPopup(pojo, position);
    }

    public static StaticResCustomerServiceChatPOJO getResource(ChatMenuController controller) {
        return controller.resource;
    }

    public static ChatMenuListener getListener(ChatMenuController controller) {
        return controller.listener;
    }

    // --- Rendering ---

    private void showSubMenuPopup(CustomerServiceChatMenuPOJO menuItem, int position) {
        int paddingPx = DeviceUtils.dpToPx(10);
        int marginPx = DeviceUtils.dpToPx(5);

        LinearLayout popupLayout = new LinearLayout(context);
        popupLayout.setOrientation(LinearLayout.VERTICAL);
        // The popup is created focusable, and setOutsideTouchable below is also set, so a tap
        // outside the popup closes it.
        final PopupWindow popup = new PopupWindow(popupLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        for (int i = 0; i < menuItem.getSubMenu().size(); i++) {
            // Dividers go only between items, so n sub-menus get n-1 one-dp dividers, each with
            // 5dp side margins.
            if (i != 0) {
                View divider = new View(context);
                divider.setBackgroundColor(ResUtil.getColor(R.color.standard_bg_grey3));
                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(1));
                dividerParams.setMargins(marginPx, 0, marginPx, 0);
                popupLayout.addView(divider, dividerParams);
            }

            CustomerServiceChatSubMenuPOJO subMenu = menuItem.getSubMenu().get(i);
            TextView itemView = new TextView(context);
            itemView.setText(subMenu.getTitle());
            itemView.setTextColor(ResUtil.getColor(R.color.zfl_black));
            itemView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
            popupLayout.addView(itemView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // subMenu is captured per iteration. The popup is dismissed first. A non-null link
            // then takes priority over sending the content as a chat message.
            FastClickGuard.setOnNoFastClickListener(itemView, new FastClickGuard.OnNoFastClickListener() {
                @Override
                public void onNoFastClick(View v) {
                    popup.dismiss();
                    if (subMenu.getLink() != null) {
                        AdvertClickAction.handleClick(ChatMenuController.getContext(ChatMenuController.this), subMenu.getLink());
                    } else if (ChatMenuController.getResource(ChatMenuController.this).isEnableNativeRobot()) {
                        ChatMenuController.getListener(ChatMenuController.this).sendRobotMessage(subMenu.getContent());
                    } else {
                        ChatMenuController.getListener(ChatMenuController.this).sendMessage2(subMenu.getContent());
                    }
                }
            });
        }

        popup.setBackgroundDrawable(ResUtil.getDrawable(R.drawable.shape_round_border4));
        popup.setOutsideTouchable(true);
        popup.setAnimationStyle(android.R.style.Animation_Dialog);
        popup.update();
        popup.setTouchable(true);
        popup.setFocusable(true);

        // The popup is taken to be 80dp wide. The bar, less a 40dp left inset, is split evenly
        // among the top-level items. The divisor is not zero when this runs from renderMenu, which
        // only adds titles for a non-empty menu.
        int contentWidth = DeviceUtils.dpToPx(80);
        int cellWidth = (DeviceUtils.getScreenWidth() - DeviceUtils.dpToPx(40)) / resource.getMenu().size();
        // With Gravity.BOTTOM the y value is measured up from the bottom edge, lifting the popup
        // 50dp plus the navigation bar height; the cast requires the context to be an Activity.
        int yPos = DeviceUtils.dpToPx(50) + DeviceUtils.getNavigationBarHeight((Activity) context);
        // Centers the popup under its title, clamped to 0 when a cell is narrower than 80dp. For
        // example, on a 1080px screen at density 3 with three items, cellWidth is (1080-120)/3=320
        // and xOffset is (320-240)/2=40, so position 1 lands at x=120+320+40=480.
        int xOffset = (cellWidth - contentWidth) / 2;
        if (xOffset < 0) {
            xOffset = 0;
        }
        popup.showAtLocation(menuLayout, Gravity.START | Gravity.BOTTOM,
                DeviceUtils.dpToPx(40) + cellWidth * position + xOffset, yPos);
    }

    public void renderMenu() {
        // Rendering starts with the menu bar shown and the input bar hidden.
        this.menuLayout.setVisibility(View.VISIBLE);
        this.bottomContainer.setVisibility(View.GONE);

        LinearLayout rlBottom = (LinearLayout) bottomContainer.findViewById(com.hyphenate.easeui.R.id.rl_bottom);
        ImageView menuIcon = new ImageView(context);
        menuIcon.setImageResource(R.drawable.kefu_caidan);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconParams.leftMargin = DeviceUtils.dpToPx(6);
        // Index 0 puts the menu icon before the input row's existing children; tapping it brings
        // the menu bar back.
        rlBottom.addView(menuIcon, 0, iconParams);

        FastClickGuard.setOnNoFastClickListener(menuIcon, new FastClickGuard.OnNoFastClickListener() {
            @Override
            public void onNoFastClick(View view) {
                ChatMenuController.getMenuLayout(ChatMenuController.this).setVisibility(View.VISIBLE);
                ChatMenuController.getBottomLayout(ChatMenuController.this).setVisibility(View.GONE);
            }
        });

        // Clearing first lets a new render rebuild menuLayout without duplicating the switch icon
        // or the titles.
        menuLayout.removeAllViews();
        ImageView switchIcon = new ImageView(context);
        switchIcon.setImageResource(R.drawable.shu_ru_zhuang_tai);
        int lrPadding = DeviceUtils.dpToPx(10);
        switchIcon.setPadding(lrPadding, lrPadding, lrPadding, lrPadding);
        menuLayout.addView(switchIcon, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The switch icon is the first child of menuLayout and returns the user to the input bar.
        FastClickGuard.setOnNoFastClickListener(switchIcon, new FastClickGuard.OnNoFastClickListener() {
            @Override
            public void onNoFastClick(View view) {
                ChatMenuController.getMenuLayout(ChatMenuController.this).setVisibility(View.GONE);
                ChatMenuController.getBottomLayout(ChatMenuController.this).setVisibility(View.VISIBLE);
            }
        });

        // Each parameter object is shared by all dividers or all titles; a width of 0 with weight
        // 1 splits the remaining width equally among the titles.
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                DeviceUtils.dpToPx(1), ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                DeviceUtils.dpToPx(0), ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);

        if (resource != null && !CollectionUtils.isCollectionEmpty(resource.getMenu())) {
            for (int i = 0; i < resource.getMenu().size(); i++) {
                final CustomerServiceChatMenuPOJO menuItem = resource.getMenu().get(i);
                // A divider comes before every title, including the first, which separates it from
                // the switch icon.
                View divider = new View(context);
                divider.setBackgroundColor(ResUtil.getColor(R.color.zfl_dividing_line));
                menuLayout.addView(divider, dividerParams);

                TextView titleView = new GLFontTextView(context);
                titleView.setText(menuItem.getTitle());
                titleView.setTextColor(ResUtil.getColor(R.color.zfl_black));
                titleView.setGravity(Gravity.CENTER);
                menuLayout.addView(titleView, titleParams);

                // Copied into a final local so the click handler can pass the title's position to
                // the popup for horizontal placement.
                final int idx = i;
                FastClickGuard.setOnNoFastClickListener(titleView, new FastClickGuard.OnNoFastClickListener() {
                    @Override
                    public void onNoFastClick(View v) {
                        // Depth is compared as a double. Exactly 1 sends the whole item to
                        // AdvertClickAction; any other value shows its sub-menus.
                        if (menuItem.getDepth() == 1.0d) {
                            AdvertClickAction.handleClick(ChatMenuController.getContext(ChatMenuController.this), menuItem);
                        } else {
                            ChatMenuController.showMenuPopup(ChatMenuController.this, menuItem, idx);
                        }
                    }
                });
            }
        }
    }
}
