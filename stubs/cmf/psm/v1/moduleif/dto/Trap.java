// Stand-in for the network management host's module interface.
package cmf.psm.v1.moduleif.dto;

import org.snmp4j.smi.OID;

/**
 * A trap received from a device.
 */
public class Trap {
    private final OID trapOid;

    public Trap(OID trapOid) {
        this.trapOid = trapOid;
    }

    public boolean matchesTrapOid(OID oid) {
        return trapOid.equals(oid);
    }
}
