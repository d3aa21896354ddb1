/*
 * Turns a title bar with a tappable search shape into an inline search field by animation, and
 * passes typed queries to subclasses. Tapping the shape calls startSearch, which sets isSearch,
 * runs enterAnim and then calls onSearchClick; the cancel text, or any key press while searching,
 * runs cancelSearch, which plays the same animations backward through endAnim. enterAnim measures
 * the offsets and stores them in fields that endAnim reuses, so endAnim depends on enterAnim
 * having run first. The shape animation's listener reads isSearch to decide which views to show,
 * and whether to give the field focus and the soft keyboard. Non-empty text, on each edit or on
 * the search key of the keyboard, goes to onInputResult.
 */
package cn.pelvidor.ol.ui.base;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.entities.MyGoodFriendEntity;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

/**
 * description: 搜索实现类
 */
public abstract class BaseSearchActivity extends BaseActivity implements TextWatcher, TextView.OnEditorActionListener {

    @BindView(R.id.title_main_rl)
    RelativeLayout mTitleMainRLayout;
    @BindView(R.id.title_include)
    View mTitleInclude;
    @BindView(R.id.title_search_include)
    View mTitleSearchInclude;
    @BindView(R.id.search_title_icon_iv)
    ImageView mTitleSearchIconIV;
    @BindView(R.id.search_title_input_et)
    protected EditText mTitleSearchInputET;
    @BindView(R.id.search_title_cancel_tv)
    TextView mSearchCancelTV;
    @BindView(R.id.search_shape_include)
    View mSearchShapeInclude;
    @BindView(R.id.search_shape_icon_iv)
    ImageView mIconIV;
    @BindView(R.id.search_shape_hint_tv)
    TextView mHintTV;
    /**
     * Full height of the title layout, captured in enterAnim before it shrinks, so that endAnim
     * can grow it back to the same size.
     */
    private int mTitleMainLayoutH;

    /**
     * Length in milliseconds shared by every animation, so the shape, icon, hint, height and fade
     * all finish together.
     */
    private long duration = 200;
    /**
     * The four offsets below are computed in enterAnim and replayed in endAnim; until enterAnim
     * has run they are 0 and endAnim would not move anything.
     */
    private float shapeStartYMoveDistance;
    private float shapeStartXScaleDistance;
    private float iconStartXMoveDistance;
    private float hintStartXMoveDistance;

    /**
     * Set before the animations start, because the shape animation's listener reads it at start
     * and end to know which direction is playing.
     */
    protected boolean isSearch;

    protected List<MyGoodFriendEntity> mSearchList;

    @Override
    protected void initTitleView() {
        super.initTitleView();

        // The field reports both every text edit and the keyboard action key to this activity.
        mTitleSearchInputET.addTextChangedListener(this);
        mTitleSearchInputET.setOnEditorActionListener(this);
        mSearchShapeInclude.setOnClickListener(onClick);
        mSearchCancelTV.setOnClickListener(onClick);

    }

    /**
     * Dispatches by view id: the search shape opens search mode and the cancel text closes it.
     */
    private View.OnClickListener onClick = v -> {
        switch (v.getId()) {
            case R.id.search_shape_include:
                startSearch();
                break;
            case R.id.search_title_cancel_tv:
                cancelSearch();
                break;
        }
    };

    /**
     * The flag must be set before enterAnim so that the listener sees the new mode when the
     * animation starts and ends.
     */
    public void startSearch() {
        isSearch = true;
        enterAnim();
        onSearchClick(isSearch);
    }

    public void cancelSearch() {
        isSearch = false;
        endAnim();
        onSearchClick(isSearch);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every edit, so onInputResult is called once per change while text is present;
        // deleting down to an empty field reports nothing.
        if (ObjectUtils.isNotEmpty(s.toString())) {
            onInputResult(s.toString());
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The search action is always consumed, even when the field is empty and nothing is
        // reported; other actions fall through with false.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String input = mTitleSearchInputET.getText().toString();
            if (!TextUtils.isEmpty(input)) {
                onInputResult(input);
            }
            return true;
        }
        return false;
    }

    protected abstract void onInputResult(String searchInput);

    protected abstract void onSearchClick(boolean search);

