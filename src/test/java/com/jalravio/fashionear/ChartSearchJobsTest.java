/*
 * Drives the app's two interface generations in Robolectric and checks charts, the chart archive,
 * search with paging and history, comments with likes, and sharing. Each test starts the app
 * through Ui (startGen1 or startGen2) against the server of the Backend rule, and checks the texts
 * on screen, the toasts and the server's rows. Ui waits for texts and taps them, AppDriver runs
 * the main looper and hands out the current activity, and the private helpers here build on both.
 * Rows a test needs on the server are added through backend.server() before the app starts, as the
 * paging search test does with moreSingersNamedAlatan.
 */
package com.jalravio.fashionear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalravio.fashionear.activity.LoginActivity;
import com.jalravio.fashionear.fragment.DissCussFragment;
import com.jalravio.fashionear.media.SingleMediaPlayer;
import com.jalravio.fashionear.new_activity.DisCussActivity;
import com.jalravio.fashionear.testing.AppDriver;
import com.jalravio.fashionear.testing.Backend;
import com.jalravio.fashionear.testing.Ui;
import com.lzx.musiclibrary.manager.MusicManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Charts and search, comments and sharing, in both generations. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ChartSearchJobsTest {
    /**
     * The current chart's reason text. Chart screens must contain all of it beside the song rows,
     * and the reason page is recognised by it alone.
     */
    private static final String REASON = "本期推荐阿拉坦的新专辑《马头琴的故事》，以及五月的新歌。";

    /**
     * As a JUnit rule it is applied around every test method. Tests reach its server through
     * backend.server() to add rows, such as the users and reviews in the comment tests.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * JUnit makes a new test-class instance for each test method, so each test gets its own driver
     * and its own Ui over it.
     */
    private final AppDriver app = new AppDriver();
    private final Ui ui = new Ui(app);

    /** The texts under the view with this id, after layout. */
    private String shown(int id) {
        // The 300 ms idle lets a list changed by the last tap lay out its new rows before the
        // texts are read. The texts come back each followed by a line break, so three history rows
        // read "a\nb\nc\n" and an empty list reads "".
        app.idle(300);
        return AppDriver.texts(app.current().findViewById(id));
    }

    /** Taps 更多 on the page HomeActivity's pager shows and waits for the archive of charts there. */
    private void more() {
        ui.tap("更多");
        ui.onPage("往期推荐", "更多");
    }

    /** Types into the field with this id and presses the keyboard's enter key. */
    private void enter(int id, String text) {
        EditText field = (EditText) app.current().findViewById(id);
        field.setText(text);
        // A whole key press is a down event followed by an up event, so a key listener that reacts
        // to either action sees the enter key. The 1 s idle that follows leaves time for the
        // search answer or its toast.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        app.idle(1000);
    }

    /** Types a query and sends it with the keyboard's search button, which gives no key event. */
    private void searchFromKeyboard(String text) {
        EditText field = (EditText) app.current().findViewById(R.id.search_bar_edit);
        field.setText(text);
        // onEditorAction calls the field's editor-action listener with IME_ACTION_SEARCH, as a
        // soft keyboard's search button does. Only that listener can start this search, unlike
        // enter(), which goes through key events.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.idle(1000);
    }

    /** Types a comment and sends it with the keyboard's send action. */
    private void comment(String text) {
        EditText field = (EditText) app.current().findViewById(R.id.review_edit);
        field.setText(text);
        // It idles only 300 ms because callers then wait, through ui.toast, on the toast that
        // reports the outcome.
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
        app.idle(300);
    }

    @Test
    public void gen1TheChartTabShowsTheCurrentChartAndPlaysAll() {
        ui.startGen1();
        ui.click(R.id.main_radio_tjb);
        String screen = ui.showing("五月推荐榜");
        assertTrue(screen, screen.contains("白云下的毡房") && screen.contains(REASON));
        ui.click(R.id.tjb_play_all);
        ui.playsGen1("马头琴的故事");
        // Play all hands the whole current chart to the gen1 player, whose list then holds six
        // entries.
        assertEquals(6, SingleMediaPlayer.getInstance().getmMusicEntity().size());
    }

    @Test
    public void gen2TheChartTabAndTheHomeChartButtonShowTheCurrentChartWithItsReasonAndPlaysAll() {
        ui.startGen2();
        ui.tap(R.id.tab_tjb, "推荐");
        String screen = ui.onPage("五月推荐榜", "清晨的草原");
        assertTrue(screen, screen.contains("白云下的毡房") && screen.contains(REASON));
        // The tab icons carry the selection: the chart icon must be selected and the mine icon
        // not. After tapping 我的, the next check expects the reverse.
        assertTrue(app.current().findViewById(R.id.ic_tab_tjb).isSelected() && !app.current().findViewById(R.id.ic_tab_mine).isSelected());
        ui.tap(R.id.tab_mine, "我的");
        ui.onPage("点击登录", "五月推荐榜");
        assertTrue(app.current().findViewById(R.id.ic_tab_mine).isSelected() && !app.current().findViewById(R.id.ic_tab_tjb).isSelected());
        ui.tap(R.id.tab_home, "首页");
        // The home page's own chart button must reach the same current chart as the chart tab.
        ui.click(R.id.main_radio_group_tjb);
        screen = ui.onPage("五月推荐榜", "清晨的草原");
        assertTrue(screen, screen.contains("白云下的毡房") && screen.contains(REASON));
        ui.click(R.id.tjb_play_all);
        ui.playsGen2("马头琴的故事");
        // In gen2 the queue is MusicManager's play list rather than SingleMediaPlayer's entities.
        assertEquals(6, MusicManager.get().getPlayList().size());
    }

    @Test
    public void gen1APreviousChartOpensFromTheChartAndFromTheArchive() {
        ui.startGen1();
        ui.click(R.id.main_radio_tjb);
        ui.tap("四月上旬推荐");
        ui.showing("春天里的民歌。");
        assertTrue(ui.screen().contains("月光马头琴"));
        ui.click(R.id.layout_tjb_more_recommend);
        ui.showing("往期推荐");
        ui.tap("四月下旬推荐");
        String screen = ui.showing("摇滚专场。");
        assertTrue(screen, screen.contains("铁骑"));
    }

    @Test
    public void gen2PreviousChartsAndTheArchiveOpenOnceFromTheChartTabAndFromTheHomeChart() {
        ui.startGen2();
        ui.tap(R.id.tab_tjb, "推荐");
        ui.onPage("五月推荐榜", "清晨的草原");
        more();
        ui.tap("四月上旬推荐");
        // Opened from the archive, the earlier chart must show its own song as well as its reason.
        assertTrue(ui.onPage("春天里的民歌。", "五月的新歌。").contains("月光马头琴"));
        ui.tap("四月下旬推荐");
        ui.onPage("摇滚专场。", "春天里的民歌。");
        more();
        ui.tap(R.id.tab_home, "首页");
        ui.click(R.id.main_radio_group_tjb);
        ui.tap("四月上旬推荐");
        ui.onPage("春天里的民歌。", "五月的新歌。");
        // The back key, dispatched on the current activity, must return from the earlier chart to
        // the current one before the archive is opened again.
        app.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ui.onPage("五月的新歌。", "春天里的民歌。");
        more();
        ui.tap("四月下旬推荐");
        assertTrue(ui.onPage("摇滚专场。", "五月的新歌。").contains("铁骑"));
        ui.tap("四月上旬推荐");
        ui.onPage("春天里的民歌。", "摇滚专场。");
        more();
        // Each chart opened on the page shown, once: the chart tab still shows its archive.
        ui.tap(R.id.tab_tjb, "推荐");
        ui.onPage("往期推荐", "更多");
    }

    @Test
    public void gen1TheWholeReasonOpensOnItsOwnPage() {
        ui.startGen1();
        ui.click(R.id.main_radio_tjb);
        ui.showing("五月推荐榜");
        ui.click(R.id.tjb_line_message_open);
        String screen = ui.showing(REASON);
        assertFalse(screen, screen.contains("白云下的毡房"));
        // bitmap waits up to 10 s for the chart's picture to load, and a null result fails the
        // check.
        assertNotNull("the chart's picture", bitmap((ImageView) ui.shownById(R.id.recommend_reason_head)));
    }

    /** Ten more singers named 阿拉坦…, five with an album, four with a song: each tab of a search for 阿拉坦 has a second page. */
    private void moreSingersNamedAlatan() {
        // Each suffix makes a singer name that begins with the hot word tapped in the paging
        // search test.
        String[] names = {"巴根", "仓", "其其格", "乌拉", "格日勒", "沙", "图雅", "花", "朝鲁", "毕力格"};
        StringBuilder singers = new StringBuilder(), albums = new StringBuilder(), songs = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            // The same id, 100 plus the index, serves as singer, album and song id, so album 103
            // and song 103 both belong to singer 103.
            int id = 100 + i;
            singers.append(String.format(",{singerId:%d,singerName:'阿拉坦%s',letter:'A',avatar:'images/singer/%d.jpg',desc:''}", id, names[i], id));
            // Each row starts with a comma that substring(1) later drops. Albums skip indexes from
            // 5 on and songs from 4 on, so ids 100 to 104 get albums and ids 100 to 103 get songs.
            // Index 0 always appends, so none of the three builders is empty and substring(1)
            // always has a comma to drop.
            albums.append(i >= 5 ? "" : String.format(",{albumId:%d,singerId:%d,albumName:'%s之歌',thumb:'images/album/%d.jpg',releasesTime:'2017-05-01',desc:''}", id, id, names[i], id));
            songs.append(i >= 4 ? "" : String.format(",{musicId:%d,albumId:%d,singerId:%d,musicName:'%s的歌',musicFile:'audio/%d.mp3',tags:[]}", id, id, id, names[i], id));
        }
        // Each table gets one JSON array, such as "[{singerId:100,...},{singerId:101,...}]" once
        // the leading comma is cut.
        backend.server().add("singers", "[" + singers.substring(1) + "]");
        backend.server().add("albums", "[" + albums.substring(1) + "]");
        backend.server().add("songs", "[" + songs.substring(1) + "]");
    }

    /** Swipes the result list on screen up from its last row, and waits until it shows this row text. */
    private void nextPage(String text) {
        ViewGroup list = (ViewGroup) ui.shownById(R.id.search_result_listview);
        // getChildAt indexes the rows currently laid out, so the last child is the lowest visible
        // row and the swipe starts on it.
        View last = list.getChildAt(list.getChildCount() - 1);
        // The drag starts at the middle of that row and moves 300 px upward, past the list's end,
        // where the next page is expected to load.
        Ui.swipe(list, list.getWidth() / 2f, last.getTop() + last.getHeight() / 2f, -300);
        // The loop polls in 100 ms idles for at most 10 s of wall-clock time, because the next
        // page comes through the server and takes no fixed time.
        for (long end = System.currentTimeMillis() + 10000; Ui.find(list, text) == null && System.currentTimeMillis() < end; ) {
            app.idle(100);
        }
        // The failure message lists every text in the list, so a missing row shows what was there
        // instead.
        assertNotNull(AppDriver.texts(list), Ui.find(list, text));
    }

    @Test
    public void gen1SearchByHotWordPagesEachTabANewSearchShowsOnlyItsOwnRowsAndAHistoryWordSearchesAgain() {
        // The extra singers are added before the app starts, so the first search already finds
        // them.
        moreSingersNamedAlatan();
        ui.startGen1();
        ui.click(R.id.home_search);
        // Tapping a hot word runs a search for it. The songs tab opens first, then the album and
        // musician tabs are opened and each loads a second page.
        ui.tap("阿拉坦");
        ui.showing("马背上的歌");
        nextPage("星空牧场");
        ui.tap("专辑");
        nextPage("星空");
        ui.tap("音乐人");
        nextPage("阿拉坦");
        searchFromKeyboard("Tengri");
        String screen = ui.showing("Tengri Rising");
        // A new query must replace the previous rows rather than add to them.
        assertFalse(screen, screen.contains("阿拉坦"));
        ui.tap("Tengri乐队");
        ui.showing("把呼麦和电吉他放在一起的乐队。");
        ui.click(R.id.bar_back_recommend);
        // Tapping a history row repeats that search.
        ui.tap(R.id.listview_search_clear_item, "阿拉坦");
        ui.showing("风吹过的敖包");
        // A query without results gives a toast instead of rows.
        enter(R.id.search_bar_edit, "没有这首歌");
        ui.toast("没有更多了");
        ui.click(R.id.search_bar_cancel);
        ui.click(R.id.home_search);
        ui.showing("搜索历史");
        // History lists the newest query first. The hot word was searched twice, once as a hot
        // word and once from history, yet appears only once, at the end.
        assertEquals("没有这首歌\nTengri\n阿拉坦\n", shown(R.id.listview_search_clear_item));
        // tapBeside clicks the clear button in the row that shows this text, which removes just
        // that entry.
        ui.tapBeside(R.id.listview_search_clear_item, "没有这首歌", R.id.listview_search_clear);
        assertEquals("Tengri\n阿拉坦\n", shown(R.id.listview_search_clear_item));
        ui.click(R.id.search_clear_all);
        // After clear all, the list has no rows and its text is "".
        assertEquals("", shown(R.id.listview_search_clear_item));
    }

    @Test
    public void gen2SearchFillsThreeTabsOpensASingerAndKeepsAHistoryToDeleteAndClear() {
        ui.startGen2();
        ui.click(R.id.home_search);
        ui.tap("Tengri");
        String screen = ui.showing("Tengri Rising");
        assertTrue(screen, screen.contains("Tengri乐队"));
        ui.tap("音乐人");
        ui.tap(R.id.listview_search_result_singer_name, "Tengri乐队");
        ui.showing("把呼麦和电吉他放在一起的乐队。");
        ui.click(R.id.bar_back_recommend);
        searchFromKeyboard("马头琴");
        ui.showing("马头琴的故事");
        ui.click(R.id.search_bar_cancel);
        ui.click(R.id.home_search);
        ui.showing("马头琴");
        // In gen2 the history is a separate view, rv_search_histroy, with the same clear button in
        // each row.
        ui.tapBeside(R.id.rv_search_histroy, "Tengri", R.id.listview_search_clear);
        String history = shown(R.id.rv_search_histroy);
        // 马头琴 was searched last, so it leads the history, and Tengri is gone after its row was
        // cleared.
        assertTrue(history, history.startsWith("马头琴\n") && !history.contains("Tengri"));
        ui.click(R.id.search_clear_all);
        ui.toast("清除搜索历史记录成功！");
        assertEquals("", shown(R.id.rv_search_histroy));
    }

    @Test
    public void gen2AnEmptyQueryIsRefusedAndAQueryWithoutResultsShowsNoRows() {
        ui.startGen2();
        ui.click(R.id.home_search);
        ui.showing("说唱");
        // An empty query must be refused with a toast instead of being sent.
        enter(R.id.search_bar_edit, "");
        ui.toast("搜索内容不能为空！");
        enter(R.id.search_bar_edit, "没有这首歌");
        // The screen is read right after the 1 s idle in enter(). It must still show the tab label
        // 单曲 but no row naming the seeded singer.
        String screen = AppDriver.texts(ui.page());
        assertFalse(screen, screen.contains("阿拉坦"));
        assertTrue(screen, screen.contains("单曲"));
    }

    /** Idles until the image view shows a bitmap, for at most 10 s; returns it, or null. */
    private Bitmap bitmap(ImageView view) {
        // The loop ends as soon as the drawable is a BitmapDrawable, or after 10 s of wall-clock
        // time. A placeholder of any other drawable type keeps it waiting.
        for (long end = System.currentTimeMillis() + 10000; !(view.getDrawable() instanceof BitmapDrawable) && System.currentTimeMillis() < end; ) {
            app.idle(100);
        }
        // The type is checked again so that a timeout returns null rather than failing on the
        // cast.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    /** Whether the avatar beside the comment shows a picture from the server, not the error picture. */
    private boolean avatarLoaded(String comment) {
        ImageView avatar = (ImageView) ui.beside(android.R.id.content, comment, R.id.listview_discuss_circle);
        // The error picture is read from its mipmap and compared pixel for pixel with sameAs, so
        // an avatar that fell back to it counts as not loaded. The cast holds only while
        // error_sing is a bitmap resource.
        Bitmap error = ((BitmapDrawable) avatar.getResources().getDrawable(R.mipmap.error_sing)).getBitmap();
        Bitmap shown = bitmap(avatar);
        // An avatar with no bitmap after 10 s also counts as not loaded.
        return shown != null && !shown.sameAs(error);
    }

    @Test
    public void gen1CommentsOnASongListAreWrittenAndLikedAndKeptOnTheServerAndAnAlbumsShowTheirWritersAvatars() {
        Ui.loggedIn();
        // User 9 and a review of type 2 on target 1 are added, so the album 马头琴的故事 shows a comment
        // by another writer whose picture sits under a longer path.
        backend.server().add("users", "[{userId:9,userPhone:'13600000009',userPassword:'123456',userName:'牧民',userImage:'app/avatar/2017/05/13600000009.png'}]");
        backend.server().add("reviews", "[{reviewId:9,type:2,targetId:1,userId:9,content:'像在草原上',time:1494813600000}]");
        ui.startGen1();
        ui.tap("清晨的草原");
        ui.click(R.id.recommend_music_discuss);
        // In gen1 the comment list is a DissCussFragment, so the wait is on that class, while gen2
        // opens DisCussActivity.
        app.idleUntil(DissCussFragment.class, 5000);
        ui.showing("早上上班路上必听");
        comment("草原的早晨真好");
        ui.toast("评论成功");
        ui.tapBeside("早上上班路上必听", R.id.listview_discuss_dianzan);
        ui.toast("点赞成功");
        ui.click(R.id.bar_back);
        ui.click(R.id.recommend_music_discuss);
        app.idleUntil(DissCussFragment.class, 5000);
        String screen = ui.showing("草原的早晨真好");
        // Reopening reads the comments back from the server. The liked comment's row shows the
        // count 1 before its date and text, and the new comment is listed.
        assertTrue(screen, screen.contains("1\n2017-05-15\n早上上班路上必听"));

        ui.click(R.id.bar_back);
        ui.click(R.id.bar_back_recommend);
        ui.tap("马头琴的故事");
        ui.click(R.id.recommend_green_discuss);
        app.idleUntil(DissCussFragment.class, 5000);
        ui.showing("像在草原上");
        assertTrue("an avatar under a longer path", avatarLoaded("像在草原上"));
    }

    @Test
    public void gen2CommentsOnAnAlbumAreWrittenLikedUnlikedAndKeptOnTheServer() {
        Ui.loggedIn();
        ui.startGen2();
        ui.tap("马头琴的故事");
        ui.click(R.id.recommend_green_discuss);
        app.idleUntil(DisCussActivity.class, 5000);
        ui.showing("整张专辑都很用心");
        comment("琴声像风一样");
        ui.toast("评论成功");
        ui.tapBeside("整张专辑都很用心", R.id.listview_discuss_dianzan);
        ui.toast("点赞成功");
        // A second tap on the same heart takes the like back and a third gives it again, each with
        // its own toast.
        ui.tapBeside("整张专辑都很用心", R.id.listview_discuss_dianzan);
        ui.toast("取消点赞");
        ui.tapBeside("整张专辑都很用心", R.id.listview_discuss_dianzan);
        ui.toast("点赞成功");
        ui.click(R.id.bar_back);
        ui.click(R.id.recommend_green_discuss);
        app.idleUntil(DisCussActivity.class, 5000);
        String screen = ui.showing("琴声像风一样");
        assertTrue(screen, screen.contains("1\n2017-05-15\n整张专辑都很用心"));
    }

    @Test
    public void commentsAskForALoginOnlyWhereTheCodeSaysAndWarnPast150Characters() {
        ui.startGen2();
        ui.tap("马头琴的故事");
        ui.click(R.id.recommend_green_discuss);
        app.idleUntil(DisCussActivity.class, 5000);
        ui.showing("整张专辑都很用心");
        // A guest's comment neither leaves DisCussActivity nor shows any toast, so writing a
        // comment does not ask for a login here.
        comment("没登录");
        assertTrue(app.current() instanceof DisCussActivity);
        // ShadowToast keeps the test's latest toast, so null means no toast has been shown since
        // the test started.
        assertNull(ShadowToast.getTextOfLatestToast());
        // A char array of 151 zeros, each replaced by one character, gives a comment one character
        // past the 150 limit.
        comment(new String(new char[151]).replace('\0', '长'));
        ui.toast("超出评论限制");
        // Liking as a guest is the step that does open LoginActivity.
        ui.tapBeside("整张专辑都很用心", R.id.listview_discuss_dianzan);
        app.idleUntil(LoginActivity.class, 5000);
    }

    @Test
    public void gen1SharingASongReportsDone() {
        ui.startGen1();
        ui.tap("清晨的草原");
        ui.tapBeside("草原之夜", R.id.listview_sheet_music_share);
        // The share sheet is the most recent dialog, and clicking its QQ button is answered at
        // once with a toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_qq).performClick();
        ui.toast("分享成功");
    }

    @Test
    public void gen2SharingASongReportsDoneAndANewAlbumHasNoAudioToShare() {
        ui.startGen2();
        ui.tap("清晨的草原");
        ui.tapBeside("草原之夜", R.id.listview_sheet_music_share);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weichat).performClick();
        ui.toast("分享成功");
        ui.click(R.id.bar_back_recommend);
        // main_more_music_tv opens the list of newer music, where 母亲的河 has no audio, so sharing it
        // gives the 分享地址有误 toast.
        ui.click(R.id.main_more_music_tv);
        ui.tapBeside("母亲的河", R.id.listview_offline_music_share);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_qq).performClick();
        ui.toast("分享地址有误");
    }
}
