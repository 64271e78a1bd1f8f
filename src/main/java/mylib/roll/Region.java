/*
 * Plain mutable rectangle with left, top, right and bottom edges, plus an int marker.
 */
package mylib.roll;

public final class Region
{
    public double left;
    public double top;
    public double right;
    public double bottom;
    public int active;
}
