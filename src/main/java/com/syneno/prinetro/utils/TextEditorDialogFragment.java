/*
 * Shows a full-screen, transparent dialog where the user types or edits one text layer, then hands
 * the result back through a FontFragment.FontChoosedListener. getInstance packs the inputs into
 * arguments, and onViewCreated unpacks them, builds a centred TextData when none was given, fills
 * the EditText from it, and wires Done, Close and a TextWatcher that keeps dialogText current.
 * Done and onAddText copy dialogText into the shared TextData before calling the listener's onOk,
 * while Close empties the message first. onStart sizes the window, and onResume focuses the field
 * and raises the soft keyboard.
 */
package com.syneno.prinetro.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinetro.photocollage.photoeditor.R;
import com.syneno.prinetro.canvastext.TextData;
import com.syneno.prinetro.fragments.FontFragment;

/**
 * Instances should be made through getInstance, because onViewCreated reads every input from
 * getArguments and falls back to defaults when the arguments are missing.
 */
public class TextEditorDialogFragment extends BaseDialogFragment {

    /**
     * Bundle keys shared by getInstance and onViewCreated, so a value written under one key is
     * only read back under the same key.
     */
    private static final String ARG_TEXT = "editor_text_arg";
    private static final String ARG_TEXT_SIZE = "editor_text_size";
    private static final String ARG_TEXT_COLOR = "editor_text_color";
    private static final String TEXT_DATA = "text_data";

    private EditText editText;
    /**
     * Latest text in the field; afterTextChanged stores an emptied field as a single space, so
     * once the user edits, this is never an empty string.
     */
    private String dialogText;
    private int textColor = Color.BLACK;

    /**
     * The layer being edited: its message, paint colour and typeface seed the field, and this same
     * object is passed to onOk.
     */
    private TextData textData;

    private ImageView btnDone, btnClose;
    /**
     * Package-private, and may be null, in which case Done, Close and onAddText still update
     * textData but nothing is notified.
     */
    FontFragment.FontChoosedListener fontChoosedListener;

    /**
     * Set once, when the keyboard is first detected, and never cleared, so the layout listener
     * reports the keyboard at most once per instance.
     */
    private boolean isKeyboardShowing = false;

    public interface OnTextLayerCallback {

        void onTextChanged(@NonNull String text);

        void onFontChanged(@NonNull Typeface typeface);

        void onTextColorChanged(int textColor);

        void onTextEditorDialogDismissed();

        void onCancelTextAdding(@NonNull String previousText);
    }

