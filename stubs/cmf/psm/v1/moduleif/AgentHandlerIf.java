// Stand-in for the network management host's module interface.
package cmf.psm.v1.moduleif;

import cmf.psm.v1.moduleif.dto.HttpOperation;
import cmf.psm.v1.moduleif.dto.MibTable;
import cmf.psm.v1.moduleif.dto.MibVariable;
import org.snmp4j.smi.OID;

/**
 * SNMP and HTTP access to the agent of a device.
 */
public interface AgentHandlerIf {
    MibVariable getSnmpVal(long agentId, String mibName, String instance);

    /**
     * A row for each instance of the first column, holding every column's value at that instance.
     */
    MibTable getSnmpTable(long agentId, String... columns);

    void setSnmpVal(long agentId, String mibName, String instance, String value);

    OID resolveMibName(long agentId, String name);

    String httpOperation(long agentId, HttpOperation operation);
}
