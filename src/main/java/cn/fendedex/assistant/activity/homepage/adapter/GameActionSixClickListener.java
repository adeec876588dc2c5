/*
 * On click, sends the GameInfo held in the clicked view's tag to HomeAdapter.openGamePage with
 * code 6; the tag must be a GameInfo.
 */
package cn.fendedex.assistant.activity.homepage.adapter;

import android.view.View;

import cn.fendedex.assistant.entity.vo.GameInfo;

final class GameActionSixClickListener
  implements View.OnClickListener
{
  final HomeAdapter adapter;

  GameActionSixClickListener(HomeAdapter adapter)
  {
    this.adapter = adapter;
  }

  public final void onClick(View v)
  {
    HomeAdapter.openGamePage(adapter, (GameInfo)v.getTag(), 6);
  }
}
