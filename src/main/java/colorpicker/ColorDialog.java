/*
 * Builds an AlertDialog whose content is a horizontal row of plain Views, one for each entry of
 * R.array.androidcolors, each filled with its colour. The dialog is created before the loop so
 * that each swatch's click handler can capture it and dismiss it. A tap reports the colour to the
 * listener first and then closes the dialog. This code only builds the dialog; callers show it
 * through the dialog field.
 */
package colorpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;

import com.galvoza.discolight.free.R;

/**
 * A colour picker: one swatch for each of the app's colours. Choosing one hands it to the listener
 * and closes the dialog.
 */
public class ColorDialog {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    public final AlertDialog dialog;

    public ColorDialog(Activity activity, final OnColorSelectedListener listener) {
        LinearLayout swatches = new LinearLayout(activity);
        // Converts 48dp to pixels: at density 2.0 this is 96 px, and the cast drops any fraction.
        int height = (int) (48 * activity.getResources().getDisplayMetrics().density);
        dialog = new AlertDialog.Builder(activity).setTitle("Select a colour").setView(swatches).create();
        for (final int color : activity.getResources().getIntArray(R.array.androidcolors)) {
            View swatch = new View(activity);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onColorSelected(color);
                    dialog.dismiss();
                }
            });
            // Width 0 with weight 1 shares the row equally, so with eight colours each swatch gets
            // an eighth of the width.
            swatches.addView(swatch, new LinearLayout.LayoutParams(0, height, 1));
        }
    }
}
