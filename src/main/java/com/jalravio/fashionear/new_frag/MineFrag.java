package com.jalravio.fashionear.new_frag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.activity.LoginActivity;
import com.jalravio.fashionear.adapter.MessageAdapter;
import com.jalravio.fashionear.entity.MineItem;
import com.jalravio.fashionear.event.ChangeMsgCount;
import com.jalravio.fashionear.event.JumpListEvent;
import com.jalravio.fashionear.event.UpdateUserInfoEvent;
import com.jalravio.fashionear.model.StringLoginModel;
import com.jalravio.fashionear.new_adapter.MineAdapter;
import com.jalravio.fashionear.new_config.RxNoHttp;
import com.jalravio.fashionear.new_config.SimpleSubscriber;
import com.jalravio.fashionear.utils.RxBus;
import com.jalravio.fashionear.utils.UserIsLogin;
import com.jalravio.fashionear.utils.WrapContentLinearLayoutManager;
import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

public class MineFrag extends SupportFragment {

    @Bind(R.id.ll_login_area)
    LinearLayout mLoginArea;
    @Bind(R.id.mine_username)
    TextView mUsername;
    @Bind(R.id.tv_longin_tip)
    TextView mLoginTip;
    @Bind(R.id.mine_listview)
    RecyclerView mRecyclerView;
    private List<MineItem> mineItems;
    private MineAdapter mMineAdapter;
    private Subscription mSubscription;
    private SharedPreferences sharedPreferences;
    private String IMAGE_FILE_NAME;
    @Bind(R.id.mine_outlogin)
    LinearLayout mOutlogin;
    private Subscription updateUserInfo;
    @Bind(R.id.mine_circle)
    CircleImageView mCircle;
    private ArrayList<MessageAdapter.MMessage> mMMessages=new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_mine, container, false);
        ButterKnife.bind(this, view);
        initData();
        setListener();
        initRxbus();
        return view;
    }

    private void initRxbus() {
        mSubscription = RxBus.getInstance().toObservable(ChangeMsgCount.class)
                .subscribe(new Action1<ChangeMsgCount>() {
                    @Override
                    public void call(final ChangeMsgCount mChangeMsgCount) {
                        mRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                mineItems.get(3).setMessageSum(mChangeMsgCount.getCount());
                                mMineAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
        updateUserInfo = RxBus.getInstance().toObservable(UpdateUserInfoEvent.class).subscribe(new Action1<UpdateUserInfoEvent>() {
            @Override
            public void call(UpdateUserInfoEvent mUpdateUserInfoEvent) {
                initData();
                setListener();
            }
        });

    }

    private void initData() {
        sharedPreferences = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        IMAGE_FILE_NAME = sharedPreferences.getString("userPhone", null) + ".png";
        if (isLogin()) {
            String userImagePath = getString("userImage");
            if (TextUtils.isEmpty(userImagePath)) {
                mCircle.setImageResource(R.mipmap.user_portrait);
            } else
                if (getString("userImage").startsWith("http") && !getString("userImage").startsWith("http://tva2.sinaimg.cn")) {
                    Glide.with(this).load(getString("userImage"))
                            .apply(new RequestOptions().error(R.mipmap.user_portrait)).into(mCircle);
                } else
                    if (getString("userImage").startsWith("app")) {
                        Glide.with(this).load("http://images.example/" + getString("userImage"))
                                .apply(new RequestOptions().error(R.mipmap.user_portrait)).into(mCircle);
                    } else
                        if (getString("userImage").startsWith("http://tva2.sinaimg.cn")) {
                            // drop the trailing character of the stored avatar url
                            Glide.with(this).load(
                                    getString("userImage").substring(0, getString("userImage").length() - 1))
                                    .apply(new RequestOptions().error(R.mipmap.user_portrait)).into(mCircle);
                        }

            mUsername.setText(getString("userName") == null ? getString("userPhone") : getString("userName"));
            mLoginTip.setVisibility(View.GONE);
            mOutlogin.setVisibility(View.VISIBLE);
        } else {
            mCircle.setImageResource(R.mipmap.user_portrait);
            mUsername.setText(getString(R.string.string_mine_uplogin));
            mLoginTip.setVisibility(View.VISIBLE);
            mOutlogin.setVisibility(View.GONE);
        }

        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        initList();

    }

    private void initList() {

        int[] icon = {
                R.mipmap.my_recently_played,
                R.mipmap.my_collect,
                R.mipmap.my_download,
                R.mipmap.my_system_messages,
                R.mipmap.my_system_set,
                R.mipmap.my_about_us,
                R.mipmap.my_feedback
        };
        int[] itemStirng = {
                R.string.my_recently_played,
                R.string.my_collect,
                R.string.my_download,
                R.string.my_system_messages,
                R.string.my_system_set,
                R.string.my_about_us,
                R.string.my_feedback
        };
        mineItems = new ArrayList<>();
        for (int i = 0; i < itemStirng.length; i++) {
            MineItem mineItem = new MineItem();
            mineItem.setId(i);
            mineItem.setIcon(icon[i]);
            mineItem.setTittle(itemStirng[i]);
            mineItems.add(mineItem);
        }
        mMineAdapter = new MineAdapter(R.layout.item_mine, mineItems);
        mRecyclerView.setAdapter(mMineAdapter);
        LoadMessageData();
    }

    private void LoadMessageData() {
        Request<String> mStringRequest = NoHttp.createStringRequest(
                "http://203.0.113.10:8080/chaoerAppTest/user/sysmes?", RequestMethod.GET);
        mStringRequest.add("userId", StringLoginModel.getUserId(getContext()));
        RxNoHttp.request(getActivity(),mStringRequest, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> Response) {
                Log.e("msg",Response.get());
                try {
                    JSONObject jsonObject=new JSONObject(Response.get());
                    List<MessageAdapter.MMessage> mm=new Gson().fromJson(jsonObject.getJSONObject("data").getJSONArray("Mes").toString(),
                            new TypeToken<List<MessageAdapter.MMessage>>() {
                            }.getType());
                    mMMessages.clear();
                    mMMessages.addAll(mm);
                    int newcount=0;
                    for(int i=0;i<mm.size();i++){
                        if(0==mm.get(i).sysRead){
                            newcount=newcount+1;
                        }
                    }
                    mineItems.get(3).setMessageSum(newcount);
                    mMineAdapter.setNewData(mineItems);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setListener() {
        mOutlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.clear();
                edit.commit();
                mMMessages.clear();
                initData();
                setListener();

            }
        });
        mCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isLogin()){
                    PictureSelector.create(MineFrag.this)
                            .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                            .maxSelectNum(1)// 最大图片选择数量 int
                            .minSelectNum(1)// 最小选择数量 int
                            .imageSpanCount(4)// 每行显示个数 int
                            .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                            .previewImage(false)// 是否可预览图片 true or false
                            .previewVideo(false)// 是否可预览视频 true or false
                            .enablePreviewAudio(false) // 是否可播放音频 true or false
                            .isCamera(true)// 是否显示拍照按钮 true or false
                            .imageFormat(".png")// 拍照保存图片格式后缀
                            .isZoomAnim(true)// 图片列表点击 缩放效果
                            .sizeMultiplier(1.0f)// glide 加载图片大小 0~1之间
                            .enableCrop(true)// 是否裁剪 true or false
                            .compress(true)// 是否压缩 true or false
                            .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                            .hideBottomControls(true)// 是否隐藏uCrop工具栏 true or false
                            .isGif(false)// 是否显示gif图片 true or false
                            .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                            .circleDimmedLayer(true)// 是否圆形裁剪 true or false
                            .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                            .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                            .openClickSound(false)// 是否开启点击声音 true or false
                            .previewEggs(true)//  预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                            .minimumCompressSize(100)// 小于100kb的图片不压缩
                            .synOrAsy(true)//同步true或异步false 压缩
                            .rotateEnabled(true) // 裁剪是否可旋转图片 true or false
                            .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                            .isDragFrame(true)// 是否可拖动裁剪框(固定)
                            .forResult(REQUEST_CODE_CHOOSE);
                }else {
                    mCircle.setImageResource(R.mipmap.user_portrait);
                    Intent login =new Intent(getContext(),LoginActivity.class);
                    startActivityForResult(login,1055);
                }

            }
        });
        mLoginArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isLogin()) {
                    mCircle.setImageResource(R.mipmap.user_portrait);
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivityForResult(intent, 1055);
                }
            }
        });
        mMineAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                switch (position) {
                    case 0:
                        RxBus.getInstance().post(new JumpListEvent("mine_list_to_late"));
                        break;
                    case 1:
                        if (isLogin()) {
                            RxBus.getInstance().post(new JumpListEvent("mine_list_to_collect_list"));
                        } else {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }
                        break;
                    case 2:
                        RxBus.getInstance().post(new JumpListEvent("mine_list_to_outline_list"));
                        break;
                    case 3:
                        RxBus.getInstance().post(new JumpListEvent(mMMessages,"mine_to_system_message_list"));
                        break;
                    case 4:
                        RxBus.getInstance().post(new JumpListEvent("mine_to_system_option"));

                        break;
                    case 5:
                        RxBus.getInstance().post(new JumpListEvent("mine_to_about_us"));
                        break;
                    case 6:
                        RxBus.getInstance().post(new JumpListEvent("mine_to_suggest"));
                        break;
                }

            }
        });


    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
    }

    private String getString(String key) {
        return sharedPreferences.getString(key, null);
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        FragmentAnimator fragmentAnimator = super.onCreateFragmentAnimator();
        fragmentAnimator.setEnter(0);
        fragmentAnimator.setExit(0);
        return fragmentAnimator;
    }

    private static final int REQUEST_CODE_CHOOSE = 188;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.get(0).isCut() && selectList.get(0).isCompressed()) {
                        Glide.with(getActivity()).load(selectList.get(0).getCompressPath())
                                .apply(new RequestOptions().error(R.mipmap.user_portrait)).
                                into(mCircle);
                        UpLoadPicture(selectList.get(0).getCompressPath());
                    }
                    else if (selectList.get(0).isCompressed() && !selectList.get(0).isCut()) {
                        Glide.with(getActivity()).load(selectList.get(0).getCompressPath())
                                .apply(new RequestOptions().error(R.mipmap.user_portrait)).
                                into(
                                mCircle);
                        UpLoadPicture(selectList.get(0).getCompressPath());
                    } else if (selectList.get(0).isCut() && !selectList.get(0).isCompressed()) {
                        Glide.with(getActivity()).load(selectList.get(0).getCutPath())
                                .apply(new RequestOptions().error(R.mipmap.user_portrait)).into(
                                mCircle);

                        UpLoadPicture(selectList.get(0).getCutPath());
                    } else {
                        Glide.with(getActivity()).load(selectList.get(0).getPath())
                                .apply(new RequestOptions().error(R.mipmap.user_portrait)).into(
                                mCircle);
                        UpLoadPicture(selectList.get(0).getPath());
                    }
                    break;

            }
        }
    }

    private void UpLoadPicture(String Filepath) {
        File mFile = new File(Filepath);
        Request<String> stringRequest =
                NoHttp.createStringRequest("http://203.0.113.10:8080/chaoerAppTest/uploadpic",RequestMethod.POST);
        stringRequest.add("userId",StringLoginModel.getUserId(getContext()));
        stringRequest.add("upload", new FileBinary(mFile));

        RxNoHttp.request(getActivity(),stringRequest,new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> Response) {
                Log.e("upload",Response.get());
               try {
                   JSONObject jsonObject=new JSONObject(Response.get());
                   Toast.makeText(getActivity(),jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                   UserIsLogin.motifyImg(getActivity(),"http://images.example/"+jsonObject.getString("data"));
               } catch (JSONException e) {
                   e.printStackTrace();
               }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Toast.makeText(getActivity(),"上传失败", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onCompleted() {
                super.onCompleted();
                PictureFileUtils.deleteCacheDirFile(getActivity());
            }
        });
    }


    private boolean isLogin() {
        return StringLoginModel.getUserId(getContext())!=0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        if (updateUserInfo != null && !updateUserInfo.isUnsubscribed()) {
            updateUserInfo.unsubscribe();
        }

    }
}
