package io.realm;

/**
 * Accessors of the persisted fields of Promotion, as Realm's build adds them to the model
 * and its proxy.
 */
public interface PromotionRealmProxyInterface {
    Integer realmGet$id();

    void realmSet$id(Integer value);

    String realmGet$title();

    void realmSet$title(String value);

    String realmGet$message();

    void realmSet$message(String value);

    String realmGet$image_url();

    void realmSet$image_url(String value);

    String realmGet$actionUrl();

    void realmSet$actionUrl(String value);

    String realmGet$buttonLabel();

    void realmSet$buttonLabel(String value);
}
