/*
 * Holds a postal address as a Realm object, with company, first and last name, street, locality,
 * postal code and a country code string. Order uses this one type for both its shipping and its
 * billing address. Every getter and setter forwards to a realmGet$ or realmSet$ method; a Realm
 * proxy overrides those for managed instances, while unmanaged ones read the fields below.
 */
package nl.syvemex.passenger.model.order;

import io.realm.ShippingAddressRealmProxyInterface;
import io.realm.RealmObject;

import java.io.Serializable;

public class ShippingAddress extends RealmObject implements Serializable,ShippingAddressRealmProxyInterface {

    /**
     * Injects the Realm object context only for a proxy instance, binding it before any accessor
     * runs; a plain instance skips this step.
     */
    public ShippingAddress() {
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Every part is an optional string with no validation, and the company and names are kept
     * apart from the street fields, so whoever formats an address must join them.
     */
    String company;
    String first_name;
    String last_name;
    String street_address;
    String locality;
    String postal_code;
    /**
     * Stored as given, with no check on length or case, so "nl" and "NL" are both kept as they
     * are.
     */
    String country_code_alpha2;

    public String getCompany() {
        return realmGet$company();
    }

    public void setCompany(String company) {
        realmSet$company(company);
    }

    public String getFirst_name() {
        return realmGet$first_name();
    }

    public void setFirst_name(String first_name) {
        realmSet$first_name(first_name);
    }

    public String getLast_name() {
        return realmGet$last_name();
    }

    public void setLast_name(String last_name) {
        realmSet$last_name(last_name);
    }

    public String getStreet_address() {
        return realmGet$street_address();
    }

    public void setStreet_address(String street_address) {
        realmSet$street_address(street_address);
    }

    public String getLocality() {
        return realmGet$locality();
    }

    public void setLocality(String locality) {
        realmSet$locality(locality);
    }

    public String getPostal_code() {
        return realmGet$postal_code();
    }

    public void setPostal_code(String postal_code) {
        realmSet$postal_code(postal_code);
    }

    public String getCountry_code_alpha2() {
        return realmGet$country_code_alpha2();
    }

    public void setCountry_code_alpha2(String country_code_alpha2) {
        realmSet$country_code_alpha2(country_code_alpha2);
    }

    /**
     * Only these realmGet$ and realmSet$ methods reach the fields directly; for a managed address
     * a Realm proxy overrides them, so changes made here affect only unmanaged instances.
     */
    @Override
    public String realmGet$company() {
        return company;
    }

    @Override
    public String realmGet$first_name() {
        return first_name;
    }

    @Override
    public String realmGet$last_name() {
        return last_name;
    }

    @Override
    public String realmGet$street_address() {
        return street_address;
    }

    @Override
    public String realmGet$locality() {
        return locality;
    }

    @Override
    public String realmGet$postal_code() {
        return postal_code;
    }

    @Override
    public String realmGet$country_code_alpha2() {
        return country_code_alpha2;
    }

    @Override
    public void realmSet$company(String company) {
        this.company = company;
    }

    @Override
    public void realmSet$first_name(String first_name) {
        this.first_name = first_name;
    }

    @Override
    public void realmSet$last_name(String last_name) {
        this.last_name = last_name;
    }

    @Override
    public void realmSet$street_address(String street_address) {
        this.street_address = street_address;
    }


    @Override
    public void realmSet$locality(String locality) {
        this.locality = locality;
    }

    @Override
    public void realmSet$postal_code(String postal_code) {
        this.postal_code = postal_code;
    }


    @Override
    public void realmSet$country_code_alpha2(String country_code_alpha2) {
        this.country_code_alpha2 = country_code_alpha2;
    }
}
