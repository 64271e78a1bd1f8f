/*
 * Hosts a ZoomContentView and pans and pinch-zooms it from gestures reported by its TouchTracker.
 * Drag and pinch callbacks compute offset and scale from values saved at gesture start and apply
 * them at once, while a 20 ms timer drives ZoomHandler's fling and snap back. onLayout keeps
 * viewWidth and viewHeight current for both this class and the handler, and velocity gathered
 * while dragging is what the handler later coasts with.
 */
package mylib.zoom;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.Timer;

public final class ZoomView extends ViewGroup implements GestureListener {
    
    public TouchTracker touchTracker;
    ZoomContentView content;
    
    public ZoomView(Context context, ZoomContentView content) {
        super(context);
        this.content = content;
        this.content.zoomView = this;
        addView(this.content);
        touchTracker = new TouchTracker();
        touchTracker.listener = this;
        this.setBackgroundColor(0xFF666666);
        timer = new Timer();
        // Ticks every 20 ms; onDetachedFromWindow cancels this timer and onAttachedToWindow makes
        // a new one only after that.
        timer.schedule(new FrameTask(this), 20, 20);
    }
    
    public float viewWidth = 20;
    public float viewHeight = 20;
    public float velocityX = 0;
    public float velocityY = 0;
    public boolean flinging = false;
    
    private Timer timer = null;
    /**
     * Built during construction, so ticks are handled on the constructing thread's looper.
     */
    Handler handler = new ZoomHandler(this);
    private float startTouchX;
    private float startTouchY;
    private float startOffsetX;
    private float startOffsetY;
    
    @Override
    public void onPointerDown() {
        // Stops any fling and records the touch and offset that drag math is measured from; also
        // called when a pinch drops back to one finger.
        velocityX = 0;
        velocityY = 0;
        startTouchX = touchTracker.startX;
        startTouchY = touchTracker.startY;
        startOffsetX = content.offsetX;
        startOffsetY = content.offsetY;
    }

    @Override
    public void onDrag() {
        if (content.contentWidth * content.scale > viewWidth) {
            content.offsetX = startOffsetX - (touchTracker.currentX - touchTracker.startX) / content.scale;
            if (content.offsetX < 0) {
                // Overshoot past an edge is scaled to 40% for resistance; e.g. a raw offset of -50
                // becomes -20, which the handler pulls back.
                content.offsetX *= 0.4f;
            } else if (content.offsetX > content.contentWidth - viewWidth / content.scale) {
                content.offsetX = content.contentWidth - viewWidth / content.scale +
                        (content.offsetX - (content.contentWidth - viewWidth / content.scale)) * 0.4f;
            } else {
                // Only drags within bounds add velocity; moving startTouchX forward makes each
                // move add just its own delta times 0.75.
                velocityX += 0.75f * (touchTracker.currentX - startTouchX);
                startTouchX = touchTracker.currentX;
            }
        }
        if (content.contentHeight * content.scale > viewHeight) {
            content.offsetY = startOffsetY - (touchTracker.currentY - touchTracker.startY) / content.scale;
            if (content.offsetY < 0) {
                content.offsetY *= 0.4f;
            } else if (content.offsetY > content.contentHeight - viewHeight / content.scale) {
                content.offsetY = content.contentHeight - viewHeight / content.scale +
                        (content.offsetY - (content.contentHeight - viewHeight / content.scale)) * 0.4f;
            } else {
                velocityY += 0.75f * (touchTracker.currentY - startTouchY);
                startTouchY = touchTracker.currentY;
            }
        } else {
            // Content that fits vertically still follows the drag at 40% and is recentred by the
            // handler after release.
            content.offsetY = startOffsetY - (touchTracker.currentY - touchTracker.startY) / content.scale * 0.4f;
        }
        content.applyTransform();
    }
    
    float startSpan;
    float startScale;
    float startFocusX;
    float startFocusY;
    float contentFocusX;
    float contentFocusY;
    
    @Override
    public void onPinchStart() {
        startSpan = (float)Math.sqrt((touchTracker.secondStartX - touchTracker.startX) *
                (touchTracker.secondStartX - touchTracker.startX) + (touchTracker.secondStartY - touchTracker.startY) *
                (touchTracker.secondStartY - touchTracker.startY));
        // Spans under 100 pixels are raised to 100 so close fingers do not make the scale ratio
        // jump.
        if (startSpan < 100) startSpan = 100;
        startScale = content.scale;
        startFocusX = (touchTracker.startX + touchTracker.secondStartX) / 2;
        startFocusY = (touchTracker.startY + touchTracker.secondStartY) / 2;
        // The screen midpoint becomes a content point, clamped into the content, that onPinch
        // keeps under the fingers.
        contentFocusX = content.offsetX + startFocusX / startScale;
        contentFocusY = content.offsetY + startFocusY / startScale;
        if (contentFocusX < 0) contentFocusX = 0;
        else if (contentFocusX > content.contentWidth) contentFocusX = content.contentWidth;
        if (contentFocusY < 0) contentFocusY = 0;
        else if (contentFocusY > content.contentHeight) contentFocusY = content.contentHeight;
    }
    
    float focusX;
    float focusY;
    
    @Override
    public void onPinch() {
        float endSpan = (float)Math.sqrt((touchTracker.secondCurrentX - touchTracker.currentX) *
                (touchTracker.secondCurrentX - touchTracker.currentX) + (touchTracker.secondCurrentY - touchTracker.currentY) *
                (touchTracker.secondCurrentY - touchTracker.currentY));
        if (endSpan < 100) endSpan = 100;
        // Example: span 200 growing to 300 at scale 1 gives 1.5; the result is clamped below by
        // fit-width (capped at 1 and startScale) and above by 4.
        content.scale = startScale * (endSpan / startSpan);
        float minimum = viewWidth / content.contentWidth;
        if (minimum > 1) minimum = 1;
        if (minimum > startScale) minimum = startScale;
        if (content.scale < minimum) {
            content.scale = minimum;
        } else if (content.scale > 4) {
            content.scale = 4;
        }
        focusX = (touchTracker.currentX + touchTracker.secondCurrentX) / 2;
        focusY = (touchTracker.currentY + touchTracker.secondCurrentY) / 2;
        // The focus follows only 40% of the midpoint's movement, damping panning during a pinch.
        focusX = startFocusX + (focusX - startFocusX) * 0.4f;
        focusY = startFocusY + (focusY - startFocusY) * 0.4f;
        content.offsetX = contentFocusX - (focusX / content.scale);
        content.offsetY = contentFocusY - (focusY / content.scale);
        content.applyTransform();
    }
    
    @Override
    public void onPointerUp(boolean tap) {
        if (tap) content.onTap();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent t) {
        // Returning true keeps the rest of the gesture coming to this view.
        super.onTouchEvent(t);
        touchTracker.handleEvent(t);
        return true;
    }
    
    /**
     * The frame timer runs while the view is in a window: it stops when the view leaves it and
     * starts again when the view comes back.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new FrameTask(this), 20, 20);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        timer.cancel();
        timer = null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Stored for the bound and centring checks in onDrag, onPinch and ZoomHandler.
        viewWidth = right - left;
        viewHeight = bottom - top;
        if (changed) content.onLayoutChanged();
    }
    
}
