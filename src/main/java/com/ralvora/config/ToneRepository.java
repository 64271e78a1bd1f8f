/*
 * Builds the whole tone catalog once, in the static block, when the class is first used. There are
 * seventeen big classes of eight sub-tones each. The big index selects a row of names and an icon,
 * and a computed program number selects each sub-tone's Chinese and English names. The results are
 * exposed two ways: bigClasses holds the entity objects for the tone lists, and toneCodes holds
 * the plain program numbers. toneIndexes is the very same array object, not a copy.
 */
package com.ralvora.config;

import com.ralvora.R;
import com.ralvora.model.ToneBigClassEntity;
import com.ralvora.model.ToneSubClassEntity;

import java.util.ArrayList;

/**
 * 音色库：General MIDI 的十六个音色族，每族八个音色，前面加一个常用音色类。
 * toneCodes[大类][子类] 即发给钢琴的音色号（GM 程序号 0-127）。
 */
public final class ToneRepository {

	/**
	 * bigNames, bigEnNames and icons are parallel arrays. The loop runs over bigNames.length and
	 * indexes the other two by the same big index, so all three must stay seventeen long and in
	 * the same order.
	 */
	private static final String[] bigNames = { "常用", "钢琴", "色彩打击乐", "风琴", "吉他", "贝斯", "弦乐", "合奏",
			"铜管", "簧管", "吹管", "合成主音", "合成音色", "合成效果", "民族乐器", "打击乐", "音效" };
	private static final String[] bigEnNames = { "Common", "Piano", "Chromatic Percussion", "Organ", "Guitar",
			"Bass", "Strings", "Ensemble", "Brass", "Reed", "Pipe", "Synth Lead", "Synth Pad", "Synth Effects",
			"Ethnic", "Percussive", "Sound Effects" };
	/**
	 * Each big class has one icon, which every sub-tone in that class reuses.
	 */
	private static final int[] icons = { R.drawable.tone_icon_0, R.drawable.tone_icon_1, R.drawable.tone_icon_2,
			R.drawable.tone_icon_3, R.drawable.tone_icon_4, R.drawable.tone_icon_5, R.drawable.tone_icon_6,
			R.drawable.tone_icon_7, R.drawable.tone_icon_8, R.drawable.tone_icon_9, R.drawable.tone_icon_10,
			R.drawable.tone_icon_11, R.drawable.tone_icon_12, R.drawable.tone_icon_13, R.drawable.tone_icon_14,
			R.drawable.tone_icon_15, R.drawable.tone_icon_16 };
	/** 常用类的音色号 */
	private static final int[] commonCodes = { 0, 4, 19, 24, 40, 48, 73, 56 };

