/*
 * Builds and evaluates a per-port redundancy property. build makes the redundancy property of each
 * port that has a dot1d port number depend on the STP and RSTP status properties. getValue first
 * fills a PortRedundancyProperties through the inherited portLinkCheck. If that leaves both
 * spanning-tree statuses empty, it reads the port's STP state over SNMP and files it as STP or
 * RSTP status. It writes the results into addValueList through setValuesOnRedPortContainer and
 * returns null itself.
 */
package cmf.psm.v1.fsm.bat54rail.src;

import cmf.moduleif.Exportable;
import cmf.psm.v1.moduleif.AbstractPropertyHandlerPortRedundancy;
import cmf.psm.v1.moduleif.AgentHandlerIf;
import cmf.psm.v1.moduleif.DeviceHandlerIf;
import cmf.psm.v1.moduleif.PropertyTypeBrowser;
import cmf.psm.v1.moduleif.dto.ModelContainer;
import cmf.psm.v1.moduleif.dto.ModelContainerContents;
import cmf.psm.v1.moduleif.dto.PropertyImplementation;
import cmf.psm.v1.moduleif.dto.PropertyType;
import cmf.psm.v1.moduleif.dto.Trap;

import java.util.List;

public class PropertyHandlerPortRedundancyBat54Rail extends AbstractPropertyHandlerPortRedundancy implements Exportable {

    public PropertyHandlerPortRedundancyBat54Rail(AgentHandlerIf agentHandler, DeviceHandlerIf deviceHandler) {
        super(agentHandler, deviceHandler);
        setDescription("FSM_DESCR_PORT_REDUNDANCY_BAT54");
    }

    @Override public ModelContainer build(long agentId, ModelContainer device, PropertyImplementation impl,
        PropertyType type, PropertyTypeBrowser typeBrowser, String params) {
        // The base build runs first for its side effects, and its return value is discarded.
        super.build(agentId, device, impl, type, typeBrowser, params);

        ModelContainer ret = null;
        // Ports are collected from all four container types. A port without a PortDot1dPortNumber
        // property is skipped.
        for (ModelContainer port : device.getContainerLists("WlanPort,Port,PortInterface,MobilePort")) {
            ModelContainer dot1dPortNumber = port.getProperty("PortDot1dPortNumber");
            if (dot1dPortNumber != null) {
                // Each matching port's property is assumed present. Only the last matching port's
                // property is returned, and the result is null when no port matched.
                ret = port.getProperty(PortRedundancy);
                ret.addDependsOnProperty(SpanningTreeStatus, ret);
                ret.addDependsOnProperty(RapidSpanningTreeStatus, ret);
            }
        }
        return ret;
    }

    @Override public String getValue(long agentId, long modelContainerID, String propertyType, Trap trap,
            List<ModelContainerContents> addValueList, PropertyImplementation impl) {

        if (propertyType.equals(PortRedundancy)) {
            PortRedundancyProperties redundanceProperties = new PortRedundancyProperties();
            // The redundancy container is a sibling of the evaluated container, reached through
            // "../".
            ModelContainer portRed = deviceHandler.searchModelContainer(modelContainerID, "../" + PortRedundancy);

            portLinkCheck(redundanceProperties, portRed, modelContainerID, agentId);

            // The SNMP fallback runs only when portLinkCheck set neither status, and only on a
            // poll (null trap) or a topologyChange trap. Other traps leave the properties as
            // portLinkCheck left them.
            if (redundanceProperties.stpStatus == null && redundanceProperties.rstpStatus == null
                    && (trap == null || trap.matchesTrapOid(agentHandler.resolveMibName(agentId, "topologyChange")))) {

                ModelContainerContents portDot1dPortNumber = deviceHandler.searchModelContainerContents(
                    modelContainerID, "../" + PortDot1dPortNumber);

                if (portDot1dPortNumber != null) {
                    String dot1dPortNumber = portDot1dPortNumber.getValue();
                    // The dot1d port number is the SNMP instance. Only an enable value of 1 goes
                    // on to read the port state.
                    int stpPortEnable = agentHandler.getSnmpVal(agentId,
                        dot1dStpPortEnable.name, dot1dPortNumber).getIntValue();
                    if (stpPortEnable == 1) {
                        int stpPortState = agentHandler.getSnmpVal(agentId,
                                dot1dStpPortState.name, dot1dPortNumber).getIntValue();
                        // A state of 0 or below leaves both statuses null.
                        if (stpPortState > 0) {
                            RedundancyStatus stpStatus = getStpStatus(stpPortState);
                            int stpVersion = agentHandler.getSnmpVal(agentId,
                                dot1dStpVersion.name, "0").getIntValue();
                            // dot1dStpVersion is read at instance "0". The value 2 files the
                            // status as RSTP, and any other value, such as 0, files it as STP.
                            if (stpVersion == 2) {
                                redundanceProperties.rstpStatus = stpStatus;
                            } else {
                                redundanceProperties.stpStatus = stpStatus;
                            }
                        }
                    }
                }
            }

            // This runs even when the fallback was skipped, so the results from portLinkCheck are
            // still stored.
            setValuesOnRedPortContainer(redundanceProperties, portRed, addValueList);
            return null;
        }

        return null;
    }
}
