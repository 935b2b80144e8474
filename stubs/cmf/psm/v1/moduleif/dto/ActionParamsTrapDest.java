// Stand-in for the network management host's module interface.
package cmf.psm.v1.moduleif.dto;

public class ActionParamsTrapDest extends ActionParamsBase {
    public enum Command {
        IsTrapDest, SetTrapDest, RemoveTrapDest
    }

    private final Command command;
    private final String ipAddress;

    public ActionParamsTrapDest(Command command, String ipAddress) {
        this.command = command;
        this.ipAddress = ipAddress;
    }

    public Command getCommand() {
        return command;
    }

    public String getIpAddress() {
        return ipAddress;
    }
}
