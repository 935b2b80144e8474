package cmf.psm.v1.fsm.bat54rail.example;

import cmf.client.IClientModuleContext;
import cmf.psm.v1.fsm.bat54rail.src.ActionHandlerTrapDestBat54rail;
import cmf.psm.v1.fsm.bat54rail.src.ModuleActivator;
import cmf.psm.v1.fsm.bat54rail.src.PropertyHandlerPortRedundancyBat54Rail;
import cmf.psm.v1.fsm.bat54rail.src.PropertyHandlerQRCodeBat54Rail;
import cmf.psm.v1.fsm.bat54rail.src.PropertyHandlerReferenceConfigBat;
import cmf.psm.v1.fsm.bat54rail.src.PropertyHandlerSecurityStatus;
import cmf.psm.v1.fsm.bat54rail.src.PropertyHandlerWlanPortStations;
import cmf.psm.v1.moduleif.AbstractPropertyHandler;
import cmf.psm.v1.moduleif.dto.ActionParamsTrapDest;
import cmf.psm.v1.moduleif.dto.ActionRetValsTrapDest;
import cmf.psm.v1.moduleif.dto.ModelContainer;
import cmf.psm.v1.moduleif.dto.ModelContainerContents;
import cmf.psm.v1.simulation.ModelDeviceHandler;
import cmf.psm.v1.simulation.SimulatedAgentHandler;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Does the host's part for one device folder: loads the module, builds the device's model with each
 * handler and prints every value the handlers serve. Given a trap destination command and an IP
 * address, it performs that action and prints its result and the device's writes.
 */
public class HostExample {
    private static final long AGENT_ID = 1;

    public static void main(String[] args) throws IOException {
        // args[0] is the device folder. The action runs only when args[1] (a Command name) and
        // args[2] (an IP address) are both given.
        Path folder = Path.of(args[0]);
        // The interface declares no methods, so an empty anonymous class is enough.
        IClientModuleContext context = new IClientModuleContext() { };
        ModuleActivator activator = new ModuleActivator();
        activator.activate(context);

        // The whole text of config.txt is the agent's configuration; the test shows RefConf's
        // getValue returning exactly this text.
        SimulatedAgentHandler agent = new SimulatedAgentHandler(Files.readString(folder.resolve("config.txt")));
        for (String[] line : readValues(folder.resolve("snmp.txt"))) {
            int dot = line[0].indexOf('.');
            agent.put(line[0].substring(0, dot), line[0].substring(dot + 1), line[1]);
        }
        ModelContainer device = new ModelContainer("Device", folder.getFileName().toString());
        for (String[] line : readValues(folder.resolve("model.txt"))) {
            // A key is a path such as "Port:1/PortDot1dPortNumber": every segment but the last is
            // a "type:name" container, and the last is the property.
            String[] segments = line[0].split("/");
            ModelContainer node = device;
            for (int i = 0; i < segments.length - 1; i++) {
                ModelContainer child = node.getChild(segments[i]);
                String[] typeAndName = segments[i].split(":", 2);
                // A segment getChild finds is reused; otherwise a container is added, with a null
                // name when the segment has no ':'.
                node = child != null ? child
                    : node.addContainer(typeAndName[0], typeAndName.length > 1 ? typeAndName[1] : null);
            }
            node.addPropertyWithValue(segments[segments.length - 1], line[1]);
        }
        ModelDeviceHandler deviceHandler = new ModelDeviceHandler(device);

        // The handler that serves each property type, in the order the host builds them.
        Map<String, AbstractPropertyHandler> handlers = new LinkedHashMap<>();
        handlers.put("QRCode", new PropertyHandlerQRCodeBat54Rail(agent, deviceHandler));
        handlers.put("RefConf", new PropertyHandlerReferenceConfigBat(agent, deviceHandler));
        handlers.put("PortRedundancy", new PropertyHandlerPortRedundancyBat54Rail(agent, deviceHandler));
        handlers.put("SecurityStatus", new PropertyHandlerSecurityStatus(agent, deviceHandler));
        handlers.put("WlanPortStations", new PropertyHandlerWlanPortStations(agent, deviceHandler));
        // Handlers build in the map's insertion order, and the returned node is ignored.
        for (AbstractPropertyHandler handler : handlers.values()) {
            handler.build(AGENT_ID, device, null, null, null, null);
        }
        evaluate(device, handlers);

        if (args.length > 2) {
            // valueOf is case-sensitive and throws for any name other than IsTrapDest, SetTrapDest
            // or RemoveTrapDest.
            ActionParamsTrapDest params = new ActionParamsTrapDest(ActionParamsTrapDest.Command.valueOf(args[1]),
                args[2]);
            ActionRetValsTrapDest ret = (ActionRetValsTrapDest) new ActionHandlerTrapDestBat54rail(agent,
                deviceHandler).performAction(AGENT_ID, device.getModelContainerId(), params);
            System.out.println(args[1] + " " + args[2] + ": success = " + ret.isSuccess() + ", isTrapDest = "
                + ret.isTrapDest() + ", trapDestList = " + ret.getTrapDestList());
            // Each write reads "mibName.instance = value", in the order made.
            System.out.println("SNMP writes: " + agent.getWrites());
        }
        activator.deactivate(context);
    }

    /**
     * The "name = value" lines of a file, blank ones left out.
     */
    private static List<String[]> readValues(Path file) throws IOException {
        List<String[]> values = new ArrayList<>();
        for (String line : Files.readAllLines(file)) {
            int equals = line.indexOf('=');
            // Lines without '=' or starting with '=' are skipped; later '=' characters stay in the
            // value.
            if (equals > 0) {
                values.add(new String[] {line.substring(0, equals).trim(), line.substring(equals + 1).trim()});
            }
        }
        return values;
    }

    /**
     * Calls getValue on each property below node that a handler serves, in the tree's order, and
     * prints its value and the values it adds for other nodes.
     */
    private static void evaluate(ModelContainer node, Map<String, AbstractPropertyHandler> handlers) {
        // Depth first: a node is printed before its descendants, and nodes without a handler or
        // value are still searched below.
        for (ModelContainer child : node.getChildren()) {
            AbstractPropertyHandler handler = handlers.get(child.getType());
            if (handler != null && child.getValue() != null) {
                List<ModelContainerContents> addValueList = new ArrayList<>();
                String value = handler.getValue(AGENT_ID, child.getModelContainerId(), child.getType(), null,
                    addValueList, null);
                // Where getValue gives no value, the property keeps the one it has in the model.
                value = value != null ? value : child.getValue();
                // Multi-line values, such as SecurityStatus with one check per line, get their
                // later lines indented.
                System.out.println(child + " = " + value.replace("\n", "\n    "));
                for (ModelContainerContents added : addValueList) {
                    System.out.println("  " + added.getModelContainer() + " = " + added.getValue());
                }
            }
            evaluate(child, handlers);
        }
    }
}
