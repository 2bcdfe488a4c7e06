/*
 * Runs the sign-in screen, by phone and password or through a social platform. On every edit, the
 * phone and password fields are checked, and the login button is enabled only when both pass. A
 * click on that button posts them through a Volley queue that initData creates. A platform icon
 * sets mType, and UMShareAPI then fetches the platform profile. The completion callback passes
 * that profile to th, which posts uid and type. Both response handlers share the same success
 * path: save the user with UserIsLogin.putCookie, open the preference screen or home depending on
 * the returned tag key, post an UpdateUserInfoEvent and finish.
 */
package com.jalravio.fashionear.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.entity.CodeBean;
import com.jalravio.fashionear.entity.Thrid;
import com.jalravio.fashionear.entity.UserBean;
import com.jalravio.fashionear.event.UpdateUserInfoEvent;
import com.jalravio.fashionear.model.StringLoginModel;
import com.jalravio.fashionear.new_activity.HomeActivity;
import com.jalravio.fashionear.utils.RxBus;
import com.jalravio.fashionear.utils.UserIsLogin;
import com.jalravio.fashionear.view.ProgressDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click handling comes from two places: the generated binder routes seven views to onViewClicked,
 * while initClick attaches plain listeners to the two clear icons.
 */
public class LoginActivity extends AppCompatActivity {


    /**
     * Bound fields must not be private, because the generated binder assigns them directly.
     */
    @Bind(R.id.ligin_back_iv)
    ImageView mLoginBackIv;

    @Bind(R.id.login_username_tv)
    EditText mLoginUsernameTv;
    @Bind(R.id.login_password_tv)
    EditText mLoginPasswordTv;
    @Bind(R.id.login_login_btn)
    Button mLoginLoginBtn;
    @Bind(R.id.login_fast_register_tv)
    TextView mLoginFastRegisterTv;
    @Bind(R.id.login_weichat_iv)
    ImageView mLoginWeichatIv;
    @Bind(R.id.login_qq_iv)
    ImageView mLoginQqIv;
    @Bind(R.id.login_sina_iv)
    ImageView mLoginSinaIv;
    @Bind(R.id.register_find_password)
    TextView mRegisterFindPassword;
    @Bind(R.id.login_probar)
    ProgressBar mloginProbar;
    @Bind(R.id.login_dele_username)
    ImageView mLoginDeleUsername;
    @Bind(R.id.login_dele_password)
    ImageView mLoginDelePassword;
    @Bind(R.id.login_other_tv)
    TextView loginOtherTv;
    /**
     * mUser records whether the password text passes UserIsLogin.isPassWord, and mPass whether the
     * phone text passes isPhoneNum. Both start false, so valid text in only one field never
     * enables the button.
     */
    private boolean mUser = false;
    private boolean mPass = false;
    /**
     * mType is set in onViewClicked to 1, 2 or 3 before a platform sign-in starts, and th sends it
     * as the type; it stays 0 until a platform icon is clicked.
     */
    private int mType = 0;
    private final int LOGIN = 2;
    private final int THIRD_LOGIN = 1;
    private ProgressDialog dialog;
    private Gson mGson = new Gson();
    private String mUserPhone;
    private String mPassWord;
    private UserBean mUserBean;
    /**
     * map holds the phone and password for the phone login and is returned by that request's
     * getParams; value plays the same role for the third-party request.
     */
    private Map<String, String> map;
    /**
     * Created once in initData; both login and th add requests to it, so initData must run before
     * any click can reach them.
     */
    private RequestQueue queue;
    private Map<String, String> value;
    /**
     * Built in th before the request is sent, so the response handler can start the phone-binding
     * screen with the profile already attached.
     */
    private Intent mBindPhone;
    private BindPhoneActivity bindPhoneActivity;
    private String iconurl;

//  1 ：qq登陆  2：微信登陆 3：新浪

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        PushAgent.getInstance(this).onAppStart();
        // The views must be bound before initData and initClick, because both dereference the
        // bound fields.
        ButterKnife.bind(this);

        initData();


