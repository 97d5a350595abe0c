/*
 * Stores a team as a Realm object and provides static helpers that load it and its members. The
 * getters, setters and constructor all go through the realmGet$/realmSet$ pairs. Realm proxy
 * subclasses override those pairs, so a managed instance reads and writes the database.
 * fetchTeamMembers pages team users from the API into TeamMember rows and hands their ids to a
 * listener. getTeamWithId looks a team up by id, cascadeDelete removes it with its roles and
 * stats, and reportsToReview folds the stats totals into one count.
 */
package nl.syvemex.passenger.model.teams;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.annotations.Expose;

import io.realm.TeamRealmProxyInterface;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;

import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.PaymentsResponseListener;
import nl.syvemex.passenger.utils.ApiRequests;

import org.json.JSONArray;

import timber.log.Timber;

public class Team extends RealmObject implements TeamRealmProxyInterface
{
	@Expose String country;
	@Expose String currency;
	@Expose String date_format;


	@Expose String name;
	@Expose String time_format;
	@Expose
	Integer id;

	@Expose Integer member_count;
	@Expose RealmList<UserRole> user_roles;
	@Expose TeamStats stats;
	/**
	 * Realm creates instances through this constructor; on a proxy subclass it attaches the object
	 * context before any field is touched.
	 */
	public Team() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	/**
	 * Values go through the realmSet$ methods rather than straight into the fields; an object made
	 * with new stays unmanaged until it is copied into a Realm.
	 */
	public Team(String country, String currency, String date_format, String name, String time_format, Integer id, Integer member_count, RealmList<UserRole> user_roles, TeamStats stats)
	{
		super();
		this.realmSet$country( country );
		this.realmSet$currency( currency );
		this.realmSet$date_format( date_format );
		this.realmSet$name( name );
		this.realmSet$time_format( time_format );
		this.realmSet$id( id );
		this.realmSet$member_count( member_count );
		this.realmSet$user_roles( user_roles );
		this.realmSet$stats( stats );
	}
	
	/**
	 * Maps an ISO country code to its currency code, e.g. "NL" gives "EUR". A null or unknown
	 * country, or a region with no currency, makes the lookup throw; the exception is logged and
	 * "USD" is returned, so the result is never null.
	 */
	public static String currencyCode (String country)
	{
		String currencyCode = "USD";
		try
		{
			Currency currency = Currency.getInstance( new Locale("", country ) );
			currencyCode = currency.getCurrencyCode();
		}
		catch ( Exception e )
		{
			Timber.tag( "psngr.trips" ).d( e, "ERROR Team.currencyCode" );
		}
		return currencyCode;
	}

	public static void fetchTeamMembers( Context context, Integer team_id, String paginationUrl, Integer pageSize, PaymentsResponseListener listener )
	{
		// A pagination URL wins unless it is null or the literal text "null". Otherwise the first
		// page is built, e.g. team 7 with page size 20 gives baseUrl() +
		// "/teams/7/users?limit=20".
		String url =  paginationUrl != null && ! paginationUrl.contentEquals( "null"  ) ? paginationUrl :  ApiRequests.baseUrl() + "/teams/" + team_id + "/users?limit=" + pageSize;

		ApiRequests.sendWithView(Request.Method.GET, url, null, context, null, true, (response, error, successful) -> {
			// Collects the ids of stored members in array order. It is filled inside the
			// transaction lambda and read after it, so it has to be effectively final.
			final ArrayList<Integer> realmList = new ArrayList<>();
			if ( response != null )
			{
				// The whole page is upserted in one transaction. An exception from a bad entry is
				// caught inside it, so the loop stops there, the rows written so far still commit,
				// and their ids stay in the list.
				RealmManager.getThreadRealm().executeTransaction( realm -> {
					try
					{
						JSONArray array = response.getJSONArray( "team_users" );
						for ( int i = 0; i < array.length(); i++ )
						{
							TeamMember realmTeamMember = realm.createOrUpdateObjectFromJson( TeamMember.class, array.getJSONObject( i ) );
							realmList.add(realmTeamMember.getId());
						}
					}
					catch ( Exception e )
					{
						Timber.tag( "psngr.user" ).d( e, "ERROR fetchTeamMembers" );
					}
				} );
				// The listener and the Realm close run only when a response arrived, and the
				// thread Realm is closed only after the listener returns.
				if ( listener != null )
				{
					listener.onPaymentsResponse(response, error, successful, realmList);
				}
				RealmManager.closeForCurrentThread();
			}
		});
	}

