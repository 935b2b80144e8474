// Stand-in for the network management host's module interface.
package cmf.psm.v1.moduleif.dto;

public class PropertyImplementation {
}
