/*
 * Tests push intake and the voicemail screens. Broadcasts with JPush actions and extras go
 * straight to the app's package, and its receivers run on the next looper idle. The alias tests
 * count the app's own broadcasts that carry the time-out code, and advance the looper clock to
 * check when each request is sent again. The other tests check how pushed messages are stored and
 * named, the unread badge, the inbox and a thread with playback and call-back. setUp gives
 * 13800000002 a contact, so messages from that number take its name.
 */
package com.torritix.flyme.calls;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.torritix.flyme.JobTests;
import com.torritix.flyme.R;
import com.torritix.flyme.activity.KeyBoardActivity;
import com.torritix.flyme.activity.LeaveMsgActivity;
import com.torritix.flyme.activity.ListMsgActivity;
import com.torritix.flyme.activity.MainActivity;
import com.torritix.flyme.entity.db.LinkManMsg;
import com.torritix.flyme.entity.db.Message;

import org.junit.Before;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7 and 8 (push: the alias, voicemail notifications), 19 and 20 (the voicemail inbox, a thread). */
public class VoicemailTest extends Calls {

    @Before
    public void setUp() throws Exception {
        contact("Bob", "13800000002", null);
    }

    /**
     * Idles after sending, so the receiver has handled the push before the method returns.
     */
    private static void push(String action, String extra) {
        app().sendBroadcast(new Intent(action).setPackage(app().getPackageName()).putExtra("cn.jpush.android.EXTRA", extra));
        idle();
    }

