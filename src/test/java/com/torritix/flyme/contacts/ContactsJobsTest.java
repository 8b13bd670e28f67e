/*
 * Drives the contacts tab and the screens it opens under Robolectric on a 360x800 dp screen. The
 * phone's contacts come from TestContactsProvider, registered for each test, and a server rule
 * shared by the class answers the app's requests. launch() goes through the splash screen, builds
 * MainActivity from the intent the splash started, and selects the contacts tab. rows() turns a
 * list's attached rows into the strings described above, open() checks and builds the next started
 * screen, and answer() stands in for the system's permission screen. tearDown resets the RxJava
 * error handler and, after a launch, shuts down the VoIP SDK.
 */
package com.torritix.flyme.contacts;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrovio.cache.SpCache;
import com.belrovio.event.BusManager;
import com.fendalin.voip.cvsdk.CVSDK;
import com.torritix.flyme.JobTests;
import com.torritix.flyme.R;
import com.torritix.flyme.TestContactsProvider;
import com.torritix.flyme.activity.ContactDetailActivity;
import com.torritix.flyme.activity.ContactSeachActivity;
import com.torritix.flyme.activity.EditContactDetailActivity;
import com.torritix.flyme.activity.KeyBoardActivity;
import com.torritix.flyme.activity.LoginActivity;
import com.torritix.flyme.activity.MainActivity;
import com.torritix.flyme.activity.SplashActivity;
import com.torritix.flyme.activity.VoIPCallActivity;
import com.torritix.flyme.app.GuoLianTongApp;
import com.torritix.flyme.entity.db.Contact;
import com.torritix.flyme.entity.event.ReLoadContact;
import com.torritix.flyme.utils.CopHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.plugins.RxJavaPlugins;

