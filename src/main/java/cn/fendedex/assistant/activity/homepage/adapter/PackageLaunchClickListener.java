/*
 * On click, launches the app named by the package name of the GameInfo in the clicked view's tag.
 * The adapter's context must be an Activity for the cast to hold.
 */
package cn.fendedex.assistant.activity.homepage.adapter;

import android.app.Activity;
import android.view.View;

import cn.fendedex.assistant.entity.vo.GameInfo;
import cn.fendedex.assistant.util.GameInfoUtil;

final class PackageLaunchClickListener
  implements View.OnClickListener
{
  final HomeAdapter adapter;

  PackageLaunchClickListener(HomeAdapter adapter)
  {
    this.adapter = adapter;
  }

  public final void onClick(View v)
  {
    GameInfoUtil.openApp((Activity)adapter.context, ((GameInfo)v.getTag()).getPackageName());
  }
}
