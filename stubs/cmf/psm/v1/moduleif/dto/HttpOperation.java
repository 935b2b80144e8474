// Stand-in for the network management host's module interface.
package cmf.psm.v1.moduleif.dto;

public class HttpOperation {
    public enum Type {
        Download
    }

    private final Type type;

    public HttpOperation(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
