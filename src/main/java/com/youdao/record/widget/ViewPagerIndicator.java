/*
 * Draws one dot per page of an attached ViewPager2, the current page's dot larger and white and
 * the rest smaller and grey. Measure and draw both read the adapter's item count and current item
 * from the viewPager field each time. A null pager or adapter counts as zero pages, giving a
 * zero-width view with nothing drawn.
 */
package com.youdao.record.widget;

import aa.ViewHelper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public final class ViewPagerIndicator extends View {
    public final Paint activePaint;
    public final int activeRadius;
    public final Paint inactivePaint;
    public final int inactiveRadius;
    public final int spacing;
    public ViewPager2 viewPager;

    public ViewPagerIndicator(Context context) {
        super(context);
        this.inactivePaint = new Paint(1);
        this.activePaint = new Paint(1);
        // Both sizes act as dot diameters: onDraw halves them into circle radii.
        this.inactiveRadius = ViewHelper.dp(3.5d);
        this.activeRadius = ViewHelper.dp(5.5d);
        this.spacing = ViewHelper.dp(10);
        this.inactivePaint.setColor(Color.parseColor("#858789"));
        this.activePaint.setColor(-1);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        RecyclerView.Adapter adapter;
        ViewPager2 viewPager2 = this.viewPager;
        int count = 0;
        if (!(viewPager2 == null || (adapter = viewPager2.getAdapter()) == null)) {
            count = adapter.getItemCount();
        }
        int activeRadius = this.activeRadius;
        // Width is count dots of the active size plus count minus one gaps; if dp(5.5) gives 11 px
        // and dp(10) gives 20 px, three pages need 3*11 + 2*20 = 73 px.
        int size = activeRadius * count;
        // There is one gap fewer than pages; with no pages the width stays zero before
        // resolveSize.
        if (count > 0) count--;
        // The height asked for is one active dot's diameter.
        setMeasuredDimension(View.resolveSize(count * this.spacing + size, widthMeasureSpec), View.resolveSize(activeRadius, heightMeasureSpec));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2.0f;
        ViewPager2 viewPager2 = this.viewPager;
        int index = 0;
        RecyclerView.Adapter adapter;
        int count;
        if (viewPager2 != null && (adapter = viewPager2.getAdapter()) != null) {
            count = adapter.getItemCount();
        } else {
            count = 0;
        }
        ViewPager2 pager = this.viewPager;
        // A current item at or beyond count matches no index, so then no dot is drawn active.
        int current = pager != null ? pager.getCurrentItem() : 0;
        // One dot per page; the current page gets the larger, active dot.
        if (count > 0) {
            while (true) {
                int spacing = this.spacing;
                int activeRadius = this.activeRadius;
                // Slots are laid out at the active size, so smaller dots sit centred in the same
                // slots; with 11 and 20 px the centres fall at 5.5, 36.5 and 67.5.
                float centerX = activeRadius / 2.0f + (spacing + activeRadius) * index;
                float radius;
                Paint paint;
                if (index == current) {
                    radius = activeRadius / 2.0f;
                    paint = this.activePaint;
                } else {
                    radius = this.inactiveRadius / 2.0f;
                    paint = this.inactivePaint;
                }
                canvas.drawCircle(centerX, centerY, radius, paint);
                // The loop ends after drawing the dot at index count - 1.
                if (index == count - 1) {
                    return;
                }
                index++;
            }
        }
    }
}
