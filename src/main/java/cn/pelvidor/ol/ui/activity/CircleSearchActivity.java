/*
 * Runs a circle search page that is opened for a result. On start it loads a list of hot circles
 * into the adapter. Pressing the keyboard search action sends the typed name to the server, and
 * the list is then replaced with the matches or a "not found" panel is shown. Picking a row, or
 * tapping create with the typed text, puts a CircleSearchEntity in the result intent under
 * "circleHotTopic" with RESULT_OK and closes the page; cancel closes it with no result. Hot and
 * search results share the adapter mAdapter, so whichever request answers last decides what the
 * list shows.
 */
package cn.pelvidor.ol.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.commonimpl.EditTextChangeListener;
import cn.pelvidor.ol.dialog.LoadingDialog;
import cn.pelvidor.ol.entities.CircleSearchEntity;
import cn.pelvidor.ol.http.callback.ResultObserver;
import cn.pelvidor.ol.http.loader.PlazaLoader;
import cn.pelvidor.ol.ui.adapter.CircleSearchAdapter;
import cn.pelvidor.ol.ui.base.BaseActivity;
import cn.pelvidor.ol.ui.base.BaseAdapter;
import cn.pelvidor.ol.utils.ToastUtil;

import com.blankj.utilcode.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子话题搜索页
 */
public class CircleSearchActivity extends BaseActivity implements BaseAdapter.OnItemClickListener {

    static  String TAG = "CircleSearchActivity";
    @BindView(R.id.circle_search_create_tv)
    TextView mCreateTopicTV;

    @BindView(R.id.page_search_include)
    View mPageSearchView;

    @BindView(R.id.search_title_input_et)
    EditText mInputET;

    @BindView(R.id.circle_search_like_tv)
    TextView mLikeTV;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.circle_search_no_data_ll)
    LinearLayout mNoDataLLayout;

    @BindView(R.id.circle_search_no_find_tv)
    TextView mNoFindTV;

    /**
     * Read from the "enterActivityFlag" extra, defaulting to 1; only the value 2 changes anything,
     * by hiding the create option.
     */
    private int mActivityFlag;

    private CircleSearchAdapter mAdapter;


    /**
     * Launches for a result, so the caller receives the chosen circle in onActivityResult under
     * requestCode; an enterActivityFlag of 2 hides the create option.
     */
    public static void startActivity(Activity activity, int enterActivityFlag, int requestCode) {
        Intent intent = new Intent(activity, CircleSearchActivity.class);
        intent.putExtra("enterActivityFlag", enterActivityFlag);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_circle_search;
    }

    @Override
    protected void initView() {
        mActivityFlag = getIntent().getIntExtra("enterActivityFlag", 1);

        mPageSearchView.setBackgroundColor(ContextCompat.getColor(this, R.color.white_color));
        mInputET.setHint("搜索感兴趣的圈子");
        // Input is capped at 15 characters, so both search keys and names returned by create are
        // at most 15 characters long.
        mInputET.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(15)});
        // Searches run when the keyboard's search action fires, through actionListener.
        mInputET.setOnEditorActionListener(actionListener);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty; requestHotTopic and searchTopic both refill this same instance
        // through update.
        mAdapter = new CircleSearchAdapter(new ArrayList<>());
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        if (mActivityFlag == 2) {
            mCreateTopicTV.setVisibility(View.GONE);
        }

        // 请求热门的圈子
        requestHotTopic();
    }

    @Override
    public String pageName() {
        return null;
    }

    @OnClick({R.id.circle_search_create_tv, R.id.search_title_cancel_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.circle_search_create_tv:
                // Create returns an entity built from the trimmed input text; with an empty field
                // the entity carries an empty name.
                finishActivity(new CircleSearchEntity(mInputET.getText().toString().trim()));
                break;

            case R.id.search_title_cancel_tv:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // position indexes the adapter's current rows, which are the hot list or the latest search
        // result, depending on which last called update.
        finishActivity(mAdapter.get(position));
    }

    /**
     * Both pick paths end here; the entity is put under "circleHotTopic", so CircleSearchEntity
     * must be Parcelable or Serializable for this putExtra call to compile.
     */
    private void finishActivity(CircleSearchEntity entity) {
        Intent intent = new Intent();
        intent.putExtra("circleHotTopic", entity);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void finish() {
        // Overriding finish makes every close path, result returns and cancel alike, play the
        // bottom-out exit animation; 0 means no enter animation for the screen underneath.
        super.finish();
        overridePendingTransition(0, R.anim.anim_activity_bottom_out);
    }

    /**
     * 获取热门的圈子列表
     */
    private void requestHotTopic() {
        // Requested once from initView. On success the rows are shown and mLikeTV becomes visible;
        // on failure only the server message is toasted and the list stays empty.
        new PlazaLoader().circleHotTopic().subscribe(new ResultObserver<List<CircleSearchEntity>>() {

            @Override
            public void onSuccess(List<CircleSearchEntity> hotEntityList) {

                mAdapter.update(hotEntityList);
                mLikeTV.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtil.show(message);
            }
        });
    }


    private TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Other editor actions start no search but are still consumed, because the method
            // returns true for every action.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The key is not trimmed, so a text of only spaces counts as non-empty and is sent
                // as it is.
                String searchKey = mInputET.getText().toString();
                if (ObjectUtils.isNotEmpty(searchKey)) {
                    // mLikeTV is hidden once a search starts, and searchTopic never shows it
                    // again.
                    mLikeTV.setVisibility(View.GONE);
                    searchTopic(searchKey);
                }
            }

            return true;
        }
    };


    private EditTextChangeListener etChangeListener = new EditTextChangeListener() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            String searchKey = s.toString();

            if (ObjectUtils.isNotEmpty(searchKey) && count > 0) {
                mLikeTV.setVisibility(View.GONE);
                synchronized (this) {
                    searchTopic(searchKey);
                }
            }
        }
    };


    private void searchTopic(String name) {
        // The request body is {"name": key}; if put throws, the search stops before the loading
        // dialog is opened.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // The dialog opens before the request, so each callback below must cancel it.
        LoadingDialog.showLoading(this, "搜索中");
        new PlazaLoader().circleSearchTopic(jsonObject.toString())
                .subscribe(new ResultObserver<List<CircleSearchEntity>>() {

            @Override
            public void onSuccess(List<CircleSearchEntity> searchEntityList) {
                LoadingDialog.cancelLoading();
                // A null or empty list counts as no match.
                if (ObjectUtils.isNotEmpty(searchEntityList)) {
                    mNoDataLLayout.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    // The adapter is switched into search mode before the new rows are bound.
                    mAdapter.setSearch(true);
                    mAdapter.update(searchEntityList);
                } else {
                    // 显示没有搜索到圈子的布局
                    mNoDataLLayout.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    // htmlEncode escapes the user's text before it is embedded, so a name such as
                    // "a<b" becomes "a&lt;b" and Html.fromHtml shows it literally instead of
                    // reading it as markup.
                    String noFind = "没有找到 <font color=\"#9318E5\"> " + TextUtils.htmlEncode(name) + "</font>";
                    mNoFindTV.setText(Html.fromHtml(noFind));
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // On failure the previous list and panels stay as they were.
                LoadingDialog.cancelLoading();
                ToastUtil.show(message);
            }
        });
    }

}
