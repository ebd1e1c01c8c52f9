/*
 * Wraps a fixed integer item type; DEFAULT_TYPE is 0x1.
 */
package xg.taxi.passenger.view;

/**
 * Item类型
 */
public class ItemType {

    public final int type;
    public static final int DEFAULT_TYPE = 0x1;

    public ItemType(int itemType) {
        type = itemType;
    }
}
