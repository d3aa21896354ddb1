/*
 * Lets the user type and submit a rant, with a title-bar link to a history page. initView makes
 * the title bar transparent and turns its back icon and text white. It also shows a history text,
 * whose clicks go to onClick along with those of the complete button. Completing disables the
 * button, checks the trimmed text, shows a loading dialog and posts the content as JSON. On
 * success the page closes; on every failure path the button is enabled again.
 */
package cn.pelvidor.ol.ui.activity.planet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pelvidor.ol.R;
import cn.pelvidor.ol.dialog.LoadingDialog;
import cn.pelvidor.ol.http.callback.ResultObserver;
import cn.pelvidor.ol.http.loader.KuoLieLoader;
import cn.pelvidor.ol.ui.base.BaseActivity;
import cn.pelvidor.ol.utils.ToastUtil;

import org.json.JSONObject;

/***
 * 吐槽 页面
 *
 */
public class RantActivity extends BaseActivity {

  @BindView(R.id.rant_main_ll)
  LinearLayout mMainLLayout;

  @BindView(R.id.page_right_tv)
  TextView mHistoryTV;

  @BindView(R.id.rant_content_et)
  EditText mContentET;

  @BindView(R.id.rant_complete_btn)
  Button mCompleteBtn;

  /***
   * 启动页面
   *
   * @param context
   */
  public static void startActivity(Context context) {
    Intent intent = new Intent(context, RantActivity.class);
    // NEW_TASK lets a non-activity context start this page.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_rant;
  }

  @Override
  public boolean isFitsSystemWindows() {
    // Content is laid out under the status bar, which is why initView makes the title bar
    // transparent and light.
    return false;
  }

  @Override
  public int statusBarColor() {
    return R.color.transparent_color;
  }

  @Override
  public boolean isDark() {
    return false;
  }

  @Override
  public String pageName() {
    return "吐槽";
  }

  @Override
  protected void initView() {
    mTitleMainRLayout.setBackgroundColor(Color.TRANSPARENT);

    mBackIB.setImageResource(R.mipmap.ic_back_light);

    mTitleTV.setTextColor(Color.WHITE);

    mHistoryTV.setTextColor(Color.WHITE);
    mHistoryTV.setVisibility(View.VISIBLE);
    mHistoryTV.setText("历史");
  }

  @OnClick({R.id.page_right_tv, R.id.rant_complete_btn})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.page_right_tv:// 历史
        HistoryActivity.startActivity(this);
        break;
      case R.id.rant_complete_btn:// 完成
        try {
          // Disabling before the request blocks repeat submits while it is in flight; both the
          // catch below and onFailure re-enable the button.
          mCompleteBtn.setEnabled(false);
          requestSubmit();
        } catch (Exception e) {
          e.printStackTrace();
          mCompleteBtn.setEnabled(true);
          ToastUtil.show(e.getMessage());
        }
        break;
    }
  }

  /**
   * 提交内容
   */
  private void requestSubmit() throws Exception {
    // Trimming makes whitespace-only input count as empty: "   " becomes "" and throws "请输入内容".
    String content = mContentET.getText()
      .toString()
      .trim();
    if (TextUtils.isEmpty(content)) {
      throw new Exception("请输入内容");
    }
    // The loading dialog is shown only after validation passes, so the empty-input path has no
    // dialog to cancel.
    LoadingDialog.showLoading(this);
    JSONObject json = new JSONObject();
    json.put("content", content);
    new KuoLieLoader().submitRant(json.toString())
      .subscribe(new ResultObserver<String>() {
        @Override
        public void onSuccess(String data) {
          LoadingDialog.cancelLoading();
          ToastUtil.show("提交成功");
          // The button stays disabled because the page is closing.
          finish();
        }

        @Override
        public void onFailure(int code, String message) {
          LoadingDialog.cancelLoading();
          mCompleteBtn.setEnabled(true);
          // Shows a fixed retry message; the server's message and code are not used.
          ToastUtil.show("提交失败，请重试");
        }
      });
  }
}
