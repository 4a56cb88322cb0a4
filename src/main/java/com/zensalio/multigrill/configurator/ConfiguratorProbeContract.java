/*
 * Exposes the active cooking configuration to the probe screen.
 */
package com.zensalio.multigrill.configurator;

import com.zensalio.multigrill.base.model.Configuration;

public interface ConfiguratorProbeContract {

  interface UserActionsListener {

    Configuration getConfiguration();
  }
}
