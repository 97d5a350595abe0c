/*
 * Second step of a connect attempt, run 200 ms after ConnectTask's cleanup. It asks GattManager to
 * connect, arms the connect timeout, and marks the service as connecting.
 */
package com.melrelix.beaconplus.sdk;

class ConnectStartTask implements Runnable {
    final ConnectTask connectTask;

    ConnectStartTask(ConnectTask connectTask) {
        this.connectTask = connectTask;
    }

    @Override
    public void run() {
        connectTask.service.bleManager.connect(connectTask.service, connectTask.container.frameHandler.getAddress());
        connectTask.service.handler.postDelayed(connectTask.service.connectTimeoutTask, ConnectService.CONNECT_TIMEOUT);

        // The value 1 equals STATE_CONNECTING, which makes ConnectTask ignore a second start while
        // this attempt is pending.
        connectTask.service.connectState = 1;
        connectTask.service.sensorsPending = false;
    }
}
