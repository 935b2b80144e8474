// Stand-in for the network management host's module interface.
package cmf.psm.v1.moduleif.dto;

public class ActionRetValsBase {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
