// Stand-in for the TV device library (Connect SDK API under com.torsavia.cast.core): per-service settings.
package com.torsavia.cast.core.service.config;

public class ServiceConfig {
    private final String serviceUUID;

    public ServiceConfig(ServiceDescription description) {
        this.serviceUUID = description == null ? null : description.getUUID();
    }

    public String getServiceUUID() {
        return serviceUUID;
    }
}
