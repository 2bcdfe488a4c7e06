/*
 * Exercises the catalogue screens of both app generations under Robolectric on a 400 by 2000 dp
 * screen. Steps (ui) wraps AppDriver to start either generation, tap by text or id and wait until
 * text shows; the Backend rule serves the catalogue and can change mid-test, as the
 * pull-to-refresh test does. Many jobs come as a gen1 and a gen2 test. tapBanner, opens and share
 * handle banners, incoming VIEW links and the share dialog, which the two link tests combine.
 */
package com.jalravio.fashionear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.jalravio.fashionear.activity.LoginActivity;
import com.jalravio.fashionear.activity.PlayActivity;
import com.jalravio.fashionear.autoscrollviewpage.AutoScrollViewPager;
import com.jalravio.fashionear.media.SingleMediaPlayer;
import com.jalravio.fashionear.new_activity.HomeActivity;
import com.jalravio.fashionear.testing.AppDriver;
import com.jalravio.fashionear.testing.Backend;
import com.jalravio.fashionear.testing.Steps;
import com.jalravio.fashionear.testing.Ui;
import com.jalravio.fashionear.view.PosterVIewPagerViews;
import com.lzx.musiclibrary.manager.MusicManager;
import com.umeng.socialize.ShareAction;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The update check, browsing the catalogue in both generations, and links to its items. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class BrowseJobsTest {
    @Rule
    public Backend backend = new Backend();

    private final AppDriver app = new AppDriver();
    private final Steps ui = new Steps(app);

    /** Stops the banners sliding by themselves and taps the middle of the one at this index. */
    private void tapBanner(int id, int index) {
        // Waits up to 10 s for the adapter to hold the page at index; if it never does, the steps
        // below run anyway.
        ViewPager pager = (ViewPager) app.current().findViewById(id);
        long end = System.currentTimeMillis() + 10000;
        while ((pager.getAdapter() == null || pager.getAdapter().getCount() <= index) && System.currentTimeMillis() < end) {
            app.idle(100);
        }
        // An AutoScrollViewPager stops itself; otherwise the slide is stopped through the
        // main_poster view.
        if (pager instanceof AutoScrollViewPager) {
            ((AutoScrollViewPager) pager).stopAutoScroll();
        } else {
            ((PosterVIewPagerViews) app.current().findViewById(R.id.main_poster)).stopSlide();
        }
        // A slide is never animated here and leaves the pager unscrolled; a jump away and back scrolls it.
        pager.setCurrentItem(index + 1, false);
        pager.setCurrentItem(index, false);
        app.idle(300);
        // A zero-length swipe at the pager's centre is the tap.
        Ui.swipe(pager, pager.getWidth() / 2f, pager.getHeight() / 2f, 0);
    }

    @Test
    public void theUpdateCheckFindsThisVersionCurrentSoNoDialogComesUp() {
        ui.startGen2();
        app.idle(2000);
        // No dialog at all, so any update prompt fails this test.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void gen2PullToRefreshReloadsTheHomePageWithoutDoublingAndItsTilesStillOpen() {
        ui.startGen2();
        assertFalse(ui.screen().contains("苏和"));
        // The backend now also serves musician 7, which only a real reload can bring onto the
        // screen.
        backend.server().add("musicians", "[7]");
        View refresh = app.current().findViewById(R.id.smartrefreshlayout);
        // A 600 drag down from the middle pulls the refresh layout.
        Ui.swipe(refresh, refresh.getWidth() / 2f, refresh.getHeight() / 2f, 600);
        ui.showing("苏和");
        app.idle(1000);
        String screen = ui.screen();
        // Equal first and last index means the tile appears once, so the reload replaced the home
        // content instead of appending to it.
        assertEquals(screen, screen.indexOf("摇滚蒙古"), screen.lastIndexOf("摇滚蒙古"));
        ui.tap("说唱新声");
        ui.showing("Steppe Flow");
    }

    @Test
    public void gen1TheHomeTabLeavesADetailAndReloadsTheHomeWhoseTilesStillOpen() {
        ui.startGen1();
        ui.tap("摇滚蒙古");
        ui.showing("电吉他遇上呼麦。");
        ui.click(R.id.main_radio_music_sheet);
        String screen = ui.showing("说唱新声");
        app.idle(2000);
        assertEquals(screen, screen.indexOf("摇滚蒙古"), screen.lastIndexOf("摇滚蒙古"));
        // The detail's intro is gone, so the tab really left the detail page.
        assertFalse(screen, screen.contains("电吉他遇上呼麦。"));
        ui.tap("说唱新声");
        ui.showing("草原上长大的说唱歌手。");
    }

    @Test
    public void gen1BannersOpenASongListWithItsIntroASingerPageAndPlayASongInThePlayer() {
        ui.startGen1();
        tapBanner(R.id.viewpager_home_poster, 0);
        ui.showing("太阳刚升起的时候，听马头琴和民歌。");
        app.current().onBackPressed();
        // Waiting for the home text ensures the banner pager exists again before the next tap.
        app.idleUntilShown("清晨的草原", 10000);
        tapBanner(R.id.viewpager_home_poster, 2);
        app.idle(500);
        ui.showing("马头琴演奏家，来自锡林郭勒草原。");
        app.current().onBackPressed();
        app.idleUntilShown("清晨的草原", 10000);
        tapBanner(R.id.viewpager_home_poster, 4);
        app.idleUntil(PlayActivity.class, 10000);
        ui.playsGen1("Tengri Rising");
    }

    @Test
    public void gen2BannersOpenAnAlbumAndAChartPlayASongAndHandALinkToTheBrowser() {
        ui.startGen2();
        tapBanner(R.id.iil_banner, 3);
        app.idle(500);
        ui.showing("献给母亲的民歌。");
        ui.click(R.id.bar_back);
        tapBanner(R.id.iil_banner, 5);
        // The link banner starts a VIEW intent, which Robolectric records instead of opening a
        // browser; getNextStartedActivity takes it.
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://share.example/appShare/album.html?albumId=1", link.getDataString());
        tapBanner(R.id.iil_banner, 1);
        ui.onPage("春天里的民歌。", "五月的新歌。");
        ui.tap(R.id.tab_home, "首页");
        tapBanner(R.id.iil_banner, 4);
        ui.playsGen2("Tengri Rising");
    }

    @Test
    public void gen1AllSongListsComeInOnePageThenTheLastPageNoticeAndTwoOpenInTurn() {
        ui.startGen1();
        ui.click(R.id.main_more_music_item_tv);
        ui.showing("睡前马头琴");
        // All lists fit one page, so loading more ends at once with the no-more-data toast.
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        ui.tap("睡前马头琴");
        ui.showing("安静的琴声，陪你入睡。");
        assertTrue(ui.screen().contains("月光马头琴"));
        // The list keeps one song-list page, which shows the next list's songs too.
        ui.click(R.id.bar_back_recommend);
        ui.tap("摇滚蒙古");
        ui.showing("铁骑");
    }

    @Test
    public void gen2AllSongListsShowOnceEachAndOneOpens() {
        ui.startGen2();
        ui.click(R.id.main_more_music_item_tv);
        String screen = ui.showing("睡前马头琴");
        app.idle(1000);
        // One occurrence only: the list does not repeat a page.
        assertEquals(screen, screen.indexOf("说唱新声"), screen.lastIndexOf("说唱新声"));
        ui.tap("睡前马头琴");
        ui.showing("安静的琴声，陪你入睡。");
        assertTrue(ui.screen().contains("月光马头琴"));
    }

    @Test
    public void gen1ASongListPlaysARowAndPlaysAll() {
        ui.startGen1();
        ui.tap("摇滚蒙古");
        ui.showing("电吉他遇上呼麦。");
        ui.tap("铁骑");
        ui.playsGen1("铁骑");
        ui.click(R.id.recommend_music_list);
        ui.playsGen1("奔腾");
        // Play-all queued the list's four songs in the gen1 player.
        assertEquals(4, SingleMediaPlayer.getInstance().getmMusicEntity().size());
    }

    @Test
    public void gen2ASongListPlaysARowAndPlaysAll() {
        ui.startGen2();
        ui.tap("摇滚蒙古");
        ui.showing("电吉他遇上呼麦。");
        ui.tap("铁骑");
        ui.playsGen2("铁骑");
        ui.click(R.id.recommend_music_list);
        ui.playsGen2("奔腾");
        // The same four songs, this time in the gen2 player's list.
        assertEquals(4, MusicManager.get().getPlayList().size());
    }

    @Test
    public void gen1NewMusicPlaysASingleAndOpensAnAlbum() {
        ui.startGen1();
        ui.click(R.id.main_more_music_tv);
        ui.showing("呼伦贝尔说唱");
        ui.tap("白云下的毡房");
        ui.playsGen1("白云下的毡房");
        ui.tap("母亲的河");
        ui.showing("献给母亲的民歌。");
    }

    @Test
    public void gen2NewMusicPlaysASingleAndOpensAnAlbum() {
        ui.startGen2();
        ui.click(R.id.main_more_music_tv);
        ui.showing("呼伦贝尔说唱");
        ui.tap("白云下的毡房");
        ui.playsGen2("白云下的毡房");
        ui.tap("母亲的河");
        ui.showing("献给母亲的民歌。");
    }

    @Test
    public void gen1AllSingersOpenASingerPage() {
        ui.startGen1();
        ui.click(R.id.main_more_singer);
        ui.showing("苏和");
        ui.tap("Tengri乐队");
        ui.showing("把呼麦和电吉他放在一起的乐队。");
        assertTrue(ui.screen().contains("Tengri Rising"));
    }

    @Test
    public void gen2AllSingersOpenASingerPage() {
        ui.startGen2();
        ui.click(R.id.main_more_singer);
        ui.showing("苏和");
        ui.tap("Tengri乐队");
        ui.showing("把呼麦和电吉他放在一起的乐队。");
        assertTrue(ui.screen().contains("Tengri Rising"));
    }

    @Test
    public void gen1ASingerShowsSongsAndAlbumsAndAllAlbumsOpenOne() {
        ui.startGen1();
        ui.tap(R.id.main_content_singer, "阿拉坦");
        String screen = ui.showing("马头琴演奏家，来自锡林郭勒草原。");
        // The singer page lists both songs and albums.
        assertTrue(screen, screen.contains("星空牧场") && screen.contains("敖包"));
        ui.click(R.id.recommend_more_album);
        ui.showing("星空");
        ui.tap("星空");
        ui.showing("阿拉坦的第一张专辑。");
    }

    @Test
    public void gen2ASingerShowsSongsAndAlbumsAndAllAlbumsOpenOne() {
        ui.startGen2();
        ui.tap(R.id.main_content_singer, "阿拉坦");
        String screen = ui.showing("马头琴演奏家，来自锡林郭勒草原。");
        assertTrue(screen, screen.contains("星空牧场") && screen.contains("敖包"));
        ui.click(R.id.recommend_more_album);
        ui.showing("更多专辑");
        ui.tap("星空");
        screen = ui.showing("阿拉坦的第一张专辑。");
        assertFalse("the album list stays over the album:\n" + screen, screen.contains("更多专辑"));
    }

    @Test
    public void gen1AnAlbumShowsItsSongsOpensAnotherAlbumAndItsSinger() {
        ui.startGen1();
        ui.tap("马头琴的故事");
        String screen = ui.showing("阿拉坦的第六张专辑，讲白马和琴的故事。");
        assertTrue(screen, screen.contains("草原之夜"));
        ui.tap("敖包");
        ui.showing("山坡上的敖包和风。");
        ui.click(R.id.album_yuedui);
        ui.showing("马头琴演奏家，来自锡林郭勒草原。");
    }

    @Test
    public void gen2AnAlbumShowsItsSongsOpensAnotherAlbumAndItsSinger() {
        ui.startGen2();
        ui.tap("马头琴的故事");
        String screen = ui.showing("阿拉坦的第六张专辑，讲白马和琴的故事。");
        assertTrue(screen, screen.contains("草原之夜"));
        ui.tap("敖包");
        ui.showing("山坡上的敖包和风。");
        ui.tap("阿拉坦");
        ui.showing("马头琴演奏家，来自锡林郭勒草原。");
    }

    /**
     * Opens the link as the system would, a VIEW intent resolved through the manifest's filters;
     * waits until the page shown has the text and not the other, or, without another, plays the song.
     */
    private void opens(String link, String text, String not) {
        // The same prefix share() strips, so shared links and hand-written ones open alike.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://share.example/appShare/" + link));
        // resolveActivity picks the activity whose manifest filter takes this link; making it the
        // component lets launch start that one, as the system would.
        app.launch(view.setComponent(view.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager())));
        // Every link ends in HomeActivity.
        app.idleUntil(HomeActivity.class, 10000);
        if (not == null) {
            // A null other text marks a song link: success means the play panel plays it.
            ui.idleUntilPanelPlays(text);
        } else {
            ui.onPage(text, not);
        }
    }

    /** Clicks the view with this id (0: the share dialog is up) and shares on QQ; the page of the link shared. */
    private String share(int id) {
        // Id 0 skips the click when an earlier tap already opened the dialog.
        if (id != 0) {
            ui.click(id);
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.share_qq).performClick();
        // ShareAction.lastLink is the last shared link; stripping the prefix gives the argument
        // opens() expects.
        return ShareAction.lastLink.replace("http://share.example/appShare/", "");
    }

    private void back() {
        // Sends the back key down to the current activity, then idles briefly so it can react.
        app.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.idle(300);
    }

    @Test
    public void gen2ALinkOfEachTypeOpensItsItemWithTheAppNotRunning() {
        // Triples of link, text that must show, and text that must be gone; null marks the song
        // link, which plays instead.
        String[] links = {"song.html?type=1&songlistId=2", "电吉他遇上呼麦。", "清晨的草原",
                "recommendIndex.html?type=2&id=1", "春天里的民歌。", "五月的新歌。",
                "musician.html?type=3&singerId=9", "把呼麦和电吉他放在一起的乐队。", "清晨的草原",
                "album.html?type=4&albumId=7", "献给母亲的民歌。", "清晨的草原",
                "singles.html?type=5&musicId=14", "Tengri Rising", null,
                "recommendIndex.html?type=7", "往期推荐", "更多",
                "musician.html?type=6&singerId=1", "星空", "清晨的草原"};
        // Steps by three, one triple per link.
        for (int i = 0; i < links.length; i += 3) {
            if (i > 0) {
                // The last screen closes, so the next link starts HomeActivity anew.
                app.current().finish();
            }
            opens(links[i], links[i + 1], links[i + 2]);
        }
        // The last link opened a singer's albums; tapping one must replace the list with the
        // album.
        ui.tap("星空");
        ui.onPage("阿拉坦的第一张专辑。", "更多专辑");
    }

    /** Links as the app's share dialog builds them, the album's in the first UI, opened after logging in there. */
    @Test
    public void gen2LinksSharedFromTheAppOpenTheirItemInTheRunningHomeActivity() {
        ui.startGen1();
        ui.tap("马头琴的故事");
        // The album is shared from the first UI before logging in; the later shares follow the
        // login.
        String album = share(R.id.recommend_green_share);
        ui.click(R.id.main_radio_mine);
        ui.click(R.id.mine_circle);
        app.idleUntil(LoginActivity.class, 5000);
        ui.logIn();
        ui.tap("摇滚蒙古");
        String songList = share(R.id.recommend_music_share);
        // The share button beside the song row opens the dialog, so share(0) only picks the
        // target.
        ui.tapBeside("铁骑", R.id.listview_sheet_music_share);
        String song = share(0);
        back();
        ui.tap(R.id.main_content_singer, "阿拉坦");
        String singer = share(R.id.recommend_singer_share);
        back();
        ui.tap(R.id.tab_tjb, "推荐");
        String chart = share(R.id.bar_share);
        ui.tap("更多");
        ui.onPage("往期推荐", "更多");
        // Each link brings the running HomeActivity back, from the Mine page, with its item shown.
        ui.tap(R.id.tab_mine, "我的");
        // Each check wants the item's text shown and a text from an earlier screen gone, proving
        // the running activity changed page.
        opens(album, "阿拉坦的第六张专辑，讲白马和琴的故事。", "草原听众");
        opens(songList, "电吉他遇上呼麦。", "阿拉坦的第六张专辑，讲白马和琴的故事。");
        opens(song, "铁骑", null);
        opens(singer, "马头琴演奏家，来自锡林郭勒草原。", "电吉他遇上呼麦。");
        opens(chart, "五月的新歌。", "清晨的草原");
        opens("recommendIndex.html?type=7", "往期推荐", "更多");
        opens("musician.html?type=6&singerId=1", "星空", "往期推荐");
        ui.tap("星空");
        ui.onPage("阿拉坦的第一张专辑。", "更多专辑");
    }
}
