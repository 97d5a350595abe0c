package nl.syvemex.passenger.model.reports;

import com.google.gson.annotations.Expose;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import nl.syvemex.passenger.model.Owner_data;

/**
 * The class History contains the data of an individual history item.
 */
public class History extends RealmObject {

    @Expose
    Integer approval_status;
    @Expose
    String comment;
    @Expose
    Long created;
    @Expose
    Owner_data user;

    /**
     * Instantiates a new History.
     */
    public History() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }

    }

    /**
     * Instantiates a new History.
     *
     * @param approval_status the approval status
     * @param comment         the comment
     * @param created         the created
     * @param user            the user
     */
    public History(Integer approval_status, String comment, Long created, Owner_data user) {
        // The user object is stored as passed, not copied.
        this.approval_status = approval_status;
        this.comment = comment;
        this.created = created;
        this.user = user;
    }

    /**
     * Cascade delete.
     */
    public void cascadeDelete() {
        // Only managed objects can be deleted from a Realm. Unmanaged ones are left alone.
        if (!isManaged()) {
            return;
        }
        // The linked user record is deleted together with this item, before it, because the link
        // cannot be read afterwards. Any other object that links the same record loses it too.
        if (getUser() != null)
            getUser().deleteFromRealm();

        deleteFromRealm();
    }


    /**
     * Gets approval status.
     *
     * @return the approval status
     */
    public Integer getApproval_status() {
        return approval_status;
    }

    /**
     * Gets comment.
     *
     * @return the comment
     */
    public String getComment() {
        return comment;
    }

    /**
     * Gets created.
     *
     * @return the created
     */
    public Long getCreated() {
        return created;
    }

    /**
     * Gets user.
     *
     * @return the user
     */
    public Owner_data getUser() {
        return user;
    }


    /**
     * Sets approval status.
     *
     * @param approval_status the approval status
     */
    public void setApproval_status(Integer approval_status) {
        this.approval_status = approval_status;
    }

    /**
     * Sets comment.
     *
     * @param comment the comment
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Sets created.
     *
     * @param created the created
     */
    public void setCreated(Long created) {
        this.created = created;
    }

    /**
     * Sets user.
     *
     * @param user the user
     */
    public void setUser(Owner_data user) {
        this.user = user;
    }
}
