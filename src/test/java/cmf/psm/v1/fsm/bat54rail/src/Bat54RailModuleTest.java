/*
 * Exercises the bat54rail module's handlers against a simulated SNMP agent and an in-memory model
 * tree. Each test seeds SNMP values with snmp() and builds model nodes under device. It then calls
 * performAction, build or getValue and checks three things: the returned values, the values
 * collected in added, and the writes the agent recorded. JUnit 4 creates a new instance for every
 * test method, so these fields start fresh in each test.
 */
package cmf.psm.v1.fsm.bat54rail.src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cmf.psm.v1.moduleif.dto.ActionParamsBase;
import cmf.psm.v1.moduleif.dto.ActionParamsTrapDest;
import cmf.psm.v1.moduleif.dto.ActionParamsTrapDest.Command;
import cmf.psm.v1.moduleif.dto.ActionRetValsTrapDest;
import cmf.psm.v1.moduleif.dto.ModelContainer;
import cmf.psm.v1.moduleif.dto.ModelContainerContents;
import cmf.psm.v1.moduleif.dto.Trap;
import cmf.psm.v1.simulation.ModelDeviceHandler;
import cmf.psm.v1.simulation.SimulatedAgentHandler;
import org.junit.Test;
import org.snmp4j.smi.OID;

import java.util.ArrayList;
import java.util.List;

public class Bat54RailModuleTest {
    /**
     * The constructor text is what referenceConfigIsDownloaded expects RefConf's getValue to
     * return.
     */
    private final SimulatedAgentHandler agent = new SimulatedAgentHandler("config text");
    private final ModelContainer device = new ModelContainer("Device", "test");
    private final ModelDeviceHandler deviceHandler = new ModelDeviceHandler(device);
    /**
     * Receives the values that getValue reports for other nodes. redundancy clears it after each
     * call.
     */
    private final List<ModelContainerContents> added = new ArrayList<>();

    /** Gives the device SNMP values, a mibName, instance and value each. */
    private void snmp(String... values) {
        // Reads values in groups of three, so values must hold a multiple of three entries or
        // values[i + 2] throws. For example, snmp("a", "0", "1", "b", "1", "2") puts a.0 = 1 and
        // b.1 = 2.
        for (int i = 0; i < values.length; i += 3) {
            agent.put(values[i], values[i + 1], values[i + 2]);
        }
    }

    // Trap destinations, on a device with firmware 810 unless a test says otherwise

    private ActionRetValsTrapDest trapDest(Command command, String ip) {
        // Builds a new handler on every call. The cast expects a trap destination command to be
        // answered with ActionRetValsTrapDest.
        return (ActionRetValsTrapDest) new ActionHandlerTrapDestBat54rail(agent, deviceHandler)
            .performAction(1, device.getModelContainerId(), new ActionParamsTrapDest(command, ip));
    }

    private void trapDevice(String firmware) {
        device.addContainer("Agent", null).addPropertyWithValue("FirmwareVersionNumber", firmware);
        snmp("hmSetupSnmpIpTrapsEntryTrapIp", "192.0.2.1", "192.0.2.1",
            "hmSetupSnmpIpTrapsEntryTrapIp", "192.0.2.2", "192.0.2.2");
    }

    @Test
    public void isTrapDestListsDestinationsOnlyWhileSendingIsOn() {
        trapDevice("810");
        snmp("hmSetupSnmpSendTraps", "0", "1");
        ActionRetValsTrapDest ret = trapDest(Command.IsTrapDest, "192.0.2.2");
        assertTrue(ret.isSuccess() && ret.isTrapDest());
        assertEquals("192.0.2.1,192.0.2.2", ret.getTrapDestList());
        // Relies on a second put of the same mibName and instance replacing the first. At 2, the
        // test expects no destination and an empty list, even though both table rows remain.
        snmp("hmSetupSnmpSendTraps", "0", "2");
        ret = trapDest(Command.IsTrapDest, "192.0.2.2");
        assertFalse(ret.isTrapDest());
        assertEquals("", ret.getTrapDestList());
    }

    @Test
    public void setTrapDestAddsOnlyNewAddresses() {
        trapDevice("810");
        assertTrue(trapDest(Command.SetTrapDest, "192.0.2.3").isSuccess());
        assertTrue(trapDest(Command.SetTrapDest, "192.0.2.1").isSuccess());
        assertEquals(List.of("hmSetupSnmpSendTraps.0 = 1", "hmSetupSnmpIpTrapsEntryTrapIp.192.0.2.3 = 192.0.2.3",
            "hmSetupSnmpIpTrapsEntryVersion.192.0.2.3 = 1"), agent.getWrites());
    }

