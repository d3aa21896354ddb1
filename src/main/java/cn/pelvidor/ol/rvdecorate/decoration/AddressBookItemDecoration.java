/*
 * Draws the letter header for each contact group and pins the current group's header at the top.
 * getItemOffsets leaves a header-high gap above each group's first item, and onDraw paints headers
 * into those gaps. onDrawOver paints the pinned header on top, pushes it up as the next group's
 * header arrives, and reports each change of pinned letter once.
 */
package cn.pelvidor.ol.rvdecorate.decoration;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * description: 通讯录字母分组头，indexMap 的 key 为每组第一条的位置，value 为该组字母；
 * 列表顶部的分组头悬停，悬停字母变化时通过 OnTopListener 回调
 */
public class AddressBookItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * letterOf relies on insertion order, so keys must be added in ascending position order.
     */
    private LinkedHashMap<Integer, String> mIndexMap = new LinkedHashMap<>();
    private OnTopListener mOnTopListener;
    private String mTopLetter;
    private final int mHeaderHeight;
    private final int mTextLeft;
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Sizes are computed from the system display density. For example, density 3 gives a 90 px
     * header, a 45 px text inset and 42 px text.
     */
    public AddressBookItemDecoration() {
        float density = Resources.getSystem().getDisplayMetrics().density;
        mHeaderHeight = (int) (30 * density);
        mTextLeft = (int) (15 * density);
        mBgPaint.setColor(Color.parseColor("#F5F5F5"));
        mTextPaint.setColor(Color.parseColor("#999999"));
        mTextPaint.setTextSize(14 * density);
    }

    public void setIndexMap(LinkedHashMap<Integer, String> indexMap) {
        mIndexMap = indexMap;
    }

    public void setOnTopListener(OnTopListener listener) {
        mOnTopListener = listener;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION (-1) is never a key, so views being removed get no gap.
        outRect.top = mIndexMap.containsKey(position) ? mHeaderHeight : 0;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            String letter = mIndexMap.get(parent.getChildAdapterPosition(child));
            if (letter != null) {
                // The header sits in the gap reserved above the child, ending at the child's top.
                drawHeader(c, parent, child.getTop() - mHeaderHeight, letter);
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Nothing is pinned while the list or the map is empty.
        if (parent.getChildCount() == 0 || mIndexMap.isEmpty()) {
            return;
        }
        // This is the first attached child, which may be partly scrolled out of view.
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        String letter = letterOf(position);
        if (letter == null) {
            // Positions before the first key, including -1, have no group and nothing is pinned.
            return;
        }
        int top = 0;
        // 下一组的头顶上来时把悬停头推上去
        String next = mIndexMap.get(position + 1);
        // When the next item starts a new group and the first child's bottom is above the header
        // height, the pinned header moves up with it. For example, a bottom of 50 with a 90 px
        // header gives a top of -40.
        if (next != null && first.getBottom() < mHeaderHeight) {
            top = first.getBottom() - mHeaderHeight;
        }
        drawHeader(c, parent, top, letter);
        // The listener fires only when the pinned letter changes, not on every frame.
        if (!letter.equals(mTopLetter)) {
            mTopLetter = letter;
            if (mOnTopListener != null) {
                mOnTopListener.onTop(letter);
            }
        }
    }

    /**
     * position 所在分组的字母
     */
    private String letterOf(int position) {
        // Keeps the value of the last key not greater than the position. For example, with {0:A,
        // 5:B}, position 7 gives B, position 3 gives A, and -1 gives null.
        String letter = null;
        for (Map.Entry<Integer, String> entry : mIndexMap.entrySet()) {
            if (entry.getKey() > position) {
                break;
            }
            letter = entry.getValue();
        }
        return letter;
    }

    private void drawHeader(Canvas c, RecyclerView parent, int top, String letter) {
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mHeaderHeight, mBgPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // fm.top is negative and fm.bottom positive, so this baseline centres the glyphs
        // vertically in the header band.
        float baseline = top + (mHeaderHeight - fm.bottom - fm.top) / 2;
        c.drawText(letter, parent.getPaddingLeft() + mTextLeft, baseline, mTextPaint);
    }

    public interface OnTopListener {
        void onTop(String letter);
    }
}
