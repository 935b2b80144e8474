// Stand-in for the network management host's module interface.
package cmf.psm.v1.moduleif;

import cmf.psm.v1.moduleif.dto.ActionParamsBase;
import cmf.psm.v1.moduleif.dto.ActionRetValsBase;

/**
 * Base of a handler that queries and changes the trap destinations of a device.
 */
public abstract class ActionHandlerTrapDestBase {
    protected final AgentHandlerIf agentHandler;
    protected final DeviceHandlerIf deviceHandler;

    protected ActionHandlerTrapDestBase(AgentHandlerIf agentHandler, DeviceHandlerIf deviceHandler) {
        this.agentHandler = agentHandler;
        this.deviceHandler = deviceHandler;
    }

    public abstract ActionRetValsBase performAction(long agentId, long deviceMcId, ActionParamsBase params);
}
