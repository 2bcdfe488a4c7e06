/*
 * Shows the details of a single recommendation. The layout is inflated and bound once and cached
 * in view. The image, title and reason are filled from the held TopBean at that time, and the
 * title bar gets a fixed caption. Pressing the back button pops the back stack and removes the
 * fragment in its own transaction.
 */
package com.jalravio.fashionear.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.entity.TJBEntity;

/**
 * Shows the picture, title and reason of one recommendation. setTopBean must be called before the
 * view is first created, because the fields are filled only once.
 */
public class RecommendMessageFragment extends Fragment implements View.OnClickListener {


    @Bind(R.id.bar_back)
    ImageView mBarBack;
    @Bind(R.id.bar_text)
    TextView mBarText;
    @Bind(R.id.recommend_reason_head)
    ImageView mRecommendReasonHead;
    @Bind(R.id.recommend_reason_tittle)
    TextView mRecommendReasonTittle;
    @Bind(R.id.recommend_reason_bg)
    ImageView mRecommendReasonBg;
    @Bind(R.id.recommend_reason)
    TextView mRecommendReason;
    /**
     * Caches the inflated layout across onCreateView calls, so inflating, binding and filling
     * happen once per fragment instance.
     */
    private View view;

    private TJBEntity.DataBean.TopBean topBean;

    public RecommendMessageFragment() {
    }

    public void setTopBean(TJBEntity.DataBean.TopBean topBean) {
        this.topBean = topBean;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On any later call the cached view is returned as is, and neither ButterKnife.bind nor
        // initData runs again.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_recommend_reason, container, false);
            ButterKnife.bind(this, view);
            initData();
            initClick();
        }
        return view;
    }

    private void initData() {
        // When topBean is null, the image and both texts keep whatever the layout defines.
        if (topBean != null) {
            // The image URL is a fixed host prefix with the bean's recommendImage appended as
            // given. No separator is inserted, so the stored value must already form the path.
            String MUisc_url = "http://oss.cdn-host.example/" + topBean.getRecommendImage();
            // Glide loads asynchronously into the head image; the title and reason texts below are
            // set at once.
            Glide.with(getContext()).load(MUisc_url).into(mRecommendReasonHead);
            mRecommendReasonTittle.setText(topBean.getRecommendTitle());
            mRecommendReason.setText(topBean.getReason());
        }
    }

    private void initClick() {
        mBarBack.setOnClickListener(this);
        // The bar caption is set here rather than in initData, so it appears even when topBean is
        // null.
        mBarText.setText(R.string.string_recommend_reason);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields through the generated binder.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_back:
                // Pops the top back-stack entry first, then commits a separate removal of this
                // fragment.
                getFragmentManager().popBackStack();
                getFragmentManager().beginTransaction().remove(this).commit();
                break;
        }
    }
}