    public void enterAnim() {
        // Read before any animation runs, while the layout still has its full height.
        mTitleMainLayoutH = mTitleMainRLayout.getHeight();

        float searchTitleWidth = mTitleSearchInclude.getWidth();
        float mShapeWidth = mSearchShapeInclude.getWidth();

        // mSearchShapeInclude 移动 Y 轴的距离
        shapeStartYMoveDistance = mSearchShapeInclude.getHeight()
                + SizeUtils.dp2px(15)
                + SizeUtils.dp2px(4);
        // mSearchShapeInclude 缩放至 x 轴缩放距离
        shapeStartXScaleDistance = 1.0f - (mShapeWidth - searchTitleWidth) / mShapeWidth;
        // 搜索 icon 开始位置 x 坐标移动距离
        iconStartXMoveDistance = mIconIV.getLeft() - mTitleSearchIconIV.getLeft() - SizeUtils.dp2px(3);
        // hint 开始位置 x 坐标移动距离
        hintStartXMoveDistance = mHintTV.getLeft() - mTitleSearchInputET.getLeft() - SizeUtils.dp2px(3);

        // The negative end values move the shape up by its height plus 19 dp, and slide the icon
        // and hint left by the gap between their getLeft values and the title's, less 3 dp.
        searchShapeAnim(0.0f, -shapeStartYMoveDistance, 1.0f, shapeStartXScaleDistance);
        // The title layout shrinks from its stored height to the height of the plain title
        // include.
        pageTitleLayoutAnim(mTitleMainLayoutH, mTitleInclude.getHeight());
        searchIconAnim(0.0f, -iconStartXMoveDistance);
        searchHintAnim(0.0f, -hintStartXMoveDistance);
        pageTitleAnim(1.0f, 0.0f);
    }

    /**
     * Focus and cursor are removed at once, so the field cannot take input while it collapses;
     * each animation then runs from its enterAnim end value back to its start value.
     */
    public void endAnim() {
        //移除焦点
        mTitleSearchInputET.setFocusable(false);
        mTitleSearchInputET.setFocusableInTouchMode(false);
        mTitleSearchInputET.setCursorVisible(false);

        searchShapeAnim(-shapeStartYMoveDistance, 0.0f, shapeStartXScaleDistance, 1.0f);
        pageTitleLayoutAnim(mTitleInclude.getHeight(), mTitleMainLayoutH);
        searchIconAnim(-iconStartXMoveDistance, 0.0f);
        searchHintAnim(-hintStartXMoveDistance, 0.0f);
        pageTitleAnim(0.0f, 1.0f);
    }

    /**
     * The listener is attached only to this set, so visibility, focus and keyboard changes happen
     * once per transition.
     */
    public void searchShapeAnim(float startYMove, float endYMove, float startXScale, float endXScale) {
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(mSearchShapeInclude, "translationY", startYMove, endYMove);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(mSearchShapeInclude, "scaleX", startXScale, endXScale);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorY, animatorX);
        // With the pivot at the left edge, scaleX shrinks the shape toward its left side instead
        // of its centre.
        mSearchShapeInclude.setPivotX(0);
        mSearchShapeInclude.invalidate();
        animatorSet.setDuration(duration);
        animatorSet.addListener(animatorListener);
        animatorSet.start();
    }

    private void searchIconAnim(float startXMove, float endXMove) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mIconIV, "translationX", startXMove, endXMove);
        animator.setDuration(duration);
        animator.start();
    }

    private void searchHintAnim(float startXMove, float endXMove) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mHintTV, "translationX", startXMove, endXMove);
        animator.setDuration(duration);
        animator.start();
    }

    private void pageTitleLayoutAnim(final int startHeight, final int endHeight) {
        // Each frame writes the animated height into the layout params and requests a new layout,
        // so the views below follow the title as it resizes.
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (int) animation.getAnimatedValue();
                mTitleMainRLayout.getLayoutParams().height = height;
                mTitleMainRLayout.requestLayout();
            }
        });
        animator.setDuration(duration);
        animator.start();
    }

    private void pageTitleAnim(float start, float end) {
        // As a view animation, the fade does not keep its end alpha once it finishes, so the
        // listener sets the title's visibility when each transition ends.
        AlphaAnimation animation = new AlphaAnimation(start, end);
        animation.setDuration(duration);
        mTitleInclude.startAnimation(animation);
    }

    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            // 初始化搜索框状态
            if (!isSearch) {
                // When collapsing starts, the shape is shown again and the search title and cancel
                // text are hidden, so the shape is seen moving back into place.
                mSearchShapeInclude.setVisibility(View.VISIBLE);
                mTitleSearchInclude.setVisibility(View.INVISIBLE);
                mSearchCancelTV.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (isSearch) {
                // After expanding, the search title and cancel text replace the title and shape,
                // and the field becomes focusable and gets the soft keyboard.
                mTitleInclude.setVisibility(View.INVISIBLE);
                mTitleSearchInclude.setVisibility(View.VISIBLE);
                mSearchCancelTV.setVisibility(View.VISIBLE);
                mSearchShapeInclude.setVisibility(View.INVISIBLE);
                mTitleSearchInputET.setFocusable(true);
                mTitleSearchInputET.setFocusableInTouchMode(true);
                mTitleSearchInputET.setCursorVisible(true);
                mTitleSearchInputET.requestFocus();
                KeyboardUtils.showSoftInput(mTitleSearchInputET);

                Log.e("TAG", "top2==" + mSearchShapeInclude.getTop() + "  y=" + mSearchShapeInclude.getY());
            } else {
                // After collapsing, the title is shown again and the keyboard is hidden.
                mTitleInclude.setVisibility(View.VISIBLE);
                KeyboardUtils.hideSoftInput(mTitleSearchInputET);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While searching, any key first closes search; super.onKeyDown is skipped, so the base
        // handling of the key does not run for that press.
        if (isSearch) {
            cancelSearch();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
