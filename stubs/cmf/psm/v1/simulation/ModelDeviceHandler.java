// Stand-in for the host's model of the devices, over one device's model tree.
package cmf.psm.v1.simulation;

import cmf.psm.v1.moduleif.DeviceHandlerIf;
import cmf.psm.v1.moduleif.dto.ModelContainer;
import cmf.psm.v1.moduleif.dto.ModelContainerContents;

public class ModelDeviceHandler implements DeviceHandlerIf {
    private final ModelContainer device;

    public ModelDeviceHandler(ModelContainer device) {
        this.device = device;
    }

    @Override
    public ModelContainer searchModelContainer(long modelContainerId, String path) {
        ModelContainer node = device.find(modelContainerId);
        for (String segment : path.split("/")) {
            if (node == null) {
                return null;
            }
            node = segment.equals("..") ? node.getParent() : node.getChild(segment);
        }
        return node;
    }

    @Override
    public ModelContainerContents searchModelContainerContents(long modelContainerId, String path) {
        ModelContainer node = searchModelContainer(modelContainerId, path);
        return node == null ? null : new ModelContainerContents(node, node.getValue());
    }
}
