/*
 * Callbacks that TouchTracker raises as touches start, move, pinch and end.
 */
package mylib.zoom;

public interface GestureListener {
    public void onPointerDown();
    public void onPointerUp(boolean tap);
    public void onDrag();
    public void onPinchStart();
    public void onPinch();
}
