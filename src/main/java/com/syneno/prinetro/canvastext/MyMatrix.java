/*
 * Makes a Matrix serializable by writing its nine values after the default fields and restoring
 * them with setValues on read.
 */
package com.syneno.prinetro.canvastext;

import android.graphics.Matrix;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * this class is for serializing a Matrix.
 */
public class MyMatrix extends Matrix implements Serializable{
    private static final long serialVersionUID = 6346371585195628612L;
    
    public MyMatrix(Matrix m) {
        super(m);
    }
    
    public MyMatrix() {
        
    }
    
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // Nine entries hold the full 3x3 matrix in row-major order.
        float[] values = new float[9];
        super.getValues(values);
        out.writeObject(values);
    }
    
    /**
     * Reads must mirror the write order: default fields first, then the float array.
     */
    private void readObject(ObjectInputStream in)throws Exception, ClassNotFoundException{
        in.defaultReadObject();
        float[] values = (float[]) in.readObject();
        super.setValues(values);
    }
}
