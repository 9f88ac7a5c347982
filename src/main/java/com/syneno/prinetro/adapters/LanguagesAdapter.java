/*
 * Lists languages from a list the caller supplies. Tapping a row logs an event named after the
 * language's key, passes the language to the callback, and then rebinds every row so the views
 * reflect whatever the callback changed.
 */
package com.syneno.prinetro.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.photocollage.photoeditor.R;
import com.syneno.prinetro.adapters.viewholders.LanguageViewHolder;
import com.syneno.prinetro.models.Language;
import com.syneno.prinetro.utils.LogServiceImpl;

import java.util.List;

public class LanguagesAdapter extends RecyclerView.Adapter<LanguageViewHolder> {

    /**
     * Implemented by the host to apply the language the user picked.
     */
    public interface LanguagesAdapterCallback {
        void changeLanguage(Language newLanguage);
    }

    private final List<Language> languagesList;
    private final LanguagesAdapterCallback adapterCallback;

    public LanguagesAdapter(List<Language> languages, LanguagesAdapterCallback adapterCallback) {
        // The list is stored as given, so later changes by the caller show after the next notify.
        this.languagesList = languages;
        this.adapterCallback = adapterCallback;
    }

    @NonNull
    @Override
    public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_vh, parent, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageViewHolder holder, int position) {
        final Language language = languagesList.get(position);
        holder.setupVh(language);
        holder.itemView.setOnClickListener(view -> {
            // The event name is select_ followed by the key, for example select_en for a key en.
            LogServiceImpl.logToYandex("select_" + language.getLangKey());
            adapterCallback.changeLanguage(language);
            // Runs after the callback so the rebind sees its effect.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return languagesList.size();
    }

}
