/*
 * Turns a view hierarchy into test output. savePng draws the view into an ARGB bitmap, writes it
 * as a PNG and returns a sampled count of distinct colours. dumpTree walks the tree depth first
 * into indented text, one line per view. Both read the view as it is laid out, so call them after
 * the activity is set up and the main looper has run.
 */
package cn.fendedex.assistant;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/** Test helpers (not a test class: the name matches none of surefire's default includes). */
public final class Screens {
    private Screens() {}

    /** Draws the view (normally activity.getWindow().getDecorView()) into a PNG; returns the number of distinct colours. */
    public static int savePng(View view, File out) throws IOException {
        // The bitmap takes the view's laid-out size, and Bitmap.createBitmap rejects a width or
        // height of 0, so a view that has not been measured throws here.
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bmp));
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, fos)) throw new IOException("compress failed");
        }
        // Only every second pixel of every second row is sampled: a 720x1280 screen gives 360 x
        // 640 = 230400 samples, so colours found only on skipped pixels are not counted.
        Set<Integer> colours = new HashSet<>();
        for (int y = 0; y < bmp.getHeight(); y += 2)
            for (int x = 0; x < bmp.getWidth(); x += 2) colours.add(bmp.getPixel(x, y));
        return colours.size();
    }

    public static String dumpTree(View v) {
        StringBuilder sb = new StringBuilder();
        dump(v, 0, sb);
        return sb.toString();
    }

    /**
     * Each line holds two spaces per depth level, the class name, the id, and [left,top
     * widthxheight] relative to the parent, then GONE or INVISIBLE when not visible and a
     * TextView's text in quotes; children follow one level deeper.
     */
    private static void dump(View v, int depth, StringBuilder sb) {
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getName());
        if (v.getId() != View.NO_ID) {
            try {
                // An id with no resource entry, such as one from View.generateViewId, makes this
                // lookup throw NotFoundException, so the raw id is printed in hex instead.
                String name = v.getResources().getResourceEntryName(v.getId());
                sb.append(" id/").append(name);
            } catch (Resources.NotFoundException e) {
                sb.append(" id=0x").append(Integer.toHexString(v.getId()));
            }
        }
        sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v.getVisibility() != View.VISIBLE) sb.append(v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
        sb.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, sb);
        }
    }
}
