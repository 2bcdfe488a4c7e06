/*
 * Reads a phone number and a code, and sends each request through post() on one Volley queue. The
 * get-code button sends only the phone to sendmessage. The bind button adds the code and four
 * fields of the passed account, then posts to login/bindphone. A successful bind stores the
 * returned user, posts UpdateUserInfoEvent on RxBus and opens HomeActivity. Any other reply only
 * shows its msg.
 */
package com.jalravio.fashionear.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.entity.Thrid;
import com.jalravio.fashionear.entity.UserBean;
import com.jalravio.fashionear.event.UpdateUserInfoEvent;
import com.jalravio.fashionear.new_activity.HomeActivity;
import com.jalravio.fashionear.utils.RxBus;
import com.jalravio.fashionear.utils.UserIsLogin;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds a phone number to a third-party account that the server does not know yet (LoginActivity
 * opens it with the account in the Bundle extra "thrid"), then logs in as LoginActivity does.
 */
public class BindPhoneActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The account handed over in the intent; it is read once in onCreate and used only by the bind
     * button.
     */
    private Thrid mThrid;
    private EditText mPhone;
    private EditText mCode;
    /**
     * A single queue for all of this screen's requests, created in onCreate.
     */
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        // The key "thrid" is used twice: once for the Bundle extra and once for the parcelable
        // inside it.
        mThrid = getIntent().getBundleExtra("thrid").getParcelable("thrid");
        queue = Volley.newRequestQueue(this);
        mPhone = (EditText) findViewById(R.id.bind_phone);
        mCode = (EditText) findViewById(R.id.bind_code);
        ((TextView) findViewById(R.id.bar_text)).setText("绑定手机号");
        findViewById(R.id.bar_back).setOnClickListener(this);
        findViewById(R.id.bind_get_code).setOnClickListener(this);
        findViewById(R.id.bind_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A new map is built on each click, and the phone field is read even for the back button.
        final Map<String, String> map = new HashMap<>();
        map.put("phone", mPhone.getText().toString());
        switch (v.getId()) {
            case R.id.bind_get_code:
                // login is false here, so a sendmessage reply only shows its msg, even when its
                // code is OK.
                post("sendmessage", map, false);
                break;
            case R.id.bind_btn:
                map.put("code", mCode.getText().toString());
                // type, uid, userName and userImage come from the passed account, not from the
                // form.
                map.put("type", mThrid.getType());
                map.put("uid", mThrid.getUid());
                map.put("userName", mThrid.getUserName());
                map.put("userImage", mThrid.getUserPicl());
                post("login/bindphone", map, true);
                break;
            case R.id.bar_back:
                finish();
                break;
        }
    }

    /**
     * path is appended to the server base. login decides whether a reply whose code is OK stores
     * the user and leaves the screen. Every other parsed reply shows its msg.
     */
    private void post(String path, final Map<String, String> map, final boolean login) {
        queue.add(new StringRequest(Request.Method.POST, "http://203.0.113.1:8080/chaoerAppTest/" + path,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // For example, a bind reply whose code is RESULT_CODE_OK logs in,
                            // while any other code shows msg. A missing or non-numeric code
                            // throws, and the catch shows the network error.
                            if (login && jsonObject.getInt("code") == UserIsLogin.RESULT_CODE_OK) {
                                // getString also returns a nested object as its JSON text, which
                                // Gson then parses into the user.
                                UserBean user = new Gson().fromJson(jsonObject.getString("user"), UserBean.class);
                                // The arguments are stored as name, password, id, phone and image,
                                // in this order.
                                UserIsLogin.putCookie(BindPhoneActivity.this, user.getUserName(),
                                        user.getUserPassword(), user.getUserId(), user.getUserPhone(),
                                        user.getUserImage());
                                // Posted before HomeActivity starts, so subscribers reload the
                                // user info of the new login.
                                RxBus.getInstance().post(new UpdateUserInfoEvent());
                                startActivity(new Intent(BindPhoneActivity.this, HomeActivity.class));
                                // Finishing removes this screen, so going back from HomeActivity
                                // does not return to it.
                                finish();
                            } else {
                                Toast.makeText(BindPhoneActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that is not JSON, or that lacks code or msg, shows the same
                            // message as a failed request.
                            Toast.makeText(BindPhoneActivity.this, R.string.error_net, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley calls this for failed connections and error HTTP statuses.
                Toast.makeText(BindPhoneActivity.this, R.string.error_net, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these as the form body of the POST; it is the map that onClick
                // built for this click.
                return map;
            }
        });
    }
}
