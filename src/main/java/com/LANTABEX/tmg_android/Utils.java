/*
 * Draws a numeric badge into a menu icon by swapping the ic_badge layer of a LayerDrawable for a
 * BadgeDrawable that holds the count. The badge is a red circle with the white number near the
 * top-right corner of its bounds, and nothing is drawn for zero.
 */
package com.LANTABEX.tmg_android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public class Utils {

    public static void setBadgeCount(Context context, LayerDrawable icon, int count) {
        // mutate gives this icon its own state, so swapping the layer does not alter other
        // drawables loaded from the same resource.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, new BadgeDrawable(count));
    }

    static class BadgeDrawable extends Drawable {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int count;

        BadgeDrawable(int count) {
            this.count = count;
        }

        @Override
        public void draw(Canvas canvas) {
            if (count == 0) {
                return;
            }
            Rect bounds = getBounds();
            // The radius is a quarter of the larger side: for 48x48 bounds it is 12, which places
            // the centre at right minus 12 and top plus 12 and gives a text size of 15.6.
            float radius = Math.max(bounds.width(), bounds.height()) / 4f;
            float x = bounds.right - radius;
            float y = bounds.top + radius;
            paint.setColor(Color.RED);
            canvas.drawCircle(x, y, radius, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(radius * 1.3f);
            paint.setTextAlign(Paint.Align.CENTER);
            // ascent is negative and larger than descent, so subtracting half their sum lowers the
            // baseline and centres the digits vertically on y.
            canvas.drawText(String.valueOf(count), x, y - (paint.descent() + paint.ascent()) / 2, paint);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
