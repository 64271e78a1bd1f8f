package mylib.roll;

/**
 * One track of the roll: its event columns, its notes, and for each measure the index of its
 * last note.
 */
public final class Track
{
    /**
     * Parallel columns: index i in each array describes the same event.
     */
    public int[] eventTicks;
    public int[] eventTypes;
    public int[] eventKeys;
    public int[] eventVelocities;
    public int[] eventNotes;
    public Note[] notes;
    public int[] regionEventEnds;
}
