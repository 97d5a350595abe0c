/*
 * Stores one team invitation as a Realm object: the invitee's name and email, a send status and a
 * created value. Its getters, setters and constructor go through realmGet$/realmSet$ methods.
 * Realm proxy subclasses override those methods, so a managed instance reads and writes the
 * database. TeamMember reads the first invite's name, email and send status.
 */
package nl.syvemex.passenger.model.teams;

import io.realm.internal.RealmObjectProxy;
import io.realm.TeamInviteRealmProxyInterface;
import io.realm.RealmObject;

public class TeamInvite extends RealmObject implements TeamInviteRealmProxyInterface
{
	Long created;
	String email;
	String first_name;
	Integer id;
	String last_name;
	String send_status;

	/**
	 * On a Realm proxy subclass it attaches the object context before use; otherwise it only calls
	 * super().
	 */
	public TeamInvite()
	{
		super();
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	/**
	 * The arguments come in a different order than the fields are declared: id, first name, last
	 * name, email, send status, created.
	 */
	public TeamInvite( Integer id, String first_name, String last_name, String email, String send_status, Long created )
	{
		super();
		this.realmSet$id( id );
		this.realmSet$first_name( first_name );
		this.realmSet$last_name( last_name );
		this.realmSet$email( email );
		this.realmSet$send_status( send_status );
		this.realmSet$created( created );
	}

	public Long getCreated()
	{
		return this.realmGet$created();
	}

	public String getEmail()
	{
		return this.realmGet$email();
	}

	public String getFirst_name()
	{
		return this.realmGet$first_name();
	}

	public Integer getId()
	{
		return this.realmGet$id();
	}

	public String getLast_name()
	{
		return this.realmGet$last_name();
	}

	public String getSend_status()
	{
		return this.realmGet$send_status();
	}

	@Override
	public Long realmGet$created()
	{
		return created;
	}

	@Override
	public String realmGet$email()
	{
		return email;
	}

	@Override
	public String realmGet$first_name()
	{
		return first_name;
	}

	@Override
	public Integer realmGet$id()
	{
		return id;
	}

	@Override
	public String realmGet$last_name()
	{
		return last_name;
	}

	@Override
	public String realmGet$send_status()
	{
		return send_status;
	}

	@Override
	public void realmSet$created( Long created )
	{
		this.created = created;
	}

	@Override
	public void realmSet$email( String email )
	{
		this.email = email;
	}

	@Override
	public void realmSet$first_name( String first_name )
	{
		this.first_name = first_name;
	}

	@Override
	public void realmSet$id( Integer id )
	{
		this.id = id;
	}

	@Override
	public void realmSet$last_name( String last_name )
	{
		this.last_name = last_name;
	}

	@Override
	public void realmSet$send_status( String send_status )
	{
		this.send_status = send_status;
	}

	public void setCreated( Long created )
	{
		this.realmSet$created( created );
	}

	public void setEmail( String email )
	{
		this.realmSet$email( email );
	}

	public void setFirst_name( String first_name )
	{
		this.realmSet$first_name( first_name );
	}

	public void setId( Integer id )
	{
		this.realmSet$id( id );
	}

	public void setLast_name( String last_name )
	{
		this.realmSet$last_name( last_name );
	}

	public void setSend_status( String send_status )
	{
		this.realmSet$send_status( send_status );
	}
}
