/*
 * Persists a mileage expense as a Realm object: tags, currency, numeric value and the mileage rate
 * it uses, with Gson fields marked @Expose. Every public getter and setter goes through the
 * realmGet$/realmSet$ accessors. A Realm proxy subclass can override those accessors to read and
 * write the database instead of the plain fields. Each constructor first injects the object
 * context when the instance is such a proxy, before any field is set.
 */
package nl.syvemex.passenger.model.mileage;

import com.google.gson.annotations.Expose;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.MileageExpensesRealmProxyInterface;

import java.io.Serializable;

public class MileageExpenses extends RealmObject implements Serializable, MileageExpensesRealmProxyInterface {
    @Expose
    private RealmList<String> tags;

    @Expose
    private String currency;

    @Expose
    private float value;

    @Expose
    private MileageRates mileage_rate;

    /**
     * The int value is widened to float for storage, and the mileage rate stays null until set.
     */
    public MileageExpenses(String currency, int value) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$tags(new RealmList<String>());
        realmSet$currency(currency);
        realmSet$value(value);
    }

    /**
     * Only tags are initialised, to an empty list, so currency stays null, value 0 and mileage
     * rate null.
     */
    public MileageExpenses() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$tags(new RealmList<String>());
    }

    /**
     * Copies currency, value, rate and tags from other, so other must not be null; the empty list
     * set first is then replaced by other's tag list.
     */
    public MileageExpenses(MileageExpenses other) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$tags(new RealmList<String>());
        realmSet$currency(other.getCurrency());
        realmSet$value(other.getValue());
        realmSet$mileage_rate(other.getMileage_rate());
        realmSet$tags(other.getTagsExpense());
    }

    public String getCurrency() {
        return realmGet$currency();
    }

    public MileageRates getMileage_rate() {
        return realmGet$mileage_rate();
    }

    public RealmList<String> getTagsExpense() {
        return realmGet$tags();
    }

    public float getValue() {
        return realmGet$value();
    }

    @Override
    public String realmGet$currency() {
        return currency;
    }

    @Override
    public MileageRates realmGet$mileage_rate() {
        return mileage_rate;
    }

    @Override
    public RealmList realmGet$tags() {
        return tags;
    }

    @Override
    public float realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$currency(String currency) {
        this.currency = currency;
    }

    @Override
    public void realmSet$mileage_rate(MileageRates mileage_rate) {
        this.mileage_rate = mileage_rate;
    }

    @Override
    public void realmSet$tags(RealmList<String> tags) {
        this.tags = tags;
    }

    @Override
    public void realmSet$value(float value) {
        this.value = value;
    }

    public void setCurrency(String currency) {
        realmSet$currency(currency);
    }

    public void setMileage_rate(MileageRates reference_Id) {
        realmSet$mileage_rate(reference_Id);
    }

    public void setTagsExpense(RealmList<String> tags) {
        realmSet$tags(tags);
    }

    public void setValue(float value) {
        realmSet$value(value);
    }

    @Override
    public String toString() {
        // Uses the accessors rather than the fields, so a proxied instance prints its stored
        // values.
        return "MileageExpenses{" +
                "currency='" + realmGet$currency() + '\'' +
                ", value=" + realmGet$value() +
                ", mileage_rate=" + realmGet$mileage_rate() +
                ", tagsExpense=" + realmGet$tags() +
                '}';
    }
}
