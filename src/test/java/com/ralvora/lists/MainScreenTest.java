/*
 * Robolectric tests of MainActivity's five tabs against StubServer. They cover paging through the
 * footer, refresh, category switching, retrying a failed load-more, row clicks that open detail
 * screens with a flag and the row's entity, the my tab's entries and login header, search with
 * history, and the back-key rule. Each test begins in start(), which seeds popularList with two
 * categories paging five songs and builds the activity. Helpers find tabs by fragment tag and
 * unwrap HeaderViewListAdapter so counts exclude header and footer. They also poll the main looper
 * until the server's answer has been applied.
 */
package com.ralvora.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralvora.R;
import android.app.Activity;

import com.ralvora.activity.CommunityListDetailActivity;
import com.ralvora.activity.InstrumentListDetailActivity;
import com.ralvora.activity.MainActivity;
import com.ralvora.activity.MusicListDetailActivity;
import com.ralvora.activity.MusicListWithTitleActivity;
import com.ralvora.activity.MusicTitleIDListActivity;
import com.ralvora.activity.MyLoginInfoActivity;
import com.ralvora.application.TanApplication;
import com.ralvora.config.AppConfig;
import com.ralvora.config.CategoryLists;
import com.ralvora.config.UserSession;
import com.ralvora.fragment.SearchFragment;
import com.ralvora.model.CommunityEntity;
import com.ralvora.model.ConInfoEntity;
import com.ralvora.model.InstrumentEntity;
import com.ralvora.model.MusicEntity;
import com.ralvora.ui.RefreshLoadListener;
import com.ralvora.ui.XListView;
import com.ralvora.ui.XListViewFooter;
import com.ralvora.ui2.AppUtil;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** The main screen: the five tabs, the paged lists, search and the back rule, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Kept so a test can drive later lifecycle steps, such as pause and resume, on the same
     * activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @BeforeClass
    public static void nativeLib() {
        // Loaded once for the class, before any activity is built. System.loadLibrary throws if
        // clib is not on the library path.
        System.loadLibrary("clib");
    }

    @Before
    public void start() {
        // Every test needs it, because even opening a tab loads its list from the category URL.
        StubServer.ensureStarted();
        // the splash screen is on top when the main screen is made
        TanApplication.topActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // searchShown is static and several tests open search, so each test starts with the search
        // closed.
        AppConfig.searchShown = false;
        CategoryLists.popularList.clear();
        ConInfoEntity all = new ConInfoEntity();
        all.setName("全部");
        // num=5 gives pages of five rows. The second category uses t=2, which the menu check
        // expects to return only type-2 songs.
        all.setUrl("http://www.pianoapp.example/codeindex.php?d=android&c=yuepu&m=get_ypks&t=0&s=0&num=5");
        CategoryLists.popularList.add(all);
        ConInfoEntity second = new ConInfoEntity();
        second.setName("类别2");
        second.setUrl("http://www.pianoapp.example/codeindex.php?d=android&c=yuepu&m=get_ypks&t=2&s=0&num=5");
        CategoryLists.popularList.add(second);
        // setup() takes the activity to resumed and visible. list() idles once more before a tab's
        // fragment is looked up.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @Test
    public void musicTabPagesToTheEndRefreshesAndOpensARow() throws Exception {
        ListView list = list("TAB_TAG_MUSIC", R.id.music_list_lv);
        // The first page holds 5 of the 14 songs.
        waitFor(() -> rows(list).getCount() == 5);
        moreFooter(list).performClick();
        // The second page makes 10. The third holds only the last 4, making 14.
        waitFor(() -> rows(list).getCount() == 10);
        moreFooter(list).performClick();
        waitFor(() -> rows(list).getCount() == 14);
        TextView hint = (TextView) moreFooter(list).findViewById(R.id.xlistview_footer_hint_textview);
        // A fourth load finds nothing more. The footer hint must show the end-of-list text while
        // the count stays at 14.
        moreFooter(list).performClick();
        waitFor(() -> "没有更多了".equals(hint.getText().toString()) && hint.getVisibility() == View.VISIBLE);
        assertEquals(14, rows(list).getCount());

        ((com.ralvora.ui.RefreshLoadListener) fragment("TAB_TAG_MUSIC")).onRefresh();
        // Refresh drops the paged rows and reloads only the first page, back to 5.
        waitFor(() -> rows(list).getCount() == 5);

        // Data row 1 is list position 2, because the list's header takes position 0.
        MusicEntity second = (MusicEntity) rows(list).getItem(1);
        Intent intent = click(list, 2);
        assertEquals(MusicListDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("music", intent.getStringExtra("flag"));
        assertEquals(second.getId(), ((MusicEntity) intent.getSerializableExtra("item")).getId());

        // the menu's second category switches the list (songs of type 2: ids 2, 4, 11)
        fragment("TAB_TAG_MUSIC").getView().findViewById(R.id.cb_menu_bt2).performClick();
        waitFor(() -> rows(list).getCount() == 3);
        // The menu checkboxes act as one choice: checking the second must uncheck the first.
        assertFalse(((CheckBox) fragment("TAB_TAG_MUSIC").getView().findViewById(R.id.cb_menu_bt1)).isChecked());
    }

    @Test
    public void aFailedLoadMoreLoadsTheSamePageOnTheNextTry() throws Exception {
        // pages of 5: 14 songs, 11 posts, 11 instruments
        CategoryLists.communityList.clear();
        // The community and instrument tabs each get a single category with num=5, so all three
        // tabs page the same way.
        CategoryLists.communityList.add(category("http://www.pianoapp.example/codeindex.php?d=android&c=androidsq&m=getSqLb&t=0&s=0&num=5"));
        CategoryLists.instrumentList.clear();
        CategoryLists.instrumentList.add(category("http://ask.pianoapp.example/index.php?d=android&c=androidVal&m=getPiaon&t=0&num=5&s=0"));
        String[][] tabs = { { "TAB_TAG_MUSIC", "get_ypks" }, { "TAB_TAG_COMMUNITY", "getSqLb" }, { "TAB_TAG_INSTRUMENT", "getPiaon" } };
        int[] lists = { R.id.music_list_lv, R.id.community_list_lv, R.id.instrument_list_lv };
        // For each tab: load page one, make the server fail that tab's request, press the footer,
        // wait for the failure to settle, then retry.
        for (int i = 0; i < 3; i++) {
            tabs().setCurrentTab(i);
            ListView list = list(tabs[i][0], lists[i]);
            waitFor(() -> rows(list).getCount() == 5);
            View progress = moreFooter(list).findViewById(R.id.xlistview_footer_progressbar);
            // The key is the request's m= name, as listed in tabs.
            StubServer.setFail(tabs[i][1], true);
            try {
                moreFooter(list).performClick();
                // The progress bar shows as soon as the footer is clicked, before the failed
                // response arrives.
                assertEquals(View.VISIBLE, progress.getVisibility());
                // A hidden progress bar means the failed load has finished and the footer accepts
                // another click.
                waitFor(() -> progress.getVisibility() != View.VISIBLE);
            } finally {
                // Cleared in finally even if an assertion throws, so later tabs and tests get
                // normal answers.
                StubServer.setFail(tabs[i][1], false);
            }
            moreFooter(list).performClick();
            waitFor(() -> rows(list).getCount() > 5);
            // 10 rather than 15 proves the retry asked for page two again instead of skipping past
            // the page that failed.
            assertEquals(tabs[i][0], 10, rows(list).getCount());
        }
    }

    @Test
    public void aPullPastTheFooterWhileLoadingStartsNoSecondLoad() {
        // A bare XListView with an empty adapter, so only the footer's pull logic is exercised.
        XListView list = new XListView(main);
        list.setAdapter(new ArrayAdapter<String>(main, android.R.layout.simple_list_item_1));
        list.stopLoadMore();
        // A one-element array lets the anonymous listener increment a count visible to this
        // method.
        int[] loads = { 0 };
        list.setListViewListener(new RefreshLoadListener() {
            public void onRefresh() {
            }

            public void onLoadMore() {
                loads[0]++;
            }
        });
        // Two pulls past the footer, each a 100 px bottom margin followed by ACTION_UP. No
        // stopLoadMore comes between them, so the second must be ignored.
        for (int i = 0; i < 2; i++) {
            ((XListViewFooter) moreFooter(list)).setBottomMargin(100);
            list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        }
        assertEquals(1, loads[0]);
    }

    @Test
    public void communityAndInstrumentTabsListAndOpenTheClickedRow() throws Exception {
        tabs().setCurrentTab(1);
        ListView community = list("TAB_TAG_COMMUNITY", R.id.community_list_lv);
        waitFor(() -> rows(community).getCount() > 0);
        CommunityEntity post = (CommunityEntity) rows(community).getItem(0);
        // Data row 0 is list position 1, after the header.
        Intent intent = click(community, 1);
        assertEquals(CommunityListDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("community", intent.getStringExtra("flag"));
        assertEquals(post.getSubject(), ((CommunityEntity) intent.getSerializableExtra("item")).getSubject());

        tabs().setCurrentTab(2);
        ListView instruments = list("TAB_TAG_INSTRUMENT", R.id.instrument_list_lv);
        waitFor(() -> rows(instruments).getCount() > 0);
        InstrumentEntity piano = (InstrumentEntity) rows(instruments).getItem(0);
        intent = click(instruments, 1);
        assertEquals(InstrumentListDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("instrument", intent.getStringExtra("flag"));
        InstrumentEntity sent = (InstrumentEntity) intent.getSerializableExtra("item");
        // Title and detail URL identify that the clicked row's entity was passed to the detail
        // screen.
        assertEquals(piano.getList_title(), sent.getList_title());
        assertEquals(piano.getDetailurl(), sent.getDetailurl());
        // a row with no rating, or one that is no number, shows no stars
        for (String modes : new String[] { null, "-" }) {
            // The entity is changed in place and row 0 is rebuilt, so the adapter parses the new
            // modes value each time.
            piano.setModes(modes);
            View row = rows(instruments).getView(0, null, instruments);
            assertEquals(0, ((RatingBar) row.findViewById(R.id.instrument_koubei_rb)).getRating(), 0);
        }

        tabs().setCurrentTab(3);
        // The teacher tab has no list. idle() lets its fragment view attach before its first
        // child's text is read.
        idle();
        assertEquals("名师", ((TextView) ((ViewGroup) fragment("TAB_TAG_TEACHER").getView()).getChildAt(0)).getText().toString());
    }

    @Test
    public void myTabStartsItsScreensAndRefreshesTheHeaderAfterLogin() throws Exception {
        tabs().setCurrentTab(4);
        // Lets the tab switch attach the my-tab fragment before its views are read.
        idle();
        View view = fragment("TAB_TAG_MYSET").getView();
        TextView name = (TextView) view.findViewById(R.id.username_tv);
        assertEquals("未登录", name.getText().toString());

        view.findViewById(R.id.myset_myview).performClick();
        // getNextStartedActivity removes the intent it returns, so each later check sees only the
        // intent from the next click.
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(MyLoginInfoActivity.class.getName(), login.getComponent().getClassName());

        ViewGroup entries = (ViewGroup) view.findViewById(R.id.myset_entries);
        entries.getChildAt(0).performClick();
        Intent favourites = shadowOf(main).getNextStartedActivity();
        assertEquals(MusicListWithTitleActivity.class.getName(), favourites.getComponent().getClassName());
        // Entry 0 is the first favourite category, and its URL travels in the normalInfoUrl extra.
        assertEquals(CategoryLists.favoriteList.get(0).getUrl(), favourites.getStringExtra("normalInfoUrl"));
        // Index favoriteList.size() + 1 passes the favourite entries and one more. With 2
        // favourites, that is child 3, the offline list.
        entries.getChildAt(CategoryLists.favoriteList.size() + 1).performClick();
        Intent offline = shadowOf(main).getNextStartedActivity();
        assertEquals(MusicTitleIDListActivity.class.getName(), offline.getComponent().getClassName());
        // The default of 0 makes a missing type extra fail the check.
        assertEquals(1, offline.getIntExtra("type", 0));

        // Logs in and flags a return from the member screen. pause() and resume() then make
        // MainActivity redraw the header and reset the flag.
        UserSession.getInstance(main).setLoggedIn(true);
        AppUtil.returnedFromMember = true;
        controller.pause().resume();
        assertEquals("已登录", ((TextView) view.findViewById(R.id.user_state_tv)).getText().toString());
        assertFalse(AppUtil.returnedFromMember);
        // UserSession outlives this test, so the login is undone for later tests.
        UserSession.getInstance(main).setLoggedIn(false);
    }

    @Test
    public void musicSearchKeepsHistoryAndOpensAResult() throws Exception {
        // Makes sure the music tab's fragment exists before the search is opened from it.
        list("TAB_TAG_MUSIC", R.id.music_list_lv);
        SearchFragment search = openSearch("TAB_TAG_MUSIC");
        View view = search.getView();
        TextView input = (TextView) view.findViewById(R.id.act_search);
        ListView results = (ListView) view.findViewById(R.id.lv_searh_result);
        ListView history = (ListView) view.findViewById(R.id.lv_searh_history);

        // Whitespace-only input must not be searched or stored, so history stays empty.
        input.setText("  ");
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals(0, rows(history).getCount());

        input.setText("小");
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(results).getCount() > 0);
        for (int i = 0; i < rows(results).getCount(); i++) {
            assertTrue(((MusicEntity) rows(results).getItem(i)).getTitle().contains("小"));
        }
        // History is kept in the network_url preferences as comma-terminated keywords, so one
        // search stores the keyword plus a comma.
        assertEquals("小,", main.getSharedPreferences("network_url", 0).getString("history", null));

        MusicEntity first = (MusicEntity) rows(results).getItem(0);
        // The first result, data row 0, sits at list position 1 after the header.
        Intent intent = click(results, 1);
        assertEquals(MusicListDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(first.getId(), ((MusicEntity) intent.getSerializableExtra("item")).getId());

        // a history row searches again; the footer clears the history
        view.findViewById(R.id.search_cancel_bt).performClick();
        // Runs the fragment transaction that cancel posted.
        idle();
        // Cancel closes the search and clears the shared flag.
        assertFalse(AppConfig.searchShown);
        search = openSearch("TAB_TAG_MUSIC");
        history = (ListView) search.getView().findViewById(R.id.lv_searh_history);
        ListView again = (ListView) search.getView().findViewById(R.id.lv_searh_result);
        // The one earlier search is the only history row.
        assertEquals(1, rows(history).getCount());
        // Position 1 is the first history row, after the header.
        history.performItemClick(history.getAdapter().getView(1, null, history), 1, 1);
        waitFor(() -> rows(again).getCount() > 0);
        // the history row again, while these results show: the rows still draw and open
        history.performItemClick(history.getAdapter().getView(1, null, history), 1, 1);
        idle();
        MusicEntity shown = (MusicEntity) rows(again).getItem(0);
        // Building row 1's view must not throw while the repeated search replaces the results.
        again.getAdapter().getView(1, null, again);
        assertEquals(shown.getId(), ((MusicEntity) click(again, 1).getSerializableExtra("item")).getId());
        ((HeaderViewListAdapter) history.getAdapter()).getView(2, null, history).performClick();
        assertEquals(0, rows(history).getCount());
    }

    @Test
    public void instrumentSearchFindsInstrumentRows() throws Exception {
        // Tab 2 is the instrument tab, so the search opened from it returns InstrumentEntity rows.
        tabs().setCurrentTab(2);
        list("TAB_TAG_INSTRUMENT", R.id.instrument_list_lv);
        SearchFragment search = openSearch("TAB_TAG_INSTRUMENT");
        TextView input = (TextView) search.getView().findViewById(R.id.act_search);
        ListView results = (ListView) search.getView().findViewById(R.id.lv_searh_result);
        input.setText("雅马哈");
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(results).getCount() > 0);
        assertTrue(((InstrumentEntity) rows(results).getItem(0)).getList_title().contains("雅马哈"));
        Intent intent = click(results, 1);
        assertEquals(InstrumentListDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("instrument", intent.getStringExtra("flag"));
    }

    @Test
    public void backClosesTheSearchThenLeavesOnASecondPressWithinTwoSeconds() throws Exception {
        list("TAB_TAG_MUSIC", R.id.music_list_lv);
        openSearch("TAB_TAG_MUSIC");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only closes the open search, and the activity keeps running.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        idle();
        assertFalse(main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof SearchFragment);
        assertFalse(main.isFinishing());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The next press shows the exit hint toast but does not finish.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // This press comes right after the previous one, within two seconds, so the activity
        // finishes.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    /**
     * Clicks the tab's search box, runs the transaction, and returns the fragment now in
     * realtabcontent. It asserts searchShown first, so a failed open fails before the cast.
     */
    private SearchFragment openSearch(String tab) {
        fragment(tab).getView().findViewById(R.id.searcview_tv).performClick();
        idle();
        Fragment top = main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        assertTrue(AppConfig.searchShown);
        return (SearchFragment) top;
    }

    /**
     * Builds a single-category entry pointing a tab's list at the given URL.
     */
    private static ConInfoEntity category(String url) {
        ConInfoEntity entity = new ConInfoEntity();
        entity.setName("全部");
        entity.setUrl(url);
        return entity;
    }

    private FragmentTabHost tabs() {
        return (FragmentTabHost) main.findViewById(android.R.id.tabhost);
    }

    /**
     * Tabs are reached by the tags their fragments were added under.
     */
    private Fragment fragment(String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Idles first so that a tab just selected has its fragment and view in place.
     */
    private ListView list(String tag, int id) {
        idle();
        return (ListView) fragment(tag).getView().findViewById(id);
    }

    /**
     * Strips the header and footer, so counts and items are data rows only, and data index 0 is
     * list position 1.
     */
    private static ListAdapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * The footer is the wrapping adapter's last position. HeaderViewListAdapter returns the footer
     * view itself there, so clicks reach the real footer.
     */
    private static View moreFooter(ListView list) {
        ListAdapter all = list.getAdapter();
        return all.getView(all.getCount() - 1, null, list);
    }

    private Intent click(ListView list, int position) {
        // Returns the intent this click started, or null when the click started none.
        list.performItemClick(null, position, position);
        return shadowOf(main).getNextStartedActivity();
    }

    private static void idle() {
        // Runs the tasks due now on the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 1500 times with 20 ms sleeps, at least 30 s in all. Between main-looper idles,
     * the server's response threads run. On timeout the assertion fails with "timed out".
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // the first request of a run loads (and instruments) the HTTP classes
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