    @Test
    public void setTrapDestOnOldFirmwareWritesNoVersion() {
        // The same call on firmware 650 is expected to write everything except the
        // hmSetupSnmpIpTrapsEntryVersion row.
        trapDevice("650");
        trapDest(Command.SetTrapDest, "192.0.2.3");
        assertEquals(List.of("hmSetupSnmpSendTraps.0 = 1", "hmSetupSnmpIpTrapsEntryTrapIp.192.0.2.3 = 192.0.2.3"),
            agent.getWrites());
    }

    @Test
    public void removeTrapDestWritesOnlyListedAddress() {
        trapDevice("810");
        assertTrue(trapDest(Command.RemoveTrapDest, "192.0.2.9").isSuccess());
        trapDest(Command.RemoveTrapDest, "192.0.2.2");
        assertEquals(List.of("hmSetupSnmpIpTrapsEntryTrapIp.192.0.2.2 = 192.0.2.2"), agent.getWrites());
        // A plain ActionParamsBase, which carries no command, makes performAction return null.
        assertNull(new ActionHandlerTrapDestBat54rail(agent, deviceHandler).performAction(1, 1, new ActionParamsBase()));
    }

    // Port redundancy, of a port with dot1d port number 1

    private final PropertyHandlerPortRedundancyBat54Rail portRedundancy =
        new PropertyHandlerPortRedundancyBat54Rail(agent, deviceHandler);

    /** Evaluates the port's PortRedundancy and returns the statuses it added, a "type=status" each. */
    private List<String> redundancy(Trap trap) {
        // The SNMP instance "1" used in these tests is this port's dot1d port number, which is the
        // instance the ifOperStatus lookup uses.
        ModelContainer port = device.addContainer("Port", "1");
        port.addPropertyWithValue("PortDot1dPortNumber", "1");
        portRedundancy.build(1, device, null, null, null, null);
        long id = port.getProperty("PortRedundancy").getModelContainerId();
        // getValue is expected to return null for PortRedundancy itself and to report the statuses
        // only through added.
        assertNull(portRedundancy.getValue(1, id, "PortRedundancy", trap, added, null));
        List<String> ret = new ArrayList<>();
        // Produces strings such as "RapidSpanningTreeStatus=Forwarding".
        for (ModelContainerContents contents : added) {
            ret.add(contents.getModelContainer().getType() + "=" + contents.getValue());
        }
        // Clearing added means a later call in the same test sees only its own statuses.
        added.clear();
        return ret;
    }

    @Test
    public void buildReturnsLastNumberedPortWithItsDependencies() {
        device.addContainer("Port", "1").addPropertyWithValue("PortDot1dPortNumber", "1");
        device.addContainer("WlanPort", "2").addPropertyWithValue("PortDot1dPortNumber", "2");
        device.addContainer("Port", "3");
        // Port 3 has no PortDot1dPortNumber, so the expected result is the node added under
        // WlanPort 2. toString gives the path as type:name segments.
        ModelContainer ret = portRedundancy.build(1, device, null, null, null, null);
        assertEquals("WlanPort:2/PortRedundancy", ret.toString());
        assertEquals(List.of("SpanningTreeStatus", "RapidSpanningTreeStatus"),
            new ArrayList<>(ret.getDependsOnProperties().keySet()));
    }

    @Test
    public void spanningTreeVersionPicksTheStatus() {
        // STP is enabled on port 1 with state 5, and dot1dStpVersion.0 is 2. Under these values
        // only the rapid status is expected.
        snmp("dot1dStpPortEnable", "1", "1", "dot1dStpPortState", "1", "5", "dot1dStpVersion", "0", "2");
        assertEquals(List.of("RapidSpanningTreeStatus=Forwarding"), redundancy(null));
        // Version 0 with state 2 gives only SpanningTreeStatus=Blocking.
        snmp("dot1dStpVersion", "0", "0", "dot1dStpPortState", "1", "2");
        assertEquals(List.of("SpanningTreeStatus=Blocking"), redundancy(null));
        // Disabling STP on the port (enable 2) leaves nothing added.
        snmp("dot1dStpPortEnable", "1", "2");
        assertEquals(List.of(), redundancy(null));
    }

    @Test
    public void linkDownWinsOverSpanningTree() {
        // ifOperStatus 2 is expected to give LinkDown in both statuses, even though the port state
        // is 5.
        snmp("ifOperStatus", "1", "2", "dot1dStpPortEnable", "1", "1", "dot1dStpPortState", "1", "5");
        assertEquals(List.of("SpanningTreeStatus=LinkDown", "RapidSpanningTreeStatus=LinkDown"), redundancy(null));
    }

