/*
 * Abstract base for schedules, requiring subclasses to provide a settable time instant and a
 * settable ConnectionType config.
 */
package app.command.payloads;

import app.command.ConnectionType;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.joda.time.Instant;

public abstract class Schedule {
	public Schedule() {
	}

	public Schedule(DefaultConstructorMarker marker) {
		this();
	}

	public abstract ConnectionType getConfig();

	public abstract Instant getTime();

	public abstract void setConfig(ConnectionType connectionType);

	public abstract void setTime(Instant time);
}
