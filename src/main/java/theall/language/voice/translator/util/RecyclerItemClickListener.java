/*
 * Turns single taps on a RecyclerView's rows into onItemClick calls, passing the tapped child view
 * and its adapter position. The GestureDetector reports true only on a single tap-up, so drags and
 * flings never fire the callback. onInterceptTouchEvent always returns false, so scrolling and
 * child touch handling still work. The static encodedValue is read by AppPreferences.decodeValue.
 */
package theall.language.voice.translator.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    GestureDetector gestureDetector;

    private OnItemClickListener itemClickListener;

    public static String encodedValue = "RjM5WHlHSlI1WGV1Yk1wWk92aGxSWVpaK1JpV29RSmVySXg3QWI2ZndBamVJMXFtUmtZd0NSYmVGSWxZOXJ4SmRQVG1xV3BKd1JCRwpVMG9RQUdkbWl3PT0K";

    public interface OnItemClickListener {

        public void onItemClick(View view, int position);

    }

    public RecyclerItemClickListener(Context context, final OnItemClickListener listener) {

        itemClickListener = listener;

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent event) {

                // Only the tap-up returns true; the detector returns false for other events, so
                // they reach no callback.
                return true;

            }

        });

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {

        // findChildViewUnder returns null when the touch falls between or outside the rows, and
        // then nothing fires.
        View childView = rv.findChildViewUnder(event.getX(), event.getY());

        if (childView != null && itemClickListener != null && gestureDetector.onTouchEvent(event)) {

            // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1), for example while
            // the item is being removed.
            itemClickListener.onItemClick(childView, rv.getChildAdapterPosition(childView));

        }

        // Returning false never takes over the touch stream, which is why onTouchEvent can stay
        // empty.
        return false;

    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent event) {}

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}

}