	/**
	 * Returns the first team with this id, or null when none is stored.
	 */
	public static Team getTeamWithId( Realm realm, Integer id )
	{
		return realm.where( Team.class ).equalTo( "id", id ).findFirst();
	}
	/**
	 * Deletes this team together with its user roles and stats; an unmanaged object is left alone.
	 */
	public void cascadeDelete()
	{
		//This WILL delete its children.
		if(!this.isManaged()) return;
		if ( this.realmGet$user_roles() != null )
		{
			// Iterates backward so that, if deleting a role shrinks this list, the indexes still
			// ahead stay valid.
			for (int i = (this.realmGet$user_roles().size()-1); i >= 0; i-- )
			{
				if(this.realmGet$user_roles().get( i ) != null)
				{
					this.realmGet$user_roles().get( i ).cascadeDelete();
				}
			}
		}
		if ( this.realmGet$stats() != null ) this.realmGet$stats().deleteFromRealm();
		// The team goes last because a deleted object can no longer be read, so its roles and
		// stats must be reached first.
		this.deleteFromRealm();
	}

	public String getCountry()
	{
		return this.realmGet$country();
	}

	public String getCurrency()
	{
		return this.realmGet$currency();
	}

	public String getDate_format()
	{
		return this.realmGet$date_format();
	}

	public Integer getId()
	{
		return this.realmGet$id();
	}

	public Integer getMember_count()
	{
		return this.realmGet$member_count();
	}

	public String getName()
	{
		return this.realmGet$name();
	}

	public TeamStats getStats()
	{
		return this.realmGet$stats();
	}

	public String getTime_format()
	{
		return this.realmGet$time_format();
	}

	public RealmList<UserRole> getUser_roles()
	{
		return this.realmGet$user_roles();
	}

	@Override
	public String realmGet$country()
	{
		return country;
	}

	@Override
	public String realmGet$currency()
	{
		return currency;
	}

	@Override
	public String realmGet$date_format()
	{
		return date_format;
	}

	@Override
	public Integer realmGet$id()
	{
		return id;
	}

	@Override
	public Integer realmGet$member_count()
	{
		return member_count;
	}

	@Override
	public String realmGet$name()
	{
		return name;
	}

	@Override
	public TeamStats realmGet$stats()
	{
		return stats;
	}

	@Override
	public String realmGet$time_format()
	{
		return time_format;
	}

	@Override
	public RealmList<UserRole> realmGet$user_roles()
	{
		return user_roles;
	}

	@Override
	public void realmSet$country( String country )
	{
		this.country = country;
	}

	@Override
	public void realmSet$currency( String currency )
	{
		this.currency = currency;
	}

	@Override
	public void realmSet$date_format( String date_format )
	{
		this.date_format = date_format;
	}

	@Override
	public void realmSet$id( Integer id )
	{
		this.id = id;
	}

	@Override
	public void realmSet$member_count( Integer member_count )
	{
		this.member_count = member_count;
	}

	@Override
	public void realmSet$name( String name )
	{
		this.name = name;
	}

	@Override
	public void realmSet$stats( TeamStats stats )
	{
		this.stats = stats;
	}

	@Override
	public void realmSet$time_format( String time_format )
	{
		this.time_format = time_format;
	}

	@Override
	public void realmSet$user_roles( RealmList<UserRole> user_roles)
	{
		this.user_roles = user_roles;
	}

	/**
	 * Counts reports to review as new minus new_own, plus submitted, plus resolved. A missing stat
	 * counts as 0, and no stats at all gives 0. E.g. new 10, new_own 3, submitted 4 and resolved 2
	 * give (10 - 3) + 4 + 2 = 13.
	 */
	public Integer reportsToReview()
	{
		TeamStats stat = this.getStats();
		int stats = 0;
		if(stat != null)
		{
			int openTotal = 0;
			int newTotal = 0;
			int processingTotal = 0;
			int approvedTotal = 0;

			if(stat.getNewStats() != null)
			{
				newTotal = stat.getNewStats().getTotal();
			}

			if(stat.getNew_own() != null)
			{
				openTotal = stat.getNew_own().getTotal();
			}

			// Unlike new and new_own, submitted and resolved also check their total for null
			// before unboxing it into the int.
			if(stat.getSubmitted() != null && stat.getSubmitted().getTotal() != null)
			{
				processingTotal = stat.getSubmitted().getTotal();

			}

			if(stat.getResolved() != null && stat.getResolved().getTotal() != null)
			{
				approvedTotal = stat.getResolved().getTotal();
			}

			stats = (newTotal - openTotal) + (processingTotal) + (approvedTotal );
		}

		return stats;
	}

	public void setCountry( String country )
	{
		this.realmSet$country( country );
	}

	public void setCurrency( String currency )
	{
		this.realmSet$currency( currency );
	}

	public void setDate_format( String date_format )
	{
		this.realmSet$date_format( date_format );
	}

	public void setId( Integer id )
	{
		this.realmSet$id( id );
	}

	public void setMember_count( Integer member_count )
	{
		this.realmSet$member_count( member_count );
	}

	public void setName( String name )
	{
		this.realmSet$name( name );
	}

	public void setStats( TeamStats stats )
	{
		this.realmSet$stats( stats );
	}

	public void setTime_format( String time_format )
	{
		this.realmSet$time_format( time_format );
	}

	public void setUser_roles( RealmList<UserRole> user_roles )
	{
		this.realmSet$user_roles( user_roles );
	}


}
