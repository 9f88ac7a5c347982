package com.syneno.prinetro.canvastext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * One text on the collage: drawn with textPaint at (xPos, yPos) under imageSaveMatrix. The
 * typeface is not serializable, so its asset path is kept and the typeface comes back from
 * FontCache when the text is read.
 */
public class TextData implements Serializable {

    private static final long serialVersionUID = 3789254141896332763L;

    private static Context appContext;

    public MyPaint textPaint = new MyPaint();
    public String message = "";
    public float xPos;
    public float yPos;
    public MyMatrix imageSaveMatrix = new MyMatrix();
    public String fontPath;

    public TextData(float textSize) {
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.WHITE);
    }

    public void setImageSaveMatrix(Matrix matrix) {
        imageSaveMatrix.set(matrix);
    }

    /**
     * Sets the typeface of the font at this asset path.
     */
    public void setTextFont(String fontPath, Context context) {
        this.fontPath = fontPath;
        appContext = context.getApplicationContext();
        textPaint.setTypeface(FontCache.get(appContext, fontPath));
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        if (fontPath != null && appContext != null) {
            textPaint.setTypeface(FontCache.get(appContext, fontPath));
        }
    }
}
