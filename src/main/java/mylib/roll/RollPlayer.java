/*
 * Plays loaded RollData against elapsed time. advance turns a time step into ticks using the
 * current tempo, then walks each track's events from its eventPos cursor up to playTick and
 * reports them to listener. In accompany mode one chosen track is also sounded ahead of playback
 * from its chordPos cursor. Seek methods move playTick and every cursor, then call advance(0) to
 * replay the state at the new point. A loop set by setLoopStart and setLoopEnd jumps back to its
 * start tick. load must run first, and listener must be set before advance.
 */
package mylib.roll;

import com.ralvora.config.AppConfig;
import com.ralvora.config.DisplayConfig;
import mylib.piano_v.PianoView;

public final class RollPlayer extends RollData {
   public RollListener listener;
   /**
    * Per track, the index of the next event advance examines; it is held at or below the last
    * index.
    */
   private int[] eventPos;
   /**
    * Per track, the lookahead cursor for accompany mode; -1 means resync to lookaheadTick without
    * sounding the skipped events.
    */
   private int[] chordPos;
   /**
    * Current tempo value, set by updateTempoIndex and used to scale ticks per time step.
    */
   private int tempo;
   /**
    * Per track value taken from AppConfig.colorPalette; a non-zero value lets seekPrevious,
    * seekNext and findNoteAt consider the track, and draw passes it to markKey.
    */
   public int[] trackEnabled;
   public float[] gains;
   /**
    * The clip, page and region fields hold loop edges for display, and -1 means unset.
    */
   public float clipLeft = -1;
   public float clipTop = -1;
   public int startPage = -1;
   public int startRegion = -1;
   public float clipRight = -1;
   public float clipBottom = -1;
   public int endPage = -1;
   public int endRegion = -1;
   public int xOffset = 0;
   /**
    * Loop bounds in ticks; advance jumps back only when neither is -1.
    */
   private double startTick = -1;
   private double endTick = -1;
   private Note currentNote = null;
   private int tempoIndex = 0;
   private double playTick = 0;
   /**
    * playTick moved ahead by scaleRatio times the per-unit tick rate; accompany mode sounds events
    * up to this tick.
    */
   private double lookaheadTick = 0;
   public int currentRegion = -1;
   public boolean ended = false;
   public int currentPage = 0;
   public double speed = 1;
   /**
    * Tick of the last event that called onKeyDown or onKeyDownVelocity; the loop setters take
    * their tick from it.
    */
   private int lastTick = 0;
   /**
    * advance sets this to true whenever a callback fires, and nothing in this class sets it back
    * to false.
    */
   public boolean fired = false;
   /**
    * True only while seekTick runs advance(0), so that call cannot start another loop jump.
    */
   private boolean seeking = false;

   public final void setLoopStart() {
      // Does nothing until a note has been highlighted since load. The start is taken from
      // lastTick, and an existing end that now lies before it is dropped.
      if(this.currentNote != null) {
         this.startTick = this.lastTick;
         if(this.startTick > this.endTick && this.endTick != -1) {
            this.endTick = -1;
            this.clipRight = -1;
         }

         this.startPage = this.currentPage;
         this.startRegion = this.currentNote.regionIndex;
         this.clipLeft = (float)this.currentNote.left;
         this.clipTop = (int)this.regions[this.currentNote.regionIndex].bottom;
      }

   }

   public final void setLoopEnd() {
      // Mirrors setLoopStart: a start that now lies after the new end is dropped.
      if(this.currentNote != null) {
         this.endTick = this.lastTick;
         if(this.startTick > this.endTick) {
            this.startTick = -1;
            this.clipLeft = -1;
         }

         this.endPage = this.currentPage;
         this.endRegion = this.currentNote.regionIndex;
         this.clipRight = (float)this.currentNote.right;
         this.clipBottom = (int)this.regions[this.currentNote.regionIndex].bottom;
      }

   }

