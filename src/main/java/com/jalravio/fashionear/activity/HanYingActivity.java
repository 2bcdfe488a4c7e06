/*
 * First-run guide: five full-screen images are shown in a ViewPager with a row of indicator dots,
 * and a start button appears on the last page and opens MainActivity. initImage builds the page
 * views and one placeholder dot, initAdapter gives the pages to the pager and registers this
 * activity for page callbacks, and each scroll callback then refreshes the dots and the button.
 * The indicator row is rebuilt lazily, the first time the dot count differs from the page count.
 */
package com.jalravio.fashionear.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalravio.fashionear.MainActivity;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.adapter.IndexVIewPager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class HanYingActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.guideIV)
    ImageView guideIV;
    @Bind(R.id.start_button)
    Button startButton;
    @Bind(R.id.viewpager_port_linearlayout)
    LinearLayout viewpagerPortLinearlayout;
    private IndexVIewPager mMyViewPager;
    private int[] mPics;
    private ImageView[] mPorts;
    private List<View> mVIewList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_han_ying);
        ButterKnife.bind(this);
        PushAgent.getInstance(this).onAppStart();
        initImage();
        initAdapter();
        initClikc();
    }

    private void initClikc() {
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the guide means back from MainActivity does not return to it.
                startActivity(new Intent(HanYingActivity.this, MainActivity.class));
                finish();
            }
        });
    }

    /**
     * Keeps one dot per page and highlights the one at position. On the first call mPorts still
     * holds the single placeholder dot, so 1 != 5 triggers a rebuild: the container is emptied and
     * five new dots are added; later calls find 5 == 5 and go straight to the highlight loop.
     */
    public void showPortLight(int position) {
        if (mPorts.length != mVIewList.size()) {
            // 如果原有的图标与ViewPager的图片数量不一致，则都清除

            // 移除视图中的所有视图，为了避免重复的添加Port，这样做
            viewpagerPortLinearlayout.removeAllViews();
            // 新构造 新数量的图标
            mPorts = new ImageView[mVIewList.size()];
            // 设置形状，并创建布局参数
            LinearLayout.LayoutParams layoutparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Margins are in pixels, 10 on each side of every dot.
            layoutparam.setMargins(10, 0, 10, 0);
            // 创建图标并加入视图
            for (int i = 0; i < mPorts.length; i++) {
                mPorts[i] = new ImageView(this);
                mPorts[i].setBackgroundResource(R.drawable.startdraw);
                // 设置禁用，用来区别选择状态，此处禁用选中的图标 有源代码得知 禁用，图片就变色了，
                // ，从而达到选择高光效果
                mPorts[i].setEnabled(false);
                // 将图标放入容器
                viewpagerPortLinearlayout.addView(mPorts[i], layoutparam);
            }
        }

        // 此循环控制 图标高光效果，此处全部禁用，再启用当前位置
        for (int i = 0; i < mPorts.length; i++) {
            mPorts[i].setEnabled(false);
            if (position == i) {
                mPorts[i].setEnabled(true);
            }
        }
    }

    private void initImage() {
        mPics = new int[]{
                R.mipmap.start_1,
                R.mipmap.start_2,
                R.mipmap.start_3,
                R.mipmap.start_4,
                R.mipmap.start_5};
        int len = mPics.length;
        mVIewList = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            ImageView image = new ImageView(this);
            image.setBackgroundResource(mPics[i]);
            mVIewList.add(image);
        }
        // A single enabled dot stands in until the first scroll callback replaces the row with one
        // dot per page.
        mPorts = new ImageView[1];
        mPorts[0] = new ImageView(this);
        mPorts[0].setBackgroundResource(R.drawable.startdraw);
        viewpagerPortLinearlayout.addView(mPorts[0]);
        mPorts[0].setEnabled(true);
    }

    private void initAdapter() {
        mMyViewPager = new IndexVIewPager(mVIewList);
        viewpager.setAdapter(mMyViewPager);
        viewpager.addOnPageChangeListener(this);
    }

    private void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called many times during a drag, so the dots follow the page at the left edge, not the
        // page being settled on.
        showPortLight(position);
        // position is the left-edge page while dragging, so the button appears only once index 4
        // is that page; while still moving from page 3 to 4 it stays hidden.
        if (position == (mPics.length - 1)) {
            startButton.setVisibility(View.VISIBLE);
        } else {
            startButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The page list is emptied when the screen is destroyed. mPics keeps its length of 5 for the
        // last-page check.
        mVIewList.clear();
        mMyViewPager.notifyDataSetChanged();
    }
}
