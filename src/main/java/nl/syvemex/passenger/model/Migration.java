package nl.syvemex.passenger.model;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

/**
 * Steps are chosen only by oldVersion. Each branch of migrate runs the steps for that version and
 * for every later one, so each branch is the tail of the branch above it. An oldVersion below 3 or
 * above 17 matches no branch and leaves the schema untouched.
 */
public class Migration implements RealmMigration {

    private void addDestinationLastUsed(RealmSchema schema) {
        RealmObjectSchema destinationSchema = schema.e("Destination");
        if (!destinationSchema.n("last_used")) {
            destinationSchema.a("last_used", int.class);
        }
    }

    private void addPromotion(RealmSchema schema) {
        RealmObjectSchema promotionSchema = schema.c("Promotion");
        promotionSchema.a("id", Integer.class).b("id");
        promotionSchema.a("subject", String.class);
        promotionSchema.a("body", String.class);
        promotionSchema.a("action", String.class);
        promotionSchema.a("action_url", String.class);
        promotionSchema.a("image_url", String.class);
    }

    private void addReportTeam(RealmSchema schema) {
        RealmObjectSchema teamSchema = schema.e("Team");
        schema.e("Report").e("team", teamSchema);
    }

    private void addSurvey(RealmSchema schema) {
        RealmObjectSchema surveySchema = schema.c("Survey");
        surveySchema.a("id", Integer.class).b("id");
        surveySchema.a("name", String.class);
        surveySchema.a("description", String.class);
        surveySchema.a("first_question", String.class);
        surveySchema.a("url", String.class);
        surveySchema.a("dismissCount", int.class);
        surveySchema.a("dismissDateMs", Long.class);
    }

    private void addTeamStatsFields(RealmSchema schema) {
        // The TeamStats fields take the TeamStatValue schema, while the ReportStats fields with
        // the same names take Integer.
        RealmObjectSchema teamStatsSchema = schema.e("TeamStats");
        RealmObjectSchema teamStatsValueSchema = schema.e("TeamStatValue");
        if (!teamStatsSchema.n("new_own")) {
            teamStatsSchema.e("new_own", teamStatsValueSchema);
        }
        if (!teamStatsSchema.n("flagged_own")) {
            teamStatsSchema.e("flagged_own", teamStatsValueSchema);
        }
        RealmObjectSchema reportStatsSchema = schema.e("ReportStats");
        if (!reportStatsSchema.n("new_own")) {
            reportStatsSchema.a("new_own", Integer.class);
        }
        if (!reportStatsSchema.n("flagged_own")) {
            reportStatsSchema.a("flagged_own", Integer.class);
        }
    }

    private void addTripAppUUID(RealmSchema schema) {
        RealmObjectSchema tripSchema = schema.e("PSTrip");
        tripSchema.a("app_uuid", String.class);
    }

    private void addUserVehicleDesignation(RealmSchema schema) {
        RealmObjectSchema userVehicleSchema = schema.e("UserVehicle");
        if (!userVehicleSchema.n("designation")) {
            userVehicleSchema.a("designation", Integer.class);
        }
    }

    private void applyAutoClassifyTripAdditions(RealmSchema schema) {
        RealmObjectSchema tripSchema = schema.e("PSTrip");
        tripSchema.a("auto_tagged", Boolean.class);
        RealmObjectSchema cacheablePropertiesSchema = schema.c("PSTripCacheableProperties");
        cacheablePropertiesSchema.a("id", Integer.class).b("id");
        cacheablePropertiesSchema.a("year", Integer.class);
        cacheablePropertiesSchema.a("mileageExpensesValue", Float.class);
        cacheablePropertiesSchema.d("tagNames", String.class);
        cacheablePropertiesSchema.d("userVehicleIds", Integer.class);
        tripSchema.e("cacheableProperties", cacheablePropertiesSchema);

        RealmObjectSchema tripsStatsSchema = schema.e("PSTripsStats");
        tripsStatsSchema.a("auto_tagged_trips", Integer.class);

        RealmObjectSchema tagSchema = schema.e("Tag");
        // int_num_trips is computed from num_trips. A null value yields 0, and "12" yields 12.
        // Text that Integer.valueOf cannot parse throws NumberFormatException, which propagates
        // out of migrate. Keep the u(...) call ahead of the later calls that name num_trips again,
        // because it reads that field.
        tagSchema.a("int_num_trips", Integer.class)
                .u( obj -> obj.v("int_num_trips", Integer.valueOf(obj.u("num_trips") == null ? "0" : obj.u("num_trips"))))
                .q("num_trips")
                .s("int_num_trips", "num_trips");
    }

