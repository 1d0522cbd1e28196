/*
 * Puts the chart's parts behind one object: draw, touch, listener and painter calls go to a
 * DataHolder, attribute reading goes to a Measurer, and size measurement goes to a TouchHandler
 * along with the Renderer. The DataHolder and Measurer are each built around that same Renderer
 * instance, so they share one data object.
 */
package chart;

import chartcore.DataHolder;
import chartcore.Measurer;
import chartcore.TouchHandler;
import chartdata.Renderer;
import chartpaint.Painter;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;

public class ChartRenderer {
    private Renderer renderer = new Renderer();
    private DataHolder dataHolder = new DataHolder(renderer);
    private TouchHandler touchHandler = new TouchHandler();
    private Measurer measurer = new Measurer(renderer);

    public void draw(Canvas canvas) {
        this.dataHolder.draw(canvas);
    }

    public Renderer getData() {
        // A new Renderer made here is not passed to the DataHolder or Measurer, which keep the
        // instance they were built with.
        if (this.renderer == null) {
            this.renderer = new Renderer();
        }
        return this.renderer;
    }

    public void init(Context context, AttributeSet attributeSet) {
        this.measurer.init(context, attributeSet);
    }

    /**
     * Returns the Pair the touch handler computes from the renderer and the two size arguments.
     */
    public Pair measure(int i, int i2) {
        return this.touchHandler.measure(this.renderer, i, i2);
    }

    public void setListener(DataHolder.Listener listener) {
        this.dataHolder.setListener(listener);
    }

    public void onTouch(MotionEvent motionEvent) {
        this.dataHolder.onTouch(motionEvent);
    }

    public void setPainter(Painter painter) {
        this.dataHolder.setPainter(painter);
    }
}
