/*
 * Shows a modal warning dialog built with the NiftyDialogBuilder library, with a title, a message,
 * a warning icon, a slide-in-from-bottom effect and a single OK button, coloured from the app's
 * colour resources.
 */
package com.LANTABEX.tmg_android.Utilities;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.LANTABEX.tmg_android.R;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;

public class CustomMessageBox {

    public static void showMessageBox(final Context context, String title, String content) {
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(context);

        // If the builder is already showing a dialog, this call does nothing, so repeated calls
        // neither stack dialogs nor overwrite the visible one.
        if (!dialogBuilder.isShowing() ) {
            dialogBuilder
                    .withTitle(title)
                    .withMessage(content)
                    .isCancelable(false)
                    .withIcon(R.drawable.warning)
                    .withEffect(Effectstype.SlideBottom)
                    .withButton1Text("OK")
                    .setButton1Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Pressing OK dismisses the dialog through the same builder that
                            // showed it.
                            dialogBuilder.dismiss();
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            dialogBuilder.dismiss();
                        }
                    });

            // Cancelling is turned off above and outside taps are ignored here, which leaves the
            // OK button as the way to close the dialog.
            dialogBuilder.setCanceledOnTouchOutside(false);

            dialogBuilder
                    .withTitleColor(context.getResources().getColor(R.color.White))
                    .withDividerColor(context.getResources().getColor(R.color.DividerColor))
                    .withMessageColor(context.getResources().getColor(R.color.White))
                    .withDialogColor(context.getResources().getColor(R.color.ab_background));

            dialogBuilder.show();
        }
    }
}
