// Stand-in for the QuadFlask colour picker's ColorPickerView: not the real library. Instead of a
// drawn wheel it shows the initial colour and `density` colours spread evenly around the hue wheel
// as rows of square swatches; a tap selects a swatch (outlined) and reports it to the listeners.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends LinearLayout {
    private static final int COLUMNS = 5;

    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    private final List<OnColorSelectedListener> listeners = new ArrayList<>();
    private final List<View> swatches = new ArrayList<>();
    private int density = 10;
    private int initialColor = Color.WHITE;
    private int selectedColor = Color.WHITE;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        buildSwatches();
    }

    public void setDensity(int density) {
        this.density = Math.max(1, density);
        buildSwatches();
    }

    public void setInitialColor(int color) {
        this.initialColor = color;
        this.selectedColor = color;
        buildSwatches();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public Integer[] getAllColors() {
        return new Integer[]{selectedColor};
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        listeners.add(listener);
    }

    /** The colours offered: the initial one, then `density` hues at full saturation and value. */
    private int[] getOfferedColors() {
        int[] colors = new int[density + 1];
        colors[0] = initialColor;
        for (int i = 0; i < density; i++) {
            colors[i + 1] = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
        }
        return colors;
    }

    private void buildSwatches() {
        removeAllViews();
        swatches.clear();
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        int margin = size / 8;
        LinearLayout row = null;
        for (final int color : getOfferedColors()) {
            if (swatches.size() % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                addView(row);
            }
            View swatch = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            swatch.setTag(color);
            swatch.setOnClickListener(v -> select(color));
            row.addView(swatch, params);
            swatches.add(swatch);
        }
        paintSwatches();
    }

    private void select(int color) {
        selectedColor = color;
        paintSwatches();
        for (OnColorSelectedListener listener : listeners) {
            listener.onColorSelected(color);
        }
    }

    /** A thin grey outline on each swatch, a thick one in a contrasting shade on the selected. */
    private void paintSwatches() {
        boolean marked = false;
        for (View swatch : swatches) {
            int color = (Integer) swatch.getTag();
            boolean selected = !marked && color == selectedColor;
            marked |= selected;
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(color);
            int light = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
            shape.setStroke(selected ? 8 : 2, selected ? (light > 128 ? Color.BLACK : Color.WHITE) : Color.GRAY);
            swatch.setBackground(shape);
            swatch.setSelected(selected);
        }
    }
}
