/*
 * Holds an expense total as a float amount plus a currency string, stored by Realm and exposed to
 * Gson through @Expose. The public getters and setters go through the realmGet$/realmSet$ methods
 * instead of the fields, so a Realm proxy subclass can serve them from the database.
 */
package nl.syvemex.passenger.model.reports;

import com.google.gson.annotations.Expose;

import io.realm.RealmObject;
import io.realm.ReportExpensesRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class ReportExpenses extends RealmObject implements Serializable, ReportExpensesRealmProxyInterface {

    @Expose
    private float amount;

    @Expose
    private String currency;

    public ReportExpenses() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Unlike the no-argument constructor, this one skips proxy context injection and stores both
     * values through the realmSet$ methods; currency may be null.
     */
    public ReportExpenses(float amount, String currency) {
        realmSet$amount(amount);
        realmSet$currency(currency);
    }

    public float getAmount() {
        return realmGet$amount();
    }

    public void setAmount(float amount) {
        realmSet$amount(amount);
    }

    public String getCurrency() {
        return realmGet$currency();
    }

    public void setCurrency(String currency) {
        realmSet$currency(currency);
    }

    @Override
    public float realmGet$amount() {
        return amount;
    }

    @Override
    public String realmGet$currency() {
        return currency;
    }

    @Override
    public void realmSet$amount(float amount) {
        this.amount = amount;
    }

    @Override
    public void realmSet$currency(String currency) {
        this.currency = currency;
    }
}
