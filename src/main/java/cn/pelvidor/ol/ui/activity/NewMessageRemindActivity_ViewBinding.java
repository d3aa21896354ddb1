/*
 * Binds the three included setting rows of NewMessageRemindActivity to its fields with
 * ButterKnife. They are bound as plain Views, with no type check and no listeners. The activity
 * then finds the title and switch inside each row itself, and unbind nulls the three fields again.
 */
package cn.pelvidor.ol.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.pelvidor.ol.R;

public class NewMessageRemindActivity_ViewBinding implements Unbinder {
  private NewMessageRemindActivity target;

  @UiThread
  public NewMessageRemindActivity_ViewBinding(NewMessageRemindActivity target) {
    // The rows are searched for under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewMessageRemindActivity_ViewBinding(NewMessageRemindActivity target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout, naming the field in the message.
    target.mNotifyInclude = Utils.findRequiredView(source, R.id.new_message_notify_include, "field 'mNotifyInclude'");
    target.mVoiceInclude = Utils.findRequiredView(source, R.id.new_message_voice_include, "field 'mVoiceInclude'");
    target.mVibrationInclude = Utils.findRequiredView(source, R.id.new_message_vibration_include, "field 'mVibrationInclude'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMessageRemindActivity target = this.target;
    // A second call fails here, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNotifyInclude = null;
    target.mVoiceInclude = null;
    target.mVibrationInclude = null;
  }
}
