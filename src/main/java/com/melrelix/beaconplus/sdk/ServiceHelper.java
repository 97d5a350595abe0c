package com.melrelix.beaconplus.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the running {@link ConnectService} to the SDK: the service attaches itself when it is
 * created, and work waiting for it runs then.
 */
public class ServiceHelper {
    public interface ServiceTask {
        void run(ConnectService service);
    }

    private static ServiceHelper current;
    private static final List<ServiceTask> pending = new ArrayList<>();

    private final ConnectService service;

    private ServiceHelper(ConnectService service) {
        this.service = service;
    }

    public static ServiceHelper attach(ConnectService service) {
        List<ServiceTask> tasks;
        synchronized (ServiceHelper.class) {
            current = new ServiceHelper(service);
            tasks = new ArrayList<>(pending);
            pending.clear();
        }
        for (ServiceTask task : tasks) {
            task.run(service);
        }
        return current;
    }

    public static synchronized void detach(ConnectService service) {
        if (current != null && current.service == service) {
            current = null;
        }
    }

    /** Runs the task now when the service is up, or once it attaches. */
    public static void withService(ServiceTask task) {
        ConnectService service;
        synchronized (ServiceHelper.class) {
            service = current == null ? null : current.service;
            if (service == null) {
                pending.add(task);
                return;
            }
        }
        task.run(service);
    }
}
