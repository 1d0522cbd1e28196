// Stand-in for the TV device library (Connect SDK API under com.torsavia.cast.core): Google Cast service type. Google Cast needs Play services, so it never connects here and discovery never creates it.
package com.torsavia.cast.core.service;

import com.torsavia.cast.core.core.Util;
import com.torsavia.cast.core.service.capability.listeners.ResponseListener;
import com.torsavia.cast.core.service.command.ServiceCommandError;
import com.torsavia.cast.core.service.config.ServiceConfig;
import com.torsavia.cast.core.service.config.ServiceDescription;

public class CastService extends DeviceService {
    public CastService(ServiceDescription serviceDescription, ServiceConfig serviceConfig) {
        super(serviceDescription, serviceConfig);
    }

    @Override
    public String getServiceName() {
        return "Chromecast";
    }

    @Override
    public void connect(ResponseListener<Object> listener) {
        Util.postError(listener, new ServiceCommandError("Google Cast is not available"));
    }
}
