/*
 * Drives the app's local song lists through real activity lifecycles under Robolectric. One test
 * opens the favourites screen against the test server and checks that tapping a row starts the
 * detail screen with that song, including while a reload is pending. Two tests use the offline
 * list, held in the static AppConfig.primaryDevices as a RecentList over the store "lxk.yp". They
 * check that the screen re-reads the list on resume, that entries persist across a new RecentList
 * instance, and that checked rows are deleted from both the screen and the store.
 */
package com.ralvora.screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvora.R;
import com.ralvora.application.TanApplication;
import com.ralvora.activity.MusicListDetailActivity;
import com.ralvora.activity.MusicListWithTitleActivity;
import com.ralvora.activity.MusicTitleIDListActivity;
import com.ralvora.model.MusicEntity;

import mylib.RecentList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LocalListsTest {

    @Test
    public void favouritesListTheUsersSongsAndARowOpensTheSong() throws Exception {
        // The favourites URL answers only for a logged-in user, so the session cookie must be in
        // the CookieManager before the activity issues its request.
        Site.logIn("piano", "piano123");
        // The screens before it (the splash, the tabs) have set the foreground activity that HttpLoader reads.
        TanApplication.topActivity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        String url = "http://www.pianoapp.example/codeindex.php?d=android&c=yuepu&m=getShouCangYp&pson=0&num=20";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicListWithTitleActivity.class)
                .putExtra("normalInfoUrl", url).putExtra("normalInfoTitle", "个人发布");
        MusicListWithTitleActivity a = Robolectric.buildActivity(MusicListWithTitleActivity.class, intent).setup().get();
        ListView list = (ListView) a.findViewById(R.id.mycollection_listview);
        // The server answers on another thread, so this polls the main looper until more than two
        // adapter positions exist and row 1 below can be inflated.
        Site.waitFor(() -> list.getAdapter().getCount() > 2);
        ListAdapter rows = list.getAdapter();
        // Adapter position 1, not 0, holds the first song, whose title is shown with its number,
        // "1.".
        android.view.View first = rows.getView(1, null, list);
        assertEquals("1. 小星星", ((TextView) first.findViewById(R.id.music_title_tv)).getText().toString());
        list.performItemClick(first, 1, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(MusicListDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", ((MusicEntity) detail.getSerializableExtra("item")).getId());

        // pull to refresh: until the answer comes, a tap opens the row that is shown
        a.loadList(url, 1);
        // The looper is not idled after loadList, so no new answer can replace the rows and the
        // tap must still resolve to song "1".
        list.performItemClick(first, 1, 0);
        assertEquals("1", ((MusicEntity) shadowOf(a).getNextStartedActivity().getSerializableExtra("item")).getId());
    }

    /**
     * Builds the offline screen over a fresh RecentList read from the store, so what it shows
     * comes from persisted entries and not from an instance a test still holds.
     */
    static MusicTitleIDListActivity openOffline() {
        app.wifi.AppConfig.primaryDevices = new RecentList("lxk.yp", 40);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicTitleIDListActivity.class)
                .putExtra("type", 1).putExtra("titletext", "离线乐谱");
        return Robolectric.buildActivity(MusicTitleIDListActivity.class, intent).setup().get();
    }

    @Test
    public void offlineListFollowsItsEntriesOnResume() {
        RecentList offline = new RecentList("lxk.yp", 40);
        while (offline.size() > 0) offline.removePage(offline.getPage(0));
        offline.push(1, "小星星");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicTitleIDListActivity.class)
                .putExtra("type", 1).putExtra("titletext", "离线乐谱");
        app.wifi.AppConfig.primaryDevices = offline;
        ActivityController<MusicTitleIDListActivity> screen = Robolectric.buildActivity(MusicTitleIDListActivity.class, intent).setup();
        // The offline list has no resource id; the activity gives it id 1.
        ListView list = (ListView) screen.get().findViewById(1);
        View empty = screen.get().findViewById(R.id.ll_nodata);
        offline.removePage(1);
        // The activity keeps a reference to the same RecentList, so removing page 1 only shows
        // after pause and resume make it re-read the entries.
        screen.pause().resume();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
        offline.push(2, "欢乐颂");
        screen.pause().resume();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("欢乐颂", title(list, 0));
    }

    /**
     * Inflates a fresh row view for the position and reads its title text, so it works whether or
     * not the row is on screen.
     */
    static String title(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.music_titleid_cell_title_text)).getText().toString();
    }

    @Test
    public void offlineListSurvivesARestartAndDeletesCheckedRows() throws Exception {
        RecentList offline = new RecentList("lxk.yp", 40);
        while (offline.size() > 0) offline.removePage(offline.getPage(0));
        offline.push(1, "小星星");
        offline.push(2, "欢乐颂");
        offline.push(3, "童话");
        // The first screen is finished before a second one reads the store again, so the three
        // rows asserted below must have been persisted, not kept in memory.
        openOffline().finish();

        MusicTitleIDListActivity a = openOffline();
        ListView list = (ListView) a.findViewById(1); // the activity gives its list the id 1
        assertEquals(3, list.getAdapter().getCount());
        // Pushed entries are shown newest first: "童话", pushed last with id 3, is row 0.
        assertEquals("童话", title(list, 0));
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals("3", ((MusicEntity) shadowOf(a).getNextStartedActivity().getSerializableExtra("item")).getId());

        a.findViewById(R.id.music_titleid_edit).performClick();
        // Select all checks the three rows; the click on row 1 then leaves ids 3 and 1 checked, so
        // only id 2, "欢乐颂", should remain.
        a.findViewById(R.id.music_titleid_select_all).performClick();
        list.getAdapter().getView(1, null, list).performClick(); // unchecks the middle row
        a.findViewById(R.id.music_titleid_delete).performClick();
        // Deletion asks first; the test waits for the confirmation dialog and presses its positive
        // button.
        Site.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Site.waitFor(() -> list.getAdapter().getCount() < 3);

        assertEquals(1, list.getAdapter().getCount());
        assertEquals("欢乐颂", title(list, 0));
        // A new RecentList re-reads the store, proving the deletion was written through and not
        // only removed from the adapter.
        RecentList reread = new RecentList("lxk.yp", 40);
        assertEquals(1, reread.size());
        assertEquals(2, reread.getPage(0));
    }
}
