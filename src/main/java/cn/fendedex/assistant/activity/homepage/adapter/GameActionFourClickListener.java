package cn.fendedex.assistant.activity.homepage.adapter;

import android.view.View;

import cn.fendedex.assistant.entity.vo.GameInfo;

final class GameActionFourClickListener implements View.OnClickListener
{
  final HomeAdapter adapter;

  GameActionFourClickListener(HomeAdapter paramHomeAdapter)
  {
    adapter = paramHomeAdapter;
  }

  public final void onClick(View paramView)
  {
    HomeAdapter.access$2000(adapter, (GameInfo)paramView.getTag(), 4);
  }
}
