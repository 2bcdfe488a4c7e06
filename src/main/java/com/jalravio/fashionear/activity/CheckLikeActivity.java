/*
 * Lets the user pick exactly three interests from ten labelled checkboxes, then saves and sends
 * them before opening HomeActivity. onCreate binds the views, builds a request URL prefix that
 * carries the user id, and registers this activity as the listener for every checkbox and for the
 * next button. Each checkbox change goes through isCheck, which keeps sum and mList in step and
 * refreshes the counter text. The next button acts only when sum is 3. addCheck then joins mList
 * with commas, stores the result in preferences under "like", appends it to the URL and sends it
 * with Volley.
 */
package com.jalravio.fashionear.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.jalravio.fashionear.event.UpdateUserInfoEvent;
import com.jalravio.fashionear.model.StringLoginModel;
import com.jalravio.fashionear.new_activity.HomeActivity;
import com.jalravio.fashionear.utils.RxBus;
import com.jalravio.fashionear.utils.UserIsLogin;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckLikeActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {


    @Bind(R.id.check_like_next_tv)
    Button mCheckLikeNextTv;
    @Bind(R.id.check_like_message)
    TextView mCheckLikeMessage;
    @Bind(R.id.check_like_mtq)
    CheckBox mCheckLikeMtq;
    @Bind(R.id.check_like_cdmg)
    CheckBox mCheckLikeCdmg;
    @Bind(R.id.check_like_cyjq)
    CheckBox mCheckLikeCyjq;
    @Bind(R.id.check_like_mgf)
    CheckBox mCheckLikeMgf;
    @Bind(R.id.check_like_ddmg)
    CheckBox mCheckLikeDdmg;
    @Bind(R.id.check_like_pop)
    CheckBox mCheckLikePop;
    @Bind(R.id.check_like_rock)
    CheckBox mCheckLikeRock;
    @Bind(R.id.check_like_hip)
    CheckBox mCheckLikeHip;
    @Bind(R.id.check_like_cyy)
    CheckBox mCheckLikeCyy;
    @Bind(R.id.check_like_yst)
    CheckBox mCheckLikeYst;

    /**
     * Number of interests currently selected; isCheck keeps it equal to mList.size() and never
     * raises it past 3.
     */
    private int sum = 0;
    /**
     * Only setText reads this; isCheck and onClick compare against the literal 3, so changing the
     * limit means changing those places too.
     */
    private final int MAX_SUM = 3;
    @Bind(R.id.check_num)
    TextView mCheckNum;
    /**
     * URL prefix built once in initData. addCheck appends to it in place, so every call to
     * addCheck extends the same buffer.
     */
    private StringBuffer mSb;
    private int mUserId;
    List<String> mList;
    /**
     * Starts as null on purpose. The concatenation in addCheck turns it into a leading "null",
     * which the substring there removes.
     */
    String like =null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_like);
        ButterKnife.bind(this);
        PushAgent.getInstance(this).onAppStart();
        initData();
        initCheck();
    }

    /**
     * Must run before any checkbox can change, because isCheck adds to mList.
     */
    void initData() {
        mUserId = UserIsLogin.getUserId(this);
        // Builds the prefix "...addinterest?userId=<id>&key=" and leaves the key value open for
        // addCheck to fill.
        mSb = new StringBuffer("http://203.0.113.10:8080/chaoerAppTest/user/addinterest?");
        mSb.append("userId=").append(mUserId).append("&key=");
        mList = new ArrayList();
    }


    private void initCheck() {
        mCheckLikeNextTv.setOnClickListener(this);
        mCheckLikeMtq.setOnCheckedChangeListener(this);
        mCheckLikeCdmg.setOnCheckedChangeListener(this);
        mCheckLikeYst.setOnCheckedChangeListener(this);
        mCheckLikeCyy.setOnCheckedChangeListener(this);
        mCheckLikeHip.setOnCheckedChangeListener(this);
        mCheckLikeRock.setOnCheckedChangeListener(this);
        mCheckLikePop.setOnCheckedChangeListener(this);
        mCheckLikeDdmg.setOnCheckedChangeListener(this);
        mCheckLikeMgf.setOnCheckedChangeListener(this);
        mCheckLikeCyjq.setOnCheckedChangeListener(this);
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        String like = compoundButton.getText().toString();
        switch (compoundButton.getId()) {
            case R.id.check_like_mtq:
                isCheck(mCheckLikeMtq, like);
                break;
            case R.id.check_like_cdmg:
                isCheck(mCheckLikeCdmg, like);
                break;
            case R.id.check_like_cyjq:
                isCheck(mCheckLikeCyjq, like);
                break;
            case R.id.check_like_mgf:
                isCheck(mCheckLikeMgf, like);
                break;
            case R.id.check_like_ddmg:
                isCheck(mCheckLikeDdmg, like);
                break;
            case R.id.check_like_pop:
                isCheck(mCheckLikePop, like);
                break;
            case R.id.check_like_rock:
                isCheck(mCheckLikeRock, like);
                break;
            case R.id.check_like_hip:
                isCheck(mCheckLikeHip, like);
                break;
            case R.id.check_like_cyy:
                isCheck(mCheckLikeCyy, like);
                break;
            case R.id.check_like_yst:
                isCheck(mCheckLikeYst, like);
                break;
        }
    }

    void setText(TextView tv) {
        // The format receives the selected count and the number still allowed. For example, sum 1
        // gives the arguments (1, 2).
        String s = getResources().getString(R.string.srting_index_check_likes);
        int i = MAX_SUM - sum;
        tv.setText(String.format(s, sum, i));
    }

    void isCheck(CheckBox cb, String string) {
        if (cb.isChecked()) {
            if (sum >= 3) {
                // Unchecking here calls onCheckedChanged again right away. The nested isCheck does
                // not find the label in mList, so it leaves sum at 3 and writes the counter. The
                // next line then replaces that with the limit message.
                cb.setChecked(false);
                mCheckNum.setText(R.string.srting_index_check_max);
            } else {
                // Checking three boxes moves sum 0→1→2→3, and mList holds their labels in click
                // order.
                sum++;
                mList.add(string);
                setText(mCheckNum);
            }
        } else {
            // only count down for an interest that was actually selected
            if (mList.remove(string)) {
                sum--;
            }
            setText(mCheckNum);
        }
        // Nothing here disables the button when sum drops below 3. onClick checks sum again, so a
        // click with fewer than three selections does nothing.
        if (sum == 3) {
            mCheckLikeNextTv.setEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.check_like_next_tv:
                if (sum > 3) {
                    mCheckNum.setText(R.string.srting_index_check_max);
                } else if (sum == 3) {
                    mCheckNum.setText(R.string.srting_index_check_likes);
                    // Saving and sending happen before navigation. The update event is posted only
                    // when a non-zero user id is stored.
                    addCheck();
                    if (StringLoginModel.getUserId(getApplicationContext()) != 0) {
                        RxBus.getInstance().post(new UpdateUserInfoEvent());
                    }

                    startActivity(new Intent(this, HomeActivity.class));
                    // Finishing removes this screen, so pressing back from HomeActivity does not
                    // return to the picker.
                    finish();
                }
                break;
        }
    }

    private void addCheck() {
        SharedPreferences likePreferences = UserIsLogin.getLike(this, "userPhone");
        SharedPreferences.Editor edit = likePreferences.edit();
        for (int i = 0; i < mList.size(); i++) {
            // With mList ["A","B","C"], like becomes "nullA,B,C,"; substring(4, length-1) then
            // yields "A,B,C".
            like += mList.get(i) + ",";
        }
        // the field starts as null, so the joined text begins with "null"; cut it and the trailing comma
        like = like.substring(4,like.length()-1);
        edit.putString("like", like);
        // commit writes the preferences synchronously, before the request is queued.
        edit.commit();
        mSb.append(like);
        // A new request queue is created for each call. The request goes to the full URL, with the
        // joined interests as the key value.
        RequestQueue mQueue = Volley.newRequestQueue(this);
        Log.e("s", mSb.toString());
        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(mSb.toString(),
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject jsonObject) {
                                try {
                                    // The server's "msg" value is shown as a toast. If that key is
                                    // missing, JSONException is printed and no toast appears.
                                    String msg = jsonObject.getString("msg");
                                    Toast.makeText(CheckLikeActivity.this, msg, Toast.LENGTH_SHORT).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                // A failure is logged and shown as the generic network message.
                                // The preferences saved above stay in place.
                                Log.e("s", "addinterest failed", volleyError);
                                Toast.makeText(CheckLikeActivity.this, R.string.error_net, Toast.LENGTH_SHORT).show();
                            }
                        });
        mQueue.add(jsonObjectRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent session tracking needs onResume and onPause to be called in pairs.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