   public final void clearLoop() {
      // Resets only the tick bounds and horizontal clips; pages, regions, clipTop and clipBottom
      // keep their values.
      this.endTick = -1;
      this.startTick = -1;
      this.clipLeft = -1;
      this.clipRight = -1;
   }

   @Override
   public final void load(byte[] data) {
      super.load(data);
      this.clipLeft = -1;
      this.clipTop = -1;
      this.startPage = -1;
      this.startRegion = -1;
      this.clipRight = -1;
      this.clipBottom = -1;
      this.endPage = -1;
      this.endRegion = -1;
      this.xOffset = 0;
      this.trackEnabled = new int[this.trackCount];
      this.gains = new float[this.trackCount];

      // Tracks cycle through three palette entries, so track 3 gets entry 0 again; every gain
      // starts at 1.
      for(int i = 0; i < this.trackCount; ++i) {
         this.trackEnabled[i] = AppConfig.colorPalette[i % 3];
         this.gains[i] = 1;
      }
      this.startTick = -1;
      this.endTick = -1;
      this.currentNote = null;
      this.tempoIndex = 0;
      // New int arrays start at 0, so the first accompany pass scans from event 0 instead of
      // resyncing.
      this.eventPos = new int[this.trackCount];
      this.chordPos = new int[this.trackCount];
      // Requires a tempo section with at least one row.
      this.tempo = this.tempoValues[0];
      this.playTick = 0;
      this.currentRegion = 0;
      this.ended = false;
      this.currentPage = 0;
      this.speed = 1.0D;
   }