    /**
     * Builds the push's JSON by concatenation, so the values must not contain quotes. In these
     * tests type "1" carries text content and type "2" carries a recording URL, and RecordLength
     * is always 5.
     */
    private static void voicemail(String caller, String type, String content, String url) {
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"MsgType\":\"" + type + "\",\"Call\":\"" + caller
                + "\",\"Time\":\"2024-05-01 10:00\",\"Content\":\"" + content + "\",\"URL\":\"" + url + "\",\"RecordLength\":\"5\"}");
    }

    /** The app's alias requests (each answered with the time-out 6002). */
    private static long aliasRequests() {
        // Broadcasts from aliasAnswer carry other codes and are not counted. Without a first
        // setAlias the count is 0.
        return shadowOf(app()).getBroadcastIntents().stream()
                .filter(i -> i.getIntExtra(JPushInterface.EXTRA_ERROR_CODE, 0) == JPushInterface.ERROR_TIMEOUT).count();
    }

    /**
     * Plays the alias service's answer as a broadcast with the given error code.
     */
    private static void aliasAnswer(int code) {
        app().sendBroadcast(new Intent(JPushInterface.ACTION_RECEIVE_MESSAGE).setPackage(app().getPackageName())
                .putExtra(JPushInterface.EXTRA_ERROR_CODE, code));
        idle();
    }

    /**
     * Moves the main looper's clock forward and runs every task that falls due in that time.
     */
    private static void seconds(int s) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
    }

    @Test
    public void aliasIsSetAgainAMinuteAfterEachTimeOut() {
        JPushInterface.setAlias(app(), 1, JobTests.ALICE); // as the login does
        // The first request's time-out schedules the next request 60 s later: still 1 at 59 s,
        // then 2 at 60 s, then 3 after another minute.
        seconds(59);
        assertEquals(1, aliasRequests());
        seconds(1);
        assertEquals(2, aliasRequests());
        seconds(60);
        assertEquals(3, aliasRequests());
    }

    @Test
    public void aliasIsRetriedOnCode6014AloneOfTheOtherAnswers() {
        aliasAnswer(0);
        aliasAnswer(6003);
        // Codes 0 and 6003 schedule nothing, even after 70 s; only 6014 brings a request 60 s
        // later.
        seconds(70);
        assertEquals(0, aliasRequests());
        aliasAnswer(6014);
        seconds(60);
        assertEquals(1, aliasRequests());
    }

    @Test
    public void aVoicemailPushIsStoredAndCountedOnTheCallsTabAndOpeningItShowsTheInbox() throws Exception {
        MainActivity main = startMain();
        // With no messages stored, the badge is hidden.
        assertFalse(main.findViewById(R.id.tv_count).isShown());
        voicemail("13800000002", "2", "", "http://127.0.0.1/vm.amr");
        assertEquals("1", text(main, R.id.tv_count));
        assertTrue(main.findViewById(R.id.tv_count).isShown());
        voicemail("13800000002", "2", "", "http://127.0.0.1/vm2.amr");
        assertEquals("2", text(main, R.id.tv_count));

        // Opening a notification, even one with an empty JSON body, starts the inbox from the
        // application.
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{}");
        Activity inbox = start(next(app()), ListMsgActivity.class);
        assertEquals("Bob", text(row(inbox, R.id.msg_rcv, 0), R.id.tv_name));
        // The inbox shows one row per caller, with that caller's count of unread messages.
        assertEquals("2", text(row(inbox, R.id.msg_rcv, 0), R.id.msg_count));
    }

    @Test
    public void pushIntakeRules() {
        voicemail("13800000002", "1", "call me", "");
        voicemail("13800000002", "2", "", "http://127.0.0.1/vm.amr");
        voicemail("13900000099", "1", "hi", "");
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "");
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "not json");
        app().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").setPackage(app().getPackageName()));
        idle();
        // An empty extra, text that is not JSON, or a missing extra stores nothing, so only the
        // three valid pushes are kept.
        assertEquals(3, DataSupport.findAll(Message.class).size());
        LinkManMsg bob = DataSupport.where("phone = ?", "13800000002").find(LinkManMsg.class).get(0);
        // The contact's name is used, and both of that caller's messages count as unread.
        assertEquals(Arrays.asList("Bob", 2), Arrays.asList(bob.getName(), bob.getNoReadCount()));
        // A caller with no contact is named by its number.
        assertEquals("13900000099", DataSupport.where("phone = ?", "13900000099").find(LinkManMsg.class).get(0).getName());
    }

    @Test
    public void openingAThreadMarksItReadAndItPlaysAVoiceItemAndCallsBack() throws Exception {
        File voice = File.createTempFile("voicemail", ".amr");
        Files.write(voice.toPath(), "#!AMR\n".getBytes());
        // Registers the file as media of 5000 ms, so playback ends after 5 s of looper time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        voicemail("13800000002", "1", "call me", "");
        voicemail("13800000002", "2", "", voice.getPath());
        MainActivity main = startMain();
        assertEquals("2", text(main, R.id.tv_count));
        Activity inbox = start(next(tap(main, R.id.tv_leave)), ListMsgActivity.class);
        // The click marks the thread read, hides its count, leaves no unread message and starts
        // the thread screen.
        row(inbox, R.id.msg_rcv, 0).performClick();
        assertFalse(row(inbox, R.id.msg_rcv, 0).findViewById(R.id.msg_count).isShown());
        assertEquals(0, DataSupport.where("isRead = ?", "0").find(Message.class).size());

        // A controller is kept so that the screen can be destroyed at the end.
        ActivityController<LeaveMsgActivity> controller = launch(next(inbox), LeaveMsgActivity.class);
        Activity thread = controller.get();
        assertEquals("Bob", text(row(thread, R.id.msg_rcv, 0), R.id.tv_name));
        assertEquals("call me", text(row(thread, R.id.msg_rcv, 1), R.id.tv_content));
        // Row 0 is the header with the name, row 1 is the text, and row 2 is the voice item
        // labelled with its RecordLength of 5.
        assertEquals("语音留言5\"", text(row(thread, R.id.msg_rcv, 2), R.id.tv_content));
        ImageView play = (ImageView) row(thread, R.id.msg_rcv, 2).findViewById(R.id.icon_voice);
        play.performClick();
        idle();
        // Drawable instances differ, so the icons are compared by their constant state. The play
        // tap has switched it to the stop icon.
        assertEquals(thread.getDrawable(R.drawable.call_ldly_stop).getConstantState(), play.getDrawable().getConstantState());
        seconds(6); // the 5 s recording plays to its end
        assertEquals(thread.getDrawable(R.drawable.call_ldly_play).getConstantState(), play.getDrawable().getConstantState());

        // The header's call button opens the keypad with the caller's number.
        row(thread, R.id.msg_rcv, 0).findViewById(R.id.btn_call).performClick();
        assertEquals("13800000002", text(start(next(thread), KeyBoardActivity.class), R.id.tv_phone));
        controller.pause().stop().destroy(); // leaving the thread stops its player
    }
}
