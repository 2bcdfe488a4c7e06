/*
 * Launch screen that runs a short countdown, may show a start ad fetched from the server, and then
 * sends the user to the guide on first launch or to MainActivity otherwise. loadDat fetches the ad
 * with Volley and hands the parsed StartAd to mHandler as message 1000; the handler drives two
 * countdown stages, START_FLAG for the launch image and STARTAD for the ad. time is shared by both
 * stages and reset when the ad stage begins, while the go-main button both marks that the ad stage
 * is active and lets the user skip straight to MainActivity.
 */
package com.jalravio.fashionear.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalravio.fashionear.MainActivity;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.entity.StartAd;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexStartActivity extends AppCompatActivity {
    private ImageView mImageView;
    ImageView mGoMain;
    private final int START_FLAG = 1;
    private final int STARTAD = 2;
    /**
     * Ticks left in the current stage; each stage starts at 3 and loses one per tick.
     */
    private int time = 3;
    private StartAd mStartAd;
    /**
     * Message code that opens the guide screen.
     */
    private int START_POST = 3;
    private RequestQueue mQueue;
    /**
     * A stage starting at 3 sees 3, 2 and 1, rescheduling and decrementing each time, and the
     * fourth tick, which sees 0, acts; with the first tick posted a second after onResume, each
     * stage lasts about four seconds.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) {
                return;
            }
            if (msg.what == START_FLAG) {// 显示起始页面的 handler
                if (time == 0) {
                    // If the ad has not arrived by now, or has no image, the ad stage is skipped
                    // and the guide or MainActivity opens.
                    if (mStartAd == null || mStartAd.getAdImage() == null) {
                        mHandler.sendEmptyMessage(STARTAD);
                    } else {
                        // Showing the skip button also makes onResume continue the ad stage
                        // instead of the launch stage.
                        mGoMain.setVisibility(View.VISIBLE);
                        // Glide keeps its request in the view's tag, so the tag is cleared before
                        // loading into this view.
                        mImageView.setTag(null);
                        Glide.with(getApplicationContext()).load("http://oss.media-host.example/" + mStartAd.getAdImage()).into(mImageView);
                        // Reset so the ad stage gets its own countdown from 3.
                        time = 3;
                        mHandler.sendEmptyMessageDelayed(STARTAD, 1000);
                    }
                } else {
                    mHandler.sendEmptyMessageDelayed(START_FLAG, 1000);
                    time--;
                }
            } else if (msg.what == STARTAD) {// 显示广告页面的 handler
                if (time == 0) {
                    // A missing "start" value reads as 0 and sends the user to the guide; it is
                    // written then, so the guide shows once.
                    int type = getSharedPreferences("isFirst", Activity.MODE_PRIVATE).getInt("start", 0);
                    if (type == 0) {
                        // commit writes the flag synchronously before the guide opens.
                        getSharedPreferences("isFirst", Activity.MODE_PRIVATE).edit().putInt("start", 1).commit();
                        mHandler.sendEmptyMessage(START_POST);// 第一次启动跳转到引导页面
                    } else {
                        startActivity(new Intent(IndexStartActivity.this, MainActivity.class));
                        finish();
                    }
                } else {
                    mHandler.sendEmptyMessageDelayed(STARTAD, 1000);
                    time--;
                }
            } else if (msg.what == 1000) {// 取得广告对象 后更新广告对象
                // Delivered on the main thread from the network callback; if it arrives after the
                // launch stage has already decided, it is stored but changes nothing.
                mStartAd = (StartAd) msg.obj;

            } else if (msg.what == START_POST)// 执行引导页面的 handler
            {
                startActivity(new Intent(IndexStartActivity.this, HanYingActivity.class));
                finish();
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_start);
        PushAgent.getInstance(this).onAppStart();
        ButterKnife.bind(this);
        mImageView = (ImageView) findViewById(R.id.index_start_image);
        mGoMain = (ImageView) findViewById(R.id.go_main);
        initData();
    }

    private void initData() {
        loadDat();
        mGoMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IndexStartActivity.this, MainActivity.class));
                finish();
            }
        });
    }

    void loadDat() {
        // A new queue is made for this request and stopped in onDestroy.
        mQueue = Volley.newRequestQueue(IndexStartActivity.this);
        JsonObjectRequest json = new JsonObjectRequest("http://203.0.113.10:8080/chaoerAppTest//startad", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Only the reply's "data" object is mapped to StartAd with Gson; a reply
                    // without it throws JSONException and no ad message is sent.
                    StartAd startAd = new Gson().fromJson(response.getJSONObject("data").toString(), new TypeToken<StartAd>() {
                    }.getType());
                    Message message = mHandler.obtainMessage();
                    message.what = 1000;
                    message.obj = startAd;
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // A failed request is ignored, leaving mStartAd null, so the launch stage skips the ad
            // and moves on.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        mQueue.add(json);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.setDebugMode(true);
        MobclickAgent.onResume(this);
        // The countdown starts or continues from onResume; onPause removes pending ticks.
        mHandler.sendEmptyMessageDelayed(mGoMain.getVisibility() == View.VISIBLE ? STARTAD : START_FLAG, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Only the countdown ticks are removed; a pending ad message or guide jump stays queued.
        mHandler.removeMessages(START_FLAG);
        mHandler.removeMessages(STARTAD);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatching once the screen is gone, so the ad request is not
        // processed further.
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }
}
