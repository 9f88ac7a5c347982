/*
 * A star-rating prompt that sends the user either to the Play Store or to a feedback email, and
 * logs each way the dialog closes together with the selected rating. newInstance builds through
 * the full constructor and keeps the instance in a static field. When the dialog is not opened
 * from settings, initViewComponents reads that static instance to record the open count and the
 * last open date. The no-arg constructor sets fromSettings to true with no service or callback. On
 * that path the preference updates are skipped and the store is opened directly.
 */
package com.syneno.prinetro.popups;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.prinetro.photocollage.photoeditor.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.syneno.prinetro.utils.DialogUtils;
import com.syneno.prinetro.utils.LogServiceImpl;
import com.syneno.prinetro.utils.PreferenceService;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RateDialog extends DialogFragment {

    private static RateDialog rateDialogInstance;
    public static final String EMAIL = "feedback@mail.example";
    public static final String TAG = "RATING";

    private final boolean fromSettings;
    TextView titleTextView, subtitleTextView, arrowTextView, rateButton, rateLaterButton;
    ImageView closeImageView;
    RatingStarView ratingStarView;
    /**
     * Keys are the float star values 0 to 5, and lookups use the exact value from getRating, so
     * only whole-star ratings find an icon.
     */
    private final Map<Float, Drawable> ratingIcons = new HashMap<>();
    private final PreferenceService preferenceService;
    private final RateInterface rateInterface;
    /**
     * Static, so it is shared by every instance; it is set true once any dialog's view is created.
     */
    public static boolean isShowed = false;
    ImageView rateIconStarView;

    public RateDialog() {
        this.fromSettings = true;
        this.preferenceService = null;
        this.rateInterface = null;
    }

    public RateDialog(boolean fromSettings, PreferenceService preferenceService, RateInterface rateInterface) {
        this.fromSettings = fromSettings;
        this.preferenceService = preferenceService;
        this.rateInterface = rateInterface;
    }

    synchronized public static RateDialog newInstance(boolean fromSettings, PreferenceService preferenceService, RateInterface rateInterface) {
        return rateDialogInstance = new RateDialog(fromSettings, preferenceService, rateInterface);
    }

    @Override
    public int getTheme() {
        return R.style.AlertDialogTheme;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViewComponents();

        RateDialog.isShowed = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.drawable.white_corner_background_24);
        }
        View v = inflater.inflate(R.layout.rate_dialog_new, container, false);
        closeImageView = v.findViewById(R.id.close_imageview);
        titleTextView = v.findViewById(R.id.title_textview);
        subtitleTextView = v.findViewById(R.id.subtitle_textview);
        rateButton = v.findViewById(R.id.rate_button);
        arrowTextView = v.findViewById(R.id.arrow_text_view);
        ratingStarView = v.findViewById(R.id.rating_bar);
        rateIconStarView = v.findViewById(R.id.rate_icon_star);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        DialogUtils.setDialogSize(getContext(), getDialog(), com.intuit.sdp.R.dimen._270sdp, com.intuit.sdp.R.dimen._290sdp);
    }


    protected void initViewComponents() {
        setTranslates();
        setIconResourceByRating();

        // This reads the service from the last newInstance result, not from this object. A dialog
        // built by the no-arg constructor has fromSettings true, so the check stops before the
        // static field is touched.
        if (!fromSettings && rateDialogInstance.preferenceService != null) {
            rateDialogInstance.preferenceService.setOpenRateCount();
            rateDialogInstance.preferenceService.setLastDateOpenRate(new Date());
        }
        if (ratingStarView != null) {
            // The dialog always starts at zero stars, with the rate button disabled until a rating
            // above zero is picked.
            ratingStarView.setRating(0f);
            rateButton.setEnabled(false);
            ratingStarView.setOnClickListener(view -> {
                rateButton.setEnabled(ratingStarView.getRating() > 0f);
                if (rateIconStarView != null) {
                    rateIconStarView.setImageDrawable(ratingIcons.get(ratingStarView.getRating()));
                }
            });
        }
        // The threshold is 5 with isFromButtons true, so 5 stars opens the store and 1 to 4 stars
        // opens the email screen.
        rateButton.setOnClickListener(view -> checkSelectedRating(5, true));

        if (rateLaterButton != null) {
            rateLaterButton.setOnClickListener(view -> redirectToEmail());

        }

        // The dismissal also triggers onDismiss, so closing here logs both "rate_close_x" and
        // "rate_close".
        closeImageView.setOnClickListener(view -> {
            LogServiceImpl.logToYandex("rate_close_x", "" + getSelectedRating(), "");
            dismissAllowingStateLoss();
        });
    }

    /**
     * The float rating is cut to an int, so 4.5 becomes 4 and fails a threshold of 5.
     */
    private int getSelectedRating() {
        if (ratingStarView == null) {
            return 0;
        }
        return (int) ratingStarView.getRating();
    }


    /**
     * minStoreRating is the minimum rating for the store. With isFromButtons false, a lower rating
     * does nothing. Either way the app is marked as rated.
     */
    private void checkSelectedRating(int minStoreRating, boolean isFromButtons) {
        if (ratingStarView == null) {
            return;
        }
        if (getSelectedRating() >= minStoreRating) {
            redirectToPlayStore();
        } else {
            if (isFromButtons) {
                redirectToEmail();
            }
        }
        // The app is marked as rated whichever branch ran, including when nothing was opened.
        if (preferenceService != null) {
            preferenceService.setAppWasRated(true);
        }
    }

    /**
     * The dialog is dismissed before navigating. A supplied callback replaces the store launch
     * entirely. Otherwise the market: URI is tried first, and if no app handles it the web store
     * page opens and the exception is recorded.
     */
    private void redirectToPlayStore() {
        LogServiceImpl.logToYandex("rate_redirect_play_store", "" + getSelectedRating(), "");
        dismissAllowingStateLoss();
        if (rateInterface != null) {
            rateInterface.onClickRate();
        } else {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.prinetro.photocollage.photoeditor")));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.prinetro.photocollage.photoeditor")));
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * The subject carries the profile id in brackets, with empty brackets when there is no
     * service. ACTION_SENDTO with a mailto: URI limits the chooser to email apps, and any failure
     * to launch is ignored.
     */
    private void redirectToEmail() {
        LogServiceImpl.logToYandex("rate_redirect_email", "" + getSelectedRating(), "");
        dismissAllowingStateLoss();
        String yaProfileId = "";
        if (preferenceService != null) {
            yaProfileId = preferenceService.getYandexProfileId();
        }
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse(
                    "mailto:" + Uri.encode(EMAIL)
                            + "?subject=" + Uri.encode("App feedback: 1.3.0 [" + yaProfileId
                            + "]")));
            startActivity(Intent.createChooser(emailIntent, "Send Email"));
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // After a cancel, onDismiss also runs, so a background close logs "rate_close_background"
        // and then "rate_close".
        LogServiceImpl.logToYandex("rate_close_background", "" + getSelectedRating(), "");
        super.onCancel(dialog);

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        LogServiceImpl.logToYandex("rate_close", "" + getSelectedRating(), "");
        super.onDismiss(dialog);
    }


    /**
     * Without an attached activity the map stays empty, and every icon lookup in the star listener
     * returns null.
     */
    private void setIconResourceByRating() {
        if (getActivity() == null) {
            return;
        }
        ratingIcons.put(0f, ContextCompat.getDrawable(getActivity(), R.drawable.rate_heart));
        ratingIcons.put(1f, ContextCompat.getDrawable(getActivity(), R.drawable.rate_1));
        ratingIcons.put(2f, ContextCompat.getDrawable(getActivity(), R.drawable.rate_2));
        ratingIcons.put(3f, ContextCompat.getDrawable(getActivity(), R.drawable.rate_3));
        ratingIcons.put(4f, ContextCompat.getDrawable(getActivity(), R.drawable.rate_4));
        ratingIcons.put(5f, ContextCompat.getDrawable(getActivity(), R.drawable.rate_5));
    }

    /**
     * This is empty here. initViewComponents calls it first and it is public, so a subclass can
     * override it to fill the texts.
     */
    public void setTranslates() {
    }

    public interface RateInterface {
        void onClickRate();
    }


}
