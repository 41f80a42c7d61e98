// Stand-in for the colordialog library's ColorDialog, which no reachable registry serves.
package cn.refactor.lib.colordialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public class ColorDialog extends BaseDialog {

    public interface OnPositiveListener {
        void onClick(ColorDialog dialog);
    }

    public interface OnNegativeListener {
        void onClick(ColorDialog dialog);
    }

    public ColorDialog(Context context) {
        super(context);
    }

    public ColorDialog setContentText(CharSequence content) {
        text.setText(content);
        return this;
    }

    public ColorDialog setContentImage(Drawable drawable) {
        image.setImageDrawable(drawable);
        image.setVisibility(View.VISIBLE);
        return this;
    }

    public ColorDialog setPositiveListener(CharSequence label, OnPositiveListener listener) {
        addButton(label, v -> listener.onClick(this));
        return this;
    }

    public ColorDialog setNegativeListener(CharSequence label, OnNegativeListener listener) {
        addButton(label, v -> listener.onClick(this));
        return this;
    }
}
