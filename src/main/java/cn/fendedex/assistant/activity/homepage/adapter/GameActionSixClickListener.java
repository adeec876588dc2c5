package cn.fendedex.assistant.activity.homepage.adapter;

import android.view.View;

import cn.fendedex.assistant.entity.vo.GameInfo;

final class GameActionSixClickListener
  implements View.OnClickListener
{
  final HomeAdapter adapter;

  GameActionSixClickListener(HomeAdapter paramHomeAdapter)
  {
    adapter = paramHomeAdapter;
  }

  public final void onClick(View paramView)
  {
    HomeAdapter.access$2000(adapter, (GameInfo)paramView.getTag(), 6);
  }
}
