package app.api;

import g.i0.d.r;

/**
 * Subclasses share one client and one json instance, both set at construction.
 */
public abstract class ApiClientBase {
    public final ApiClient client;
    public final h.a.q.a_2 json;

    public final ApiClient getClient() {
        return this.client;
    }

    public final h.a.q.a_2 getJson() {
        return this.json;
    }

    public ApiClientBase(ApiClient client, h.a.q.a_2 json) {
        r.e(client, "client");
        r.e(json, "json");
        this.client = client;
        this.json = json;
    }
}
