/*
 * A search fragment, despite the class name: onCreateView inflates the search bar, adds a
 * SearchHomeFragment into the search_home container and opens the keyboard. Submitting from the
 * keyboard stores the query in mName, swaps the container to a SearchResultFragment through the
 * static search method and records the query with SqlUtil. search uses the static fm and
 * mSearchResultFragment, set in onCreate and onCreateView, so it works only after an instance has
 * reached onCreateView. Cancel notifies the listener, pops the back stack and removes the
 * container's fragments.
 */
package com.jalravio.fashionear.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalravio.fashionear.R;
import com.jalravio.fashionear.fragment.MainFragment;
import com.jalravio.fashionear.fragment.SearchHomeFragment;
import com.jalravio.fashionear.fragment.SearchResultFragment;
import com.jalravio.fashionear.utils.SqlUtil;

/**
 * 首页apps搜索界面
 *
 */
public class SearchActivity extends Fragment implements View.OnClickListener{


    //搜索主页界面
    private SearchHomeFragment mHomeFragment;
    private FragmentTransaction fragmentTransaction;
    /**
     * Last submitted query; public and static, so it can be read without an instance.
     */
    public static String mName;
    private View view;
    /**
     * Static so the static search method can reach them; each new instance overwrites both.
     */
    private static FragmentManager fm;
    private static SearchResultFragment mSearchResultFragment;
    @Bind(R.id.search_bar_edit)
    EditText mSearchBarEdit;
    @Bind(R.id.search_bar_cancel)
    TextView mSearchBarCancel;
    @Bind(R.id.search_home)
    FrameLayout mSearchHome;

    /**
     * Set through onSearch and may stay null, which is why cancel checks it first.
     */
    OnSearchLisher mOnSearchLisher;
    SqlUtil mSql;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSql = new SqlUtil(getContext());
        // Uses the host activity's fragment manager, so the result fragment is placed among the
        // activity's fragments, not this fragment's children.
        fm = getActivity().getSupportFragmentManager();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_search, container, false);
        ButterKnife.bind(this,view);
        initData();
        initClick();
        // One result fragment per view, reused for every query that search runs.
        mSearchResultFragment=new SearchResultFragment();
        return view;
    }

    public void onSearch(OnSearchLisher onSearchLisher){
        mOnSearchLisher = onSearchLisher;
    }

    /**
     * 首页的结果显示
     *
     */
    public static void search(String url){
        fm.findFragmentByTag("mSearchResultFragment");
        Bundle bundle = new Bundle();
        // Arguments are colle set to "0" and mName set to the query. When the fragment already has
        // arguments the new keys are merged into them, because setArguments is refused once a
        // fragment has been added.
        bundle.putString("colle","0");
        bundle.putString("mName",url);
        if (mSearchResultFragment.getArguments() != null) {
            mSearchResultFragment.getArguments().putAll(bundle);
        } else {
            mSearchResultFragment.setArguments(bundle);
        }
        // Replaces whatever sits in search_home, the home fragment on the first search, then also
        // passes the query to the result fragment directly.
        fm.beginTransaction().replace(R.id.search_home, mSearchResultFragment, "mSearchResultFragment").commit();
        mSearchResultFragment.onSearch(url);
    }

    /**
     * 在输入框中点击监听，点击搜索，进行搜索操作
     *
     */
    private void initClick() {
        mSearchBarCancel.setOnClickListener(this);

        mSearchBarEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard's search action or a hardware Enter key.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    // With a key event, only the ACTION_DOWN half searches, so one Enter press
                    // searches once; a null event comes from the IME action.
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        mName=v.getText().toString();
                      search(mName);
                        mSql.insertData(mName);
                    }
                }
                // Returning false lets the default editor-action handling run as well.
                return false;
            }
        });
    }

    private void initData() {
        mHomeFragment = new SearchHomeFragment();
        fragmentTransaction = getActivity().getSupportFragmentManager()
                .beginTransaction();
        // The home fragment fills the container until the first search replaces it.
        fragmentTransaction.add(R.id.search_home, mHomeFragment);
        fragmentTransaction.commit();
        mSearchBarEdit.setFocusable(true);
        mSearchBarEdit.setFocusableInTouchMode(true);
        mSearchBarEdit.requestFocus();
        ((InputMethodManager) getActivity().getSystemService("input_method")).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views with the view, since the fragment can outlive it.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_bar_cancel:
                if (mOnSearchLisher != null){
                    mOnSearchLisher.onCancle();
                }
                // After popping, the box is cleared and both the container's current fragment and
                // any fragment tagged with MainFragment's simple name plus "_search" are removed
                // in one transaction.
                getActivity().getSupportFragmentManager().popBackStack();
                String simpleName = MainFragment.class.getSimpleName();
                mSearchBarEdit.setText("");
                FragmentTransaction ft = fm.beginTransaction();
                Fragment childFrg = fm.findFragmentById(R.id.search_home);
                if (childFrg!=null){
                    ft.remove(childFrg);
                }
                Fragment fragment = fm.findFragmentByTag(simpleName+"_search");
                if (fragment!=null){
                    ft.remove(fragment);
                }
                ft.commit();
                break;
        }
    }

    /**
     * 搜索监听
     *
     */
    public interface OnSearchLisher{

        void onSearch(String name);
        /**
         * Called from the cancel tap before the back stack is popped.
         */
        void onCancle();
    }
}
