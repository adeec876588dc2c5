/*
 * Base for frame layouts hosted by a plate: subclasses inflate content into themselves and open
 * alerts bound to the same plate.
 */
package cn.fendedex.assistant.floatview.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import cn.fendedex.assistant.floatview.base.FvBaseAlert;
import cn.fendedex.assistant.floatview.base.FvBasePlate;

public abstract class PlateLayout extends FrameLayout {
    protected FvBasePlate plate;

    public PlateLayout(Context context, FvBasePlate plate) {
        super(context);
        this.plate = plate;
    }

    public final void inflateLayout(int layout) {
        LayoutInflater.from(getContext()).inflate(layout, this, true);
    }

    /**
     * Attach binds the alert to this plate before setupViews builds its content, and only then is
     * it shown.
     */
    public final void showAlert(FvBaseAlert dialog) {
        dialog.attach(this.plate, null, null);
        dialog.setupViews();
        dialog.show();
    }
}
