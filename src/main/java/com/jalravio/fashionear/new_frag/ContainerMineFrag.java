/*
 * Hosts MineFrag as the root child fragment and turns bus JumpListEvents into navigation inside
 * this container. Each event's from string picks a destination fragment. That fragment is started
 * from the MineFrag child, or from the CollectFrag child for the two collect-page events. It is
 * then recorded on FragStackManager. The bus subscription lives from onCreateView to
 * onDestroyView.
 */
package com.jalravio.fashionear.new_frag;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaeger.library.StatusBarUtil;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.entity.AlbumBean;
import com.jalravio.fashionear.entity.SongList;
import com.jalravio.fashionear.event.JumpListEvent;
import com.jalravio.fashionear.utils.RxBus;

import me.yokeyword.fragmentation.SupportFragment;

import rx.Subscription;
import rx.functions.Action1;

public class ContainerMineFrag extends SupportFragment {
    /**
     * Set in each onCreateView and released in onDestroyView; onDestroyView relies on it being
     * non-null once a view has been created.
     */
    private Subscription mSubscription;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; R.id.framelayout inside this view receives the root child
        // below.
        View view = inflater.inflate(R.layout.frag_container, container, false);
        // Must happen before any event is handled, since every branch finds MineFrag or a page
        // started from it among this container's children.
        loadRootFragment(R.id.framelayout, new MineFrag());
        // Subscribing per view pairs each new subscription with the unsubscribe in onDestroyView,
        // so a recreated view does not handle events twice.
        initRxbus();
        return view;
    }

    private void initRxbus() {
        mSubscription = RxBus.getInstance().toObservable(JumpListEvent.class).subscribe(new Action1<JumpListEvent>() {
            @Override
            public void call(JumpListEvent jumpListEvent) {
                String from = jumpListEvent.getFrom();
                SupportFragment fragment = null;
                // Applied to the host activity's status bar for every JumpListEvent before from is
                // matched, so events that match no branch still change it.
                StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), 0, null);
                // from must be non-null here: these first branches call equals on it, while the
                // two collect branches compare from the literal side.
                if (from.equals("mine_to_my_music_list")) {
                    fragment = new MyMusicFrag();
                    // Starting from the MineFrag child stacks the new page over it inside this
                    // container, so going back returns to MineFrag.
                    findChildFragment(MineFrag.class).start(fragment);
                } else if (from.equals("mine_list_to_collect_list")) {
                    // The argument tells CollectFrag which page opened it.
                    fragment = CollectFrag.newInstance("minefrag");
                    findChildFragment(MineFrag.class).start(fragment);
                } else if (from.equals("mine_list_to_outline_list")) {
                    fragment = new OutLineFrag();
                    findChildFragment(MineFrag.class).start(fragment);
                } else if (from.equals("mine_list_to_late")) {
                    fragment = new LateFrag();
                    findChildFragment(MineFrag.class).start(fragment);
                } else if (from.equals("mine_to_system_message_list")) {
                    // The messages carried by the event are handed to the new page.
                    fragment = SystemMsgFrag.newInstance(jumpListEvent.getMMessages());
                    findChildFragment(MineFrag.class).start(fragment);
                } else if (from.equals("mine_to_system_option")) {
                    fragment = new SysOptionFrag();
                    findChildFragment(MineFrag.class).start(fragment);
                } else if (from.equals("mine_to_about_us")) {
                    fragment = new AboutUsFrag();
                    findChildFragment(MineFrag.class).start(fragment);
                } else if (from.equals("mine_to_suggest")) {
                    fragment = new SuggestFrag();
                    findChildFragment(MineFrag.class).start(fragment);
                } else if ("mine_collect_to_album_detail".equals(from)) {
                    AlbumBean albumBean = jumpListEvent.getAlbumBean();
                    fragment = AlbumDetailFrag.newInstance(albumBean);
                    findChildFragment(CollectFrag.class).start(fragment);
                } else if ("mine_collect_to_tjgd_list".equals(from)){
                    SongList albumBean = jumpListEvent.getSongList();
                    fragment = MusicListFrag.newInstance(albumBean);
                    findChildFragment(CollectFrag.class).start(fragment);
                }

                // An unmatched from leaves fragment null, so nothing is pushed.
                if (fragment != null) {
                    FragStackManager.getInstance().push(fragment);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Skips a second unsubscribe when the subscription has already ended.
        if (!mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
