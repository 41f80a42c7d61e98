// Stand-in for the colordialog library's PromptDialog, which no reachable registry serves.
package cn.refactor.lib.colordialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class PromptDialog extends BaseDialog {

    /** Title colour of each dialog type: info, help, wrong, success, warning. */
    private static final int[] TYPE_COLORS = {Color.rgb(33, 150, 243), Color.rgb(0, 150, 136),
            Color.rgb(244, 67, 54), Color.rgb(76, 175, 80), Color.rgb(255, 152, 0)};

    public interface OnPositiveListener {
        void onClick(PromptDialog dialog);
    }

    public PromptDialog(Context context) {
        super(context);
    }

    public PromptDialog setDialogType(int type) {
        title.setTextColor(TYPE_COLORS[type]);
        return this;
    }

    public PromptDialog setAnimationEnable(boolean enable) {
        getWindow().setWindowAnimations(enable ? android.R.style.Animation_Dialog : 0);
        return this;
    }

    public PromptDialog setTitleText(int resId) {
        title.setText(resId);
        return this;
    }

    public PromptDialog setContentText(CharSequence content) {
        text.setText(content);
        return this;
    }

    public PromptDialog setPositiveListener(int labelRes, OnPositiveListener listener) {
        addButton(getContext().getString(labelRes), v -> listener.onClick(this));
        return this;
    }
}
