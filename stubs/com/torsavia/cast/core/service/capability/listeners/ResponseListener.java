// Stand-in for the TV device library (Connect SDK API under com.torsavia.cast.core): result callback, called on the main thread.
package com.torsavia.cast.core.service.capability.listeners;

import com.torsavia.cast.core.service.command.ServiceCommandError;

public interface ResponseListener<T> {
    void onSuccess(T object);

    void onError(ServiceCommandError error);
}
