package com.torritix.flyme.calls;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrovio.cache.SpCache;
import com.belrovio.event.BusManager;
import com.torritix.flyme.JobTests;
import com.torritix.flyme.activity.MainActivity;
import com.torritix.flyme.activity.SplashActivity;
import com.torritix.flyme.entity.db.CallRecord;
import com.torritix.flyme.entity.db.Contact;
import com.torritix.flyme.entity.db.LinkManMsg;
import com.torritix.flyme.entity.db.Message;
import com.torritix.flyme.entity.db.PhoneNumber;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the call job tests share: the backend, Alice logged in at the start of each test, the screens the app opens. */
@RunWith(RobolectricTestRunner.class)
public abstract class Calls {
    @ClassRule
    public static final JobTests.Server SERVER = new JobTests.Server();
    /** Started screens: never destroyed here, they leave the event bus after each test. */
    private static final List<Activity> STARTED = new ArrayList<>();

    /** Alice logged in, calls and audio allowed, nothing stored, no call type set. */
    @Before
    public void logInAlice() throws Exception {
        JobTests.logIn(JobTests.ALICE);
        cleanUp();
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE);
    }

    /** Leaves no screen on the bus and no calls, messages, contacts or call settings to the tests that follow. */
    @After
    public void cleanUp() {
        for (Activity activity : STARTED) {
            BusManager.getBus().unregister(activity);
        }
        STARTED.clear();
        for (Class<?> table : Arrays.asList(CallRecord.class, Message.class, LinkManMsg.class, PhoneNumber.class, Contact.class)) {
            DataSupport.deleteAll(table);
        }
        SpCache.getInstance().put("call_type", 0L);
        SpCache.getInstance().put("noShowedShare", true);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launcher's start: the splash screen logs the SIP account in, then the main screen's calls tab. */
    static MainActivity startMain() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        JobTests.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return start(next(splash), MainActivity.class);
    }

    /** The next screen or call that the context started, past permission requests. */
    static Intent next(ContextWrapper context) {
        Intent intent;
        do {
            intent = shadowOf(context).getNextStartedActivity();
        } while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()));
        return intent;
    }

    static <T extends Activity> T start(Intent intent, Class<T> expected) {
        return launch(intent, expected).get();
    }

    static <T extends Activity> ActivityController<T> launch(Intent intent, Class<T> expected) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
        STARTED.add(controller.get());
        idle();
        return controller;
    }

    static <T extends Activity> T tap(T activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        return activity;
    }

    static View row(Activity activity, int list, int position) {
        RecyclerView view = (RecyclerView) activity.findViewById(list);
        view.scrollToPosition(position);
        idle();
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** A call of Alice's (take type 1 direct, 2 net, 3 phone). */
    static CallRecord record(String phone, String takeType, String sipAccount) {
        CallRecord record = new CallRecord();
        record.setUuid(JobTests.ALICE);
        record.setPhone(phone);
        record.setCountryCode("+86");
        record.setCallType("1");
        record.setTakeType(takeType);
        record.setCallState("dialed_call");
        record.setSipAccount(sipAccount);
        record.setCallTime(System.currentTimeMillis());
        record.save();
        return record;
    }

    /** A contact as the contacts tab stores it, with the SIP account of a user. */
    static void contact(String name, String phone, String sipAccount) {
        PhoneNumber number = new PhoneNumber();
        number.setPhone(phone);
        number.setVoipCount(sipAccount);
        number.save();
        Contact contact = new Contact();
        contact.setName(name);
        contact.setPhones(Arrays.asList(number));
        contact.save();
    }
}
