package com.jalravio.fashionear.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.VolltyUpData.UpLoadUtils;
import com.jalravio.fashionear.activity.AboutUsActivity;
import com.jalravio.fashionear.activity.FeedBackActivity;
import com.jalravio.fashionear.activity.LoginActivity;
import com.jalravio.fashionear.activity.MessageListActivity;
import com.jalravio.fashionear.activity.SettingActivity;
import com.jalravio.fashionear.adapter.MessageAdapter;
import com.jalravio.fashionear.adapter.MineListAdapter;
import com.jalravio.fashionear.entity.MineItem;
import com.jalravio.fashionear.entity.UserBean;
import com.jalravio.fashionear.model.StringLoginModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆后"我的"界面
 */
public class MineFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    @Bind(R.id.string_mine_tittle)
    TextView mMineTittle;
    @Bind(R.id.mine_username)
    TextView mUsername;
    @Bind(R.id.mine_listview)
    ListView mListview;
    @Bind(R.id.mine_outlogin)
    LinearLayout mOutlogin;
    @Bind(R.id.mine_circle)
    CircleImageView mCircle;
    private View view;
    private IntentFilter mLogin;
    private SharedPreferences sharedPreferences;

    //退出登录监听接口调用
    public OnLoginOutListern onLoginOutListern;
    /**
     * 更换头像
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    /**
     * Together with CODE_GALLERY_REQUEST these are 160, 161 and 162. onActivityResult routes on
     * them, so they must stay distinct.
     */
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_RESULT_REQUEST = 0xa2;
    //裁剪大小
    private static int output_X = 480;
    /**
     * The crop asks for a 480 by 480 pixel square, matching the 1:1 aspect set in cropRawPhoto.
     */
    private static int output_Y = 480;
    //头像名称
    private String IMAGE_FILE_NAME = null;
    private Uri uritempFile;
    private UserBean mUser;
    private StringBuffer mURL;
    private MineListAdapter mMineListAdapter;

    //获取消息
    private List<MessageAdapter.MMessage> mm;
    /**
     * Receives the list fetched by getNum, counts entries with sysRead == 0 as unread and rebuilds
     * the list with that count. A null list counts as zero unread.
     */
    private Handler mHadler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Kept in the field so the system message item can hand the same list to
            // MessageListActivity. It stays null until a reply arrives.
            mm = (List<MessageAdapter.MMessage>) msg.obj;
            int Sum = 0;
            if (mm != null) {
                for (int i = 0; i < mm.size(); i++) {
                    if (mm.get(i).sysRead == 0)
                        Sum++;
                }
            }
            initListView(Sum);

        }
    };

    public void setmUser(UserBean mUser) {
        this.mUser = mUser;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        sharedPreferences = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        // The photo file name is the stored phone plus ".png", so phone 123 gives "123.png". With
        // no phone stored, Java concatenation yields "null.png". Camera capture, crop and upload
        // all use this one name.
        IMAGE_FILE_NAME = sharedPreferences.getString("userPhone",null) + ".png";
        view = inflater.inflate(R.layout.fragment_mine, container, false);
        ButterKnife.bind(this, view);
        initClick();
        initCircle();
        // Show the list at once with zero unread. getNum refreshes it when the reply arrives.
        initListView(0);
        getNum();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Rebuilds all five items and a new adapter on every call. sum is attached only to the item
     * with id 1.
     */
    private void initListView(int sum) {
        // icon and itemStirng are parallel by index and must keep the same length, because the
        // loop is bounded by itemStirng.
        int[] icon = new int[]{R.mipmap.my_recently_played, R.mipmap.my_system_messages, R.mipmap.my_system_set, R.mipmap.my_about_us, R.mipmap.my_feedback};
        int[] itemStirng = new int[]{R.string.string_mine_my_music, R.string.my_system_messages, R.string.my_system_set, R.string.my_about_us, R.string.my_feedback};
        List<MineItem> mineItems = new ArrayList<>();
        for (int i = 0; i < itemStirng.length; i++) {
            MineItem mineItem = new MineItem();
            mineItem.setId(i);
            if (mineItem.getId() == 1)
                mineItem.setMessageSum(sum);
            mineItem.setIcon(icon[i]);
            mineItem.setTittle(itemStirng[i]);
            mineItems.add(mineItem);
        }
        mMineListAdapter = new MineListAdapter(mineItems, getContext());
        // This also runs from mHadler after the network reply, which can come after onDestroyView
        // has unbound the views and set mListview to null.
        if (mListview != null)
            mListview.setAdapter(mMineListAdapter);
    }

    /**
     * 绑定监听事件
     */
    private void initClick() {
        mCircle.setOnClickListener(this);
        mOutlogin.setOnClickListener(this);
        mListview.setOnItemClickListener(this);
    }

    private String getString(String key) {
        return sharedPreferences.getString(key, null);
    }

    /**
     * Fetches system messages for the current user id. The parsed list reaches the screen through
     * mHadler.
     */
    private RequestQueue mQueue;

    private void getNum() {
        mURL = new StringBuffer("http://203.0.113.10:8080/chaoerAppTest/user/sysmes?");
        mURL.append("userId=").append(StringLoginModel.getUserId(getContext()));
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(getContext());
        }
        Log.e("taggggg", mURL.toString());
        // The reply must hold a data object with a Mes array. If either is missing, the
        // JSONException is only printed and the list keeps its zero count. Network errors are
        // ignored the same way.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(mURL.toString(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject data = response.getJSONObject("data");
                    List<MessageAdapter.MMessage> mm = null;
                    Gson gson = new Gson();
                    String Mes = data.getJSONArray("Mes").toString();
                    mm = gson.fromJson(Mes, new TypeToken<List<MessageAdapter.MMessage>>() {
                    }.getType());
                    Message message = mHadler.obtainMessage();
                    message.obj = mm;
                    mHadler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        mQueue.add(jsonObjectRequest);
    }

    /**
     * 未登录时显示默认头像，登录后显示用户名
     */
    private void initCircle() {
        mMineTittle.setText(R.string.string_check_mine);
        // Login is judged by whether "userImage" is stored. onClick and onItemClick use the same
        // test.
        if (getString("userImage") == null) {
            mCircle.setImageResource(R.mipmap.error_sing);
            mUsername.setText("未登陆");
            mOutlogin.setVisibility(View.GONE);
        } else {
            // Show the user name, falling back to the phone number when no name is stored.
            mUsername.setText(getString("userName") == null ? getString("userPhone") : getString("userName"));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    //设置监听器,返回监听接口
    public void setOnLoginOutListern(OnLoginOutListern onLoginOutListern) {
        this.onLoginOutListern = onLoginOutListern;
    }

    //监听接口
    public interface OnLoginOutListern {
        void onLoginOut();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_circle:
                //未登录时点击头像，跳转登陆
                if (getString("userImage") == null) {
                    mCircle.setImageResource(R.mipmap.error_sing);
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    // onLoginOutListern must be set before any click, since it is called here and
                    // below without a null check.
                    onLoginOutListern.onLoginOut();
                } else {
                    //已登录，则弹出对话框，选择拍照或者相册
                    showListDialog();
                }
                break;
            case R.id.mine_outlogin:
                // Clearing every "loginUser" entry with a synchronous commit makes the "userImage"
                // test read logged-out before MainFragment is shown.
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.clear();
                edit.commit();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_content, new MainFragment()).commit();
                onLoginOutListern.onLoginOut();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 is Activity.RESULT_CANCELED. Any cancel ends the photo flow here, before data is read.
        if (resultCode == 0) {
            Toast.makeText(getContext(), "取消", Toast.LENGTH_LONG).show();
            return;
        }
        switch (requestCode) {
            case CODE_GALLERY_REQUEST:
                cropRawPhoto(data.getData());
                break;

            case CODE_CAMERA_REQUEST:
                if (hasSdcard()) {
                    // The camera wrote to this path, the same one built in
                    // choseHeadImageFromCameraCapture.
                    File tempFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
                    cropRawPhoto(Uri.fromFile(tempFile));
                } else {
                    Toast.makeText(getContext(), "没有SDCard!", Toast.LENGTH_LONG).show();
                }
                break;
            case CODE_RESULT_REQUEST:
                // Reached after cropping. Uploads the cropped file, passing mCircle along to the
                // upload.
                setImageToHeadView();
                break;
        }
    }

    //显示对话框
    private void showListDialog() {
        final String[] items = {getActivity().getResources().getString(R.string.string_show_photo),
                getActivity().getResources().getString(R.string.string_show_xiangce)};
        AlertDialog.Builder listDialog = new AlertDialog.Builder(getContext());
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        choseHeadImageFromCameraCapture();
                        break;
                    case 1:
                        choseHeadImageFromGallery();
                        break;
                }
            }
        });
        listDialog.show();
    }

    // 从本地相册选取图片作为头像
    private void choseHeadImageFromGallery() {
        Intent intentFromGallery = new Intent();
// 设置文件类型
        intentFromGallery.setType("image/*");
        intentFromGallery.setAction(Intent.ACTION_PICK);
        startActivityForResult(intentFromGallery, CODE_GALLERY_REQUEST);
    }

    // 启动手机相机拍摄照片作为头像
    private void choseHeadImageFromCameraCapture() {
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Uri uri = Uri.fromFile(file);
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            // The authority must match a declared FileProvider, or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(getActivity(), "org.unreal.update", file);
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
    }

    // 裁剪并保存
    public void cropRawPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
