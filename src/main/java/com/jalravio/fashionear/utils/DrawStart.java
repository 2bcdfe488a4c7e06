/*
 * Two list helpers: one sends a collect or uncollect request with Volley and reports its reply,
 * the other marks the row of the track the shared player currently holds.
 */
package com.jalravio.fashionear.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.entity.MusicEntity;
import com.jalravio.fashionear.media.SingleMediaPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class DrawStart {

    /**
     * 收藏 / 取消收藏: sends the finished add/deletecollect url and shows the reply's msg.
     */
    public static void postCollect(String url, Context context) {
        // Only a toast here: likeView is null, so the code-1 branch never touches a view.
        postCollect(url, UserIsLogin.getRequestQueue(context), context, null, false, null, null);
    }

    /**
     * 收藏 / 取消收藏 on the given queue. When the reply's code is 1, likeView shows isColle and
     * countView shows countText.
     */
    public static void postCollect(String url, RequestQueue queue, final Context context, final View likeView,
                                   final boolean isColle, final TextView countView, final String countText) {
        // A JsonObjectRequest given only a url and listeners is a GET, and Volley delivers the
        // reply to onResponse on the main thread, so views can be changed there.
        JsonObjectRequest request = new JsonObjectRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Toast.makeText(context, response.getString("msg"), Toast.LENGTH_SHORT).show();
                    // code arrives as a string and is parsed. The likeView check guards the short
                    // form, which passes no views. countView is not checked, so a caller giving
                    // likeView must give countView too.
                    if (Integer.parseInt(response.getString("code")) == UserIsLogin.RESULT_CODE_OK && likeView != null) {
                        likeView.setSelected(isColle);
                        countView.setText(countText);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure shows nothing to the user, only a stack trace.
                error.printStackTrace();
            }
        });
        queue.add(request);
    }

    /**
     * 只在正在播放的条目上显示播放图标, and the row's texts in the accent colour.
     */
    public static void drawStart(MusicEntity musicEntity, ImageView playing, TextView name, TextView author) {
        MusicEntity current = SingleMediaPlayer.getInstance().getMusicEntity();
        // A match needs both the id and the name, so entries that share an id but have different
        // titles are not confused; current is null when the player holds no track.
        if (current != null && current.getId() == musicEntity.getId()
                && current.getMusicName().equals(musicEntity.getMusicName())) {
            playing.setVisibility(View.VISIBLE);
            playing.setImageResource(R.drawable.animation_list);
            int accent = name.getResources().getColor(R.color.colorAccent);
            name.setTextColor(accent);
            author.setTextColor(accent);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the row's texts don't shift.
            playing.setVisibility(View.INVISIBLE);
            // A row view may have been coloured as playing earlier, so the normal colours are set
            // back explicitly.
            name.setTextColor(Color.parseColor("#333333"));
            author.setTextColor(Color.parseColor("#999999"));
        }
    }
}
