package com.androidquery;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Stands in for android-query's own AQuery class (the 0.25.9 jar is still the library): the same
 * four constructors, each also resetting the per-call options. In 0.25.9 only id(...) resets them,
 * so the code's {@code new AQuery(view).image(url)} failed on the unset cache policy (a
 * NullPointerException); the app's code was written against an AQuery where it works.
 */
public class AQuery extends AbstractAQuery<AQuery> {

    public AQuery(Activity act) {
        super(act);
        reset();
    }

    public AQuery(View view) {
        super(view);
        reset();
    }

    public AQuery(Context context) {
        super(context);
        reset();
    }

    public AQuery(Activity act, View root) {
        super(act, root);
        reset();
    }
}
