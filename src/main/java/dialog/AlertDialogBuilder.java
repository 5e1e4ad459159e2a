package dialog;

import android.content.Context;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * The app's themed alert dialog builder: a Material alert dialog with the given overlay theme.
 */
public class AlertDialogBuilder extends MaterialAlertDialogBuilder {
    public AlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }
}
