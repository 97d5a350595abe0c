// Stand-in for Smooch's Settings (Smooch is not served).
package io.smooch.core;

public class Settings {
    private final String integrationId;
    private String mapsApiKey;

    public Settings(String integrationId) {
        this.integrationId = integrationId;
    }

    public String getIntegrationId() {
        return integrationId;
    }

    public void setMapsApiKey(String mapsApiKey) {
        this.mapsApiKey = mapsApiKey;
    }

    public String getMapsApiKey() {
        return mapsApiKey;
    }
}
