/*
 * Parses a playback file into per-track event arrays, notes, regions and tempo changes. load skips
 * a 12-byte prefix, passes the rest to FileUtil.gunzip and splits the text into sections. The
 * first eight sections hold header key/value pairs. Each later section is a tab-separated integer
 * table that parseTable turns into column arrays in the shared table field. Its heading then
 * routes it to a reader that fills the current track, the regions or the tempo arrays. After all
 * sections are read, four passes decode event values, widen region bounds, attach events to notes
 * and fill unused end markers.
 */
package mylib.roll;

import com.ralvora.ui2.FileUtil;

public class RollData
{
    protected int version;
    protected int pageCount;
    protected int pageWidth;
    public int pageHeight;
    protected int totalTicks;
    protected int ticksPerTempo;
    public int trackCount;
    /**
     * Header value that adjustValue mixes into every event tick and key.
     */
    protected int time;
    /**
     * One entry per track, in the order in which the event sections appear.
     */
    protected Track[] tracks;
    public Region[] regions;
    /**
     * For each group number from region table column 2, the index of the last region row with that
     * number; -1 marks a number no row uses until the later passes rewrite it.
     */
    protected int[] regionEnds;
    /**
     * For each value of region table column 1, the index of the last region row with that value;
     * findNoteAt uses it to pick a key's range of regions.
     */
    protected int[] keyEnds;

    /**
     * Paired by index: the tick of each tempo change and its value, both filled by readTempo.
     */
    protected int[] tempoTicks;
    protected int[] tempoValues;

    /**
     * Track most recently created by an event section; container sections fill its notes, so a
     * container section must come after an event section.
     */
    private Track currentTrack;
    /**
     * Column-major result of the latest parseTable call, indexed as table[column][row].
     */
    private int[][] table;
    private int rowCount;
    /**
     * Counts the container sections read so far; each note records the count at the moment it is
     * read.
     */
    private int containerIndex = 0;

    public void load(byte[] data)
    {
        this.version = 0;
        this.pageCount = 0;
        this.pageWidth = 0;
        this.pageHeight = 0;
        this.totalTicks = 0;
        this.ticksPerTempo = 0;
        this.trackCount = 0;
        this.time = 0;
        this.tracks = null;
        this.regions = null;
        this.tempoTicks = null;
        this.tempoValues = null;
        int trackIndex = 0;
        this.containerIndex = 0;
        // Requires at least 12 bytes; the first 12 are dropped and only the remainder is decoded.
        byte[] body = new byte[data.length - 12];
        System.arraycopy(data, 12, body, 0, data.length - 12);

        byte[] decoded = FileUtil.gunzip(body);

        // The split removes each line break together with the letter that follows it, which is why
        // the headings below are compared without a first letter.
        String[] sections = new String(decoded).split("\r\n[a-zA-z]");
        // Assumes at least eight sections, each a single key/value line; a key that matches
        // nothing leaves its field at 0.
        for (int j = 0; j < 8; j++)
        {
            String[] fields = sections[j].split("\t");
            if (fields[0].equals("pad_version"))
            {
                this.version = Integer.parseInt(fields[1]);
            }
            if (fields[0].equals("age_count"))
            {
                this.pageCount = Integer.parseInt(fields[1]);
            }
            if (fields[0].equals("age_width"))
            {
                this.pageWidth = Integer.parseInt(fields[1]);
            }
            if (fields[0].equals("age_height"))
            {
                this.pageHeight = Integer.parseInt(fields[1]);
            }
            if (fields[0].equals("otal_ticks"))
            {
                this.totalTicks = Integer.parseInt(fields[1]);
            }
            if (fields[0].equals("icks_per_tempo"))
            {
                this.ticksPerTempo = Integer.parseInt(fields[1]);
            }
            if (fields[0].equals("rack_count"))
            {
                this.trackCount = Integer.parseInt(fields[1]);
            }
            if (fields[0].equals("ime"))
            {
                this.time = Integer.parseInt(fields[1]);
            }
        }
        // More event sections than trackCount would index past this array, so the header count
        // must cover all of them.
        this.tracks = new Track[this.trackCount];

        // Sections from index 8 on are tables, and parseTable runs on every one, so their data
        // lines must be all integers even when no reader below matches the heading.
        int j = 8;
        int k = sections.length;
        while (j < k)
        {
            parseTable(sections[j]);
            if (sections[j].indexOf("vent_count") == 0)
            {
                this.currentTrack = new Track();
                this.tracks[(trackIndex++)] = this.currentTrack;
                // Columns 1 to 5 become the track's ticks, types, keys, velocities and note
                // indexes, and column 0 is not read; the track holds the table's own arrays rather
                // than copies.
                this.currentTrack.eventTicks = this.table[1];
                this.currentTrack.eventTypes = this.table[2];
                this.currentTrack.eventKeys = this.table[3];
                this.currentTrack.eventVelocities = this.table[4];
                this.currentTrack.eventNotes = this.table[5];
            }
            else if (sections[j].indexOf("ontainer_count") == 0)
            {
                readContainers();
            }
            else if (sections[j].indexOf("rigin_measure_count") == 0)
            {
                readRegions();
            }
            else if (sections[j].indexOf("empo_change_event_count") == 0)
            {
                readTempo();
            }
            j++;
        }
        // adjustNoteValues must run before linkNoteEvents so that notes copy the decoded ticks and
        // keys.
        adjustNoteValues();
        propagateRegionBounds();
        linkNoteEvents();
        fillGaps();
    }

