/*
 * Renders MineItem entries as rows with an optional icon, a title and a count badge. The views of
 * each inflated row are cached in a ViewHoder kept as the view's tag, so recycled rows skip
 * findViewById. Visibility of the icon and the count is set on every bind, so a recycled row never
 * shows stale state.
 */
package com.jalravio.fashionear.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravio.fashionear.R;
import com.jalravio.fashionear.entity.MineItem;

import java.util.List;

public class MineListAdapter extends MineBaseFragment<MineItem> {
    public MineListAdapter(List<MineItem> mList, Context context) {
        super(mList, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            // The item is read by position from the base class list before the row is prepared.
            MineItem mineItem = getmList().get(position);
            ViewHoder mViewHoder =null;
            if(convertView == null){
                mViewHoder = new ViewHoder();
                // Inflated with a null parent, using the context field from the base class.
                convertView = View.inflate(context, R.layout.listview_mine_option,null);
                mViewHoder.mMineIcon=(ImageView)convertView.findViewById(R.id.listview_mine_icon);
                mViewHoder.mItemOption=(TextView)convertView.findViewById(R.id.listview_mine_message);
                mViewHoder.mItemnum=(TextView)convertView.findViewById(R.id.listview_mine_num);
                convertView.setTag(mViewHoder);
            }else{
                mViewHoder = (ViewHoder)convertView.getTag();
            }
            // Only the item with id 1 shows a count, and only when it is positive. For 0 or less,
            // the count view is hidden.
            if (mineItem.getId()==1){
                if (mineItem.getMessageSum()>0) {
                    mViewHoder.mItemnum.setText(""+ mineItem.getMessageSum());
                    mViewHoder.mItemnum.setVisibility(View.VISIBLE);
                }else {
                    mViewHoder.mItemnum.setVisibility(View.GONE);
                }
            }else{
                mViewHoder.mItemnum.setVisibility(View.GONE);
            }
            // An icon value of 0 means no icon, and the image view is then hidden rather than left
            // showing an earlier row's image.
            if (mineItem.getIcon()!=0) {
                mViewHoder.mMineIcon.setImageResource(mineItem.getIcon());
                mViewHoder.mMineIcon.setVisibility(View.VISIBLE);
            }else {
                mViewHoder.mMineIcon.setVisibility(View.GONE);
            }
            mViewHoder.mItemOption.setText(mineItem.getTittle());
        return convertView;
    }


    /**
     * Caches the three views of one row so binding only sets their content.
     */
    private class ViewHoder{
         private ImageView mMineIcon;
         private TextView mItemOption,mItemnum;

    }
}
