/*
 * Shows a message list that mixes two kinds of rows. Type 1 uses item_msg_layout for text messages
 * and type 2 uses item_msg_voice_layout for voice messages. convert fills in the time and content
 * for both. Voice rows also get a label built from the recording length and have their icon
 * registered for the adapter's child click callback.
 */
package com.torritix.flyme.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torritix.flyme.R;
import com.torritix.flyme.entity.MessageModel;

import java.util.List;

public class LeaveMsgAdapter extends BaseMultiItemQuickAdapter<MessageModel,BaseViewHolder> {

    public LeaveMsgAdapter(List<MessageModel> data) {
        super(data);
        addItemType(1, R.layout.item_msg_layout);
        addItemType(2, R.layout.item_msg_voice_layout);

    }

    @Override
    protected void convert(BaseViewHolder helper, MessageModel item) {
        if (helper.getItemViewType() == 1){  //文字
            helper.setText(R.id.tv_time,item.getTime());
            helper.setText(R.id.tv_content,item.getContent());
        } else if (helper.getItemViewType() == 2){
            helper.setText(R.id.tv_time,item.getTime());
            // For example, a recording length of 5 gives the label 语音留言5" with a closing quote
            // mark.
            helper.setText(R.id.tv_content,"语音留言"+item.getRecordLength()+"\"");
            helper.addOnClickListener(R.id.icon_voice);
        }
    }
}