        initClick();

    }

    /**
     * Setting the text to empty fires the field's TextWatcher, which hides the icon again and
     * recomputes the flags. Clearing either field therefore disables the login button.
     */
    private void initClick() {
        mLoginDelePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mLoginPasswordTv.setText("");
            }
        });
        mLoginDeleUsername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginUsernameTv.setText("");

            }
        });
    }

    /**
     * Receives the platform profile map from umAuthListener.onComplete. It packs uid, name and
     * iconurl with mType into a parcelable Thrid for the phone-binding screen, then posts only uid
     * and type. The code the server returns decides between binding, logging in or showing the
     * server's message.
     */
    void th(Map<String, String> map) {
        String uid = map.get("uid");
        String name = map.get("name");
        iconurl = map.get("iconurl");

        Thrid thrid = new Thrid();
        // mType travels as text; for example 2 becomes "2".
        thrid.setType(mType + "");
        thrid.setUid(uid);
        thrid.setUserName(name);
        thrid.setUserPicl(iconurl);
        Bundle bundle = new Bundle();
        bundle.putParcelable("thrid", thrid);

        bindPhoneActivity = new BindPhoneActivity();
        // An instance is created only so that its class can go into the Intent; the outer extra
        // and the inner Parcelable both use the key "thrid".
        mBindPhone = new Intent(this, bindPhoneActivity.getClass());
        //传递参数
        mBindPhone.putExtra("thrid", bundle);

        value = new HashMap<String, String>();
        value.put("uid", uid);
        value.put("type", mType + "");
        StringRequest jsonObject = new StringRequest(Request.Method.POST, "http://203.0.113.1:8080/chaoerAppTest/login/third",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        JSONObject mJSONObject;

                        try {
                            mJSONObject = new JSONObject(response);
                            Log.e("tag", mJSONObject.optString("code"));

                            // The whole response is parsed into CodeBean just to read its code.
                            // Code 0 opens the phone-binding screen and, unlike the success
                            // branch, leaves this activity open.
                            CodeBean code = new Gson().fromJson(mJSONObject.toString(), new TypeToken<CodeBean>() {
                            }.getType());
                            if (Integer.parseInt(code.getCode()) == 0) {
                                startActivity(mBindPhone);

                            } else if (Integer.parseInt(mJSONObject.getString("code")) == UserIsLogin.RESULT_CODE_OK) {
                                UserBean user = mGson.fromJson(mJSONObject.getString("user"), new TypeToken<UserBean>() {
                                }.getType());
                                UserIsLogin.putCookie(LoginActivity.this, user.getUserName(),
                                        user.getUserPassword(), user.getUserId(), user.getUserPhone(),
                                        user.getUserImage());
                                // An empty or null tag key opens the preference screen; otherwise
                                // the key is stored under "like" and home opens.
                                if (TextUtils.isEmpty(user.getTagKey())) {
                                    //跳转喜欢界面
                                    startActivity(new Intent(LoginActivity.this,CheckLikeActivity.class));


                                }else {
                                    //保存喜欢
                                    SharedPreferences like = UserIsLogin.getLike(LoginActivity.this, "userPhone");
                                    // commit writes synchronously on this thread before the next
                                    // screen is started.
                                    like.edit().putString("like",user.getTagKey()).commit();
                                    startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                                }
                                // The event is posted only when StringLoginModel reports a
                                // non-zero user id; RxBus subscribers receive it.
                                if(StringLoginModel.getUserId(getApplicationContext())!=0){
                                    RxBus.getInstance().post(new UpdateUserInfoEvent());
                                }

                                finish();
                            } else {
                                Toast.makeText(LoginActivity.this, mJSONObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A malformed body only prints the trace; no message is shown and the
                            // screen stays as it is.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The progress bar was already hidden in onComplete, so this path only dismisses
                // the dialog and logs.
                if (dialog != null) {
                    dialog.dismiss();
                }
                error.printStackTrace();
            }

        }) {
            // Volley form-encodes the returned map as the POST body, here the uid and type fields.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return value;
            }
        };
        // The request is queued only when the profile map passed in is non-null.
        if (map != null) {
            queue.add(jsonObject);
        }
    }

    private void initData() {
        StatusBarUtil.setColorNoTranslucent(LoginActivity.this, getResources().getColor(R.color.color_adadad));

        //网络请求
        queue = Volley.newRequestQueue(this);


        // onTextChanged shows the clear icon while the text is non-empty. For example, typing one
        // character shows it and deleting that character hides it again.
        mLoginPasswordTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mLoginDelePassword.setVisibility(View.VISIBLE);
                } else {
                    mLoginDelePassword.setVisibility(View.GONE);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole field is revalidated after each edit. The button follows the AND of
                // both flags, so this watcher must also read the flag that the other watcher sets.
                if (UserIsLogin.isPassWord(mLoginPasswordTv.getText().toString())) {
                    mUser = true;
                } else {
                    //失败
                    mUser = false;
                }
                if (mUser && mPass) {
                    //释放登陆
                    mLoginLoginBtn.setEnabled(true);
                } else {
                    //禁止登陆
                    mLoginLoginBtn.setEnabled(false);
                }

            }
        });
        mLoginUsernameTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mLoginDeleUsername.setVisibility(View.VISIBLE);
                } else {
                    mLoginDeleUsername.setVisibility(View.GONE);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same pattern as the password watcher, but the phone check also takes a Context.
                if (UserIsLogin.isPhoneNum(LoginActivity.this, mLoginUsernameTv.getText().toString())) {
                    mPass = true;
                } else {
                    mPass = false;
                    //失败
                }
                if (mUser && mPass) {
                    //释放登陆
                    mLoginLoginBtn.setEnabled(true);
                } else {
                    //禁止登陆
                    mLoginLoginBtn.setEnabled(false);
                }

            }
        });
    }

    /**
     * Only the seven ids routed by the binder arrive here; any other id falls through the switch
     * and does nothing.
     */
    @OnClick({R.id.login_fast_register_tv, R.id.login_login_btn, R.id.login_qq_iv, R.id.login_sina_iv, R.id.login_weichat_iv, R.id.ligin_back_iv, R.id.register_find_password})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ligin_back_iv:
                finish();
                break;
            case R.id.login_login_btn:


                // The text is read at click time; the button could only be clicked once both
                // checks had passed on the latest edits.
                mUserPhone = mLoginUsernameTv.getText().toString();
                mPassWord = mLoginPasswordTv.getText().toString();
                // A fresh map on each click; getParams returns whatever map the field holds when
                // Volley builds the body.
                map = new HashMap<String, String>();
                map.put("phone", mUserPhone);
                map.put("password", mPassWord);
                login();


                break;
            case R.id.login_weichat_iv:
                // mType must be set before thirdLogin, because th reads it later in the
                // asynchronous callback: 2 here, 1 for the next icon and 3 for the one after.
                mType = 2;
                thirdLogin(SHARE_MEDIA.WEIXIN);

                break;
            case R.id.login_qq_iv:
                mType = 1;
                thirdLogin(SHARE_MEDIA.QQ);
                break;

            case R.id.login_sina_iv:
                mType = 3;
                thirdLogin(SHARE_MEDIA.SINA);
                break;
            case R.id.login_fast_register_tv:
                startActivity(new Intent(this, RegisterActivity.class));
                break;

            //忘记密码
            case R.id.register_find_password:
                startActivity(new Intent(this, FindPassWordActivity.class));
                break;
        }

    }

    /**
     * Shows the progress bar and queues a POST of map. The bar is hidden again when a response
     * arrives or its JSON fails to parse.
     */
    private void login() {
        mloginProbar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://203.0.113.1:8080/chaoerAppTest/login/phone"
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mloginProbar.setVisibility(View.GONE);
                if (dialog != null) {
                    dialog.dismiss();
                }
                JSONObject mJSONObject;

                try {

                    // A null body skips parsing, so nothing is shown and the screen stays open.
                    if (response != null) {
                        mJSONObject = new JSONObject(response);

                        // code arrives as text and is parsed to an int before it is compared with
                        // RESULT_CODE_OK; any other code shows the server's msg.
                        if (Integer.parseInt(mJSONObject.getString("code")) == UserIsLogin.RESULT_CODE_OK) {

                            // user is a nested JSON string parsed into UserBean; an empty user
                            // name is then replaced by the phone number before saving.
                            UserBean userBean = mGson.fromJson(mJSONObject.getString("user"), new TypeToken<UserBean>() {
                            }.getType());
                            //检查用户名
                            if(TextUtils.isEmpty(userBean.getUserName())){
                                //把手机号当用户名
                                userBean.setUserName(userBean.getUserPhone());
                            }
                            // Saves name, password, id, phone and image through UserIsLogin so
                            // that later screens can find the signed-in user.
                            UserIsLogin.putCookie(LoginActivity.this, userBean.getUserName(),
                                    userBean.getUserPassword(), userBean.getUserId(), userBean.getUserPhone(),
                                    userBean.getUserImage());
                           //检测喜好
                            if (TextUtils.isEmpty(userBean.getTagKey())) {
                                //跳转喜欢界面
                                startActivity(new Intent(LoginActivity.this,CheckLikeActivity.class));

                            }else {
                                //保存喜欢
                                SharedPreferences like = UserIsLogin.getLike(LoginActivity.this, "userPhone");
                                like.edit().putString("like",userBean.getTagKey()).commit();
                                startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                            }

                            if(StringLoginModel.getUserId(getApplicationContext())!=0){
                                RxBus.getInstance().post(new UpdateUserInfoEvent());
                            }

                            finish();
                        } else {

                            Toast.makeText(LoginActivity.this, mJSONObject.getString("msg"), Toast.LENGTH_SHORT).show();


                        }
                    }
                } catch (JSONException e) {
                    // A malformed body gets the same network-error toast as a failed request.
                    mloginProbar.setVisibility(View.GONE);
                    Toast.makeText(LoginActivity.this, R.string.error_net, Toast.LENGTH_SHORT).show();
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Toast.makeText(LoginActivity.this, R.string.error_net, Toast.LENGTH_SHORT).show();

                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };
        // Volley delivers both callbacks on the main thread, so they can update views directly.
        queue.add(stringRequest);

    }


    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish on every call, including the back icon and both success paths,
        // to change the status bar styling that initData applied.
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so that the analytics session covers only the time this screen is in
        // front.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI, which needs them to complete a platform sign-in started
        // by thirdLogin.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the progress bar and asks UMShareAPI for the platform user profile; the result arrives
     * in umAuthListener.
     */
    private void thirdLogin(SHARE_MEDIA shareMedia) {
        mloginProbar.setVisibility(View.VISIBLE);
        UMShareAPI.get(this).getPlatformInfo(this, shareMedia, umAuthListener);
    }

    /**
     * Each end callback hides the progress bar. Only onComplete goes on, passing the profile map
     * to th; onStart does nothing.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            mloginProbar.setVisibility(View.GONE);
            th(map);

        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // Failure and cancel each show a fixed toast and stop; mType keeps the platform that
            // was last chosen.
            mloginProbar.setVisibility(View.GONE);
            Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            mloginProbar.setVisibility(View.GONE);
            Toast.makeText(LoginActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
        }
    };
}
