/*
 * Callback carrying an action name and an optional payload object.
 */
package xg.taxi.passenger.view.widget;

public interface OnActionListener {

    void onAction(String action, Object payload);
}
