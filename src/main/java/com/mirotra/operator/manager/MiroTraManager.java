package com.mirotra.operator.manager;

import android.app.Activity;
import android.content.Context;

import com.flamework.bluetooth43.BluetoothConn;
import com.mirotra.operator.base.BaseCallback;
import com.mirotra.operator.base.BaseStep;
import com.mirotra.operator.baseimpl.Task;

import java.util.ArrayList;

import static com.mirotra.operator.baseimpl.TaskFactory.*;

/**
 * Holds the Bluetooth link to the card and runs the tasks that talk to it. Each task factory says
 * how many replies its task reads.
 */
public class MiroTraManager {

	private static MiroTraManager instance;
	public BluetoothConn bConn;
	private final Context context;
	private final ArrayList<Activity> activities = new ArrayList<Activity>();
	private volatile Task current;
	private Task last;

	private MiroTraManager(Context context) {
		this.context = context.getApplicationContext();
		bConn = new BluetoothConn(this.context);
	}

	public static synchronized MiroTraManager getInstance(Context context, boolean isCASIM) {
		if (instance == null) {
			instance = new MiroTraManager(context);
		}
		return instance;
	}

	/**
	 * Starts the task once the one handed in before it has ended or been stopped (both would read the
	 * same replies), without blocking: a callback of the running task may hand in the next one.
	 */
	public synchronized void doTask(final Task task) {
		final Task previous = last;
		last = task;
		new Thread() {
			@Override
			public void run() {
				try {
					while (previous != null && previous.getSteps() != null && previous.setpCount != -1) {
						Thread.sleep(10);
					}
				} catch (InterruptedException e) {
					return;
				}
				current = task;
				task.execute();
			}
		}.start();
	}

	/**
	 * Ends the running task. Inside one of its callbacks (a reply is being handled) the task's
	 * receiver ends it when the callback returns.
	 */
	public void stopTask() {
		Task task = current;
		current = null;
		if (task == null || task.taskReceiver == null) {
			return;
		}
		task.setpCount = -1;
		if (task.simState != 2) {
			task.taskFinish(context);
		}
	}

	public void registeActivity(Activity activity) {
		activities.add(activity);
	}

	public void unregisteActivity(Activity activity) {
		activities.remove(activity);
	}

	/** Drops the link and finishes the activities still registered. */
	public void exit(Context context) {
		stopTask();
		bConn.disconnect();
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}

	/** 1 reply, once the link is down. */
	public Task getDisconnectResetTask() {
		return task(context, callbacks(new BaseCallback() {
			@Override
			public void callback(String action, int index, String[] strRet) {
			}
		}), new BaseStep() {
			@Override
			public void doStep() {
				bConn.disconnect();
			}
		});
	}

	/** 2 replies: connected, then the pairing password checked (data: the device type). */
	public Task getConnectVerifyTask(Context context, final String bleAddress, String pairPwd,
			ArrayList<BaseCallback> callbacks) {
		return task(context, callbacks, new BaseStep() {
			@Override
			public void doStep() {
				bConn.connect(bleAddress);
			}
		}, step(bConn, concat(new byte[]{VERIFY}, pairPwd.getBytes())));
	}

	/** 1 reply. */
	public Task modifySIMBluName(Context context, byte[] name, ArrayList<BaseCallback> callbacks) {
		return task(context, callbacks, step(bConn, concat(new byte[]{RENAME}, name)));
	}

	/** 1 reply. */
	public Task ChangeConnPWD(Context context, byte[] pwd, ArrayList<BaseCallback> callbacks) {
		return task(context, callbacks, step(bConn, concat(new byte[]{PASSWORD}, pwd)));
	}

	/** 1 reply: cla and ins, the first two bytes. */
	public Task getClsAndIns(Context context, ArrayList<BaseCallback> callbacks) {
		return getPhoneClsIns(bConn, context, callbacks);
	}

	/** 8 replies, slots 0..7: the slot's record, or a refusal for a free slot. */
	public Task getPhoneReadAll(Context context, byte cla, byte ins, ArrayList<BaseCallback> callbacks) {
		BaseStep[] steps = new BaseStep[8];
		for (int slot = 0; slot < steps.length; slot++) {
			steps[slot] = step(bConn, cla, ins, READ, (byte) slot);
		}
		return task(context, callbacks, steps);
	}

	/** 1 reply. */
	public Task getPhoneChangeAppoint(Context context, byte cla, byte ins, String casimid, int slot,
			ArrayList<BaseCallback> callbacks) {
		return task(context, callbacks, step(bConn, cla, ins, SWITCH, (byte) slot));
	}

	/** 2 replies: the card number, then a random. */
	public Task getCardIdAndRandom(Context context, ArrayList<BaseCallback> callbacks) {
		return task(context, callbacks, step(bConn, CARD_ID), step(bConn, RANDOM));
	}

	/** 1 reply; "6D11" refuses the active number. */
	public Task getPhoneDelAppoint(Context context, byte cla, byte ins, String casimid, int slot,
			ArrayList<BaseCallback> callbacks) {
		return task(context, callbacks, step(bConn, cla, ins, DELETE, (byte) slot));
	}

	/** 1 reply per slot. */
	public Task getDeleMoreAppoint(Context context, byte cla, byte ins, String casimid, int[] slots,
			ArrayList<BaseCallback> callbacks) {
		BaseStep[] steps = new BaseStep[slots.length];
		for (int i = 0; i < slots.length; i++) {
			steps[i] = step(bConn, cla, ins, DELETE, (byte) slots[i]);
		}
		return task(context, callbacks, steps);
	}

	private static ArrayList<BaseCallback> callbacks(BaseCallback callback) {
		ArrayList<BaseCallback> callbacks = new ArrayList<BaseCallback>();
		callbacks.add(callback);
		return callbacks;
	}
}
