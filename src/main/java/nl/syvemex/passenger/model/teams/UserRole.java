/*
 * Stores one role grant: permission flags, minimum and maximum approval values, an id, an addon_id
 * and a link to a Role row, all exposed to Gson under their field names. Besides the full
 * constructor there is a copy constructor that carries over only the permission flags and approval
 * bounds. cascadeDelete removes the linked Role together with the record. The setters and
 * realmSet$ accessors assign directly, so replacing role leaves the previously linked Role row in
 * Realm.
 */
package nl.syvemex.passenger.model.teams;

import com.google.gson.annotations.Expose;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class UserRole extends RealmObject {

    /**
     * Boxed types let each field hold null when the JSON omits the key, which primitive fields
     * could not express.
     */
    @Expose
    Integer id;
    @Expose
    Boolean manage_roles;
    @Expose
    Boolean manage_vehicles;
    @Expose
    Boolean approve_own_report;
    @Expose
    Boolean manage_rates;
    /**
     * cascadeDelete deletes this Role along with the record, even when another record links the
     * same Role.
     */
    @Expose
    Role role;
    @Expose
    Integer max_approval;
    @Expose
    Integer min_approval;
    @Expose
    String addon_id;

    /**
     * Argument order differs from field order, with addon_id first; approve_own_report is not
     * taken, so it stays null.
     */
    public UserRole(String addon_id, Integer id, Boolean manage_rates, Boolean manage_roles, Boolean manage_vehicles, Integer max_approval, Integer min_approval, Role role) {
        super();
        this.addon_id = addon_id;
        this.id = id;
        this.manage_rates = manage_rates;
        this.manage_roles = manage_roles;
        this.manage_vehicles = manage_vehicles;
        this.max_approval = max_approval;
        this.min_approval = min_approval;
        this.role = role;
    }

    /**
     * Copies through the getters the three manage flags, min and max approval and
     * approve_own_report; id, addon_id and role stay null. Example: copying a role whose id is 5
     * yields a role whose getId() returns null and which links no Role.
     */
    public UserRole(UserRole userRole) {
        super();
        this.manage_rates = userRole.getManage_rates();
        this.manage_roles = userRole.getManage_roles();
        this.manage_vehicles = userRole.getManage_vehicles();
        this.min_approval = userRole.getMin_approval();
        this.max_approval = userRole.getMax_approval();
        this.approve_own_report = userRole.getApprove_own_report();
    }

    public UserRole() {
        super();
        // Context injection applies only when Realm constructs its proxy subclass; plain instances
        // skip it.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public void cascadeDelete() {

        // Only managed records have Realm rows, so unmanaged ones return unchanged.
        if (!this.isManaged()) return;

        // The Role is removed first because the field cannot be read once this record is deleted.
        // The method must be called inside a write transaction.
        if (role != null) role.deleteFromRealm();

        this.deleteFromRealm();
    }

    public String getAddon_id() {
        return addon_id;
    }

    public Boolean getApprove_own_report() {
        return approve_own_report;
    }

    public Integer getId() {
        return id;
    }

    public Boolean getManage_rates() {
        return manage_rates;
    }

    public Boolean getManage_roles() {
        return manage_roles;
    }

    public Boolean getManage_vehicles() {
        return manage_vehicles;
    }

    public Integer getMax_approval() {
        return max_approval;
    }

    public Integer getMin_approval() {
        return min_approval;
    }

    public Role getRole() {
        return role;
    }

    public void setAddon_id(String addon_id) {
        this.addon_id = addon_id;
    }

    public void setApprove_own_report(Boolean approve_own_report) {
        this.approve_own_report = approve_own_report;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setManage_rates(Boolean manage_rates) {
        this.manage_rates = manage_rates;
    }

    public void setManage_roles(Boolean manage_roles) {
        this.manage_roles = manage_roles;
    }

    public void setManage_vehicles(Boolean manage_vehicles) {
        this.manage_vehicles = manage_vehicles;
    }

    public void setMax_approval(Integer max_approval) {
        this.max_approval = max_approval;
    }

    public void setMin_approval(Integer min_approval) {
        this.min_approval = min_approval;
    }

    public void setRole(Role role) {
        // Replaces only the link; the Role that was linked before stays in Realm.
        this.role = role;
    }

    public String realmGet$addon_id() {
        return addon_id;
    }

    public void realmSet$addon_id(String value) {
        this.addon_id = value;
    }

    public Boolean realmGet$approve_own_report() {
        return approve_own_report;
    }

    public void realmSet$approve_own_report(Boolean value) {
        this.approve_own_report = value;
    }

    public Integer realmGet$id() {
        return id;
    }

    public void realmSet$id(Integer value) {
        this.id = value;
    }

    public Boolean realmGet$manage_rates() {
        return manage_rates;
    }

    public void realmSet$manage_rates(Boolean value) {
        this.manage_rates = value;
    }

    public Boolean realmGet$manage_roles() {
        return manage_roles;
    }

    public void realmSet$manage_roles(Boolean value) {
        this.manage_roles = value;
    }

    public Boolean realmGet$manage_vehicles() {
        return manage_vehicles;
    }

    public void realmSet$manage_vehicles(Boolean value) {
        this.manage_vehicles = value;
    }

    public Integer realmGet$max_approval() {
        return max_approval;
    }

    public void realmSet$max_approval(Integer value) {
        this.max_approval = value;
    }

    public Integer realmGet$min_approval() {
        return min_approval;
    }

    public void realmSet$min_approval(Integer value) {
        this.min_approval = value;
    }

    public Role realmGet$role() {
        return role;
    }

    public void realmSet$role(Role value) {
        this.role = value;
    }
}
