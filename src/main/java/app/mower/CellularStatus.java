/*
 * Cellular status record that, when built from a standalone response, takes a modules config from
 * its data and a cellular config from its second config.
 */
package app.mower;

import app.command.payloads.Cellular;
import app.command.payloads.ModulesConfig;
import app.command.payloads.StandaloneResponse;

public final class CellularStatus extends BaseStatus {
    public ModulesConfig.CellularModules statusBuilder;
    public Cellular.Config errorBuilder;

    /**
     * Leaves both builders null; only the response constructor fills them.
     */
    public CellularStatus() {
        super("cellular", null);
    }

    public CellularStatus(StandaloneResponse standalone) {
        this();
        this.statusBuilder = standalone.getData().getModules().build();
        this.errorBuilder = standalone.getConfig2().getCellular().build();
    }
}
