/*
 * A fragment screen where the user types feedback and posts it together with their user id.
 * onCreateView inflates the layout once and caches it, while initData and inirClick set the title
 * and attach the text watcher and click handlers only on that first pass. The send button is
 * enabled only while the box holds text. sendFeedBack fills a parameter map, creates the request
 * queue if there is none, and posts. On success it shows the server's msg, clears the box and pops
 * the back stack.
 */
package com.jalravio.fashionear.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.jalravio.fashionear.fragment.BasrFragment;
import com.jalravio.fashionear.model.StringLoginModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BasrFragment implements View.OnClickListener {
    @Bind(R.id.bar_back)
    ImageView mBarBack;
    @Bind(R.id.bar_text)
    TextView mBarText;
    @Bind(R.id.feedback_text)
    EditText mFeedbackText;
    @Bind(R.id.feed_back_send)
    Button fFeedBackSend;
    /**
     * Refilled by each sendFeedBack call; Volley reads it through getParams as the POST form
     * fields.
     */
    private Map<String, String> mMap;
    private RequestQueue mQueue;

    /**
     * Cached root view that outlives onDestroyView, so typed text and listeners stay when the
     * fragment returns.
     */
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.activity_feed_back, container, false);
            ButterKnife.bind(this, view);
            initData();
            inirClick();
        }
        // Binding is repeated on every call because onDestroyView unbinds the fields. Reusing the
        // cached view without this would leave the fields null.
        ButterKnife.bind(this, view);
        return view;
    }



    @Override
    public void initData() {
        mBarText.setText(R.string.my_feedback);
    }

    private void inirClick() {
        mFeedbackText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any character counts as text, whitespace included, so a box with only spaces
                // still enables send.
                if (mFeedbackText.getText().length() > 0) {
                    fFeedBackSend.setEnabled(true);
                } else {
                    fFeedBackSend.setEnabled(false);
                }
            }
        });
        mBarBack.setOnClickListener(this);
        fFeedBackSend.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.feed_back_send:
                sendFeedBack();
                break;
            case R.id.bar_back:
                // Back pops the host activity's fragment back stack instead of finishing the
                // activity.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
        }
    }

    private void sendFeedBack() {
        mMap = new HashMap<String, String>();
        // Concatenating with an empty string turns the numeric id into a String for the form map.
        mMap.put("userId", StringLoginModel.getUserId(getContext()) + "");
        mMap.put("content", mFeedbackText.getText().toString());

        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(getContext());
        }
        // The queue is created on the first send and reused after that. This request posts the map
        // to the feedback endpoint.
        StringRequest request = new StringRequest(Request.Method.POST, "http://203.0.113.10:8080/chaoerAppTest//feedback", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // The response can arrive after the view was destroyed and unbound, or after the
                // fragment was detached; in those cases the UI is left untouched.
                if (mFeedbackText == null || getActivity() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    Toast.makeText(getContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    mFeedbackText.setText("");
                    // The box is cleared and the screen popped only after the server's reply has
                    // been parsed as JSON.
                    getActivity().getSupportFragmentManager().popBackStack();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // On failure the text stays in the box, so the user can press send again.
                Toast.makeText(getContext(), R.string.error_net, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return mMap;
            }
        };
        mQueue.add(request);
    }


}
