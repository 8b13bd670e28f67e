/*
 * Handles push broadcasts by their action. A received notification with non-empty extras JSON is
 * stored as a Message row, then the conversation row for that phone is created or updated and a
 * count broadcast is sent. An opened notification launches ListMsgActivity. onReceive sets
 * mContext before any branch and savelinkMan reads it, so saving depends on running inside
 * onReceive.
 */
package com.torritix.flyme.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.belrovio.utils.view.ToastUtil;
import com.torritix.flyme.activity.ListMsgActivity;
import com.torritix.flyme.entity.db.LinkManMsg;
import com.torritix.flyme.entity.db.Message;
import com.torritix.flyme.entity.db.PhoneNumber;
import com.torritix.flyme.utils.StringUtil;
import com.vise.log.ViseLog;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 监听极光推送发来的广播
 */
public class JPushReceiver extends BroadcastReceiver {

    /**
     * Replaced on every onReceive; savelinkMan uses it to send the count broadcast.
     */
    private Context mContext;
    @Override
    public void onReceive(Context context, Intent intent) {
        mContext=context;
        Bundle bundle = intent.getExtras();
        // The extras are dumped for logging before the action is checked, whatever the action is.
        ViseLog.d( "onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
        // Created for every broadcast, but only filled and saved in the notification-received
        // branch.
        Message message=new Message();
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            ViseLog.d( "JPush用户注册成功");
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            ViseLog.d( "接受到推送下来的自定义消息");
            ToastUtil.show("接受到推送下来的自定义消息");
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            ViseLog.d( "接受到推送下来的通知");
            String extras = intent.getStringExtra("cn.jpush.android.EXTRA");
            if (TextUtils.isEmpty(extras)) {
                ViseLog.i("This message has no Extra data");
            } else {
                // If the extras are not valid JSON, saveMsg catches the parse error, so neither a
                // message nor a conversation row is written.
                saveMsg(message,extras);
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            ViseLog.d( "用户点击打开了通知");
            //打开自定义的Activity
            if (bundle != null) {
                Intent i = new Intent(context, ListMsgActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        } else {
            ViseLog.d( "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Builds a multi-line log string. Each key first gets a generic line from
     * bundle.get(key).toString(), then a typed line: an int for the notification id, a boolean for
     * connection change, one line per field of the extras JSON, and a string for anything else. A
     * null bundle gives an empty string.
     */
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        if (bundle == null) {
            return sb.toString();
        }
        for (String key : bundle.keySet()) {
            sb.append("\n---------key:"+key + ", value:" + bundle.get(key).toString());
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    ViseLog.i(	"This message has no Extra data");
                    // Empty extras add no JSON lines, and continue moves on to the next key.
                    continue;
                }

                // A malformed extras string throws here, so that key keeps only its generic line.
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it =  json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * Copies each known JSON field into the message only when it is present, so absent fields stay
     * unset. The read flag always starts at 0.
     */
    private void saveMsg(Message message,String extras){
        try {
            JSONObject json=new JSONObject(extras);
            if(json.has("MsgType")){
                message.setMsgType(json.getString("MsgType"));
            }
            if (json.has("Params")){
                message.setParams(json.getString("Params"));
            }
            if (json.has("Call")){
                message.setPhone(json.getString("Call"));
            }
            message.setRead(0);
            if (json.has("Time")){
                message.setTime(json.getString("Time"));
            }
            if (json.has("Content")){
                message.setContent(json.getString("Content"));
            }
            if (json.has("URL")){
                message.setUrl(json.getString("URL"));
            }
            if (json.has("RecordLength")){
                message.setRecordLength(json.getString("RecordLength"));
            }
            // MsgType "1" or "2" becomes type 1 or 2. Any other value, or a missing MsgType,
            // leaves the type unset.
            if(("1").equals(message.getMsgType())){
                message.setType(1);
            }else if(("2").equals(message.getMsgType())){
                message.setType(2);
            }
             // Looks up the sender's phone with eager loading (true) so that getContact is filled
             // in. The first match's contact name is used. If there is no match, no contact, or a
             // name that StringUtil.isNull rejects, the phone number becomes the name.
             List<PhoneNumber> listpn= DataSupport.where("phone like ?",message.getPhone()).find(PhoneNumber.class,true);
             if(listpn!=null&&listpn.size()>0){
                 if(listpn.get(0).getContact()!=null&&!StringUtil.isNull(listpn.get(0).getContact().getName())){
                     message.setName(listpn.get(0).getContact().getName());
                 }else{
                     message.setName(message.getPhone());
                 }
             }else {
                 message.setName(message.getPhone());
             }
             // The conversation row is only touched after the message row has saved.
             if(!message.save()){
                 ViseLog.e("保存失败---"+json);
             }else {
                 ViseLog.e("保存成功---"+json);
                 savelinkMan(message);
             }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Keeps one conversation row per phone and uses the first row found. An existing row takes the
     * message's name, icon URL, time and phone, its unread count goes up by one (3 becomes 4), and
     * the message is added to its list before it is updated by id. With no row, a new one is saved
     * with an unread count of 1.
     */
    private void savelinkMan(Message message){
        LinkManMsg manMsg=new LinkManMsg();
        List<LinkManMsg> listMsg=DataSupport.select().where("phone = ?",message.getPhone()).find(LinkManMsg.class);
        if(listMsg!=null&&listMsg.size()>0){
            listMsg.get(0).setHeadIconUrl(message.getHeadIconUrl());
            listMsg.get(0).setName(message.getName());
            listMsg.get(0).setNewTime(message.getTime());
            listMsg.get(0).setNoReadCount(listMsg.get(0).getNoReadCount()+1);
            listMsg.get(0).setPhone(message.getPhone());
            listMsg.get(0).getMessageList().add(message);
            // The count broadcast on this path is sent without checking the update's result.
            listMsg.get(0).update(listMsg.get(0).getId());
            mContext.sendBroadcast(new Intent("com.torritix.flyme.notice_calls_count"));
        }else {
            manMsg.setName(message.getName());
            manMsg.setHeadIconUrl(message.getHeadIconUrl());
            manMsg.setNewTime(message.getTime());
            manMsg.setNoReadCount(1);
            manMsg.setPhone(message.getPhone());
            if(!manMsg.save()){
                ViseLog.e("LinkManMsg保存失败---");
            }else {
                ViseLog.e("LinkManMsg保存成功---");
                Intent sendBroadcastIntent=new Intent();
                sendBroadcastIntent.setAction("com.torritix.flyme.notice_calls_count");
                // The count broadcast is sent when a conversation entry is created, and when one is updated.
                mContext.sendBroadcast(sendBroadcastIntent);
            }
        }

    }

}
