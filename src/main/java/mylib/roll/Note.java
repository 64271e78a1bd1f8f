package mylib.roll;

/**
 * One note head of a track (a row of its container table): its box in page pixels, its page and
 * measure, and the ticks and keys of the events that sound it.
 */
public final class Note
{
    /**
     * The box is in pixels of the page given by page; PageDrawView draws it there.
     */
    public double left;
    public double top;
    public double right;
    public double bottom;
    public boolean active;
    public int page;
    public int regionIndex;
    /** Index of the track that holds this note. */
    public int containerIndex;
    public int eventCount;
    public int fillCount;
    public int[] eventTicks;
    public int[] eventValues;
}
