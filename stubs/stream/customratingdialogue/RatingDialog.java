// Stand-in for the custom rating dialogue library (not served here): a Dialog with a five-star
// RatingBar and a Submit button that reports the chosen stars.
package stream.customratingdialogue;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;

public class RatingDialog extends Dialog {

    public interface RatingDialogInterface {
        void onRatingChanged(float rating);

        void onSubmit(float rating);

        void onDismiss(float rating);
    }

    private RatingDialog(Context context, final RatingDialogInterface listener) {
        super(context);
        final RatingBar bar = new RatingBar(context);
        bar.setNumStars(5);
        bar.setStepSize(1);
        bar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> listener.onRatingChanged(rating));
        Button submit = new Button(context);
        submit.setText("Submit");
        submit.setOnClickListener(view -> {
            dismiss();
            listener.onSubmit(bar.getRating());
        });
        setOnDismissListener(dialog -> listener.onDismiss(bar.getRating()));
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(bar);
        layout.addView(submit);
        setContentView(layout);
    }

    public static class Builder {

        private Context context;
        private RatingDialogInterface listener;

        public Builder(Context context) { this.context = context; }

        public Builder setRatingDialogInterface(RatingDialogInterface listener) { this.listener = listener; return this; }
        public RatingDialog show() {
            RatingDialog dialog = new RatingDialog(context, listener);
            dialog.show();
            return dialog;
        }
    }
}
