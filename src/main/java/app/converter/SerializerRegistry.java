package app.converter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The message types that a module declares, each with its converter.
 */
public final class SerializerRegistry {

    public final Map<Class<?>, TypeConverter<?, ?>> converters = new ConcurrentHashMap<>();

    public void register(Class<?> type, TypeConverter<?, ?> converter) {
        converters.put(type, converter);
    }
}
