// Stand-in for the colordialog library, which no reachable registry serves: the part that
// ColorDialog and PromptDialog share, a dialog of a title, an image, a text and buttons built in code.
package cn.refactor.lib.colordialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class BaseDialog extends Dialog {

    final TextView title;
    final ImageView image;
    final TextView text;
    private final LinearLayout buttons;

    BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(48, 48, 48, 24);
        title = new TextView(context);
        title.setTextSize(20);
        image = new ImageView(context);
        image.setVisibility(View.GONE);
        text = new TextView(context);
        buttons = new LinearLayout(context);
        body.addView(title);
        body.addView(image);
        body.addView(text);
        body.addView(buttons);
        setContentView(body);
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title.setText(title);
    }

    void addButton(CharSequence label, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(label);
        button.setOnClickListener(listener);
        buttons.addView(button);
    }
}
