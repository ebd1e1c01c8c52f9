/*
 * Shows the cancel reasons as a one-tap list. Tapping a row passes that reason string to the
 * listener; the negative button only closes the dialog, and nothing is reported.
 */
package xg.taxi.passenger.module.ongoing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.List;

import xg.taxi.passenger.R;

/**
 * 取消订单原因选择对话框，选择原因即确认取消
 */
public class ReasonPicker {
    private final Activity activity;
    private List<String> reasons;

    public ReasonPicker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Must be called before show: the list is read when the dialog opens and read again by index
     * when a row is tapped.
     */
    public void setReasons(List<String> reasons) {
        this.reasons = reasons;
    }

    public void show(final OnReasonListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.str_cancel_reason)
                .setItems(reasons.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's index, matching the order of the array given
                        // to setItems.
                        listener.onReason(reasons.get(which));
                    }
                })
                .setNegativeButton(R.string.str_cancel_not, null)
                .show();
    }

    public interface OnReasonListener {
        void onReason(String reason);
    }
}
