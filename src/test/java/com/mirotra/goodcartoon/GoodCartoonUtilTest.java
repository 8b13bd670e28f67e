/*
 * Exercises GoodCartoonUtil's card commands over the card link with the test server running:
 * pairing with a password, reading the eight phone slots, switching the active number and deleting
 * a number. Every command reports a string code to one listener; answer() pumps the main looper
 * until a code arrives and removes it, so each command's code is read once and in order. A new
 * SimCard is put in range before each test, so slot contents start from the same state.
 */
package com.mirotra.goodcartoon;

import android.content.Context;
import android.os.Looper;

import com.flamework.bluetooth43.SimCard;
import com.mirotra.operator.goodcartoon.CardSaveConfig;
import com.mirotra.operator.goodcartoon.ConnLinsenter;
import com.mirotra.operator.goodcartoon.PhoneData;
import com.torritix.flyme.JobTests;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodCartoonUtilTest {

    /**
     * Card number passed to the activation and delete commands.
     */
    private static final String CARD_NO = "89852111610800000017";
    /** On the port of the tests' server setting, which BaseConfig reads once. */
    @ClassRule
    public static final JobTests.Server SERVER = new JobTests.Server();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A thread-safe list, since codes may be added off the test thread while the test reads it.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();
    /**
     * Every code a command reports lands in results.
     */
    private final ConnLinsenter listener = results::add;

    @Before
    public void freshCard() {
        // A new card per test, so no pairing or slot change carries over.
        SimCard.inRange = new SimCard();
    }

    /** Runs the main looper until the listener has an answer. */
    private String answer() throws InterruptedException {
        // Waits up to ten seconds; on timeout it answers "none", which then fails the caller's
        // assertion with a readable value.
        long end = System.currentTimeMillis() + 10000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Removing the head keeps codes in order, one per command.
        return results.isEmpty() ? "none" : results.remove(0);
    }

    private void awaitDisconnect() throws InterruptedException {
        // No time limit: the loop runs until GoodCartoonUtil reports the link closed.
        while (GoodCartoonUtil.isConnect()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private void pair(String password, String expected) throws InterruptedException {
        // Pairs with the address of the card now in range.
        GoodCartoonUtil.ConnPaieBle(listener, context, password, SimCard.inRange.address);
        assertEquals(expected, answer());
    }

    private List<String> read() throws InterruptedException {
        GoodCartoonUtil.readCASIMPhone(listener, context);
        // A read reports 1 on success; the slots are then taken from CardSaveConfig, which the
        // read fills.
        assertEquals("1", answer());
        List<String> slots = new ArrayList<>();
        for (PhoneData data : CardSaveConfig.phoneDatas) {
            // Each slot renders as index:number:state.
            slots.add(data.getIndex() + ":" + data.getPhoneNumber() + ":" + data.getState());
        }
        return slots;
    }

    @Test
    public void pairsOnlyWithTheCardsPassword() throws Exception {
        // A wrong password answers -4 and the link drops, so the test waits for it to close before
        // pairing with the right password, which answers 0.
        pair("87654321", "-4");
        awaitDisconnect();
        pair("12345678", "0");
        assertTrue(GoodCartoonUtil.isConnect());
    }

    @Test
    public void readsTheEightSlots() throws Exception {
        pair("12345678", "0");
        // Only slots 0, 1 and 3 hold numbers; the others are listed as empty indexes.
        assertEquals(Arrays.asList("0:8613912345678FFF:00", "1:85261234567:80", "3:85366123456:00"), read());
        assertEquals(Arrays.asList(2, 4, 5, 6, 7), CardSaveConfig.emptyIndexs);
        // phoneDatas holds only filled slots, so its index 1 is slot 1 and its index 2 is slot 3.
        assertTrue(CardSaveConfig.phoneDatas.get(1).toString().contains("name=HK Business"));
        assertTrue(CardSaveConfig.phoneDatas.get(2).toString().contains("name=澳門號碼"));
    }

    @Test
    public void switchesTheActiveNumber() throws Exception {
        pair("12345678", "0");
        read();
        GoodCartoonUtil.activationSimPhone(listener, context, CARD_NO, "85366123456");
        // Activation answers 0; afterwards the 80 state has moved from slot 1 to slot 3.
        assertEquals("0", answer());
        assertEquals(Arrays.asList("0:8613912345678FFF:00", "1:85261234567:00", "3:85366123456:80"), read());
        GoodCartoonUtil.activationSimPhone(listener, context, CARD_NO, "85366123456");
        // Activating the number that already has the 80 state answers 2.
        assertEquals("2", answer());
    }

    @Test
    public void deletesANumberAfterTheServer() throws Exception {
        pair("12345678", "0");
        read();
        GoodCartoonUtil.deletePhone(listener, context, "85261234567", CARD_NO);
        // Deleting slot 1's number answers 2 and leaves it in place, while deleting slot 3's
        // answers 0 and removes it, as the final read shows.
        assertEquals("2", answer());
        GoodCartoonUtil.deletePhone(listener, context, "85366123456", CARD_NO);
        assertEquals("0", answer());
        assertEquals(2, CardSaveConfig.phoneDatas.size());
        assertEquals(Arrays.asList("0:8613912345678FFF:00", "1:85261234567:80"), read());
    }

    @Test
    public void aCommandWithoutTheLinkAnswersMinus4() throws Exception {
        pair("12345678", "0");
        // Closes the link on purpose; a command sent afterwards answers -4.
        GoodCartoonUtil.doTaskDisccon();
        awaitDisconnect();
        GoodCartoonUtil.readCASIMPhone(listener, context);
        assertEquals("-4", answer());
    }
}
