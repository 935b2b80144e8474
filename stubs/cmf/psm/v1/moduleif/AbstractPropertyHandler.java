// Stand-in for the network management host's module interface.
package cmf.psm.v1.moduleif;

import cmf.psm.v1.moduleif.dto.ModelContainer;
import cmf.psm.v1.moduleif.dto.ModelContainerContents;
import cmf.psm.v1.moduleif.dto.PropertyImplementation;
import cmf.psm.v1.moduleif.dto.PropertyType;
import cmf.psm.v1.moduleif.dto.Trap;

import java.util.List;

/**
 * Base of a handler that adds properties to a device's model (build) and evaluates them (getValue).
 */
public abstract class AbstractPropertyHandler {
    protected final AgentHandlerIf agentHandler;
    protected final DeviceHandlerIf deviceHandler;
    private String description;
    private String step;

    protected AbstractPropertyHandler(AgentHandlerIf agentHandler, DeviceHandlerIf deviceHandler) {
        this.agentHandler = agentHandler;
        this.deviceHandler = deviceHandler;
    }

    protected static String declarePropertyType(String name) {
        return name;
    }

    protected static MibVariableDeclaration declareMibVariable(String name) {
        return new MibVariableDeclaration(name);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public ModelContainer build(long agentId, ModelContainer device, PropertyImplementation impl,
            PropertyType type, PropertyTypeBrowser typeBrowser, String params) {
        return null;
    }

    /**
     * Returns the value of the property with the given id, or null; values for other nodes go into
     * addValueList. The trap is the one that caused the evaluation, null on a poll.
     */
    public String getValue(long agentId, long modelContainerID, String propertyType, Trap trap,
            List<ModelContainerContents> addValueList, PropertyImplementation impl) {
        return null;
    }
}
