/*
 * Makes a Paint serializable by carrying only its color and text size. On read, those two values
 * are reapplied with antialiasing turned on, and other Paint settings are not restored.
 */
package com.syneno.prinetro.canvastext;

import android.graphics.Paint;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * this class is for serializing a Paint.
 */
public class MyPaint extends Paint implements Serializable{
    
    private static final long serialVersionUID = -2455397208601380474L;
    
    int color;
    float textSize;
    
    public MyPaint() {
        super.setAntiAlias(true);
    }
    
    /**
     * super(p) copies the Paint settings, while the two mirror fields are copied by hand.
     */
    public MyPaint(MyPaint p) {
        super(p);
        this.color = p.color;
        this.textSize = p.textSize;
        super.setAntiAlias(true);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // The fields are refreshed after defaultWriteObject, so the stream's default copy can be
        // stale; readObject relies on the explicit int and float that follow.
        this.color = super.getColor();
        this.textSize = super.getTextSize();
        out.writeInt(color);
        out.writeFloat(textSize);
    }
    
    private void readObject(ObjectInputStream in)throws Exception, ClassNotFoundException{
        in.defaultReadObject();
        this.color = in.readInt();
        this.textSize = in.readFloat();
        super.setColor(color);
        super.setTextSize(textSize);
        super.setAntiAlias(true);
    }
}
