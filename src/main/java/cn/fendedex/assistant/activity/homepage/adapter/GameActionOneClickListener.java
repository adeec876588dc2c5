package cn.fendedex.assistant.activity.homepage.adapter;

import android.view.View;

import cn.fendedex.assistant.entity.vo.GameInfo;

final class GameActionOneClickListener
  implements View.OnClickListener
{
  final HomeAdapter adapter;

  GameActionOneClickListener(HomeAdapter paramHomeAdapter)
  {
    adapter = paramHomeAdapter;
  }

  public final void onClick(View paramView)
  {
    HomeAdapter.access$2000(adapter, (GameInfo)paramView.getTag(), 1);
  }
}
