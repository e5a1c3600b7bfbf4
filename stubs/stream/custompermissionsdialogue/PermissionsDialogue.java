// Stand-in for the custom permissions dialogue library (not served here): a Dialog whose Continue
// button asks for the required permission, then calls the listener.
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

public class PermissionsDialogue extends Dialog {

    public static final int REQUIRED = 1;

    public interface OnContinueClicked {
        void OnClick(View view, Dialog dialog);
    }

    private final ImageView icon;
    private final TextView message;
    private final Button button;
    private int storage;

    private PermissionsDialogue(Context context) {
        super(context);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        icon = new ImageView(context);
        message = new TextView(context);
        button = new Button(context);
        button.setText("Continue");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(icon);
        layout.addView(message);
        layout.addView(button);
        setContentView(layout);
    }

    public static class Builder {

        private final PermissionsDialogue dialog;

        public Builder(Context context) { dialog = new PermissionsDialogue(context); }

        public Builder setMessage(String message) { dialog.message.setText(message); return this; }
        public Builder setIcon(int icon) { dialog.icon.setImageResource(icon); return this; }
        public Builder setRequireStorage(int storage) { dialog.storage = storage; return this; }

        public Builder setOnContinueClicked(final OnContinueClicked listener) {
            dialog.button.setOnClickListener(view -> {
                if (dialog.storage == REQUIRED && dialog.getOwnerActivity() != null) {
                    ActivityCompat.requestPermissions(dialog.getOwnerActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                }
                listener.OnClick(view, dialog);
            });
            return this;
        }

        public PermissionsDialogue build() { return dialog; }
    }
}
