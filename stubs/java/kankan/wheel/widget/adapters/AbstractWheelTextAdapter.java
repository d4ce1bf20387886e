// Replacement for android-wheel's AbstractWheelTextAdapter (kankan.wheel.widget.adapters, not
// served by any registry): subclasses give the item count and texts; each item shows as a TextView.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter {

    private final Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /** The row for an item, or an empty row (index -1) that keeps the wheel's spacing. */
    public View getItem(int index, ViewGroup parent) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 12, 0, 12);
        view.setTextSize(18);
        view.setSingleLine();
        view.setText(index >= 0 ? getItemText(index) : " ");
        return view;
    }
}
