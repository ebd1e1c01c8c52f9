/*
 * Posted by CntTextView's handler; each run advances the count, and refreshDisplay reposts it
 * until the cap.
 */
package xg.taxi.passenger.view.widget;

class CntRefreshRunnable implements Runnable {
    final CntTextView textView;

    CntRefreshRunnable(CntTextView textView) {
        this.textView = textView;
    }

    @Override
    public void run() {
        textView.refreshDisplay();
    }
}
