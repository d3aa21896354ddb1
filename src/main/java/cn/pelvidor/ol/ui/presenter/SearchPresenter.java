/*
 * Backs a friend search screen: it opens the screen with a shared-element transition, switches
 * header controls as the query changes and runs a lookup that opens the matching profile. A typed
 * or keyboard-submitted keyword goes to requestSearchFriend, which shows loading, sends the
 * keyword through FriendLoader and on a hit stores the found id in BaseReactModule.mHiId before
 * opening ProfileActivity.
 */
package cn.pelvidor.ol.ui.presenter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.entities.SearchFriendEntity;
import cn.pelvidor.ol.http.callback.ResultObserver;
import cn.pelvidor.ol.http.loader.FriendLoader;
import cn.pelvidor.ol.rn.module.BaseReactModule;
import cn.pelvidor.ol.ui.activity.ProfileActivity;
import cn.pelvidor.ol.ui.activity.SearchActivity;
import cn.pelvidor.ol.ui.base.BasePresenter;
import cn.pelvidor.ol.ui.iview.ISearchView;
import cn.pelvidor.ol.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchPresenter extends BasePresenter {

    private ISearchView mView;

    public SearchPresenter(ISearchView view) {
        this.mView = view;
    }

    /**
     * The three views are paired with transition names from string resources; SearchActivity's
     * views need the same names for the shared animation to match them up.
     */
    public static void startActivity(Activity activity, LinearLayout sharedView, ImageView iconView, TextView mHintText) {
        Intent intent = new Intent(activity, SearchActivity.class);
        String transitionName2 = activity.getString(R.string.transition_search_shape_layout);
        String transitionName3 = activity.getString(R.string.transition_search_icon_iv);
        String transitionName4 = activity.getString(R.string.transition_search_hint_tv);
        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity,
                Pair.create((View) sharedView, transitionName2),
                Pair.create((View) iconView, transitionName3),
                Pair.create((View) mHintText, transitionName4));
        activity.startActivity(intent, options.toBundle());
    }

    public void onTextChange(String s) {
        // An empty query shows the QR control and hides the clear control and the hint; any text
        // reverses this and passes the text to the hint.
        if (TextUtils.isEmpty(s)) {
            mView.setQRViewVisible(View.VISIBLE);
            mView.setCleanViewVisible(View.GONE);
            mView.setSearchHint(s, View.GONE);
        } else {
            mView.setQRViewVisible(View.GONE);
            mView.setCleanViewVisible(View.VISIBLE);
            mView.setSearchHint(s, View.VISIBLE);
        }
    }

    public void startSearch(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.show("请输入是搜索的关键字");
        } else {
            requestSearchFriend(keyword);
        }
    }

    /**
     * Returns true for the search action even with an empty keyword, consuming the key without
     * searching; other actions return false and keep their default handling.
     */
    public boolean onEditorAction(String keyword, int keyCode) {
        if (keyCode == EditorInfo.IME_ACTION_SEARCH) {
            if (!TextUtils.isEmpty(keyword)) {
                requestSearchFriend(keyword);
            }
            return true;
        }
        return false;
    }

    public void requestSearchFriend(String s) {
        // Loading is shown before the request and cancelled in both outcomes.
        mView.getActivity().showLoading();
        JSONObject data = null;
        try {
            // The body is a single-field object: keyword ab gives {"key":"ab"}.
            data = new JSONObject()
                    .put("key", s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new FriendLoader().searchFriend(data.toString())
                .subscribe(new ResultObserver<SearchFriendEntity>() {
                    @Override
                    public void onSuccess(SearchFriendEntity result) {
                        mView.getActivity().cancelLoading();
                        // The found user's id goes into the shared mHiId before ProfileActivity
                        // starts.
                        BaseReactModule.mHiId = result.getHiid();
                        ProfileActivity.startActivity(mView.getActivity());
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // Any failure, including no match, shows the same not-found toast.
                        mView.getActivity().cancelLoading();
                        ToastUtil.show("没搜索到用户");
                    }
                });
    }
}
