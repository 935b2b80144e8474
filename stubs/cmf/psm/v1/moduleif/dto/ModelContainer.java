// Stand-in for the network management host's module interface.
package cmf.psm.v1.moduleif.dto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A node of the model tree: a container of some type, which may have a name (a port "Port:1"), or a
 * property, whose type is the property's name and which holds a value.
 */
public class ModelContainer {
    private static long nextId = 1;

    private final long modelContainerId = nextId++;
    private final String type;
    private final String name;
    private final String value;
    private final ModelContainer parent;
    private final List<ModelContainer> children = new ArrayList<>();
    private final Map<String, ModelContainer> dependsOnProperties = new LinkedHashMap<>();

    private ModelContainer(ModelContainer parent, String type, String name, String value) {
        this.parent = parent;
        this.type = type;
        this.name = name;
        this.value = value;
        if (parent != null) {
            parent.children.add(this);
        }
    }

    /**
     * A container at the top of a tree, such as a device.
     */
    public ModelContainer(String type, String name) {
        this(null, type, name, null);
    }

    public ModelContainer addContainer(String type, String name) {
        return new ModelContainer(this, type, name, null);
    }

    public ModelContainer addPropertyWithValue(String propertyType, String value) {
        return new ModelContainer(this, propertyType, null, value);
    }

    public long getModelContainerId() {
        return modelContainerId;
    }

    public String getType() {
        return type;
    }

    /**
     * The value of a property, null for a container.
     */
    public String getValue() {
        return value;
    }

    public int getIntValue() {
        return MibVariable.toInt(value);
    }

    public ModelContainer getParent() {
        return parent;
    }

    public List<ModelContainer> getChildren() {
        return children;
    }

    /**
     * The child written "Type" or "Type:name", null where there is none.
     */
    public ModelContainer getChild(String segment) {
        for (ModelContainer child : children) {
            if (segment.equals(child.type) || segment.equals(child.type + ":" + child.name)) {
                return child;
            }
        }
        return null;
    }

    public ModelContainer getProperty(String propertyType) {
        ModelContainer child = getChild(propertyType);
        return child != null && child.value != null ? child : null;
    }

    /**
     * The child containers whose type is one of the comma-separated types, in order.
     */
    public List<ModelContainer> getContainerLists(String types) {
        List<String> wanted = Arrays.asList(types.split(","));
        List<ModelContainer> ret = new ArrayList<>();
        for (ModelContainer child : children) {
            if (child.value == null && wanted.contains(child.type)) {
                ret.add(child);
            }
        }
        return ret;
    }

    /**
     * The container this node belongs to: itself for a container, else the nearest one above it.
     */
    public ModelContainer getModelContainer() {
        return value == null ? this : parent.getModelContainer();
    }

    /**
     * Keeps a dependency of this node on a property type, with the property it was given for.
     */
    public void addDependsOnProperty(String propertyType, ModelContainer property) {
        dependsOnProperties.put(propertyType, property);
    }

    public Map<String, ModelContainer> getDependsOnProperties() {
        return dependsOnProperties;
    }

    /**
     * The node with the given id in the tree below this one, null where there is none.
     */
    public ModelContainer find(long id) {
        if (modelContainerId == id) {
            return this;
        }
        for (ModelContainer child : children) {
            ModelContainer found = child.find(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The node's path below the top of its tree, such as Port:1/PortRedundancy.
     */
    @Override
    public String toString() {
        String label = name == null ? type : type + ":" + name;
        return parent == null || parent.parent == null ? label : parent + "/" + label;
    }
}
