// Stand-in for the custom alert dialogue library (not served here): a Dialog with a message, an
// input box per hint and two buttons; the positive one hands the typed texts to its listener.
package stream.customalert;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class CustomAlertDialogue extends Dialog {

    /**
     * This stub has only INPUT, while the library's Style also offers kinds such as DIALOGUE,
     * ACTIONSHEET and SELECTOR.
     */
    public enum Style { INPUT }

    public interface OnInputClicked {
        void OnClick(View view, Dialog dialog, ArrayList<String> inputList);
    }

    public interface OnNegativeClicked {
        void OnClick(View view, Dialog dialog);
    }

    private final LinearLayout layout;
    private final TextView message;
    private final Button positive;
    private final Button negative;
    private final ArrayList<EditText> boxes = new ArrayList<>();
    private Style style;

    private CustomAlertDialogue(Activity activity) {
        super(activity);
        layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        message = new TextView(activity);
        positive = new Button(activity);
        negative = new Button(activity);
        layout.addView(message);
        layout.addView(positive);
        layout.addView(negative);
        setContentView(layout);
    }

    public static class Builder {

        private final CustomAlertDialogue dialog;

        public Builder(Activity activity) { dialog = new CustomAlertDialogue(activity); }

        public Builder setStyle(Style style) { dialog.style = style; return this; }
        public Builder setTitle(String title) { dialog.setTitle(title); return this; }
        public Builder setMessage(String message) { dialog.message.setText(message); return this; }
        public Builder setPositiveText(String text) { dialog.positive.setText(text); return this; }
        public Builder setPositiveColor(int color) { return color(dialog.positive, color); }
        public Builder setPositiveTypeface(Typeface typeface) { dialog.positive.setTypeface(typeface); return this; }
        public Builder setNegativeText(String text) { dialog.negative.setText(text); return this; }
        public Builder setNegativeColor(int color) { return color(dialog.negative, color); }

        private Builder color(Button button, int color) {
            button.setTextColor(ContextCompat.getColor(dialog.getContext(), color));
            return this;
        }

        public Builder setOnInputClicked(final OnInputClicked listener) {
            dialog.positive.setOnClickListener(view -> {
                ArrayList<String> input = new ArrayList<>();
                for (EditText box : dialog.boxes) {
                    input.add(box.getText().toString());
                }
                listener.OnClick(view, dialog, input);
            });
            return this;
        }

        public Builder setOnNegativeClicked(OnNegativeClicked listener) {
            dialog.negative.setOnClickListener(view -> listener.OnClick(view, dialog));
            return this;
        }

        // An input box per hint, above the buttons
        public Builder setBoxInputHint(ArrayList<String> hints) {
            for (int i = 0; dialog.style == Style.INPUT && i < hints.size(); i++) {
                EditText box = new EditText(dialog.getContext());
                box.setHint(hints.get(i));
                dialog.boxes.add(box);
                dialog.layout.addView(box, i + 1);
            }
            return this;
        }

        public CustomAlertDialogue build() { return dialog; }
    }
}
