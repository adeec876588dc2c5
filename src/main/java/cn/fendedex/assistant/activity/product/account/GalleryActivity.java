/*
 * Full-screen pager over the images listed in BitmapCompressor.loadedPaths. onCreate connects the
 * exit and delete buttons to their listeners and decodes every path into an ImageView. It gives
 * those views to PhotoPagerAdapter and opens the page named by the "ID" extra. The listeners
 * receive this activity, and its package-private fields viewPager, adapter, photoViews and
 * currentIndex are open to them.
 */
package cn.fendedex.assistant.activity.product.account;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.util.BitmapCompressor;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 显示点击每个image item 查看具体图片的Activity
 */
public class GalleryActivity extends Activity {
    private Button deleteButton;
    private Button exitButton;
    ViewPager viewPager;// 页卡内容
    PhotoPagerAdapter adapter;// 适配器

    List<View> photoViews = null;
    int currentIndex = 0;

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        setContentView(R.layout.activity_photo);

        this.exitButton = (Button) this.findViewById(R.id.photo_bt_exit);
        exitButton.setOnClickListener(new GalleryCloseListener(this));
        this.deleteButton = (Button) this.findViewById(R.id.photo_bt_del);
        deleteButton.setOnClickListener(new GalleryDeleteListener(this));

        photoViews = new ArrayList<View>();
        // The views are built before the adapter is made, because the adapter stores the list size
        // when it is constructed.
        loadPhotos();

        viewPager = (ViewPager) findViewById(R.id.viewpager);

        viewPager.setOnPageChangeListener(pageListener);

        adapter = new PhotoPagerAdapter(photoViews);
        viewPager.setAdapter(adapter);

        // Defaults to page 0 when the extra is absent.
        int itemId = getIntent().getIntExtra("ID", 0);
        viewPager.setCurrentItem(itemId);

    }

    private ViewPager.OnPageChangeListener pageListener = new GalleryPageListener(this);

    /**
     * 加载图片文件并初始化页卡集合
     */
    private void loadPhotos() {
        for (int i = 0; i < BitmapCompressor.loadedPaths.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundColor(0xff000000);
            // Each file is decoded at full size on the main thread. If decodeFile returns null,
            // the view simply shows its black background.
            imageView.setImageBitmap(BitmapFactory.decodeFile(BitmapCompressor.loadedPaths.get(i)));
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            photoViews.add(imageView);
        }
    }

    /**
     * 页卡适配器
     */
    final class PhotoPagerAdapter extends PagerAdapter {

        private List<View> views;
        /**
         * Cached count that only the constructor and setViews update, so a change to the list's
         * size is not seen until setViews is called.
         */
        private int count;

        public PhotoPagerAdapter(List<View> views) {
            this.views = views;
            count = views == null ? 0 : views.size();
        }

        public final void setViews(List<View> views) {
            this.views = views;
            count = views == null ? 0 : views.size();
        }

        @Override
        public final int getCount() {
            return count;
        }

        /**
         * Returning POSITION_NONE makes notifyDataSetChanged drop and rebuild every page instead
         * of keeping the existing ones.
         */
        @Override
        public final int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public final void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(views.get(arg1 % count));
        }

        @Override
        public final Object instantiateItem(View arg0, int arg1) {
            // Any exception from addView, such as when the view already has a parent, is ignored.
            // The same view is returned either way, so isViewFromObject's identity check still
            // matches it.
            try {
                ((ViewPager) arg0).addView(views.get(arg1 % count), 0);
            } catch (Exception e) {
            }
            return views.get(arg1 % count);
        }

        @Override
        public final boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

}
