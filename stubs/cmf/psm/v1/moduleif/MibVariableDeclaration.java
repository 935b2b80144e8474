// Stand-in for the network management host's module interface.
package cmf.psm.v1.moduleif;

public class MibVariableDeclaration {
    public final String name;

    public MibVariableDeclaration(String name) {
        this.name = name;
    }
}