import static com.torritix.flyme.JobTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The contacts tab (jobs 21-24): the phone's contacts are TestContactsProvider's, the server the backend replacement
 * (Bob 13800000002 and Carol +852 51234567 use the app). A list's rows read "letter name * phone": the letter when
 * the row shows its header, * when it has the app-user tag, the number in search results.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ContactsJobsTest {
    /**
     * The service contact's name. serviceRows() counts its number, +85255500000, in the phone's
     * contacts.
     */
    private static final String SERVICE = "直通天下·好友";
    /**
     * One server for the whole class, started before the first test and kept for all of them.
     */
    @ClassRule
    public static final JobTests.Server SERVER = new JobTests.Server();
    private Application app;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Registers the provider for this test, so each test's add calls are what the app reads as
        // the phone's contacts.
        TestContactsProvider.register();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS);
        JobTests.logIn(JobTests.ALICE);
    }

    @After
    public void tearDown() {
        // Removes any crash collector a test installed, so RxJava errors in later tests are
        // handled by the default handler.
        RxJavaPlugins.setErrorHandler(null);
        // controller is set only by launch(), so the SDK is shut down only after a test that
        // launched the app.
        if (controller != null) {
            CVSDK.instance(app).deInit();
        }
    }

    /** The app from the launcher: the splash logs the VoIP account in, then opens the main screen (contacts tab). */
    private MainActivity launch() throws Exception {
        final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds of looper time for the splash. The await then allows for the VoIP login
        // finishing off the main thread before the next screen is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // Building MainActivity from the splash's intent keeps any extras the splash passed along.
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        ((TabLayout) controller.get().findViewById(R.id.tl_bottom)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Launches and waits for the list that the server's answer gives (its load may not have begun by then). */
    private MainActivity launchLoaded() throws Exception {
        final MainActivity main = launch();
        // Both conditions are needed. The load may not have started yet when launch returns, so
        // "not refreshing" alone could pass before any rows exist.
        await(() -> !((SwipeRefreshLayout) main.findViewById(R.id.srl_refresh)).isRefreshing()
                && ((RecyclerView) main.findViewById(R.id.rv_contact)).getAdapter().getItemCount() > 0);
        return main;
    }

    private static List<String> rows(Activity activity, int list) {
        RecyclerView rv = (RecyclerView) activity.findViewById(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            View letter = row.findViewById(R.id.tv_letter);
            View tag = row.findViewById(R.id.iv_tag);
            View phone = row.findViewById(R.id.tv_phone);
            // Each part appears only when its view is there and visible. For example, a list row
            // with header "B", name Bob and the tag shown reads "B Bob *", and a search row
            // without a letter reads "Bob 13800000002".
            rows.add((letter != null && letter.getVisibility() == View.VISIBLE ? text(letter) + " " : "") + text(row.findViewById(R.id.tv_name))
                    + (tag != null && tag.getVisibility() == View.VISIBLE ? " *" : "") + (phone != null ? " " + text(phone) : ""));
        }
        return rows;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static View row(Activity activity, int list, int position) {
        // Indexes attached children, so position counts from the first row on screen.
        return ((RecyclerView) activity.findViewById(list)).getChildAt(position);
    }

    private static <T extends Activity> T open(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails early with the class names if a different screen was started.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private int serviceRows() {
        // Matches the number exactly, so any duplicate insert of the service contact raises the
        // count above one.
        Cursor cursor = app.getContentResolver().query(Phone.CONTENT_URI, null, Phone.NUMBER + " = ?", new String[]{"+85255500000"}, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    // Job 21: the phone's contacts, sent to the server, app users tagged, sorted under their first letters.
    @Test
    public void contactsAreListedByFirstLetterWithAppUsersTagged() throws Exception {
        TestContactsProvider.add(SERVICE, "+85255500000");
        TestContactsProvider.add("李四", "13911112222");
        TestContactsProvider.add("110 Police", "110");
        TestContactsProvider.add("Carol", "+852 5123 4567");
        TestContactsProvider.add("Bob", "138 0000 0002");
        MainActivity main = launchLoaded();
        // Names sort under the first letter of their pinyin: 李四 under L, and the service name,
        // starting with 直 (zhi), under Z. A name starting with a digit goes under # at the end.
        // Bob and Carol carry the app-user tag.
        assertEquals(Arrays.asList("B Bob *", "C Carol *", "L 李四", "Z " + SERVICE, "# 110 Police"), rows(main, R.id.rv_contact));
    }

    // Job 21: contacts under one letter keep the phone's order, those under # as well.
    @Test
    public void contactsUnderOneLetterKeepThePhonesOrder() throws Exception {
        TestContactsProvider.add(SERVICE, "+85255500000");
        TestContactsProvider.add("110 Police", "110");
        TestContactsProvider.add("120 Ambulance", "120");
        MainActivity main = launchLoaded();
        // The # header shows once; the second number-named contact follows it without a letter.
        assertEquals(Arrays.asList("Z " + SERVICE, "# 110 Police", "120 Ambulance"), rows(main, R.id.rv_contact));
    }

    // The call list names a caller saved with "+" whose number comes with its country code, with or without the "+".
    @Test
    public void aCallerWithItsCountryCodeIsNamedFromTheContacts() throws Exception {
        TestContactsProvider.add("Bob", "+86 138 0000 0002");
        MainActivity main = launchLoaded();
        for (String number : new String[]{"+8613800000002", "8613800000002"}) {
            // A ringing then idle broadcast for each form of the number, so the call list gains
            // two records.
            for (String state : new String[]{TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_IDLE}) {
                app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                        .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Both records, with and without "+", are named from the saved "+86 138 0000 0002".
        assertEquals("Bob", text(row(main, R.id.rv_record, 0).findViewById(R.id.tv_name)));
        assertEquals("Bob", text(row(main, R.id.rv_record, 1).findViewById(R.id.tv_name)));
    }

    // Job 21: touching a letter of the side index scrolls the list to that letter's first contact.
    @Test
    public void sideIndexScrollsToTheLetter() throws Exception {
        // Twenty "A" contacts push Zoe below the visible part of the 800 dp list.
        for (int i = 10; i < 30; i++) {
            TestContactsProvider.add("A" + i, "1390000" + i);
        }
        TestContactsProvider.add("Zoe", "13900000099");
        MainActivity main = launchLoaded();
        assertFalse(rows(main, R.id.rv_contact).contains("Z Zoe"));
        View side = main.findViewById(R.id.sb_letter);
        // The side index is split into 27 equal cells, A to Z then #. 25.5/27 of its height is the
        // middle of cell 25, the Z cell.
        float y = side.getHeight() * 25.5f / 27;
        side.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
        // One second of looper time for the layout frame in which the scroll takes effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the scroll's layout frame
        assertTrue(rows(main, R.id.rv_contact).contains("Z Zoe"));
    }

    // Job 24: the service contact goes into the phone's contacts once, and is listed.
    @Test
    public void serviceContactIsAddedOnce() throws Exception {
        launch();
        // The first launch saves the service contact. A second launch of a new screen must find it
        // and not add it again.
        await(() -> serviceRows() == 1);
        controller.pause().stop().destroy();
        final MainActivity main = launch();
        await(() -> rows(main, R.id.rv_contact).contains("Z " + SERVICE));
        assertEquals(1, serviceRows());
    }

    // Job 21's other answers: no app users still lists the contacts; an expired session goes to the login screen.
    @Test
    public void listWithoutAppUsersThenExpiredSessionLogsOut() throws Exception {
        TestContactsProvider.add(SERVICE, "+85255500000");
        TestContactsProvider.add("李四", "13911112222");
        MainActivity main = launchLoaded();
        assertEquals(Arrays.asList("L 李四", "Z " + SERVICE), rows(main, R.id.rv_contact));

        // An expired token makes the reload request fail with an expired session. The app then
        // starts the login screen and clears is_login.
        GuoLianTongApp.setToken("expired");
        BusManager.getBus().post(new ReLoadContact());
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SpCache.getInstance().get("is_login", true));
    }

    // Job 21 needs READ_CONTACTS: refused, nothing is read; allowed on the next visit, the list loads.
    @Test
    public void contactsAreReadOnlyOnceAllowed() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);
        // The provider now refuses reads without the permission. RxJava errors are collected
        // rather than crashing, so the test can show there were none.
        TestContactsProvider.sReadNeedsPermission = true;
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        TestContactsProvider.add("Bob", "13800000002");
        MainActivity main = launch();
        answer(main, Manifest.permission.READ_CONTACTS, PackageManager.PERMISSION_DENIED);
        // With the permission refused, nothing is read and the list stays empty.
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.rv_contact)).getAdapter().getItemCount());

        // A stop and start round trip makes the screen ask for the permission again on its next
        // visit.
        controller.pause().stop().start().resume();
        answer(main, Manifest.permission.READ_CONTACTS, PackageManager.PERMISSION_GRANTED);
        await(() -> rows(main, R.id.rv_contact).contains("B Bob *"));
        assertEquals("[]", crashes.toString()); // the service contact's refused read included
    }

    /** The host's permission screen answers the app's request for the permission. */
    private void answer(Activity activity, String permission, int result) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The platform puts the requested permission names in this extra of the request intent.
        String[] asked = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(Arrays.asList(permission), Arrays.asList(asked));
        if (result == PackageManager.PERMISSION_GRANTED) {
            // The permission is granted before the result is delivered, so a check the app makes
            // on receiving the result sees the new state.
            shadowOf(app).grantPermissions(asked);
        }
        // The result carries the names and their results in the same extras the platform's
        // permission screen returns.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Job 22: search by digits of a number and by the first pinyin letters; a result opens the contact.
    @Test
    public void searchByDigitsAndPinyinOpensTheContact() throws Exception {
        TestContactsProvider.add("Bob", "13800000002");
        TestContactsProvider.add("李四", "13911112222");
        MainActivity main = launchLoaded();
        main.findViewById(R.id.tv_seach).performClick();
        ContactSeachActivity search = open(main, ContactSeachActivity.class);
        // Digits match anywhere in a number ("0002" in 13800000002). "lis" matches the first
        // pinyin letters of 李四 (li si).
        search(search, "0002", "Bob 13800000002");
        search(search, "lis", "李四 13911112222");
        row(search, R.id.rv_seach, 0).performClick();
        assertEquals("李四", ((Contact) shadowOf(search).getNextStartedActivity().getSerializableExtra("contact")).getName());
    }

    // Job 22's letters: inside the name, or at the start of the pinyin only.
    @Test
    public void lettersMatchInsideTheNameOrAtThePinyinStart() throws Exception {
        TestContactsProvider.add("Bob", "13800000002");
        TestContactsProvider.add("李四", "13911112222");
        MainActivity main = launchLoaded();
        main.findViewById(R.id.tv_seach).performClick();
        ContactSeachActivity search = open(main, ContactSeachActivity.class);
        // "OB" matches inside "Bob" regardless of case. "si" finds nothing because it is not at
        // the start of the pinyin.
        search(search, "OB", "Bob 13800000002");
        search(search, "si");
    }

    // Job 22: a contact with two matching numbers is found once, and typing fast shows only the last search's results.
    @Test
    public void eachContactIsFoundOnceForTheLastTypedText() throws Exception {
        // Bob has two numbers that both contain "138", and a hundred more contacts give the search
        // more to go through.
        TestContactsProvider.add("Bob", "13800000002", "13811112222");
        TestContactsProvider.add("李四", "13911112222");
        for (int i = 0; i < 100; i++) {
            TestContactsProvider.add("Zed", "22222222");
        }
        MainActivity main = launchLoaded();
        main.findViewById(R.id.tv_seach).performClick();
        ContactSeachActivity search = open(main, ContactSeachActivity.class);
        search(search, "138", "Bob 13800000002");
        ((TextView) search.findViewById(R.id.et_seach)).setText("1");
        search(search, "1381", "Bob 13811112222");
        Thread.sleep(500); // the search for "1" has had its time
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Bob 13811112222"), rows(search, R.id.rv_seach));
    }

    private static void search(final Activity search, String text, String... expected) throws Exception {
        ((TextView) search.findViewById(R.id.et_seach)).setText(text);
        final List<String> rows = Arrays.asList(expected);
        await(() -> rows(search, R.id.rv_seach).equals(rows));
    }

    // Job 23: a contact's numbers; one opens the keypad with it, an app user's is called over the net.
    @Test
    public void contactDetailCallsItsNumbers() throws Exception {
        TestContactsProvider.add("Bob", "13800000002", "13911112222");
        MainActivity main = launchLoaded();
        row(main, R.id.rv_contact, 0).findViewById(R.id.ll_contact).performClick();
        ContactDetailActivity detail = open(main, ContactDetailActivity.class);
        assertEquals("Bob", text(detail.findViewById(R.id.tv_name)));
        ViewGroup phones = (ViewGroup) detail.findViewById(R.id.ll_phones);
        // Only the first number, Bob's app-user number, offers a net call.
        assertEquals(View.VISIBLE, phones.getChildAt(0).findViewById(R.id.tv_net_call).getVisibility());
        assertEquals(View.GONE, phones.getChildAt(1).findViewById(R.id.tv_net_call).getVisibility());

        phones.getChildAt(1).findViewById(R.id.tv_phone).performClick();
        // Tapping a number opens the keypad with that number passed in the "phone" extra.
        assertEquals("13911112222", open(detail, KeyBoardActivity.class).getIntent().getStringExtra("phone"));

        phones.getChildAt(0).findViewById(R.id.tv_net_call).performClick();
        // The call screen is started through the application, so it is read from the app's shadow
        // once it arrives.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(VoIPCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("Bob", call.getStringExtra(VoIPCallActivity.NAME));
        // Ends the started call so it doesn't carry over into later tests.
        CopHelper.getInstance().hangUp();
    }

    // Job 23: the contacts tab's add button saves a contact to the phone; the list reloads with it.
    @Test
    public void addedContactJoinsTheList() throws Exception {
        MainActivity main = launchLoaded();
        // Selects the add item directly through the activity's menu handler.
        main.onOptionsItemSelected(shadowOf(main).getOptionsMenu().findItem(R.id.menu_add));
        EditContactDetailActivity edit = open(main, EditContactDetailActivity.class);
        ((TextView) edit.findViewById(R.id.et_name)).setText("Dave");
        ((TextView) edit.findViewById(R.id.et_phone)).setText("138 0000 0002");
        edit.findViewById(R.id.btn_save).performClick();
        assertTrue(edit.isFinishing());
        await(() -> rows(main, R.id.rv_contact).contains("D Dave *"));
    }

    // Job 23's rules: a name and a number are needed, and the right to write contacts, asked for first.
    @Test
    public void addingNeedsNameNumberAndPermission() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_CONTACTS);
        EditContactDetailActivity edit = Robolectric.buildActivity(EditContactDetailActivity.class).setup().get();
        View save = edit.findViewById(R.id.btn_save);
        save.performClick();
        // The first save asks for WRITE_CONTACTS. Granting it then brings up the missing-name
        // toast.
        answer(edit, Manifest.permission.WRITE_CONTACTS, PackageManager.PERMISSION_GRANTED);
        assertEquals(edit.getString(R.string.contact_name), ShadowToast.getTextOfLatestToast());
        ((TextView) edit.findViewById(R.id.et_name)).setText("Dave");
        save.performClick();
        assertEquals(edit.getString(R.string.please_input_phone), ShadowToast.getTextOfLatestToast());
        // Without a number the screen stays open, and the phone's contacts stay empty.
        assertFalse(edit.isFinishing());
        Cursor cursor = app.getContentResolver().query(Phone.CONTENT_URI, null, null, null, null);
        assertEquals(0, cursor.getCount());
        cursor.close();
    }
}
