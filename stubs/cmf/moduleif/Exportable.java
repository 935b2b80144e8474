// Stand-in for the network management host's module interface.
package cmf.moduleif;

/**
 * Marks a handler that the host creates and exports.
 */
public interface Exportable {
}
