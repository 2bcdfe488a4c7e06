/*
 * Runs a search screen. On entering, it reads saved search history from the local database, loads
 * keyword tags from a server into a tag cloud, and builds three result tabs in a ViewPager. A
 * search, whether typed, tapped from a tag or picked from history, posts the query text on RxBus,
 * saves it as history on an io thread, and swaps the default panel for the results panel. initData
 * must run before setListener because the listeners use the adapter and footer view that it
 * creates.
 */
package com.jalravio.fashionear.new_frag;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalravio.fashionear.R;
import com.jalravio.fashionear.dbflowModel.SearchHistroyModel;
import com.jalravio.fashionear.dbflowModel.SearchHistroyModel_Table;
import com.jalravio.fashionear.entity.KeyWord;
import com.jalravio.fashionear.event.JumpListEvent;
import com.jalravio.fashionear.event.SearchEvent;
import com.jalravio.fashionear.new_adapter.FragmentAdapter;
import com.jalravio.fashionear.new_adapter.SearchHistroyAdapter;
import com.jalravio.fashionear.new_config.RxNoHttp;
import com.jalravio.fashionear.new_config.SimpleSubscriber;
import com.jalravio.fashionear.utils.RxBus;
import com.jalravio.fashionear.utils.WrapContentLinearLayoutManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.StringRequest;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 搜索
 */

