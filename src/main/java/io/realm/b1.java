package io.realm;

/**
 * Accessor pairs for each field; types is held as a raw RealmList.
 */
public interface b1 {
    public String realmGet$short_name();
    public void realmSet$short_name(String value);
    public String realmGet$long_name();
    public void realmSet$long_name(String value);
    public RealmList realmGet$types();
    public void realmSet$types(RealmList value);
}
