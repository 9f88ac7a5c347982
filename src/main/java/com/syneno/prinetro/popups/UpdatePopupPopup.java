/*
 * A dialog that asks the user to update the app, with texts from the translation helper. The
 * update button opens the app's store page and then closes the dialog. "Not now", cancelling and a
 * failed store launch all leave the app unchanged. onCreateView looks up the text views and
 * onViewCreated then fills and wires them. That order matters, because initViewComponents uses the
 * fields set in onCreateView. onResume sizes the dialog window each time the fragment resumes.
 */
package com.syneno.prinetro.popups;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.prinetro.photocollage.photoeditor.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.syneno.prinetro.utils.DialogUtils;
import com.syneno.prinetro.utils.TranslatesUtil;

public final class UpdatePopupPopup extends DialogFragment {

    public static final String TAG = "UpdatePopupDialog";
    private static UpdatePopupPopup dialog;
    TextView titleTextView;
    TextView subtitleTextView;
    TextView updateTextView;
    TextView notNowTextView;

    /**
     * Lazily creates one shared instance under a lock. Every later call returns that same
     * fragment, even after it has been dismissed.
     */
    public static synchronized UpdatePopupPopup newInstance() {
        if (dialog == null) {
            dialog = new UpdatePopupPopup();
        }
        return dialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewComponents();
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() is null when the fragment is not shown as a dialog. In that case there is no
        // window to give a background to.
        if (getDialog() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.drawable.white_corner_background_24);
        }
        final View view = inflater.inflate(R.layout.update_dialog, container, false);
        titleTextView = view.findViewById(R.id.title_textview);
        subtitleTextView = view.findViewById(R.id.subtitle_textview);
        updateTextView = view.findViewById(R.id.update_button);
        notNowTextView = view.findViewById(R.id.not_now_button);
        return view;
    }

    @Override
    public int getTheme() {
        return R.style.AlertDialogTheme;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Width and height come from scalable dimension resources. They are set here rather than
        // at creation so the window size is applied again on every resume.
        DialogUtils.setDialogSize(getContext(), getDialog(), com.intuit.sdp.R.dimen._270sdp,
                com.intuit.sdp.R.dimen._290sdp);
    }

    private void setTranslates() {
        // Translation needs a context, so the texts stay as they are in the layout until the
        // fragment is attached.
        if (getContext() != null) {
            titleTextView.setText(TranslatesUtil.translate("update_title_text", getContext()));
            subtitleTextView.setText(TranslatesUtil.translate("update_subtitle_text", getContext()));
            updateTextView.setText(TranslatesUtil.translate("update_positive_title", getContext()));
            notNowTextView.setText(TranslatesUtil.translate("update_negative_title", getContext()));
        }
    }

    private void initViewComponents() {
        setTranslates();
        updateTextView.setOnClickListener(v -> {
            goToPlayStore();
            // Dismissing with state loss allowed avoids an exception if the activity has already
            // saved its state.
            dismissAllowingStateLoss();
        });
        notNowTextView.setOnClickListener(v -> dismissAllowingStateLoss());
    }


    private void goToPlayStore() {
        try {
            startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.prinetro.photocollage.photoeditor")));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), TranslatesUtil.translate("update_fallback_message", getContext()), Toast.LENGTH_SHORT).show();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        setUpdatePopUpLaterButton();
    }

    private void setUpdatePopUpLaterButton() {
        // Any failure while dismissing is reported to Crashlytics instead of being thrown out of
        // onCancel.
        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
