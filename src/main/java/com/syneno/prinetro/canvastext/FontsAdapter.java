/*
 * Lists font names in a RecyclerView, with each row drawn in its own typeface. A tap on a row
 * resolves that row's name to a typeface through the same provider and passes it to the text-layer
 * callback. The rows and the chosen font therefore share the provider's cached typefaces.
 */
package com.syneno.prinetro.canvastext;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.photocollage.photoeditor.R;
import com.syneno.prinetro.utils.TextEditorDialogFragment;

import java.util.List;

public class FontsAdapter extends RecyclerView.Adapter<FontsAdapter.FontsViewHolder> {

    private final List<String> fontNames;
    private final LayoutInflater layoutInflater;

    private final FontProvider fontProvider;
    /**
     * Receives the typeface of each clicked row.
     */
    TextEditorDialogFragment.OnTextLayerCallback callback;

    public FontsAdapter(final Context context, final List<String> fontNames,
            final FontProvider fontProvider,
            TextEditorDialogFragment.OnTextLayerCallback callback) {
        this.fontNames = fontNames;
        this.callback = callback;
        this.layoutInflater = LayoutInflater.from(context);
        this.fontProvider = fontProvider;
    }

    @Override
    public FontsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        final View view = layoutInflater.inflate(R.layout.item_font_text, parent, false);
        return new FontsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FontsViewHolder holder, int position) {
        // The same name serves both as the row label and as the provider key.
        holder.textView.setText(fontNames.get(position));
        holder.textView.setTypeface(
                fontProvider.getTypeface(fontNames.get(position)));
    }

    @Override
    public int getItemCount() {
        return fontNames.size();
    }

    class FontsViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        FontsViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.button_text);
            itemView.setOnClickListener(v -> {
                // getAdapterPosition returns NO_POSITION (-1) when the row is no longer bound to
                // an item, so such clicks are ignored.
                final int index = getAdapterPosition();
                if (index >= 0) {
                    callback.onFontChanged(
                            fontProvider.getTypeface(fontNames.get(index)));
                }
            });
        }
    }
}
