/*
 * Shows a letter's content with a fixed list of report reasons, lets the user tick one, and
 * submits a report for that letter. startActivity passes the letter id and content as intent
 * extras, and initView reads them back. initView also shows a submit text in the title bar and
 * fills the list. A row click writes the toggled checkbox state into that row's entity. The submit
 * click sends the first checked reason together with the letter id and type 3.
 */
package cn.pelvidor.ol.ui.activity.planet;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.entities.InformPersonInfoEntity;
import cn.pelvidor.ol.http.callback.ResultObserver;
import cn.pelvidor.ol.http.loader.KuoLieLoader;
import cn.pelvidor.ol.ui.adapter.InformPersonInfoAdapter;
import cn.pelvidor.ol.ui.base.BaseActivity;
import cn.pelvidor.ol.ui.base.BaseAdapter;
import cn.pelvidor.ol.utils.ToastUtil;

import java.util.List;

import kotlin.collections.ArrayDeque;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报内容 页面
 */
public class LetterInformActivity extends BaseActivity
  implements BaseAdapter.OnItemClickListener, View.OnClickListener {

  @BindView(R.id.page_right_tv)
  TextView mSubmitTV;

  @BindView(R.id.letter_inform_content_tv)
  TextView mContentTV;

  @BindView(R.id.recycler_view)
  RecyclerView mRecyclerView;

  /**
   * Its data list holds the checked state that onClick scans when submitting.
   */
  private InformPersonInfoAdapter mAdapter;

  /**
   * 鸿书ID
   */
  private int mLetterId;

  /**
   * 启动页面
   *
   * @param context
   */
  public static void startActivity(Context context, int letterId, String letterContent) {
    Intent intent = new Intent(context, LetterInformActivity.class);
    intent.putExtra("letterId", letterId);
    intent.putExtra("letterContent", letterContent);
    context.startActivity(intent);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_letter_inform;
  }

  @Override
  public String pageName() {
    return "举报内容";
  }

  @Override
  protected void initView() {
    // Falls back to 0 if the extra is missing, and that 0 is then sent as sourceId.
    mLetterId = getIntent().getIntExtra("letterId", 0);
    String letterContent = getIntent().getStringExtra("letterContent");

    mSubmitTV.setText("提交");
    mSubmitTV.setVisibility(View.VISIBLE);
    // The submit text is the only view wired to this activity's onClick, so onClick does not check
    // the view id.
    mSubmitTV.setOnClickListener(this);

    mContentTV.setText(letterContent);

    initAdapter();
  }

  private void initAdapter() {
    // Kotlin's ArrayDeque implements MutableList, so it can serve as a java.util.List here.
    List<InformPersonInfoEntity> dataList = new ArrayDeque<>();

    dataList.add(new InformPersonInfoEntity("推销广告"));
    dataList.add(new InformPersonInfoEntity("淫秽色情"));
    dataList.add(new InformPersonInfoEntity("人身攻击"));
    dataList.add(new InformPersonInfoEntity("虚假信息"));
    dataList.add(new InformPersonInfoEntity("有害信息"));
    dataList.add(new InformPersonInfoEntity("抄袭我的内容"));
    dataList.add(new InformPersonInfoEntity("其他问题"));

    mAdapter = new InformPersonInfoAdapter(dataList);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mRecyclerView.setAdapter(mAdapter);

    mAdapter.setOnItemClickListener(this);
  }

  @Override
  public void onItemClick(View view, int position) {

    mAdapter.resetChecked();

    CheckBox checkBox = view.findViewById(R.id.item_inform_user_check_box);
    // The new state comes from the row's current checkbox view. That state is then copied to the
    // entity at the same position, which is what the submit loop reads.
    checkBox.setChecked(!checkBox.isChecked());

    mAdapter.getDataList().get(position).setChecked(checkBox.isChecked());
  }

  @Override
  public void onClick(View view) {
    // If no entity is checked, name stays empty and the click is ignored without a message.
    String name = "";
    for (InformPersonInfoEntity item : mAdapter.getDataList()) {
      if (item.isChecked()) {
        name = item.getName();
        // The first checked entry in list order wins.
        break;
      }
    }
    if (TextUtils.isEmpty(name)) {
      return;
    }
    JSONObject json = new JSONObject();
    try {
      json.put("content", name);
      json.put("sourceId", mLetterId);
      // Example body: {"content":"其他问题","sourceId":12,"type":3}.
      json.put("type", 3);// 鸿书(3)
    } catch (JSONException e) {
      e.printStackTrace();
      // Returns without sending anything if building the body fails.
      return;
    }
    new KuoLieLoader().submitInform(json.toString())
      .subscribe(new ResultObserver<String>() {
        @Override
        public void onSuccess(String data) {
          ToastUtil.show("举报成功");
          // The page closes only on success; on failure it stays open and shows the server's
          // message.
          finish();
        }

        @Override
        public void onFailure(int code, String message) {
          ToastUtil.show(message);
        }
      });
  }
}
