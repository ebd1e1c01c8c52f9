/*
 * Holds one int fixed at construction, exposed only through getValue.
 */
package xg.taxi.passenger.module.login;

public class IntHolder
{

    private int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
