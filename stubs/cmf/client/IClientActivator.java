// Stand-in for the network management host's module interface.
package cmf.client;

/**
 * Called by the host when it loads and unloads a module.
 */
public interface IClientActivator {
    void activate(IClientModuleContext clientModuleContext);

    void deactivate(IClientModuleContext clientModuleContext);
}
