/*
 * Content panel whose scale and offset, in unscaled content units, are driven by ZoomView and
 * ZoomHandler. applyTransform pivots at the top-left, scales, and lays the view out so content
 * point offsetX, offsetY lands at the parent's origin. Subclasses can override the tap and layout
 * hooks.
 */
package mylib.zoom;

import android.content.Context;
import android.view.ViewGroup;

import com.b.viewtransform.ViewTransformAnimation;

public class ZoomContentView extends ViewGroup {
    
    public ZoomView zoomView;
    public float offsetX = 0;
    public float offsetY = 0;
    public float scale = 0;
    public int contentWidth = 0;
    public int contentHeight = 0;
    
    public ZoomContentView(Context context) {
        super(context);
    }
    
    public void applyTransform() {
		// Platforms before Honeycomb lack View pivot and scale setters, so the
		// ViewTransformAnimation wrapper is used there.
		if (ViewTransformAnimation.PRE_HONEYCOMB)
			ViewTransformAnimation.forView(this).resetPivotX();
		else
			this.setPivotX(0);

		if (ViewTransformAnimation.PRE_HONEYCOMB)
			ViewTransformAnimation.forView(this).resetPivotY();
		else
			this.setPivotY(0);

		if (ViewTransformAnimation.PRE_HONEYCOMB)
			ViewTransformAnimation.forView(this).setScaleX(this.scale);
		else
			this.setScaleX(this.scale);

		if (ViewTransformAnimation.PRE_HONEYCOMB)
			ViewTransformAnimation.forView(this).setScaleY(this.scale);
		else
			this.setScaleY(this.scale);
        // Offsets are content units, so they are multiplied by scale; e.g. offsetX 100 at scale 2
        // puts the left edge at -200.
        int left = (int)(-offsetX * scale);
        int right = left + contentWidth;
        int top = (int)(-offsetY * scale);
        int bottom = top + contentHeight;
        layout(left, top, right, bottom);
    }
    
    /**
     * Left empty; position comes from applyTransform's layout call.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
    
    public void onTap() {
    }
    
    public void onLayoutChanged() {
    }
    
}