public class SearchFrag extends SupportFragment {
    @Bind(R.id.search_bar_cancel)
    TextView tv_cancel;
    @Bind(R.id.iv_cleat_text)
    ImageView iv_clear_text;
    @Bind(R.id.search_bar_edit)
    EditText mEditText;
    @Bind(R.id.ll_defalult_search)
    LinearLayout ll_default_search;
    @Bind(R.id.layout_search_singers)
    LinearLayout rl_singer;
    @Bind(R.id.search_scroll_linear)
    TagContainerLayout mTagContainerLayout;
    @Bind(R.id.rv_search_histroy)
    RecyclerView rv_histroy;
    @Bind(R.id.ll_search_result)
    LinearLayout ll_search_result;
    @Bind(R.id.search_tab)
    TabLayout mTabLayout;
    @Bind(R.id.viewpager)
    ViewPager mViewPager;
    /**
     * Created in initData and shown by rv_histroy; it is given mHistroyModels as its data.
     */
    private SearchHistroyAdapter mSearchHistroyAdapter;
    /**
     * Set only when history was non-empty and the footer was inflated; otherwise it stays null and
     * no clear-all listener is attached.
     */
    private TextView tv_clear_all;
    /**
     * Keywords parsed from the server response; their words are copied into mTagList for the tag
     * cloud.
     */
    private List<KeyWord> mKeyWords = new ArrayList<>();
    private List<String> mTagList = new ArrayList<>();
    private SearchHistroyModel mSearchHistroyModel;
    /**
     * History rows read from the database, newest id first, and shown by the history adapter.
     */
    List<SearchHistroyModel> mHistroyModels;
    /**
     * Built in parallel with titles: page i is created from titles.get(i).
     */
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentAdapter fragmentAdapter;
    private ArrayList<String> titles = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_search, container, false);
        // Fills the @Bind fields from the inflated layout; they stay valid until onDestroyView
        // unbinds them.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        FragmentAnimator fragmentAnimator = super.onCreateFragmentAnimator();
        // Zero resource ids for enter and exit replace the default animator's values before it is
        // returned.
        fragmentAnimator.setEnter(0);
        fragmentAnimator.setExit(0);
        return fragmentAnimator;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views after the view is destroyed, which is why the posted tag runnable
        // checks mTagContainerLayout.
        ButterKnife.unbind(this);
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // Setup is deferred until the enter animation ends. initData comes first because
        // setListener dereferences the adapter and may read the footer's tv_clear_all.
        initData();
        setListener();
    }


    private void initData() {
        mHistroyModels = new ArrayList<>();
        // The first query only tests for emptiness; the second reads the rows sorted by id in
        // descending order.
        if (SQLite.select().from(SearchHistroyModel.class).queryList().isEmpty()) {// 没有任何历史记录
        } else {
            mHistroyModels.addAll(SQLite.select().from(SearchHistroyModel.class).orderBy(SearchHistroyModel_Table.id, false).queryList());// 有历史记录
        }
        mSearchHistroyAdapter = new SearchHistroyAdapter(R.layout.listview_search, mHistroyModels);
        rv_histroy.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), WrapContentLinearLayoutManager.VERTICAL, false));
        rv_histroy.setAdapter(mSearchHistroyAdapter);
        // The clear-all footer is added only when there is history to clear.
        if (!mHistroyModels.isEmpty()) {
            View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_search_history, rv_histroy, false);
            tv_clear_all = (TextView) footerView.findViewById(R.id.search_clear_all);
            mSearchHistroyAdapter.addFooterView(footerView);
        }
        //添加tabtitle
        titles = new ArrayList<>();
        titles.add(getResources().getString(R.string.string_search_music));
        titles.add(getResources().getString(R.string.string_search_album));
        titles.add(getResources().getString(R.string.string_search_singer));
        //添加fragment
        for (int i = 0; i < titles.size(); i++) {
            fragments.add(SearchResultListFrag.newInstance(titles.get(i)));
        }
        fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), fragments, titles);
        mViewPager.setAdapter(fragmentAdapter);
        // With three pages and a limit of 3, all result pages stay alive while switching tabs.
        mViewPager.setOffscreenPageLimit(3);
        // Links the tabs to the pager's pages so that selecting one moves the other.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        focusAndShowInputMethod();
        loadData();
    }

    //获取焦点并弹出键盘
    private void focusAndShowInputMethod() {
        // Makes the field focusable before requesting focus, so the cursor appears and the
        // keyboard can attach to it.
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        mEditText.setCursorVisible(true);
        showInputMethod();
    }

    /**
     * TAG标签
     */
    private void loadData() {
        StringRequest stringRequest = new StringRequest("http://203.0.113.10:8080/chaoerAppTest//keyword", RequestMethod.GET);
        // The response body is expected to be a JSON object whose "data" array Gson maps to
        // KeyWord objects.
        RxNoHttp.request(getActivity(), stringRequest, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> mStringResponse) {
                Log.e("str", mStringResponse.get());
                List<KeyWord> keyList = null;
                try {
                    JSONObject jsonObject = new JSONObject(mStringResponse.get());
                    keyList = new Gson().fromJson(jsonObject.getJSONArray("data").toString(), new TypeToken<List<KeyWord>>() {
                    }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (keyList != null) {
                    mKeyWords.addAll(keyList);
                }
                // Every call appends to mKeyWords and mTagList without clearing them first.
                for (int i = 0; i < mKeyWords.size(); i++) {
                    mTagList.add(mKeyWords.get(i).getWord());
                }
                //内容ok后显示流式布局
                if (mTagList != null) {
                    // The update is deferred to a later turn of this thread's looper. By then the
                    // view may have been unbound, so the null check keeps setTags off a destroyed
                    // layout.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (mTagContainerLayout != null) {
                                mTagContainerLayout.setTags(mTagList);
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }


    private void setListener() {
        iv_clear_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged with an empty sequence, which hides this
                // clear icon and refocuses the field with the keyboard.
                mEditText.setText("");
            }
        });

        rl_singer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The jump request goes out on the bus for subscribers to handle; this fragment
                // only hides the keyboard.
                RxBus.getInstance().post(new JumpListEvent("search_to_singer_list"));
                hideInputMethod();
            }
        });

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // A search runs for an IME action with a null keyEvent or for a key event with
                // ACTION_DOWN. Returning false leaves default editor handling in place.
                if (id == EditorInfo.IME_ACTION_SEARCH
                        || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        // Only exactly empty text is rejected; text made only of spaces is
                        // searched and saved as history.
                        if (mEditText.getText().toString().isEmpty()) {
                            Toast.makeText(getActivity(), "搜索内容不能为空！", Toast.LENGTH_SHORT).show();
                        } else {
                            // searchData and insertHistroyData both read the current field text,
                            // so they run before anything changes it.
                            searchData();
                            insertHistroyData(mEditText.getText().toString());
                            mEditText.clearFocus();
                            // Switches from the default panel (tags and history) to the tabbed
                            // results panel.
                            ll_default_search.setVisibility(View.GONE);
                            ll_search_result.setVisibility(View.VISIBLE);
                        }

                    }

                }
                return false;
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // A non-empty field shows the clear icon. Once the field becomes empty, for
                // example after the clear icon is tapped, the icon is hidden and focus and the
                // keyboard return to the field.
                if (!TextUtils.isEmpty(charSequence)) {
                    iv_clear_text.setVisibility(View.VISIBLE);
                } else {
                    focusAndShowInputMethod();
                    iv_clear_text.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Tag and history clicks hide the cursor; touching the field shows it again.
                // Returning false lets the field handle the touch normally.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    mEditText.setCursorVisible(true);
                }
                return false;
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops the fragment, removes it from FragStackManager's stack, and then closes the
                // keyboard.
                pop();
                FragStackManager.getInstance().pop(SearchFrag.this);
                hideInputMethod();
            }
        });

        if (tv_clear_all != null) {
            tv_clear_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing the list and removing the footer makes the history list empty and
                    // drops the clear-all button itself; then every history row is deleted from
                    // the table.
                    mHistroyModels.clear();
                    mSearchHistroyAdapter.removeAllHeaderView();
                    mSearchHistroyAdapter.removeAllFooterView();
                    mSearchHistroyAdapter.notifyDataSetChanged();
                    //清空表
                    deleteDataBase();
                    Toast.makeText(getActivity(), "清除搜索历史记录成功！", Toast.LENGTH_SHORT).show();
                }
            });
        }
        /**
         * 标签点击事件
         */
        mTagContainerLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                //给editText赋值，搜索这个值，并且进行一系列的操作
                mEditText.setText(text);
                searchData();
                insertHistroyData(mEditText.getText().toString());
                mEditText.clearFocus();
                mEditText.setCursorVisible(false);
                ll_default_search.setVisibility(View.GONE);
                ll_search_result.setVisibility(View.VISIBLE);
                hideInputMethod();
            }

            @Override
            public void onTagLongClick(int position, String text) {
            }
        });

        /**
         * 搜索记录子项点击事件
         */
        mSearchHistroyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rl_item:
                        // 就当成是点击搜索
                        mEditText.setText(mHistroyModels.get(position).searchText);
                        searchData();
                        insertHistroyData(mEditText.getText().toString());
                        mEditText.clearFocus();
                        mEditText.setCursorVisible(false);
                        ll_default_search.setVisibility(View.GONE);
                        ll_search_result.setVisibility(View.VISIBLE);
                        hideInputMethod();
                        break;
                    case R.id.listview_search_clear:
                        // 删除
                        deleteItem(mHistroyModels.get(position).searchText);
                        mSearchHistroyAdapter.remove(position);
                        // When the last row has been removed, the footer is dropped as well, so
                        // the clear-all button does not stay under an empty list.
                        if (mSearchHistroyAdapter.getData().isEmpty()) {
                            mSearchHistroyAdapter.removeAllHeaderView();
                            mSearchHistroyAdapter.removeAllFooterView();
                            mSearchHistroyAdapter.notifyDataSetChanged();

                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 插入搜索数据
     */
    private void insertHistroyData(final String text) {
        // The delete and save run on an io thread. The source never emits or completes, so the
        // empty subscriber callbacks receive nothing, and a failing save goes to the empty
        // onError.
        Observable.create(new Observable.OnSubscribe<SearchHistroyModel>() {
            @Override
            public void call(Subscriber<? super SearchHistroyModel> subscriber) {
                SearchHistroyModel model = new SearchHistroyModel();
                // Deleting rows with the same text first keeps at most one history row per search
                // text; for example, searching "rock" twice leaves a single "rock" row.
                SQLite.delete().from(SearchHistroyModel.class).where(SearchHistroyModel_Table.searchText.eq(text)).query();// 删除已有的
                model.searchText = text;
                model.save();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SearchHistroyModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(SearchHistroyModel searchHistroyModel) {
                    }
                });
    }

    /**
     * 点击搜索 进行搜索的操作
     */
    private void searchData() {
        String text = mEditText.getText().toString();
        // Subscribers to the bus receive the query text; this fragment does not load any results
        // itself.
        RxBus.getInstance().post(new SearchEvent(text));
    }

    /**
     * 删除所选项
     */
    private void deleteItem(String s) {
        // Removes every history row whose text equals s, not only the row that was tapped.
        SQLite.delete().from(SearchHistroyModel.class).where(SearchHistroyModel_Table.searchText.eq(s)).query();
    }

    /**
     * 清楚搜搜历史记录
     */
    private void deleteDataBase() {
        // A delete with no where clause empties the whole history table.
        SQLite.delete().from(SearchHistroyModel.class).query();
    }

    /**
     * 显示键盘
     */
    private void showInputMethod() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // showSoftInput shows the keyboard for mEditText and leaves it shown if already
            // visible. Any exception, such as a null activity, is swallowed.
            inputMethodManager.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideInputMethod() {
        //隐藏软键盘
        try {
            // isActive guards the hide call. Any exception, such as getActivity() returning null
            // after detach, is swallowed, so the hide just does not happen.
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }

}