    /**
     * 各トラックのイベントのティックとキーを復号する
     */
    private void adjustNoteValues()
    {
        // Ticks are mixed with the track's event count as length, keys with totalTicks, and both
        // with the header time value.
        for (int i = 0; i < this.trackCount; i++)
        {
            int j = this.tracks[i].eventTicks.length;
            for (int k = 0; k < j; k++)
            {
                this.tracks[i].eventTicks[k] = adjustValue(this.tracks[i].eventTicks[k], k, this.time, j);
                this.tracks[i].eventKeys[k] = adjustValue(this.tracks[i].eventKeys[k], k, this.time, this.totalTicks);
            }
        }
    }

    /**
     * Computes m = (time+index+length)*(time-index-length) and reduces it with Java's truncating
     * remainder by 10000, which keeps m's sign. It then returns value - m when m is even and value
     * + m when m is odd. Example: time 5, index 0, length 3 gives 8*2 = 16, which is even, so the
     * result is value - 16; time 0, index 1, length 3 gives 4*-4 = -16, also even, so the result
     * is value + 16.
     */
    private static int adjustValue(int value, int index, int time, int length)
    {
        int m = (time + index + length) * (time - index - length);
        m -= m / 10000 * 10000;
        return m - m / 2 * 2 == 0 ? -m + value : m + value;
    }

    /**
     * 各領域のTop、bottomを音符から設定
     */
    private void propagateRegionBounds()
    {
        // First pass: each active note stretches its region's top and bottom to cover it, while
        // inactive notes leave the bounds alone; every note's regionIndex must be a valid index
        // into regions.
        for (int i = 0; i < this.trackCount; i++)
        {
            for (int j = 0; j < this.tracks[i].notes.length; j++)
            {
                int regionIndex = this.tracks[i].notes[j].regionIndex;
                double noteTop = this.tracks[i].notes[j].top;
                double noteBottom = this.tracks[i].notes[j].bottom;
                if ((this.regions[regionIndex].top > noteTop) && (this.tracks[i].notes[j].active))
                {
                    this.regions[regionIndex].top = noteTop;
                }
                if ((this.regions[regionIndex].bottom < noteBottom) && (this.tracks[i].notes[j].active))
                {
                    this.regions[regionIndex].bottom = noteBottom;
                }
            }
        }
        int m;
        // Second pass: the regions from the previous group's end + 1 up to this group's end form
        // one group, and each of them gets the group's smallest top and largest bottom. Example:
        // groups ending at 1 and 4 cover regions 0..1 and 2..4, so rows of one group must be
        // consecutive.
        for (int i = 0; i < this.regionEnds.length; i++)
        {
            m = i > 0 ? this.regionEnds[(i - 1)] + 1 : 0;
            // a group number that no region has ends where the previous group ends, so that the
            // next group starts after it and not at region 0
            if (this.regionEnds[i] == -1)
            {
                this.regionEnds[i] = m - 1;
            }
            int n = this.regionEnds[i];
            double groupTop = this.regions[m].top;
            double groupBottom = this.regions[m].bottom;
            for (int j = m; j <= n; j++)
            {
                if (groupTop > this.regions[j].top)
                {
                    groupTop = this.regions[j].top;
                }
                if (groupBottom < this.regions[j].bottom)
                {
                    groupBottom = this.regions[j].bottom;
                }
            }
            while (m <= n)
            {
                this.regions[m].top = groupTop;
                this.regions[m].bottom = groupBottom;
                m++;
            }
        }
    }

