/*
 * Upgrades the app's on-device Realm schema from an older version by editing it through the
 * DynamicRealm API. Each private helper applies one schema change, and migrate picks a branch by
 * oldVersion alone. Every branch runs the steps specific to that version, followed by the same
 * tail of later helper calls, so versions 3 to 17 all finish with the identical sequence.
 * newVersion is never read, and any oldVersion outside 3 to 17 leaves the schema untouched.
 */
package nl.syvemex.passenger.model;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class Migration implements RealmMigration {

    /**
     * Guarded by hasField, so running it on a schema that already has last_used changes nothing;
     * as a primitive int, the new field is required rather than nullable.
     */
    private void addDestinationLastUsed(RealmSchema schema) {
        RealmObjectSchema destinationSchema = schema.get("Destination");
        if (!destinationSchema.hasField("last_used")) {
            destinationSchema.addField("last_used", int.class);
        }
    }

    private void addPromotion(RealmSchema schema) {
        // schema.create is unguarded, so this assumes no Promotion class exists yet; id is a
        // nullable Integer primary key.
        RealmObjectSchema promotionSchema = schema.create("Promotion");
        promotionSchema.addField("id", Integer.class).addPrimaryKey("id");
        promotionSchema.addField("subject", String.class);
        promotionSchema.addField("body", String.class);
        promotionSchema.addField("action", String.class);
        promotionSchema.addField("action_url", String.class);
        promotionSchema.addField("image_url", String.class);
    }

    private void addReportTeam(RealmSchema schema) {
        RealmObjectSchema teamSchema = schema.get("Team");
        // Adds a team link on Report that points at the Team class, which must already exist in
        // the schema.
        schema.get("Report").addRealmObjectField("team", teamSchema);
    }

    private void addSurvey(RealmSchema schema) {
        // Survey is created from scratch like Promotion; dismissCount is a required int, while
        // dismissDateMs is a nullable Long.
        RealmObjectSchema surveySchema = schema.create("Survey");
        surveySchema.addField("id", Integer.class).addPrimaryKey("id");
        surveySchema.addField("name", String.class);
        surveySchema.addField("description", String.class);
        surveySchema.addField("first_question", String.class);
        surveySchema.addField("url", String.class);
        surveySchema.addField("dismissCount", int.class);
        surveySchema.addField("dismissDateMs", Long.class);
    }

    private void addTeamStatsFields(RealmSchema schema) {
        // Both the TeamStats link fields and the ReportStats counters are guarded, so this
        // tolerates a schema where some of them were already added.
        RealmObjectSchema teamStatsSchema = schema.get("TeamStats");
        RealmObjectSchema teamStatsValueSchema = schema.get("TeamStatValue");
        if (!teamStatsSchema.hasField("new_own")) {
            // On TeamStats, new_own and flagged_own are links to TeamStatValue objects, while on
            // ReportStats the same names are plain Integer counts.
            teamStatsSchema.addRealmObjectField("new_own", teamStatsValueSchema);
        }
        if (!teamStatsSchema.hasField("flagged_own")) {
            teamStatsSchema.addRealmObjectField("flagged_own", teamStatsValueSchema);
        }
        RealmObjectSchema reportStatsSchema = schema.get("ReportStats");
        if (!reportStatsSchema.hasField("new_own")) {
            reportStatsSchema.addField("new_own", Integer.class);
        }
        if (!reportStatsSchema.hasField("flagged_own")) {
            reportStatsSchema.addField("flagged_own", Integer.class);
        }
    }

    private void addTripAppUUID(RealmSchema schema) {
        RealmObjectSchema tripSchema = schema.get("PSTrip");
        // This step has no hasField guard, unlike addUserVehicleDesignation, so PSTrip must not
        // have app_uuid yet.
        tripSchema.addField("app_uuid", String.class);
    }

    private void addUserVehicleDesignation(RealmSchema schema) {
        RealmObjectSchema userVehicleSchema = schema.get("UserVehicle");
        if (!userVehicleSchema.hasField("designation")) {
            userVehicleSchema.addField("designation", Integer.class);
        }
    }

    private void applyAutoClassifyTripAdditions(RealmSchema schema) {
        RealmObjectSchema tripSchema = schema.get("PSTrip");
        // Adds auto_tagged and a new PSTripCacheableProperties class linked from each trip through
        // cacheableProperties; existing trips start with a null link.
        tripSchema.addField("auto_tagged", Boolean.class);
        RealmObjectSchema cacheablePropertiesSchema = schema.create("PSTripCacheableProperties");
        cacheablePropertiesSchema.addField("id", Integer.class).addPrimaryKey("id");
        cacheablePropertiesSchema.addField("year", Integer.class);
        cacheablePropertiesSchema.addField("mileageExpensesValue", Float.class);
        // tagNames and userVehicleIds are lists of primitive values rather than links to objects.
        cacheablePropertiesSchema.addRealmListField("tagNames", String.class);
        cacheablePropertiesSchema.addRealmListField("userVehicleIds", Integer.class);
        tripSchema.addRealmObjectField("cacheableProperties", cacheablePropertiesSchema);

        RealmObjectSchema tripsStatsSchema = schema.get("PSTripsStats");
        tripsStatsSchema.addField("auto_tagged_trips", Integer.class);

        RealmObjectSchema tagSchema = schema.get("Tag");
        // int_num_trips is computed from num_trips. A null value yields 0, and "12" yields 12.
        // Text that Integer.valueOf cannot parse throws NumberFormatException, which propagates
        // out of migrate. Keep the transform(...) call ahead of the later calls that name num_trips again,
        // because it reads that field.
        tagSchema.addField("int_num_trips", Integer.class)
                .transform( obj -> obj.set("int_num_trips", Integer.valueOf(obj.getString("num_trips") == null ? "0" : obj.getString("num_trips"))))
                .removeField("num_trips")
                .renameField("int_num_trips", "num_trips");
    }

    private void applyNoInternetQueueChanges(RealmSchema schema) {
        RealmObjectSchema queueSchema = schema.get("NoInternetQueue");
        // Removing locations drops any queued location data; the rows keep only the new index
        // fields, which start as null.
        queueSchema.removeField("locations");
        queueSchema.addField("tripStepId", Integer.class);
        queueSchema.addField("locationUpdateFromIndex", Integer.class);
        queueSchema.addField("locationUpdateToIndex", Integer.class);
    }

    private void removeUserRecents(RealmSchema schema) {
        RealmObjectSchema userSchema = schema.get("PSUser");
        // Both removals are unguarded and discard the stored recents data.
        userSchema.removeField("recents");
        userSchema.removeField("updateRecents");
    }

    private void renameUserStats(RealmSchema schema) {
        RealmObjectSchema userSchema = schema.get("PSUser");
        // Renaming keeps each user's existing value under the new name stats.
        userSchema.renameField("userStats", "stats");
    }

    private void updateMileageRates(RealmSchema schema) {
        RealmObjectSchema mileageRateSchema = schema.get("MileageRates");
        // is_public is dropped without being copied into visibility, so every existing rate starts
        // with a null visibility.
        mileageRateSchema.removeField("is_public");
        mileageRateSchema.addField("visibility", Integer.class);
        RealmObjectSchema teamSchema = schema.get("Team");
        mileageRateSchema.addRealmObjectField("team", teamSchema);
    }

    private void updatePaginationReports(RealmSchema schema) {
        RealmObjectSchema reportSchema = schema.get("PaginationReports");
        // Every step here checks hasField first, so the old reports and trips0/trips1 fields are
        // removed, and the id lists added, only when needed; their old contents are not carried
        // over into the new lists.
        if (reportSchema.hasField("reports")) {
            reportSchema.removeField("reports");
        }
        if (!reportSchema.hasField("reportIds")) {
            reportSchema.addRealmListField("reportIds", Integer.class);
        }
        if (!reportSchema.hasField("ownerID")) {
            reportSchema.addField("ownerID", String.class);
        }
        RealmObjectSchema tripSchema = schema.get("PaginationTrips");
        if (tripSchema.hasField("trips0")) {
            tripSchema.removeField("trips0");
        }
        if (tripSchema.hasField("trips1")) {
            tripSchema.removeField("trips1");
        }
        if (!tripSchema.hasField("tripIdsUnclassified")) {
            tripSchema.addRealmListField("tripIdsUnclassified", String.class);
        }
        if (!tripSchema.hasField("tripIdsAll")) {
            tripSchema.addRealmListField("tripIdsAll", String.class);
        }
    }

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // DynamicRealm exposes an editable schema
        RealmSchema schema = realm.getSchema();

        // V3
        if (oldVersion == 3L) {
            // The Beacon class is renamed to BeaconDevice, and the delete that follows uses the
            // new name, so it has to run after setClassName.
            RealmObjectSchema beaconSchema = schema.get("Beacon");
            beaconSchema.setClassName("BeaconDevice");
            // Clearing every BeaconDevice row before the key change means no existing rows can
            // hold clashing id values when id becomes the primary key.
            realm.delete("BeaconDevice");
            beaconSchema.addField("id", Integer.class);
            // The old primary key is removed first because a class holds only one primary key.
            beaconSchema.removePrimaryKey();
            beaconSchema.addPrimaryKey("id");
            beaconSchema.addField("major", Integer.class);
            beaconSchema.addField("minor", Integer.class);

            // BeaconIdentity is created without a guard, so this branch assumes a version 3 schema
            // has no such class.
            RealmObjectSchema beaconIdentitySchema = schema.create("BeaconIdentity");
            beaconIdentitySchema.addField("id", Integer.class);
            beaconIdentitySchema.addPrimaryKey("id");
            beaconIdentitySchema.addField("uuid", String.class);
            beaconIdentitySchema.addField("country", String.class);
            beaconIdentitySchema.addField("designation", Integer.class);

            RealmObjectSchema reportSchema = schema.get("Report");
            reportSchema.addField("aggregate", Boolean.class);
            RealmObjectSchema reportRuleSchema = schema.get("ReportRule");
            reportRuleSchema.addField("aggregate", Boolean.class);

            RealmObjectSchema userVehicleSchema = schema.get("UserVehicle");
            RealmObjectSchema userSchema = schema.get("PSUser");
            // drivers is a list of links to PSUser objects on each UserVehicle.
            userVehicleSchema.addRealmListField("drivers", userSchema);
            userVehicleSchema.addField("name", String.class);

            RealmObjectSchema tripSchema = schema.get("PSTrip");
            // driver_trip links a trip to another object of the same PSTrip class.
            tripSchema.addRealmObjectField("driver_trip", tripSchema);
            tripSchema.addField("is_driver", Boolean.class);

            RealmObjectSchema rateSchema = schema.get("MileageRates");
            // The same distance_timeframe field is added at the start of the version 4 branch,
            // where this step sits in the chain.
            rateSchema.addField("distance_timeframe", String.class);

            RealmObjectSchema companyObjectSchema = schema.get("Company");
            // The Company fields are guarded, so a version 3 schema that already has some of them
            // keeps those values.
            if (!companyObjectSchema.hasField("created")) {
                companyObjectSchema.addField("created", Long.class);
            }
            if (!companyObjectSchema.hasField("modified")) {
                companyObjectSchema.addField("modified", Long.class);
            }
            if (!companyObjectSchema.hasField("team_count")) {
                companyObjectSchema.addField("team_count", Integer.class);
            }
            if (!companyObjectSchema.hasField("employee_count")) {
                companyObjectSchema.addField("employee_count", Integer.class);
            }

            // From here on, the calls match the version 5 branch in the same order, so any change
            // to the shared chain has to be made in every branch.
            addTeamStatsFields(schema);

            updatePaginationReports(schema);

            updateMileageRates(schema);

            removeUserRecents(schema);

            addDestinationLastUsed(schema);

            renameUserStats(schema);

            addReportTeam(schema);

            addUserVehicleDesignation(schema);

            addTripAppUUID(schema);

            applyAutoClassifyTripAdditions(schema);

            addSurvey(schema);

            addPromotion(schema);

            applyNoInternetQueueChanges(schema);

        } else if (oldVersion == 4L) {
            RealmObjectSchema rateSchema = schema.get("MileageRates");
            // Version 4 starts one step later than version 3, with only distance_timeframe ahead
            // of the shared chain.
            rateSchema.addField("distance_timeframe", String.class);

            addTeamStatsFields(schema);

            updatePaginationReports(schema);

            updateMileageRates(schema);

            removeUserRecents(schema);

            addDestinationLastUsed(schema);

            renameUserStats(schema);

            addReportTeam(schema);

            addUserVehicleDesignation(schema);

            addTripAppUUID(schema);

            applyAutoClassifyTripAdditions(schema);

            addSurvey(schema);

            addPromotion(schema);

            applyNoInternetQueueChanges(schema);

        } else if (oldVersion == 5L) {
            // Each later branch drops the first call of the one before it. A step added to the end
            // of the chain must therefore be appended to every branch, and a new branch is needed
            // for the version it upgrades from.
            addTeamStatsFields(schema);

            updatePaginationReports(schema);

            updateMileageRates(schema);

            removeUserRecents(schema);

            addDestinationLastUsed(schema);

            renameUserStats(schema);

            addReportTeam(schema);

            addUserVehicleDesignation(schema);

            addTripAppUUID(schema);

            applyAutoClassifyTripAdditions(schema);

            addSurvey(schema);

            addPromotion(schema);

            applyNoInternetQueueChanges(schema);

        } else if (oldVersion == 6L) {
            // Version 6 skips addTeamStatsFields, so its chain begins with the pagination changes.
            updatePaginationReports(schema);

            updateMileageRates(schema);

            removeUserRecents(schema);

            addDestinationLastUsed(schema);

            renameUserStats(schema);

            addReportTeam(schema);

            addUserVehicleDesignation(schema);

            addTripAppUUID(schema);

            applyAutoClassifyTripAdditions(schema);

            addSurvey(schema);

            addPromotion(schema);

            applyNoInternetQueueChanges(schema);

        } else if (oldVersion == 7L) {
            // From version 7, the chain begins at updateMileageRates.
            updateMileageRates(schema);

            removeUserRecents(schema);

            addDestinationLastUsed(schema);

            renameUserStats(schema);

            addReportTeam(schema);

            addUserVehicleDesignation(schema);

            addTripAppUUID(schema);

            applyAutoClassifyTripAdditions(schema);

            addSurvey(schema);

            addPromotion(schema);

            applyNoInternetQueueChanges(schema);

        } else if (oldVersion == 8L) {
            // From version 8, the chain begins by removing the user recents fields.
            removeUserRecents(schema);

            addDestinationLastUsed(schema);

            renameUserStats(schema);

            addReportTeam(schema);

            addUserVehicleDesignation(schema);

            addTripAppUUID(schema);

            applyAutoClassifyTripAdditions(schema);

            addSurvey(schema);

            addPromotion(schema);

            applyNoInternetQueueChanges(schema);

        } else if (oldVersion == 9L) {
            // From version 9, the chain begins at addDestinationLastUsed.
            addDestinationLastUsed(schema);

            renameUserStats(schema);

            addReportTeam(schema);

            addUserVehicleDesignation(schema);

            addTripAppUUID(schema);

            applyAutoClassifyTripAdditions(schema);

            addSurvey(schema);

            addPromotion(schema);

            applyNoInternetQueueChanges(schema);

        } else if (oldVersion == 10L) {
            // From version 10, the chain begins at the user stats rename.
            renameUserStats(schema);

            addReportTeam(schema);

            addUserVehicleDesignation(schema);

            addTripAppUUID(schema);

            applyAutoClassifyTripAdditions(schema);

            addSurvey(schema);

            addPromotion(schema);

            applyNoInternetQueueChanges(schema);

        } else if (oldVersion == 11L) {
            // From version 11, it begins at addReportTeam.
            addReportTeam(schema);

            addUserVehicleDesignation(schema);

            addTripAppUUID(schema);

            applyAutoClassifyTripAdditions(schema);

            addSurvey(schema);

            addPromotion(schema);

            applyNoInternetQueueChanges(schema);

        } else if (oldVersion == 12L) {
            // From version 12, it begins at addUserVehicleDesignation.
            addUserVehicleDesignation(schema);

            addTripAppUUID(schema);

            applyAutoClassifyTripAdditions(schema);

            addSurvey(schema);

            addPromotion(schema);

            applyNoInternetQueueChanges(schema);

        } else if (oldVersion == 13L) {
            // From version 13, it begins at addTripAppUUID.
            addTripAppUUID(schema);

            applyAutoClassifyTripAdditions(schema);

            addSurvey(schema);

            addPromotion(schema);

            applyNoInternetQueueChanges(schema);

        } else if (oldVersion == 14L) {
            // From version 14, it begins with the auto-classify additions, including the num_trips
            // conversion.
            applyAutoClassifyTripAdditions(schema);

            addSurvey(schema);

            addPromotion(schema);

            applyNoInternetQueueChanges(schema);

        } else if (oldVersion == 15L) {
            // From version 15, only the survey, promotion and queue steps remain.
            addSurvey(schema);

            addPromotion(schema);

            applyNoInternetQueueChanges(schema);

        } else if (oldVersion == 16L) {
            // From version 16, only the promotion and queue steps remain.
            addPromotion(schema);

            applyNoInternetQueueChanges(schema);

        } else if (oldVersion == 17L) {
            // Version 17 needs only the queue changes, which are the last step of every branch.
            applyNoInternetQueueChanges(schema);
        }
    }
}
