/*
 * Contract for composing a post with text and images: it reads and sets the input text and hands
 * out the image list, adapter, FlexboxLayout and ItemTouchHelper. Moves made through that helper
 * are reported back with notifyItemMoved(oldPosition, newPosition); it also takes a permission
 * string and can finish.
 */
package cn.pelvidor.ol.ui.iview;

import androidx.recyclerview.widget.ItemTouchHelper;

import cn.pelvidor.ol.ui.adapter.ReleaseDynamicImageAdapter;
import cn.pelvidor.ol.ui.base.BaseActivity;

import com.google.android.flexbox.FlexboxLayout;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public interface IReleaseDynamicView {
    BaseActivity getActivity();

    void setInputEditText(String content);

    String getContent();

    List<LocalMedia> getDataList();

    ReleaseDynamicImageAdapter getAdapter();

    FlexboxLayout getFlexBoxLayout();

    void notifyAdapter();

    void finishActivity();

    ItemTouchHelper getItemTouchHelper();

    void setPermission(String permission);

    void notifyItemMoved(int oldPosition, int newPosition);
}
