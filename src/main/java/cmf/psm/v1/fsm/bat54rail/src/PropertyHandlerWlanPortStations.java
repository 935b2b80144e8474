/*
 * Computes the WlanPortStations value: a comma-separated list of quoted MAC addresses for stations
 * on this WLAN port's interface and network. It finds the active firmware instance in the firmsafe
 * table and parses that firmware's version. The version decides whether the station table's
 * idle-timeout column is used. Each station row is then filtered by interface name, network number
 * and idle value. Any other property type returns null.
 */
package cmf.psm.v1.fsm.bat54rail.src;

import cmf.moduleif.Exportable;
import cmf.psm.v1.moduleif.AbstractPropertyHandler;
import cmf.psm.v1.moduleif.AgentHandlerIf;
import cmf.psm.v1.moduleif.DeviceHandlerIf;
import cmf.psm.v1.moduleif.dto.MibTable;
import cmf.psm.v1.moduleif.dto.MibVariable;
import cmf.psm.v1.moduleif.dto.MibVariableList;
import cmf.psm.v1.moduleif.dto.ModelContainerContents;
import cmf.psm.v1.moduleif.dto.PropertyImplementation;
import cmf.psm.v1.moduleif.dto.Trap;

import java.util.List;

public class PropertyHandlerWlanPortStations extends AbstractPropertyHandler implements Exportable {

    public PropertyHandlerWlanPortStations(AgentHandlerIf agentHandler, DeviceHandlerIf deviceHandler) {
        super(agentHandler, deviceHandler);
    }

    @Override
    public String getValue(long agentId, long modelContainerID, String propertyType, Trap trap,
            List<ModelContainerContents> addValueList, PropertyImplementation impl) {
        if (propertyType.equals("WlanPortStations")) {
            String ageVar = "hmStatusWlanStationTableEntryIdleTimeout";
            boolean newSoftware = true;
            String swInstance = "1";
            // The last row whose status is "1" wins. If no row matches, instance "1" is used.
            MibTable firmwareActiveTable = agentHandler.getSnmpTable(agentId, "hmFirmwareTableFirmsafeEntryStatus");
            for (MibVariableList firmwareActiveEntry : firmwareActiveTable.getMibVarLists()) {
                if (firmwareActiveEntry.getValue(0).equals("1")) {
                    swInstance = firmwareActiveEntry.getInstance(0);
                }
            }
            String swVersion = agentHandler.getSnmpVal(agentId, "hmFirmwareTableFirmsafeEntryVersion",
                swInstance).getValue();
            // Only the leading numeric part of the version text is kept, such as "8.10" from a
            // longer string.
            String fwVersion = MibVariable.getPatternMatch("\\d+\\.?\\d*\\.?\\d*", swVersion);

            // a version with two dots loses its second dot and is scaled by 1000 instead of 100, and
            // so is the threshold
            int factor = 100;
            int pos = fwVersion.indexOf(".");
            if (pos != -1) {
                pos = fwVersion.indexOf(".", pos + 1);
                if (pos != -1) {
                    fwVersion = fwVersion.substring(0, pos) + fwVersion.substring(pos + 1,
                        fwVersion.length());
                    factor = 1000;
                }
            }
            int swVersionInt = 0;
            try {
                // With the scaling above, "8.10" gives 810 and "7.06.5" becomes "7.065", which
                // gives 7065, compared with 7000. A version that cannot be parsed counts as new (700).
                swVersionInt = (int) (Float.parseFloat(fwVersion) * factor);
            } catch (NumberFormatException e) {
                swVersionInt = 700;
            }
            // The threshold scales with the factor: 700 for a version such as "8.10", and 7000 for
            // a version such as "7.06.5". A parsed "6.30" gives 630, which marks the firmware as
            // old.
            if (swVersionInt < 7 * factor) {
                newSoftware = false;
            }
            MibTable stationTable = agentHandler.getSnmpTable(agentId, new String[]
            {"hmStatusWlanStationTableEntryMacAddress", "hmStatusWlanStationTableEntryInterface", ageVar,
            "hmStatusWlanStationTableEntryNetwork"});
            StringBuilder list = new StringBuilder();
            // The interface name is two levels above the evaluated container, and the network id
            // is one level above it.
            String wlanIf = deviceHandler.searchModelContainerContents(modelContainerID, "../../WlanPortName").getValue();
            ModelContainerContents networkIdProp = deviceHandler.searchModelContainerContents(modelContainerID,
                "../WlanPortNetworkId");
            // A missing network id gives 0. A value that is not numeric throws
            // NumberFormatException.
            int networkId = (networkIdProp == null) ? 0 : Integer.parseInt(networkIdProp.getValue());
            for (MibVariableList stationEntry : stationTable.getMibVarLists()) {
                String macAddr = stationEntry.getValue(0);
                // The interface and network columns are zero-based, so interface 0 is named
                // "WLAN-1" and network 0 compares as 1.
                String wlanIfName = "WLAN-" + (stationEntry.getIntValue(1) + 1);
                // On old firmware the age is fixed at 4000, which always passes the 3500 limit, so
                // no row is filtered out for idleness.
                int age = 4000;
                if (newSoftware) {
                    age = stationEntry.getIntValue(2);
                }
                int network = stationEntry.getIntValue(3) + 1;
                if (wlanIfName.equals(wlanIf) && (networkId == network) && (age > 3500)) {
                    if (list.length() > 0) {
                        list.append(",");
                    }
                    // Each address is wrapped in double quotes, so two matches give "AA","BB" with
                    // a comma only between them.
                    list.append("\"").append(macAddr).append("\"");
                }
            }
            return list.toString();
        }
        return null;
    }

}
