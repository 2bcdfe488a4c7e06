/*
 * Handles an incoming data URI: it reads the "type" query parameter, picks the id parameter that
 * this type uses, and passes both on to HomeActivity. The pair is also stored as a JSON string
 * with keys "type" and "otherid" in App.CUST. If HomeActivity is the base of a running task, the
 * pair is posted on RxBus as a GetWebDataEvent and HomeActivity is started without extras;
 * otherwise the pair travels as the extras "type" and "id". In either case this activity then
 * finishes itself.
 */
package com.jalravio.fashionear.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jalravio.fashionear.cache.App;
import com.jalravio.fashionear.event.GetWebDataEvent;
import com.jalravio.fashionear.new_activity.HomeActivity;
import com.jalravio.fashionear.utils.RxBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WebShareActivity extends AppCompatActivity {
    String type;

    String appmusicid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        Bundle mBundle = new Bundle();
        if (uri != null) {
            JSONObject jsonObject;
            type = uri.getQueryParameter("type");//获取参数
            // Types "1" to "7" each choose one parameter: "3" and "6" both read singerId, and "7"
            // uses the fixed "0". Any other type leaves the empty string, and a parameter absent
            // from the URI gives null.
            appmusicid = "";
            if ("1".equals(type)) {
                appmusicid = uri.getQueryParameter("songlistId");//获取参数
            }
            if ("2".equals(type)) {
                appmusicid = uri.getQueryParameter("id");//获取参数
            }
            if ("3".equals(type)) {
                appmusicid = uri.getQueryParameter("singerId");//获取参数
            }
            if ("4".equals(type)) {
                appmusicid = uri.getQueryParameter("albumId");//获取参数
            }
            if ("5".equals(type)) {
                appmusicid = uri.getQueryParameter("musicId");//获取参数
            }
            if ("6".equals(type)) {
                appmusicid = uri.getQueryParameter("singerId");//获取参数

            }
            if ("7".equals(type)) {
                appmusicid = "0";
            }
            jsonObject = new JSONObject();
            try {
                jsonObject.put("type", type);
                jsonObject.put("otherid", appmusicid);
                App.CUST = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // With a null URI, type and appmusicid are still null here and go into the bundle as null
        // values.
        mBundle.putString("type", type);
        mBundle.putString("id", appmusicid);
        if (isExistMainActivity(HomeActivity.class)) {
            RxBus.getInstance().post(new GetWebDataEvent(type,appmusicid));
            startActivity(new Intent(this, HomeActivity.class));
        } else {
            startActivity(new Intent(this, HomeActivity.class).putExtras(mBundle));
        }

        finish();
    }

    /**
     * Returns true only when the class resolves to an installed component and that component is
     * the base activity of one of up to ten running tasks; an instance higher up in a task does
     * not count.
     */
    private boolean isExistMainActivity(Class<?> activity) {
        Intent intent = new Intent(this, activity);
        ComponentName cmpName = intent.resolveActivity(getPackageManager());
        boolean flag = false;
        if (cmpName != null) { // 说明系统中存在这个activity
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10); //获取从栈顶开始往下查找的10个activity
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) { // 说明它已经启动了
                    flag = true;
                    break;  //跳出循环
                }
            }
        }
        return flag;
    }

}
