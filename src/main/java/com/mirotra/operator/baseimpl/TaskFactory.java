package com.mirotra.operator.baseimpl;

import android.content.Context;

import com.flamework.bluetooth43.BluetoothConn;
import com.mirotra.operator.base.BaseCallback;
import com.mirotra.operator.base.BaseStep;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Builds the card commands and the tasks that send them. Card-service commands are one command
 * byte and its data. Number commands are cla, ins (read from the card first), an operation and
 * the slot, then the data.
 */
public final class TaskFactory {

	public static final byte VERIFY = 1, RENAME = 2, PASSWORD = 3, CLA_INS = 4, CARD_ID = 5, RANDOM = 6;
	public static final byte READ = 1, SWITCH = 2, DELETE = 3, WRITE = 4;

	public static BaseStep step(final BluetoothConn bConn, final byte... command) {
		return new BaseStep() {
			@Override
			public void doStep() {
				bConn.send(command);
			}
		};
	}

	public static byte[] concat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] part : parts) {
			out.write(part, 0, part.length);
		}
		return out.toByteArray();
	}

	public static Task task(Context context, ArrayList<BaseCallback> callbacks, BaseStep... steps) {
		return new Task(context, false, new ArrayList<BaseStep>(Arrays.asList(steps)), callbacks);
	}

	public static Task getPhoneClsIns(BluetoothConn bConn, Context context, ArrayList<BaseCallback> callbacks) {
		return task(context, callbacks, step(bConn, CLA_INS));
	}

	public static Task getPhoneAddNumber(BluetoothConn bConn, Context context, byte cla, byte ins, int slot,
			byte encryptType, byte[] uuid, byte[] data, byte[] md5, ArrayList<BaseCallback> callbacks) {
		return task(context, callbacks, writeStep(bConn, cla, ins, slot, encryptType, uuid, data, md5));
	}

	/** One write, and one reply, per item. */
	public static Task getPhoneAddNumberAll(BluetoothConn bConn, Context context, byte cla, byte ins,
			ArrayList<HashMap<String, byte[]>> items, ArrayList<BaseCallback> callbacks) {
		BaseStep[] steps = new BaseStep[items.size()];
		for (int i = 0; i < steps.length; i++) {
			HashMap<String, byte[]> item = items.get(i);
			steps[i] = writeStep(bConn, cla, ins, item.get("index")[0], item.get("type")[0], item.get("uuid"),
					item.get("phonescipherdata"), item.get("phonesdatamd5"));
		}
		return task(context, callbacks, steps);
	}

	private static BaseStep writeStep(BluetoothConn bConn, byte cla, byte ins, int slot, byte encryptType,
			byte[] uuid, byte[] data, byte[] md5) {
		return step(bConn, concat(new byte[]{cla, ins, WRITE, (byte) slot, encryptType}, uuid, data, md5));
	}
}
