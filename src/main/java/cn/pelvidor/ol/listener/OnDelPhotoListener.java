/*
 * Callback that receives the index of a selected photo the user deletes.
 */
package cn.pelvidor.ol.listener;

/**
 * 删除已选图片
 */
public interface OnDelPhotoListener {

    void onDelPhoto(int index);
}
