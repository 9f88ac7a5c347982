/*
 * Turns a touch stream into a rotation angle. ACTION_DOWN and ACTION_POINTER_DOWN record the
 * pointer ids of the first and second fingers, and the angle of the line between them becomes
 * startAngle. Each ACTION_MOVE compares the current line with startAngle and calls the listener.
 * ACTION_POINTER_UP clears the second id whichever finger lifts, and ACTION_UP or ACTION_CANCEL
 * clears both, so moves stop reporting until a new pair forms.
 */
package com.syneno.prinetro.collagelib;

import android.view.MotionEvent;

/**
 * Two-finger rotation: getAngle() is the turn, in degrees (counter-clockwise on the screen
 * positive, -180..180), of the line through the two fingers since the second finger came down.
 */
public class RotationGestureDetector {
    private static final int INVALID_POINTER_ID = -1;
    private final OnRotationGestureListener listener;
    private float startAngle;
    private float angle;
    private int pointerId1 = INVALID_POINTER_ID;
    private int pointerId2 = INVALID_POINTER_ID;

    public RotationGestureDetector(OnRotationGestureListener listener) {
        this.listener = listener;
    }

    public float getAngle() {
        return angle;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pointerId1 = event.getPointerId(event.getActionIndex());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                pointerId2 = event.getPointerId(event.getActionIndex());
                if (pointerId1 != INVALID_POINTER_ID) startAngle = lineAngle(event);
                // Each new second finger starts the turn again from zero.
                angle = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Both fingers must still be in this event; findPointerIndex gives -1 for an id
                // that has left.
                if (pointerId1 != INVALID_POINTER_ID && pointerId2 != INVALID_POINTER_ID
                        && event.findPointerIndex(pointerId1) >= 0 && event.findPointerIndex(pointerId2) >= 0) {
                    // Example: start 170°, now -170°: 170 - (-170) = 340, which is above 180 and
                    // becomes -20, a 20° clockwise turn across the atan2 seam.
                    float turn = (startAngle - lineAngle(event)) % 360;
                    if (turn < -180) turn += 360;
                    if (turn > 180) turn -= 360;
                    angle = turn;
                    if (listener != null) listener.OnRotation(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pointerId1 = INVALID_POINTER_ID;
                pointerId2 = INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                pointerId2 = INVALID_POINTER_ID;
                break;
        }
        return true;
    }

    private float lineAngle(MotionEvent event) {
        int i1 = event.findPointerIndex(pointerId1), i2 = event.findPointerIndex(pointerId2);
        return (float) Math.toDegrees(Math.atan2(event.getY(i2) - event.getY(i1), event.getX(i2) - event.getX(i1)));
    }

    public interface OnRotationGestureListener {
        void OnRotation(RotationGestureDetector rotationDetector);
    }
}