    /**
     * Works in two passes. The first counts how many events point at each note, where an
     * eventNotes value of -1 means no note. The second sizes a note's arrays to that count the
     * first time the note is met, then fills them in event order using fillCount as the write
     * cursor. A note that no event points at keeps null arrays.
     */
    private void linkNoteEvents()
    {
        for (int i = 0; i < this.trackCount; i++)
        {
            for (int j = 0; j < this.tracks[i].eventNotes.length; j++)
            {
                int k = this.tracks[i].eventNotes[j];
                if (k >= 0)
                {
                    this.tracks[i].notes[k].eventCount += 1;
                }
            }
        }
        for (int i = 0; i < this.trackCount; i++)
        {
            for (int j = 0; j < this.tracks[i].eventNotes.length; j++)
            {
                int k = this.tracks[i].eventNotes[j];
                if (k >= 0)
                {
                    if (this.tracks[i].notes[k].eventTicks == null)
                    {
                        this.tracks[i].notes[k].eventTicks = new int[this.tracks[i].notes[k].eventCount];
                        this.tracks[i].notes[k].eventValues = new int[this.tracks[i].notes[k].eventCount];
                    }
                    int m = this.tracks[i].notes[k].fillCount;
                    this.tracks[i].notes[k].eventTicks[m] = this.tracks[i].eventTicks[j];
                    this.tracks[i].notes[k].eventValues[m] = this.tracks[i].eventKeys[j];
                    this.tracks[i].notes[k].fillCount = (m + 1);
                }
            }
        }
    }

    /**
     * -1を直前の値（先頭は0）で埋める
     */
    private void fillGaps()
    {
        for (int i = 0; i < this.trackCount; i++)
        {
            // A -1 marks a region with no notes in this track; copying the previous end makes that
            // region's range, previous end + 1 to this end, empty. Example: {2, -1, 5} becomes {2,
            // 2, 5}, so region 1 spans 3..2 and yields no notes.
            for (int j = 0; j < this.tracks[i].regionEventEnds.length; j++)
            {
                if (this.tracks[i].regionEventEnds[j] == -1)
                {
                    this.tracks[i].regionEventEnds[j] = (j > 0 ? this.tracks[i].regionEventEnds[(j - 1)] : 0);
                }
            }
        }
        for (int i = 0; i < this.keyEnds.length; i++)
        {
            if (this.keyEnds[i] == -1)
            {
                this.keyEnds[i] = (i > 0 ? this.keyEnds[(i - 1)] : 0);
            }
        }
        for (int i = 0; i < this.regionEnds.length; i++)
        {
            if (this.regionEnds[i] == -1)
            {
                this.regionEnds[i] = (i > 0 ? this.regionEnds[(i - 1)] : 0);
            }
        }
    }

    /**
     * データベースみたいなのを作るよ
     */
    private void parseTable(String section)
    {
        String[] lines = section.split("\r\n");
        this.table = null;
        for (int i = 1; i < lines.length; i++)
        {
            String[] cells = lines[i].split("\t");
            if (this.table == null)
            {
                // The first data row fixes the column count, and each column gets one slot per
                // data line.
                this.table = new int[cells.length][];
                for (int j = 0; j < cells.length; j++)
                {
                    this.table[j] = new int[lines.length - 1];
                }
            }
            for (int j = 0; j < cells.length; j++)
            {
                this.table[j][(i - 1)] = Integer.parseInt(cells[j]);
            }
        }
        // A section that has only its heading leaves table null and rowCount 0. Example: a heading
        // plus two lines of four cells yields four columns of two entries and rowCount 2.
        this.rowCount = (this.table != null && this.table[0] != null ? this.table[0].length : 0);
    }

