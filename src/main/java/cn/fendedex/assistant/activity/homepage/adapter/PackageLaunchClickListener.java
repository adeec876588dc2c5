package cn.fendedex.assistant.activity.homepage.adapter;

import android.app.Activity;
import android.view.View;

import cn.fendedex.assistant.entity.vo.GameInfo;
import cn.fendedex.assistant.util.GameInfoUtil;

final class PackageLaunchClickListener
  implements View.OnClickListener
{
  final HomeAdapter adapter;

  PackageLaunchClickListener(HomeAdapter paramHomeAdapter)
  {
    adapter = paramHomeAdapter;
  }

  public final void onClick(View paramView)
  {
    GameInfoUtil.openApp((Activity)adapter.context, ((GameInfo)paramView.getTag()).getPackageName());
  }
}
