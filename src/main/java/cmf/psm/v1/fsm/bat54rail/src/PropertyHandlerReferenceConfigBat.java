/*
 * Provides the device's reference configuration as a RefConf property. build adds the property
 * with an empty value. getValue fetches the content on request by running an HTTP download through
 * agentHandler and returns its result. Any other property type returns null.
 */
package cmf.psm.v1.fsm.bat54rail.src;

import cmf.moduleif.Exportable;
import cmf.psm.v1.moduleif.AbstractPropertyHandler;
import cmf.psm.v1.moduleif.AgentHandlerIf;
import cmf.psm.v1.moduleif.DeviceHandlerIf;
import cmf.psm.v1.moduleif.PropertyTypeBrowser;
import cmf.psm.v1.moduleif.dto.HttpOperation;
import cmf.psm.v1.moduleif.dto.ModelContainer;
import cmf.psm.v1.moduleif.dto.ModelContainerContents;
import cmf.psm.v1.moduleif.dto.PropertyImplementation;
import cmf.psm.v1.moduleif.dto.PropertyType;
import cmf.psm.v1.moduleif.dto.Trap;

import java.util.List;

public class PropertyHandlerReferenceConfigBat extends AbstractPropertyHandler implements Exportable {

    /**
     * getValue compares the requested type with this registered name.
     */
    private static final String RefConf = declarePropertyType("RefConf");

    public PropertyHandlerReferenceConfigBat(AgentHandlerIf agentHandler, DeviceHandlerIf deviceHandler) {
        super(agentHandler, deviceHandler);
        setDescription("Reference configuration of a device");
        setStep("Start");
    }

    @Override
    public ModelContainer build(long agentId, ModelContainer device, PropertyImplementation impl,
            PropertyType type, PropertyTypeBrowser typeBrowser, String params) {
        // The value stays empty until getValue is asked for it. Nothing is downloaded at build
        // time.
        return device.addPropertyWithValue(RefConf, "");
    }

    @Override
    public String getValue(long agentId, long modelContainerID, String propertyType, Trap trap,
            List<ModelContainerContents> addValueList, PropertyImplementation impl) {
        if (propertyType.equals(RefConf)) {
            // Each request creates a new Download operation and passes through whatever string the
            // agent handler returns.
            return agentHandler.httpOperation(agentId, new HttpOperation(HttpOperation.Type.Download));
        }

        return null;
    }
}
