/*
 * Adds a QRCode property to the device when it is built. Its value is "++" followed by the bridge
 * MAC address from dot1dBaseBridgeAddress, upper-cased, with the colons removed and each octet
 * padded to two characters. A null address leaves "++" alone.
 */
package cmf.psm.v1.fsm.bat54rail.src;

import cmf.moduleif.Exportable;
import cmf.psm.v1.moduleif.AbstractPropertyHandler;
import cmf.psm.v1.moduleif.AgentHandlerIf;
import cmf.psm.v1.moduleif.DeviceHandlerIf;
import cmf.psm.v1.moduleif.PropertyTypeBrowser;
import cmf.psm.v1.moduleif.dto.ModelContainer;
import cmf.psm.v1.moduleif.dto.PropertyImplementation;
import cmf.psm.v1.moduleif.dto.PropertyType;

public class PropertyHandlerQRCodeBat54Rail extends AbstractPropertyHandler implements Exportable {

    private static final String QRCode = declarePropertyType("QRCode");

    public PropertyHandlerQRCodeBat54Rail(AgentHandlerIf agentHandler, DeviceHandlerIf deviceHandler) {
        super(agentHandler, deviceHandler);
        setDescription("QR Code of a device");
        setStep("QRCode Generated");
    }

    @Override
    public ModelContainer build(long agentId, ModelContainer device, PropertyImplementation impl,
            PropertyType type, PropertyTypeBrowser typeBrowser, String params) {
        String macAddr = agentHandler.getSnmpVal(agentId, "dot1dBaseBridgeAddress", "0").getValue();
        if (macAddr != null) {
            // Upper-casing happens here, before the colons are stripped, so the hex digits in the
            // QR value are upper case.
            macAddr = macAddr.toUpperCase();
        }
        // A null MAC address gives "++" alone.
        return device.addPropertyWithValue(QRCode, "++" + (macAddr == null ? "" : getMacAddrWithoutColon(macAddr)));
    }

    /**
     * Splits on colons and left-pads each part with zeros. For example, "0:1A:2B:3:4C:5D" becomes
     * "001A2B034C5D".
     */
    private String getMacAddrWithoutColon(String macAddr) {
        StringBuilder ret = new StringBuilder();
        String[] parts = macAddr.split("\\:");
        for (String str : parts) {
            // An empty part, as between two adjacent colons, becomes "00".
            while (str.length() < 2) {
                str = "0" + str;
            }
            ret.append(str);
        }
        return ret.toString();
    }
}
