/*
 * Wraps an AlertDialog around a horizontal ProgressBar, which is built in the constructor and
 * shown or dismissed by show and hide. proceed only moves forward and never passes max.
 */
package com.lv.imanara.core.model.view.component;

import android.content.Context;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

/**
 * A dialog with a horizontal progress bar from 0 to max; proceed() moves it on by step.
 */
public class LVProgressDialog {
    private final AlertDialog dialog;
    private final ProgressBar progressBar;
    private final int step;

    public LVProgressDialog(Context ctx, String message, String title, int max, int step) {
        this.step = step;
        progressBar = new ProgressBar(ctx, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(max);
        // Turns 16 dp into pixels; at density 2.0 the padding is 32 px on each side.
        int padding = (int) (16 * ctx.getResources().getDisplayMetrics().density);
        progressBar.setPadding(padding, padding, padding, padding);
        dialog = new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(message)
                .setView(progressBar)
                .setCancelable(false)
                .create();
    }

    public void show() {
        dialog.show();
    }

    public void proceed() {
        // Clamped to max: with max 100 and step 30, successive calls give 30, 60, 90, then 100 and
        // stay there.
        progressBar.setProgress(Math.min(progressBar.getProgress() + step, progressBar.getMax()));
    }

    public void hide() {
        dialog.dismiss();
    }
}
