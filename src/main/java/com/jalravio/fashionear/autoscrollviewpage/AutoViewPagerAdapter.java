package com.jalravio.fashionear.autoscrollviewpage;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.new_model.BannerModel;

import java.util.List;

/**
 * The home screen's banner pages: one image per banner, loaded from the image base URL plus the
 * banner's image path. Taps are handled by AutoScrollViewPager's page click listener.
 */
public class AutoViewPagerAdapter extends PagerAdapter {

    private LayoutInflater mInflater;
    private String mImageBaseUrl;
    private List<BannerModel.DataBean.BannerBean> mBanners;

    public AutoViewPagerAdapter(LayoutInflater inflater, String imageBaseUrl, List<BannerModel.DataBean.BannerBean> banners) {
        mInflater = inflater;
        mImageBaseUrl = imageBaseUrl;
        mBanners = banners;
    }

    @Override
    public int getCount() {
        return mBanners.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view on every call: the looping wrapper shows the first and last banners twice.
        ImageView imageView = new ImageView(mInflater.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(mInflater.getContext()).load(mImageBaseUrl + mBanners.get(position).getBannerImage())
                .apply(new RequestOptions().error(R.mipmap.img_default)).into(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
