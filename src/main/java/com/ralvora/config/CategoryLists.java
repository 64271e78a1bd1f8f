/*
 * Holds five pairs of parallel name and URL arrays and turns each pair into a public list of
 * ConInfoEntity items. Each load method walks its names array, pairs name i with URL i, and
 * appends the result to the matching list. The lists start empty and fill only when their load
 * method runs, so callers must load a list before reading it. Loading does not clear the list
 * first, so calling a method twice leaves every entry duplicated.
 */
package com.ralvora.config;

import com.ralvora.model.ConInfoEntity;

import java.util.ArrayList;

public final class CategoryLists {

	/**
	 * Public and mutable, so any code can add to it or clear it, and every reader sees the change.
	 */
	public static ArrayList<ConInfoEntity> popularList = new ArrayList<ConInfoEntity>();
	/**
	 * Names and URLs are matched by position, so both arrays must keep the same order and length;
	 * here each has ten.
	 */
	private static String[] popularNames = new String[] { "热门", "最新", "流行", "古典", "轻松",
			"儿歌", "动漫", "练习", "原创", "民乐" };
	/**
	 * A URL array longer than its names array leaves its tail unused. A shorter one makes the load
	 * loop throw ArrayIndexOutOfBoundsException.
	 */
	private static String[] popularUrls = new String[] {
			"http://www.pianoapp.example/codeindex.php?d=android&c=yuepu&m=get_yuepu_hot",
			"http://www.pianoapp.example/codeindex.php?d=android&c=yuepu&m=get_ypks&t=0&s=1&num=20",
			"http://www.pianoapp.example/codeindex.php?d=android&c=yuepu&m=get_ypks&t=1&s=0&num=20",
			"http://www.pianoapp.example/codeindex.php?d=android&c=yuepu&m=get_ypks&t=2&s=0&num=20",
			"http://www.pianoapp.example/codeindex.php?d=android&c=yuepu&m=get_ypks&t=3&s=0&num=20",
			"http://www.pianoapp.example/codeindex.php?d=android&c=yuepu&m=get_ypks&t=7&s=0&num=20",
			"http://www.pianoapp.example/codeindex.php?d=android&c=yuepu&m=get_ypks&t=4&s=0&num=20",
			"http://www.pianoapp.example/codeindex.php?d=android&c=yuepu&m=get_ypks&t=6&s=0&num=20",
			"http://www.pianoapp.example/codeindex.php?d=android&c=yuepu&m=get_ypks&t=5&s=0&num=20",
			"http://www.pianoapp.example/codeindex.php?d=android&c=yuepu&m=get_ypks&t=8&s=0&num=20" };

	/**
	 * Like popularList, this is filled only by loadCommunity.
	 */
	public static ArrayList<ConInfoEntity> communityList = new ArrayList<ConInfoEntity>();
	private static String[] communityNames = new String[] { "精华", "达人", "故事", "晒琴", "日记",
			"小贝", "人物", "教学", "考级", "其他" };
	/**
	 * The second URL has a different query shape from the other nine, but it is still bound to the
	 * second name by position.
	 */
	private static String[] communityUrls = new String[] {
			"http://www.pianoapp.example/codeindex.php?d=android&c=androidsq&m=getSqLb&t=1&s=0&num=20",
			"http://www.pianoapp.example/codeindex.php?c=sqdaren&m=getDarenLb",
			"http://www.pianoapp.example/codeindex.php?d=android&c=androidsq&m=getSqLb&t=3&s=0&num=20",
			"http://www.pianoapp.example/codeindex.php?d=android&c=androidsq&m=getSqLb&t=4&s=0&num=20",
			"http://www.pianoapp.example/codeindex.php?d=android&c=androidsq&m=getSqLb&t=5&s=0&num=20",
			"http://www.pianoapp.example/codeindex.php?d=android&c=androidsq&m=getSqLb&t=6&s=0&num=20",
			"http://www.pianoapp.example/codeindex.php?d=android&c=androidsq&m=getSqLb&t=7&s=0&num=20",
			"http://www.pianoapp.example/codeindex.php?d=android&c=androidsq&m=getSqLb&t=8&s=0&num=20",
			"http://www.pianoapp.example/codeindex.php?d=android&c=androidsq&m=getSqLb&t=9&s=0&num=20",
			"http://www.pianoapp.example/codeindex.php?d=android&c=androidsq&m=getSqLb&t=10&s=0&num=20" };