    @Test
    public void onlyTopologyChangeTrapReadsSpanningTree() {
        snmp("dot1dStpPortEnable", "1", "1", "dot1dStpPortState", "1", "5");
        // The trap with OID 1.3.6.1.6.3.1.1.5.3 adds nothing. The BRIDGE-MIB topologyChange trap,
        // 1.3.6.1.2.1.17.0.2, gives the Forwarding status.
        assertEquals(List.of(), redundancy(new Trap(new OID("1.3.6.1.6.3.1.1.5.3"))));
        assertEquals(List.of("SpanningTreeStatus=Forwarding"), redundancy(new Trap(new OID("1.3.6.1.2.1.17.0.2"))));
    }

    // QR code and reference configuration

    @Test
    public void qrCodePadsMacParts() {
        // Each part of 0:1a:b:cc:dd:ee is padded to two digits and upper-cased, giving 00 1A 0B CC
        // DD EE after "++".
        snmp("dot1dBaseBridgeAddress", "0", "0:1a:b:cc:dd:ee");
        assertEquals("++001A0BCCDDEE", new PropertyHandlerQRCodeBat54Rail(agent, deviceHandler)
            .build(1, device, null, null, null, null).getValue());
        // With the address put as null, only the "++" prefix is expected.
        snmp("dot1dBaseBridgeAddress", "0", null);
        assertEquals("++", new PropertyHandlerQRCodeBat54Rail(agent, deviceHandler)
            .build(1, device, null, null, null, null).getValue());
    }

    @Test
    public void referenceConfigIsDownloaded() {
        PropertyHandlerReferenceConfigBat handler = new PropertyHandlerReferenceConfigBat(agent, deviceHandler);
        long id = handler.build(1, device, null, null, null, null).getModelContainerId();
        // build leaves RefConf empty in the model. getValue supplies the agent's config text, and
        // any other property type gives null.
        assertEquals("", device.getProperty("RefConf").getValue());
        assertEquals("config text", handler.getValue(1, id, "RefConf", null, added, null));
        assertNull(handler.getValue(1, id, "QRCode", null, added, null));
    }

    // Security status

    private final PropertyHandlerSecurityStatus security = new PropertyHandlerSecurityStatus(agent, deviceHandler);

    @Test
    public void securityStatusListsEachCheck() {
        // Only HiDiscovery's operating value is put. The checks ending in "\n" expect those lines
        // to be followed by another line, while SntpOrNtpStatus comes last. The message argument
        // prints the whole value if the check fails.
        snmp("hmSetupHidiscoveryServerOperating", "0", "2");
        String value = security.getValue(1, security.build(1, device, null, null, null, null).getModelContainerId(),
            "SecurityStatus", null, added, null);
        assertTrue(value, value.contains("ProtocolStatusHttp = secure\n")
            && value.contains("HiDiscoveryStatus = secure\n") && value.contains("SntpOrNtpStatus = unsecure"));
    }

    @Test
    public void protocolIsUnsecureWhenOneInterfaceAllowsIt() {
        // These are two access table rows, for interfaces 1 and 2. HTTP is 2 on row 1 and 1 on row
        // 2, and the result is expected to be unsecure.
        snmp("hmSetupConfigAccessTableEntryIfc", "1", "1", "hmSetupConfigAccessTableEntryIfc", "2", "2",
            "hmSetupConfigAccessTableEntryHttp", "1", "2", "hmSetupConfigAccessTableEntryHttp", "2", "1");
        assertEquals("unsecure", security.evaluateProtocolStatusHttp(1));
        // Once row 2 is also set to 2, HTTP is expected to be secure.
        snmp("hmSetupConfigAccessTableEntryHttp", "2", "2");
        assertEquals("secure", security.evaluateProtocolStatusHttp(1));
    }

    @Test
    public void telnetOperatingValueDecidesBeforeTheTable() {
        // With no operating value put, the row allowing Telnet gives unsecure. Operating 2 later
        // gives secure even though that row is unchanged.
        snmp("hmSetupConfigAccessTableEntryIfc", "1", "1", "hmSetupConfigAccessTableEntryTelnet", "1", "1");
        assertEquals("unsecure", security.evaluateProtocolStatusTelnet(1));
        snmp("hmSetupConfigTelnetOperating", "0", "1");
        assertEquals("unsecure", security.evaluateProtocolStatusTelnet(1));
        snmp("hmSetupConfigTelnetOperating", "0", "2");
        assertEquals("secure", security.evaluateProtocolStatusTelnet(1));
    }

