/*
 * A list card with one button that saves the bundled blank icon as a PNG file named blankicon.png
 * in the external storage DCIM folder. The adapter creates MyViewHolder from the item_saveicon
 * layout, and bindViewHolder wires the button click. Each click first checks the
 * WRITE_EXTERNAL_STORAGE permission: if it is missing, a permissions dialog opens and the save
 * runs once the user continues; otherwise the save runs at once. SaveIcon writes the file only
 * when it does not exist yet, and it reports the result in a toast. Two cards are equal when their
 * id strings match, which is how the adapter matches an existing card to a new one.
 */
package com.lorvaza;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.lorvaza.utils.AnalyticsUtils;

import es.dmoral.toasty.Toasty;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import stream.custombutton.CustomButton;
import stream.custompermissionsdialogue.PermissionsDialogue;
import stream.custompermissionsdialogue.utils.PermissionUtils;

public class SaveIconViewholder extends AbstractFlexibleItem<SaveIconViewholder.MyViewHolder> {

    /**
     * Simple class name, used as the log tag and the analytics category.
     */
    private String TAG = this.getClass().getSimpleName();
    /**
     * Identity of the card; equals and hashCode use only this string, so it must not be null.
     */
    private String id;
    public SaveIconViewholder(String id){
        this.id = id;
    }

    /**
     * Compares ids only, so a new instance with the same id counts as the same card for the
     * adapter.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof SaveIconViewholder) {
            SaveIconViewholder inItem = (SaveIconViewholder) o;
            return this.id.equals(inItem.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Kept in step with equals, so equal cards also have equal hash codes.
        return id.hashCode();
    }

    @Override
    public MyViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new MyViewHolder(view, adapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_saveicon;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, final MyViewHolder holder, int position, List payloads) {
        // Context of the bound view, used for the permission check, the dialog and the file save.
        final Context context = holder.itemView.getContext();

        // The listener is set again on each bind, replacing the one from an earlier bind of a
        // recycled holder.
        holder.mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Log event
                AnalyticsUtils.analyticEvent(TAG, "Click", "Save Icon");
                // Log to console
                Log.d(TAG, "Clicked");
                // Check WRITE_EXTERNAL_STORAGE
                if (!PermissionUtils.IsPermissionEnabled(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    // Create PermissionsDialogue
                    new PermissionsDialogue.Builder(context)
                            .setMessage(context.getString(R.string.app_name) + " requires the following permissions to save icons: ")
                            .setIcon(R.drawable.blank_icon_placeholder)
                            .setRequireStorage(PermissionsDialogue.REQUIRED)
                            .setOnContinueClicked(new PermissionsDialogue.OnContinueClicked() {
                                @Override
                                public void OnClick(View v, Dialog dialog) {
                                    // The dialog is dismissed first, and the save then runs
                                    // whether or not the permission was actually granted.
                                    dialog.dismiss();
                                    // SaveIcon runs synchronously on this thread, so the button is
                                    // disabled only while the call itself runs.
                                    holder.mButton.setEnabled(false);
                                    SaveIcon(context);
                                    holder.mButton.setEnabled(true);
                                }
                            })
                            .build()
                            .show();
                } else {
                    // Permission already granted: the save runs without showing the dialog.
                    holder.mButton.setEnabled(false);
                    SaveIcon(context);
                    holder.mButton.setEnabled(true);
                }
            }
        });
    }

    private void SaveIcon(Context context){
        // Decodes the bundled blank_icon drawable each time a save is attempted.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.blank_icon);
        // The target is the DCIM folder under the primary external storage directory.
        File dir = new File(Environment.getExternalStorageDirectory().toString()
                + "/" + Environment.DIRECTORY_DCIM + "/");
        File file = new File(dir, "blankicon.png");
        // An existing file is never overwritten; the user is told it is already saved.
        if (!file.exists()) {
            try {
                FileOutputStream fos = new FileOutputStream(file);
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                // The success toast names only the DCIM folder, not the full path.
                Toasty.custom(context, "Saved to " + Environment.DIRECTORY_DCIM, null, ContextCompat.getColor(context, R.color.blackTranslucent), Toast.LENGTH_SHORT, false, true).show();
            } catch (IOException e) {
                // Any write failure, such as a missing folder or no permission, ends here with an
                // error toast.
                e.printStackTrace();
                Toasty.error(context, "Unable to save", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toasty.custom(context, "Already saved to " + Environment.DIRECTORY_DCIM, null, ContextCompat.getColor(context, R.color.blackTranslucent), Toast.LENGTH_SHORT, false, true).show();
        }
    }

    /**
     * Holds the views of one card, looked up once when the holder is created.
     */
    public class MyViewHolder extends FlexibleViewHolder {

        public LinearLayout mLayout;
        public TextView mTitle;
        public TextView mBody;
        public CustomButton mButton;

        /**
         * The ids refer to item_saveicon, the layout that getLayoutRes returns for this card.
         */
        public MyViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            mLayout = view.findViewById(R.id.item_saveicon);
            mTitle = view.findViewById(R.id.item_saveicon_title);
            mBody = view.findViewById(R.id.item_saveicon_body);
            mButton = view.findViewById(R.id.item_saveicon_button);
        }
    }
}
