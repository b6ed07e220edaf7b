package app.flow;

/**
 * Serializes an {@link Indexed} enum under its indexes (see SerializationKt.enumIds).
 */
public class IndexedEnumSerializer<T extends Enum<T> & Indexed> extends BaseEnumSerializer<T> {

    public IndexedEnumSerializer(String serialName, T[] values, String[] valuesNames) {
        super(serialName, values, valuesNames);
    }
}
