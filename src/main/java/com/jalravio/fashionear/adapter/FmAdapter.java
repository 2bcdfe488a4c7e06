/*
 * Shows a horizontal row of FM channel tabs in a ViewPager, using a view that each FmEntity
 * already holds instead of inflating one. Every page takes 35% of the pager width. A tab click
 * clears the play flag and the highlight on every entity, marks the clicked one as playing with
 * dark text and the selected bottom icon, then reports its id and index to the registered
 * OnDownLishtern. The play flags inside the entities are the shared selection state that
 * instantiateItem reads back.
 */
package com.jalravio.fashionear.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalravio.fashionear.R;
import com.jalravio.fashionear.entity.FmEntity;
import com.jalravio.fashionear.utils.ShareDialog;

import java.util.List;

public class FmAdapter extends PagerAdapter {
    List<FmEntity>mTextList;
    Context context;
    /**
     * The tab TextView touched most recently; it is reassigned in instantiateItem and again in
     * each click.
     */
    private TextView text;
    private OnDownLishtern  mMnDownLishtern;
    private ShareDialog mShareDialog;
    private int mIndex=1;
    public FmAdapter(List<FmEntity> mTextList, Context context){
        this.mTextList=mTextList;
        this.context=context;
        mShareDialog=new ShareDialog(context);
    }
    @Override
    public int getCount() {
        return mTextList.size();
    }

    @Override
    public float getPageWidth(int position) {
        // 0.35 of the width per page fits about 2.86 tabs, so roughly three channels show at once.
        return (float)0.35f;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view==o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the entity's view; the entity keeps it, so the same view is added again
        // when the page is instantiated once more.
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view=mTextList.get(position).getView();
        text = (TextView) view.findViewById(R.id.fm_music_tag);
        // The position stored on the tab is how the click listener finds its entity.
        text.setTag(position);

        // A tab that is already playing is styled as selected; other tabs keep whatever style
        // their view already has.
        if (mTextList.get(position).isPlay()){
            this.text.setText(mTextList.get(position).getTittle());
            this.text.setTextColor(Color.parseColor("#444444"));
            setDrawableBottom(this.text,R.mipmap.bg_one_fm_sel);
        }
        text.setOnClickListener(new MyOnClickListern() );
        text.setText(mTextList.get(position).getTittle());

        container.addView(view);
        return view;
    }
    class MyOnClickListern implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            Integer  index;
            index= (Integer) v.getTag();
            // A view without a position tag was not set up by this adapter, so the click is
            // ignored.
            if (index==null){
                return;
            }
            // Every entity is reset, including those whose views are not attached, so exactly one
            // tab is flagged as playing afterwards.
            for (int i = 0; i <  mTextList.size(); i++) {
                 mTextList.get(i).setPlay(false);
                View view=  mTextList.get(i).getView();
               TextView t = (TextView) view.findViewById(R.id.fm_music_tag);
               t.setText( mTextList.get(i).getTittle());
                t.setTextColor(Color.parseColor("#aeaeae"));
                setDrawableBottom(t,R.mipmap.bg_one_fm_nor);
            }
            FmEntity fmBean =  mTextList.get(index);
            if (fmBean!=null) {
                View view = fmBean.getView();
                text = (TextView) view.findViewById(R.id.fm_music_tag);
                text.setText(mTextList.get(index) .getTittle());
                text.setTextColor(Color.parseColor("#444444"));

                mTextList.get(index).setPlay(true);
                setDrawableBottom(text,R.mipmap.bg_one_fm_sel);

                // The listener is optional; without one, the selection only changes how the tabs
                // look.
                if (mMnDownLishtern!=null){
                    mMnDownLishtern.onDown(mTextList.get(index).getId(),index);
                }
            }

        }
    }
    public interface OnDownLishtern{
        public void onDown(int id,int index);
    }
    public void  setDonwListern(OnDownLishtern donwListern){
        this.mMnDownLishtern=donwListern;
    }
    /**
     * 设置底部图标
     *
     * @param textView
     */
    private void setDrawableBottom(TextView textView, int id) {
        Drawable drawable = context.getResources().getDrawable(id);
        //这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        // Places the drawable under the text and clears any left, top or right compound drawable.
        textView.setCompoundDrawables(null, null, null, drawable);

    }
}