    /**
     * 現在のトラックの音符（コンテナ）を読み込む
     */
    private void readContainers()
    {
        // Requires currentTrack, so this section must follow the event section of the same track.
        this.currentTrack.notes = new Note[this.rowCount];
        int lastRegion = 0;
        for (int j = 0; j < this.rowCount; j++)
        {
            // Columns read: 1 is the page, 2 the region index, 3 to 6 the left, top, right and
            // bottom edges, and 7 the active flag, which is true when non-zero.
            Note note = new Note();
            note.left = this.table[3][j];
            note.top = this.table[4][j];
            note.right = this.table[5][j];
            note.bottom = this.table[6][j];
            note.active = (this.table[7][j] != 0);
            note.page = this.table[1][j];
            note.regionIndex = this.table[2][j];
            note.containerIndex = this.containerIndex;
            if (lastRegion < note.regionIndex)
            {
                lastRegion = note.regionIndex;
            }
            this.currentTrack.notes[j] = note;
        }
        // Sized by the largest region index, each slot ends as the last row that names that
        // region, or -1 if no row does. A region's notes must be consecutive rows for the range
        // previous end + 1 to this end to hold only them.
        this.currentTrack.regionEventEnds = new int[lastRegion + 1];
        for (int j = 0; j < this.currentTrack.regionEventEnds.length; j++)
        {
            this.currentTrack.regionEventEnds[j] = -1;
        }
        for (int j = 0; j < this.rowCount; j++)
        {
            this.currentTrack.regionEventEnds[this.table[2][j]] = j;
        }
        this.containerIndex += 1;
    }

    /**
     * 小節の領域を読み込む
     */
    private void readRegions()
    {
        this.regions = new Region[this.rowCount];

        int regionEndIndex = 0; // どの領域
        int keyEndIndex = 0; // どのキー
        for (int regionIndex = 0; regionIndex < this.rowCount; regionIndex++)
        {
            this.regions[regionIndex] = new Region();

            // Columns 6 to 9 are the edges; column 1 feeds both active and the key grouping, and
            // column 2 feeds the region grouping.
            this.regions[regionIndex].left = this.table[6][regionIndex];
            this.regions[regionIndex].top = this.table[7][regionIndex];
            this.regions[regionIndex].right = this.table[8][regionIndex];
            this.regions[regionIndex].bottom = this.table[9][regionIndex];
            this.regions[regionIndex].active = this.table[1][regionIndex];
            int region = this.table[2][regionIndex];
            if (regionEndIndex < region)
            {
                regionEndIndex = region;
            }
            int key = this.table[1][regionIndex];
            if (keyEndIndex < key)
            {
                keyEndIndex = key;
            }
        }

        // Sized by the largest group and key values seen, so any value that no row uses keeps a -1
        // slot.
        this.regionEnds = new int[regionEndIndex + 1];
        this.keyEnds = new int[keyEndIndex + 1];

        // 初期化
        for (int regionIndex = 0; regionIndex < regionEndIndex + 1; regionIndex++)
        {
            this.regionEnds[regionIndex] = -1;
        }
        for (int keyIndex = 0; keyIndex < keyEndIndex + 1; keyIndex++)
        {
            this.keyEnds[keyIndex] = -1;
        }

        // Later rows overwrite earlier ones, so each slot ends as the last row with that value.
        // Example: column 2 values {0, 0, 1} give regionEnds {1, 2}.
        for (int i = 0; i < this.rowCount; i++)
        {
            int region = this.table[2][i];
            this.regionEnds[region] = i;
            int key = this.table[1][i];
            this.keyEnds[key] = i;
        }
    }

    /**
     * テンポ変化イベントを読み込む
     */
    private void readTempo()
    {
        // Column 0 is the tick of each tempo change and column 1 its value; RollPlayer's
        // updateTempoIndex walks these forward, so rows are taken in ascending tick order.
        this.tempoTicks = new int[this.rowCount];
        this.tempoValues = new int[this.rowCount];
        for (int i = 0; i < this.rowCount; i++)
        {
            this.tempoTicks[i] = this.table[0][i];
            this.tempoValues[i] = this.table[1][i];
        }
    }
}
