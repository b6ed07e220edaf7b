package app.core.api;

/**
 * Settings handed to a module when it is initialized; the modules here take none.
 */
public final class AgentConfig {
}
