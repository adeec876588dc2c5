/*
 * On click, passes the GameInfo stored as the clicked view's tag to HomeAdapter.openGamePage with
 * code 4; the tag must be a GameInfo.
 */
package cn.fendedex.assistant.activity.homepage.adapter;

import android.view.View;

import cn.fendedex.assistant.entity.vo.GameInfo;

final class GameActionFourClickListener implements View.OnClickListener
{
  final HomeAdapter adapter;

  GameActionFourClickListener(HomeAdapter adapter)
  {
    this.adapter = adapter;
  }

  public final void onClick(View v)
  {
    HomeAdapter.openGamePage(adapter, (GameInfo)v.getTag(), 4);
  }
}
