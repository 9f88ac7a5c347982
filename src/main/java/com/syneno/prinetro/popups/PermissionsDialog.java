/*
 * Shows one of four permission prompts, chosen by PermissionsDialogType, and reports the user's
 * choice through RequestPermissionsInterface. newInstance stores the context, type and callback
 * through the private constructor. The public no-arg constructor leaves them null, so the type
 * falls back to GALLERY_SETTINGS and the texts are not set. Views are bound in onCreateView.
 * onViewCreated then counts NOTIFICATION displays and sets images, texts and click handlers.
 * onResume sizes the window. The close button, the action button and cancelling are the three
 * exits, and each decides whether to call the callback.
 */
package com.syneno.prinetro.popups;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.intuit.sdp.R;
import com.syneno.prinetro.utils.DialogUtils;
import com.syneno.prinetro.utils.NotificationsDialogPreferencesUtil;
import com.syneno.prinetro.utils.TranslatesUtil;

public final class PermissionsDialog extends DialogFragment {


    public static final String TAG = "NotificationsPermissionsDialog";
    /**
     * Holds the instance most recently built by newInstance, which replaces it on each call.
     */
    private static PermissionsDialog permissionsDialog;
    ImageView permissionImage;
    TextView dialogActionButton, dialogTitle, dialogSubtitle;
    ImageView dialogCloseImageView;
    private RequestPermissionsInterface permissionsInterface;
    private PermissionsDialogType dialogType;
    /**
     * Comes only from newInstance and is used for translations, colors and the display count; it
     * is null when the framework builds the dialog through the no-arg constructor.
     */
    private Context mContext;

    private PermissionsDialog(Context context, PermissionsDialogType type, RequestPermissionsInterface requestPermissionsInterface) {
        this.mContext = context;
        this.permissionsInterface = requestPermissionsInterface;
        this.dialogType = type;
    }

    public PermissionsDialog() {
    }

    synchronized public static PermissionsDialog newInstance(Context context, PermissionsDialogType dialogType, RequestPermissionsInterface requestPermissionsInterface) {
        return permissionsDialog = new PermissionsDialog(context, dialogType, requestPermissionsInterface);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the 280sdp by 290sdp size is applied again each time the
        // dialog returns to the foreground, not only on first show.
        DialogUtils.setDialogSize(getContext(), getDialog(), R.dimen._280sdp, R.dimen._290sdp);
    }

