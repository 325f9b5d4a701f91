/*
 * Loading dialog with a progress bar that accepts progress calls both before and after its layout
 * exists. Until onCreate inflates the bar, setters keep their values in fields: the set methods
 * overwrite and the increment methods add up. onCreate then replays max, progress and secondary
 * progress, followed by the pending increments, so increments land on top of the set values. When
 * cancelable, an underlined stop label wired to CancelClickListener is shown; otherwise it is
 * hidden.
 */
package jp.obtenor.app.ccpl.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.obtenor.app.widgets.R;

public class LoadingProgressDialog extends AlertDialog {

    private Context context;
    private ProgressBar progressBar;
    private Handler handler;
    /**
     * shown is true only between onStart and onStop; cancelable defaults to true, but the
     * constructor always overwrites it.
     */
    private boolean shown, indeterminate, cancelable = true;
    /**
     * The pending fields add up increments made before the bar exists, e.g. incrementProgress(5)
     * twice gives 10, which is added in onCreate.
     */
    private int max, progress, secondaryProgress, pendingProgress, pendingSecondaryProgress;

    public LoadingProgressDialog(Context context, boolean cancelable) {
        super(context);
        this.context = context;
        this.cancelable = cancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LayoutInflater li = LayoutInflater.from(context);
        // The handler must exist before the replay below, because each replayed setter calls
        // updateProgress.
        handler = new ProgressHandler(this);

        super.onCreate(savedInstanceState);

        View layout = li.inflate(R.layout.dialog_loading_with_progress, null);
        progressBar = (ProgressBar) layout.findViewById(R.id.progress);

        // Only values above zero are replayed, so stored zeros or negatives leave the bar at its
        // layout defaults.
        if (max > 0) {
            setMax(max);
        }
        if (progress > 0) {
            setProgress(progress);
        }
        if (secondaryProgress > 0) {
            setSecondaryProgress(secondaryProgress);
        }
        if (pendingProgress > 0) {
            incrementProgress(pendingProgress);
        }
        if (pendingSecondaryProgress > 0) {
            incrementSecondaryProgress(pendingSecondaryProgress);
        }
        // Unlike the numeric values, indeterminate is always reapplied, even when it is false.
        setIndeterminate(indeterminate);
        updateProgress();
        TextView stop = (TextView) layout.findViewById(R.id.stop);
        if (cancelable) {
            String text = context.getString(R.string.stop_download);
            SpannableString content = new SpannableString(text);
            content.setSpan(new UnderlineSpan(), 0, text.length(), 0);
            stop.setText(content);
            stop.setOnClickListener(new CancelClickListener(this));
        } else {
            stop.setVisibility(View.GONE);
        }

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.CENTER;

        setContentView(layout, params);
    }

    @Override
    public void onStart() {
        super.onStart();
        // shown follows onStart and onStop.
        shown = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        shown = false;
    }

    public void setMax(int max) {
        if (progressBar != null) {
            progressBar.setMax(max);
            updateProgress();
        } else {
            this.max = max;
        }
    }

    public void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
            updateProgress();
        } else {
            this.progress = progress;
        }
    }

    public void setSecondaryProgress(int secondaryProgress) {
        if (progressBar != null) {
            progressBar.setSecondaryProgress(secondaryProgress);
            updateProgress();
        } else {
            this.secondaryProgress = secondaryProgress;
        }
    }

    public void incrementProgress(int diff) {
        if (progressBar != null) {
            progressBar.incrementProgressBy(diff);
            updateProgress();
        } else {
            pendingProgress += diff;
        }
    }

    public void incrementSecondaryProgress(int diff) {
        if (progressBar != null) {
            progressBar.incrementSecondaryProgressBy(diff);
            updateProgress();
        } else {
            pendingSecondaryProgress += diff;
        }
    }

    /**
     * Posts message 0 only when none is already queued, so bursts of updates collapse into one
     * message. Before onCreate, handler is null and nothing is posted.
     */
    private void updateProgress() {
        if (handler != null && !handler.hasMessages(0)) {
            handler.sendEmptyMessage(0);
        }
    }

    public void setIndeterminate(boolean indeterminate) {
        if (progressBar != null) {
            progressBar.setIndeterminate(indeterminate);
        } else {
            this.indeterminate = indeterminate;
        }
    }
}
