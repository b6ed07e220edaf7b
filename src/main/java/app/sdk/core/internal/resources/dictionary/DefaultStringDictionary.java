/*
 * Builds the dictionary bytes by resolving three resource strings through the given Context on
 * every call, so the result follows the device's current configuration.
 */
package app.sdk.core.internal.resources.dictionary;

import android.content.Context;

import app.session.ResourceIds;

import java.nio.charset.StandardCharsets;

/**
 * The SDK's resource strings as this device resolves them, one per line.
 */
public final class DefaultStringDictionary implements StringDictionary {

    public final Context context;

    public DefaultStringDictionary(Context context) {
        this.context = context;
    }

    @Override
    public byte[] getData() {
        StringBuilder data = new StringBuilder();
        // The order is fixed as density, size, type, and every value gets its own trailing
        // newline, so three values give text that ends in a newline.
        for (int id : new int[]{ResourceIds.densityName, ResourceIds.sizeName, ResourceIds.typeName}) {
            data.append(context.getString(id)).append('\n');
        }
        return data.toString().getBytes(StandardCharsets.UTF_8);
    }
}
