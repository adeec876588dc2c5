/*
 * Tests the local album flow against a fake media store registered as a content provider and
 * backed by real PNG files in the app's external files. seedAlbum fills the provider's rows, and
 * pick walks the album, the folder grid and completion; both are public and static, so other test
 * classes can call them. The test checks the five-photo limit, compression into the cache through
 * BitmapCompressor's static path lists, and deletion in the gallery.
 */
package cn.fendedex.assistant.activity.product.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.fendedex.assistant.Backend;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.util.BitmapCompressor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** The local album (folders, then a folder's grid), picking and compressing images, the gallery. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    /** The device's media store: the images written by {@link #seedAlbum} (folder "Camera" and folder "Screenshots"). */
    public static class Media extends ContentProvider {
        /**
         * Static so that seedAlbum can fill it before the provider instance exists. Each row holds
         * id, bucket id, bucket name and file path, in the column order query declares.
         */
        static final List<String[]> rows = new ArrayList<String[]>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Thumbnail queries get an empty cursor, so no image has a thumbnail. Every other
            // query returns all rows, ignoring projection, selection and sort.
            if (uri.getPath().contains("thumbnails")) {
                return new MatrixCursor(new String[] {MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA});
            }
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA});
            for (String[] row : rows) {
                c.addRow(row);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // The provider only answers queries; type, insert, delete and update return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Writes real photos (PNG, 1200x800) to the shared storage and lists them in the media store: n in "Camera", one in "Screenshots". */
    public static List<String> seedAlbum(int n) {
        // Clearing first makes a repeated call replace the rows instead of adding to them.
        Media.rows.clear();
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
        dir.mkdirs();
        List<String> paths = new ArrayList<String>();
        try {
            // The loop runs n+1 times: indexes below n go to Camera (bucket 1) and index n to
            // Screenshots (bucket 2). For n = 6 that is shot0 to shot5 in Camera and shot6 in
            // Screenshots, and only the six Camera paths are returned.
            for (int i = 0; i <= n; i++) {
                BufferedImage img = new BufferedImage(1200, 800, BufferedImage.TYPE_INT_RGB);
                // One red pixel at (i, i) gives each image different content; this needs n below
                // 800, the image height.
                img.setRGB(i, i, 0xff0000);
                File f = new File(dir, "shot" + i + ".png");
                ImageIO.write(img, "png", f);
                boolean camera = i < n;
                Media.rows.add(new String[] {String.valueOf(i + 1), camera ? "1" : "2", camera ? "Camera" : "Screenshots", f.getPath()});
                if (camera) {
                    paths.add(f.getPath());
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // Registered under the media store's authority after the rows are in place.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        return paths;
    }

    /** Opens the album, the "Camera" folder, ticks its first count photos and completes: returns the grid screen, finished. */
    public static ImageGridActivity pick(int count) {
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        GridView folders = (GridView) album.findViewById(R.id.gridview);
        Backend.waitFor(() -> folders.getAdapter().getCount() == 2);
        // Position 0 is the Camera folder; opening it finishes the album and starts the grid.
        folders.performItemClick(null, 0, 0);
        Intent grid = shadowOf(album).getNextStartedActivity();
        assertTrue(album.isFinishing());

        ImageGridActivity screen = Robolectric.buildActivity(ImageGridActivity.class, grid).setup().get();
        GridView images = (GridView) screen.findViewById(R.id.gridview);
        for (int i = 0; i < count; i++) {
            // Each tick clicks the image view in one of the first count cells; the test below
            // shows that no more than five are accepted.
            images.getAdapter().getView(i, null, images).findViewById(R.id.image).performClick();
        }
        screen.findViewById(R.id.btn_complete).performClick();
        Backend.waitFor(screen::isFinishing);
        return screen;
    }

    @Before
    public void setUp() {
        Backend.freshApp();
        // BitmapCompressor keeps its path lists in static fields, which outlive a test, so they
        // are emptied here.
        BitmapCompressor.loadedPaths.clear();
        BitmapCompressor.pendingPaths.clear();
    }

    @Test
    public void pickedPhotosAreCompressedIntoTheCacheAndShownInTheGallery() {
        List<String> photos = seedAlbum(6);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        // Two buckets appear, with Camera first: six images, the first being shot0.
        Backend.waitFor(() -> album.imageBuckets.size() == 2);
        assertEquals("Camera", album.imageBuckets.get(0).bucketName);
        assertEquals(6, album.imageBuckets.get(0).count);
        assertEquals(photos.get(0), album.imageBuckets.get(0).imageList.get(0).imagePath);

        // a folder opens its grid (the album screen closes); at most five ticks, the sixth is refused
        GridView folders = (GridView) album.findViewById(R.id.gridview);
        folders.performItemClick(null, 0, 0);
        assertTrue(album.isFinishing());
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class,
                shadowOf(album).getNextStartedActivity()).setup().get();
        GridView images = (GridView) grid.findViewById(R.id.gridview);
        // Six ticks leave five selected, shot0 to shot4 pending. Ticking cell 4 again unselects
        // it, leaving four.
        for (int i = 0; i < 6; i++) {
            images.getAdapter().getView(i, null, images).findViewById(R.id.image).performClick();
        }
        assertEquals("5", ((TextView) grid.findViewById(R.id.num_icon_view)).getText().toString());
        assertEquals(photos.subList(0, 5), BitmapCompressor.pendingPaths);
        images.getAdapter().getView(4, null, images).findViewById(R.id.image).performClick();
        assertEquals("4", ((TextView) grid.findViewById(R.id.num_icon_view)).getText().toString());

        // Completing compresses the four pending photos. The pending list empties and loadedPaths
        // holds four files under the compression cache, each keeping its source file name,
        // non-empty and at most 250 KB.
        grid.findViewById(R.id.btn_complete).performClick();
        Backend.waitFor(grid::isFinishing);
        assertTrue(BitmapCompressor.pendingPaths.isEmpty());
        assertEquals(4, BitmapCompressor.loadedPaths.size());
        File compressed = new File(BitmapCompressor.loadedPaths.get(0));
        assertEquals("shot0.png", compressed.getName());
        assertTrue(compressed.getPath().contains("/assistant/compression/"));
        assertTrue(compressed.length() > 0 && compressed.length() <= 250 * 1024);

        // the gallery shows the picked photos; deleting the shown one drops its path
        Intent show = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class);
        // ID 1 opens the gallery at index 1, the second picked photo. Deleting removes that path
        // from loadedPaths and from the adapter, leaving three.
        show.putExtra("ID", 1);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, show).setup().get();
        assertEquals(4, gallery.adapter.getCount());
        assertEquals(1, gallery.currentIndex);
        String second = BitmapCompressor.loadedPaths.get(1);
        gallery.findViewById(R.id.photo_bt_del).performClick();
        assertEquals(3, BitmapCompressor.loadedPaths.size());
        assertTrue(!BitmapCompressor.loadedPaths.contains(second));
        assertEquals(3, gallery.adapter.getCount());
        gallery.findViewById(R.id.photo_bt_exit).performClick();
        assertTrue(gallery.isFinishing());
    }
}