   public final boolean advance(double timeDelta) {
      // Ticks per step are tempo / 60 * ticksPerTempo * timeDelta * speed. Example: tempo 120,
      // ticksPerTempo 480, timeDelta 0.5 and speed 1 add 2 * 480 * 0.5 = 480 ticks.
      this.playTick += this.tempo / 60.0D * this.ticksPerTempo * timeDelta * this.speed;
      this.lookaheadTick = this.playTick + DisplayConfig.getInstance().scaleRatio * (this.tempo / 60.0D * this.ticksPerTempo) * this.speed;
      // Without a reset the tempo index only moves forward, which suits normal play; the seek
      // methods pass true.
      this.updateTempoIndex(false);
      // Recomputed on every call and set only if some track's cursor runs past its last event
      // below.
      this.ended = false;
      int trackEndCount = 0;

      int trackIndex;
      for(trackIndex = 0; trackIndex < this.trackCount; ++trackIndex) {
         Track track = this.tracks[trackIndex];
         int eventPosition = this.eventPos[trackIndex];
         int chordPosition = this.chordPos[trackIndex];
         // Counts tracks already parked on their last event before this step; when every track is,
         // onPageEnd fires after the loop.
         if(eventPosition == track.eventKeys.length - 1) {
            ++trackEndCount;
         }

         int scanPosition;
         if(DisplayConfig.getInstance().accompanyMode) {
            byte isDuetMode = 0;
            int zoomLevel = DisplayConfig.getInstance().zoomLevel;
            // Lookahead applies to track 0 when zoomLevel is 2 and to track 1 when it is 1.
            if(zoomLevel == 2 && trackIndex == 0) {
               isDuetMode = 1;
            }

            zoomLevel = DisplayConfig.getInstance().zoomLevel;
            if(zoomLevel == 1 && trackIndex == 1) {
               isDuetMode = 1;
            }

            if(isDuetMode != 0) {
               // After a reset, the cursor moves to the last event before lookaheadTick with no
               // callback, so a seek does not sound the skipped range.
               if(chordPosition == -1) {
                  scanPosition = eventPosition;

                  while(scanPosition < track.eventTicks.length && track.eventTicks[scanPosition] < this.lookaheadTick) {
                     ++scanPosition;
                  }

                  this.chordPos[trackIndex] = scanPosition - 1;
               } else {
                  // Scans the same window twice so that each onSoundStart (type 0) in it is sent
                  // before any onSoundStop (type 1); only the second loop moves the cursor.
                  for(scanPosition = chordPosition; scanPosition < track.eventTicks.length && track.eventTicks[scanPosition] <= this.lookaheadTick; ++scanPosition) {
                     if(track.eventTypes[scanPosition] == 0) {
                        this.listener.onSoundStart(track.eventKeys[scanPosition], trackIndex);
                     }
                  }

                  for(; chordPosition < track.eventTicks.length && track.eventTicks[chordPosition] <= this.lookaheadTick; ++chordPosition) {
                     if(track.eventTypes[chordPosition] == 1) {
                        this.listener.onSoundStop(track.eventKeys[chordPosition], trackIndex);
                     }
                  }

                  this.chordPos[trackIndex] = chordPosition;
               }
            }
         }

         // Fires every event up to playTick. Type 0 calls onKeyDown, and types 1 and 2 call
         // onKeyDownVelocity with the velocity times the track gain, truncated; xOffset shifts
         // each key. Example: velocity 100 with gain 0.5 sends 50.
         while(eventPosition < track.eventTicks.length && track.eventTicks[eventPosition] <= this.playTick) {
            // An event with a note index moves currentRegion and currentPage to that note's
            // values.
            scanPosition = track.eventNotes[eventPosition];
            if(scanPosition >= 0) {
               this.currentRegion = track.notes[scanPosition].regionIndex;
               this.currentPage = track.notes[scanPosition].page;
            }

            if(track.eventTypes[eventPosition] == 0) {
               this.fired = true;
               this.listener.onKeyDown(track.eventKeys[eventPosition] + this.xOffset, trackIndex);
               this.lastTick = track.eventTicks[eventPosition];
            } else if(track.eventTypes[eventPosition] == 1 || track.eventTypes[eventPosition] == 2) {
               this.fired = true;
               this.listener.onKeyDownVelocity(track.eventKeys[eventPosition] + this.xOffset, trackIndex, (int)(track.eventVelocities[eventPosition] * this.gains[trackIndex]));
               this.lastTick = track.eventTicks[eventPosition];
               // Types 1 and 2 index notes directly, so their eventNotes entry must be
               // non-negative.
               Note note = track.notes[track.eventNotes[eventPosition]];
               // Only active notes are highlighted and become currentNote, which the loop setters
               // read.
               if(note.active) {
                  this.fired = true;
                  this.listener.onHighlight(note, track.eventTicks[eventPosition]);
                  this.currentNote = note;
               }
            }

            ++eventPosition;
         }

         // The cursor is clamped to the last index and ended is reported, so eventPos never points
         // past the array.
         if(eventPosition >= track.eventKeys.length) {
            eventPosition = track.eventKeys.length - 1;
            this.ended = true;
         }

         this.eventPos[trackIndex] = eventPosition;
      }

      if(trackEndCount == this.trackCount) {
         this.listener.onPageEnd();
      }

      // Jumps back only when both bounds are set, no seek is running, and both playTick and
      // lastTick are past endTick.
      if(this.startTick != -1.0D && this.endTick != -1.0D && !this.seeking && this.playTick > this.endTick && this.lastTick > this.endTick) {
         this.seekTick((int)this.startTick);
      }

      return this.fired;
   }

   public final void resetLookahead() {
      int arrayIndex = 0;
      int arrayLength = this.chordPos.length;
      while(arrayIndex < arrayLength) {
         // Every cursor becomes -1, so the next accompany pass resyncs instead of sounding
         // everything between the old and new positions.
         this.chordPos[arrayIndex] = -1;
         ++arrayIndex;
      }

   }

