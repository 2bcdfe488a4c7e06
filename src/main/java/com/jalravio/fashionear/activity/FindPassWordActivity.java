/*
 * Screen for recovering a password by phone: the user asks for an SMS code, types it, and on a
 * successful check is sent to ModifyPassWordActivity with the phone number. Tapping get-code
 * validates the number, starts a 60-second countdown on its own label through mHandler and posts
 * the send request through UserIsLogin. Tapping next builds a GET address from the base URL, the
 * typed code and the stored phone, and sends it on a lazily created Volley queue whose JSON reply
 * decides whether to move on. The countdown lives in seconds and in the label text, and that text
 * also gates repeat requests.
 */
package com.jalravio.fashionear.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.utils.UserIsLogin;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPassWordActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.bar_back)
    ImageView barBack;
    @Bind(R.id.bar_text)
    TextView barText;
    @Bind(R.id.find_password_phone)
    EditText findPasswordPhone;
    @Bind(R.id.find_password_code)
    EditText findPasswordCode;
    @Bind(R.id.find_password_get_code)
    TextView findPasswordGetCode;
    @Bind(R.id.find_password_next_btn)
    Button mFindPasswordNextBtn;
    /**
     * Base address for the code check; each request copies it and appends to the copy, so query
     * parameters from an earlier tap do not pile up.
     */
    private StringBuffer stringBuffer = new StringBuffer("http://203.0.113.10:8080/chaoerAppTest//checkcode?");

    /**
     * Captured from the field only on get-code taps; next reuses this value rather than the
     * field's current text, and does nothing while it is still null.
     */
    private String mPhoneNum;
    private String mCode;
    private RequestQueue mQueue;
    /**
     * Message codes for mHandler: TIMES is one countdown tick, TIMES_OK restores the label.
     */
    private final int TIMES = 1;
    private final int TIMES_OK = 2;
    /**
     * Seconds left in the countdown; shown on the label and set back to 60 when the countdown
     * ends.
     */
    private int seconds = 60;
    /**
     * Each TIMES tick shows the current value, then decrements it and schedules the next tick one
     * second later: 60 shows "60s", down to "1s", and the tick that finds 0 posts TIMES_OK, which
     * re-enables the label, so it stays locked for about 60 seconds.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Once the activity is finishing no further tick is scheduled, which ends the chain.
            if (isFinishing()) {
                return;
            }

            if (msg.what == TIMES) {
                if (seconds != 0) {
                    findPasswordGetCode.setEnabled(false);
                    findPasswordGetCode.setText(seconds-- + "s");
                    mHandler.sendEmptyMessageDelayed(TIMES, 1000);
                } else {
                    mHandler.sendEmptyMessage(TIMES_OK);
                }

            } else if (msg.what == TIMES_OK) {
                findPasswordGetCode.setEnabled(true);
                findPasswordGetCode.setText(getResources().getString(R.string.string_get_code));
                seconds = 60;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pass_word);
        ButterKnife.bind(this);
        PushAgent.getInstance(this).onAppStart();
        initData();
        initClick();
    }


    /* ---------------------------------
    * 程序名称:initClick
    * 功能作用:点击事件
    *-----------------------------------*/
    private void initClick() {
        findPasswordGetCode.setOnClickListener(this);
        mFindPasswordNextBtn.setOnClickListener(this);
        barBack.setOnClickListener(this);
    }

    private void initData() {
        barText.setText(R.string.string_find_password);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_password_get_code:
                mPhoneNum = findPasswordPhone.getText().toString();
                if (!UserIsLogin.isPhoneNum(this, mPhoneNum)) {
                    Toast.makeText(FindPassWordActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The label holds the get-code text only when no countdown is running; while it
                // shows "Ns" a tap does nothing, so no second request goes out before the
                // countdown ends.
                if (findPasswordGetCode.getText().equals(getResources().getString(R.string.string_get_code))) {
                    // The countdown starts here, before and independently of the send call below.
                    mHandler.sendEmptyMessage(TIMES);
                    Map<String, String> getPutMap = new HashMap<>();
                    getPutMap.put("phone", mPhoneNum);
                    UserIsLogin.getCode("http://203.0.113.10:8080/chaoerAppTest/sendmessage", this, getPutMap);
                }
                break;

            case R.id.find_password_next_btn:
                mCode = findPasswordCode.getText().toString();
                if (mPhoneNum != null && UserIsLogin.isPhoneNum(this, mPhoneNum) && mCode != null) {
                    // The code is URI-encoded; the phone is appended as is, having passed the
                    // number check above.
                    String uri = new StringBuffer(stringBuffer).append("code=").append(Uri.encode(mCode))
                            .append("&phone=").append(mPhoneNum).toString();
                    // One Volley queue is created on the first tap and reused for later taps.
                    if (mQueue == null) {
                        mQueue = Volley.newRequestQueue(this);
                    }
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(uri, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            try {
                                Toast.makeText(FindPassWordActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
                                // The reply's message is shown whatever the outcome; only a "code"
                                // whose parsed value equals UserIsLogin.RESULT_CODE_OK opens the
                                // next screen.
                                if (Integer.parseInt(response.getString("code")) == UserIsLogin.RESULT_CODE_OK) {
                                    /**
                                     * 通过验证  执行跳转
                                     * 首先取得手机号码跳转到 更改密码页面 并结束本页面
                                     */
                                    Intent intent = new Intent(FindPassWordActivity.this, ModifyPassWordActivity.class);
                                    intent.putExtra("phone", mPhoneNum);
                                    startActivity(intent);
                                    // Finishing takes this screen off the back stack, so back from
                                    // the change-password screen does not return here.
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(FindPassWordActivity.this, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                    mQueue.add(jsonObjectRequest);
                }
                break;
            case R.id.bar_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The queue only exists if next was tapped with valid input; stopping it halts its
        // dispatch threads when the screen goes away.
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }
}
