/*
 * Abstract PagerAdapter base that owns a RecycleBin, created by the public constructor and given
 * initScrapViews once during construction.
 */
package cn.fendedex.assistant.activity.homepage.adapter;

import android.support.v4.view.PagerAdapter;

public abstract class RecyclingPagerAdapter extends PagerAdapter {
    private final RecycleBin recycleBin;

    public RecyclingPagerAdapter() {
        this(new RecycleBin());
    }

    private RecyclingPagerAdapter(RecycleBin recycleBin) {
        this.recycleBin = recycleBin;
        recycleBin.initScrapViews();
    }
}
