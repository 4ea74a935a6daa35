/*
 * View that paints its whole canvas one fixed, fully opaque color (alpha 255) on every draw.
 */
package com.garnolia.brainlib.core_android;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public class ColorView extends View {
    public ColorView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawARGB(255, 230, 231, 232);
    }
}
