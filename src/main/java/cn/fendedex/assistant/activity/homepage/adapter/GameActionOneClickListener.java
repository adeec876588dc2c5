/*
 * On click, hands the clicked view's GameInfo tag to HomeAdapter.openGamePage with code 1; the tag
 * must be a GameInfo.
 */
package cn.fendedex.assistant.activity.homepage.adapter;

import android.view.View;

import cn.fendedex.assistant.entity.vo.GameInfo;

final class GameActionOneClickListener
  implements View.OnClickListener
{
  final HomeAdapter adapter;

  GameActionOneClickListener(HomeAdapter adapter)
  {
    this.adapter = adapter;
  }

  public final void onClick(View v)
  {
    HomeAdapter.openGamePage(adapter, (GameInfo)v.getTag(), 1);
  }
}