    private void applyNoInternetQueueChanges(RealmSchema schema) {
        RealmObjectSchema queueSchema = schema.e("NoInternetQueue");
        queueSchema.q("locations");
        queueSchema.a("tripStepId", Integer.class);
        queueSchema.a("locationUpdateFromIndex", Integer.class);
        queueSchema.a("locationUpdateToIndex", Integer.class);
    }

    private void removeUserRecents(RealmSchema schema) {
        RealmObjectSchema userSchema = schema.e("PSUser");
        userSchema.q("recents");
        userSchema.q("updateRecents");
    }

    private void renameUserStats(RealmSchema schema) {
        RealmObjectSchema userSchema = schema.e("PSUser");
        userSchema.s("userStats", "stats");
    }

    private void updateMileageRates(RealmSchema schema) {
        RealmObjectSchema mileageRateSchema = schema.e("MileageRates");
        mileageRateSchema.q("is_public");
        mileageRateSchema.a("visibility", Integer.class);
        RealmObjectSchema teamSchema = schema.e("Team");
        mileageRateSchema.e("team", teamSchema);
    }

    private void updatePaginationReports(RealmSchema schema) {
        RealmObjectSchema reportSchema = schema.e("PaginationReports");
        if (reportSchema.n("reports")) {
            reportSchema.q("reports");
        }
        if (!reportSchema.n("reportIds")) {
            reportSchema.d("reportIds", Integer.class);
        }
        if (!reportSchema.n("ownerID")) {
            reportSchema.a("ownerID", String.class);
        }
        RealmObjectSchema tripSchema = schema.e("PaginationTrips");
        if (tripSchema.n("trips0")) {
            tripSchema.q("trips0");
        }
        if (tripSchema.n("trips1")) {
            tripSchema.q("trips1");
        }
        if (!tripSchema.n("tripIdsUnclassified")) {
            tripSchema.d("tripIdsUnclassified", String.class);
        }
        if (!tripSchema.n("tripIdsAll")) {
            tripSchema.d("tripIdsAll", String.class);
        }
    }

    /**
     * newVersion is never read. Every branch ends with applyNoInternetQueueChanges. To add a
     * schema step, append its call to the end of every branch and add a branch for the version
     * that precedes it.
     */
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // DynamicRealm exposes an editable schema
        RealmSchema schema = realm.J0();

