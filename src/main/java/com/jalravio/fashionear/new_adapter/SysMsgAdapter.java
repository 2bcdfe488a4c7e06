/*
 * Binds MMessage system messages with a title, a formatted time and body text, hides the body, and
 * shows unread titles in bold.
 */
package com.jalravio.fashionear.new_adapter;

import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.adapter.MessageAdapter.MMessage;
import com.jalravio.fashionear.utils.TimeToDay;

import java.util.List;

public class SysMsgAdapter extends BaseQuickAdapter<MMessage,BaseViewHolder> {

    private boolean isexp=false;

    public SysMsgAdapter(int layoutResId, @Nullable List<MMessage> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MMessage item) {
        // The review text is set, but setGone with false then hides that view.
        helper.setText(R.id.message_list_tittle,item.sysTitle)
                .setText(R.id.message_list_day, TimeToDay.timeToStr(item.sysTime))
                .setText(R.id.message,item.sysReview)
                .setGone(R.id.message,false);

        TextView tv_title=helper.getView(R.id.message_list_tittle);
        // The bold flag goes on the title's TextPaint; a read value other than 0 or 1 leaves
        // whatever bold state the recycled view already had.
        TextPaint paint = tv_title.getPaint();

        if (item.getSysRead()==0){

            paint.setFakeBoldText(true);

        }else if (item.getSysRead()==1){

            paint.setFakeBoldText(false);

        }

    }
}
