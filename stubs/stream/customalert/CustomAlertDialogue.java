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

/**
 * Stand-in for the custom alert dialogue library, which is not served here: a Dialog with a
 * title, a message, an input box per hint (INPUT style) and positive and negative buttons in the
 * given colours. The positive button hands the typed texts to its listener.
 */
public class CustomAlertDialogue extends Dialog {

    public enum Style { INPUT }

    public interface OnInputClicked {
        void OnClick(View view, Dialog dialog, ArrayList<String> inputList);
    }

    public interface OnNegativeClicked {
        void OnClick(View view, Dialog dialog);
    }

    private CustomAlertDialogue(final Builder builder) {
        super(builder.activity);
        setTitle(builder.title);
        LinearLayout layout = new LinearLayout(builder.activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(builder.activity);
        message.setText(builder.message);
        layout.addView(message);
        final ArrayList<EditText> boxes = new ArrayList<>();
        if (builder.style == Style.INPUT) {
            for (String hint : builder.hints) {
                EditText box = new EditText(builder.activity);
                box.setHint(hint);
                boxes.add(box);
                layout.addView(box);
            }
        }
        Button positive = new Button(builder.activity);
        positive.setText(builder.positiveText);
        positive.setTextColor(ContextCompat.getColor(builder.activity, builder.positiveColor));
        positive.setTypeface(builder.positiveTypeface);
        positive.setOnClickListener(view -> {
            ArrayList<String> input = new ArrayList<>();
            for (EditText box : boxes) {
                input.add(box.getText().toString());
            }
            builder.onInputClicked.OnClick(view, this, input);
        });
        Button negative = new Button(builder.activity);
        negative.setText(builder.negativeText);
        negative.setTextColor(ContextCompat.getColor(builder.activity, builder.negativeColor));
        negative.setOnClickListener(view -> builder.onNegativeClicked.OnClick(view, this));
        layout.addView(positive);
        layout.addView(negative);
        setContentView(layout);
    }

    public static class Builder {

        private Activity activity;
        private Style style;
        private String title;
        private String message;
        private String positiveText;
        private int positiveColor;
        private Typeface positiveTypeface;
        private OnInputClicked onInputClicked;
        private String negativeText;
        private int negativeColor;
        private OnNegativeClicked onNegativeClicked;
        private ArrayList<String> hints = new ArrayList<>();

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setStyle(Style style) {
            this.style = style;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setPositiveColor(int positiveColor) {
            this.positiveColor = positiveColor;
            return this;
        }

        public Builder setPositiveTypeface(Typeface positiveTypeface) {
            this.positiveTypeface = positiveTypeface;
            return this;
        }

        public Builder setOnInputClicked(OnInputClicked onInputClicked) {
            this.onInputClicked = onInputClicked;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setNegativeColor(int negativeColor) {
            this.negativeColor = negativeColor;
            return this;
        }

        public Builder setOnNegativeClicked(OnNegativeClicked onNegativeClicked) {
            this.onNegativeClicked = onNegativeClicked;
            return this;
        }

        public Builder setBoxInputHint(ArrayList<String> hints) {
            this.hints = hints;
            return this;
        }

        public CustomAlertDialogue build() {
            return new CustomAlertDialogue(this);
        }
    }
}
