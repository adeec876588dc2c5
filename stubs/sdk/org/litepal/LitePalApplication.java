/*
 * Stand-in for the LitePal ORM (org.litepal, not served by any registry): holds the context its
 * DataSupport models use for their SQLite database.
 */
package org.litepal;

import android.content.Context;

public class LitePalApplication {
    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("LitePalApplication.initialize(context) was not called");
        }
        return context;
    }
}
