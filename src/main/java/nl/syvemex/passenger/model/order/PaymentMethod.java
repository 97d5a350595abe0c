/*
 * Describes a stored payment method, with card details, an email and two flags, as a Realm object
 * that is also Serializable. Each getter and setter routes through a realmGet$ or realmSet$
 * method, so a Realm proxy can serve the data of a managed instance while an unmanaged one uses
 * the fields below. Gson maps the JSON key default onto defaultVal through @SerializedName,
 * because default is a reserved word in Java and cannot name a field. Card details are kept as
 * strings, and the flags as nullable Boolean.
 */
package nl.syvemex.passenger.model.order;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.PaymentMethodRealmProxyInterface;

import java.io.Serializable;

public class PaymentMethod extends RealmObject implements Serializable,PaymentMethodRealmProxyInterface{

    /**
     * Injects the Realm object context only when this instance is a proxy; plain instances skip it
     * and keep their values in their own fields.
     */
    public PaymentMethod() {
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Creation and update times kept as raw strings; nothing here parses or compares them.
     */
    String created_at;
    String updated_at;
    /**
     * Binds the JSON key default to defaultVal; the Java field can be renamed without breaking
     * this mapping as long as the annotation keeps the key.
     */
    @SerializedName("default")
    Boolean defaultVal;
    String image_url;
    String card_type;
    /**
     * Expiry month and year are separate strings, so working with an expiry date means parsing
     * both; the expired flag below is stored, not computed from them.
     */
    String expiration_month;
    String expiration_year;
    /**
     * Only the last four digits are held, and as a string, so leading zeros such as 0042 are kept.
     */
    String last_4;
    String token;
    String cardholder_name;
    /**
     * Nullable Boolean, so an unset value is null rather than false; unboxing getExpired() into a
     * boolean without a null check throws.
     */
    Boolean expired;
    String email;

    public String getCreated_at() {
        return realmGet$created_at();
    }

    public void setCreated_at(String created_at) {
        realmSet$created_at(created_at);
    }

    public String getUpdated_at() {
        return realmGet$updated_at();
    }

    public void setUpdated_at(String updated_at) {
        realmSet$updated_at(updated_at);
    }

    public Boolean getDefaultVal() {
        return realmGet$defaultVal();
    }

    public void setDefaultVal(Boolean defaultVal) {
        realmSet$defaultVal(defaultVal);
    }

    public String getImage_url() {
        return realmGet$image_url();
    }

    public void setImage_url(String image_url) {
        realmSet$image_url(image_url);
    }

    public String getCard_type() {
        return realmGet$card_type();
    }

    public void setCard_type(String card_type) {
        realmSet$card_type(card_type);
    }

    public String getExpiration_month() {
        return realmGet$expiration_month();
    }

    public void setExpiration_month(String expiration_month) {
        realmSet$expiration_month(expiration_month);
    }

    public String getExpiration_year() {
        return realmGet$expiration_year();
    }

    public void setExpiration_year(String expiration_year) {
        realmSet$expiration_year(expiration_year);
    }

    public String getLast_4() {
        return realmGet$last_4();
    }

    public void setLast_4(String last_4) {
        realmSet$last_4(last_4);
    }

    public String getToken() {
        return realmGet$token();
    }

    public void setToken(String token) {
        realmSet$token(token);
    }

    public String getCardholder_name() {
        return realmGet$cardholder_name();
    }

    public void setCardholder_name(String cardholder_name) {
        realmSet$cardholder_name(cardholder_name);
    }

    public Boolean getExpired() {
        return realmGet$expired();
    }

    public void setExpired(Boolean expired) {
        realmSet$expired(expired);
    }

    public String getEmail() {
        return realmGet$email();
    }

    public void setEmail(String email) {
        realmSet$email(email);
    }

    /**
     * Only these realmGet$ and realmSet$ methods touch the fields directly; for a managed instance
     * a Realm proxy overrides them, so logic added here would not run on database-backed objects.
     */
    @Override
    public String realmGet$created_at() {
        return created_at;
    }

    @Override
    public String realmGet$updated_at() {
        return updated_at;
    }

    @Override
    public Boolean realmGet$defaultVal() {
        return defaultVal;
    }

    @Override
    public String realmGet$image_url() {
        return image_url;
    }

    @Override
    public String realmGet$card_type() {
        return card_type;
    }

    @Override
    public String realmGet$expiration_month() {
        return expiration_month;
    }

    @Override
    public String realmGet$expiration_year() {
        return expiration_year;
    }

    @Override
    public String realmGet$last_4() {
        return last_4;
    }

    @Override
    public String realmGet$token() {
        return token;
    }

    @Override
    public String realmGet$cardholder_name() {
        return cardholder_name;
    }

    @Override
    public Boolean realmGet$expired() {
        return expired;
    }

    @Override
    public String realmGet$email() {
        return email;
    }

    @Override
    public void realmSet$created_at(String created_at) {
        this.created_at = created_at;
    }

    @Override
    public void realmSet$updated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    @Override
    public void realmSet$defaultVal(Boolean defaultVal) {
        this.defaultVal = defaultVal;
    }

    @Override
    public void realmSet$image_url(String image_url) {
        this.image_url = image_url;
    }

    @Override
    public void realmSet$card_type(String card_type) {
        this.card_type = card_type;
    }

    @Override
    public void realmSet$expiration_month(String expiration_month) {
        this.expiration_month = expiration_month;
    }

    @Override
    public void realmSet$expiration_year(String expiration_year) {
        this.expiration_year = expiration_year;
    }

    @Override
    public void realmSet$last_4(String last_4) {
        this.last_4 = last_4;
    }

    @Override
    public void realmSet$token(String token) {
        this.token = token;
    }

    @Override
    public void realmSet$cardholder_name(String cardholder_name) {
        this.cardholder_name = cardholder_name;
    }

    @Override
    public void realmSet$expired(Boolean expired) {
        this.expired = expired;
    }

    @Override
    public void realmSet$email(String email) {
        this.email = email;
    }
}
