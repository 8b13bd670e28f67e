/*
 * Checks the calls tab's history list against call records stored before the main screen starts,
 * so that its first load finds them. The tests cover paging with load-more, the reload after a
 * delete or a refresh, the unread-message badge, coming back to the tab, single and bulk deletes,
 * a direct call's label, and what a tap on a row starts. rows() and name() read the RecyclerView
 * only after the shared helpers have idled the main looper.
 */
package com.torritix.flyme.calls;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torritix.flyme.JobTests;
import com.torritix.flyme.R;
import com.torritix.flyme.activity.KeyBoardActivity;
import com.torritix.flyme.activity.MainActivity;
import com.torritix.flyme.activity.VoIPCallActivity;
import com.torritix.flyme.entity.db.CallRecord;
import com.torritix.flyme.entity.db.Message;
import com.torritix.flyme.fragment.CallFragment;
import com.torritix.flyme.utils.CopHelper;
import com.torritix.flyme.utils.StringUtil;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** Jobs 11-13: the call history on the main screen's calls tab. */
public class CallHistoryTest extends Calls {
    /**
     * Set by each test from startMain; the helpers below read it and fail while it is still null.
     */
    private MainActivity main;

    /**
     * Scrolls the row at this adapter position into view, then reads its name text.
     */
    private String name(int position) {
        return text(row(main, R.id.rv_record, position), R.id.tv_name);
    }

    /** Rows of the list, less its footer. */
    private int rows() {
        // With 25 records stored and only the first page loaded, the adapter reports 21 and this
        // returns 20.
        return ((RecyclerView) main.findViewById(R.id.rv_record)).getAdapter().getItemCount() - 1;
    }

    /**
     * A long press on the top row opens a dialog. Its button btn_normal removes that one record,
     * and btn_del_all removes every record of the user. The idle lets the list reload before any
     * assertion.
     */
    private void delete(int button) {
        row(main, R.id.rv_record, 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
    }

    @Test
    public void historyShowsTwentyAPageWithLoadMoreRefreshAndTheUnreadBadge() throws Exception {
        // Stores 25 numbers, from 13900000010 to 13900000034, newest last, so 13900000034 heads
        // the list.
        for (int i = 10; i < 35; i++) {
            record("139000000" + i, "2", null);
        }
        // One unread message, which the badge must count as 1.
        new Message().save();
        main = startMain();
        assertEquals(20, rows());
        assertEquals("13900000034", name(0));
        assertEquals("1", text(main, R.id.tv_count));

        // Scrolls back to the top and lays the list out. The long scrollBy then reaches the
        // footer, and the idle appends the last 5 rows.
        row(main, R.id.rv_record, 0);
        ((RecyclerView) main.findViewById(R.id.rv_record)).scrollBy(0, 10000);
        idle();
        assertEquals(25, rows());
        assertEquals("13900000010", name(24));

        // A delete reloads the first page, and the rest loads again.
        delete(R.id.btn_normal);
        // The delete removed 13900000034, and the list was reset to a first page of 20.
        assertEquals(20, rows());
        row(main, R.id.rv_record, 0);
        ((RecyclerView) main.findViewById(R.id.rv_record)).scrollBy(0, 10000);
        idle();
        // 24 records are left, so the second page adds 4.
        assertEquals(24, rows());

        ((CallFragment) main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0)).onRefresh();
        // The fragment path above leads to the calls tab's fragment. Its refresh cuts the list
        // back to one page, with no idle needed in between.
        assertEquals(20, rows());
    }

    @Test
    public void backOnTheCallsTabItsFirstPageShowsOnceAndAMessageMeanwhileIsCounted() throws Exception {
        for (int i = 10; i < 35; i++) {
            record("139000000" + i, "2", null);
        }
        main = startMain();
        row(main, R.id.rv_record, 0);
        ((RecyclerView) main.findViewById(R.id.rv_record)).scrollBy(0, 10000);
        idle();
        assertEquals(25, rows());
        // Page 0 of this pager is the calls tab.
        ViewPager tabs = main.findViewById(R.id.vp_content);
        tabs.setCurrentItem(3, false); // the mine tab, as its tab selects it (without the slide)
        // The idle lets the pager drop the calls tab's view.
        idle();
        // A message arrives while the calls tab's view is gone.
        app().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").setPackage(app().getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"MsgType\":\"1\",\"Call\":\"13800000002\",\"Content\":\"call me\"}"));
        // The receiver stores the message when the looper is idled.
        idle();
        tabs.setCurrentItem(0, false);
        idle();
        // The tab reloads a single first page, not 25 rows and not a doubled list, and the badge
        // counts the message that came in meanwhile.
        assertEquals(20, rows());
        assertEquals("13900000034", name(0));
        assertEquals("1", text(main, R.id.tv_count));
    }

    @Test
    public void deletingOneRecordThenAllOfTheUsersLeavesTheEmptyView() throws Exception {
        record("13900000010", "2", null);
        record("13900000011", "2", null);
        CallRecord bobs = record("13900000012", "2", null);
        // Hands this record to another user, so only two records stay in the logged-in user's
        // history.
        bobs.setUuid("13800000002");
        bobs.save();
        main = startMain();
        assertEquals(2, rows());
        // Removes the newest record, 13900000011.
        delete(R.id.btn_normal);
        assertEquals(1, rows());
        assertEquals("13900000010", name(0));

        delete(R.id.btn_del_all);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_no_record).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rv_record).getVisibility());
        // Deleting everything empties the history, but the other user's record stays in the table.
        assertEquals(1, DataSupport.findAll(CallRecord.class).size());
    }

    @Test
    public void aDirectCallIsListedUnderItsNumberOnAPhoneWithoutContacts() throws Exception {
        record("13900000010", StringUtil.TAKE_TYPE_DIR, null);
        main = startMain();
        // With no contacts, the row shows the country code joined to the number.
        assertEquals("+8613900000010", name(0));
    }

    @Test
    public void aNetCallWithItsSipAccountIsRedialedAndAnyOtherOpensTheKeypad() throws Exception {
        record("13800000002", "2", "8002");
        // Stored last with an empty SIP account, so it is row 0.
        record("13900000010", "2", "");
        main = startMain();
        // A row with no SIP account opens the keypad, filled with its number and its code.
        row(main, R.id.rv_record, 0).performClick();
        Intent keypad = next(main);
        assertEquals(KeyBoardActivity.class.getName(), keypad.getComponent().getClassName());
        assertEquals("13900000010", keypad.getStringExtra("phone"));
        assertEquals("+86", keypad.getStringExtra("countrycode"));

        row(main, R.id.rv_record, 1).performClick();
        // A one-element array lets the lambda keep the intent it polled. The call is started from
        // the application and may come late, hence the wait.
        Intent[] call = new Intent[1];
        JobTests.await(() -> (call[0] = next(app())) != null);
        assertEquals(VoIPCallActivity.class.getName(), call[0].getComponent().getClassName());
        assertEquals("13800000002", call[0].getStringExtra(VoIPCallActivity.NAME));
        // Ends the call so that it cannot reach the tests that follow.
        CopHelper.getInstance().hangUp();
    }
}
