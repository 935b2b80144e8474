// Stand-in for the network management host's module interface.
package cmf.psm.v1.moduleif.dto;

import java.util.List;

/**
 * One row of a MIB table: a variable for each column asked for.
 */
public class MibVariableList {
    private final List<MibVariable> columns;

    public MibVariableList(List<MibVariable> columns) {
        this.columns = columns;
    }

    public String getValue(int column) {
        return columns.get(column).getValue();
    }

    public String getInstance(int column) {
        return columns.get(column).getInstance();
    }

    public int getIntValue(int column) {
        return columns.get(column).getIntValue();
    }
}
