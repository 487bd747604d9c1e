// Stand-in for the QuadFlask colour picker's OnColorSelectedListener: not the real library.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
