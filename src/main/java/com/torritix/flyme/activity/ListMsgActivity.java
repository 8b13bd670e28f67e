/*
 * Lists the contacts that have left messages and opens a contact's messages on tap. bindEvent
 * loads every LinkManMsg row from LitePal into mModelList and the adapter. A tap passes the
 * contact's name and phone to LeaveMsgActivity and marks that phone's Message rows as read. It
 * also sets the contact's unread count to zero both in memory and in the database, then redraws
 * the list.
 */
package com.torritix.flyme.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrovio.base.BaseActivity;
import com.belrovio.utils.view.IntentUtil;
import com.torritix.flyme.R;
import com.torritix.flyme.adapter.ListMsgAdapter;
import com.torritix.flyme.entity.db.LinkManMsg;
import com.torritix.flyme.entity.db.Message;

import java.util.List;

import org.litepal.crud.DataSupport;

public class ListMsgActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {


    @BindView(R.id.msg_rcv)
    RecyclerView mMsgRcv;
    ListMsgAdapter mListMsgAdapter;

    List<LinkManMsg> mModelList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list_msg;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.call_message));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // mModelList is filled later, in bindEvent, which replaces the adapter's data through
        // setNewData.
        mListMsgAdapter = new ListMsgAdapter(R.layout.item_list_msg_layout, mModelList);
        mListMsgAdapter.setOnItemClickListener(this);
        mMsgRcv.setLayoutManager(new LinearLayoutManager(this));
        mMsgRcv.setAdapter(mListMsgAdapter);
    }


    @Override
    protected void bindEvent() {
        mModelList = DataSupport.findAll(LinkManMsg.class);
        mListMsgAdapter.setNewData(mModelList);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle mBundle = new Bundle();
        mBundle.putString("name", mModelList.get(position).getName());
        mBundle.putString("phone", mModelList.get(position).getPhone());
        // The key "bundle" and the entries "name" and "phone" are exactly what LeaveMsgActivity
        // reads in initData.
        IntentUtil.startActivity(this, LeaveMsgActivity.class, mBundle, "bundle");

        Message mm = new Message();
        mm.setRead(1);
        // Sets read to 1 on every Message row whose phone matches with LIKE; when the number
        // contains no wildcard characters this acts as an equality match.
        mm.updateAll("phone like ?",mModelList.get(position).getPhone());

        mModelList.get(position).setNoReadCount(0);
        ContentValues values = new ContentValues();
        values.put("noReadCount", 0);
        // Writes the zero count to the LinkManMsg row with this id, matching the in-memory change
        // above, and setNewData then redraws the list with it.
        DataSupport.update(LinkManMsg.class,values,mModelList.get(position).getId());
        mListMsgAdapter.setNewData(mModelList);
    }
}
