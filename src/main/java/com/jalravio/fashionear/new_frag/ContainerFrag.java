/*
 * Hosts HomeFrag as the root page and turns RxBus events into page navigation. Each JumpListEvent
 * carries a from string that picks both the page to open and the child fragment that opens it,
 * using start, startForResult or startWithPop. A JumpMoreGDListEvent always opens PubMoreListFrag
 * from HomeFrag. Every page opened this way is pushed on FragStackManager, which the back buttons
 * of those pages pop. Both bus subscriptions are made in onCreateView and released in
 * onDestroyView, so events are routed only while this view exists.
 */
package com.jalravio.fashionear.new_frag;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalravio.fashionear.R;
import com.jalravio.fashionear.entity.AlbumBean;
import com.jalravio.fashionear.entity.RecommendEntity;
import com.jalravio.fashionear.entity.SingerBean;
import com.jalravio.fashionear.entity.SongList;
import com.jalravio.fashionear.event.JumpListEvent;
import com.jalravio.fashionear.event.JumpMoreGDListEvent;
import com.jalravio.fashionear.utils.RxBus;

import me.yokeyword.fragmentation.SupportFragment;

import rx.Subscription;
import rx.functions.Action1;

public class ContainerFrag extends SupportFragment {

    /**
     * Subscription for JumpListEvent. initRxbus sets it and onDestroyView releases it.
     */
    Subscription mSubscription;
    /**
     * Subscription for JumpMoreGDListEvent, with the same lifetime as the one above.
     */
    Subscription mSubscription1;