   public final void seekFraction(double fraction) {
      int trackIndex = 0;
      this.resetLookahead();

      // Fractions 0 and 1 set the cursors, page and region directly without calling advance, while
      // other fractions go through seekTick. Example: totalTicks 9600 and fraction 0.25 seek to
      // tick 2400.
      if(fraction == 0) {
         // Seek to beginning
         for(trackIndex = 0; trackIndex < this.trackCount; ++trackIndex) {
            this.eventPos[trackIndex] = 0;
         }
         this.playTick = 0;
         this.currentPage = 0;
         this.currentRegion = 0;
      } else if(fraction == 1) {
         // Seek to end
         for(trackIndex = 0; trackIndex < this.trackCount; ++trackIndex) {
            this.eventPos[trackIndex] = this.tracks[trackIndex].eventKeys.length - 1;
         }
         this.playTick = this.totalTicks;
         this.currentPage = this.pageCount - 1;
         this.currentRegion = this.regions.length - 1;
      } else {
         // Seek to proportional position
         this.seekTick((int)(this.totalTicks * fraction));
      }

      // A reset is needed because the position may have moved backward.
      this.updateTempoIndex(true);
   }

   public final void seekTick(int targetTick) {
      this.playTick = targetTick;
      int trackIndex = 0;

      while(true) {
         if(trackIndex < this.trackCount) {
            Track track = this.tracks[trackIndex];
            // Scans each track from event 0 to the first event whose tick is not below the target,
            // stopping at the last index; region and page follow the note of the next event.
            // Example: ticks {0, 240, 480, 720} with target 300 leave the cursor at 2.
            this.eventPos[trackIndex] = 0;

            int eventIndex;
            for(eventIndex = this.eventPos[trackIndex]; track.eventTicks[eventIndex] < this.playTick; ++eventIndex) {
               int noteIndex = track.eventNotes[eventIndex + 1];
               if(noteIndex >= 0) {
                  this.currentRegion = track.notes[noteIndex].regionIndex;
                  this.currentPage = track.notes[noteIndex].page;
               }

               if(eventIndex + 1 >= track.eventKeys.length - 1) {
                  ++eventIndex;
                  break;
               }
            }

            this.eventPos[trackIndex] = eventIndex;
            ++trackIndex;
            continue;
         }

         this.updateTempoIndex(true);
         // advance(0) adds no ticks but fires events at exactly the target tick and sets
         // currentNote; the seeking flag stops it from starting a loop jump.
         this.seeking = true;
         this.advance(0);
         this.seeking = false;
         this.resetLookahead();
         return;
      }
   }

   public final void seekPrevious() {
      int trackIndex;
      int minTick = -1;

      Track track;
      // For each enabled track, walks back from its cursor, never reaching index 0, to the latest
      // event before playTick on an active note. It keeps the largest such tick across tracks.
      // Example: 960 and 720 give 960.
      for(trackIndex = 0; trackIndex < this.trackCount; ++trackIndex) {
         if(this.trackEnabled[trackIndex] != 0) {
            track = this.tracks[trackIndex];

            for(int eventIndex = this.eventPos[trackIndex]; eventIndex > 0; --eventIndex) {
               int noteIndex = track.eventNotes[eventIndex];
               if(noteIndex != -1 && track.notes[noteIndex].active && track.eventTicks[eventIndex] < this.playTick) {
                  if(minTick != -1 && minTick >= track.eventTicks[eventIndex]) {
                     break;
                  }

                  minTick = track.eventTicks[eventIndex];
                  break;
               }
            }
         }
      }

      // With no such event, the position stays at the current playTick.
      if(minTick == -1) {
         minTick = (int)this.playTick;
      }

      // Every track's cursor, enabled or not, moves back to the last event before minTick that has
      // a note, or to 0, so advance(0) replays up to minTick.
      for(trackIndex = 0; trackIndex < this.trackCount; ++trackIndex) {
         track = this.tracks[trackIndex];
         int eventIndex;
         for(eventIndex = this.eventPos[trackIndex]; eventIndex > 0 && (track.eventTicks[eventIndex] >= minTick || track.eventNotes[eventIndex] == -1); --eventIndex) {
         }

         this.eventPos[trackIndex] = eventIndex;
      }

      this.playTick = minTick;
      // A reset is required because the tick moved backward.
      this.updateTempoIndex(true);
      this.advance(0);
      this.resetLookahead();
   }

