// Stand-in for the network management host's module interface.
package cmf.psm.v1.moduleif;

import cmf.psm.v1.moduleif.dto.ModelContainer;
import cmf.psm.v1.moduleif.dto.ModelContainerContents;

/**
 * The host's model of the devices. A path is relative to the node with the given id: ".." goes up
 * to the parent, a name goes to the child of that name. Both return null where nothing is there.
 */
public interface DeviceHandlerIf {
    ModelContainer searchModelContainer(long modelContainerId, String path);

    ModelContainerContents searchModelContainerContents(long modelContainerId, String path);
}
