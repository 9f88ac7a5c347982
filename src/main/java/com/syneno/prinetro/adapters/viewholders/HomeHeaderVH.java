/*
 * Builds the home screen header inside the constructor: it looks up its views, fills the labels
 * with translated strings, picks the logo drawable for the current app language, hides the
 * remove-ads button for premium users and wires each tappable area to one HomeHeaderInterface
 * callback. This class has no bind method to refresh the header, so it reflects the language and
 * premium status at the moment the holder was created.
 */
package com.syneno.prinetro.adapters.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.photocollage.photoeditor.R;
import com.syneno.prinetro.activities.main.HomeHeaderInterface;
import com.syneno.prinetro.utils.InAppServiceImpl;
import com.syneno.prinetro.utils.TranslatesUtil;

public class HomeHeaderVH extends RecyclerView.ViewHolder {

    private final ImageView removeAdImage;
    private final ImageView logoImageView;
    private final ImageView settingsImageView;
    private final ConstraintLayout createCollageCl;
    private final TextView createCollageTextView;
    private final ConstraintLayout editPhotoCl;
    private final TextView editPhotoTextView;
    private final TextView scrapTextView;
    private final TextView mirrorTextView;
    private final TextView takePhotoTextView;
    /**
     * This label only gets translated text; this class gives it no click handler.
     */
    private final TextView popularTextView;

    public HomeHeaderVH(@NonNull View itemView, HomeHeaderInterface listener) {
        super(itemView);

        removeAdImage = itemView.findViewById(R.id.remove_ad_image);
        logoImageView = itemView.findViewById(R.id.logo_image_view);
        settingsImageView = itemView.findViewById(R.id.settings_image_view);
        createCollageCl = itemView.findViewById(R.id.create_collage_cl);
        createCollageTextView = itemView.findViewById(R.id.create_collage_text_view);
        editPhotoCl = itemView.findViewById(R.id.edit_photo_cl);
        editPhotoTextView = itemView.findViewById(R.id.edit_photo_text_view);
        scrapTextView = itemView.findViewById(R.id.scrap_text_view);
        mirrorTextView = itemView.findViewById(R.id.mirror_text_view);
        takePhotoTextView = itemView.findViewById(R.id.take_photo_text_view);
        popularTextView = itemView.findViewById(R.id.popular_text_view);

        // Labels come from TranslatesUtil keys rather than fixed resource strings, so they follow
        // whatever language TranslatesUtil reports at construction.
        translateTexts(itemView.getContext());
        setupHeaderImageView(itemView.getContext());

        // INVISIBLE rather than GONE keeps the icon's space in the layout, so the other header
        // views don't shift for premium users.
        if (InAppServiceImpl.PREMIUM()) {
            removeAdImage.setVisibility(View.INVISIBLE);
            removeAdImage.setClickable(false);
        }

        // With a null listener the views are still filled and translated, but taps do nothing.
        if (listener != null) {
            removeAdImage.setOnClickListener(view -> listener.onClickRemoveAds());
            settingsImageView.setOnClickListener(view -> listener.onClickSettings());
            createCollageCl.setOnClickListener(view -> listener.onClickCreateCollage());
            editPhotoCl.setOnClickListener(view -> listener.onClickEditPhoto());
            ((LinearLayout) scrapTextView.getParent()).setOnClickListener(view -> listener.onClickScrapBook());
            ((LinearLayout) mirrorTextView.getParent()).setOnClickListener(view -> listener.onClickMirrorEffect());
            ((LinearLayout) takePhotoTextView.getParent()).setOnClickListener(view -> listener.onClickTakePhoto());
        }
    }

    /**
     * This method sets text only. A new label needs both a view lookup in the constructor and a
     * key here.
     */
    private void translateTexts(Context context) {
        createCollageTextView.setText(TranslatesUtil.translate("create_collage_title", context));
        editPhotoTextView.setText(TranslatesUtil.translate("edit_photo_title", context));
        scrapTextView.setText(TranslatesUtil.translate("scrapbook_title", context));
        mirrorTextView.setText(TranslatesUtil.translate("mirror_effect_title", context));
        takePhotoTextView.setText(TranslatesUtil.translate("take_a_photo_title", context));
        popularTextView.setText(TranslatesUtil.translate("popular_collages_title", context));
    }

    /**
     * Chooses the logo from the language code TranslatesUtil reports. A null code makes the string
     * switch throw NullPointerException, and any code not listed falls back to the English logo,
     * the same as "en".
     */
    private void setupHeaderImageView(Context context) {
        switch (TranslatesUtil.getAppLang()) {

            case "en":
                logoImageView.setImageDrawable(context.getDrawable(R.drawable.en_ic_logo_menu));
                break;

            // Case labels are matched with String.equals, so they must match getAppLang's codes
            // exactly, including case. Here the code "in" maps to the id_ drawable.
            case "in":
                logoImageView.setImageDrawable(context.getDrawable(R.drawable.id_ic_logo_menu));
                break;

            case "es":
                logoImageView.setImageDrawable(context.getDrawable(R.drawable.es_ic_logo_menu));
                break;

            case "de":
                logoImageView.setImageDrawable(context.getDrawable(R.drawable.de_ic_logo_menu));
                break;

            case "fr":
                logoImageView.setImageDrawable(context.getDrawable(R.drawable.fr_ic_logo_menu));
                break;

            case "bn":
                logoImageView.setImageDrawable(context.getDrawable(R.drawable.bn_ic_logo_menu));
                break;

            case "pt":
                logoImageView.setImageDrawable(context.getDrawable(R.drawable.pt_ic_logo_menu));
                break;

            case "ru":
                logoImageView.setImageDrawable(context.getDrawable(R.drawable.ru_ic_logo_menu));
                break;

            case "it":
                logoImageView.setImageDrawable(context.getDrawable(R.drawable.it_ic_logo_menu));
                break;

            case "hi":
                logoImageView.setImageDrawable(context.getDrawable(R.drawable.hi_ic_logo_menu));
                break;

            case "ro":
                logoImageView.setImageDrawable(context.getDrawable(R.drawable.ro_ic_logo_menu));
                break;

            case "tr":
                logoImageView.setImageDrawable(context.getDrawable(R.drawable.tr_ic_logo_menu));
                break;

            // Adding a language means adding a case and its drawable; without one, the new
            // language shows the English logo.
            default:
                logoImageView.setImageDrawable(context.getDrawable(R.drawable.en_ic_logo_menu));
                break;
        }
    }
}
