package cmf.psm.v1.fsm.bat54rail.src;

import cmf.client.IClientActivator;
import cmf.client.IClientModuleContext;

/**
 * Registers the module's activation entry point. Both activate and deactivate are empty, so
 * loading or unloading the module does no setup or cleanup.
 */
public class ModuleActivator implements IClientActivator {
    @Override
    public void activate(IClientModuleContext clientModuleContext) {
    }

    @Override
    public void deactivate(IClientModuleContext clientModuleContext) {
    }
}
