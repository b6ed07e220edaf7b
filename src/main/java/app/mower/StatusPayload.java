/*
 * Pairs a schedule response with a flag telling whether it came from cache, as an immutable value
 * whose equality, hash and text cover both fields. The type parameter keeps the concrete response
 * type.
 */
package app.mower;

import app.command.payloads.Schedule;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StatusPayload<T extends Schedule> {

	public final T response;
	public final boolean cached;

	public final boolean isCached() {
		return this.cached;
	}

	@NotNull
	public final T getResponse() {
		return this.response;
	}

	public boolean equals(@Nullable Object other) {
		if (this != other) {
			if (other instanceof StatusPayload) {
				StatusPayload payload = (StatusPayload) other;
				if (Intrinsics.areEqual(this.response, payload.response) && this.cached == payload.cached) {
					return true;
				}
			}

			return false;
		} else {
			return true;
		}
	}

	/**
	 * Response hash times 31, plus 1 when cached or 0 otherwise: a hash of 5 with cached true
	 * gives 5·31+1 = 156, and a null response counts as 0.
	 */
	public int hashCode() {
		T response = this.response;
		int result = (response != null ? response.hashCode() : 0) * 31;
		int cachedHash = this.cached ? 1 : 0;
		return result + (cachedHash != 0 ? 1 : cachedHash);
	}

	public String toString() {
		return "StatusPayload(response=" + this.response + ", cached=" + this.cached + ")";
	}

	public StatusPayload(T response, boolean cached) {
		this.response = response;
		this.cached = cached;
	}
}