    private FrameLayout frag_container;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_container, container, false);
        frag_container = (FrameLayout) rootView.findViewById(R.id.framelayout);
        // HomeFrag is loaded only when no HomeFrag is already a child, so recreating this view
        // does not stack a second home page over a restored one.
        if (findChildFragment(HomeFrag.class) == null) {
            loadRootFragment(R.id.framelayout, new HomeFrag());
        }
        // Subscribing here pairs with unsubscribing in onDestroyView, so each created view holds
        // one subscription per event type.
        initRxbus();
        return rootView;
    }

    private void initRxbus() {
        mSubscription = RxBus.getInstance().toObservable(JumpListEvent.class).subscribe(new Action1<JumpListEvent>() {
            @Override
            public void call(JumpListEvent jumpListEvent) {
                // from must not be null, because the first comparison calls equals on it. A value
                // that matches no branch leaves supportFragment null, and the event is ignored.
                String from = jumpListEvent.getFrom();
                SupportFragment supportFragment = null;
                if (from.equals("to_tjb")) {//推荐吧
                    supportFragment = new TjbFrag();
                    // Each branch starts from the fragment class that sends that event, so an
                    // instance of that class has to be present among this container's children
                    // when the event arrives. The chart events, which ContainerTjbFrag hears as
                    // well, are taken only while this page is the one shown.
                    findChildFragment(HomeFrag.class).start(supportFragment);
                } else if (from.equals("to_zxyy_list")) {//最新原创
                    supportFragment = new ZXYYListFrag();
                    findChildFragment(HomeFrag.class).start(supportFragment);
                } else if (from.equals("to_singer_detail")) {//跳转歌手详情页
                    // Singer pages read getSingerBean, album pages getAlbumBean and song-list
                    // pages getSongList, so the sender must fill the field that its from value
                    // relies on.
                    SingerBean singerBean = jumpListEvent.getSingerBean();
                    supportFragment = SingerDetailFrag.newInstance(singerBean);
                    findChildFragment(HomeFrag.class).start(supportFragment);
                } else if (from.equals("to_singer_list")) {
                    supportFragment = new MoreSingerListFrag();
                    findChildFragment(HomeFrag.class).start(supportFragment);
                } else if ("home_to_album_detail".equals(from)) {//首页跳转专辑详情
                    AlbumBean albumBean = jumpListEvent.getAlbumBean();
                    supportFragment = AlbumDetailFrag.newInstance(albumBean);
                    findChildFragment(HomeFrag.class).start(supportFragment);
                } else if (from.equals("to_collect")) {//收藏
                    // A collect page opened from home always receives "homefrag" as its origin.
                    supportFragment = CollectFrag.newInstance("homefrag");
                    findChildFragment(HomeFrag.class).start(supportFragment);
                } else if ("homefrag_tjgd".equals(from) || "homefrag_banner".equals(from)) {//首页跳转音乐列表
                    SongList songList = jumpListEvent.getSongList();
                    supportFragment = MusicListFrag.newInstance(songList);
                    findChildFragment(HomeFrag.class).start(supportFragment);
                } else if ("to_search".equals(from)) {
                    supportFragment = new SearchFrag();
                    findChildFragment(HomeFrag.class).start(supportFragment);
                } else if ("home_to_out_line".equals(from)) {
                    supportFragment = new OutLineFrag();
                    findChildFragment(HomeFrag.class).start(supportFragment);
                } else if ("home_to_album_detail".equals(from)) {
                    AlbumBean albumBean = jumpListEvent.getAlbumBean();
                    supportFragment = AlbumDetailFrag.newInstance(albumBean);
                    findChildFragment(HomeFrag.class).start(supportFragment);
                } else if ("home_to_album_list".equals(from)) {//更多专辑
                    // The event's singer id becomes the "singer" argument of AlbumListFrag. The
                    // to_album_list branch below does the same but starts the page from
                    // SingerDetailFrag.
                    String singerid = jumpListEvent.getSingerid();
                    supportFragment = AlbumListFrag.newInstance(singerid);
                    findChildFragment(HomeFrag.class).start(supportFragment);
                } else if (from.equals("pub_more_list_frag")) {//跳转到音乐列表
                    SongList songList = jumpListEvent.getSongList();
                    supportFragment = MusicListFrag.newInstance(songList);
                    findChildFragment(PubMoreListFrag.class).start(supportFragment);
                } else if (from.equals("singer_to_album_list")) {//跳转到专辑详情
                    AlbumBean albumBean = jumpListEvent.getAlbumBean();
                    supportFragment = AlbumDetailFrag.newInstance(albumBean);
                    // startForResult, used here with request codes 103, 104, 105, 108 and 109,
                    // lets the starting fragment receive the opened page's result in its
                    // onFragmentResult under that code.
                    findChildFragment(SingerDetailFrag.class).startForResult(supportFragment, 103);
                } else if (from.equals("album_to_album_list")) {//跳转到专辑详情
                    AlbumBean albumBean = jumpListEvent.getAlbumBean();
                    supportFragment = AlbumDetailFrag.newInstance(albumBean);
                    findChildFragment(AlbumDetailFrag.class).startForResult(supportFragment, 104);
                } else if (from.equals("album_to_singer")) {
                    SingerBean singerBean = jumpListEvent.getSingerBean();
                    supportFragment = SingerDetailFrag.newInstance(singerBean);
                    findChildFragment(AlbumDetailFrag.class).startForResult(supportFragment, 105);
                } else if (from.equals("to_album_list")) {
                    String singerid = jumpListEvent.getSingerid();
                    supportFragment = AlbumListFrag.newInstance(singerid);
                    findChildFragment(SingerDetailFrag.class).start(supportFragment);
                } else if (from.equals("albumlist_to_albumdetail")) {
                    // AlbumListFrag's item tap sends this event, and the detail page is started
                    // from that list.
                    AlbumBean albumBean = jumpListEvent.getAlbumBean();
                    supportFragment = AlbumDetailFrag.newInstance(albumBean);
                    findChildFragment(AlbumListFrag.class).start(supportFragment);
                } else if (from.equals("more_singer_to_detail")) {
                    SingerBean singerBean = jumpListEvent.getSingerBean();
                    supportFragment = SingerDetailFrag.newInstance(singerBean);
                    findChildFragment(MoreSingerListFrag.class).start(supportFragment);
                } else if ("collect_to_album_detail".equals(from)) {//收藏界面跳转专辑详情
                    AlbumBean albumBean = jumpListEvent.getAlbumBean();
                    supportFragment = AlbumDetailFrag.newInstance(albumBean);
                    findChildFragment(CollectFrag.class).start(supportFragment);
                } else if ("collect_to_tjgd_list".equals(from)) {
                    SongList songList = jumpListEvent.getSongList();
                    supportFragment = MusicListFrag.newInstance(songList);
                    findChildFragment(CollectFrag.class).start(supportFragment);
                } else if ("zxyy_to_album_list".equals(from)) {
                    AlbumBean albumBean = jumpListEvent.getAlbumBean();
                    supportFragment = AlbumDetailFrag.newInstance(albumBean);
                    findChildFragment(ZXYYListFrag.class).start(supportFragment);
                } else if ("search_to_album".equals(from)) {
                    AlbumBean albumBean = jumpListEvent.getAlbumBean();
                    supportFragment = AlbumDetailFrag.newInstance(albumBean);
                    findChildFragment(SearchFrag.class).start(supportFragment);
                } else if ("search_to_singer".equals(from)) {
                    SingerBean singerBean = jumpListEvent.getSingerBean();
                    supportFragment = SingerDetailFrag.newInstance(singerBean);
                    findChildFragment(SearchFrag.class).start(supportFragment);
                } else if ("search_to_singer_list".equals(from)) {
                    supportFragment = new MoreSingerListFrag();
                    findChildFragment(SearchFrag.class).start(supportFragment);
                } else if (from.equals("tjb_to_beforetjh") && getUserVisibleHint()) {
                    RecommendEntity recommendEntity = jumpListEvent.getRecommendEntity();
                    supportFragment = TjbBeforFrag.newInstance(recommendEntity);
                    findChildFragment(TjbFrag.class).startForResult(supportFragment, 108);
                } else if (from.equals("before_tjb_to_beforetjh") && getUserVisibleHint()) {
                    RecommendEntity recommendEntity = jumpListEvent.getRecommendEntity();
                    supportFragment = TjbBeforFrag.newInstance(recommendEntity);
                    findChildFragment(TjbBeforFrag.class).startForResult(supportFragment, 109);
                } else if ("tjb_to_list".equals(from) && getUserVisibleHint()) {
                    supportFragment = new TjbListFrag();
                    // Unlike the other branches, this one passes a launch mode of 1 to start.
                    findChildFragment(TjbFrag.class).start(supportFragment, 1);
                } else if ("before_to_list".equals(from) && getUserVisibleHint()) {
                    supportFragment = new TjbListFrag();
                    // startWithPop removes the starting fragment as the new one opens, so
                    // TjbBeforFrag and TjbListFrag replace each other on the stack instead of
                    // piling up.
                    findChildFragment(TjbBeforFrag.class).startWithPop(supportFragment);
                } else if ("tjb_list_to_tjb_before".equals(from) && getUserVisibleHint()) {
                    RecommendEntity recommendEntity = jumpListEvent.getRecommendEntity();
                    supportFragment = TjbBeforFrag.newInstance(recommendEntity);
                    findChildFragment(TjbListFrag.class).startWithPop(supportFragment);
                }
                // Only a page that was actually started is recorded. Ignored events add nothing to
                // FragStackManager.
                if (supportFragment != null) {
                    FragStackManager.getInstance().push(supportFragment);
                }
            }
        });
        mSubscription1 = RxBus.getInstance().toObservable(JumpMoreGDListEvent.class).subscribe(new Action1<JumpMoreGDListEvent>() {
            @Override
            public void call(JumpMoreGDListEvent jumpListEvent) {

                // This handler pushes before starting, while the JumpListEvent handler pushes
                // after. Either way the page is recorded once.
                SupportFragment supportFragment = new PubMoreListFrag();
                FragStackManager.getInstance().push(supportFragment);
                findChildFragment(HomeFrag.class).start(supportFragment);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The isUnsubscribed checks skip subscriptions that have already ended. initRxbus sets
        // both fields in onCreateView, which runs before this method.
        if (!mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

        if (!mSubscription1.isUnsubscribed()) {
            mSubscription1.unsubscribe();
        }
    }
}
