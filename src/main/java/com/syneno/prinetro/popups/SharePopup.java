/*
 * Shows a bottom-styled dialog with a grid of tappable icons. It either shares a text through a
 * chosen messaging or social app, or opens other apps in a fixed list. Constructing it with a
 * ShareType whose data is a String selects share mode. Passing null selects the apps mode. The
 * share text is also copied into the fragment arguments, so a re-created instance can rebuild its
 * ShareType in onCreate. onCreateView builds the adapter, and setupRecycler and
 * setShareElementsData then branch on whether shareType is null. The adapter calls back into
 * onClickShareItem, which acts on the tapped entry and dismisses the dialog.
 */
package com.syneno.prinetro.popups;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.photocollage.photoeditor.R;
import com.syneno.prinetro.adapters.ShareAdapter;
import com.syneno.prinetro.adapters.ShareDialogCallback;
import com.syneno.prinetro.models.ShareElement;
import com.syneno.prinetro.models.ShareElementType;
import com.syneno.prinetro.utils.DialogUtils;
import com.syneno.prinetro.utils.ShareType;
import com.syneno.prinetro.utils.TranslatesUtil;
import com.syneno.prinetro.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class SharePopup extends DialogFragment implements ShareDialogCallback {

    public static final String TAG = SharePopup.class.getName();
    private static final String SHARE_TEXT = "share_text";
    /**
     * Overwritten with the newest instance on each newInstance call.
     */
    private static SharePopup shareDialog;
    /**
     * Null means apps mode; non-null means share mode with the text in getData().
     */
    private ShareType shareType;
    ShareAdapter adapter;
    RecyclerView recyclerView;
    ConstraintLayout baseLayout;

    /**
     * The form the system re-creates the popup with; onCreate takes the share text back from the
     * arguments.
     */
    public SharePopup() {
    }

    /**
     * Only String data is written to the arguments, so only a text share can be rebuilt when the
     * system re-creates this popup through the empty constructor.
     */
    public SharePopup(ShareType shareType) {
        this.shareType = shareType;
        Bundle arguments = new Bundle();
        if (shareType != null && shareType.getData() instanceof String) {
            arguments.putString(SHARE_TEXT, (String) shareType.getData());
        }
        // The Bundle is set even when it is empty, so getArguments() is non-null for popups built
        // through this constructor.
        setArguments(arguments);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() can be null if the empty constructor was used and no arguments were ever
        // set.
        String text = getArguments() != null ? getArguments().getString(SHARE_TEXT) : null;
        // A directly constructed popup already has its field set, so only a re-created one
        // rebuilds the ShareType from the saved text.
        if (shareType == null && text != null) {
            shareType = new ShareType<>(text);
        }
    }

    /**
     * Synchronized because the static shareDialog field is written here.
     */
    public static synchronized SharePopup newInstance(ShareType shareType) {
        shareDialog = new SharePopup(shareType);
        return shareDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.share_dialog, container, false);
        adapter = new ShareAdapter(getContext(), this, false);
        recyclerView = v.findViewById(R.id.share_recyclerview);
        baseLayout=v.findViewById(R.id.base_layout);
        // The adapter must already exist here, because setupRecycler attaches it and sets its mode
        // before the entries are filled in.
        initViewComponents();
        setShareElementsData();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        DialogUtils.setDialogParams(getDialog(), true);
    }

    private void initViewComponents() {
        setupRecycler();
        // Tapping the area around the grid closes the popup, acting as an outside tap.
        baseLayout.setOnClickListener(view -> dismiss());
    }

    /**
     * The last entry uses the key "other.id" as a marker for the generic chooser. isAppAvailable
     * always accepts it, and shareAppLink clears the package for it. For example, if only WhatsApp
     * is installed, the shown list is WhatsApp and Other.
     */
    private List<ShareElement> getShareDataSource(Context context) {
        if (context == null)
            return new ArrayList<>();
        List<ShareElement> list = new ArrayList<ShareElement>();
        list.add(new ShareElement(R.drawable.ic_share_whatsapp, TranslatesUtil.translate("share_whatsapp", context), "com.whatsapp"));
        list.add(new ShareElement(R.drawable.ic_share_viber, TranslatesUtil.translate("share_viber", context), "com.viber.voip"));
        list.add(new ShareElement(R.drawable.ic_messenger, TranslatesUtil.translate("messenger_title", context), "com.facebook.orca"));
        list.add(new ShareElement(R.drawable.ic_instagram, TranslatesUtil.translate("instagram_title", context), "com.instagram.android"));
        list.add(new ShareElement(R.drawable.ic_share_telegram, TranslatesUtil.translate("share_telegram", context), "org.telegram.messenger"));
        list.add(new ShareElement(R.drawable.ic_facebook, TranslatesUtil.translate("share_facebook", context),
                "com.facebook.katana"));
        list.add(new ShareElement(R.drawable.ic_share_vk, TranslatesUtil.translate("share_vk", context), "com.vkontakte.android"));
        list.add(new ShareElement(R.drawable.ic_share_ok, TranslatesUtil.translate("share_ok", context), "ru.ok.android"));
        list.add(new ShareElement(R.drawable.ic_share_skype, TranslatesUtil.translate("share_skype", context), "com.skype.raider"));
        list.add(new ShareElement(R.drawable.ic_share_other, TranslatesUtil.translate("share_other", context), "other.id"));

        return list;
    }

    /**
     * These entries are typed APP and are not checked for installation. A tap hands their key and
     * link to UIUtils.
     */
    private List<ShareElement> getMoreAppsShareElements(Context context) {
        List<ShareElement> list = new ArrayList<>();
        list.add(new ShareElement(R.drawable.ic_love_frames_icon, TranslatesUtil.translate("love_frames_app_title", context), "com.prinetro.photo.frames", ShareElementType.APP));
        list.add(new ShareElement(R.drawable.ic_photo_cake_icon, TranslatesUtil.translate("photo_cake_app_title", context), "com.photo.frames.prinetro", ShareElementType.APP));
        list.add(new ShareElement(R.drawable.ic_wallpaper_icon, TranslatesUtil.translate("wallpapers_app_title", context), "hd.uhd.awesomepictures.wallpapers.backgrounds", ShareElementType.APP));
        list.add(new ShareElement(R.drawable.ic_universal_frames_icon, TranslatesUtil.translate("universal_frames_app_title", context), "photo.frames.collage.editor", ShareElementType.APP));
        list.add(new ShareElement(R.drawable.ic_book_frames_icon, TranslatesUtil.translate("book_frames_app_title", context), "photo.frame.collage.maker", ShareElementType.APP));
        list.add(new ShareElement(R.drawable.ic_natures_frames_icon, TranslatesUtil.translate("nature_frames_app_title", context), "photo.frames.collage.maker", ShareElementType.APP));
        return list;
    }

    private void setShareElementsData() {
        if (shareType == null) {
            adapter.setShareElements(getMoreAppsShareElements(getContext()));
        } else {
            List<ShareElement> list = new ArrayList<>();
            List<ShareElement> dataSource = getShareDataSource(getContext());
            // Walks every source entry in order, keeping only those whose package is present. When
            // the context is null the source is empty, so the grid is empty.
            for (int i = 0; i <= dataSource.size() - 1; i++) {
                if (isAppAvailable(dataSource.get(i).getKey())) {
                    list.add(dataSource.get(i));
                }
            }
            adapter.setShareElements(list);
        }
    }

    private boolean isAppAvailable(String packageName) {
        if (getContext() == null || packageName == null)
            return false;
        if (packageName.equals("other.id")) return true;
        PackageManager pm = getContext().getPackageManager();
        try {
            // getPackageInfo throws when the package is not installed. Any exception is treated as
            // "not available".
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void setupRecycler() {
        // Share mode uses five columns. Apps mode takes min(6, 4) = 4 columns for its six entries,
        // which gives a row of 4 and a row of 2.
        int spanCount = 5;

        if (shareType == null) {
            spanCount = Math.min(getMoreAppsShareElements(getContext()).size(), 4);
        }
        // Tells the adapter which kind of entries it will show.
        adapter.setShareOurApps(shareType == null);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Nested scrolling is turned off so the grid does not pass scroll gestures to an enclosing
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog themed with BottomSheetStyle is used, and the title bar is removed.
        Dialog dialog = new Dialog(requireActivity(), R.style.BottomSheetStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onClickShareItem(ShareElement element) {
        // In apps mode the tapped entry is opened. In share mode the text is sent only if the data
        // is a String. The popup is dismissed in either case.
        if (shareType == null)
            UIUtils.openAppByPackageOrLink(getContext(), element.getKey(), element.getAppLink());
        else if (shareType.getData() instanceof String) {
            shareAppLink((String) shareType.getData(), element.getKey());
        }
        dismiss();
    }

    private void shareAppLink(String link, String sharePackage) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Lets the chosen target open as its own document task, separate from this app's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.putExtra(Intent.EXTRA_SUBJECT, link);
        intent.putExtra(Intent.EXTRA_TEXT, link);
        // A null package leaves every text/plain handler eligible. A real package restricts the
        // intent to that app's activities.
        intent.setPackage(sharePackage.equals("other.id") ? null : sharePackage);
        startIntent(intent);
    }

    private void startIntent(Intent intent) {
        // The intent is wrapped in the system chooser, so the user picks among the matching
        // targets.
        startActivity(Intent.createChooser(intent, ""));
    }

}