    @Override
    public int getTheme() {
        return com.prinetro.photocollage.photoeditor.R.style.AlertDialogTheme;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The count is incremented before getOnLoadScreenEventName reads it, so a stored count of
        // 2 becomes 3 and the name becomes "NotificationsPopUp3".
        if (getDialogType() == PermissionsDialogType.NOTIFICATION)
            manageDisplayCount();
        initViewComponents();
        getOnLoadScreenEventName();
        // Touching outside now cancels the dialog, which goes through onCancel rather than the
        // close button handler.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            // getDialog() can be null when the fragment is not shown as a dialog, so the rounded
            // background is applied only when a window exists.
            getDialog().getWindow().setBackgroundDrawableResource(com.prinetro.photocollage.photoeditor.R.drawable.white_corner_background_24);
        }
        View v = inflater.inflate(com.prinetro.photocollage.photoeditor.R.layout.permissions_dialog, container, false);
        dialogCloseImageView = v.findViewById(com.prinetro.photocollage.photoeditor.R.id.notification_dialog_close);
        dialogActionButton = v.findViewById(com.prinetro.photocollage.photoeditor.R.id.notification_dialog_action_button);
        dialogTitle = v.findViewById(com.prinetro.photocollage.photoeditor.R.id.notification_dialog_title);
        dialogSubtitle = v.findViewById(com.prinetro.photocollage.photoeditor.R.id.notification_dialog_subtitle);
        permissionImage = v.findViewById(com.prinetro.photocollage.photoeditor.R.id.notification_dialog_logo);
        return v;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel comes from the back key or an outside touch; only NOTIFICATION forwards it to
        // the callback, and the other types just close.
        switch (getDialogType()) {
            case NOTIFICATION:
                if (permissionsInterface != null)
                    permissionsInterface.requestNotificationPermissions();
                break;
            case GALLERY_SETTINGS:
                break;
            case GALLERY:
                break;
            case NOTIFICATION_SETTINGS:
                break;
        }
        super.onCancel(dialog);

    }

    /**
     * Texts are set first, then the top image per type; GALLERY hides the image entirely, and
     * NOTIFICATION_SETTINGS keeps the layout's scale type.
     */
    private void initViewComponents() {
        setTranslates();
        switch (getDialogType()) {
            case NOTIFICATION:
                permissionImage.setImageResource(com.prinetro.photocollage.photoeditor.R.drawable.notification_top);
                permissionImage.setScaleType(ImageView.ScaleType.FIT_XY);
                break;
            case NOTIFICATION_SETTINGS:
                permissionImage.setImageResource(com.prinetro.photocollage.photoeditor.R.drawable.notifications_settings_top);
                break;
            case GALLERY:
                permissionImage.setScaleType(ImageView.ScaleType.FIT_XY);
                permissionImage.setVisibility(View.GONE);
                break;
            case GALLERY_SETTINGS:
                permissionImage.setImageResource(com.prinetro.photocollage.photoeditor.R.drawable.notifications_settings_top);
                permissionImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                break;
        }
        // For NOTIFICATION and GALLERY the close button still calls the callback; the two settings
        // types dismiss without it.
        dialogCloseImageView.setOnClickListener(view -> {
            switch (getDialogType()) {
                case NOTIFICATION:
                    if (permissionsInterface != null) {
                        permissionsInterface.requestNotificationPermissions();
                    }
                    break;
                case GALLERY:
                    if (permissionsInterface != null) {
                        permissionsInterface.requestNotificationPermissions();
                    }
                    break;
                default:
                    break;
            }
            // dismiss() commits a fragment transaction, which throws IllegalStateException if the
            // host has already saved its state; that case is ignored so the click cannot crash.
            try {
                dismiss();
            } catch (IllegalStateException ignored) {
            }
        });
        // Unlike the close button, the action button calls the callback for every dialog type.
        dialogActionButton.setOnClickListener(view -> {
            if (permissionsInterface != null)
                permissionsInterface.requestNotificationPermissions();
            try {
                dismiss();
            } catch (IllegalStateException ignored) {
            }
        });
    }

    /**
     * NOTIFICATION and the default branch add the stored display count to the name; the other
     * types use fixed names.
     */
    private String getOnLoadScreenEventName() {
        switch (getDialogType()) {
            case NOTIFICATION:
                return "NotificationsPopUp" + NotificationsDialogPreferencesUtil.getDisplayedCount(mContext);
            case GALLERY:
                return "GalleryPopUp";
            case NOTIFICATION_SETTINGS:
                return "NotificationsPopUp_settings";
            case GALLERY_SETTINGS:
                return "GalleryPopUp_settings";
            default:
                return "NotificationsPopUp" + NotificationsDialogPreferencesUtil.getDisplayedCount(mContext);
        }

    }

    /**
     * Without a context the layout's own texts stay. NOTIFICATION_SETTINGS and GALLERY share the
     * settings keys, so they show the same title, subtitle and button text.
     */
    private void setTranslates() {
        if (mContext == null) {
            return;
        }
        switch (getDialogType()) {
            case NOTIFICATION:
                dialogTitle.setText(TranslatesUtil.translate("notification_popup_title", mContext));
                dialogSubtitle.setText(TranslatesUtil.translate("notification_popup_subtitle", mContext));
                dialogActionButton.setText(TranslatesUtil.translate("notification_popup_action", mContext));
                break;
            case NOTIFICATION_SETTINGS:
            case GALLERY:
                dialogTitle.setText(TranslatesUtil.translate("notification_popup_settings_title", mContext));
                dialogSubtitle.setText(TranslatesUtil.translate("notification_popup_settings_subtitle", mContext));
                dialogActionButton.setText(TranslatesUtil.translate("notification_popup_settings_action", mContext));
                break;
            case GALLERY_SETTINGS:
                dialogTitle.setText(TranslatesUtil.translate("gallery_settings_title", mContext));
                dialogSubtitle.setText(TranslatesUtil.translate("gallery_settings_subtitle", mContext));
                dialogActionButton.setText(TranslatesUtil.translate("gallery_settings_action", mContext));
                break;
        }
    }

    /**
     * Both branches use the same close drawable; only the tint differs, black for the settings
     * types and white otherwise.
     */
    private void setupCloseButton() {
        if (mContext == null) {
            return;
        }
        int color;
        switch (getDialogType()) {
            case NOTIFICATION_SETTINGS:
            case GALLERY_SETTINGS:
                color = ContextCompat.getColor(mContext, com.prinetro.photocollage.photoeditor.R.color.black);
                dialogCloseImageView.setImageResource(com.prinetro.photocollage.photoeditor.R.drawable.notification_x);
                dialogCloseImageView.setImageTintList(ColorStateList.valueOf(color));
                break;
            default:
                color = ContextCompat.getColor(mContext, com.prinetro.photocollage.photoeditor.R.color.white);
                dialogCloseImageView.setImageResource(com.prinetro.photocollage.photoeditor.R.drawable.notification_x);
                dialogCloseImageView.setImageTintList(ColorStateList.valueOf(color));
                break;
        }
        setCanceledOnTouchOutside(true);
        dialogCloseImageView.setClickable(true);
    }

    /**
     * getDialog() may be null, and then the call does nothing.
     */
    private void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
    }

    /**
     * This reads the stored count and writes it back plus one, so each call adds exactly one.
     */
    private void manageDisplayCount() {
        int displayedCount = NotificationsDialogPreferencesUtil.getDisplayedCount(mContext);
        NotificationsDialogPreferencesUtil.setDisplayedCount(mContext, displayedCount + 1);
    }

    /**
     * A missing type becomes GALLERY_SETTINGS and is kept, so every later switch in this class
     * agrees on the same type.
     */
    private PermissionsDialogType getDialogType() {
        if (dialogType == null) {
            dialogType = PermissionsDialogType.GALLERY_SETTINGS;
        }
        return dialogType;
    }

    /**
     * The action button calls this for all four dialog types, not only the notification ones.
     */
    public interface RequestPermissionsInterface {
        void requestNotificationPermissions();
    }

    public enum PermissionsDialogType {
        NOTIFICATION, NOTIFICATION_SETTINGS, GALLERY, GALLERY_SETTINGS
    }
}
