/*
 * Builds and shows the app's standard dialogs on top of two custom dialog builders, and starts the
 * phone dialer once the call permission has been granted. The create methods only build a dialog;
 * the show methods build it through them, call show, and return it so the caller can dismiss it
 * later. Default cancel buttons dismiss the dialog and report the click to an analytics tracking
 * helper. The call-phone path goes from a confirmation dialog, to a permission request through a
 * fragment or the activity, to a dial intent.
 */
package app.common;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.view.GLCustomDialog;
import com.teldano.module.zhefengle.app.view.GLNewCustomDialog;

import app.common.util.PermissionHelper;
import app.util.ResUtil;

/**
 * 对话框辅助类。<br>
 * 注：此方法不对用户数据做验证，只做纯粹的业务逻辑处理。
 *
 * 
 */
public class DialogUtils {

    /**
     * Private constructor: the class only offers static methods.
     */
    private DialogUtils() {

    }

    /**
     * 显示拨打某个人电话对话框
     *
     * @param context
     * @param phone
     */
    public static void callPhone(Context context, Fragment fragment, String phone) {
        // Delegates to callPhoneWithPermission, so the dialer opens only after the CALL_PHONE
        // permission request succeeds.
        callPhoneWithPermission(context, fragment, phone);
    }

    /**
     * Copies each argument into a GLCustomDialog builder and returns the built dialog without
     * showing it; the listeners are attached to the positive and negative buttons as given.
     */
    public static Dialog createCustomDialog(Context context, String title,
            CharSequence msg, String confirm, String cancel, boolean cancelable,
            DialogInterface.OnClickListener confirmListener,
            DialogInterface.OnClickListener cancelListener) {
        GLCustomDialog.Builder radioDialog = new GLCustomDialog.Builder(context);
        radioDialog.setTitle(title);
        radioDialog.setMessage(msg);
        radioDialog.setCancelable(cancelable);
        radioDialog.setPositiveButton(confirm, confirmListener);
        radioDialog.setNegativeButton(cancel, cancelListener);
        return radioDialog.createDialog();
    }

    /**
     * Same as createCustomDialog but built with the GLNewCustomDialog builder.
     */
    public static Dialog createNewCustomDialog(Context context,String title, CharSequence msg, String confirm, String cancel, boolean cancelable, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
        GLNewCustomDialog.Builder radioDialog = new GLNewCustomDialog.Builder(context);
        radioDialog.setTitle(title);
        radioDialog.setMessage(msg);
        radioDialog.setCancelable(cancelable);
        radioDialog.setPositiveButton(confirm,confirmListener);
        radioDialog.setNegativeButton(cancel,cancelListener);
        return radioDialog.createDialog();

    }

    /**
     * Uses the given view as the whole dialog content, with no title, message or buttons set.
     */
    public static Dialog createCustomViewDialog(Context context, View root, boolean cancelable) {
        GLCustomDialog.Builder radioDialog = new GLCustomDialog.Builder(context);
        radioDialog.setCustomView(root);
        radioDialog.setCancelable(cancelable);
        return radioDialog.createDialog();
    }