    @Test
    public void admittedProtocolsAreReadAsHex() {
        // Each case pairs a put value with its expected status. "0 4", which contains a space,
        // still gives secure, while unparsable or empty input gives unsecurable.
        String[][] cases = {{"0 4", "secure"}, {"06", "unsecure"}, {"zz", "unsecurable"}, {"", "unsecurable"}};
        for (String[] c : cases) {
            snmp("hmSetupSnmpAdmittedProtocols", "0", c[0]);
            // The put value doubles as the failure message, so a failure names its case.
            assertEquals(c[0], c[1], security.evaluateProtocolStatusSnmpV1V2(1));
        }
    }

    @Test
    public void hiDiscoveryAndSntpAreSecureOnlyAtTheirValues() {
        // HiDiscovery has no operating value here and is expected to be unsecure. The SNTP status
        // is expected to be secure only for time source 9 together with client status 5.
        snmp("hmStatusTimeSource", "0", "9", "hmStatusTimeSntpClientStatus", "0", "5");
        assertEquals("unsecure", security.evaluateHiDiscoveryStatus(1));
        assertEquals("secure", security.evaluateSntpOrNtpStatus(1));
        snmp("hmStatusTimeSource", "0", "8");
        assertEquals("unsecure", security.evaluateSntpOrNtpStatus(1));
        snmp("hmStatusTimeSource", "0", "9", "hmStatusTimeSntpClientStatus", "0", "4");
        assertEquals("unsecure", security.evaluateSntpOrNtpStatus(1));
    }

    // WLAN port stations

    /**
     * The stations of network 2 on WLAN-2, with firmsafe rows given as status and version pairs. Of
     * the five stations, a and b are on that network with an idle timeout over 3500, e at 3500.
     */
    private String stations(String... firmsafe) {
        // Numbers firmsafe rows from the pairs. For example, ("1", "6.30", "1", "8.10") gives row
        // 1 = 1/6.30 and row 2 = 1/8.10.
        for (int i = 0; i < firmsafe.length; i += 2) {
            String row = String.valueOf(i / 2 + 1);
            snmp("hmFirmwareTableFirmsafeEntryStatus", row, firmsafe[i], "hmFirmwareTableFirmsafeEntryVersion", row,
                firmsafe[i + 1]);
        }
        // The fields are MAC address, interface, idle timeout and network. c differs from a only
        // in interface 0, d only in network 0, and e only in timeout 3500.
        String[] stations = {"a 1 4000 1", "b 1 3600 1", "c 0 4000 1", "d 1 4000 0", "e 1 3500 1"};
        for (int i = 0; i < stations.length; i++) {
            String[] s = stations[i].split(" ");
            String row = String.valueOf(i + 1);
            snmp("hmStatusWlanStationTableEntryMacAddress", row, s[0], "hmStatusWlanStationTableEntryInterface", row,
                s[1], "hmStatusWlanStationTableEntryIdleTimeout", row, s[2], "hmStatusWlanStationTableEntryNetwork",
                row, s[3]);
        }
        // The stations are evaluated from the WlanPortStations node under Net 2 of port WLAN-2.
        ModelContainer port = device.addContainer("WlanPort", "2");
        port.addPropertyWithValue("WlanPortName", "WLAN-2");
        ModelContainer net = port.addContainer("Net", "2");
        net.addPropertyWithValue("WlanPortNetworkId", "2");
        long id = net.addPropertyWithValue("WlanPortStations", "").getModelContainerId();
        return new PropertyHandlerWlanPortStations(agent, deviceHandler)
            .getValue(1, id, "WlanPortStations", null, added, null);
    }

    @Test
    public void newFirmwareListsActiveStationsOfThisNetwork() {
        // With active firmware 8.10, the 3500 timeout of e is not enough to list it.
        assertEquals("\"a\",\"b\"", stations("1", "8.10"));
    }

    @Test
    public void oldOrUnparsableFirmware() {
        // 6.30 and 6.30.1 both list e as well. The unparsable "unknown" gives the same list as
        // 8.10.
        assertEquals("\"a\",\"b\",\"e\"", stations("1", "6.30"));
        assertEquals("\"a\",\"b\",\"e\"", stations("1", "6.30.1"));
        assertEquals("\"a\",\"b\"", stations("1", "unknown"));
    }

    @Test
    public void lastActiveFirmsafeRowGivesTheVersion() {
        // Rows 1 and 2 are active (status 1) and row 3 is not. The expected 8.10 result shows that
        // row 2, the last active row, decides the version.
        assertEquals("\"a\",\"b\"", stations("1", "6.30", "1", "8.10", "2", "6.30"));
    }
}
