/*
 * Drives the app's Mine section end to end under Robolectric, in both user interfaces: the first
 * is reached through the splash into MainActivity, the second through login into HomeActivity.
 * Each test logs in, opens a Mine row, acts as a user would, and checks both the screen and what
 * the Backend rule's server recorded: read marks, feedback texts and avatar paths, along with
 * preferences, cache files and toasts. The private helpers share one pattern: poll a condition
 * while idling for up to ten seconds, find the visible fragment through nested fragment managers,
 * and scroll a list row into view before reading or tapping it. Only the rule and the per-instance
 * AppDriver hold state across those helpers.
 */
package com.jalravio.fashionear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.jalravio.fashionear.activity.AboutUsActivity;
import com.jalravio.fashionear.activity.CheckLikeActivity;
import com.jalravio.fashionear.activity.FeedBackActivity;
import com.jalravio.fashionear.activity.IndexStartActivity;
import com.jalravio.fashionear.activity.LoginActivity;
import com.jalravio.fashionear.activity.MessageListActivity;
import com.jalravio.fashionear.activity.SettingActivity;
import com.jalravio.fashionear.activity.WebShareActivity;
import com.jalravio.fashionear.dbflowModel.OutLineSongInfoModel;
import com.jalravio.fashionear.fragment.RecommendFragment;
import com.jalravio.fashionear.new_activity.HomeActivity;
import com.jalravio.fashionear.new_frag.AboutUsFrag;
import com.jalravio.fashionear.new_frag.AlbumDetailFrag;
import com.jalravio.fashionear.new_frag.HomeFrag;
import com.jalravio.fashionear.new_frag.MineFrag;
import com.jalravio.fashionear.new_frag.SuggestFrag;
import com.jalravio.fashionear.new_frag.SysOptionFrag;
import com.jalravio.fashionear.new_frag.SystemMsgFrag;
import com.jalravio.fashionear.testing.AppDriver;
import com.jalravio.fashionear.testing.Backend;
import com.jalravio.fashionear.testing.Steps;
import com.jalravio.fashionear.utils.UserIsLogin;
import com.lzx.musiclibrary.cache.CacheUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** The Mine jobs: messages, settings, feedback, avatar, about us, shared links. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    /**
     * JUnit applies this rule around each test; the tests read backend.server() for what the app
     * sent it.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Launches activities, returns the current one and lets queued work run for a given time;
     * every helper below goes through this one instance.
     */
    private final AppDriver app = new AppDriver();

    /**
     * Logs in with the default account, which lands on HomeActivity, so callers start from the
     * second UI.
     */
    private void logIn() {
        logIn("13800138000", "123456", HomeActivity.class);
    }

    /**
     * Fills the login form of a freshly launched LoginActivity, then waits up to 10 s for the
     * activity the login should lead to. For example, a new account is expected to reach
     * CheckLikeActivity.
     */
    private void logIn(String phone, String password, Class<? extends Activity> lands) {
        app.launch(LoginActivity.class);
        ((EditText) app.current().findViewById(R.id.login_username_tv)).setText(phone);
        ((EditText) app.current().findViewById(R.id.login_password_tv)).setText(password);
        app.current().findViewById(R.id.login_login_btn).performClick();
        app.idleUntil(lands, 10000);
    }

    /** Logs in and opens the second UI's Mine page; returns MineFrag's view. */
    private View secondMine() {
        logIn();
        app.current().findViewById(R.id.tab_mine).performClick();
        // Waits for 草原听众 to be shown, so the page has its data before MineFrag's view is taken.
        app.idleUntilShown("草原听众", 5000);
        return shown(MineFrag.class);
    }

    /** Logs in, opens the first UI through the splash and its Mine tab. */
    private void firstMine() {
        // Logging in before launching MainActivity lets the first UI open with the session. The
        // splash IndexStartActivity comes first, and MainActivity is given up to 20 s to follow
        // it.
        logIn();
        app.launch(MainActivity.class);
        app.idleUntil(IndexStartActivity.class, 5000);
        app.idleUntil(MainActivity.class, 20000);
        app.current().findViewById(R.id.main_radio_mine).performClick();
        app.idleUntilShown("草原听众", 5000);
    }

    /**
     * Polls the condition between 100 ms idles until it holds or 10 s of wall-clock time pass. The
     * closing assert reports the label, so a condition that never holds fails the test instead of
     * hanging it.
     */
    private void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            app.idle(100);
        }
        // Checks once more after the loop, so a condition that turns true during the last idle
        // still passes.
        assertTrue(what, condition.getAsBoolean());
    }

    /** The view of the fragment of this class once it is shown on the current activity. */
    private View shown(Class<? extends Fragment> type) {
        // Looks the fragment up twice: until returns only once it exists, and the second call
        // fetches it for its view.
        until(type.getSimpleName(), () -> find(((FragmentActivity) app.current()).getSupportFragmentManager(), type) != null);
        return find(((FragmentActivity) app.current()).getSupportFragmentManager(), type).getView();
    }

    /**
     * Depth-first search. A visible instance of the type at this level is returned; otherwise the
     * search descends into each added fragment's child manager. Hidden instances are skipped, so
     * the result stays null while such a fragment is added but not shown.
     */
    private static Fragment find(FragmentManager fragments, Class<?> type) {
        for (Fragment f : fragments.getFragments()) {
            if (type.isInstance(f) && f.isVisible()) {
                return f;
            }
            // Only added fragments have their child manager queried.
            Fragment child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Row of a RecyclerView or ListView, scrolled into view and laid out. */
    private View row(View list, int position) {
        // A row that is not laid out yet gives null. A RecyclerView is scrolled with
        // scrollToPosition and a ListView with setSelection; a row already present causes no
        // scroll. Either way the method then polls until the row is laid out.
        if (rowOrNull(list, position) == null && list instanceof RecyclerView) {
            ((RecyclerView) list).scrollToPosition(position);
        } else if (rowOrNull(list, position) == null) {
            ((ListView) list).setSelection(position);
        }
        until("row " + position, () -> rowOrNull(list, position) != null);
        return rowOrNull(list, position);
    }

    private static View rowOrNull(View list, int position) {
        if (list instanceof RecyclerView) {
            // findViewByPosition gives null for a position that is not attached.
            return ((RecyclerView) list).getLayoutManager().findViewByPosition(position);
        }
        ListView listView = (ListView) list;
        // A ListView's children are only the visible rows, so the adapter position is offset by
        // the first visible one. For example, with position 2 first, position 3 is child 1; a row
        // out of view gives null.
        return listView.getChildAt(position - listView.getFirstVisiblePosition());
    }

    private void tapRow(View list, int position) {
        View row = row(list, position);
        // ListView rows go through performItemClick so the item listener gets the position, with
        // the position also passed as the id. RecyclerView rows handle the click on the row view
        // itself.
        if (list instanceof ListView) {
            ((ListView) list).performItemClick(row, position, position);
        } else {
            row.performClick();
        }
        // Gives the click's handlers 300 ms to run what they posted.
        app.idle(300);
    }

    private static String text(View parent, int id) {
        TextView view = (TextView) parent.findViewById(id);
        // A hidden or gone view reads as "", so an absent unread badge compares equal to the empty
        // string.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    @Test
    public void secondUiMessagesShowTheUnreadCountBesideThemOnceEachAfterANewUsersInterestsAndReadingMarksThemRead() {
        // A new user picks interests on the picker that the login opens; HomeActivity then loads its Mine page.
        logIn("13912345678", "654321", CheckLikeActivity.class);
        // Picks three interest tags and then taps next, which should lead on to HomeActivity.
        for (int id : new int[]{R.id.check_like_mtq, R.id.check_like_rock, R.id.check_like_pop, R.id.check_like_next_tv}) {
            app.current().findViewById(id).performClick();
        }
        app.idleUntil(HomeActivity.class, 10000);
        app.current().findViewById(R.id.tab_mine).performClick();
        View list = shown(MineFrag.class).findViewById(R.id.mine_listview);
        // Row 3 must read the title followed by an unread count of 3; row 1 shows its title only.
        until("3 unread beside 系统消息", () -> AppDriver.texts(row(list, 3)).equals("系统消息\n3\n"));
        assertEquals("我的收藏\n", AppDriver.texts(row(list, 1)));
        tapRow(list, 3);
        View messages = shown(SystemMsgFrag.class);
        RecyclerView messageList = (RecyclerView) messages.findViewById(R.id.mine_music_list);
        assertEquals(3, messageList.getAdapter().getItemCount());
        View first = row(messageList, 0);
        assertEquals("欢迎使用", text(first, R.id.message_list_tittle));
        // The message body is hidden until its row is tapped, so text() reads "".
        assertEquals("", text(first, R.id.message));
        first.performClick();
        assertEquals("欢迎来到草原音乐，收藏你喜欢的歌。", text(first, R.id.message));
        // Reading the first message must reach the server as id "1".
        until("read on the server", () -> backend.server().readMessages().contains("1"));
        messages.findViewById(R.id.bar_back).performClick();
        // Back on Mine, the badge must drop from 3 to 2.
        until("2 unread", () -> text(row(list, 3), R.id.listview_mine_num).equals("2"));
        tapRow(list, 3);
        View again = shown(SystemMsgFrag.class);
        // Reads messages 1 and 2, after which the badge must disappear entirely.
        for (int i = 1; i < 3; i++) {
            row(again.findViewById(R.id.mine_music_list), i).performClick();
        }
        again.findViewById(R.id.bar_back).performClick();
        until("none unread", () -> text(row(list, 3), R.id.listview_mine_num).isEmpty());
    }

    @Test
    public void firstUiMessagesShowTheUnreadCountAndReadingOneMarksItRead() {
        firstMine();
        View list = app.current().findViewById(R.id.mine_listview);
        // In the first UI the messages row sits at position 1 rather than 3.
        until("3 unread", () -> text(row(list, 1), R.id.listview_mine_num).equals("3"));
        String rows = "";
        // Joins every row's texts, proving both the order of the rows and that only the messages
        // row carries a badge.
        for (int i = 0; i < ((ListView) list).getCount(); i++) {
            rows += AppDriver.texts(row(list, i));
        }
        assertEquals("我的音乐\n系统消息\n3\n系统设置\n关于我们\n意见反馈\n", rows);
        tapRow(list, 1);
        View messages = shown(MessageListActivity.class);
        View first = row(messages.findViewById(R.id.message_listview), 0);
        assertEquals("欢迎使用", text(first, R.id.message_list_tittle));
        tapRow(messages.findViewById(R.id.message_listview), 0);
        // Fetches the row again instead of reusing the old reference, so the check reads the row
        // as it is laid out now.
        first = row(messages.findViewById(R.id.message_listview), 0);
        assertEquals("欢迎来到草原音乐，收藏你喜欢的歌。", text(first, R.id.message));
        until("read on the server", () -> backend.server().readMessages().contains("1"));
        // A second row opens as well while the first is open.
        tapRow(messages.findViewById(R.id.message_listview), 1);
        assertEquals(View.VISIBLE, row(messages.findViewById(R.id.message_listview), 1).findViewById(R.id.message).getVisibility());
        until("second read on the server", () -> backend.server().readMessages().contains("2"));
        messages.findViewById(R.id.bar_back).performClick();
        app.idle(300);
        View again = app.current().findViewById(R.id.mine_listview);
        // Two of the three messages have been read, so the badge must show 1.
        until("1 unread", () -> text(row(again, 1), R.id.listview_mine_num).equals("1"));
    }

    /** A file of 2048 bytes at this path under external storage. */
    private static File cached(String path) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[2048]);
        return file;
    }

    private int isWifi() {
        // Reads the int "isWifi" from the preference file named "isWIfi", spelled as it stands. A
        // result of -1 means the value was never written.
        return app.current().getSharedPreferences("isWIfi", 0).getInt("isWifi", -1);
    }

    @Test
    public void secondUiSettingsSwitchOffMobileDataAndClearTheCache() {
        new Steps(app).gen2PlayTheFirstSongList();
        // The music library's audio cache folder, which should hold the played song as one .mp3
        // file.
        File cache = new File(CacheUtils.getStorageDirectoryPath() + "/fashionear/Cache");
        until("the song's audio kept", () -> cache.list() != null && cache.list().length == 1 && cache.list()[0].endsWith(".mp3"));
        app.current().findViewById(R.id.tab_mine).performClick();
        // In the second UI, settings is row 4.
        tapRow(shown(MineFrag.class).findViewById(R.id.mine_listview), 4);
        View settings = shown(SysOptionFrag.class);
        Switch mobileData = (Switch) settings.findViewById(R.id.open_play);
        // The mobile-data switch starts checked, and switching it off must store 0.
        assertTrue(mobileData.isChecked());
        mobileData.performClick();
        assertEquals(0, isWifi());
        // The stand-in's audio: one second of 8 kHz 16-bit WAV, 16044 bytes.
        assertEquals("15.67KB", text(settings, R.id.tv_size));
        // Before this tap the size label read 16044 / 1024 = 15.668, shown as 15.67KB. Clearing
        // must empty the folder, reset the label to 0B and remove every OutLineSongInfoModel row.
        settings.findViewById(R.id.rl_clear_cache).performClick();
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0B", text(settings, R.id.tv_size));
        assertEquals(0, cache.list().length);
        assertTrue(SQLite.select().from(OutLineSongInfoModel.class).queryList().isEmpty());
    }

    @Test
    public void firstUiSettingsKeepTheSwitchAndClearTheCacheOnlyWhenConfirmed() throws IOException {
        // Puts a file where the first UI's cache lives before the UI starts, so there is something
        // to delete.
        File song = cached("com.jalravio.fe/fe/music/1.mp3");
        firstMine();
        // In the first UI, settings is row 2.
        tapRow(app.current().findViewById(R.id.mine_listview), 2);
        View settings = shown(SettingActivity.class);
        ((Switch) settings.findViewById(R.id.open_play)).performClick();
        assertEquals(0, isWifi());
        settings.findViewById(R.id.clear_cache).performClick();
        // The negative button cancels the clear, so the file must still exist afterwards.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        app.idle(300);
        assertTrue(song.exists());
        settings.findViewById(R.id.clear_cache).performClick();
        // The positive button confirms the clear, and the file must be gone.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle(300);
        assertTrue(!song.exists());

        settings.findViewById(R.id.bar_back).performClick();
        app.idle(300);
        tapRow(app.current().findViewById(R.id.mine_listview), 2);
        // Reopening the screen shows the switch is restored off from storage, not just left off in
        // the old view.
        assertTrue("kept on reopening", !((Switch) shown(SettingActivity.class).findViewById(R.id.open_play)).isChecked());
        assertEquals(0, isWifi());
    }

    /** Types the feedback and sends it as a user can: send is enabled only with text. */
    private void sendFeedback(View screen, String text) {
        // Asserts that send is disabled while the field is empty and enabled once text is set. A
        // button whose state does not follow the text fails here.
        Button send = (Button) screen.findViewById(R.id.feed_back_send);
        assertTrue(!send.isEnabled());
        ((EditText) screen.findViewById(R.id.feedback_text)).setText(text);
        assertTrue(send.isEnabled());
        send.performClick();
    }

    @Test
    public void secondUiFeedbackReachesTheServer() {
        View list = secondMine().findViewById(R.id.mine_listview);
        // In the second UI, feedback is row 6.
        tapRow(list, 6);
        sendFeedback(shown(SuggestFrag.class), "希望多一些长调");
        until("感谢反馈", () -> "感谢反馈".equals(ShadowToast.getTextOfLatestToast()));
        // The server must hold exactly this one text.
        assertEquals(Arrays.asList("希望多一些长调"), backend.server().feedback());
        // After a successful send the feedback fragment must close.
        until("back on Mine", () -> find(((FragmentActivity) app.current()).getSupportFragmentManager(), SuggestFrag.class) == null);
    }

    @Test
    public void firstUiFeedbackKeepsTheTextOnANetworkErrorAndThenReachesTheServer() {
        firstMine();
        // In the first UI, feedback is row 4.
        tapRow(app.current().findViewById(R.id.mine_listview), 4);
        View feedback = shown(FeedBackActivity.class);
        // Points the HTTP proxy port at port 1, so the first send must fail with the network-error
        // toast. The port is then set back to the server's before the retry.
        System.setProperty("http.proxyPort", "1");
        sendFeedback(feedback, "歌词有错字");
        until("网络连接失败，请检查网络", () -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        // The typed text has to survive the failure, so the retry resends it.
        assertEquals("歌词有错字", text(feedback, R.id.feedback_text));
        System.setProperty("http.proxyPort", "" + backend.server().port());
        feedback.findViewById(R.id.feed_back_send).performClick();
        until("感谢反馈", () -> "感谢反馈".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("歌词有错字"), backend.server().feedback());
    }

    /** A picture file, as a gallery or a crop would hand it over. */
    private static File picture(File file) throws IOException {
        // Writes a 2×2 RGB PNG, creating the parent folders, so the app reads a real image.
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private void untilUploaded() {
        until("上传成功", () -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        String stored = backend.server().userImage("13800138000");
        // The server stores the account's avatar as app/avatar/1-<digits>.png.
        assertTrue(stored, stored.matches("app/avatar/1-\\d+\\.png"));
        assertEquals("http://images.example/" + stored, UserIsLogin.getShare(app.current()).getString("userImage", null));
    }

    @Test
    public void secondUiAvatarIsPickedAndUploaded() throws IOException {
        View mine = secondMine();
        mine.findViewById(R.id.mine_circle).performClick();
        app.idle(300);
        Intent pick = new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        File chosen = picture(new File(app.current().getCacheDir(), "chosen.png"));
        // receiveResult routes the answer to the request the activity started with a matching
        // intent, as if a gallery had returned the chosen picture.
        shadowOf(app.current()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        untilUploaded();
    }

    @Test
    public void firstUiAvatarIsPickedCroppedAndUploaded() throws IOException {
        firstMine();
        app.current().findViewById(R.id.mine_circle).performClick();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The first UI asks first, and its second item is the gallery choice.
        assertEquals("从相册选择", dialog.getItems()[1].toString());
        dialog.clickOnItem(1);
        app.idle(300);
        Uri chosen = Uri.fromFile(picture(new File(app.current().getCacheDir(), "chosen.png")));
        shadowOf(app.current()).receiveResult(new Intent(Intent.ACTION_PICK).setType("image/*"), Activity.RESULT_OK, new Intent().setData(chosen));
        app.idle(300);
        // After the pick, the app starts a crop for result. Its EXTRA_OUTPUT URI is where the
        // cropped image is expected, so a picture is written there before RESULT_OK is returned.
        Intent crop = shadowOf(app.current()).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        picture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(app.current()).receiveResult(crop, Activity.RESULT_OK, new Intent());
        untilUploaded();
    }

    @Test
    public void secondUiAboutUsShowsTheVersionAndGoesBack() {
        View list = secondMine().findViewById(R.id.mine_listview);
        // In the second UI, about us is row 5.
        tapRow(list, 5);
        View about = shown(AboutUsFrag.class);
        assertEquals("聆听音乐，分享生活。\n版本 2.9.6", text(about, R.id.about_us_text));
        about.findViewById(R.id.bar_back).performClick();
        until("back on Mine", () -> find(((FragmentActivity) app.current()).getSupportFragmentManager(), AboutUsFrag.class) == null);
    }

    @Test
    public void firstUiAboutUsShowsTheVersionAndGoesBack() {
        firstMine();
        // In the first UI, about us is row 3.
        tapRow(app.current().findViewById(R.id.mine_listview), 3);
        View about = shown(AboutUsActivity.class);
        assertEquals("聆听音乐，分享生活。\n版本 2.9.6", text(about, R.id.about_us_text));
        about.findViewById(R.id.bar_back).performClick();
        app.idle(300);
        // Back must return to the Mine page, which shows the account name.
        assertTrue(AppDriver.texts(app.screen()).contains("草原听众"));
    }

    /** Opens a link as the system would: a VIEW intent, resolved through the manifest's filters. */
    private void openLink(String url) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // resolveActivity chooses the component through the manifest's intent filters. The
        // assertion proves WebShareActivity claims the link before it is launched with that
        // explicit component.
        view.setComponent(view.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        assertEquals(WebShareActivity.class.getName(), view.getComponent().getClassName());
        app.launch(view);
    }

    @Test
    public void aSharedAlbumLinkOpensTheAlbumInTheSecondUi() throws ReflectiveOperationException {
        // HomeActivity asks for the album in onCreate and posts the answer on the bus, where its
        // pages subscribe once laid out. The stand-in holds its answers (its lock) until then, as a
        // network slower than the first frame does; an answer before that would be lost.
        Field state = backend.server().getClass().getDeclaredField("api");
        state.setAccessible(true);
        // Holds the lock from the link's launch until HomeFrag is shown. Leaving the block
        // releases it, and only then does the album request get its answer.
        synchronized (state.get(backend.server())) {
            openLink("http://share.example/appShare/album.html?type=4&albumId=1");
            app.idleUntil(HomeActivity.class, 10000);
            shown(HomeFrag.class);
        }
        // The album page should open on its own once that answer arrives.
        View album = shown(AlbumDetailFrag.class);
        until("album shown", () -> AppDriver.texts(album).contains("阿拉坦的第六张专辑，讲白马和琴的故事。"));
    }

    @Test
    public void aSharedSongListLinkOpensInTheFirstUiWhenItComesBack() {
        // Starts the first UI first, so it is on the back stack when the link arrives.
        app.launch(MainActivity.class);
        app.idleUntil(IndexStartActivity.class, 5000);
        app.idleUntil(MainActivity.class, 20000);
        openLink("http://share.example/appShare/song.html?type=1&songlistId=5");
        app.idleUntil(HomeActivity.class, 10000);
        // Presses back at most five times and stops as soon as HomeActivity is no longer current,
        // so the stack unwinds to MainActivity without going past it.
        for (int i = 0; i < 5 && app.current() instanceof HomeActivity; i++) {
            app.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            app.idle(300);
        }
        app.idleUntil(MainActivity.class, 5000);
        // Once MainActivity is back, the shared song list should show in its RecommendFragment.
        View songList = shown(RecommendFragment.class);
        until("song list shown", () -> AppDriver.texts(songList).contains("睡前马头琴"));
    }
}
