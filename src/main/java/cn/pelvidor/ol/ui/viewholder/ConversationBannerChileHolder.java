/*
 * Banner page holder that keeps its root LinearLayout so the banner adapter can clear it and
 * refill it with user cells.
 */
package cn.pelvidor.ol.ui.viewholder;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ConversationBannerChileHolder extends RecyclerView.ViewHolder {

    LinearLayout itemLLayout;

    public ConversationBannerChileHolder(@NonNull LinearLayout itemView) {
        super(itemView);
        itemLLayout = itemView;
    }
}
