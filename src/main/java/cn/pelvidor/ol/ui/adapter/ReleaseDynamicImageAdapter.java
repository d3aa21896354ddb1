/*
 * Backs a grid of picked media for a new post. Each LocalMedia is shown as a square tile, and a
 * trailing add tile appears while fewer than selectMax items are held. getItemCount and
 * getItemViewType both read the list size, so the add tile sits at position list.size(), and
 * onBindViewHolder picks its branch from that view type. Picture tiles pick a cropped, compressed
 * or original path, load it with Glide and wire delete, click, touch and long-press callbacks. The
 * add tile only forwards taps to the onAddPicClickListener given at construction.
 */
package cn.pelvidor.ol.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.listener.OnItemLongClickListener;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnItemClickListener;
import com.luck.picture.lib.tools.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片适配器
 */
public class ReleaseDynamicImageAdapter extends RecyclerView.Adapter<ReleaseDynamicImageAdapter.ViewHolder> {
  public static final String TAG = "PictureSelector";
  public static final int TYPE_CAMERA = 1;
  public static final int TYPE_PICTURE = 2;
  private LayoutInflater mInflater;
  /**
   * setList stores the caller's reference here, so removals made by remove, delete or the delete
   * icon show up in the caller's list too.
   */
  private List<LocalMedia> list = new ArrayList<>();
  private int selectMax = 9;
  private onAddPicClickListener mOnAddPicClickListener;
  private OnItemClickListener mItemClickListener;
  private OnItemLongClickListener mItemLongClickListener;
  private OnItemTouchListener mItemTouchListener;
  private int itemWidth;

