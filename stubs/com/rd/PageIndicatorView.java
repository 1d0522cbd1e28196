// Stand-in for the page-indicator library's com.rd.PageIndicatorView (the library is not served):
// draws one dot per page of the ViewPager it follows, the selected one larger and opaque.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rd.draw.data.Orientation;

public class PageIndicatorView extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int count;
    private int selected;
    private boolean dynamicCount;
    private float scaleFactor = 0.7f;
    private Orientation orientation = Orientation.HORIZONTAL;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF1565C0);
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            PagerAdapter adapter = pager.getAdapter();
            count = adapter == null ? 0 : adapter.getCount();
            selected = pager.getCurrentItem();
        }
        invalidate();
    }

    /**
     * Ignored, so selection changes jump at once, unlike the library, which animates the move
     * between dots over this duration.
     */
    public void setAnimationDuration(long duration) {
    }

    /**
     * Here the count is re-read only when a page is selected, whereas the library also watches the
     * adapter for data changes.
     */
    public void setDynamicCount(boolean dynamic) {
        dynamicCount = dynamic;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
        requestLayout();
    }

    public void setSelected(int position) {
        selected = position;
        invalidate();
    }

    public void setScaleFactor(float factor) {
        scaleFactor = factor;
        invalidate();
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (dynamicCount && viewPager != null && viewPager.getAdapter() != null) {
            count = viewPager.getAdapter().getCount();
        }
        setSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 4f;
        if (radius <= 0 || count <= 0) {
            return;
        }
        float step = radius * 3;
        for (int i = 0; i < count; i++) {
            float r = i == selected ? radius : radius * (1 - scaleFactor);
            paint.setAlpha(i == selected ? 255 : 128);
            float x = orientation == Orientation.HORIZONTAL ? radius * 2 + i * step : getWidth() / 2f;
            float y = orientation == Orientation.HORIZONTAL ? getHeight() / 2f : radius * 2 + i * step;
            canvas.drawCircle(x, y, r, paint);
        }
    }
}
