// Replacement for android-wheel's WheelView (kankan.wheel.widget, not served by any registry): a
// small picker that shows the visible items around the current one (the current one in the middle,
// in black, the others grey) and changes the current item on a vertical drag or a tap on a row,
// telling the changing listeners. No scrolling animation or drawn art.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class WheelView extends LinearLayout {

    private AbstractWheelTextAdapter adapter;
    private int visibleItems = 5;
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private float downY;
    private int downItem;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        refresh();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        refresh();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Moves to index (kept within the items); animated is not drawn. */
    public void setCurrentItem(int index, boolean animated) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(count - 1, index));
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        refresh();
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void refresh() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemsCount();
        for (int i = 0; i < visibleItems; i++) {
            int index = currentItem - visibleItems / 2 + i;
            View row = adapter.getItem(index >= 0 && index < count ? index : -1, this);
            if (row instanceof TextView) {
                ((TextView) row).setTextColor(index == currentItem ? Color.BLACK : Color.GRAY);
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    /** A drag moves one item per row height; a tap selects the tapped row. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rowHeight = getChildCount() == 0 ? 0 : getHeight() / getChildCount();
        if (rowHeight == 0) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downItem = currentItem;
                break;
            case MotionEvent.ACTION_MOVE:
                setCurrentItem(downItem + Math.round((downY - event.getY()) / rowHeight));
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    setCurrentItem(downItem + (int) (event.getY() / rowHeight) - visibleItems / 2);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
