/*
 * Contract for a matching screen: it exposes the activity, wave view and avatar view, labels the
 * boy and girl options and reports which is chosen, and toggles view groups, cancel and gold-cost
 * display. It also returns the user id and has start and finish hooks for matching.
 */
package cn.pelvidor.ol.ui.iview;

import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import cn.pelvidor.ol.widget.TreeHoleWaveView;

public interface IMatchingPersonView {
  AppCompatActivity getActivity();

  TreeHoleWaveView getWaveView();

  ImageView getAvatarView();

  void setBoyRBText(String text);

  void setGirlRBText(String text);

  boolean isGirl();

  void setViewsGone();

  void setViewsVisible();

  void setDescribeText(String text);

  void setCancelVisible(int visible);

  void setConsumerGoldVisible(int visible);

  void setConsumerGoldText(String goldText);

  String getUid();

  void startMatching();

  void finishMatching();
}