  public ReleaseDynamicImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
    this.mInflater = LayoutInflater.from(context);
    this.mOnAddPicClickListener = mOnAddPicClickListener;
    // Three tiles per row with 60dp left for gaps; for example a 1080px screen at density 3 gives
    // (1080 - 180) / 3 = 300px per side.
    itemWidth = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(60))/3;
  }

  public interface OnItemTouchListener {
    boolean onItemTouch(View view, MotionEvent event, RecyclerView.ViewHolder vh);
  }

  public void setSelectMax(int selectMax) {
      this.selectMax = selectMax;
  }

  /**
   * The adapter is not notified here, so the caller must refresh it after swapping the list.
   */
  public void setList(List<LocalMedia> list) {
      this.list = list;
  }

  public List<LocalMedia> getData() {
      // A null list yields a fresh empty list, so writes to that result do not reach the adapter.
      return list == null ? new ArrayList<>() : list;
  }

  /**
   * Removes without notifying, so the caller has to refresh the view; a position at or past the
   * end is ignored.
   */
  public void remove(int position) {
    if(list != null && position < list.size()){
      list.remove(position);
    }
  }

  public void delete(int position) {
    try {
      // After the removal, the range change rebinds every later tile so their positions and the
      // add tile stay in step; any exception is only printed.
      if (position != RecyclerView.NO_POSITION && list.size() > position) {
        list.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, list.size());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public int getItemCount() {
    // With selectMax 9, holding 5 items shows 6 tiles with the add tile last, while holding 9
    // shows exactly 9 and the add tile disappears.
    if (list.size() < selectMax) {
      return list.size() + 1;
    } else {
      return list.size();
    }
  }

  @Override
  public int getItemViewType(int position) {
    if (isShowAddItem(position)) {
      return TYPE_CAMERA;
    } else {
      return TYPE_PICTURE;
    }
  }

  @Override
  public ReleaseDynamicImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = mInflater.inflate(R.layout.item_grid_imgae, parent, false);
    final ReleaseDynamicImageAdapter.ViewHolder viewHolder = new ReleaseDynamicImageAdapter.ViewHolder(view);
    return viewHolder;
  }

  /**
   * 是否为添加按钮的位置
   */
  private boolean isShowAddItem(int position) {
    int size = list.size();
    // The add tile is the slot just past the last item, which only exists while the list is below
    // selectMax.
    return position == size;
  }

  @Override
  public void onBindViewHolder(final ReleaseDynamicImageAdapter.ViewHolder holder, int position) {
    ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
    layoutParams.width = itemWidth;
    layoutParams.height = itemWidth;
    holder.itemView.setLayoutParams(layoutParams);

    int viewType = getItemViewType(position);
    if (viewType == TYPE_CAMERA) {
      holder.mImg.setImageResource(R.mipmap.ic_add_picture);
      holder.mImg.setOnClickListener(v -> mOnAddPicClickListener.onAddPicClick());
      // INVISIBLE keeps the hidden delete icon's space in the tile layout.
      holder.mIvDel.setVisibility(View.INVISIBLE);
    } else {
      holder.mIvDel.setVisibility(View.VISIBLE);
      holder.mIvDel.setOnClickListener(v -> {
        // The live adapter position is read at click time because earlier deletions shift items
        // after this holder was bound.
        int index = holder.getAdapterPosition();
        if (index != RecyclerView.NO_POSITION && list.size() > index) {
          list.remove(index);
          notifyItemRemoved(index);
          notifyItemRangeChanged(index, list.size());
        }
      });
      LocalMedia media = list.get(position);
      if (media == null
          || TextUtils.isEmpty(media.getPath())) {
        // A null entry or one without a path keeps the image, label and listeners from the
        // holder's previous bind; only the delete icon is updated.
        return;
      }
      int mediaType = media.getChooseModel();
      String path;
      // Compression wins over cropping: a cropped and compressed item uses getCompressPath, a
      // cropped-only item uses getCutPath, and anything else uses the original path.
      if (media.isCut() && !media.isCompressed()) {
        // 裁剪过
        path = media.getCutPath();
      } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
        // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
        path = media.getCompressPath();
      } else {
        // 原图
        path = media.getPath();
      }

      long duration = media.getDuration();
      holder.tvDuration.setVisibility(PictureMimeType.isHasVideo(media.getMimeType())
          ? View.VISIBLE : View.GONE);
      // Audio always shows the duration label with an audio icon, even when its mime type fails
      // the video check above; other items get the camera icon, visible only for video.
      if (mediaType == PictureMimeType.ofAudio()) {
        holder.tvDuration.setVisibility(View.VISIBLE);
        holder.tvDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.picture_icon_audio, 0,
            0, 0);
      } else {
        holder.tvDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_carema_video, 0,
            0, 0);
      }
      holder.tvDuration.setText(DateUtils.formatDurationTime(duration));
      if (mediaType == PictureMimeType.ofAudio()) {
        holder.mImg.setImageResource(R.drawable.picture_audio_placeholder);
      } else {
        // Only an untouched original whose path is a content address is loaded as a Uri; cropped
        // or compressed outputs are passed as plain path strings.
        Glide.with(holder.itemView.getContext())
            .load(PictureMimeType.isContent(path)
                && !media.isCut() && !media.isCompressed() ? Uri.parse(path) : path)
            .dontAnimate()
            .centerCrop()
            .placeholder(R.color.white_color)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(holder.mImg);
      }
      // itemView 的点击事件
      if (mItemClickListener != null && PictureMimeType.isHasVideo(media.getMimeType())) {
        // Item clicks are reported only for video items and only when a click listener is set;
        // otherwise the touch listener, if any, gets raw touch events for the whole tile.
        holder.mImg.setOnClickListener(v -> {
          if (PictureMimeType.isHasVideo(media.getMimeType())) {
            int adapterPosition = holder.getAdapterPosition();
            mItemClickListener.onItemClick(v, adapterPosition);
          }
        });
      } else if (mItemTouchListener != null) {
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {
            return mItemTouchListener.onItemTouch(v, event, holder);
          }
        });
      }

      if (mItemLongClickListener != null) {
        // The long press is always consumed and reports the current adapter position rather than
        // the bound one.
        holder.itemView.setOnLongClickListener(v -> {
          int adapterPosition = holder.getAdapterPosition();
          mItemLongClickListener.onItemLongClick(holder, adapterPosition, v);
          return true;
        });
      }
    }
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.mItemClickListener = listener;
  }

  public void setItemLongClickListener(OnItemLongClickListener listener) {
    this.mItemLongClickListener = listener;
  }

  public void setItemTouchListener(OnItemTouchListener listener) {
    this.mItemTouchListener = listener;
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    ImageView mImg;
    ImageView mIvDel;
    TextView tvDuration;

    public ViewHolder(View view) {
      super(view);
      mImg = view.findViewById(R.id.fiv);
      mIvDel = view.findViewById(R.id.iv_del);
      tvDuration = view.findViewById(R.id.tv_duration);
    }
  }

  public interface onAddPicClickListener {
    void onAddPicClick();
  }
}
