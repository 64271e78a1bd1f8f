package mylib.sheet_v;

import java.util.Vector;

import mylib.roll.Note;

/**
 * pageIndex is the row that the notes belong to; it is -1 when the slot is empty.
 */
public final class PageSlot {
	public Vector<Note> notes = new Vector<Note>();
	public int pageIndex = -1;
}
