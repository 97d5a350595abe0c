/*
 * Stores one statistic as a Realm object, an integer total and a float value. Its getters, setters
 * and constructor go through realmGet$/realmSet$ methods, which Realm proxy subclasses override so
 * a managed instance uses the database.
 */
package nl.syvemex.passenger.model.teams;

import io.realm.internal.RealmObjectProxy;
import io.realm.TeamStatValueRealmProxyInterface;
import io.realm.RealmObject;

public class TeamStatValue extends RealmObject implements TeamStatValueRealmProxyInterface
{
	Integer total;
	Float value;

	public TeamStatValue() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}
	/**
	 * Takes value before total, the reverse of the order the fields are declared in.
	 */
	public TeamStatValue( Float value, Integer total )
	{
		super();
		this.realmSet$value( value );
		this.realmSet$total( total );
	}

	public Integer getTotal()
	{
		return this.realmGet$total();
	}

	public Float getValue()
	{
		return this.realmGet$value();
	}

	@Override
	public Integer realmGet$total()
	{
		return total;
	}

	@Override
	public Float realmGet$value()
	{
		return value;
	}

	@Override
	public void realmSet$total( Integer total )
	{
		this.total = total;
	}

	@Override
	public void realmSet$value( Float value )
	{
		this.value = value;
	}

	public void setTotal( Integer total )
	{
		this.realmSet$total( total );
	}

	public void setValue( Float value )
	{
		this.realmSet$value( value );
	}


}
