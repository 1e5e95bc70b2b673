/*
 * Two-button confirmation dialog whose message and button labels are set through chained calls
 * after construction. A click on either button dismisses it and passes the dialog's flag and the
 * positive or negative button constant to one listener, so a single listener can tell several
 * dialogs apart by flag.
 */
package net.sy599.olupdate.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.cocos2dx.guaji.sy.cq.uc.R;

public class ZDialog extends Dialog implements View.OnClickListener {

    public interface OnButtonClickListener {
        void onButtonClick(int flag, int which);
    }

    private final int flag;
    private OnButtonClickListener listener;

    public ZDialog(Context context, int flag) {
        super(context, R.style.sy599_rexue_Dialog);
        this.flag = flag;
        setContentView(R.layout.sy599_rexue_dialog_z);
        findViewById(R.id.zdialog_btn_ok).setOnClickListener(this);
        findViewById(R.id.zdialog_btn_cancle).setOnClickListener(this);
    }

    public ZDialog setText(String text) {
        ((TextView) findViewById(R.id.zdialog_msg)).setText(text);
        return this;
    }

    public ZDialog setButton(String okText, String cancelText) {
        ((TextView) findViewById(R.id.zdialog_btn_ok)).setText(okText);
        ((TextView) findViewById(R.id.zdialog_btn_cancle)).setText(cancelText);
        return this;
    }

    public ZDialog setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, and a listener must already be set, since it is called
        // directly.
        dismiss();
        listener.onButtonClick(flag, v.getId() == R.id.zdialog_btn_ok ? BUTTON_POSITIVE : BUTTON_NEGATIVE);
    }
}
