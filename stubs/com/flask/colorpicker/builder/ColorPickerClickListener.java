// Stand-in for the QuadFlask colour picker's builder.ColorPickerClickListener: not the real
// library. The dialog's positive button hands it the selected colour.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}
