// Stand-in for the device: its SNMP agent, with the values held in memory.
package cmf.psm.v1.simulation;

import cmf.psm.v1.moduleif.AgentHandlerIf;
import cmf.psm.v1.moduleif.dto.HttpOperation;
import cmf.psm.v1.moduleif.dto.MibTable;
import cmf.psm.v1.moduleif.dto.MibVariable;
import cmf.psm.v1.moduleif.dto.MibVariableList;
import org.snmp4j.smi.OID;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One device's SNMP values by MIB name and instance, in the order they came in, and the writes it
 * received.
 */
public class SimulatedAgentHandler implements AgentHandlerIf {
    private static final Map<String, OID> MIB_NAMES = Map.of("topologyChange", new OID("1.3.6.1.2.1.17.0.2"));

    private final Map<String, Map<String, String>> values = new LinkedHashMap<>();
    private final List<String> writes = new ArrayList<>();
    private final String configuration;

    public SimulatedAgentHandler(String configuration) {
        this.configuration = configuration;
    }

    /**
     * Gives the device a value, without counting it as a write.
     */
    public void put(String mibName, String instance, String value) {
        values.computeIfAbsent(mibName, k -> new LinkedHashMap<>()).put(instance, value);
    }

    /**
     * The writes received, a "mibName.instance = value" line each.
     */
    public List<String> getWrites() {
        return writes;
    }

    @Override
    public MibVariable getSnmpVal(long agentId, String mibName, String instance) {
        return new MibVariable(instance, values.getOrDefault(mibName, Map.of()).getOrDefault(instance, ""));
    }

    @Override
    public MibTable getSnmpTable(long agentId, String... columns) {
        List<MibVariableList> rows = new ArrayList<>();
        for (String instance : values.getOrDefault(columns[0], Map.of()).keySet()) {
            List<MibVariable> row = new ArrayList<>();
            for (String column : columns) {
                row.add(getSnmpVal(agentId, column, instance));
            }
            rows.add(new MibVariableList(row));
        }
        return new MibTable(rows);
    }

    @Override
    public void setSnmpVal(long agentId, String mibName, String instance, String value) {
        put(mibName, instance, value);
        writes.add(mibName + "." + instance + " = " + value);
    }

    @Override
    public OID resolveMibName(long agentId, String name) {
        return MIB_NAMES.get(name);
    }

    @Override
    public String httpOperation(long agentId, HttpOperation operation) {
        return operation.getType() == HttpOperation.Type.Download ? configuration : null;
    }
}
