/*
 * An activity that sets a new password for the phone number passed in the launching intent. When
 * the finish button is tapped, both fields must pass UserIsLogin.isPassWord and must match. It
 * then POSTs the phone and the new password as form parameters and shows the server's msg. If the
 * code equals UserIsLogin.RESULT_CODE_OK, it opens ReLoginActivity and closes itself. Umeng
 * analytics is told of each resume and pause.
 */
package com.jalravio.fashionear.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.utils.UserIsLogin;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPassWordActivity extends AppCompatActivity implements View.OnClickListener {


    @Bind(R.id.bar_back)
    ImageView mBarBack;
    @Bind(R.id.bar_text)
    TextView mBrText;
    @Bind(R.id.modify_password_phone)
    EditText modifyPasswordPhone;
    @Bind(R.id.modify_password_code)
    EditText modifyPasswordCode;
    @Bind(R.id.modify_password_btn)
    Button mModifyPasswordBtn;
    private String mPhone;
    private String mOldPass;
    private String mNewPass;
    private RequestQueue mQueue;
    private Map<String, String> phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify);
        ButterKnife.bind(this);
        // Read once at creation from the intent's "phone" extra and sent unchanged with the
        // request.
        mPhone = getIntent().getStringExtra("phone");
        initData();
        initClick();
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

    private void initClick() {
        mBarBack.setOnClickListener(this);//返回上级
        mModifyPasswordBtn.setOnClickListener(this);//完成设置
    }

    private void initData() {
        mBrText.setText(R.string.string_find_password);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.modify_password_btn://完成设置新密码,提交数据
                // Despite the names, the two fields hold a password and its repeat, since the
                // request is only sent when they are equal.
                mOldPass = modifyPasswordPhone.getText().toString();
                mNewPass = modifyPasswordCode.getText().toString();
                // If either entry fails isPassWord, the tap does nothing and shows no message.
                if (UserIsLogin.isPassWord(mOldPass) && UserIsLogin.isPassWord(mNewPass)) {
                    if (mQueue == null) {
                        mQueue = Volley.newRequestQueue(this);
                    }
                    // The map lives in a field because the request's getParams returns it when
                    // Volley builds the body; each valid tap replaces it.
                    phone = new HashMap<>();
                    phone.put("phone", mPhone);
                    phone.put("newPwd", mNewPass);

                    if (mNewPass.equals(mOldPass)) {
                        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                                "http://203.0.113.10:8080/chaoerAppTest//login/changepwd",
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            // The server's msg is shown whether the operation
                                            // succeeded or not.
                                            Toast.makeText(ModifyPassWordActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                            // The code arrives as text and is parsed to an int
                                            // before it is compared with the success constant.
                                            if (Integer.parseInt(jsonObject.getString("code")) == UserIsLogin.RESULT_CODE_OK) {
                                                startActivity(new Intent(ModifyPassWordActivity.this, ReLoginActivity.class));
                                                // Finishing here keeps Back from returning to this
                                                // screen after the password has changed.
                                                finish();


                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Any Volley failure, such as no network or a timeout, shows the
                                // same fixed network-error toast.
                                Toast.makeText(ModifyPassWordActivity.this, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                return phone;
                            }
                        };

                        mQueue.add(stringRequest);
                    } else {
                        // Shown when the two entries are both valid but different; no request is
                        // sent.
                        Toast.makeText(this, "请确认密码输入一致", Toast.LENGTH_SHORT).show();
                    }
                }


                break;
            case R.id.bar_back://返回上级
                finish();
                break;
        }
    }
}
