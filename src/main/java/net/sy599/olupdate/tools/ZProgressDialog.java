/*
 * Progress dialog in the shared dialog style. Its message view and bar are looked up once after
 * the layout is set and are then updated through thin setters that pass straight to the text view
 * and the progress bar.
 */
package net.sy599.olupdate.tools;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.cocos2dx.guaji.sy.cq.uc.R;

public class ZProgressDialog extends Dialog {
    private final TextView message;
    private final ProgressBar progress;

    public ZProgressDialog(Context context, CharSequence message) {
        super(context, R.style.sy599_rexue_Dialog);
        // This must come before the lookups below, which would otherwise find no views.
        setContentView(R.layout.sy599_rexue_common_progress_dialog);
        this.message = findViewById(R.id.progress_message);
        progress = findViewById(R.id.progress);
        setMessage(message);
    }

    public void setMessage(CharSequence text) {
        message.setText(text);
    }

    public void setIndeterminate(boolean indeterminate) {
        progress.setIndeterminate(indeterminate);
    }

    public void setMax(int max) {
        progress.setMax(max);
    }

    public void setProgress(int value) {
        progress.setProgress(value);
    }
}
