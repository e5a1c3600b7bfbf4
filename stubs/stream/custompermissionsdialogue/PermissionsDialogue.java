package stream.custompermissionsdialogue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

/**
 * Stand-in for the custom permissions dialogue library, which is not served here: a Dialog with
 * the icon, the message and a Continue button that asks for the required permission and then
 * calls the listener.
 */
public class PermissionsDialogue extends Dialog {

    public static final int REQUIRED = 1;

    public interface OnContinueClicked {
        void OnClick(View view, Dialog dialog);
    }

    private PermissionsDialogue(final Builder builder) {
        super(builder.context);
        LinearLayout layout = new LinearLayout(builder.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView icon = new ImageView(builder.context);
        icon.setImageResource(builder.icon);
        TextView message = new TextView(builder.context);
        message.setText(builder.message);
        Button button = new Button(builder.context);
        button.setText("Continue");
        button.setOnClickListener(view -> {
            if (builder.storage == REQUIRED && builder.context instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) builder.context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            }
            builder.listener.OnClick(view, this);
        });
        layout.addView(icon);
        layout.addView(message);
        layout.addView(button);
        setContentView(layout);
    }

    public static class Builder {

        private Context context;
        private String message;
        private int icon;
        private int storage;
        private OnContinueClicked listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder setRequireStorage(int storage) {
            this.storage = storage;
            return this;
        }

        public Builder setOnContinueClicked(OnContinueClicked listener) {
            this.listener = listener;
            return this;
        }

        public PermissionsDialogue build() {
            return new PermissionsDialogue(this);
        }
    }
}
