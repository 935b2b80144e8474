// Stand-in for the network management host's module interface.
package cmf.psm.v1.moduleif.dto;

public class ActionRetValsTrapDest extends ActionRetValsBase {
    private boolean isTrapDest;
    private String trapDestList;

    public boolean isTrapDest() {
        return isTrapDest;
    }

    public void setIsTrapDest(boolean isTrapDest) {
        this.isTrapDest = isTrapDest;
    }

    public String getTrapDestList() {
        return trapDestList;
    }

    public void setTrapDestList(String trapDestList) {
        this.trapDestList = trapDestList;
    }
}
