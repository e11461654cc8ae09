package com.cyvevo.alquran;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A dialog with a grid of colour swatches. The initial colour is marked (selected, with a thick
 * border), and is added in front when it is not one of the set; tapping a swatch reports its colour
 * and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private static final int[] COLORS = { Color.BLACK, Color.DKGRAY, Color.GRAY, Color.WHITE,
			Color.RED, 0xFFFF9800, Color.YELLOW, Color.GREEN,
			0xFF1B5E20, Color.CYAN, Color.BLUE, Color.MAGENTA };

	private static final int PER_ROW = 4;

	public ColorPickerDialog(Context context, final OnColorChangedListener listener, int initialColor) {
		super(context);
		setTitle("Colour");
		int[] colors = COLORS;
		boolean known = false;
		for (int color : COLORS)
			known |= color == initialColor;
		if (!known) {
			colors = new int[COLORS.length + 1];
			colors[0] = initialColor;
			System.arraycopy(COLORS, 0, colors, 1, COLORS.length);
		}
		int size = (int) (48 * context.getResources().getDisplayMetrics().density);
		LinearLayout grid = new LinearLayout(context);
		grid.setOrientation(LinearLayout.VERTICAL);
		LinearLayout row = null;
		for (int i = 0; i < colors.length; i++) {
			if (i % PER_ROW == 0) {
				row = new LinearLayout(context);
				grid.addView(row);
			}
			final int color = colors[i];
			GradientDrawable swatch = new GradientDrawable();
			swatch.setColor(color);
			swatch.setStroke(color == initialColor ? size / 8 : 1, Color.GRAY);
			View view = new View(context);
			view.setBackgroundDrawable(swatch);
			view.setSelected(color == initialColor);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.colorChanged(color);
					dismiss();
				}
			});
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(size / 8, size / 8, size / 8, size / 8);
			row.addView(view, params);
		}
		setContentView(grid);
	}
}
