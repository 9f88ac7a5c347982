/*
 * Fills one row of the language picker from a Language model: the image, a translated title and
 * subtitle, and a checked or unchecked marker depending on whether the model's key equals the
 * current app language.
 */
package com.syneno.prinetro.adapters.viewholders;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.photocollage.photoeditor.R;
import com.syneno.prinetro.models.Language;
import com.syneno.prinetro.utils.TranslatesUtil;

public class LanguageViewHolder extends RecyclerView.ViewHolder {

    private final ImageView langImageView;
    private final TextView langTextTitle;
    private final TextView langTextSubtitle;
    private final ImageView langSelectedImageView;

    public LanguageViewHolder(@NonNull View itemView) {
        super(itemView);
        langImageView = itemView.findViewById(R.id.lang_image_view);
        langTextTitle = itemView.findViewById(R.id.lang_text_title);
        langTextSubtitle = itemView.findViewById(R.id.lang_text_subtitle);
        langSelectedImageView = itemView.findViewById(R.id.lang_selected_image_view);
    }

    /**
     * Every view is set on each call, so a recycled row keeps nothing from the language it showed
     * before.
     */
    public void setupVh(Language lang) {
        Context context = itemView.getContext();

        langImageView.setImageResource(lang.getDrawable());

        // Title and subtitle are treated as keys for TranslatesUtil rather than shown as they are.
        langTextTitle.setText(TranslatesUtil.translate(lang.getTitle(), context));
        langTextSubtitle.setText(TranslatesUtil.translate(lang.getSubtitle(), context));

        Drawable checkedDrawable = context.getDrawable(R.drawable.language_selected);
        Drawable uncheckedDrawable = context.getDrawable(R.drawable.language_unselected);

        Drawable imageDrawable = uncheckedDrawable;

        // getLangKey must be non-null or equals throws. The marker is checked only for the row
        // whose key matches the app language exactly.
        if (lang.getLangKey().equals(TranslatesUtil.getAppLang())) {
            imageDrawable = checkedDrawable;
        }

        langSelectedImageView.setImageDrawable(imageDrawable);
    }
}
