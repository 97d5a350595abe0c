/*
 * Stores a team member as a Realm object and sends its invite, resend and revoke requests.
 * inviteTeamMember builds a JSON body from the first user role and first invite, POSTs it, upserts
 * the returned member in the thread Realm, then calls the listener. resendInviteTeamMember does
 * the same without a body, and revokeInviteTeamMember only forwards its DELETE result. All three
 * show the progress view before sending and hide it when the reply comes. On an error reply they
 * show a dialog with the status code and message.
 */
package nl.syvemex.passenger.model.teams;

import android.content.Context;
import android.view.View;

import com.android.volley.Request;

import io.realm.TeamMemberRealmProxyInterface;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.dialogs.AlertDialogs;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.ApiRequests;
import nl.syvemex.passenger.utils.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class TeamMember extends RealmObject implements TeamMemberRealmProxyInterface
{
	Long created;
	Long date_joined;
	Long date_left;
	Integer id;
	/**
	 * getJsonObject and getInvitationSendStatus read only index 0 of the invites list, and
	 * getJsonObject also reads only index 0 of user_roles.
	 */
	RealmList<TeamInvite> invites;
	String status;
	PSUser user;
	RealmList<UserRole> user_roles;

	public TeamMember() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}
	/**
	 * Values go through the realmSet$ methods; an instance made with new stays unmanaged until it
	 * is copied into a Realm.
	 */
	public TeamMember( Integer id, PSUser user, RealmList<UserRole> user_roles, RealmList<TeamInvite> invites, Long created, Long date_joined,
							 Long date_left, String status )
	{
		super();
		this.realmSet$id( id );
		this.realmSet$user( user );
		this.realmSet$user_roles( user_roles );
		this.realmSet$invites( invites );
		this.realmSet$created( created );
		this.realmSet$date_joined( date_joined );
		this.realmSet$date_left( date_left );
		this.realmSet$status( status );
	}
	/**
	 * Builds {"invites":[{first_name,last_name,email}],"user_roles":[role]}. Here role is the
	 * first user role, serialized through a new UserRole built from it, with its "role" key set to
	 * role_id. Both lists need at least one entry; an empty one makes get(0) throw, and the caller
	 * catches that.
	 */
	private JSONObject getJsonObject(Integer role_id) throws Exception
	{
		JSONObject mainPath = new JSONObject();

		UserRole item = new UserRole(this.realmGet$user_roles().get(0));
		String member = JsonUtil.toJson(item, UserRole.class);
		JSONObject user_roles_obj = new JSONObject( member );
		user_roles_obj.put( "role", role_id );
		JSONObject invites_obj = new JSONObject();
		invites_obj.put( "first_name", this.realmGet$invites().get(0).getFirst_name() );
		invites_obj.put( "last_name", this.realmGet$invites().get(0).getLast_name() );
		invites_obj.put( "email", this.realmGet$invites().get(0).getEmail() );
		JSONArray user_roles = new JSONArray();
		JSONArray invites = new JSONArray();
		user_roles.put( user_roles_obj );
		invites.put( invites_obj );

		mainPath.put( "invites", invites );
		mainPath.put( "user_roles", user_roles );

		return mainPath;

	}
	/**
	 * Returns the first member with this id, or null when none is stored.
	 */
	public static TeamMember getTeamMemberWithId( Realm realm, Integer id )
	{
		return realm.where( TeamMember.class ).equalTo( "id", id ).findFirst();
	}
	public Long getCreated()
	{
		return this.realmGet$created();
	}

	public Long getDate_joined()
	{
		return this.realmGet$date_joined();
	}

	public Long getDate_left()
	{
		return this.realmGet$date_left();
	}

	public Integer getId()
	{
		return this.realmGet$id();
	}

	public String getInvitationSendStatus()
	{
		// Gives "" when there are no invites, otherwise the first invite's send status.
		return this.realmGet$invites().isEmpty() ? "" : this.realmGet$invites().get(0).getSend_status();
	}
	public RealmList<TeamInvite> getInvites()
	{
		return this.realmGet$invites();
	}

	public String getStatus()
	{
		return this.realmGet$status();
	}

	public PSUser getUser()
	{
		return this.realmGet$user();
	}

	public RealmList<UserRole> getUser_roles()
	{
		return this.realmGet$user_roles();
	}

	/**
	 * POSTs the invite to "/teams/{teamId}/users", e.g. team 7 gives "/teams/7/users". A null
	 * progress view, or a failure while building the body, lands in the outer catch, which calls
	 * the listener with three nulls.
	 */
	public void inviteTeamMember( Context context, Integer role_id, Integer teamId, View progress, ResponseCallback resultListener )
	{
		try
		{
			String URL = "/teams/" + teamId + "/users";
			progress.setVisibility( View.VISIBLE );
			final JSONObject json = getJsonObject(role_id);
			// The reply handler runs later; the surrounding try only catches failures that happen
			// before the request is handed off.
			ApiRequests.sendWithView(Request.Method.POST, URL, json, context, progress, false, (response, error, successful) -> {
				progress.setVisibility( View.GONE );
				if(response != null)
				{
					// The reply is upserted as a TeamMember. A parse error is logged inside the
					// transaction, which still commits, and the listener runs afterwards either
					// way.
					RealmManager.getThreadRealm().executeTransaction( realm -> {
						try
						{
							realm.createOrUpdateObjectFromJson( TeamMember.class, response );

						}
						catch ( Exception e )
						{
							Timber.tag( "psngr.network" ).d( e, "ERROR inviteTeamMember realm" );
						}
					} );
					if ( resultListener != null )
					{
						resultListener.onResponse( response, error, successful );
					}
					// The thread Realm is closed only after the listener returns.
					RealmManager.closeForCurrentThread();
				}
				else { //error
					// On failure the dialog text is error.networkResponse.statusCode, then ": ", then the message
					// extracted from the error body. resultListener is only called if building
					// that dialog throws.
					try
					{
						String body = new String( error.networkResponse.data );
						String msg = ApiRequests.extractErrorMessage( body );
						AlertDialogs.showSimpleDialog( context, "", (error.networkResponse.statusCode + ": " + msg), context.getString( R.string.OK ), null );
					}
					catch ( Exception e )
					{
						if ( resultListener != null )
						{
							resultListener.onResponse( response, error, successful );
						}
					}
				}
			});
		}
		catch ( Exception e )
		{
			// Hides the progress view and still calls the listener, with three nulls, so a caller
			// waiting on the callback hears back.
			Timber.tag( "psngr.network" ).d( e, "ERROR inviteTeamMember" );
			if ( progress != null )
			{
				progress.setVisibility( View.GONE );
			}
			if ( resultListener != null )
			{
				resultListener.onResponse( null, null, null );
			}
		}
	}

	/**
	 * False unless status is exactly "active". True only if the roles query on "role.id" with
	 * AppState.ROLE_EMPLOYEE gives a count above zero; a missing or empty role list gives false.
	 */
	public boolean isEmployee()
	{
		boolean employee = false;
		if(! this.getStatus().contentEquals( "active" ))
		{
			return employee;
		}
		RealmList<UserRole> userRoles = this.getUser_roles();

		if(userRoles != null && ! userRoles.isEmpty() )
		{
			long count = userRoles.where().equalTo( "role.id", AppState.ROLE_EMPLOYEE ).count();

			if(count > 0)
			{
				employee = true;
			}
		}
		return employee;
	}

	@Override
	public Long realmGet$created()
	{
		return created;
	}

	@Override
	public Long realmGet$date_joined()
	{
		return date_joined;
	}

	@Override
	public Long realmGet$date_left()
	{
		return date_left;
	}

	@Override
	public Integer realmGet$id()
	{
		return id;
	}

	@Override
	public RealmList<TeamInvite> realmGet$invites()
	{
		return invites;
	}

	@Override
	public String realmGet$status()
	{
		return status;
	}

	@Override
	public PSUser realmGet$user()
	{
		return user;
	}

	@Override
	public RealmList<UserRole> realmGet$user_roles()
	{
		return user_roles;
	}

	@Override
	public void realmSet$created( Long created )
	{
		this.created = created;
	}

	@Override
	public void realmSet$date_joined( Long date_joined )
	{
		this.date_joined = date_joined;
	}

	@Override
	public void realmSet$date_left( Long date_left )
	{
		this.date_left = date_left;
	}

	@Override
	public void realmSet$id( Integer id )
	{
		this.id = id;
	}

	@Override
	public void realmSet$invites( RealmList<TeamInvite> invites)
	{
		this.invites = invites;
	}

	@Override
	public void realmSet$status( String status )
	{
		this.status = status;
	}

	@Override
	public void realmSet$user( PSUser user )
	{
		this.user = user;
	}

	@Override
	public void realmSet$user_roles( RealmList<UserRole> user_roles )
	{
		this.user_roles = user_roles;
	}

	/**
	 * Resends the invite with a body-less POST, e.g. team 7 and user 42 give
	 * "/teams/7/users/42/invites". Reply handling matches inviteTeamMember, with two differences.
	 * A reply with neither a response nor an error does nothing. A failure before sending is only
	 * logged, without hiding progress or calling the listener.
	 */
	public void resendInviteTeamMember(Context context, Integer userId, Integer teamId, View progress, ResponseCallback resultListener )
	{
		try
		{
			String URL = "/teams/" + teamId + "/users/"+ userId + "/invites";
			progress.setVisibility( View.VISIBLE );

			ApiRequests.sendWithView(Request.Method.POST, URL, null, context, progress, false, (response, error, successful) -> {
				progress.setVisibility( View.GONE );
				if(response != null)
				{
					RealmManager.getThreadRealm().executeTransaction( realm -> {
						try
						{
							realm.createOrUpdateObjectFromJson( TeamMember.class, response );

						}
						catch ( Exception e )
						{
							Timber.tag( "psngr.user" ).d( e, "ERROR resentInviteTeamMember realm" );
						}
					} );
					if ( resultListener != null )
					{
						resultListener.onResponse( response, error, successful );
					}
					RealmManager.closeForCurrentThread();
				}
				else if ( error != null )
				{ //error
					try
					{
						String body = new String( error.networkResponse.data );
						String msg = ApiRequests.extractErrorMessage( body );
						AlertDialogs.showSimpleDialog( context, "", (error.networkResponse.statusCode + ": " + msg), context.getString( R.string.OK ), null );
					}
					catch ( Exception e )
					{
						if ( resultListener != null )
						{
							resultListener.onResponse( response, error, successful );
						}
					}
				}
			});
		}
		catch ( Exception e )
		{
			Timber.tag( "psngr.user" ).d( e, "ERROR resentInviteTeamMember" );
		}
	}

	/**
	 * Removes userId from the team with a DELETE, e.g. team 7 and user 42 give
	 * "/teams/7/users/42". A successful reply is only passed to the listener. The local TeamMember
	 * row is not changed here, and no Realm is opened or closed.
	 */
	public void revokeInviteTeamMember(Context context,  Integer userId, Integer teamId, View progress, ResponseCallback resultListener )
	{
		try
		{
			String URL = "/teams/" + teamId + "/users/"+ userId;
			progress.setVisibility( View.VISIBLE );

			ApiRequests.sendWithView(Request.Method.DELETE, URL, null, context, progress, false, (response, error, successful) -> {
				progress.setVisibility( View.GONE );
				if(response != null)
				{
					if ( resultListener != null )
					{
						resultListener.onResponse( response, error, successful );
					}

				}
				else if ( error != null )
				{ //error
					try
					{
						String body = new String( error.networkResponse.data );
						String msg = ApiRequests.extractErrorMessage( body );
						AlertDialogs.showSimpleDialog( context, "", (error.networkResponse.statusCode + ": " + msg), context.getString( R.string.OK ), null );
					}
					catch ( Exception e )
					{
						if ( resultListener != null )
						{
							resultListener.onResponse( response, error, successful );
						}
					}
				}
			});
		}
		catch ( Exception e )
		{
			Timber.tag( "psngr.user" ).d( e, "ERROR revokeInviteTeamMember" );
		}
	}
	public void setCreated( Long created )
	{
		this.realmSet$created( created );
	}

	public void setDate_joined( Long date_joined )
	{
		this.realmSet$date_joined( date_joined );
	}

	public void setDate_left( Long date_left )
	{
		this.realmSet$date_left( date_left );
	}

	public void setId( Integer id )
	{
		this.realmSet$id( id );
	}

	public void setInvites( RealmList<TeamInvite> invite )
	{
		this.realmSet$invites( invite );
	}

	public void setStatus( String status )
	{
		this.realmSet$status( status );
	}

	public void setUser( PSUser user )
	{
		this.realmSet$user( user );
	}

	public void setUser_roles( RealmList<UserRole> user_roles )
	{
		this.realmSet$user_roles( user_roles );
	}


}
