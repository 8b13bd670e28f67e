/*
 * Renders one summary row per contact. convert sets the name and blanks the time. When the unread
 * count is above zero, it fills and shows the count badge and writes a line containing that count.
 * Otherwise it hides the badge and shows the no-new-messages text. The img_btn child is registered
 * for the adapter's child click callback in both cases.
 */
package com.torritix.flyme.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torritix.flyme.R;
import com.torritix.flyme.entity.db.LinkManMsg;

import java.util.List;

public class ListMsgAdapter extends BaseQuickAdapter<LinkManMsg, BaseViewHolder> {
    public ListMsgAdapter(int layoutResId, @Nullable List<LinkManMsg> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LinkManMsg item) {
        helper.setText(R.id.tv_name,item.getName());
        helper.setText(R.id.tv_time,"");
        if (item.getNoReadCount() > 0){
            helper.setText(R.id.msg_count,item.getNoReadCount()+"");
            helper.setVisible(R.id.msg_count,true);
            helper.setText(R.id.tv_msg_content,"给你发来"+item.getNoReadCount()+"新来电留言");
        } else {
            helper.setVisible(R.id.msg_count,false);
            helper.setText(R.id.tv_msg_content,"暂无新来电留言");
        }
        helper.addOnClickListener(R.id.img_btn);
    }

}
