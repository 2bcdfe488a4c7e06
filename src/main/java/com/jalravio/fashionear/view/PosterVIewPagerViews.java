/*
 * Shows a carousel of views in a ViewPager with a row of indicator dots, and advances it by itself
 * every three seconds. initView inflates the layout, registers this view as the pager's page
 * listener and installs a one-page placeholder through setList. setList swaps in the pages, resets
 * to page 0, builds a new adapter and resizes the dots. mHandler then steps the page and
 * reschedules itself, while the selection and scroll-state callbacks keep the dots and the timer
 * in step with swipes.
 */
package com.jalravio.fashionear.view;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalravio.fashionear.R;
import com.jalravio.fashionear.entity.Banner;

import java.util.ArrayList;
import java.util.List;

public class PosterVIewPagerViews extends RelativeLayout implements ViewPager.OnPageChangeListener{

    /**
     * Message id for the auto-advance step; stopSlide and scrolling remove pending steps by this
     * id.
     */
    private static final int MESSAGR_NEXT_POSTER = 1;
    private FragmentTransaction fragmentTransaction;
    private LinearLayout mLinearLayout;
    private ViewPager viewpager_home_poster;
    private Activity mActivity;

    /**
     * Page the auto-advance last moved to; swipes do not update it, so the next step counts from
     * here.
     */
    private int mPostIndex;
    /**
     * One dot per page; its length is compared with the size of mList to decide whether to rebuild
     * the row.
     */
    private ImageView []mPorts;
    private int mCount;
    private List<View> mList;
    private OnIndexClickLister indexClickLister;
    private List<Banner> bannerList;
    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }

    public PosterVIewPagerViews(Context context) {
        super(context);
        initView(context);
    }

    public PosterVIewPagerViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PosterVIewPagerViews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context){
        View view= inflate(context, R.layout.layout_viewpager_home,this);

        viewpager_home_poster = (ViewPager) view.findViewById(R.id.viewpager_home_poster);


        viewpager_home_poster.addOnPageChangeListener(this);

        mLinearLayout = (LinearLayout) view.findViewById(R.id.viewpager_port_linearlayout);
        // A single starting dot; showPortLight rebuilds the row only if the page count differs.
        mPorts = new ImageView[1];
        mPorts[0] = new ImageView(getContext());
        mPorts[0].setBackgroundResource(R.drawable.image_post_enable);
        mLinearLayout.addView(mPorts[0]);
        mPorts[0].setEnabled(true);


        // Installs a blank page so the adapter and dots exist before real content arrives.
        setList(null);
    }

    /**
     * Passing null installs one empty ImageView. With one page no timer starts; with more, the
     * first step fires after 3000 ms.
     */
    public void setList(final List<View> list) {
        if (list==null) {
            final ImageView image = new ImageView(getContext());
            mList=new ArrayList<View>();
            mList.add(image);
       }
        else
            mList=list;
        mPostIndex = 0;
        ViewPagerPoster viewPagerPoster = new ViewPagerPoster();

        viewpager_home_poster.setAdapter(viewPagerPoster);
        showPortLight(mPostIndex);

        if(mList.size() > 1){
            mHandler.sendEmptyMessageDelayed(MESSAGR_NEXT_POSTER, 3000);
        }
    }
    /**
     * Field initializers run right after super(), so this handler exists before the constructor
     * calls initView and setList.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == MESSAGR_NEXT_POSTER){
                // Wraps to the first page: with 3 pages, index 2 becomes 3, which is not below 3,
                // so it resets to 0.
                mPostIndex ++;
                if (mPostIndex>=mList.size()){
                    mPostIndex=0;
                }
                viewpager_home_poster.setCurrentItem(mPostIndex);

                mHandler.sendEmptyMessageDelayed(MESSAGR_NEXT_POSTER, 3000);
            }
        }
    };
    /**
     * Removes pending steps; a later setList, isAddData or idle scroll state starts them again.
     */
    public void stopSlide(){
        mHandler.removeMessages(MESSAGR_NEXT_POSTER);
    }
    /**
     * With at least one page it schedules a step in 3000 ms and returns false; with no list or an
     * empty one it returns true and schedules nothing.
     */
    public boolean isAddData(){
        if(mList!=null&&mList.size()>=1){
            mHandler.sendEmptyMessageDelayed(MESSAGR_NEXT_POSTER, 3000);
            return false;
        }else
            return true;

    }
    /**
     * Carries the page position so a click reports which page was tapped; does nothing when no
     * listener is set.
     */
    class MyOnClickListern implements OnClickListener{
        int index;
        public MyOnClickListern(int index) {
            this.index=index;
        }
        @Override
        public void onClick(View v) {
            if (indexClickLister!=null){
                indexClickLister.indexOnClick(index);
            }
        }

    }
    private class ViewPagerPoster extends PagerAdapter {
        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so identity is the match.
            return arg0 == arg1;
        }

        /**
         * A page view can have only one parent, so any old parent is emptied first; removeAllViews
         * clears every child of that parent, not just this page.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ViewGroup parent = (ViewGroup) (mList.get(position).getParent());
            mList.get(position).setOnClickListener(new MyOnClickListern(position));
            if (parent != null) {
                parent.removeAllViews();
            }
            container.addView(mList.get(position));
            return mList.get(position);
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mList.get(position));
        }
    }
    /**
     * Rebuilds the dots only when the count changed, using wrap-content width, match-parent height
     * and 10-pixel side margins, then enables just the dot at index. An index outside the range
     * leaves all dots disabled.
     */
    public void showPortLight(int index){
        if(mPorts.length != mList.size()){
            mLinearLayout.removeAllViews();
            mPorts = new ImageView[mList.size()];
            LinearLayout.LayoutParams layoutparam = new LinearLayout.LayoutParams(-2, -1);
            layoutparam.setMargins(10, 0, 10, 0);
            for(int i=0;i<mPorts.length;i++) {
                mPorts[i] = new ImageView(getContext());
                mPorts[i].setBackgroundResource(R.drawable.image_post_enable);
                mPorts[i].setEnabled(false);
                mLinearLayout.addView(mPorts[i], layoutparam);
            }
        }
        for(int i=0; i<mPorts.length; i++){
            mPorts[i].setEnabled(false);
            if(index == i){
                mPorts[i].setEnabled(true);
            }
        }
    }
    public void setIndexClickLister(OnIndexClickLister indexClickLister) {
        this.indexClickLister = indexClickLister;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        showPortLight(arg0);
    }

    /**
     * State 0 is idle, which schedules a step; dragging or settling cancels pending steps so the
     * page does not jump under the user's finger.
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
        if(arg0 == 0){
            mHandler.sendEmptyMessageDelayed(MESSAGR_NEXT_POSTER, 3000);
        }else{
            mHandler.removeMessages(MESSAGR_NEXT_POSTER);
        }
    }
    /**
     * Receives the position of a tapped page.
     */
    public interface OnIndexClickLister{
        void indexOnClick(int index);
    }
}
