// Stand-in for the network management host's module interface.
package cmf.psm.v1.moduleif.dto;

import java.util.List;

public class MibTable {
    private final List<MibVariableList> rows;

    public MibTable(List<MibVariableList> rows) {
        this.rows = rows;
    }

    public List<MibVariableList> getMibVarLists() {
        return rows;
    }
}
