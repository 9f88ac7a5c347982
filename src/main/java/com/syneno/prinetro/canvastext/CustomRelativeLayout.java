/*
 * Builds the text-placement overlay from R.layout.fragment_font and keeps two lists: the caller's
 * textDataList and its own texts, which is the list OK hands to ApplyTextInterface. addTextView
 * gives each TextData the shared matrix, creates its CanvasTextView and makes it the selected one.
 * selectedView is the one target of the font and colour pickers. A single tap on a text removes it
 * from the overlay, writes the remaining texts back into textDataList and passes the tapped one on
 * to the outer SingleTap.
 */
package com.syneno.prinetro.canvastext;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.photocollage.photoeditor.R;
import com.syneno.prinetro.utils.TextEditorDialogFragment;

import java.util.ArrayList;

/**
 * The full-screen overlay that places texts: one CanvasTextView per text, the font and colour
 * pickers for the selected one, OK and cancel. Texts are drawn under the given matrix, the one
 * the editor draws them with once applied.
 */
public class CustomRelativeLayout extends RelativeLayout implements ViewSelectedListener, TextEditorDialogFragment.OnTextLayerCallback {

    /**
     * The colour row's entries, handed to ColorsAdapter as hex strings.
     */
    private static final String[] COLORS = {"#ffffff", "#000000", "#f44336", "#e91e63", "#9c27b0",
            "#3f51b5", "#2196f3", "#4caf50", "#ffeb3b", "#ff9800"};

    /**
     * The caller's list; it is rewritten only when a text is tapped, while texts follows every add
     * and remove.
     */
    private final ArrayList<TextData> textDataList;
    private final ArrayList<TextData> texts = new ArrayList<>();
    /**
     * Handed to every text in addTextView, so all texts are placed under the same transform.
     */
    private final Matrix matrix;
    private final SingleTap singleTap;
    private final FontProvider fontProvider;
    private ApplyTextInterface applyTextListener;
    private CanvasTextView selectedView;

    public CustomRelativeLayout(Context context, ArrayList<TextData> textDataList, Matrix matrix, SingleTap singleTap) {
        super(context);
        this.textDataList = textDataList;
        this.matrix = matrix;
        this.singleTap = singleTap;
        LayoutInflater.from(context).inflate(R.layout.fragment_font, this, true);

        fontProvider = new FontProvider(getResources());
        RecyclerView fontsRecyclerView = findViewById(R.id.gridview_font);
        fontsRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // This layout is the callback, so font and colour picks come back through onFontChanged
        // and onTextColorChanged.
        fontsRecyclerView.setAdapter(new FontsAdapter(context, fontProvider.getFontNames(), fontProvider, this));
        RecyclerView colorsRecyclerView = findViewById(R.id.colors_recyclerView);
        colorsRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        colorsRecyclerView.setAdapter(new ColorsAdapter(COLORS, context, this));

        findViewById(R.id.button_font_ok).setOnClickListener(v -> {
            if (applyTextListener != null) {
                // The overlay's own list is passed, not a copy, so it holds every text added and
                // none that was tapped away.
                applyTextListener.onOk(texts);
            }
        });
        findViewById(R.id.button_lib_cancel).setOnClickListener(v -> {
            if (applyTextListener != null) {
                applyTextListener.onCancel();
            }
        });
        // Each new view is inserted at child index 0, so texts added earlier sit above later ones
        // and receive touches first; the last text in the list ends up selected.
        for (TextData textData : textDataList) {
            addTextView(textData);
        }
    }

    public void setApplyTextListener(ApplyTextInterface applyTextListener) {
        this.applyTextListener = applyTextListener;
    }

    public void addTextView(TextData textData) {
        // Set before the view is built, so its first draw and hit test already use the matrix.
        textData.setImageSaveMatrix(matrix);
        texts.add(textData);
        CanvasTextView canvasTextView = new CanvasTextView(getContext(), textData, this, new SingleTap() {
            @Override
            public void onSingleTap(TextData tapped) {
                // ACTION_DOWN selected the tapped view, so selectedView is that view. It is
                // removed, and the cleared selection leaves the pickers doing nothing until
                // another text is touched.
                removeView(selectedView);
                selectedView = null;
                // The editor reopens the tapped text and adds it back afterwards; the others
                // stay in its list.
                texts.remove(tapped);
                // The caller's list receives the remaining texts, without the tapped one.
                textDataList.clear();
                textDataList.addAll(texts);
                singleTap.onSingleTap(tapped);
            }
        });
        // Below the pickers, which are the last children.
        addView(canvasTextView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A new text is selected at once, so the pickers act on it without a touch.
        setSelectedView(canvasTextView);
    }

    @Override
    public void setSelectedView(CanvasTextView selectedTextView) {
        // Only one view carries the selected state and its border at a time.
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        selectedView = selectedTextView;
        selectedView.setSelected(true);
    }

    @Override
    public void onFontChanged(@NonNull Typeface typeface) {
        if (selectedView == null) {
            return;
        }
        // The picker reports a Typeface while TextData keeps a font path, so the path is found by
        // comparing typefaces with ==. Only the instance the provider itself hands out matches;
        // with no match, the text keeps its font.
        for (String fontName : fontProvider.getFontNames()) {
            if (fontProvider.getTypeface(fontName) == typeface) {
                selectedView.textData.setTextFont(fontProvider.getFontPath(fontName), getContext());
                selectedView.invalidate();
                return;
            }
        }
    }

    @Override
    public void onTextColorChanged(int textColor) {
        if (selectedView != null) {
            // The colour goes straight onto the paint that CanvasTextView draws with, so the
            // invalidate shows it on the next frame.
            selectedView.textData.textPaint.setColor(textColor);
            selectedView.invalidate();
        }
    }

    /**
     * Text edits from the editor dialog have no effect on this overlay; this callback and the two
     * below are empty.
     */
    @Override
    public void onTextChanged(@NonNull String text) {
    }

    @Override
    public void onTextEditorDialogDismissed() {
    }

    @Override
    public void onCancelTextAdding(@NonNull String previousText) {
    }
}