   public final void seekNext() {
      int nextTick = -1;

      for(int trackIndex = 0; trackIndex < this.trackCount; ++trackIndex) {
         if(this.trackEnabled[trackIndex] != 0) {
            // With showHints on, hand 1 limits the search to track 1 and hand 2 limits it to track
            // 0.
            if(DisplayConfig.getInstance().showHints) {
               int hand = DisplayConfig.getInstance().hand;
               if(hand == 1) {
                  if(trackIndex != 1) {
                     continue;
                  }
               } else {
                  hand = DisplayConfig.getInstance().hand;
                  if(hand == 2 && trackIndex != 0) {
                     continue;
                  }
               }
            }

            Track track = this.tracks[trackIndex];

            // Finds the first type 1 event after playTick on an active note, from the cursor
            // onward, and keeps the smallest such tick across tracks. Example: 1200 and 1080 give
            // 1080.
            for(int eventIndex = this.eventPos[trackIndex]; eventIndex < track.eventNotes.length; ++eventIndex) {
               int noteIndex = track.eventNotes[eventIndex];
               if(noteIndex != -1 && track.notes[noteIndex].active && track.eventTicks[eventIndex] > this.playTick && track.eventTypes[eventIndex] == 1) {
                  if(nextTick != -1 && nextTick <= track.eventTicks[eventIndex]) {
                     break;
                  }

                  nextTick = track.eventTicks[eventIndex];
                  break;
               }
            }
         }
      }

      // With no such event ahead, playback moves to totalTicks.
      if(nextTick == -1) {
         this.playTick = this.totalTicks;
      } else {
         this.playTick = nextTick;
      }

      // advance(0) fires events up to the new tick and updates the tempo index without a reset.
      this.advance(0);
      this.resetLookahead();
   }

   public final double getProgress() {
      // Returns 0 when totalTicks is 0 instead of dividing by it. Example: playTick 2400 of 9600
      // gives 0.25.
      return this.totalTicks != 0?this.playTick / this.totalTicks:0.0D;
   }

   private void updateTempoIndex(boolean reset) {
      if(reset) {
         this.tempoIndex = 0;
      }

      // Advances past every tempo tick below playTick, and tempo takes the entry before the index,
      // or entry 0 when the index is 0. Example: tempoTicks {0, 1920} with playTick 1000 give
      // index 1 and tempoValues[0].
      while(this.tempoTicks != null && this.tempoIndex < this.tempoTicks.length && this.playTick > this.tempoTicks[this.tempoIndex]) {
         ++this.tempoIndex;
      }

      if(this.tempoValues != null) {
         this.tempo = this.tempoValues[this.tempoIndex > 0?this.tempoIndex - 1:0];
      }

   }

   public final void draw(PianoView piano) {
      int trackIndex = 0;

      // The outer loop runs only once and returns after a single pass over the tracks.
      while(true) {
         Track track;
         int regionStart;
         int regionEnd;
         while(trackIndex < this.trackCount) {
            track = this.tracks[trackIndex];
            // Only notes of the current region are drawn, from the previous region end + 1 to this
            // end; a track whose regionEventEnds is too short for currentRegion is skipped.
            if(this.currentRegion >= 0 && this.currentRegion < track.regionEventEnds.length) {
               if(this.currentRegion > 0) {
                  regionStart = track.regionEventEnds[this.currentRegion - 1] + 1;
               } else {
                  regionStart = 0;
               }

               for(regionEnd = track.regionEventEnds[this.currentRegion]; regionStart <= regionEnd; ++regionStart) {
                  int[] eventValues = track.notes[regionStart].eventValues;
                  int[] eventTicks = track.notes[regionStart].eventTicks;
                  int noteIndex = 0;

                  for(int valueCount = eventValues.length; noteIndex < valueCount; ++noteIndex) {
                     // Every event value of each note is marked, shifted down by 21 and by
                     // xOffset, using the track's palette value.
                     piano.markKey(eventValues[noteIndex] - 21 + this.xOffset, this.trackEnabled[trackIndex]);
                  }
               }
            }

            ++trackIndex;
         }

         return;
      }
   }

