/*
 * Drives the phone registration screen: three text watchers track the phone number, code and
 * password, each setting a validity flag that isEnable combines to enable the register button.
 * Tapping the get-code link first sends the phone to a check endpoint, and a non-OK reply makes
 * mHandler post the phone to a send-message endpoint, where an OK reply starts a once-a-second
 * countdown carried by messages 1 and 2. Tapping register checks every input and the agreement box
 * again, posts phone, password and code, and on an OK reply opens LoginActivity and finishes.
 * Every request goes through the one Volley queue built in initData.
 */
package com.jalravio.fashionear.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.utils.UserIsLogin;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面
 *
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.bar_back)
    ImageView mBarBack;
    @Bind(R.id.bar_text)
    TextView mBarText;
    @Bind(R.id.register_phone_num)
    EditText mRegisterPhoneNum;
    @Bind(R.id.register_code)
    EditText mRegisterCode;
    @Bind(R.id.register_password)
    EditText mRegisterPassword;
    @Bind(R.id.register_get_code_tv)
    TextView mRegisterGetCodeTv;
    @Bind(R.id.register_btn)
    Button mRegisterBtn;
    @Bind(R.id.register_check)
    CheckBox mRegisterCheck;
    @Bind(R.id.register_linear)
    LinearLayout mRegisterLinear;
    @Bind(R.id.register_xieyi)
    TextView mRegisterXieyi;
    /**
     * Form fields for the registration POST, rebuilt on each register tap and handed to Volley by
     * that request's getParams.
     */
    private Map<String, String> map;
    /**
     * Single-entry form for the send-message POST, rebuilt each time mHandler handles REGISTER.
     */
    private Map<String, String> phone;
    private RequestQueue queue;

    /**
     * Message code mHandler uses to start the send-message request. The countdown branches compare
     * against the literals 1 and 2, which equal TIMES and TIMES_OK.
     */
    private final int REGISTER = 3;
    private final int TIMES = 1;
    private final int TIMES_OK = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register
        );
        // Binding must follow setContentView so the layout's views exist, and must precede
        // initData and the listener setup, which use the bound fields right away.
        ButterKnife.bind(this);
        // Tells the push agent that the app started.
        PushAgent.getInstance(this).onAppStart();
        initData();
        initCilck();
        initChange();
    }


    /**
     * Shows the string_user_on text centred on screen; called when the check endpoint replies with
     * the OK code, in which case no code is sent.
     */
    void shouToast(){
        Toast toast = Toast.makeText(RegisterActivity.this, getResources().getString(R.string.string_user_on), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }

    /**
     * Each watcher copies the field's whole text into its string field and sets its flag once the
     * text passes its check. The flags are only ever set to true here, so editing a field
     * afterwards does not clear them.
     */
    private void initChange() {
        //验证码的判断
        mRegisterCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing the fourth character makes the length 4 and sets mCo; a fifth
                // character leaves mCo unchanged.
                mCode=mRegisterCode.getText().toString();
                if (mCode.length()==4){
                    mCo=true;
                }
                isEnable();
            }
        });
        //电话号码的判断
        mRegisterPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                mPhoneNum=mRegisterPhoneNum.getText().toString();
                // The phone rule lives in UserIsLogin and takes this activity as context.
                if (UserIsLogin.isPhoneNum(RegisterActivity.this,mPhoneNum)){
                    mUser=true;
                }
                isEnable();
            }
        });
        //密码的判断
        mRegisterPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mPassWord=mRegisterPassword.getText().toString();
                if (UserIsLogin.isPassWord(mPassWord)){
                    mPass=true;
                }
                isEnable();
            }
        });
    }

    private void initData() {
        // This queue carries the check, send-message and registration requests, so initData has to
        // run before any click can reach onClick.
        queue = Volley.newRequestQueue(this);
        // The agreement box starts ticked, so registration goes ahead unless the user unticks it.
        mRegisterCheck.setChecked(true);
        mBarText.setText(R.string.string_fast_register);
    }

    private void initCilck() {
        // All four clickable views share the one onClick below, which switches on the view id.
        mRegisterXieyi.setOnClickListener(this);
        mRegisterGetCodeTv.setOnClickListener(this);
        mBarBack.setOnClickListener(this);
        mRegisterBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_get_code_tv:
                //获取验证码
                if (UserIsLogin.isPhoneNum(this, mPhoneNum)) {
                    // The request goes out only while the link shows the get-code text; during the
                    // countdown it reads like "42s", so taps then send nothing.
                    if (mRegisterGetCodeTv.getText().equals(getResources().getString(R.string.string_get_code))) {
                        // GET with the phone in the query string; the reply's code field arrives
                        // as a string and is parsed as an integer.
                        JsonObjectRequest jsonObjectRequest =new JsonObjectRequest("http://203.0.113.10:8080/chaoerAppTest/checkphone?phone="+mPhoneNum
                                ,new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {

                                    // A code other than RESULT_CODE_OK hands off to mHandler with
                                    // REGISTER to request the code; the OK code only shows the
                                    // toast. A reply with no code field ends in the catch and
                                    // nothing further happens.
                                    if(Integer.parseInt(response.getString("code"))!=UserIsLogin.RESULT_CODE_OK){
                                        Message message = mHandler.obtainMessage();
                                        message.what = REGISTER;
                                        mHandler.sendMessage(message);
                                    }else{
                                        shouToast();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Shown on any network or server failure; the link stays
                                // unchanged.
                                Toast.makeText(RegisterActivity.this,"服务器连接失败",Toast.LENGTH_SHORT).show();
                            }
                        });
                        queue.add(jsonObjectRequest);
                    }
                } else {
                    Toast.makeText(RegisterActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.register_btn:
                // Submission checks the current strings, not the watcher flags: phone first, then
                // password plus a code of exactly four characters, then the agreement box, each
                // failure with its own toast.
                if (UserIsLogin.isPhoneNum(this, mPhoneNum)) {
                    if (UserIsLogin.isPassWord(mPassWord)&&mCode.length()==4) {
                        if (mRegisterCheck.isChecked()) {
                            map = new HashMap<>();
                            map.put("phone", mPhoneNum);
                            map.put("password", mPassWord);
                            map.put("code", mCode);
                            // POST whose form body comes from getParams; the reply body is text
                            // that is parsed as JSON below.
                            StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://203.0.113.10:8080/chaoerAppTest/regist",
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(response);
                                                // On OK, LoginActivity opens and this screen
                                                // finishes, so back does not return to it; any other
                                                // code shows the server's msg text.
                                                if (Integer.parseInt(jsonObject.getString("code")) == UserIsLogin.RESULT_CODE_OK) {
                                                    startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
                                                    finish();
                                                } else {
                                                    Toast.makeText(RegisterActivity.this,
                                                            jsonObject.getString("msg"),
                                                            Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Toast.makeText(RegisterActivity.this,"服务器连接失败",Toast.LENGTH_SHORT).show();
                                }
                            }) {
                                // Returns the map filled just above, which Volley encodes as the
                                // form body.
                                protected Map<String, String> getParams() throws AuthFailureError {
                                    return map;
                                }
                            };
                            queue.add(stringRequest);
                        } else {
                            Toast.makeText(this, "请同意使用协议", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(this, "请填写完整的信息", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(RegisterActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.register_xieyi:
                startActivity(new Intent(this, XieyiMain2Activity.class));
                break;
            case R.id.bar_back:
                finish();
                break;
        }
    }


    /**
     * Built while the activity is constructed, so it runs on the main thread and may touch views.
     * Messages are ignored once the activity is finishing, which also stops the countdown loop.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isFinishing()) {
                if (msg.what == 1) {
                    // Countdown example: from 60 the link shows "60s", a second later "59s", and
                    // so on to "1s"; the next tick finds 0 and sends message 2. The post-decrement
                    // shows the value before lowering it.
                    if (mCountdown != 0) {
                        mRegisterGetCodeTv.setEnabled(false);
                        mRegisterGetCodeTv.setText(mCountdown-- + "s");
                        // Each tick schedules the next one second later, which is what keeps the
                        // countdown going.
                        mHandler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        mHandler.sendEmptyMessage(2);
                    }

                } else if (msg.what == 2) {
                    // Restores the link for a new request and resets the counter to 60.
                    mRegisterGetCodeTv.setEnabled(true);
                    mRegisterGetCodeTv.setText(getResources().getString(R.string.string_get_code));
                    mCountdown = 60;

                } else if (msg.what==REGISTER){
                    // The request is built on a new thread, but Volley delivers its listeners on
                    // the main thread, so the toast and sendEmptyMessage(1) below run there.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            phone = new HashMap<>();
                            phone.put("phone",mPhoneNum);
                            StringRequest json = new StringRequest(Request.Method.POST, "http://203.0.113.10:8080/chaoerAppTest/sendmessage", new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response.toString());
                                        // Only an OK reply starts the countdown; the server's msg
                                        // is shown in either case.
                                        if(Integer.parseInt(jsonObject.getString("code"))==UserIsLogin.RESULT_CODE_OK){
                                            mHandler.sendEmptyMessage(1);
                                        }
                                        Toast.makeText(RegisterActivity.this,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Toast.makeText(RegisterActivity.this,"服务器连接失败",Toast.LENGTH_SHORT).show();
                                }
                            }){
                                protected Map<String,String> getParams() throws AuthFailureError {
                                    // Returns the phone map built on this thread just before the
                                    // request was queued.
                                    return phone;
                                }
                            };
                            queue.add(json);
                        }
                    }).start();

                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Reports resume and pause of this page to the analytics agent so time on the page is
        // tracked.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Validity flags set by the watchers; isEnable needs all three.
     */
    private boolean mUser = false;
    private boolean mPass = false;
    private boolean mCo = false;
    private String mPhoneNum;
    private String mPassWord;
    private String mCode;
    /**
     * Seconds left before the link can be used again; lowered by message 1 and reset to 60 by
     * message 2.
     */
    private int mCountdown = 60;

    /**
     * Only ever turns the button on; onClick still checks every input itself before sending
     * anything.
     */
    private void isEnable() {
        if (mUser&&mPass&&mCo){
            mRegisterBtn.setEnabled(true);
        }
    }
}
