/*
 * Shows the recommendation details for one top-list entry: a header image, a blurred copy of that
 * image as a background, a title and an HTML reason text. The entry goes into the arguments in
 * newInstance and is read back in initData during onCreateView. Unlike LateFrag, setup runs at
 * view creation rather than after the enter animation. The back button closes the fragment and
 * removes it from the shared stack, and onDestroyView unbinds the views.
 */
package com.jalravio.fashionear.new_frag;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.entity.TJBEntity;

import jp.wasabeef.glide.transformations.BlurTransformation;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class LookMoreFrag extends SupportFragment {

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
     * Read from the arguments under the key listbeen; if it is null, the view stays empty.
     */
    private TJBEntity.DataBean.TopBean topBean;

    /**
     * Storing the entry as a Parcelable argument keeps it with the fragment if the fragment is
     * recreated.
     */
    public static LookMoreFrag newInstance(TJBEntity.DataBean.TopBean songList) {
        LookMoreFrag fragment = new LookMoreFrag();
        Bundle bundle = new Bundle();
        bundle.putParcelable("listbeen", songList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_recommend_reason, container, false);
        ButterKnife.bind(this, rootView);
        // Must follow ButterKnife.bind, because both calls below use the bound views.
        initData();
        setListener();
        return rootView;
    }

    private void setListener() {
        mBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
                FragStackManager.getInstance().pop(LookMoreFrag.this);
            }
        });
    }

    private void initData() {
        // getArguments() is null for an instance made without newInstance, so this method relies
        // on that factory.
        topBean = getArguments().getParcelable("listbeen");
        if (topBean != null) {
            mBarText.setText(R.string.string_recommend_reason);
            // The image path is relative, so the media host prefix is added. The same URL feeds
            // both image loads.
            String url = ("http://media.example/" + topBean.getRecommendImage());
            // dontAnimate shows the image without a fade, and error_sing is used both while
            // loading and on failure.
            Glide.with(getContext()).load(url)
                    .apply(new RequestOptions().dontAnimate().placeholder(R.mipmap.error_sing).error(R.mipmap.error_sing))
                    .into(mRecommendReasonHead);
            //高斯模糊
            Glide.with(getContext()).load(url + "?x-oss-process=style/img_tuijianbang_tuijianliyou300px")
                    .apply(new RequestOptions().transform(new BlurTransformation(25)))
                    .transition(DrawableTransitionOptions.withCrossFade(1000))
                    .into(mRecommendReasonBg);

            mRecommendReasonTittle.setText(topBean.getRecommendTitle());
            // Html.fromHtml renders the reason's markup as styled text.
            mRecommendReason.setText(Html.fromHtml(topBean.getReason()));
        }
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);

    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Zero enter and exit ids mean no transition animation on show or close.
        FragmentAnimator fragmentAnimator = super.onCreateFragmentAnimator();
        fragmentAnimator.setEnter(0);
        fragmentAnimator.setExit(0);
        return fragmentAnimator;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views so the fragment keeps no references to the destroyed layout.
        ButterKnife.unbind(this);
    }
}
