/*
 * Drives the keypad screen, opened from the main screen's dial button. The tests cover digit
 * entry, the contact search, the country-code picker, a normal phone call, the call-type
 * preference and its screens, and deleting digits. setUp launches a new keypad for each test and
 * keeps its controller so that one test can cycle the activity's lifecycle. type() taps grid cells
 * by index and idles after each key, so the keypad handles one key before the next arrives.
 */
package com.torritix.flyme.calls;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrovio.cache.SpCache;
import com.torritix.flyme.JobTests;
import com.torritix.flyme.R;
import com.torritix.flyme.activity.CallTypeActivity;
import com.torritix.flyme.activity.ContactDetailActivity;
import com.torritix.flyme.activity.KeyBoardActivity;
import com.torritix.flyme.activity.SelectedLocatingActivity;
import com.torritix.flyme.activity.SettingActivity;
import com.torritix.flyme.entity.db.CallRecord;

import org.junit.Before;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 14, 15 and 18: the keypad, a normal call through the phone, the call-type preference. */
public class KeypadTest extends Calls {
    /**
     * Kept so the call-type test can stop and restart the keypad. keypadRules later replaces
     * keypad with a second instance.
     */
    private ActivityController<KeyBoardActivity> controller;
    private KeyBoardActivity keypad;

    @Before
    public void setUp() throws Exception {
        // launch asserts that the dial button's intent targets KeyBoardActivity.
        controller = launch(next(tap(startMain(), R.id.tv_take_phone)), KeyBoardActivity.class);
        keypad = controller.get();
    }

    /** Types on the grid (1 2 3 / 4 5 6 / 7 8 9 / * 0 #), a key each 0.1 s as a user does. */
    private void type(String keys) throws Exception {
        for (char key : keys.toCharArray()) {
            // Maps a key to its cell: '1' is 0, '0' is 10 and '#' is 11. A key that is not on the
            // grid gives -1, and row then fails.
            row(keypad, R.id.rv_keyboard, "123456789*0#".indexOf(key)).performClick();
            // Real time passes between keys, as it does on a device, before the looper runs.
            Thread.sleep(100);
            idle();
        }
    }

    /**
     * Needs a dialog that is already showing; getLatestDialog returns the newest one.
     */
    private void dialogButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    @Test
    public void typedDigitsShowMatchingContactsAndTheChooserPlacesANormalCallWithThePickedCode() throws Exception {
        contact("Bob", "13800000002", null);
        contact("Dan", "13900000010", null);
        type("138");
        assertEquals("138", text(keypad, R.id.tv_phone));
        // The search runs off the main thread, so the test polls until "138" has matched its one
        // contact.
        JobTests.await(() -> ((RecyclerView) keypad.findViewById(R.id.rv_seach)).getAdapter().getItemCount() == 1);
        assertEquals("Bob", text(row(keypad, R.id.rv_seach, 0), R.id.tv_name));
        row(keypad, R.id.rv_seach, 0).performClick();
        // Tapping a match opens that contact's details.
        assertEquals(ContactDetailActivity.class.getName(), next(keypad).getComponent().getClassName());

        Intent picker = next(tap(keypad, R.id.country_code));
        assertEquals(SelectedLocatingActivity.class.getName(), picker.getComponent().getClassName());
        // Hands back the picker's result under request code 101, with the code and the region
        // name, as if the picker had finished.
        shadowOf(keypad).receiveResult(picker, 101, new Intent().putExtra("region", "+852").putExtra("country_region", "Hong Kong"));
        assertEquals("+852", text(keypad, R.id.country_code));

        tap(keypad, R.id.fl_call);
        // With no call type stored, the call button asks in a dialog; btn_normal places a phone
        // call.
        dialogButton(R.id.btn_normal);
        Intent call = next(keypad);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialed number is the picked code followed by the typed digits: "+852" + "138".
        assertEquals("tel:+852138", call.getDataString());
        CallRecord record = DataSupport.findAll(CallRecord.class).get(0);
        // The record keeps the digits and the code apart, with take type 3 for a phone call.
        assertEquals(Arrays.asList("138", "+852", "3"), Arrays.asList(record.getPhone(), record.getCountryCode(), record.getTakeType()));
    }

    @Test
    public void digitsTypedFastListOnlyTheContactsOfTheWholeNumber() throws Exception {
        contact("Bob", "13800000002", null);
        contact("Dan", "13900000010", null);
        // A hundred more contacts whose number has neither a 1 nor a 0 in it, which enlarge the
        // set each search goes through.
        for (int i = 0; i < 100; i++) {
            contact("Zed", "22222222", null);
        }
        // Both key views are fetched first, so that '1' (cell 0) and '0' (cell 10) are clicked
        // with no idle between them.
        View one = row(keypad, R.id.rv_keyboard, 0);
        View zero = row(keypad, R.id.rv_keyboard, 10);
        one.performClick();
        zero.performClick();
        RecyclerView.Adapter<?> found = ((RecyclerView) keypad.findViewById(R.id.rv_seach)).getAdapter();
        JobTests.await(() -> found.getItemCount() > 0);
        Thread.sleep(500); // the search for "1" has had its time
        idle();
        // Only the match for the whole "10" remains, not the result of the earlier search for "1".
        assertEquals(1, found.getItemCount());
        assertEquals("Dan", text(row(keypad, R.id.rv_seach, 0), R.id.tv_name));
    }

    @Test
    public void theCallTypePickedOnItsScreenIsShownInSettingsAndUsedByTheKeypad() throws Exception {
        type("5");
        tap(keypad, R.id.fl_call);
        // tv_set in the call dialog opens the call-type screen, and rb_normal there stores 2.
        dialogButton(R.id.tv_set);
        tap(start(next(keypad), CallTypeActivity.class), R.id.rb_normal);
        assertEquals(2L, SpCache.getInstance().get("call_type", 0L));

        // The restart makes the keypad read the stored type again.
        controller.pause().stop().restart().start().resume();
        assertEquals(keypad.getString(R.string.call_normal), text(keypad, R.id.tv_type));
        Activity settings = start(next(tap(keypad, R.id.iv_set)), SettingActivity.class);
        assertEquals(keypad.getString(R.string.selection_normal), text(settings, R.id.call_type_text));
        // With type 2 stored, the call button dials at once with no dialog: the default "+86"
        // followed by the typed "5".
        assertEquals("tel:+865", next(tap(keypad, R.id.fl_call)).getDataString());
    }

    @Test
    public void keypadRules() throws Exception {
        // With no digits typed, the button only shows a toast.
        tap(keypad, R.id.fl_call);
        assertEquals(keypad.getString(R.string.no_number_tip), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        type("123");
        tap(keypad, R.id.iv_close);
        assertEquals("12", text(keypad, R.id.tv_phone));
        // A click on iv_close removes the last digit, and a long click clears them all.
        keypad.findViewById(R.id.iv_close).performLongClick();
        assertEquals("", text(keypad, R.id.tv_phone));

        // Opened with a number in international form (a message's caller): the code is split off.
        keypad = start(new Intent(app(), KeyBoardActivity.class).putExtra("phone", "+85261234567"), KeyBoardActivity.class);
        // "+85261234567" splits into "+852" and "61234567", and the region's name is shown as
        // well.
        assertEquals("+852", text(keypad, R.id.country_code));
        assertEquals("61234567", text(keypad, R.id.tv_phone));
        assertEquals("Hong Kong", text(keypad, R.id.tv_country));
    }
}
