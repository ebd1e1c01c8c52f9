/*
 * Posted by StartOrderView's debounce; running it clears clickLocked so clicks are accepted again.
 */
package xg.taxi.passenger.view.widget;

class ResetClickRunnable implements Runnable {
    final StartOrderView orderView;

    ResetClickRunnable(StartOrderView orderView) {
        this.orderView = orderView;
    }

    @Override
    public void run() {
        orderView.clickLocked = false;
    }
}
