/*
 * Holds pools of views kept for reuse; the active view and view type arrays start empty.
 */
package cn.fendedex.assistant.activity.homepage.adapter;

import android.util.SparseArray;
import android.view.View;

public final class RecycleBin
{
  private View[] activeViews = new View[0];
  private int[] activeViewTypes = new int[0];
  private SparseArray<View> currentScrapViews;
  private SparseArray<View>[] scrapViews;
  private int viewTypeCount;

  /**
   * Builds exactly one scrap pool, sets the view type count to 1 and makes that pool the current
   * one; the loop body runs only for index 0.
   */
  public final void initScrapViews()
  {
    SparseArray[] arrayOfSparseArray = new SparseArray[1];
    for (int i = 0; ; i++)
    {
      if (i >= 1)
      {
        this.viewTypeCount = 1;
        this.currentScrapViews = arrayOfSparseArray[0];
        this.scrapViews = arrayOfSparseArray;
        return;
      }
      arrayOfSparseArray[i] = new SparseArray();
    }
  }
}
