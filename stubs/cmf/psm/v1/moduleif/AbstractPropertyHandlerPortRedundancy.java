// Stand-in for the network management host's module interface.
package cmf.psm.v1.moduleif;

import cmf.psm.v1.moduleif.dto.ModelContainer;
import cmf.psm.v1.moduleif.dto.ModelContainerContents;
import cmf.psm.v1.moduleif.dto.PropertyImplementation;
import cmf.psm.v1.moduleif.dto.PropertyType;

import java.util.List;

/**
 * Base of the port redundancy handlers: the spanning tree statuses of each port.
 */
public abstract class AbstractPropertyHandlerPortRedundancy extends AbstractPropertyHandler {
    protected static final String PortRedundancy = declarePropertyType("PortRedundancy");
    protected static final String SpanningTreeStatus = declarePropertyType("SpanningTreeStatus");
    protected static final String RapidSpanningTreeStatus = declarePropertyType("RapidSpanningTreeStatus");
    protected static final String PortDot1dPortNumber = declarePropertyType("PortDot1dPortNumber");

    protected static final MibVariableDeclaration dot1dStpPortEnable = declareMibVariable("dot1dStpPortEnable");
    protected static final MibVariableDeclaration dot1dStpPortState = declareMibVariable("dot1dStpPortState");
    protected static final MibVariableDeclaration dot1dStpVersion = declareMibVariable("dot1dStpVersion");

    /**
     * The BRIDGE-MIB port states 1 to 6 in their order, then a port whose link is down.
     */
    public enum RedundancyStatus {
        Disabled, Blocking, Listening, Learning, Forwarding, Broken, LinkDown
    }

    public static class PortRedundancyProperties {
        public RedundancyStatus stpStatus;
        public RedundancyStatus rstpStatus;
    }

    protected AbstractPropertyHandlerPortRedundancy(AgentHandlerIf agentHandler, DeviceHandlerIf deviceHandler) {
        super(agentHandler, deviceHandler);
    }

    @Override
    public ModelContainer build(long agentId, ModelContainer device, PropertyImplementation impl,
            PropertyType type, PropertyTypeBrowser typeBrowser, String params) {
        for (ModelContainer port : device.getContainerLists("WlanPort,Port,PortInterface,MobilePort")) {
            ModelContainer portRed = port.addPropertyWithValue(PortRedundancy, "");
            portRed.addPropertyWithValue(SpanningTreeStatus, "");
            portRed.addPropertyWithValue(RapidSpanningTreeStatus, "");
        }
        return null;
    }

    /**
     * Maps a BRIDGE-MIB dot1dStpPortState to its status, null for a state outside 1 to 6.
     */
    protected RedundancyStatus getStpStatus(int state) {
        return state >= 1 && state <= 6 ? RedundancyStatus.values()[state - 1] : null;
    }

    /**
     * Sets both statuses to LinkDown when the port's ifOperStatus is 2 (down).
     */
    protected void portLinkCheck(PortRedundancyProperties props, ModelContainer portRed, long modelContainerID,
            long agentId) {
        ModelContainerContents portNumber = deviceHandler.searchModelContainerContents(modelContainerID,
            "../" + PortDot1dPortNumber);
        if (portNumber != null
                && agentHandler.getSnmpVal(agentId, "ifOperStatus", portNumber.getValue()).getIntValue() == 2) {
            props.stpStatus = RedundancyStatus.LinkDown;
            props.rstpStatus = RedundancyStatus.LinkDown;
        }
    }

    protected void setValuesOnRedPortContainer(PortRedundancyProperties props, ModelContainer portRed,
            List<ModelContainerContents> addValueList) {
        if (props.stpStatus != null) {
            addValueList.add(new ModelContainerContents(portRed.getProperty(SpanningTreeStatus),
                props.stpStatus.name()));
        }
        if (props.rstpStatus != null) {
            addValueList.add(new ModelContainerContents(portRed.getProperty(RapidSpanningTreeStatus),
                props.rstpStatus.name()));
        }
    }
}
