/*
 * Handles each timer tick from FrameTask. While a finger is down it only damps velocity; otherwise
 * it coasts the content with the stored velocity and pulls each axis toward a valid offset.
 * Content smaller than the view is centred, and larger content is kept from showing space past its
 * edges. Movement stops once the combined speed is 0.5 or less.
 */
package mylib.zoom;

import android.os.Handler;
import android.os.Message;

final class ZoomHandler extends Handler {
    
    final ZoomView zoomView;
    
    ZoomHandler(ZoomView zoomView) {
        this.zoomView = zoomView;
    }
    
    @Override
    public void handleMessage(Message msg) {
        if (msg.arg1 == 1234) {
            
            // Recenter
            float offsetX = Float.NaN;
            float offsetY = Float.NaN;
            float velocityOffsetX = 0;
            float velocityOffsetY = 0;
            // While touching, velocity shrinks to 35% each tick, so holding still before lifting
            // leaves little fling.
            if (zoomView.touchTracker.active) {
                zoomView.velocityX *= 0.35f;
                zoomView.velocityY *= 0.35f;
                return;
            }
            zoomView.velocityX *= 0.95f;
            zoomView.velocityY *= 0.95f;
            // Example: content 400 wide at scale 1 in a 600 view gives target -(600-400)/2 = -100,
            // which centres it.
            if (zoomView.content.contentWidth * zoomView.content.scale <= zoomView.viewWidth) {
                offsetX = -(zoomView.viewWidth - zoomView.content.contentWidth * zoomView.content.scale) / 2 / zoomView.content.scale;
            } else if (zoomView.content.offsetX < 0) {
                offsetX = 0;
            } else if ((zoomView.content.contentWidth - zoomView.content.offsetX) * zoomView.content.scale < zoomView.viewWidth) {
                offsetX = zoomView.content.contentWidth - zoomView.viewWidth / zoomView.content.scale;
            }
            if (!Float.isNaN(offsetX)) {
                // Moves a quarter of the remaining distance each tick and drops fling on that
                // axis, giving an eased snap back.
                velocityOffsetX = (zoomView.content.offsetX - offsetX) * 0.25f;
                zoomView.velocityX = 0;
            }
            if (zoomView.content.contentHeight * zoomView.content.scale <= zoomView.viewHeight) {
                offsetY = -(zoomView.viewHeight - zoomView.content.contentHeight * zoomView.content.scale) / 2 / zoomView.content.scale;
            } else if (zoomView.content.offsetY < 0) {
                offsetY = 0;
            } else if ((zoomView.content.contentHeight - zoomView.content.offsetY) * zoomView.content.scale < zoomView.viewHeight) {
                offsetY = zoomView.content.contentHeight - zoomView.viewHeight / zoomView.content.scale;
            }
            if (!Float.isNaN(offsetY)) {
                velocityOffsetY = (zoomView.content.offsetY - offsetY) * 0.25f;
                zoomView.velocityY = 0;
            }
            if (Math.sqrt((zoomView.velocityX + velocityOffsetX) * (zoomView.velocityX + velocityOffsetX) +
                    (zoomView.velocityY + velocityOffsetY) * (zoomView.velocityY + velocityOffsetY)) > 0.5) {
                zoomView.flinging = true;
                // Velocity is in screen pixels, so dividing by scale converts it to content units.
                zoomView.content.offsetX -= velocityOffsetX + zoomView.velocityX / zoomView.content.scale;
                zoomView.content.offsetY -= velocityOffsetY + zoomView.velocityY / zoomView.content.scale;
                zoomView.content.applyTransform();
            } else {
                zoomView.flinging = false;
            }
        }
    }
    
}
