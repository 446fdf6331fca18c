/*
 * Given to ColorDialog; each chosen colour is written directly onto the colour screen's mainView
 * and replaces its current background.
 */
package effects;

import colorpicker.ColorDialog;

import com.galvoza.discolight.free.Discolight.COLORSCREENACTIVITY;

/**
 * Paints the colour chosen in the picker on the colour screen.
 */
public class ColorPickerListener implements ColorDialog.OnColorSelectedListener {
    public final COLORSCREENACTIVITY activity;

    public ColorPickerListener(COLORSCREENACTIVITY activity) {
        this.activity = activity;
    }

    @Override
    public void onColorSelected(int color) {
        activity.mainView.setBackgroundColor(color);
    }
}
