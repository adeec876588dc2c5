/*
 * Opens the tapped banner's link, titled with the advertisement's name, through the adapter's
 * context. The stored position is reduced modulo the list size just as getView does, so position 7
 * of a three-item list opens entry 1. A blank link does nothing.
 */
package cn.fendedex.assistant.activity.homepage.adapter;

import android.app.Activity;
import android.view.View;

import cn.fendedex.assistant.http.vo.model.other.AdvModel;
import cn.fendedex.assistant.util.StringUtils;
import cn.fendedex.assistant.util.UiLoader;

final class BannerClickListener
  implements View.OnClickListener
{
  final BannerAdapter bannerAdapter;
  private final int position;

  BannerClickListener(BannerAdapter bannerAdapter, int position)
  {
    this.bannerAdapter = bannerAdapter;
    this.position = position;
  }

  public final void onClick(View v)
  {
    AdvModel adv = this.bannerAdapter.advList.get(this.position % this.bannerAdapter.advList.size());
    if (StringUtils.isNotBlank(adv.getLink()))
      UiLoader.openUrl((Activity)this.bannerAdapter.context, adv.getLink(), adv.getName());
  }
}
