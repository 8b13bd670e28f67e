/*
 * Holds the call-record string constants and the lookups that turn a phone number or SIP account
 * into a display name. Names come from the device contacts, which are read in full through a
 * ContentResolver cursor, and numbers are matched on their digits. When a contact's number carries
 * extra leading digits, those digits must equal a region from the location_json resource, which
 * filledData turns into a list. SIP accounts and phone numbers are linked through the LitePal
 * PhoneNumber table in either direction. Each lookup returns the first contact that matches;
 * otherwise it falls back to the number itself or to a string resource.
 */
package com.torritix.flyme.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.belrovio.utils.assist.GsonUtil;
import com.torritix.flyme.R;
import com.torritix.flyme.entity.LocatData;
import com.torritix.flyme.entity.db.CallRecord;
import com.torritix.flyme.entity.db.PhoneNumber;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class StringUtil {
    /**
     * Only null and "" count as empty; a string of spaces does not.
     */
    public static boolean isNull(String str) {
        return str == null || str.equals("") || str.isEmpty();
    }

    /**
     * Values stored in CallRecord fields: the CALL_STATE_ strings as call state, CALL_IN and
     * CALL_OUT as call type, and the TAKE_TYPE_ strings as take type; SystemPhone saves
     * TAKE_TYPE_SYSTEM, CALL_OUT and CALL_STATE_DIALED.
     */
    public static String CALL_STATE_NO_KNOW = "no_know_state_call";
    public static String CALL_STATE_No_CONNETED = "no_conneted_call";
    public static String CALL_STATE_REJECTED = "rejected_call";
    public static String CALL_STATE_RECEIVED = "received_call";
    public static String CALL_STATE_MISSED = "missed_call";
    public static String CALL_STATE_DIALED = "dialed_call";
    public static String CALL_IN = "0";
    public static String CALL_OUT = "1";
    public static String TAKE_TYPE_DIR = "1";
    public static String TAKE_TYPE_NET = "2";
    public static String TAKE_TYPE_SYSTEM = "3";

    /**
     * 根据号码设置呼入记录的sip账号
     *
     * @param mCallRecord
     * @param phone
     */
    public static void setCallInData(CallRecord mCallRecord, String phone) {
        // LIKE with a plain number matches the same text, though a '%' or '_' in it acts as a
        // wildcard. Only the first row's getVoipCount value is used, and when no row matches the
        // record is left unchanged.
        List<PhoneNumber> list = DataSupport.select().where("phone like ? ", phone).find(PhoneNumber.class);
        if (list != null && list.size() > 0) {
            mCallRecord.setSipAccount(list.get(0).getVoipCount());
        }

    }

    /**
     * 展示呼入号码对应的联系人名字，找不到时展示号码
     *
     * @param context
     * @param phone
     * @return
     */
    public static String getShowCallInData(Context context, String phone) {
        String getName = null;
        String number = phone;
        // An empty or null number skips the contact scan and returns the unknown_who string.
        if (!TextUtils.isEmpty(phone)) {
            String str = context.getString(R.string.location_json);
            LocatData[] data = GsonUtil.gson().fromJson(str, LocatData[].class);
            List<LocatData> listLocaData = filledData(data);
            // The incoming number's digits, matched against each contact stored with a '+'.
            String digits = number.replaceAll("[\\D]", "");
            // 获取list所有名字
            Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, // 获取名字对应的列对应的数字下标为0
                            ContactsContract.CommonDataKinds.Phone.NUMBER // 获取号码对应的列对应的数字下标为1
                    }, null, null, null

            );
            Log.d("msg", "-------------get All phone Name!");

            try {
                while (cursor != null && cursor.moveToNext()) {
                    // getName holds the last row read, so if the scan ends without a match it is
                    // overwritten with the number below.
                    getName = cursor.getString(0);
                    String getNumber = cursor.getString(1);
                    Log.d("msg", "---------------- getName=" + getName + ",getNumber="
                            + getNumber);

                    // Contact numbers arrive as typed, so the '+' is noted before the non-digits
                    // are removed.
                    if (getNumber != null) {
                        boolean equals = false;
                        boolean getNumberHasCountryCode = false;
                        if (getNumber.startsWith("+")) {
                            getNumberHasCountryCode = true;
                        }
                        getNumber = getNumber.replaceAll("[\\D]", ""); // 从电话本里拿出来的有可能有-符号，先去掉
                        if (getNumberHasCountryCode) {
                            // The contact's digits must end with the incoming number's digits, and
                            // the leftover prefix must be a known region. e.g. "+86 138-0000-0000"
                            // becomes "8613800000000" against "13800000000", leaving "86". Equal
                            // digits, as from "+8613800000000", leave "": the number came with its
                            // country code and matches as it is.
                            if (getNumber.endsWith(digits)) {// 电话本存的带有国别码
                                Log.d("msg", "equals! get the Correct Data! name is "
                                        + getName);
                                String code = getNumber.substring(0, getNumber.length()-digits.length()); // 得到开头的国别码
                                //  匹配国语码，只有正确的国家码才行
                                if (code.isEmpty() || isCorrectCountryCode(code, listLocaData)) {
                                    Log.d("msg", "right! " + getName);
                                    return getName ;
                                }

                            }
                        } else {// 未带国别码
                            // Here the incoming number is compared as given against the contact's
                            // digits: an incoming "13800000000" matches a contact stored as
                            // "138-0000-0000", but an incoming "138-0000-0000" does not.
                            equals = number.equals(getNumber);
                            if (equals) {
                                return getName;
                            }
                        }
                    }
                }

            } catch (Exception e) {
                // A failure mid-scan ends the search and falls through to returning the number.
                e.printStackTrace();
            } finally {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Log.d("msg", e.toString());
                }
            }
            getName =  number;
        }
        else{
            getName =  context.getString(R.string.unknown_who);
        }
        return getName;
    }

    /**
     * 设置电话号码
     * @param mCallRecord
     * @param sipAccount
     */
    public static void setVoipPhoneData(CallRecord mCallRecord, String sipAccount) {
        // Works the opposite way from setCallInData: the SIP account is looked up in the voipCount
        // column and the first row's phone is copied into the record. A null record or no matching
        // row changes nothing.
        if (mCallRecord != null) {
            List<PhoneNumber> list = DataSupport.select().where("voipCount like ? ", sipAccount).find(PhoneNumber.class);
            if (list != null && list.size() > 0) {
                mCallRecord.setPhone(list.get(0).getPhone());
            }
        }
    }


    /**
     * 得到voip呼出展示的号码
     * @param context
     * @param mCallRecord
     * @return
     */
    public static String getShowNetCallOutData(Context context, CallRecord mCallRecord) {
        String getName = null;
        // 查询显示号码
        String sipAccount = mCallRecord.getSipAccount();
        // The lookup runs from SIP account to the PhoneNumber table's phone to a contact name. A
        // missing link, a null name or an exception falls back to the record's own phone, or to
        // the unknown_area string when that phone is empty.
        if (!TextUtils.isEmpty(mCallRecord.getSipAccount())) {
            try {
                List<PhoneNumber> list = DataSupport.select().where("voipCount like ? ", sipAccount).find(PhoneNumber.class);
                String number = "";
                if (list != null && list.size() > 0) {
                    number = list.get(0).getPhone();

                    getName = getViopPhoneUserName(context, number);
                    if (getName != null) {
                        return getName;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(mCallRecord.getPhone())) {
            getName = context.getResources().getString(R.string.unknown_area);
        } else {
            getName = mCallRecord.getPhone();
        }
        return getName + "";
    }

    /**
     * 从通讯录里面得到VOIP名字
     * @param context
     * @param number
     * @return
     */
    private static String getViopPhoneUserName(Context context, String number) {

        // The region list checks the extra leading digits left over when one number ends with the
        // other.
        String str = context.getString(R.string.location_json); // 得到系统有的数据
        LocatData[] data = GsonUtil.gson().fromJson(str, LocatData[].class);
        List<LocatData> locatList = filledData(data);

        String getName = null;

        // 获取list所有名字
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, // 获取名字对应的列对应的数字下标为0
                        ContactsContract.CommonDataKinds.Phone.NUMBER // 获取号码对应的列对应的数字下标为1
                }, null, null, null

        );
        Log.d("msg", "get All phone Name!");

        try {
            // Each contact row is tried three ways: equal digits, the contact's digits ending with
            // number, or number ending with the contact's digits; in the last two cases the
            // leftover prefix must be a known region. Non-digits are not removed from number
            // itself.
            while (cursor != null && cursor.moveToNext()) {
                getName = cursor.getString(0);
                String getNumber = cursor.getString(1);
                if (getNumber != null) {
                    getNumber = getNumber.replaceAll("[\\D]", ""); // 从电话本里拿出来的有可能有-符号，先去掉
                    if (getNumber.equals(number)) {
                        Log.d("msg", "equals! get the Correct Data! name is "
                                + getName);
                        return getName;
                    }

                    // 因为电话号码有的带有+86，有的没有，所以需要判断
                    if (getNumber.endsWith(number)) {
                        // getNumber是长的，number是短的
                        String code = getNumber.substring(0, getNumber.length()-number.length());
                        // For example, a contact stored as "+86 138 0000 0000" gives
                        // "8613800000000", and number "13800000000" leaves the code "86".
                        Log.d("msg", "getNumber.endsWith(number)! code is " + code);
                        if (isCorrectCountryCode(code, locatList)) {
                            Log.d("msg", "right! " + getName);
                            return getName ;
                        }

                    } else {
                        if (number.endsWith(getNumber)) {
                            // The same check the other way round: number "8613800000000" against a
                            // contact stored as "13800000000" leaves "86".
                            String code = number.substring(0, number.length()-getNumber.length());
                            Log.d("msg", "number.endsWith(getNumber)! code is " + code);
                            if (isCorrectCountryCode(code, locatList)) {
                                Log.d("msg", "right! " + getName);
                                return getName ;
                            }

                        }
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                cursor.close();
            } catch (Exception e) {
                Log.d("msg", e.toString());
            }
        }
        // null tells getShowNetCallOutData that no contact matched.
        return null;
    }

    private static String getAreaName(List<LocatData> locatList, String count) {
        // Non-digits are removed first, so "+86" looks up "86". No digits, or no region equal to
        // them, gives "".
        count = count.replaceAll("[\\D]", "");
        for (LocatData localDataS : locatList) {
            if (!TextUtils.isEmpty(count) && localDataS.getRegion().equals(count)) {
                return localDataS.getLocation();
            }
        }
        return "";
    }

    private static boolean isCorrectCountryCode(String code, List<LocatData> listData) {
        // One leading '+' is dropped, and a bare "+" counts as valid. Otherwise the code must
        // equal some region exactly, so "" and unknown codes give false; any exception during the
        // scan is logged and also gives false.
        try {
            // 去掉+
            if (code.startsWith("+")) {
                if(code.length() == 1){
                    return true;
                }
                code = code.substring(1);
            }

            for (LocatData localDataS : listData) {
                if (!TextUtils.isEmpty(code) && localDataS.getRegion().equals(code)) {
                    return true;
                }
            }

        } catch (Exception e) {
            Log.d("msg", e.toString());
        }
        return false;
    }


    public static List<LocatData> filledData(LocatData[] date) {
        List<LocatData> mSortList = new ArrayList<>();
        CharacterParser characterParser = new CharacterParser();

        // Each LocatData is changed in place and added in array order; nothing is sorted here. Its
        // FristA becomes the upper-cased first character of the getSelling result when that
        // character is a letter from A to Z, otherwise "#"; the Pinyin comparators order by this
        // key.
        for (int i = 0; i < date.length; i++) {
            LocatData sortModel = date[i];
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(sortModel.getLocation());


            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setFristA(sortString.toUpperCase());
            } else {
                sortModel.setFristA("#");
            }

            mSortList.add(sortModel);
        }

        return mSortList;
    }

    /**
     * @param context
     * @return 得到手机的国家码，如：+86
     */
    public static String getCurrPhoneCountryCode(Context context) {
        String COUNTRY_CODE = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM's ISO country is upper-cased and compared with the second comma-separated field
        // of each countrycodes entry. The first match gives '+' plus that entry's first field, and
        // an empty ISO or no match gives "".
        String CountryID = tm.getSimCountryIso().toUpperCase();
        String[] countryCodesID = context.getResources().getStringArray(R.array.countrycodes);

        if (TextUtils.isEmpty(CountryID)) {
            return COUNTRY_CODE;
        }
        for (int i = 0; i < countryCodesID.length; i++) {
            String[] spCode = countryCodesID[i].split(",");
            if (CountryID.equals(spCode[1])) {
                //找到国别码
                COUNTRY_CODE = "+" + spCode[0];
                return COUNTRY_CODE;
            }
        }
        return COUNTRY_CODE;
    }


    /**
     * 根据直接呼出的要显示的号码得到对应电话本的信息
     *
     * @param context
     * @param countryCode
     * @param phoneNumber
     * @return
     */
    public static String getDirPhoneNumberName(Context context,String countryCode,String phoneNumber) {

        // The number is built by plain concatenation, e.g. "+86" and "13800000000" give
        // "+8613800000000". Contacts are compared with it row by row, and "" is returned when none
        // match or the scan fails.
        String number = countryCode + phoneNumber;

        // 获取list所有名字
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, // 获取名字对应的列对应的数字下标为0
                        ContactsContract.CommonDataKinds.Phone.NUMBER // 获取号码对应的列对应的数字下标为1
                }, null, null, null

        );
        try {
            while (cursor != null && cursor.moveToNext()) {
                String getName = cursor.getString(0);
                String getNumber = cursor.getString(1);

                if (getNumber != null && getName != null) {
                    // Contacts stored with '+' are compared digits to digits, so spaces or dashes
                    // on either side don't matter.
                    if (getNumber.startsWith("+")) {
                        getNumber = getNumber.replaceAll("[\\D]", "");
                        if (getNumber.equals(number.replaceAll("[\\D]", ""))) {
                            Log.d("msg", "equals! get the Correct Data! name is " + getName);
                            return getName;
                        }

                    } else {
                        getNumber = getNumber.replaceAll("[\\D]", "");
                        // Contacts stored without '+' get the SIM's country code prepended and are
                        // compared with the unmodified concatenation. A match therefore needs
                        // countryCode to carry its '+' and phoneNumber to hold digits only. The
                        // SIM code is read again for each such row.
                        String getcurrCode = getCurrPhoneCountryCode(context);
                        if (!TextUtils.isEmpty(getcurrCode)) {
                            if ((getcurrCode + getNumber).equals(number)) {
                                Log.d("msg", "not +,equals! get the Correct Data! name is " + getName);
                                return getName;
                            }
                        }

                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }

    /**
     * 根据国别码得到国家
     * @param context
     * @param number 国别码，可带+
     */
    public static String getCountryName(Context context, String number) {

        // Non-digits are removed, so "+86" and "86" look up the same region. The location JSON is
        // parsed again on each call, and an unmatched code gives the unknown_area string.
        number = number.replaceAll("[\\D]", "");
        String str = context.getString(R.string.location_json);
        LocatData[] data = GsonUtil.gson().fromJson(str, LocatData[].class);
        List<LocatData> locatList = filledData(data);

        for (LocatData lacatData : locatList) {
            if (lacatData.getRegion().equals(number)) {
                return lacatData.getLocation();
            }

        }
        return context.getResources().getString(R.string.unknown_area);

    }

}