	/**
	 * Filled only by loadInstruments, with ten entries.
	 */
	public static ArrayList<ConInfoEntity> instrumentList = new ArrayList<ConInfoEntity>();
	private static String[] instrumentNames = new String[] { "极客", "雅马哈", "罗兰", "科音", "科兹威尔",
			"艾茉森", "卡哇伊", "卡西欧", "吟飞", "克拉乌泽" };
	private static String[] instrumentUrls = new String[] {
			"http://ask.pianoapp.example/index.php?d=android&c=androidVal&m=getPiaon&t=1&num=20&s=0",
			"http://ask.pianoapp.example/index.php?d=android&c=androidVal&m=getPiaon&t=2&num=20&s=0",
			"http://ask.pianoapp.example/index.php?d=android&c=androidVal&m=getPiaon&t=3&num=20&s=0",
			"http://ask.pianoapp.example/index.php?d=android&c=androidVal&m=getPiaon&t=4&num=20&s=0",
			"http://ask.pianoapp.example/index.php?d=android&c=androidVal&m=getPiaon&t=5&num=20&s=0",
			"http://ask.pianoapp.example/index.php?d=android&c=androidVal&m=getPiaon&&t=6&num=20&s=0",
			"http://ask.pianoapp.example/index.php?d=android&c=androidVal&m=getPiaon&t=7&num=20&s=0",
			"http://ask.pianoapp.example/index.php?d=android&c=androidVal&m=getPiaon&t=8&num=20&s=0",
			"http://ask.pianoapp.example/index.php?d=android&c=androidVal&m=getPiaon&t=9&num=20&s=0",
			"http://ask.pianoapp.example/index.php?d=android&c=androidVal&m=getPiaon&t=10&num=20&s=0" };

	/**
	 * Holds two entries; position 0 pairs the first name with the first URL.
	 */
	public static ArrayList<ConInfoEntity> favoriteList = new ArrayList<ConInfoEntity>();
	private static String[] favoriteNames = new String[] { "收藏", "个人发布" };
	private static String[] favoriteUrls = new String[] {
			"http://www.pianoapp.example/codeindex.php?d=android&c=yuepu&m=getShouCangYp&pson=1&num=20",
			"http://www.pianoapp.example/codeindex.php?d=android&c=yuepu&m=getShouCangYp&pson=0&num=20" };

	/**
	 * Holds four entries, built by loadMenu.
	 */
	public static ArrayList<ConInfoEntity> menuList = new ArrayList<ConInfoEntity>();
	private static String[] menuNames = new String[] { "推荐", "关于pianoapp", "意见反馈", "我的付费" };
	private static String[] menuUrls = new String[] {
			"http://www.pianoapp.example/downlist_android.html",
			"http://www.pianoapp.example/codeindex.php?c=about&m=dispalyAbout",
			"http://www.pianoapp.example/codeindex.php?c=feedback&m=feedDisplay",
			"http://www.pianoapp.example/codeindex.php?d=android&c=payment&m=getff" };

	// 将以上名称与地址载入对应的全局列表
	public static void loadPopular() {
		// The loop bound comes from the names array. Here i runs from 0 to 9, giving ten entries,
		// the first holding the first name and the first URL.
		for (int i = 0; i < popularNames.length; i++) {
			// A new entity is made on each pass, so each list entry is a distinct object.
			ConInfoEntity info = new ConInfoEntity();
			info.setName(popularNames[i]);
			info.setUrl(popularUrls[i]);
			// Appends, so entries from an earlier call stay in place.
			popularList.add(info);
		}
	}

	public static void loadCommunity() {
		// Same pattern as loadPopular, over ten community pairs.
		for (int i = 0; i < communityNames.length; i++) {
			ConInfoEntity info = new ConInfoEntity();
			info.setName(communityNames[i]);
			info.setUrl(communityUrls[i]);
			communityList.add(info);
		}
	}

	public static void loadInstruments() {
		// Same pattern, over ten instrument pairs.
		for (int i = 0; i < instrumentNames.length; i++) {
			ConInfoEntity info = new ConInfoEntity();
			info.setName(instrumentNames[i]);
			info.setUrl(instrumentUrls[i]);
			instrumentList.add(info);
		}
	}

	public static void loadFavorites() {
		// Runs two passes, with i = 0 and i = 1.
		for (int i = 0; i < favoriteNames.length; i++) {
			ConInfoEntity info = new ConInfoEntity();
			info.setName(favoriteNames[i]);
			info.setUrl(favoriteUrls[i]);
			favoriteList.add(info);
		}
	}

	public static void loadMenu() {
		// Runs four passes, so menuList holds four entries after one call and eight after two.
		for (int i = 0; i < menuNames.length; i++) {
			ConInfoEntity info = new ConInfoEntity();
			info.setName(menuNames[i]);
			info.setUrl(menuUrls[i]);
			menuList.add(info);
		}
	}
}