   public final Note findNoteAt(int keyIndex, double x, double y) {
      // This key's regions run from the previous key's last row + 1 to its own last row in
      // keyEnds.
      int regionIndex = keyIndex > 0 ? this.keyEnds[keyIndex - 1] + 1 : 0;
      int regionEnd = this.keyEnds[keyIndex];
      Note nearest = null;
      double nearestDistance = 0.0D;

      for(; regionIndex <= regionEnd; ++regionIndex) {
         // Only regions whose rectangle strictly contains (x, y) are searched, across all enabled
         // tracks.
         if(this.regions[regionIndex].left < x && this.regions[regionIndex].right > x && this.regions[regionIndex].top < y && this.regions[regionIndex].bottom > y) {
            for(int trackIndex = 0; trackIndex < this.trackCount; ++trackIndex) {
               if(this.trackEnabled[trackIndex] != 0 && regionIndex >= 0 && regionIndex < this.tracks[trackIndex].regionEventEnds.length) {
                  int noteIndex = regionIndex > 0 ? this.tracks[trackIndex].regionEventEnds[regionIndex - 1] + 1 : 0;
                  int noteEnd = this.tracks[trackIndex].regionEventEnds[regionIndex];

                  while(noteIndex <= noteEnd) {
                     double distance;
                     // Keeps the note whose centre lies nearest to the point in straight-line
                     // distance. Example: a centre at (10, 20) and a point at (13, 24) are 5
                     // apart.
                     if(nearest == null) {
                        nearest = this.tracks[trackIndex].notes[noteIndex];
                        double centerX = (nearest.left + nearest.right) / 2;
                        double centerY = (nearest.top + nearest.bottom) / 2;
                        distance = Math.sqrt((centerX - x) * (centerX - x) + (centerY - y) * (centerY - y));
                     } else {
                        Note candidate = this.tracks[trackIndex].notes[noteIndex];
                        double centerX = (candidate.left + candidate.right) / 2;
                        double centerY = (candidate.top + candidate.bottom) / 2;
                        distance = Math.sqrt((centerX - x) * (centerX - x) + (centerY - y) * (centerY - y));
                        if(distance < nearestDistance) {
                           nearest = candidate;
                        } else {
                           // When the candidate is no closer, distance takes the old best value so
                           // the assignment after this block keeps it.
                           distance = nearestDistance;
                        }
                     }

                     ++noteIndex;
                     nearestDistance = distance;
                  }
               }
            }
         }
      }

      // Returns null when no region contains the point or no note lies in a containing region.
      return nearest;
   }

   public final int nearestTick(Note note)
   {
      int nearest = 0;
      // Returns the tick of the note's event closest to playTick; on a tie the earlier event wins,
      // since only a strictly smaller distance replaces it. Example: ticks {100, 400} with
      // playTick 300 give 400. eventTicks must be non-null and non-empty.
      int nearestDistance = (int)Math.abs(this.playTick - note.eventTicks[0]);

      for(int i = 0; i < note.eventTicks.length; ++i) {
         int distance = (int)Math.abs(this.playTick - note.eventTicks[i]);
         if(nearestDistance > distance) {
            nearest = i;
            nearestDistance = distance;
         }
      }

      return note.eventTicks[nearest];
   }
}
