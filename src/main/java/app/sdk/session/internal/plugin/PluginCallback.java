package app.sdk.session.internal.plugin;

import app.log.NamedThreadFactory;
import app.sdk.session.common.message.IncomingMessage;
import app.sdk.session.common.message.MessageContract;
import app.service.scheduler.Scheduler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One module's link back to the session: its own worker thread, and the way its errors reach the
 * server (as "error" events).
 */
public final class PluginCallback implements Scheduler {

    public final MessageContract contract;
    public final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("cyrarix.plugin"));

    public PluginCallback(MessageContract contract) {
        this.contract = contract;
    }

    @Override
    public void execute(Runnable task) {
        executor.execute(task);
    }

    public void reportError(String module, String message) {
        Map<String, String> error = new HashMap<>();
        error.put("module", module);
        error.put("message", message);
        contract.post(new IncomingMessage.EventMessage("error", System.currentTimeMillis(), error));
    }
}
