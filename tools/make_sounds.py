# Makes the placeholder sound clips in src/main/res/raw: a short plain tone per piano clip
# (aN<octave>.wav, 8-bit mono) at its key's pitch, and sound.bin, the 8 float samples that
# mylib.synth.SampleLoader reads. Run once from the project root: python3 tools/make_sounds.py
import math, struct, wave

RAW = "src/main/res/raw/"
def tone(midi, rate, secs):
    f = 440.0 * 2 ** ((midi - 69) / 12.0)
    n = int(rate * secs)
    return [math.sin(2 * math.pi * f * i / rate) * (1 - i / n) for i in range(n)]

for octave, base in (("f", 24), ("e", 36), ("d", 48), ("", 60), ("a", 72), ("b", 84), ("c", 96)):
    for k in range(1, 13):
        w = wave.open(RAW + "a%d%s.wav" % (k, octave), "wb")
        w.setnchannels(1); w.setsampwidth(1); w.setframerate(8000)
        w.writeframes(bytes(int(128 + 100 * s) for s in tone(base + k - 1, 8000, 0.25)))
        w.close()

# SampleLoader: 8 blocks of (int count, floats); Voice plays block g at the pitch of key 31+11g (98 for the last)
with open(RAW + "sound.bin", "wb") as out:
    for g in range(8):
        s = tone(98 if g == 7 else 31 + 11 * g, 44100, 0.1)
        out.write(struct.pack(">i%df" % len(s), len(s), *s))
