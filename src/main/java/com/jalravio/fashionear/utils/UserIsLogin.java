/*
 * Keeps the signed-in user's details in the "loginUser" shared-preferences file and checks login
 * state and form input against it. The methods share one static SharedPreferences reference. The
 * methods that take a Context set it, while putCookie without a Context and addLike only use it,
 * so one of the Context methods must run first. Server calls go through one lazily built Volley
 * queue. A successful POST login response is parsed and written back into the preferences through
 * putCookie.
 */
package com.jalravio.fashionear.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.jalravio.fashionear.entity.UserBean;

import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户是否登陆
 */
public class UserIsLogin {

    public final static String SHARE_NAME = "loginUser";
    /**
     * Cached handle to the login preferences file. isLogin and the six-argument putCookie always
     * assign it, and isAddLike and motifyImg assign it when it is still null. It stays null until
     * one of those runs.
     */
    private static SharedPreferences loginUser;
    public static final String USERNAME="userName";
    public static final String USER_PHONE="userPhone";
    public static final String PASSWORD="userPassword";
    public static final String USER_IMAGE="userImage";
    public static final String USER_ID="userId";

    //就是判断用户状态码的
    public static int RESULT_CODE_OK=1;
    /**
     * Accepts exactly eleven digits: a three-digit prefix from the groups below followed by eight
     * digits. For example 13812345678 matches through 13[0-9], while a number starting 154 or 181
     * fails because those classes leave out 4 and 1 to 4.
     */
    public static final String REGEX_MOBILE =
            "^((16[0-9])"
                    + "|(19[0-9])"
                    + "|(17[0-9])"
                    + "|(14[0-9])"
                    + "|(13[0-9])"
                    +"|(15[^4,\\D])"
                    + "|(18[0,5-9]))"
                    +"\\d{8}$";
    private UserBean userBean;
    private Gson mgson=new Gson();
    /**
     * Returns the stored id, or 0 when nobody has been saved; it reads the file directly, so it
     * needs no earlier setup.
     */
    public static int getUserId(Context context){
        return context.getSharedPreferences(SHARE_NAME,0).getInt(USER_ID,0);
    }
    /**
     * Overwrites name, password and id but leaves phone and image as they were; relies on
     * loginUser already being set by a Context-taking method.
     */
    public static void putCookie(String name, String password, int userId) {
        final SharedPreferences.Editor edit = loginUser.edit();
        edit.putString(USERNAME, name);
        edit.putString(PASSWORD, password);
        edit.putInt(USER_ID, userId);
        edit.commit();
    }
    /**
     * Opens the login file, keeps it in loginUser and writes the full profile; commit writes
     * synchronously before returning.
     */
    public static void putCookie(Context context,String name, String password, int userId,String phone,String userImg) {
        loginUser = context.getSharedPreferences(SHARE_NAME, 0);
        final SharedPreferences.Editor edit = loginUser.edit();
        edit.putString(USERNAME, name);
        edit.putString(USER_PHONE, phone);
        edit.putString(USER_IMAGE, userImg);
        edit.putString(PASSWORD, password);
        edit.putInt(USER_ID, userId);
        edit.commit();
    }
/**
 * True when any "userLike" value is stored, even an empty string; only a missing key gives false.
 */
public static boolean isAddLike(Context context){
    if (loginUser==null){
        loginUser = context.getSharedPreferences(SHARE_NAME, 0);
    }
    String like= loginUser.getString("userLike", null);
    if (like!=null){
        return true;
    }else {
        return false;
    }
}
    /**
     * Replaces only the profile image, under the same key as USER_IMAGE.
     */
    public static void motifyImg(Context context,String imgUrl){
        if (loginUser==null){
            loginUser = context.getSharedPreferences(SHARE_NAME, 0);
        }
        loginUser.edit().putString("userImage",imgUrl).commit();
    }
    /**
     * Like the three-argument putCookie, needs loginUser set beforehand.
     */
    public static void addLike(String like){
        final SharedPreferences.Editor edit = loginUser.edit();
        edit.putString("userLike", like);
        edit.commit();
    }
    /**
     * Counts as logged in only with a stored name and an id above 0, so the default id 0 from an
     * empty file gives false. Also refreshes loginUser.
     */
    public static boolean isLogin(Context context) {
        loginUser = context.getSharedPreferences(SHARE_NAME, 0);
        String name = loginUser.getString(USERNAME, null);
        int id = loginUser.getInt(USER_ID, 0);
        return name != null && id > 0;
    }
    /**
     * Null gives false; the context is not used.
     */
    public static boolean isPhoneNum(Context context,String phone){
        if (phone == null) {
            return false;
        }else {
            return Pattern.matches(REGEX_MOBILE, phone);
        }

    }
    /**
     * Sends a GET (StringRequest's default method) to url and shows the server's "msg" field as a
     * toast; a body that is not JSON or lacks msg only prints a stack trace.
     */
    public static void getCode(String url, final String userPhone, final Context context){
        RequestQueue requestQueue = getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    Toast.makeText(context,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context,error.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(stringRequest);
    }
    /**
     * Last status parsed by the login handler, shared by every call of the three-argument getCode.
     */
    private static int code=0;
    /**
     * Raw text of the latest POST response.
     */
    static String result="";
    private static RequestQueue sRequestQueue;
    /**
     * Builds the queue once from the application context so it does not hold an activity;
     * synchronized so two threads cannot each create one.
     */
    static synchronized RequestQueue getRequestQueue(Context context) {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sRequestQueue;
    }
    /**
     * POSTs map as form fields to url. The response arrives later through Volley's callback, so
     * the value returned here is whatever an earlier response left in code, or 0 if none has
     * arrived yet.
     */
    public static int getCode(String url, final Context context, final Map<String,String> map){

        // Created without a Looper argument, so it binds to the calling thread's Looper, and
        // getCode must be called from such a thread, normally the main thread. Overriding
        // dispatchMessage handles every message directly.
        final Handler handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                JSONObject js = (JSONObject) msg.obj;
                try {
                    JSONObject user= JSONUtils.getObject(js,"user");
                    String co =JSONUtils.getString( js , "code" );
                    // An empty code becomes 0, so parseInt does not throw.
                    if ("".equals(co)) co="0" ;
                    code=Integer.parseInt(co);
                    // Only code 1 saves the user; if reading the user fields throws, the exception
                    // is caught below and nothing is saved.
                    if (code==RESULT_CODE_OK){
                        if (user.getString("userPassword")!=null){
                            putCookie(user.getString("userName"),user.getString("userPassword"),user.getInt("userId"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        Response.Listener<String> msg=new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // The parsed object goes to the handler for saving, while the toast below
                    // still shows msg at once.
                    Message message = handler.obtainMessage();
                    message.obj = jsonObject;
                    handler.sendMessage(message);
                    result=response;
                    Toast.makeText(context,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        };
        RequestQueue requestQueue = getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, msg, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context,error.getMessage(),Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams()/*定义 post时要传递的参数*/ throws AuthFailureError {
                return map;
            }
        };
        requestQueue.add(stringRequest);
        return code;
    }
    /**
     * Accepts lengths 6 to 19: a 20-character password fails the >= 20 test, and a 5-character one
     * fails the < 6 test.
     */
    public static boolean isPassWord(String password){
        if (password==null){
            return false;
        }else {
            if (password.length()<6||password.length()>=20)
            {
                return false;
            }else
            {
                return true;
            }
        }

    }
    /**
     * Opens the preferences file named by key, not the login file.
     */
    public static SharedPreferences getLike(Context context,String key){
        SharedPreferences sharedPreferences=context.getSharedPreferences(key,0);
        return sharedPreferences;
    }
    /**
     * Gives direct access to the login file without touching loginUser.
     */
    public static SharedPreferences getShare(Context context){
        SharedPreferences sharedPreferences=context.getSharedPreferences(SHARE_NAME,0);
        return sharedPreferences;
    }
}
