/*
 * Shows the stored voice messages for one phone number and plays them one at a time. initData
 * reads the name and phone from the "bundle" extra and puts the name in a header row. It then
 * loads the Message rows for that phone from LitePal, copies them into MessageModel objects and
 * hands them to the adapter. A header button opens KeyBoardActivity with the phone. Taps on an
 * image inside a row drive a single shared PlayControl and Player, which are created on the first
 * tap and stopped in onDestroy; initData uses mTvName, so initView must have run before it.
 */
package com.torritix.flyme.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrovio.base.BaseActivity;
import com.belrovio.utils.view.IntentUtil;
import com.torritix.flyme.R;
import com.torritix.flyme.adapter.LeaveMsgAdapter;
import com.torritix.flyme.entity.MessageModel;
import com.torritix.flyme.entity.PlayControl;
import com.torritix.flyme.entity.db.Message;
import com.torritix.flyme.utils.Player;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class LeaveMsgActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.msg_rcv)
    RecyclerView mMsgRcv;
    private LinearLayoutManager mManager;
    LeaveMsgAdapter mMsgAdapter;
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_leave_msg;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("来电留言");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        View headView = LayoutInflater.from(this).inflate(R.layout.head_msg_view_layout, null);
        mTvName = headView.findViewById(R.id.tv_name);
        mBtnCall = headView.findViewById(R.id.btn_call);
        mManager = new LinearLayoutManager(this);
        // Starts with no data; initTestData supplies the list later through setNewData.
        mMsgAdapter = new LeaveMsgAdapter(null);
        // The header takes adapter position 0, which is why the click handler looks up a row's
        // views at position + 1.
        mMsgAdapter.setHeaderView(headView);
        mMsgRcv.setLayoutManager(new LinearLayoutManager(this));
        mMsgRcv.setAdapter(mMsgAdapter);
        mBtnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mUserPhone is read when the button is tapped, so it carries the value set in
                // initData; it is passed under the key "phone".
                IntentUtil.startActivity(LeaveMsgActivity.this,KeyBoardActivity.class,mUserPhone,"phone");
            }
        });
        mMsgAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initData() {
        mUserName = getIntent().getBundleExtra("bundle").getString("name");
        mUserPhone = getIntent().getBundleExtra("bundle").getString("phone");
        mTvName.setText(mUserName);
        initTestData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding assigns mMsgRcv through LeaveMsgActivity_ViewBinding, which looks up
        // R.id.msg_rcv in the window's decor view.
        ButterKnife.bind(this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // Only ImageView children react. position is the data index used for mMessageModels, while
        // the seek bar lookup adds one for the header.
        if (view instanceof ImageView) {
            ImageView cimg = (ImageView) view;
            // position + 1 skips the header view
            SeekBar sb = (SeekBar) adapter.getViewByPosition(mMsgRcv, position + 1, R.id.msg_sb);
            if (mPlayControl != null && mPlayer != null) {
                // Once a player exists there are three cases. If the tapped row is the one
                // playing, it pauses. If another row is playing, that row is reset and the tapped
                // one starts. If nothing is playing, the tapped row's URL is played.
                if (mPlayControl.isPlaying()) {
                    // if item is playing
                    if (mPlayControl.getPosition() == position) {
                        mPlayControl.setPlaying(false);
                        mPlayer.setPlayControl(mPlayControl);
                        mPlayControl.getPlayView().setImageResource(R.drawable.call_ldly_play);
                        mPlayer.pause();
                    } else {
                        // Example: row 2 is playing and row 5 is tapped. Row 2 gets the play icon
                        // and its seek bar goes to 0, then the control is pointed at row 5's
                        // length, URL, icon and seek bar, and row 5 shows the stop icon.
                        mPlayControl.getPlayView().setImageResource(R.drawable.call_ldly_play);
                        mPlayControl.getPlaySeekBar().setProgress(0);
                        mPlayControl.setPlaying(true);

                        mPlayControl.setPlayTime(mMessageModels.get(position).getRecordLength());
                        mPlayControl.setPlayUrl(mMessageModels.get(position).getUrl());
                        mPlayControl.setPlayView((ImageView) view);
                        mPlayControl.setPlaySeekBar(sb);
                        mPlayer.setClickImg(cimg);
                        mPlayControl.setPosition(position);
                        // The current audio is paused before the player is handed the new seek bar
                        // and URL.
                        mPlayer.pause();
                        mPlayer.setSeekBar(sb);
                        mPlayer.setPlayControl(mPlayControl);
                        mPlayer.playUrl(mPlayControl.getPlayUrl());
                        mPlayControl.getPlayView().setImageResource(R.drawable.call_ldly_stop);
                    }
                } else {
                    // In the paused state the tapped row is played through playUrl with its own
                    // URL and views, whether or not it is the row that was paused.
                    mPlayControl.setPlaying(true);
                    mPlayer.setClickImg(cimg);
                    mPlayControl.setPlayTime(mMessageModels.get(position).getRecordLength());
                    mPlayControl.setPlayUrl(mMessageModels.get(position).getUrl());
                    mPlayControl.setPlaySeekBar(sb);
                    mPlayControl.setPlayView((ImageView) view);
                    mPlayControl.setPosition(position);
                    mPlayer.setPlayControl(mPlayControl);
                    mPlayer.setSeekBar(sb);
                    mPlayer.playUrl(mPlayControl.getPlayUrl());
                    mPlayControl.getPlayView().setImageResource(R.drawable.call_ldly_stop);
                }
            } else {
                // First tap: the Player is built with this row's seek bar, and the control is
                // filled in before playUrl is called.
                mPlayControl = new PlayControl();
                mPlayer = new Player(sb);
                mPlayer.setClickImg(cimg);
                mPlayControl.setPlaying(true);
                mPlayControl.setPlayTime(mMessageModels.get(position).getRecordLength());
                mPlayControl.setPlayUrl(mMessageModels.get(position).getUrl());
                mPlayControl.setPlayView((ImageView) view);
                mPlayControl.setPlaySeekBar(sb);
                mPlayControl.setPosition(position);
                mPlayControl.getPlayView().setImageResource(R.drawable.call_ldly_stop);
                mPlayer.setPlayControl(mPlayControl);
                mPlayer.playUrl(mPlayControl.getPlayUrl());
            }

        }
    }

    /**
     * Shared playback state for the whole list; both stay null until the first image tap and then
     * hold whichever row played last.
     */
    PlayControl mPlayControl;
    Player mPlayer;
    private void initTestData() {
        // The phone value is bound to the placeholder, so only Message rows whose phone column
        // equals mUserPhone are returned.
        mLeaveMsgModels = DataSupport.select().where("phone = ?", mUserPhone).find(Message.class);
        mMessageModels = msgToAdapterMsg(mLeaveMsgModels);
        mMsgAdapter.setNewData(mMessageModels);
    }

    /**
     * Copies each Message field by field and keeps the list order; an empty input gives an empty
     * list. The type is parsed from the msgType string with Integer.valueOf, which throws
     * NumberFormatException if it is not a whole number.
     */
    private List<MessageModel> msgToAdapterMsg(List<Message> listMsg) {
        List<MessageModel> list = new ArrayList<>();
        for (Message m : listMsg) {
            MessageModel mm = new MessageModel();
            mm.setContent(m.getContent());
            mm.setPhone(m.getPhone());
            mm.setHeadIconUrl(m.getHeadIconUrl());
            mm.setUrl(m.getUrl());
            mm.setRecordLength(m.getRecordLength());
            mm.setFrom(m.getFrom());
            mm.setMsgType(m.getMsgType());
            mm.setName(m.getName());
            mm.setParams(m.getParams());
            mm.setRead(m.isRead());
            mm.setRecordLength(m.getRecordLength());
            mm.setTime(m.getTime());
            mm.setType(Integer.valueOf(m.getMsgType()));
            list.add(mm);
        }
        return list;
    }

    Button mBtnCall;
    TextView mTvName;
    String mUserName;
    String mUserPhone;

    List<MessageModel> mMessageModels;

    List<Message>mLeaveMsgModels;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player exists only after an image has been tapped, so the null check covers screens
        // where nothing was played.
        if(mPlayer!= null){
            mPlayer.stop();
        }
    }
}
