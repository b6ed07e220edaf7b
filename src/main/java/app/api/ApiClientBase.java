/*
 * Base for API clients that holds the ApiClient and Json instance given at construction, rejects
 * null for either, and exposes both to subclasses through final fields and getters.
 */
package app.api;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.json.Json;

public abstract class ApiClientBase {
    public final ApiClient client;
    public final Json json;

    public final ApiClient getClient() {
        return this.client;
    }

    public final Json getJson() {
        return this.json;
    }

    public ApiClientBase(ApiClient client, Json json) {
        Intrinsics.checkNotNullParameter(client, "client");
        Intrinsics.checkNotNullParameter(json, "json");
        this.client = client;
        this.json = json;
    }
}