	/**
	 * Indexed by program number 0 to 127, sixteen rows of eight, where row r belongs to big class
	 * r + 1. Index 0 is the common class, which has no row of its own.
	 */
	private static final String[] names = {
			"大钢琴", "明亮钢琴", "电子大钢琴", "酒吧钢琴", "电钢琴1", "电钢琴2", "羽管键琴", "击弦古钢琴",
			"钢片琴", "钟琴", "八音盒", "颤音琴", "马林巴", "木琴", "管钟", "扬琴",
			"击杆风琴", "打击风琴", "摇滚风琴", "教堂风琴", "簧风琴", "手风琴", "口琴", "探戈手风琴",
			"尼龙弦吉他", "钢弦吉他", "爵士吉他", "清音电吉他", "闷音吉他", "过载吉他", "失真吉他", "吉他泛音",
			"原声贝斯", "指弹贝斯", "拨片贝斯", "无品贝斯", "击弦贝斯1", "击弦贝斯2", "合成贝斯1", "合成贝斯2",
			"小提琴", "中提琴", "大提琴", "低音提琴", "弦乐颤音", "弦乐拨奏", "竖琴", "定音鼓",
			"弦乐合奏1", "弦乐合奏2", "合成弦乐1", "合成弦乐2", "合唱", "人声", "合成人声", "管弦乐齐奏",
			"小号", "长号", "大号", "弱音小号", "圆号", "铜管组", "合成铜管1", "合成铜管2",
			"高音萨克斯", "中音萨克斯", "次中音萨克斯", "上低音萨克斯", "双簧管", "英国管", "巴松管", "单簧管",
			"短笛", "长笛", "竖笛", "排箫", "吹瓶", "尺八", "口哨", "陶笛",
			"方波", "锯齿波", "汽笛风琴", "吹管主音", "吉他主音", "人声主音", "五度主音", "贝斯主音",
			"新世纪", "温暖", "复音合成", "合唱音色", "弓弦音色", "金属音色", "光环音色", "扫掠音色",
			"雨声", "音轨", "水晶", "大气", "明亮", "魔幻", "回声", "科幻",
			"西塔琴", "班卓琴", "三味线", "筝", "卡林巴", "风笛", "民间提琴", "唢呐",
			"叮当铃", "阿哥哥鼓", "钢鼓", "木鱼", "太鼓", "通通鼓", "合成鼓", "反向镲",
			"吉他擦弦", "呼吸声", "海浪", "鸟鸣", "电话铃", "直升机", "掌声", "枪声" };
	/**
	 * Must stay parallel to names, entry for entry, because both are read with the same code.
	 */
	private static final String[] enNames = {
			"Grand Piano", "Bright Piano", "Electric Grand", "Honky-tonk", "E.Piano 1", "E.Piano 2", "Harpsichord", "Clavinet",
			"Celesta", "Glockenspiel", "Music Box", "Vibraphone", "Marimba", "Xylophone", "Tubular Bells", "Dulcimer",
			"Drawbar Organ", "Perc. Organ", "Rock Organ", "Church Organ", "Reed Organ", "Accordion", "Harmonica", "Tango Accordion",
			"Nylon Guitar", "Steel Guitar", "Jazz Guitar", "Clean Guitar", "Muted Guitar", "Overdrive Guitar", "Distortion Guitar", "Guitar Harmonics",
			"Acoustic Bass", "Finger Bass", "Pick Bass", "Fretless Bass", "Slap Bass 1", "Slap Bass 2", "Synth Bass 1", "Synth Bass 2",
			"Violin", "Viola", "Cello", "Contrabass", "Tremolo Strings", "Pizzicato Strings", "Harp", "Timpani",
			"Strings 1", "Strings 2", "Synth Strings 1", "Synth Strings 2", "Choir Aahs", "Voice Oohs", "Synth Voice", "Orchestra Hit",
			"Trumpet", "Trombone", "Tuba", "Muted Trumpet", "French Horn", "Brass Section", "Synth Brass 1", "Synth Brass 2",
			"Soprano Sax", "Alto Sax", "Tenor Sax", "Baritone Sax", "Oboe", "English Horn", "Bassoon", "Clarinet",
			"Piccolo", "Flute", "Recorder", "Pan Flute", "Blown Bottle", "Shakuhachi", "Whistle", "Ocarina",
			"Square Lead", "Saw Lead", "Calliope", "Chiff Lead", "Charang", "Voice Lead", "Fifths Lead", "Bass Lead",
			"New Age", "Warm Pad", "Polysynth", "Choir Pad", "Bowed Pad", "Metal Pad", "Halo Pad", "Sweep Pad",
			"Rain", "Soundtrack", "Crystal", "Atmosphere", "Brightness", "Goblins", "Echoes", "Sci-fi",
			"Sitar", "Banjo", "Shamisen", "Koto", "Kalimba", "Bagpipe", "Fiddle", "Shanai",
			"Tinkle Bell", "Agogo", "Steel Drums", "Woodblock", "Taiko Drum", "Melodic Tom", "Synth Drum", "Reverse Cymbal",
			"Fret Noise", "Breath Noise", "Seashore", "Bird Tweet", "Telephone", "Helicopter", "Applause", "Gunshot" };

	public static final ArrayList<ToneBigClassEntity> bigClasses = new ArrayList<ToneBigClassEntity>();
	/**
	 * Only the outer array is sized here; the static block allocates each row of eight.
	 */
	public static final int[][] toneCodes = new int[bigNames.length][];
	/** 叠加与分割模式发送的音色号，与单音色同表 */
	public static final int[][] toneIndexes = toneCodes;

	static {
		for (int big = 0; big < bigNames.length; big++) {
			toneCodes[big] = new int[8];
			ArrayList<ToneSubClassEntity> subs = new ArrayList<ToneSubClassEntity>();
			for (int sub = 0; sub < 8; sub++) {
				// For the common class the code comes from commonCodes; for the others it is
				// computed. For example, big 3, sub 2 gives (3 - 1) * 8 + 2 = 18, "摇滚风琴". Big 0,
				// sub 4 gives commonCodes[4] = 40, "小提琴". Big 16, sub 7 reaches 127, the last
				// entry.
				int code = big == 0 ? commonCodes[sub] : (big - 1) * 8 + sub;
				toneCodes[big][sub] = code;
				// Each sub-tone is stored in the same order as its code in toneCodes[big], so one
				// pair of indexes names both.
				subs.add(new ToneSubClassEntity().setClassifiedName(names[code])
						.setClassifiedEnName(enNames[code]).setClassifiedImgSrc(icons[big]));
			}
			ToneBigClassEntity entity = new ToneBigClassEntity().setSubClassArr(subs);
			entity.setClassifiedName(bigNames[big]).setClassifiedEnName(bigEnNames[big])
					.setClassifiedImgSrc(icons[big]);
			bigClasses.add(entity);
		}
	}

	/**
	 * Valid ranges are big 0 to 16 and sub 0 to 7; outside them ArrayList.get throws
	 * IndexOutOfBoundsException.
	 */
	public static ToneSubClassEntity getSubClass(int big, int sub) {
		return bigClasses.get(big).subClassArr.get(sub);
	}
}
