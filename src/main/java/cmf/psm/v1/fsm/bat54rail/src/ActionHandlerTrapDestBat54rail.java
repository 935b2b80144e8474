/*
 * Answers trap-destination actions for a device: it checks whether an IP address is a trap
 * destination, or adds or removes one. performAction reads the device's firmware version from the
 * device model to choose the second column of the trap table. It then reads that table through
 * agentHandler and compares each row's first column with the requested address. A query returns
 * whether the address was found and a list of the destinations. Set and remove write SNMP values
 * only when the table does not already match the request.
 */
package cmf.psm.v1.fsm.bat54rail.src;

import cmf.moduleif.Exportable;
import cmf.psm.v1.moduleif.ActionHandlerTrapDestBase;
import cmf.psm.v1.moduleif.AgentHandlerIf;
import cmf.psm.v1.moduleif.DeviceHandlerIf;
import cmf.psm.v1.moduleif.dto.ActionParamsBase;
import cmf.psm.v1.moduleif.dto.ActionParamsTrapDest;
import cmf.psm.v1.moduleif.dto.ActionRetValsBase;
import cmf.psm.v1.moduleif.dto.ActionRetValsTrapDest;
import cmf.psm.v1.moduleif.dto.MibTable;
import cmf.psm.v1.moduleif.dto.MibVariableList;
import cmf.psm.v1.moduleif.dto.ModelContainer;

public class ActionHandlerTrapDestBat54rail extends ActionHandlerTrapDestBase implements Exportable {

    public ActionHandlerTrapDestBat54rail(AgentHandlerIf agentHandler, DeviceHandlerIf deviceHandler) {
        super(agentHandler, deviceHandler);
    }

    @Override
    public ActionRetValsBase performAction(long agentId, long deviceMcId, ActionParamsBase params) {
        // Any other parameter type, including null (instanceof is false for null), gives a null
        // result rather than a failed result object.
        if (!(params instanceof ActionParamsTrapDest)) {
            return null;
        }

        ActionParamsTrapDest p = (ActionParamsTrapDest) params;
        ActionRetValsTrapDest ret = new ActionRetValsTrapDest();
        // Success starts false, so a command other than the three handled here reaches the final
        // return as a failure.
        ret.setSuccess(false);

        if (p.getCommand() == ActionParamsTrapDest.Command.IsTrapDest) {
            String setSnmpIpTrapsEntryVar = "hmSetupSnmpIpTrapsEntryVersion";

            // The firmware number is found under the device's Agent container. Both lookups are
            // used without a null check.
            ModelContainer agent = deviceHandler.searchModelContainer(deviceMcId, "Agent");
            ModelContainer fvn = deviceHandler.searchModelContainer(
                agent.getModelContainer().getModelContainerId(), "FirmwareVersionNumber");
            int swVersionInt = fvn.getIntValue();
            // Firmware below 700 reads a different second column. For example, 650 reads
            // "setSnmpIpTrapsLoopbackV6". Only column 0, the IP, is used in the loop below.
            if (swVersionInt < 700) {
                setSnmpIpTrapsEntryVar = "setSnmpIpTrapsLoopbackV6";
            }

            MibTable trapDestTable = agentHandler.getSnmpTable(agentId, new String[] {
                "hmSetupSnmpIpTrapsEntryTrapIp", setSnmpIpTrapsEntryVar });
            // hmSetupSnmpSendTraps is read at instance "0". Only the value 1 lets the table be
            // scanned. Any other value leaves the result not found, with an empty list, but still
            // successful.
            int trapActive = agentHandler.getSnmpVal(agentId, "hmSetupSnmpSendTraps", "0").getIntValue();
            boolean validEntryFound = false;
            String trapDestList = "";

            if (trapActive == 1) {
                for (MibVariableList trapDestEntry : trapDestTable.getMibVarLists()) {
                    String destIpAddr = trapDestEntry.getValue(0);
                    if (p.getIpAddress().equals(destIpAddr)) {
                        validEntryFound = true;
                    }
                    if (!trapDestList.isEmpty()) trapDestList += ",";
                    trapDestList += destIpAddr;
                }
            }

            ret.setSuccess(true);
            ret.setIsTrapDest(validEntryFound);
            ret.setTrapDestList(trapDestList);

        } else if (p.getCommand() == ActionParamsTrapDest.Command.SetTrapDest
                || p.getCommand() == ActionParamsTrapDest.Command.RemoveTrapDest) {

            String setSnmpIpTrapsEntryVar = "hmSetupSnmpIpTrapsEntryVersion";
            // Below version 700 this stays false, so SetTrapDest skips writing the version column.
            boolean newSoftware = true;

            ModelContainer agent = deviceHandler.searchModelContainer(deviceMcId, "Agent");
            ModelContainer fvn = deviceHandler.searchModelContainer(
                agent.getModelContainer().getModelContainerId(), "FirmwareVersionNumber");
            int swVersionInt = fvn.getIntValue();
            if (swVersionInt < 700) {
                setSnmpIpTrapsEntryVar = "setSnmpIpTrapsLoopbackV6";
                newSoftware = false;
            }

            MibTable trapDestTable = agentHandler.getSnmpTable(agentId, new String[] {
                "hmSetupSnmpIpTrapsEntryTrapIp", setSnmpIpTrapsEntryVar });
            boolean validEntryFound = false;

            // Unlike the query, this scan ignores whether trap sending is enabled, and it stops at
            // the first match.
            for (MibVariableList trapDestEntry : trapDestTable.getMibVarLists()) {
                String destIpAddr = trapDestEntry.getValue(0);
                if (p.getIpAddress().equals(destIpAddr)) {
                    validEntryFound = true;
                    break;
                }
            }

            if (validEntryFound) {
                // Remove writes only when the address exists, passing the address as both the
                // instance and the value. Set of an existing address writes nothing and still
                // reports success.
                if (p.getCommand() == ActionParamsTrapDest.Command.RemoveTrapDest) {
                    agentHandler.setSnmpVal(agentId, "hmSetupSnmpIpTrapsEntryTrapIp",
                        p.getIpAddress(), p.getIpAddress());
                }
                ret.setSuccess(true);
                return ret;
            } else {
                // Remove of an absent address writes nothing and still succeeds. Set first enables
                // trap sending, then creates the entry, then, on firmware 700 or later, writes its
                // version column as "1".
                if (p.getCommand() == ActionParamsTrapDest.Command.SetTrapDest) {
                    agentHandler.setSnmpVal(agentId, "hmSetupSnmpSendTraps", "0", "1");
                    agentHandler.setSnmpVal(agentId, "hmSetupSnmpIpTrapsEntryTrapIp",
                        p.getIpAddress(), p.getIpAddress());
                    if (newSoftware) {
                        agentHandler.setSnmpVal(agentId, "hmSetupSnmpIpTrapsEntryVersion",
                            p.getIpAddress(), "1");
                    }
                }
                ret.setSuccess(true);
                return ret;
            }
        }

        return ret;
    }
}
