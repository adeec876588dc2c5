/*
 * On click, opens a fixed help web page without browser chrome, using the adapter's context as the
 * Activity and the fv_help string as the page title.
 */
package cn.fendedex.assistant.activity.homepage.adapter;

import android.app.Activity;
import android.view.View;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.util.UiLoader;

final class FvHelpClickListener implements View.OnClickListener
{
  final HomeAdapter adapter;

  FvHelpClickListener(HomeAdapter adapter)
  {
    this.adapter = adapter;
  }

  public final void onClick(View v)
  {
    UiLoader.openWebPageNoChrome((Activity)adapter.context, "http://app.assistant.example/public/fvhelp/index.html", adapter.context.getString(R.string.fv_help));
  }
}