    /**
     * Inflates the title layout with no parent and fills its title text; the returned view is not
     * attached to anything.
     */
    public static View createTitleView(Context context, String title) {
        LayoutInflater inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.gl_dialog_title, null);
        TextView txtTitle = (TextView)root.findViewById(R.id.tvDialogTitle);
        txtTitle.setText(title);
        return root;
    }
    /**
     * When fragment is null, context must be a FragmentActivity or the cast throws
     * ClassCastException. Both branches request CALL_PHONE with its rationale text and open the
     * dialer with a tel: URI in work(); cancel() does nothing, so a denied request ends quietly.
     */
    private static void callPhoneWithPermission(final Context context,final Fragment fragment,final String phone){
       if (fragment != null){
           PermissionHelper permissionHelper = new PermissionHelper();
           permissionHelper.requestPermission(fragment,PermissionHelper.getPermissionRationale(Manifest.permission.CALL_PHONE),Manifest.permission.CALL_PHONE,false,0, new PermissionHelper.PermissionCallback() {
               @Override
               public void work() {
                   Intent it = new Intent();
                   it.setAction(Intent.ACTION_DIAL);
                   // The number is appended as it is, so a phone of "123" gives the URI "tel:123".
                   it.setData(Uri.parse("tel:" + phone));
                   context.startActivity(it);
               }

               @Override
               public void cancel() {

               }

           });
       }else {
           PermissionHelper permissionHelper = new PermissionHelper();
           permissionHelper.requestPermission((FragmentActivity) context, PermissionHelper.getPermissionRationale(Manifest.permission.CALL_PHONE), Manifest.permission.CALL_PHONE, false, 0, new PermissionHelper.PermissionCallback() {
               @Override
               public void work() {
                   Intent it = new Intent();
                   it.setAction(Intent.ACTION_DIAL);
                   it.setData(Uri.parse("tel:" + phone));
                   context.startActivity(it);
               }

               @Override
               public void cancel() {

               }

           });
       }
    }

    /**
     * Non-cancelable tips dialog whose cancel button only dismisses it and reports the click; the
     * caller's listener is bound to confirm.
     */
    public static Dialog showConfirmDialog(Context context,
            String message,
            DialogInterface.OnClickListener confirmListener) {
        Dialog dialog = createCustomDialog(context,
                ResUtil.getString(R.string.dialog_title_tips),
                message,
                ResUtil.getString(com.chinaums.pppay.R.string.confirm),
                ResUtil.getString(com.chinaums.pppay.R.string.cancel),
                false,
                confirmListener,
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismiss runs before the tracking call, so the click is reported after
                        // the dialog closes.
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        dialog.show();
        return dialog;
    }

    /**
     * Like showConfirmDialog, but the confirm text and both listeners come from the caller, so the
     * caller is responsible for dismissing on cancel.
     */
    public static Dialog showTwoButtonDialog(Context context,
            String message,
            String confirmStr,
            DialogInterface.OnClickListener confirmListener,
            DialogInterface.OnClickListener cancelListener) {
        Dialog dialog = createCustomDialog(context,
                ResUtil.getString(R.string.dialog_title_tips),
                message,
                confirmStr,
                ResUtil.getString(com.chinaums.pppay.R.string.cancel),
                false,
                confirmListener,
                cancelListener);
        dialog.show();
        return dialog;
    }

    /**
     * Caller supplies the title and confirm text; the cancel side is a fixed dismiss-and-track
     * listener, and the dialog cannot be cancelled by back or outside taps.
     */
    public static Dialog showCustomButtonDialog(Context context,
            String title,
            String message,
            String confirmStr,
            DialogInterface.OnClickListener confirmListener) {
        Dialog dialog = createCustomDialog(context,
                title,
                message,
                confirmStr,
                ResUtil.getString(com.chinaums.pppay.R.string.cancel),
                false,
                confirmListener,
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        dialog.show();
        return dialog;
    }

    /**
     * 显示通用电话对话框
     *
     * @param title 标题
     * @param msg 电话
     */
    public static void showCallDialog(final Context context,final Fragment fragment, String title, String msg, final String phone) {
        // The confirm button dismisses the dialog, then starts the permission-gated dial, then
        // records the click.
        showCustomButtonDialog(context,
                title,
                msg,
                ResUtil.getString(R.string.call),
                new DialogInterface.OnClickListener() {
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog,
                            int which) {
                        dialog.dismiss();
                        callPhone(context,fragment, phone);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
    }

    /**
     * 显示客服电话对话框
     *
     * @param context
     */
    public static void showCallServiceDialog(Context context, Fragment fragment) {
        // Passes a fixed display message and a fixed number to showCallDialog under the
        // service-phone title.
        showCallDialog(context,fragment, ResUtil.getString(R.string.call_service_phone), "0000-00000000", "000000000000");
    }

    /**
     * A cancelable message dialog whose confirm button only dismisses it and records the click.
     */
    public static Dialog showSimpleDialog(Context context,
            String title,
            String message) {
        return showMessageDialog(context, title, message, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
    }

    public static Dialog showMessageDialog(Context context,
            String title,
            String message,
            DialogInterface.OnClickListener confirmListener) {
        // Cancelable, with an empty cancel label and a null cancel listener; the caller's listener
        // handles confirm.
        Dialog dialog = createCustomDialog(context,
                title,
                message,
                ResUtil.getString(com.chinaums.pppay.R.string.confirm),
                "",
                true,
                confirmListener,
                null);
        dialog.show();
        return dialog;
    }




    /**
     * Non-cancelable tips dialog with resource texts for going to the group-buy list or thinking
     * again; both listeners come from the caller.
     */
    public static Dialog showGroupbuyEmptyDialog(Context context,
            DialogInterface.OnClickListener confirmListener,
            DialogInterface.OnClickListener cancelListener) {
        String message = ResUtil.getString(R.string.my_groupbuy_is_empty_tips);
        Dialog dialog = createCustomDialog(context,
                ResUtil.getString(R.string.dialog_title_tips),
                message,
                ResUtil.getString(R.string.goto_groupbuylist),
                ResUtil.getString(R.string.think_again),
                false,
                confirmListener,
                cancelListener);
        dialog.show();
        return dialog;
    }

    public static Dialog showSingleButtonDialog(Context context,
            String message,
            DialogInterface.OnClickListener confirmListener) {
        // Unlike showMessageDialog, this passes null rather than "" as the cancel text and is not
        // cancelable.
        Dialog dialog = createCustomDialog(context,
                ResUtil.getString(R.string.dialog_title_tips),
                message,
                ResUtil.getString(com.chinaums.pppay.R.string.confirm),
                null,
                false,
                confirmListener,
                null);
        dialog.show();
        return dialog;
    }

    /**
     * Same as showDoubleButtonDialog but built through createNewCustomDialog.
     */
    public static Dialog showNewDoubleButtonDialog(Context context,String title, String message,
                                                String confirmStr,
                                                String cancelStr,
                                                DialogInterface.OnClickListener confirmListener,
                                                DialogInterface.OnClickListener cancelListener) {
        Dialog dialog = createNewCustomDialog(context,
                title,
                message,
                confirmStr,
                cancelStr,
                false,
                confirmListener,
                cancelListener);
        dialog.show();
        return dialog;
    }

    /**
     * Non-cancelable dialog in which the title, both button texts and both listeners all come from
     * the caller.
     */
    public static Dialog showDoubleButtonDialog(Context context,
            String title,
            String message,
            String confirmStr,
            String cancelStr,
            DialogInterface.OnClickListener confirmListener,
            DialogInterface.OnClickListener cancelListener) {
        Dialog dialog = createCustomDialog(context,
                title,
                message,
                confirmStr,
                cancelStr,
                false,
                confirmListener,
                cancelListener);
        dialog.show();
        return dialog;
    }
}
