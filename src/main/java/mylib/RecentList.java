/*
 * Keeps a most-recent-first list of pages with titles, capped at a capacity and persisted as a
 * cache file under the given key. The constructor loads the file. push and removePage change the
 * list and write it back at once, while trySetCapacity changes only the in-memory limit.
 */
package mylib;

import com.ralvora.ui2.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

public final class RecentList {
    
 

    private Vector<RecentEntry> entries;
    private String key;

    private int capacity;
    
    
    public RecentList(String inKey, int inCapacity) {
        key = inKey;
        capacity = inCapacity;
        load();
    }

    public final int size() {
        return entries.size();
    }

    public final int getCapacity() {
        return capacity;
    }
    
    /**
     * Refuses to shrink below the current size, so push never has more than one surplus entry to
     * drop; size 5 with newCapacity 3 returns false. The new capacity is not saved.
     */
    public final boolean trySetCapacity(int newCapacity) {
        if (entries.size() > newCapacity) {
            return false;
        }
        else {
            capacity = newCapacity;
            return true;
        }
    }

    public final int getPage(int pos) {
        return entries.get(pos).page;
    }

    public final String getTitle(int pos) {
        return entries.get(pos).title;
    }

    /**
     * With capacity 3 and pages [4, 7, 9], push(7) gives [7, 4, 7, 9], then the old 7 is dropped
     * to give [7, 4, 9]; push(2) gives [2, 4, 7, 9] and the tail is trimmed to [2, 4, 7].
     */
    public final void push(int page, String title) {
        RecentEntry entry = new RecentEntry();
        entry.page = page;
        entry.title = title;
        entries.add(0, entry);
        // Starting at 1 skips the new entry; the decrement rechecks the slot that a removal
        // shifted into.
        for (int i = 1; i < entries.size(); ++i) {
            if (entries.get(i).page == entry.page) {
                entries.remove(i);
                --i;
            }
        }
        if (entries.size() > capacity)
            entries.remove(entries.size() - 1);
        save();
    }

    public final void removePage(int page) {
        for (int i = 0; i < entries.size(); ++i) {
            if (entries.get(i).page == page) {
                entries.remove(i);
                --i;
            }
        }
        save();
    }
    
    public final boolean containsPage(int page) {
        boolean found = false;
        for (int i = 0; i < entries.size(); ++i) {
            if (entries.get(i).page == page) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * The format is an int count, then an int page and a UTF title per entry, which load reads in
     * the same order. Write errors are only printed.
     */
    private void save() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            int size = entries.size();
            oos.writeInt(size);
            for (int i = 0; i < size; ++i) {
                int page = getPage(i);
                String title = getTitle(i);
                oos.writeInt(page);
                oos.writeUTF(title);
            }
            // Closing the object stream flushes its buffer into baos, so toByteArray must come
            // after this close; closing baos itself has no effect.
            baos.close();
            oos.close();
            FileUtil.writeCacheFile(key, baos.toByteArray());
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing file leaves an empty list, and a read failure keeps the entries read so far.
     * Loaded entries are not trimmed to capacity.
     */
    private void load() {
        entries = new Vector<RecentEntry>();
        byte[] data = FileUtil.readCacheFile(key);
        if (data == null) {
            return;
        }

        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        try {
            ObjectInputStream ois = new ObjectInputStream(bais);
            int size = ois.readInt();
            for (int i = 0; i < size; ++i) {
                RecentEntry e = new RecentEntry();
                e.page = ois.readInt();
                e.title = ois.readUTF();
                entries.add(e);
            }
            bais.close();
            ois.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

}
