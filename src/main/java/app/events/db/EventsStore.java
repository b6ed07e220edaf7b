/*
 * Thin facade over EventsDbHelper that forwards each call unchanged. hasEvents reports true when
 * any stored row exists, whatever its session.
 */
package app.events.db;

import java.util.List;

/**
 * Store for events
 */
public final class EventsStore {

    public final EventsDbHelper dbHelper;

    public EventsStore(EventsDbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public void clear() {
        dbHelper.clearOldEvents();
    }

    public void adoptOrphanEvents(int sessionId) {
        dbHelper.adoptOrphanEvents(sessionId);
    }

    public void writeEvent(EventRecord event) {
        dbHelper.writeEvent(event);
    }

    public List<EventRecord> readEvents(int sessionId) {
        return dbHelper.readEvents(sessionId);
    }

    public boolean hasEvents() {
        return dbHelper.countEvents() > 0;
    }
}
