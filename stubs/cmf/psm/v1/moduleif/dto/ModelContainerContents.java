// Stand-in for the network management host's module interface.
package cmf.psm.v1.moduleif.dto;

/**
 * A value for a node of the model.
 */
public class ModelContainerContents {
    private final ModelContainer modelContainer;
    private final String value;

    public ModelContainerContents(ModelContainer modelContainer, String value) {
        this.modelContainer = modelContainer;
        this.value = value;
    }

    public ModelContainer getModelContainer() {
        return modelContainer;
    }

    public String getValue() {
        return value;
    }
}
