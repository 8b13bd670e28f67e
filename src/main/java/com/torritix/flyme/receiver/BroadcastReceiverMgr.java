package com.torritix.flyme.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.torritix.flyme.app.GuoLianTongApp;
import com.torritix.flyme.entity.db.CallRecord;
import com.torritix.flyme.utils.StringUtil;

/**
 * Records the phone's own incoming calls (the phone-state broadcast) in the call history:
 * ringing, then answered (off hook) or not, and the record is saved when the line is idle again.
 * Outgoing system calls are recorded by SystemPhone when they are dialled.
 */
public class BroadcastReceiverMgr extends BroadcastReceiver {
    private CallRecord mRecord;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            if (mRecord == null) {
                mRecord = new CallRecord();
                mRecord.setUuid(GuoLianTongApp.getPhone());
                mRecord.setCallType(StringUtil.CALL_IN);
                mRecord.setTakeType(StringUtil.TAKE_TYPE_SYSTEM);
                mRecord.setCallState(StringUtil.CALL_STATE_MISSED);
                mRecord.setCallTime(System.currentTimeMillis());
                mRecord.setTakeupTime(System.currentTimeMillis());
            }
            // The number may come only with a second broadcast of the same state.
            if (number != null) {
                mRecord.setPhone(number);
                StringUtil.setCallInData(mRecord, number);
            }
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            // Off hook without ringing first is an outgoing call, which is not followed here.
            if (mRecord != null) {
                mRecord.setCallState(StringUtil.CALL_STATE_RECEIVED);
                mRecord.setConnectTime(System.currentTimeMillis());
            }
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            if (mRecord != null) {
                mRecord.save();
                mRecord = null;
            }
        }
    }
}
