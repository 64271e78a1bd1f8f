/*
 * Holds process-wide dialog state. show builds a horizontal progress dialog and a titled alert
 * with an OK button for a given context, and showMessage later reuses that alert to display text.
 */
package mylib;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.ralvora.view.LoadingDialog;

public final class BufferDialog {
    public static Context context;
    private static LoadingDialog progressDialog;
    static AlertDialog alertDialog;

    public static View.OnTouchListener touchListener = new BufferTouchListener();

    /* 取消监听器 */
    private static DialogInterface.OnCancelListener cancelListener = null;

    /**
     * Must run before showMessage, which uses the alert created here.
     */
    public static void show(Context ctx) {
        context = ctx;

        progressDialog = new LoadingDialog(ctx);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("缓冲中...");
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        // The user can dismiss the progress dialog only when a cancel listener has been set.
        if (cancelListener != null) {
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(cancelListener);
        }
        
        alertDialog = new AlertDialog.Builder(ctx).create();
        alertDialog.setTitle("提示");
        alertDialog.setButton("确定", new AlertOkListener());
    }

    /**
     * Each call replaces the alert's message and shows it again; OK cancels it through
     * AlertOkListener.
     */
    public static void showMessage(String msg) {
        alertDialog.setTitle("提示");
        alertDialog.setMessage(msg);
        alertDialog.show();
    }

}
