/*
 * First step of a connect attempt, posted by ConnectService.connect. If the service is not already
 * connecting or connected, it registers the container, clears its cached slots, values and trigger
 * configs, reports CONNECTING, drops any existing link, and schedules ConnectStartTask 200 ms
 * later.
 */
package com.melrelix.beaconplus.sdk;

import com.melrelix.beaconplus.sdk.Utils.LogUtils;
import com.melrelix.beaconplus.sdk.enums.ConnectProgress;

class ConnectTask implements Runnable {
    final ConnectService service;
    final FrameContainer container;

    ConnectTask(ConnectService service, FrameContainer container) {
        this.service = service;
        this.container = container;
    }

    @Override
    public void run() {
        LogUtils.log("Connecting 1 " + container
                .frameHandler.getAddress() + " CONNECT_STATE: " + service.connectState);
        // The values 1 and 2 are STATE_CONNECTING and STATE_CONNECTED in ConnectService, so an
        // attempt already under way is left alone.
        if (service.connectState == 1 || service.connectState == 2) {
            return;
        }
        LogUtils.log("Connecting 2 " + container
                .frameHandler.getAddress() + " CONNECT_STATE: " + service.connectState);

        service.connectionsByMac.put(service.normalizeAddress(container.frameHandler.getAddress()), container);
        service.connectAttempts.put(container.frameHandler.getAddress(), 1);
        // Neither the listener nor the data callback is null-checked here, so both must be set
        // before connect() is called.
        service.listener.onConnectProgress(ConnectProgress.CONNECTING, null);
        container.deviceCache.frameSlots.clear();
        container.deviceCache.valueMap.clear();
        container.deviceCache.triggerConfigs.clear();
        container.deviceCache.getDataCallback().onStatus(false);

        // Any existing link is dropped first, and ConnectStartTask is delayed so the disconnect
        // can take effect before the new connect.
        service.bleManager.disconnect(container.frameHandler.getAddress());

        service.handler.postDelayed(new ConnectStartTask(this), 200);
    }
}
