/*
 * Each view keeps its colour as an HSV triple, and onDraw paints its gradient from it with
 * shaders. setBrightnessGradientView links the picker to its brightness view and flags that view;
 * without the link the picker only redraws itself. setColor on the picker forwards the colour, so
 * the listener still fires through the brightness view.
 */
package com.fenvezo.freelogomaker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

// A colour picker pair: the top view shows hue (across) and saturation (down) and, touched, sets the colour of
// its brightness view; the brightness view shows black to that colour and, touched, picks the brightness.
// Every colour the brightness view takes goes to its OnColorChangedListener.
public class GradientView extends View {

    public interface OnColorChangedListener {
        void onColorChanged(GradientView view, int color);
    }

    /**
     * Hue in degrees, saturation and value in 0..1; starts as white.
     */
    private final float[] mHSV = {0f, 0f, 1f};
    private final Paint mPaint = new Paint();
    private GradientView mBrightnessGradientView;
    private OnColorChangedListener mListener;
    private boolean mIsBrightness;

    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBrightnessGradientView(GradientView brightnessView) {
        mBrightnessGradientView = brightnessView;
        brightnessView.mIsBrightness = true;
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        mListener = listener;
    }

    public void setColor(int color) {
        Color.colorToHSV(color, mHSV);
        changed();
        if (mBrightnessGradientView != null) {
            mBrightnessGradientView.setColor(color);
        }
    }

    private void changed() {
        invalidate();
        if (mIsBrightness && mListener != null) {
            mListener.onColorChanged(this, Color.HSVToColor(mHSV));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch position as a fraction of the size, clamped so that drags outside the view give
        // edge values; e.g. x 150 on a 300-wide view gives 0.5.
        float x = Math.max(0f, Math.min(1f, event.getX() / getWidth()));
        float y = Math.max(0f, Math.min(1f, event.getY() / getHeight()));
        if (mIsBrightness) {
            mHSV[2] = x;
            changed();
        } else {
            // x 0.5 gives hue 180; x 1 gives 360, which wraps to 0, the same red as at x 0. The
            // top edge is full saturation and the bottom none.
            mHSV[0] = x * 360f % 360f;
            mHSV[1] = 1f - y;
            invalidate();
            if (mBrightnessGradientView != null) {
                // Only hue and saturation are copied, so the chosen brightness stays.
                mBrightnessGradientView.mHSV[0] = mHSV[0];
                mBrightnessGradientView.mHSV[1] = mHSV[1];
                mBrightnessGradientView.changed();
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (mIsBrightness) {
            // The right end is this hue at full value, so the strip runs from value 0 to 1 left to
            // right, as the touch mapping reads it.
            int full = Color.HSVToColor(new float[]{mHSV[0], mHSV[1], 1f});
            mPaint.setShader(new LinearGradient(0, 0, w, 0, Color.BLACK, full, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, w, h, mPaint);
        } else {
            int[] hues = new int[7];
            for (int i = 0; i < hues.length; i++) {
                hues[i] = Color.HSVToColor(new float[]{i * 60f % 360f, 1f, 1f});
            }
            mPaint.setShader(new LinearGradient(0, 0, w, 0, hues, null, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, w, h, mPaint);
            // A transparent-to-white overlay fades toward the bottom, matching saturation 1 minus
            // y.
            mPaint.setShader(new LinearGradient(0, 0, 0, h, Color.TRANSPARENT, Color.WHITE, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, w, h, mPaint);
        }
    }
}