    /**
     * textData is optional; a null value is left out of the bundle, and onViewCreated then creates
     * a default centred layer.
     */
    public static TextEditorDialogFragment getInstance(final String text, final float textSize,
                                                       final int textColor, TextData textData) {
        final TextEditorDialogFragment textDialogFragment = new TextEditorDialogFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_TEXT, text);
        args.putFloat(ARG_TEXT_SIZE, textSize);
        args.putInt(ARG_TEXT_COLOR, textColor);
        if (textData != null) {
            args.putSerializable(TEXT_DATA, textData);
        }
        textDialogFragment.setArguments(args);
        return textDialogFragment;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_text_editor, container, false);
    }

    public void setFontChoosedListener(FontFragment.FontChoosedListener fontChoosedListener) {
        this.fontChoosedListener = fontChoosedListener;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            dialogText = args.getString(ARG_TEXT);
            textColor = args.getInt(ARG_TEXT_COLOR, Color.BLACK);
            // Yields null when no layer was packed, which leads to the default layer built below.
            textData = (TextData) args.getSerializable(TEXT_DATA);
        }
        if (textData == null) {
            // The default layer uses the R.dimen.myFontSize size and is centred on the screen: for
            // a 1080-pixel-wide screen and bounds 200 pixels wide, xPos is 540 - 100 = 440.
            textData = new TextData(getResources().getDimension(R.dimen.myFontSize));
            float deviceWidth = getResources().getDisplayMetrics().widthPixels;
            float deviceHeight = getResources().getDisplayMetrics().heightPixels;
            Rect textBounds = new Rect();
            textData.textPaint.getTextBounds("", 0, 0, textBounds);
            textData.xPos = (deviceWidth / 2) - (textBounds.width() / 2);
            textData.yPos = (deviceHeight / 2) - (textBounds.height() / 2);
        }

        editText = view.findViewById(R.id.edit_text_view);
        btnDone = view.findViewById(R.id.btn_save);
        btnClose = view.findViewById(R.id.btn_close);

        // The field is filled from textData rather than from the text argument, and dialogText is
        // then taken from the same message, so both start in step.
        editText.setText(textData.message);
        editText.setTextColor(textData.textPaint.getColor());
        editText.setTypeface(textData.textPaint.getTypeface());

        dialogText = textData.message;
        btnDone.setOnClickListener(v -> {
            // Done writes the current text into the layer before notifying; this may be a single
            // space if the field was cleared.
            textData.message = dialogText;
            if (fontChoosedListener != null) {
                fontChoosedListener.onOk(textData);
            }
            dismiss();
        });
        btnClose.setOnClickListener(v -> {
            // Close still calls onOk, but with the message emptied, so the listener receives the
            // same layer object with no text.
            textData.message = "";
            if (fontChoosedListener != null) {
                fontChoosedListener.onOk(textData);
            }
            dismiss();
        });
        // Sets the text again and moves the cursor to the end, so typing continues after the
        // existing text.
        initWithTextEntity(dialogText);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field is kept as one space instead of nothing; onAddText treats that
                // as blank and skips it.
                if (TextUtils.isEmpty(s)) {
                    dialogText = " ";
                } else {
                    dialogText = s.toString();
                }
            }
        });
        view.findViewById(R.id.text_editor_root).getViewTreeObserver()
                .addOnGlobalLayoutListener(() -> {
                    // The listener stays registered for the view's lifetime and can fire after the
                    // view is gone, so it returns early in that case.
                    if (getView() == null) return;
                    final Rect rect = new Rect();
                    View root = getView().findViewById(R.id.text_editor_root);
                    root.getWindowVisibleDisplayFrame(rect);
                    int screenHeight = root.getRootView().getHeight();

                    // The height below the visible frame is taken as the keyboard, and more than
                    // 15% of the root height counts as shown: with a 2000-pixel root and a bottom
                    // of 1100, 900 > 300.
                    int keypadHeight = screenHeight - rect.bottom;

                    if (keypadHeight > screenHeight * 0.15) {

                        if (!isKeyboardShowing) {
                            isKeyboardShowing = true;
                            onKeyboardVisibilityChanged(true /*isKeyboardShowing*/);
                        }
                    }
                });
    }

    public void onAddText() {
        // Only non-blank text is sent, so a cleared field (stored as one space) or text made only
        // of whitespace adds nothing.
        if (!dialogText.isBlank()) {
            textData.message = dialogText;
            if (fontChoosedListener != null) {
                fontChoosedListener.onOk(textData);
            }
        }

    }

    private void onKeyboardVisibilityChanged(final boolean isKeyboardShowing) {
        if (!isKeyboardShowing) {
            dismiss();
        }
    }


    private void initWithTextEntity(String text) {

        editText.setText(text);

        editText.setSelection(editText.getText().length());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        System.gc();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before the dialog gets its content, which is why this
        // happens here, right after the dialog is created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent, undimmed window that matches its parent lets the inflated layout
                // cover the whole screen, with the dialog drawing nothing behind it.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                WindowManager.LayoutParams wlp = window.getAttributes();
                window.setDimAmount(0.0F);
                window.setAttributes(wlp);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting waits until the field is attached and laid out before taking focus, because an
        // earlier showSoftInput call can be refused.
        editText.post(
                () -> {
                    setEditTextFocusable(true);
                    editText.requestFocus();
                    try {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        boolean showSoftInput = imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                        if (!showSoftInput) {
                            // If the implicit request was refused, a forced request is retried 200
                            // ms later.
                            editText.postDelayed(() -> imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED), 200);
                        }
                    } catch (NullPointerException e) {
                        // The fragment may already be detached from its activity
                    }
                });
    }

    private void setEditTextFocusable(boolean focusable) {
        // Before focus is turned off, focus and any pending composition are dropped, so no
        // half-entered text stays attached to the field.
        if (!focusable) {
            editText.clearFocus();
            editText.clearComposingText();
        }

        editText.setFocusableInTouchMode(focusable);
        editText.setFocusable(focusable);
    }
}
