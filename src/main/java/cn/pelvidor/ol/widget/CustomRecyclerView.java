/*
 * A FrameLayout that inflates one layout holding a RecyclerView, an empty-state block with image
 * and hint, an IndexBarView and a letter hint, and exposes them to the owning screen. Every
 * constructor inflates before returning, so setters and getters work right after construction.
 * Callers set the adapter through setLayoutManager, toggle the empty state themselves, and wire
 * the index bar and letter hint through the getters; this class adds no listeners of its own.
 */
package cn.pelvidor.ol.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pelvidor.ol.R;

/**
 * 描述：自定义recyclerview列表
 */
public class CustomRecyclerView extends FrameLayout {
    private RecyclerView mRecyclerView;
    /**
     * Root of the empty-state block; showing or hiding it covers both the image and the hint text.
     */
    private View mNoDataInclude;
    private ImageView mNoDataImgIV;
    private TextView mNoDataHintTV;
    private IndexBarView mIndexBarView;
    /**
     * Letter hint for the index bar; setLetterHint shows it and nothing in this class hides it
     * again.
     */
    private TextView mLetterHintTV;


    public CustomRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        // Inflated with a null parent, so the layout root's own size attributes are dropped; the
        // MATCH_PARENT params given to addView make it fill this frame instead.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_recycler_no_data_index_bar, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mNoDataInclude = view.findViewById(R.id.no_data_include);
        mNoDataImgIV = (ImageView) view.findViewById(R.id.no_data_img_iv);
        mNoDataHintTV = (TextView) view.findViewById(R.id.no_data_hint_tv);
        mIndexBarView = (IndexBarView) view.findViewById(R.id.index_bar_view);
        mLetterHintTV = (TextView) view.findViewById(R.id.letter_hint_tv);
        addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置纵向的布局管理器及适配器
     */
    public void setLayoutManager(Context context, RecyclerView.Adapter adapter) {
        // A new vertical manager is made on every call, replacing any earlier one along with the
        // adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public IndexBarView getIndexBarView() {
        return mIndexBarView;
    }

    public TextView getLetterView() {
        return mLetterHintTV;
    }

    public void setNoDataVisible(boolean isVisible) {

        if (isVisible) {
            mNoDataInclude.setVisibility(VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden block takes no space in the frame.
            mNoDataInclude.setVisibility(GONE);
        }
    }

    public void setNoDataImg(int resId) {
        mNoDataImgIV.setImageResource(resId);
    }

    public void setNoDataHint(String text) {
        mNoDataHintTV.setText(text);
    }

    public void setNoDataHint(String text, int resId) {
        mNoDataHintTV.setText(text);
        setNoDataImg(resId);
    }

    public void setLetterHint(String str) {
        // Made visible on each call, so the caller has to hide the hint again when it is no longer
        // wanted.
        mLetterHintTV.setVisibility(VISIBLE);
        mLetterHintTV.setText(str);
    }
}
