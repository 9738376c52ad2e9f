/*
 * Stand-in for the nine-dot lock view, whose library no registry serves: a 3x3 grid of dots. A drag
 * links the dots it passes, each once; when the finger lifts, the callback gets their numbers 1 to
 * 9 in order.
 */
package com.takwolf.android.lock9;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class Lock9View extends View {

    public interface CallBack {
        void onFinish(String password);
    }

    private CallBack callBack;
    private final StringBuilder password = new StringBuilder();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float touchX, touchY;

    /**
     * Ignores the layout attributes the library reads, such as lock9_nodeSrc and lock9_lineColor;
     * dots are fixed gray and green circles.
     */
    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(8);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    private float centerX(int dot) {
        return getWidth() * (dot % 3 * 2 + 1) / 6f;
    }

    private float centerY(int dot) {
        return getHeight() * (dot / 3 * 2 + 1) / 6f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        float radius = Math.min(getWidth(), getHeight()) / 8f;
        // Adds only the dots the finger touches; there is no lock9_autoLink option to fill in a
        // dot passed over.
        for (int dot = 0; dot < 9; dot++) {
            String number = String.valueOf(dot + 1);
            if (Math.hypot(touchX - centerX(dot), touchY - centerY(dot)) < radius
                    && password.indexOf(number) < 0) {
                password.append(number);
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            String drawn = password.toString();
            password.setLength(0);
            if (!drawn.isEmpty() && callBack != null) {
                callBack.onFinish(drawn);
            }
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.GRAY);
        for (int dot = 0; dot < 9; dot++) {
            canvas.drawCircle(centerX(dot), centerY(dot), Math.min(getWidth(), getHeight()) / 16f, paint);
        }
        paint.setColor(Color.rgb(0x25, 0xD3, 0x66));
        for (int i = 0; i < password.length(); i++) {
            int dot = password.charAt(i) - '1';
            float toX = i + 1 < password.length() ? centerX(password.charAt(i + 1) - '1') : touchX;
            float toY = i + 1 < password.length() ? centerY(password.charAt(i + 1) - '1') : touchY;
            canvas.drawCircle(centerX(dot), centerY(dot), Math.min(getWidth(), getHeight()) / 16f, paint);
            canvas.drawLine(centerX(dot), centerY(dot), toX, toY, paint);
        }
    }
}
