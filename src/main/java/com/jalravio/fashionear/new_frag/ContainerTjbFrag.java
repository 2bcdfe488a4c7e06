/*
 * Builds this container's view, loads TjbFrag as its root child and subscribes to JumpListEvent on
 * the bus. Events arriving while this fragment is not the visible page are dropped at once.
 * Otherwise the from string chooses both the new fragment and the child it is started from. The
 * start call is start, startForResult or startWithPop, depending on the event. The subscription is
 * released in onDestroyView.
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
import com.jalravio.fashionear.entity.RecommendEntity;
import com.jalravio.fashionear.entity.TJBEntity;
import com.jalravio.fashionear.event.JumpListEvent;
import com.jalravio.fashionear.utils.RxBus;

import me.yokeyword.fragmentation.SupportFragment;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Hosts TjbFrag as the root child and routes bus JumpListEvents to the current TjbFrag,
 * TjbBeforFrag or TjbListFrag child while its page is the one shown (ContainerFrag routes the same
 * events for the charts opened on the home page). Each fragment it starts is pushed onto
 * FragStackManager.
 */
public class ContainerTjbFrag extends SupportFragment {

    private FrameLayout frag_container;
    /**
     * Package-private; replaced on each onCreateView by initRxbus and unsubscribed in
     * onDestroyView.
     */
    Subscription mSubscription;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_container, container, false);
        frag_container = (FrameLayout) view.findViewById(R.id.framelayout);
        // TjbFrag must be loaded before events arrive, since the tjb_ branches look it up by class
        // among the children.
        loadRootFragment(R.id.framelayout, new TjbFrag());
        initRxbus();
        return view;
    }

    private void initRxbus() {
        mSubscription = RxBus.getInstance().toObservable(JumpListEvent.class).subscribe(new Action1<JumpListEvent>() {
            @Override
            public void call(JumpListEvent jumpListEvent) {
                String from = jumpListEvent.getFrom();
                SupportFragment fragment = null;
                // A hidden page returns here before any lookup, leaving the child stack untouched;
                // from may even be null on this path.
                if (!getUserVisibleHint()) {
                    return;
                }

                // From here on from must be non-null, because this branch calls equals on it.
                if (from.equals("tjb_to_beforetjh")) {
                    RecommendEntity singerBean = jumpListEvent.getRecommendEntity();
                    fragment = TjbBeforFrag.newInstance(singerBean);
                    // Started for a result with request code 108, so the result returns to the
                    // TjbFrag child under that code, while the next branch uses 109 for results
                    // returning to a TjbBeforFrag.
                    findChildFragment(TjbFrag.class).startForResult(fragment, 108);
                } else if (from.equals("before_tjb_to_beforetjh")) {
                    RecommendEntity singerBean = jumpListEvent.getRecommendEntity();
                    fragment = TjbBeforFrag.newInstance(singerBean);
                    // A TjbBeforFrag can open another TjbBeforFrag over itself; the lookup picks a
                    // TjbBeforFrag child to start from.
                    findChildFragment(TjbBeforFrag.class).startForResult(fragment, 109);
                } else if ("before_to_reason".equals(from)) {
                    // The two reason branches differ only in the starting child: before_to_reason
                    // starts from TjbBeforFrag, tjb_to_reason from TjbFrag.
                    TJBEntity.DataBean.TopBean mTopBean = jumpListEvent.getTopBean();
                    fragment = LookMoreFrag.newInstance(mTopBean);
                    findChildFragment(TjbBeforFrag.class).start(fragment);
                } else if ("tjb_to_reason".equals(from)) {
                    TJBEntity.DataBean.TopBean mTopBean = jumpListEvent.getTopBean();
                    fragment = LookMoreFrag.newInstance(mTopBean);
                    findChildFragment(TjbFrag.class).start(fragment);
                } else if ("tjb_to_list".equals(from)) {
                    fragment = new TjbListFrag();
                    // This overload passes 1 as the library's launch-mode argument instead of
                    // using plain start.
                    findChildFragment(TjbFrag.class).start(fragment, 1);
                } else if ("before_to_list".equals(from)) {
                    fragment = new TjbListFrag();
                    // startWithPop removes the TjbBeforFrag it starts from, so the list replaces
                    // it: a stack of TjbFrag, TjbBeforFrag becomes TjbFrag, TjbListFrag.
                    findChildFragment(TjbBeforFrag.class).startWithPop(fragment);
                } else if ("tjb_list_to_tjb_before".equals(from)) {
                    RecommendEntity singerBean = jumpListEvent.getRecommendEntity();
                    fragment = TjbBeforFrag.newInstance(singerBean);
                    // Here the list page is popped as the TjbBeforFrag opens, so switching back
                    // and forth between the two keeps the stack depth constant.
                    findChildFragment(TjbListFrag.class).startWithPop(fragment);
                }
                // Pushed even when startWithPop removed the starting page; only an unmatched from
                // skips the push.
                if (fragment != null) {
                    FragStackManager.getInstance().push(fragment);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Skips a second unsubscribe when the subscription has already ended; mSubscription is
        // expected to be set by onCreateView.
        if (!mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
