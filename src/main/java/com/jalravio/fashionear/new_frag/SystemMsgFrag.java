/*
 * Shows a list of system messages passed in through the fragment arguments. After the enter
 * animation ends, initData reads the list and builds the adapter, then setListener wires the back
 * icon and row taps. Tapping a row toggles its message text with a rotating arrow. The first tap
 * on an unread message marks it read locally, tells the server and posts the new unread count on
 * RxBus.
 */
package com.jalravio.fashionear.new_frag;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.adapter.MessageAdapter;
import com.jalravio.fashionear.event.ChangeMsgCount;
import com.jalravio.fashionear.new_adapter.SysMsgAdapter;
import com.jalravio.fashionear.new_config.RxNoHttp;
import com.jalravio.fashionear.new_config.SimpleSubscriber;
import com.jalravio.fashionear.utils.RxBus;
import com.jalravio.fashionear.utils.WrapContentLinearLayoutManager;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * @Description: 系统信息
 */

public class SystemMsgFrag extends SupportFragment {

    @Bind(R.id.mine_music_list)
    RecyclerView mRecyclerView;
    @Bind(R.id.bar_back)
    ImageView iv_back;
    @Bind(R.id.bar_text)
    TextView tv_title;

    /**
     * Stores the list under listbeen, where initData reads it back, so the fragment must be
     * created here rather than with the bare constructor.
     */
    public static SystemMsgFrag newInstance(ArrayList<MessageAdapter.MMessage> songList) {


        SystemMsgFrag fragment = new SystemMsgFrag();

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("listbeen", songList);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Starts empty and is replaced in initData by the argument list, which the adapter is also
     * constructed with.
     */
    private ArrayList<MessageAdapter.MMessage> mMMessageArrayList = new ArrayList<>();
    private SysMsgAdapter mSysMsgAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.frag_my_music, container, false);
        ButterKnife.bind(this, inflate);

        return inflate;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        FragmentAnimator fragmentAnimator = super.onCreateFragmentAnimator();
        fragmentAnimator.setEnter(0);
        fragmentAnimator.setExit(0);

        return fragmentAnimator;
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // initData must run before setListener, which registers the click listener on the adapter
        // that initData creates.
        initData();
        setListener();
    }

    private void setListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop();
                FragStackManager.getInstance().pop(SystemMsgFrag.this);
            }
        });

        mSysMsgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Views are looked up in the tapped row; this tv_title is the row's title and
                // hides the toolbar field.
                final ImageView iv = (ImageView) view.findViewById(R.id.message_down);
                final TextView tv_msg = (TextView) view.findViewById(R.id.message);
                final TextView tv_title = (TextView) view.findViewById(R.id.message_list_tittle);
                // The message's visibility decides the direction: a shown message hides while the
                // arrow turns from 180 to 360 degrees, and a hidden one shows while it turns from
                // 0 to 180, each over 300 ms.
                if (tv_msg.getVisibility() == View.VISIBLE) {
                    ObjectAnimator d = ObjectAnimator.ofFloat(iv, "rotation", new float[]{180.0F, 360.0F});
                    d.setDuration(300);
                    d.start();
                    tv_msg.setVisibility(View.GONE);
                } else {
                    ObjectAnimator d = ObjectAnimator.ofFloat(iv, "rotation", new float[]{0.0F, 180.0F});
                    d.setDuration(300);
                    d.start();
                    tv_msg.setVisibility(View.VISIBLE);
                }
                // sysRead 0 marks an unread message; read messages skip this block, so each
                // message is reported to the server at most once for the loaded list.
                if (mMMessageArrayList.get(position).sysRead == 0) {
                    postRead(mMMessageArrayList.get(position).sysId);
                    TextPaint paint = tv_title.getPaint();
                    // Turns off fake bold on the row title's paint.
                    paint.setFakeBoldText(false);
                    mMMessageArrayList.get(position).sysRead = 1;
                    int count = 0;
                    // Recounts unread messages over the whole list; for sysRead values 0, 0, 1 and
                    // a tap on the first, the count posted is 1.
                    for (int i = 0; i < mMMessageArrayList.size(); i++) {
                        if (mMMessageArrayList.get(i).sysRead == 0)
                            count++;
                    }
                    RxBus.getInstance().post(new ChangeMsgCount(count));
                }

            }
        });

    }

    /**
     * Posts sysId to the server. The reply is only logged and errors go to the superclass handler,
     * so the local read state is kept even if the request fails.
     */
    private void postRead(final String sysId) {
        Request<String> stringRequest = NoHttp.createStringRequest("http://203.0.113.10:8080/chaoerAppTest/user/sysid", RequestMethod.POST);
        stringRequest.add("sysId", sysId);
        RxNoHttp.request(getActivity(), stringRequest, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> mStringResponse) {
                Log.e("msg", mStringResponse.get());

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });

    }

    private void initData() {
        mMMessageArrayList = getArguments().getParcelableArrayList("listbeen");
        tv_title.setText("系统信息");

        // A vertical, non-reversed list using the project's WrapContentLinearLayoutManager.
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), WrapContentLinearLayoutManager.VERTICAL, false));
        mSysMsgAdapter = new SysMsgAdapter(R.layout.item_sys_msg, mMMessageArrayList);
        mRecyclerView.setAdapter(mSysMsgAdapter);

    }

}
