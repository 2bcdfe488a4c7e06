/*
 * A fragment that lists the logged-in user's system messages. The first time its view is created,
 * it binds the views, asks the server over Volley for that user's messages, and shows the parsed
 * list through a MessageAdapter. Tapping an item sends a read notice for that message's id. The
 * tap also flips a per-position open flag in a SparseArray that is handed back to the adapter
 * before it redraws. The inflated view and the request queue live in fields, and the queue is
 * stopped when the fragment is destroyed.
 */
package com.jalravio.fashionear.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.adapter.MessageAdapter;
import com.jalravio.fashionear.adapter.MessageAdapter.MMessage;
import com.jalravio.fashionear.model.StringLoginModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageListActivity extends Fragment implements View.OnClickListener {
    @Bind(R.id.bar_back)
    ImageView mBarBack;
    @Bind(R.id.bar_text)
    TextView mBarText;
    TextView mMessage;
    @Bind(R.id.message_listview)
    ListView mMessageListview;
    /**
     * Position of the most recently tapped item.
     */
    private int mIndex=0;
    private List<MMessage> mMessageList;
    private View view;
    StringBuffer mURL;
    private MessageAdapter messageAdapter;
    private boolean isOpne = false;

    /**
     * Maps a list position to 1 while that row is expanded; a missing entry or 0 means collapsed.
     */
    private SparseArray<Integer> open;


    public void setmMessageList(List<MMessage> mMessageList) {
        this.mMessageList = mMessageList;
    }

    private RequestQueue mQueue;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field, so binding, loading and listener setup run only on
        // the first call and later calls return the same view.
        if (view==null){
            view = inflater.inflate(R.layout.fragment_message,container,false);
            ButterKnife.bind(this, view);
            initData();
            initClick();
        }
        return view;
    }

    /**
     * Queues a request to the sysid endpoint with the message id appended; both listeners are
     * empty, so neither success nor failure changes the screen.
     */
    void isRead(int id){
        // Created lazily and shared with initData; onDestroy stops it and sets it back to null.
        if (mQueue==null){
            mQueue=Volley.newRequestQueue(getContext());
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("http://203.0.113.10:8080/chaoerAppTest/user/sysid?sysId="+id, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        mQueue.add(jsonObjectRequest);
    }

    private void initClick() {
        mBarBack.setOnClickListener(this);

        open = new SparseArray<>();
        mMessageListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                mIndex=position;
                // The id is taken from the list given through setmMessageList, not from the
                // adapter, and getId must hold numeric text for parseInt.
                isRead(Integer.parseInt(mMessageList.get(mIndex).getId()));


                // get falls back to 0 when there is no entry. Example: the first tap on position 2
                // finds nothing, reads 0, and stores 1 (open); a second tap reads 1 and stores 0.
                if (open.get(position, 0) == 1) {
                    isOpne = false;
                    open.put(position, 0);
                    // The adapter gets the same SparseArray back and the list redraws so the row
                    // shows its new state.
                    messageAdapter.setOpen(open);
                    messageAdapter.notifyDataSetChanged();
                }else {
                    isOpne = true;
                    open.put(position, 1);
                    messageAdapter.setOpen(open);
                    messageAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initData() {
        mBarText.setText(R.string.my_system_messages);
        // The query carries the userId that StringLoginModel stores for this context.
        mURL = new StringBuffer("http://203.0.113.10:8080/chaoerAppTest/user/sysmes?")
                                .append("userId=")
                                .append(StringLoginModel.getUserId(getContext()));
        if (mQueue==null){
            mQueue=Volley.newRequestQueue(getContext());
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(mURL.toString(), new Response.Listener<JSONObject>() {


            @Override
            public void onResponse(JSONObject response) {


                try {
                    // Gson turns the data.Mes array into MMessage objects; a missing data or Mes
                    // key throws JSONException, which is only printed, so no adapter is set.
                    List<MMessage> mm = new Gson().fromJson(response.getJSONObject("data").getJSONArray("Mes").toString(),
                            new TypeToken<List<MMessage>>() {
                            }.getType());
                    // Only the first successful response creates the adapter; later responses keep
                    // the existing adapter and its first list.
                    if (messageAdapter == null) {
                        messageAdapter = new MessageAdapter(mm, getContext());
                    }
                    // The list view is null once onDestroyView has unbound the fields, so a late
                    // response then skips setting the adapter.
                    if (mMessageListview != null) {
                        mMessageListview.setAdapter(messageAdapter);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        mQueue.add(jsonObjectRequest);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the queue here ends its dispatch threads; nulling it makes the next request
        // build a fresh queue.
        if (mQueue != null) {
            mQueue.stop();
            mQueue = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_back:
                // Back removes this fragment by popping the host activity's fragment back stack.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
        }
    }
}
