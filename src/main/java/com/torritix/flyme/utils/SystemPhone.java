/*
 * Places an outgoing call through the system call intent and saves it as a CallRecord first, but
 * only when CALL_PHONE is granted; otherwise nothing happens. The country code comes from the
 * caller if given, else from a '+' number, else from the SIM, and it always ends up starting with
 * '+'. The record stores the number and the code separately, while the dialed string joins them.
 */
package com.torritix.flyme.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.torritix.flyme.app.GuoLianTongApp;
import com.torritix.flyme.entity.db.CallRecord;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

public class SystemPhone {

    /**
     * 系统直接呼出编辑的号码，呼出记录需要存库
     * 未传国家码时：号码带+则从号码中解析国家码，
     * 否则查询该手机卡所属的国家码
     *
     * @param context
     * @param number
     * @param countryCode
     */

    public static void makeSystemPhone(Context context, String number, String countryCode) {
        // 检测call phone权限
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) ==
                PackageManager.PERMISSION_GRANTED) {

            // Removes the first character when a '+' is present, so "+86" becomes "86"; the '+' is
            // added back below.
            if (!TextUtils.isEmpty(countryCode) && countryCode.length() > 0 && countryCode.contains("+")) {
                countryCode = countryCode.substring(1);
            }

            if (TextUtils.isEmpty(countryCode)) {
                if (number.startsWith("+")) { // 直接呼出
                    try {
                        // With an empty default region the parser relies on the leading '+' to
                        // find the country, e.g. "+8613800000000" gives 86.
                        Phonenumber.PhoneNumber numberProto = PhoneNumberUtil.getInstance().parse(number, "");
                        countryCode = "" + numberProto.getCountryCode();

                        Log.i("msg", "----------------------------国际码为：" + countryCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Fallback keeps just one digit, so a multi-digit code stays partly in
                        // number. A "+" with no digit gives no code.
                        countryCode = number.replaceFirst("^\\D*(\\d?).*$", "$1"); // 解析出错时取第一位数字作为国别码
                    }
                    // Removes the '+' and the code's digits, so "+8613800000000" with code 86
                    // leaves "13800000000".
                    number = number.substring(countryCode.length() + 1); // 去掉开头的+和国别码
                    countryCode = "+" + countryCode;
                } else {
                    // A number without '+' keeps its text and takes the SIM's code. That code is
                    // "" when the SIM gives none, and the check below then leaves countryCode as
                    // "+" alone.
                    countryCode = StringUtil.getCurrPhoneCountryCode(context);
                }
            }
            if (!countryCode.startsWith("+")) {
                countryCode = "+" + countryCode;
            }

            // 存到数据库并直接拨打电话
            CallRecord mCallRecord = new CallRecord();
            mCallRecord.setUuid(GuoLianTongApp.getPhone());
            mCallRecord.setPhone(number);
            mCallRecord.setCallTime(System.currentTimeMillis());
            mCallRecord.setTakeupTime(System.currentTimeMillis());
            mCallRecord.setTakeType(StringUtil.TAKE_TYPE_SYSTEM);
            mCallRecord.setCallType(StringUtil.CALL_OUT);
            mCallRecord.setCountryCode(countryCode);
            mCallRecord.setCallState(StringUtil.CALL_STATE_DIALED);
            mCallRecord.save(); // 保存到数据库
            // countryCode starts with '+' at this point, so the tel: URI carries the code before
            // the number, e.g. "tel:+8613800000000".
            if (!TextUtils.isEmpty(countryCode)) {
                number = countryCode + number;
            }

            final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
            context.startActivity(intent);
        }
    }
}