// 设置裁剪
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", output_X);
        intent.putExtra("outputY", output_Y);
        // The crop output overwrites the IMAGE_FILE_NAME file in external storage, the same path
        // setImageToHeadView uploads.
        uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + IMAGE_FILE_NAME);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // This is started on the activity, so the result arrives at the activity's
        // onActivityResult. The CODE_RESULT_REQUEST case here runs only if the activity forwards
        // it.
        getActivity().startActivityForResult(intent, CODE_RESULT_REQUEST);
    }

    // 上传裁剪后的头像
    public void setImageToHeadView() {
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + IMAGE_FILE_NAME);
        new UpLoadUtils().upLoad(file, mCircle, getContext());
    }

    // 判断sdcard是否被挂载
    public static boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts. A read-only mount returns false.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 列表点击：0 我的音乐，1 系统消息，2 系统设置，3 关于，4 意见反馈
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions without a case commit this transaction with no operations.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        switch (position) {
            case 0:
                // Each entry is pushed onto the back stack so Back returns to this fragment.
                transaction.replace(R.id.main_content, new MineMusicFragment())
                        .addToBackStack(this.getClass().getSimpleName());
                break;
            case 1:
                if (getString("userImage") != null) {
                    MessageListActivity value = new MessageListActivity();
                    // mm is still null if the message reply has not arrived yet.
                    value.setmMessageList(mm);
                    transaction.replace(R.id.main_content, value).addToBackStack(this.getClass().getSimpleName());
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    onLoginOutListern.onLoginOut();
                }
                break;
            case 2:
                transaction.replace(R.id.main_content, new SettingActivity())
                        .addToBackStack(this.getClass().getSimpleName());
                break;
            case 3:
                transaction.replace(R.id.main_content, new AboutUsActivity())
                        .addToBackStack(this.getClass().getSimpleName());
                break;
            case 4:
                transaction.replace(R.id.main_content, new FeedBackActivity())
                        .addToBackStack(this.getClass().getSimpleName());
                break;
        }
        transaction.commit();

    }

}
