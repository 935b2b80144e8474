// Stand-in for the network management host's module interface.
package cmf.client;

/**
 * What the host hands a module on load and unload.
 */
public interface IClientModuleContext {
}