        // V3
        if (oldVersion == 3L) {
            // Work that only the 3L branch does, covering Beacon, BeaconIdentity, Report,
            // ReportRule, UserVehicle, PSTrip and Company, runs before the shared tail.
            RealmObjectSchema beaconSchema = schema.e("Beacon");
            beaconSchema.t("BeaconDevice");
            realm.R0("BeaconDevice");
            beaconSchema.a("id", Integer.class);
            beaconSchema.r();
            beaconSchema.b("id");
            beaconSchema.a("major", Integer.class);
            beaconSchema.a("minor", Integer.class);

            RealmObjectSchema beaconIdentitySchema = schema.c("BeaconIdentity");
            beaconIdentitySchema.a("id", Integer.class);
            beaconIdentitySchema.b("id");
            beaconIdentitySchema.a("uuid", String.class);
            beaconIdentitySchema.a("country", String.class);
            beaconIdentitySchema.a("designation", Integer.class);

            RealmObjectSchema reportSchema = schema.e("Report");
            reportSchema.a("aggregate", Boolean.class);
            RealmObjectSchema reportRuleSchema = schema.e("ReportRule");
            reportRuleSchema.a("aggregate", Boolean.class);

            RealmObjectSchema userVehicleSchema = schema.e("UserVehicle");
            RealmObjectSchema userSchema = schema.e("PSUser");
            userVehicleSchema.c("drivers", userSchema);
            userVehicleSchema.a("name", String.class);

            RealmObjectSchema tripSchema = schema.e("PSTrip");
            // driver_trip is given PSTrip's own schema, so the field points back to the same type.
            tripSchema.e("driver_trip", tripSchema);
            tripSchema.a("is_driver", Boolean.class);

            // distance_timeframe is added only by the 3L and 4L branches. From 5L on, the branches
            // start at addTeamStatsFields.
            RealmObjectSchema rateSchema = schema.e("MileageRates");
            rateSchema.a("distance_timeframe", String.class);

            RealmObjectSchema companyObjectSchema = schema.e("Company");
            if (!companyObjectSchema.n("created")) {
                companyObjectSchema.a("created", Long.class);
            }
            if (!companyObjectSchema.n("modified")) {
                companyObjectSchema.a("modified", Long.class);
            }
            if (!companyObjectSchema.n("team_count")) {
                companyObjectSchema.a("team_count", Integer.class);
            }
            if (!companyObjectSchema.n("employee_count")) {
                companyObjectSchema.a("employee_count", Integer.class);
            }

            // From here the call sequence is identical to the 4L branch after its MileageRates
            // line. Keep the order the same in every branch.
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
            // This branch is the 3L branch without the Beacon, BeaconIdentity, Report, ReportRule,
            // UserVehicle, PSTrip and Company lines.
            RealmObjectSchema rateSchema = schema.e("MileageRates");
            rateSchema.a("distance_timeframe", String.class);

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
            // From 5L on, each branch drops the first call of the branch above it and keeps the
            // rest in the same order.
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
            renameUserStats(schema);

            addReportTeam(schema);

            addUserVehicleDesignation(schema);

            addTripAppUUID(schema);

            applyAutoClassifyTripAdditions(schema);

            addSurvey(schema);

            addPromotion(schema);

            applyNoInternetQueueChanges(schema);

        } else if (oldVersion == 11L) {
            addReportTeam(schema);

            addUserVehicleDesignation(schema);

            addTripAppUUID(schema);

            applyAutoClassifyTripAdditions(schema);

            addSurvey(schema);

            addPromotion(schema);

            applyNoInternetQueueChanges(schema);

        } else if (oldVersion == 12L) {
            addUserVehicleDesignation(schema);

            addTripAppUUID(schema);

            applyAutoClassifyTripAdditions(schema);

            addSurvey(schema);

            addPromotion(schema);

            applyNoInternetQueueChanges(schema);

        } else if (oldVersion == 13L) {
            addTripAppUUID(schema);

            applyAutoClassifyTripAdditions(schema);

            addSurvey(schema);

            addPromotion(schema);

            applyNoInternetQueueChanges(schema);

        } else if (oldVersion == 14L) {
            applyAutoClassifyTripAdditions(schema);

            addSurvey(schema);

            addPromotion(schema);

            applyNoInternetQueueChanges(schema);

        } else if (oldVersion == 15L) {
            addSurvey(schema);

            addPromotion(schema);

            applyNoInternetQueueChanges(schema);

        } else if (oldVersion == 16L) {
            addPromotion(schema);

            applyNoInternetQueueChanges(schema);

        } else if (oldVersion == 17L) {
            // This is the last step for every starting version from 3 to 17.
            applyNoInternetQueueChanges(schema);
        }
    }
}
