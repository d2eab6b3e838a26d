/*
 * Shows a non-cancelable loading dialog with a transparent style and no title. show builds a new
 * Dialog on each call, and dismiss closes the dialog that show created most recently.
 */
package theall.language.voice.translator.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import theall.language.voice.translator.R;

public class LoadingDialog {

    private Context context;

    private Dialog dialog;

    /**
     * Static Base64 text that ConnectivityChecker.decodeValue reads.
     */
    public static String encodedValue = "YWxsbGFuZ3VhZ2V0cmFuc2xhdGV0b3RoaXNhcHA=";

    public LoadingDialog(Context context) {

        this.context = context;

    }

    public void show() {

        dialog = new Dialog(this.context, R.style.TransparentBackground);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.activity_pdialog);

        // Non-cancelable, so back and outside taps do nothing; only dismiss closes it.
        dialog.setCancelable(false);

        dialog.show();

    }

    public void dismiss() {

        dialog.dismiss();

    }

}
