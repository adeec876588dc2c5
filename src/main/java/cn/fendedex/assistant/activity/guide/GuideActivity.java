/*
 * Runs a three-page image walkthrough in a ViewPager and then hands off to MainActivity. onCreate
 * builds one ImageView per drawable in guideImages and gives each view that drawable's id, so
 * PageIndicatorClickListener can tell which page was tapped. It then wraps the views in
 * MyPageAdapter. PageChangeListener shows startButton on the last page, and StartMainClickListener
 * launches the main screen. pager, startButton and pageViews are package-visible because those
 * listeners read them.
 */
package cn.fendedex.assistant.activity.guide;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import cn.fendedex.assistant.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity {

    private ImageView pageImage;
    /**
     * The order here is the page order, so adding or removing an entry changes which page counts
     * as the last one.
     */
    private int[] guideImages = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};
    /**
     * Serves a fixed list of prebuilt views. instantiateItem adds the page view to the pager and
     * returns that view as the page key, which is why isViewFromObject can compare by identity.
     */
    public class MyPageAdapter extends PagerAdapter {
        private List<View> views;
        public MyPageAdapter(List<View> views) {
            this.views = views;
        }
        public int getCount() {
            return views.size();
        }
        public boolean isViewFromObject(View arg0, Object arg1) {
            return (arg0 == arg1);
        }
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }
    }

    ViewPager pager;
    Button startButton;
    ArrayList<View> pageViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        pager = (ViewPager) findViewById(R.id.viewpager);
        startButton = (Button) findViewById(R.id.guide_btn);
        pageViews = new ArrayList<View>();

        for (int i = 0; i < guideImages.length; i++) {
            pageImage = new ImageView(this);
            pageImage.setBackgroundResource(guideImages[i]);
            pageImage.setId(guideImages[i]);
            pageImage.setOnClickListener(new PageIndicatorClickListener(this));
            pageViews.add(pageImage);
        }
        startButton.setOnClickListener(new StartMainClickListener(this));
        MyPageAdapter pageAdapter = new MyPageAdapter(pageViews);
        pager.setAdapter(pageAdapter);
        pager.setOnPageChangeListener(new PageChangeListener(this));
    }
}
