package com.flamework.bluetooth43;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

/**
 * Stand-in for the multi-number Bluetooth SIM card (a device is not rebuilt): the one card that
 * ViseBluetooth's scan finds and BluetoothConn talks to. It keeps a pairing password, a name, a
 * card number and 8 number slots, and answers each command as the card does: status "9000" with
 * the data in hex, "0x62" for a wrong pairing password, "6D11" when the active number is to be
 * deleted, other ISO 7816 words for other refusals.
 *
 * Starting state (the backend replacement's seed holds the same card and numbers):
 * address C8:FD:19:66:18:01, name FlyCard6618, password 12345678, card number 89852111610800000017,
 * device type 01, cla/ins A0 B2; slot 0 the SIM's own number 8613912345678, slot 1 85261234567
 * (active), slot 3 85366123456, slots 2 and 4..7 free.
 *
 * Commands: 01+password verify, 02+name rename, 03+password change it, 04 cla/ins, 05 card
 * number, 06 random; then cla, ins, op, slot[, data] with op 01 read, 02 switch to, 03 delete,
 * 04 write (data: type, uuid 16, body 128, MD5 of the body 16; the body holds the slot record).
 * A slot record: card type, state (80 active), 2 bytes, name 16 (length, encoding 00 plain or 80
 * UCS-2, text, F fill), ICCID 10 and number 8 (BCD-like digits, F fill).
 */
public class SimCard {

    /** The card in radio range; a test may put a fresh one here. */
    public static SimCard inRange = new SimCard();

    public final String address = "C8:FD:19:66:18:01";
    private String name = "FlyCard6618";
    private byte[] password = "12345678".getBytes();
    private final byte[][] slots = new byte[8][];
    private final SecureRandom random = new SecureRandom();

    public SimCard() {
        slots[0] = record("00", name(0x00, "13912345678".getBytes()), "89860012345678901234", "8613912345678");
        slots[1] = record("80", name(0x00, "HK Business".getBytes()), "89852000000000000001", "85261234567");
        slots[3] = record("00", name(0x80, "澳門號碼".getBytes(Charset.forName("UTF-16BE"))),
                "89853000000000000003", "85366123456");
    }

    private static String name(int encoding, byte[] text) {
        return fill(String.format("%02X%02X", text.length, encoding) + BLECommon.bytesToHexString(text), 32);
    }

    private static byte[] record(String state, String name, String iccid, String number) {
        return BLECommon.hexStringToBytes("01" + state + "0000" + name + fill(iccid, 20) + fill(number, 16));
    }

    private static String fill(String hex, int length) {
        StringBuilder sb = new StringBuilder(hex);
        while (sb.length() < length) {
            sb.append('F');
        }
        return sb.toString();
    }

    public synchronized String getName() {
        return name;
    }

    /** 62 bytes: flags, manufacturer data ending in 66 18 (hex offset 54), the name. */
    public synchronized byte[] scanRecord() {
        byte[] record = new byte[62];
        byte[] text = name.getBytes();
        System.arraycopy(new byte[]{2, 1, 6, 25, (byte) 0xFF}, 0, record, 0, 5);
        record[27] = 0x66;
        record[28] = 0x18;
        record[29] = (byte) (text.length + 1);
        record[30] = 9;
        System.arraycopy(text, 0, record, 31, Math.min(text.length, 31));
        return record;
    }

    public synchronized String[] process(byte[] c) {
        byte[] tail = Arrays.copyOfRange(c, 1, c.length);
        switch (c[0]) {
            case 1:
                return Arrays.equals(tail, password) ? ok("01") : new String[]{"0x62", ""};
            case 2:
                name = new String(tail);
                return ok("");
            case 3:
                password = tail;
                return ok("");
            case 4:
                return ok("A0B2");
            case 5:
                return ok("89852111610800000017");
            case 6:
                byte[] r = new byte[8];
                random.nextBytes(r);
                return ok(BLECommon.bytesToHexString(r));
            default:
        }
        if (c.length < 4 || c[0] != (byte) 0xA0 || c[1] != (byte) 0xB2) {
            return sw("6E00");
        }
        int slot = c[3];
        if (slot < 0 || slot > 7) {
            return sw("6A86");
        }
        if (c[2] == 4) {
            byte[] body = Arrays.copyOfRange(c, 21, 149);
            if (!Arrays.equals(md5(body), Arrays.copyOfRange(c, 149, 165))) {
                return sw("6A80");
            }
            slots[slot] = Arrays.copyOf(body, 38);
            slots[slot][1] = 0;
            return ok("");
        }
        if (slots[slot] == null) {
            return sw("6A83");
        }
        switch (c[2]) {
            case 1:
                return ok(BLECommon.bytesToHexString(slots[slot]));
            case 2:
                for (int i = 0; i < slots.length; i++) {
                    if (slots[i] != null) {
                        slots[i][1] = (byte) (i == slot ? 0x80 : 0);
                    }
                }
                return ok("");
            case 3:
                if (slots[slot][1] == (byte) 0x80) {
                    return sw("6D11");
                }
                slots[slot] = null;
                return ok("");
            default:
                return sw("6D00");
        }
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String[] ok(String data) {
        return new String[]{"9000", data};
    }

    private static String[] sw(String status) {
        return new String[]{status, ""};
    }
}
