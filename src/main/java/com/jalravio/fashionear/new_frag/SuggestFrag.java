/*
 * Feedback screen: typing text enables the send button, and sending posts the text with the user
 * id to the server. onCreateView inflates and binds the views, but the title, keyboard and
 * listeners are set up only when the enter animation ends. A JSON reply shows its msg field,
 * clears the text and closes the screen. A reply that is not JSON, or a network error, re-enables
 * the button so the user can send again. The keyboard is shown on entry and on background taps,
 * and hidden before each close.
 */
package com.jalravio.fashionear.new_frag;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalravio.fashionear.R;
import com.jalravio.fashionear.model.StringLoginModel;
import com.jalravio.fashionear.new_config.RxNoHttp;
import com.jalravio.fashionear.new_config.SimpleSubscriber;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.StringRequest;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:意见反馈
 */

public class SuggestFrag extends SupportFragment {

    @Bind(R.id.bar_back)
    ImageView iv_back;
    @Bind(R.id.bar_text)
    TextView tv_title;
    @Bind(R.id.feedback_text)
    EditText mFeedbackText;
    @Bind(R.id.feed_back_send)
    Button fFeedBackSend;
    @Bind(R.id.ll_bg)
    LinearLayout ll_bg;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.frag_suggest, container, false);
        ButterKnife.bind(this, inflate);

        return inflate;
    }


    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        FragmentAnimator fragmentAnimator = super.onCreateFragmentAnimator();
        // Passing 0 for enter and exit gives this fragment's transitions no animation resource.
        fragmentAnimator.setEnter(0);
        fragmentAnimator.setExit(0);

        return fragmentAnimator;
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // Runs after the enter animation ends, so the views bound in onCreateView exist; until
        // then the send button and back icon have no listeners.
        initData();
        setListener();
    }

    private void initData() {
        tv_title.setText("反馈");
        mFeedbackText.requestFocus();
        mFeedbackText.setFocusable(true);
        mFeedbackText.setFocusableInTouchMode(true);

        InputMethodManager inputManager = (InputMethodManager) mFeedbackText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mFeedbackText, 0);

    }

    private void setListener() {
        ll_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the background puts focus back on the feedback field and reopens the
                // keyboard, so it can be brought back after being dismissed.
                mFeedbackText.requestFocus();
                mFeedbackText.setFocusable(true);
                mFeedbackText.setFocusableInTouchMode(true);

                InputMethodManager inputManager = (InputMethodManager) mFeedbackText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mFeedbackText, 0);
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard before popping, while the feedback field is still attached
                // and has a window token.
                hideInput(getActivity(), mFeedbackText);
                pop();
                FragStackManager.getInstance().pop(SuggestFrag.this);
            }
        });


        mFeedbackText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {


                // The button is enabled only while the field holds at least one character;
                // clearing it, including the setText("") after a successful send, disables it
                // again.
                if (mFeedbackText.getText().length() > 0) {
                    fFeedBackSend.setEnabled(true);
                } else {
                    fFeedBackSend.setEnabled(false);
                }


            }
        });
        fFeedBackSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the button before the request means further taps send nothing until a
                // result arrives; it comes back on only after a JSON or network failure.
                fFeedBackSend.setEnabled(false);
                postData();
            }
        });
    }

    private void postData() {
        StringRequest stringRequest = new StringRequest("http://203.0.113.10:8080/chaoerAppTest//feedback", RequestMethod.POST);
        // The body carries two form fields: userId from the stored login, and content with the
        // text exactly as typed, untrimmed.
        stringRequest.add("userId", StringLoginModel.getUserId(getActivity()));
        stringRequest.add("content", mFeedbackText.getText().toString());
        RxNoHttp.request(getActivity(), stringRequest, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> mStringResponse) {
                Log.e("ms", mStringResponse.get());
                // A null context means the fragment was detached while the request ran, so no
                // toast or view update is made.
                if (getContext() == null) {
                    return;
                }
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(mStringResponse.get());
                    // getString throws JSONException when msg is missing, so a JSON reply without
                    // msg is handled like an unparsable one: the text stays and the button comes
                    // back.
                    Toast.makeText(getContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();

                    // Clearing the text fires the watcher, which disables the button before the
                    // screen is closed.
                    mFeedbackText.setText("");
                    hideInput(getActivity(), mFeedbackText);
                    pop();
                    FragStackManager.getInstance().pop(SuggestFrag.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                    fFeedBackSend.setEnabled(true);
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (getContext() == null) {
                    return;
                }
                // Any request failure re-enables sending and shows the network error string; the
                // typed text is kept.
                fFeedBackSend.setEnabled(true);
                Toast.makeText(getContext(), R.string.error_net, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 隐藏软键盘
     *
     * @param context 上下文
     * @param view    view
     */
    public static void hideInput(Context context, View view) {
        // Closes the soft keyboard for the window holding view, using its window token with no
        // hide flags.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
