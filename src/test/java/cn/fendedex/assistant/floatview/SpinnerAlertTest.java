/*
 * Robolectric test of the wheel picker alert shown on a float plate. The listener hears the
 * wheel's row only when the positive button is clicked, and either button removes the alert from
 * the plate. A helper opens an alert with three items starting at index 0. The test scrolls and
 * releases the wheel, confirms, then repeats with cancel.
 */
package cn.fendedex.assistant.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.floatview.base.FvBasePlate;
import cn.fendedex.assistant.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/** The wheel picker alert the float plates open: the wheel's choice is reported on confirm only. */
@RunWith(RobolectricTestRunner.class)
public class SpinnerAlertTest {

    /**
     * Last reported choice as "position:item", or null while nothing has been reported. It is an
     * array so the anonymous listener can write to it.
     */
    private final String[] picked = new String[1];

    private SpinnerAlert open(FvBasePlate plate) {
        SpinnerAlert alert = new SpinnerAlert(plate.getContext(), "选择区服", Arrays.asList("一区", "二区", "三区"), 0);
        alert.setOnItemSelectListener(new SpinnerAlert.OnItemSelectListener() {
            public void onItemSelected(int position, String item) {
                picked[0] = position + ":" + item;
            }
        });
        plate.showAlert(alert);
        // Idling runs the alert's posted layout work, so the wheel has measured rows before the
        // test reads their height.
        shadowOf(Looper.getMainLooper()).idle();
        return alert;
    }

    @Test
    public void wheelChoiceIsReportedOnConfirmAndTheAlertCloses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FvBasePlate plate = new FvBasePlate(host) {
        };
        host.setContentView(plate);
        SpinnerAlert alert = open(plate);
        assertEquals(1, plate.getChildCount());

        // scroll the wheel to the third row and let go
        WheelView wheel = (WheelView) alert.findViewById(R.id.time_pv);
        // The wheel child's height divided by five is taken as one row. Scrolling two rows lands
        // on index 2, the third item, hence the expected "2:三区".
        int rowHeight = wheel.getChildAt(0).getHeight() / 5;
        wheel.scrollTo(0, rowHeight * 2);
        long now = SystemClock.uptimeMillis();
        // The ACTION_UP lets the wheel settle on the row under its offset, and 500 ms of idling
        // lets that finish. picked stays null because settling alone reports nothing.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(picked[0]);

        alert.findViewById(R.id.positiveText).performClick();
        assertEquals("2:三区", picked[0]);
        // The child count dropping from 1 to 0 shows that confirm dismissed the alert.
        assertEquals(0, plate.getChildCount());

        // cancel closes without a choice
        picked[0] = null;
        alert = open(plate);
        alert.findViewById(R.id.cancel_button).performClick();
        assertNull(picked[0]);
        assertEquals(0, plate.getChildCount());
    }
}
