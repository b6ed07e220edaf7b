package app.flow;

/**
 * Base of the enum serializers whose wire names are given by their subclass.
 */
public class BaseEnumSerializer<T extends Enum<T>> extends EnumSerializer<T> {

    protected BaseEnumSerializer(String serialName, T[] values, String[] valuesNames) {
        super(serialName, values, valuesNames);
    }
}
