/*
 * Holds the entries of a letter detail thread and sends like and unlike requests for them. Rows
 * are bound by a separate holder class, which receives this adapter and the shared data list and
 * can call requestParse or requestParseCancel. Both methods build the same JSON body with
 * getPraiseParam, skip the request when the body comes back empty, and subscribe to the loader's
 * call without acting on the result.
 */
package cn.pelvidor.ol.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.entities.LetterDetailEntity;
import cn.pelvidor.ol.http.callback.ResultObserver;
import cn.pelvidor.ol.http.loader.KuoLieLoader;
import cn.pelvidor.ol.ui.base.BaseAdapter;
import cn.pelvidor.ol.ui.base.BaseViewHolder;
import cn.pelvidor.ol.ui.viewholder.LetterDetailHolder;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class LetterDetailAdapter extends BaseAdapter<LetterDetailEntity> {

    private KuoLieLoader mKuoLieLoader;

    public LetterDetailAdapter(List<LetterDetailEntity> dataList) {
        super(dataList);
        mKuoLieLoader = new KuoLieLoader();
    }

    @NonNull
    @NotNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_letter_detail_content,
                parent, false);
        return new LetterDetailHolder(itemView, this, getDataList());
    }

    /**
     * 赞
     */
    public void requestParse(LetterDetailEntity entity){
        String params = getPraiseParam(entity);
        if(TextUtils.isEmpty(params)){
            return;
        }
        mKuoLieLoader.praise(params).subscribe(new ResultObserver<String>() {
            @Override
            public void onFailure(int code, String errorMessage) {

            }

            @Override
            public void onSuccess(String info) {

            }
        });
    }

    /**
     * 取消赞
     */
    public void requestParseCancel(LetterDetailEntity entity){
        String params = getPraiseParam(entity);
        if(TextUtils.isEmpty(params)){
            return;
        }
        mKuoLieLoader.praiseCancel(params).subscribe(new ResultObserver<String>() {
            @Override
            public void onFailure(int code, String errorMessage) {

            }

            @Override
            public void onSuccess(String info) {

            }
        });
    }

    /**
     * Builds the body from the mid of the first list entry, so the list must not be empty. An
     * entity with a positive cid gets type 1 plus that cid; any other entity gets type 0 and no
     * cid. For example, mid 7 and cid 3 give the fields cid 3, mid 7 and type 1.
     */
    private String getPraiseParam(LetterDetailEntity entity){
        try {
            JSONObject jsonObject = new JSONObject();
            int mid = get(0).getMid();
            int type = 0;
            if(entity.getCid() > 0){
                type = 1;
                jsonObject.put("cid", entity.getCid());
            }
            jsonObject.put("mid", mid);
            jsonObject.put("type", type);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a put fails; the callers treat this null as empty and send nothing.
        return null;
    }

}
