// Stand-in for the network management host's module interface.
package cmf.psm.v1.moduleif;

import cmf.psm.v1.moduleif.dto.ModelContainer;
import cmf.psm.v1.moduleif.dto.ModelContainerContents;
import cmf.psm.v1.moduleif.dto.PropertyImplementation;
import cmf.psm.v1.moduleif.dto.PropertyType;
import cmf.psm.v1.moduleif.dto.Trap;

import java.util.List;

/**
 * Base of the security status handlers: a device's SecurityStatus lists the result of each check.
 */
public abstract class AbstractPropertyHandlerSecurityStatus extends AbstractPropertyHandler {
    protected static final String SecurityStatus = declarePropertyType("SecurityStatus");

    protected AbstractPropertyHandlerSecurityStatus(AgentHandlerIf agentHandler, DeviceHandlerIf deviceHandler) {
        super(agentHandler, deviceHandler);
    }

    @Override
    public ModelContainer build(long agentId, ModelContainer device, PropertyImplementation impl,
            PropertyType type, PropertyTypeBrowser typeBrowser, String params) {
        return device.addPropertyWithValue(SecurityStatus, "");
    }

    @Override
    public String getValue(long agentId, long modelContainerID, String propertyType, Trap trap,
            List<ModelContainerContents> addValueList, PropertyImplementation impl) {
        if (!SecurityStatus.equals(propertyType)) {
            return null;
        }
        return "ProtocolStatusHttp = " + evaluateProtocolStatusHttp(agentId)
            + "\nProtocolStatusTelnet = " + evaluateProtocolStatusTelnet(agentId)
            + "\nProtocolStatusSnmpV1V2 = " + evaluateProtocolStatusSnmpV1V2(agentId)
            + "\nProtocolStatusTftp = " + evaluateProtocolStatusTftp(agentId)
            + "\nProtocolStatusSshV1 = " + evaluateProtocolStatusSshV1(agentId)
            + "\nProtocolStatusIEC61850 = " + evaluateProtocolStatusIEC61850(agentId)
            + "\nProtocolStatusProfinet = " + evaluateProtocolStatusProfinet(agentId)
            + "\nProtocolStatusEthernetIP = " + evaluateProtocolStatusEthernetIP(agentId)
            + "\nRestrictManagementAccessStatus = " + evaluateRestrictManagementAccessStatus(agentId)
            + "\nHiDiscoveryStatus = " + evaluateHiDiscoveryStatus(agentId)
            + "\nPortAccessControl802_1X = " + evaluatePortAccessControl802_1X(agentId)
            + "\nInboundRulesStatus = " + evaluateInboundRulesStatus(agentId)
            + "\nOutboundRulesStatus = " + evaluateOutboundRulesStatus(agentId)
            + "\nSntpOrNtpStatus = " + evaluateSntpOrNtpStatus(agentId);
    }

    protected abstract String evaluateProtocolStatusHttp(long agentId);

    protected abstract String evaluateProtocolStatusTelnet(long agentId);

    protected abstract String evaluateProtocolStatusSnmpV1V2(long agentId);

    protected abstract String evaluateProtocolStatusTftp(long agentId);

    protected abstract String evaluateProtocolStatusSshV1(long agentId);

    protected abstract String evaluateProtocolStatusIEC61850(long agentId);

    protected abstract String evaluateProtocolStatusProfinet(long agentId);

    protected abstract String evaluateProtocolStatusEthernetIP(long agentId);

    protected abstract String evaluateRestrictManagementAccessStatus(long agentId);

    protected abstract String evaluateHiDiscoveryStatus(long agentId);

    protected abstract String evaluatePortAccessControl802_1X(long agentId);

    protected abstract String evaluateInboundRulesStatus(long agentId);

    protected abstract String evaluateOutboundRulesStatus(long agentId);

    protected abstract String evaluateSntpOrNtpStatus(long agentId);
}
