/*
 * Keeps one shared set of trip filters: a flat list of Option rows grouped by Section, the section
 * in use, and which rows are checked. getInstance builds it once, reusing the options saved in
 * preferences when every row passes isValid; otherwise it builds rows from the enums, Realm tags
 * and the user's vehicles. selectOption changes checks and reports the touched sections to the
 * delegate. reinitOptions rebuilds the list, carrying checks and associated values over by key.
 * Each section's rows sit together in the list, which getOptionSublist and setShowAllTags depend
 * on.
 */
package nl.syvemex.passenger.adapters.tripfilters;

import android.content.Context;

import androidx.annotation.NonNull;

import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.Tag;
import nl.syvemex.passenger.model.vehicle.UserVehicle;
import nl.syvemex.passenger.services.ExpenseTagUtils;

import timber.log.Timber;

public class TripFilters {
    /**
     * Declaration order sets the block order in options, since initOptions walks values(), and
     * defaultTitle switches on ordinal.
     */
    public enum Section {
        Classification, Expenses, Tags, Vehicles;

        /**
         * Used by title(): the All name for Classification, the Expensed name for Expenses, and
         * the section description otherwise.
         */
        public final String defaultTitle() {
            switch (this.ordinal()) {
                case 0: return ClassificationOptions.All.getName();
                case 1: return ExpensesOptions.Expensed.getName();
                case 2:
                case 3:
                default: return this.getDescription();
            }
        }

        public final String getDescription() {
            String description = "";
            Context context = PSApplicationClass.getInstance().getApplicationContext();

            switch (this) {
                case Classification: description = context.getString(R.string.trip_filter_classification); break;
                case Expenses: description = context.getString(R.string.trip_filter_expenses); break;
                case Vehicles: description = context.getString(R.string.trip_filter_vehicles); break;
                case Tags: description = context.getString(R.string.trip_filter_tags); break;
                default:
            }
            return description;
        }
    }

    /**
     * Volatile so the double-checked read in getInstance sees a fully built object; destroy resets
     * it to null.
     */
    private static volatile TripFilters INSTANCE = null;
    /**
     * Notified only by selectOption, and so by selectTagOption; every other mutator changes state
     * without notifying it.
     */
    public TripFiltersDelegate delegate = null;

    public Section selectedSection;
    public List<Option> options;
    /**
     * When true, tag rows list every tag by name instead of the limited most-used set; save() does
     * not store this flag.
     */
    private Boolean showAllTags = false;
    /**
     * Stays set even when the fetch fails, so this instance never retries a failed fetch.
     */
    private final AtomicBoolean didFetchTags = new AtomicBoolean();

    /**
     * Limit for the tag list: with this many tags or more, the limited list keeps the first
     * minTagCount - 1 by trip count, e.g. 8 with the default 9.
     */
    public int minTagCount = 9;

    private void fetchTagsOnce() {
        // compareAndSet lets only one caller through, so concurrent first calls start a single
        // fetch.
        if (!didFetchTags.get() && didFetchTags.compareAndSet(false, true)) {
            Tag.fetchTags(PSApplicationClass.getInstance().getApplicationContext(), null, false, (result, error, urlResponse) -> {
                // On an error, a missing result or a result without pagination, the rows stay as
                // they are; otherwise they are rebuilt to include the fetched tags.
                if (error != null || result == null || !result.has("pagination")) {
                    return;
                }
                this.reinitOptions();
            });
        }
    }

    /**
     * Saved rows are used unchanged, but a tag fetch still starts. Without saved rows, initOptions
     * builds them, which starts the fetch through getTagOptionNames.
     */
    private TripFilters(Optional<List<TripFilters.Option>> savedOptions) {
        this.selectedSection = Section.Classification;

        if (savedOptions.isPresent()) {
            this.options = savedOptions.get();
            fetchTagsOnce();
        } else {
            this.initOptions();
        }
    }

    /**
     * The first call loads the saved options and may query Realm while holding the class lock.
     */
    public static TripFilters getInstance() {
        if (INSTANCE == null) {
            synchronized (TripFilters.class) {
                if (INSTANCE == null)
                    INSTANCE = new TripFilters(load());
            }
        }
        return INSTANCE;
    }

    /**
     * Returns empty when nothing was saved, when any row fails isValid, or when the check throws,
     * e.g. a null entry makes option.isValid() throw, which is caught and logged.
     */
    public static Optional<List<Option>> load() {
        PSApplicationClass application = PSApplicationClass.getInstance();
        List<Option> savedOptions = application.preferencesManager.getTripFiltersOptions(application.getApplicationContext());
        if (savedOptions == null) {
            return Optional.empty();
        }
        try {
            if (savedOptions.stream().anyMatch(option -> !option.isValid())) {
                Timber.tag("psngr.ui").e("TripFilters loaded invalid options. Reinitializing.");
                return Optional.empty();
            }
        } catch (Exception exception) {
            Timber.tag("psngr.ui").d(exception, "TripFilters loaded invalid options. Reinitializing.");
            return Optional.empty();
        }
        return Optional.of(savedOptions);
    }

    // Public methods
    public void selectOption(TripFilters.Option option) {
        // changedSections holds the option's section and, when the selection moves in from another
        // section, the previous section too; both go to the delegate.
        List<Section> changedSections = new ArrayList<Section>();
        changedSections.add(option.section);
        if (option.section != selectedSection) {
            // Entering Tags unchecks every tag row first, so toggling starts from none.
            if (option.section == Section.Tags) {
                clearSelection(ObjectLists.asList(option.section));
            }
            changedSections.add(selectedSection);
            selectedSection = option.section;
        }

        // Tags toggle: the matching row flips (true != true gives false) and the others keep their
        // state, which allows several tags at once. Other sections are single choice. Rows outside
        // this section keep their checks.
        for (TripFilters.Option aOption : options) {
            if (aOption.section == option.section) {
                if (option.section == Section.Tags) {
                    aOption.selected = (aOption.key.contentEquals(option.key) != aOption.selected);
                } else {
                    aOption.selected = aOption.key.contentEquals(option.key);
                }
            }
        }
        if (delegate != null) {
            delegate.didUpdateTripFilters(changedSections);
        }
    }


    /**
     * Assigns the list by reference, e.g. a copy from cloneOptions taken before an edit, and does
     * not notify the delegate.
     */
    public void revertSelection(Section priorSection, List<Option> priorOptions) {
        selectedSection = priorSection;
        options = priorOptions;
    }

    /**
     * Object.clone copies each row, so toggling selected on the copies leaves the live rows alone;
     * the field values themselves are shared.
     */
    @NonNull
    public List<Option> cloneOptions() {
        List<Option> optionsCopy = new ArrayList<Option>();

        for (Option option : options) {
            optionsCopy.add((Option)option.clone());
        }

        return optionsCopy;
    }

    public Option getOption(String key) {
        return options.stream().filter(option -> option.key != null && option.key.contentEquals(key)).findFirst().orElse(null);
    }

    /**
     * Returns a new list, but its Option objects are the live rows.
     */
    public List<Option> getOptions(Section section) {
        return options.stream().filter(option -> option.section == section).collect(Collectors.toList());
    }

    /**
     * Returns a live subList view that starts at the section's first row and spans its row count,
     * so clear and addAll on it edit options in place. E.g. with 4 classification and 2 expense
     * rows, 5 tags give subList(6, 11). With no rows it returns a detached empty list.
     */
    @NonNull
    public List<Option> getOptionSublist(Section section) {
        Optional<Option> optionExists = options.stream().filter(option -> option.section == section).findFirst();
        if (optionExists.isPresent()) {
            int minIndex = options.indexOf(optionExists.get());
            int maxIndex = minIndex + (int)options.stream().filter(option -> option.section == section).count();

            return options.subList(minIndex, maxIndex);
        } else {
            return new ArrayList<TripFilters.Option>();
        }
    }

    /**
     * Matches by display name, not key, and goes through selectOption, so it toggles the tag, may
     * switch to Tags and notifies the delegate.
     */
    public Boolean selectTagOption(String tagName) {
        Optional<Option> optionExists = getOptions(Section.Tags).stream().filter(option -> option.getName().contentEquals(tagName)).findFirst();
        if (optionExists.isPresent()) {
            selectOption(optionExists.get());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Optional.get throws NoSuchElementException when no vehicle row is checked.
     */
    public Option getSelectedVehicleOption() {
        return options.stream()
        .filter(option -> option.section == Section.Vehicles)
        .filter(option -> option.selected).findFirst().get();
    }

    public Boolean getShowAllTags() {
        return showAllTags;
    }

    /**
     * Sets the value on every row with this key in any section; reinitOptions carries it over by
     * key.
     */
    public void setAssociatedValue(Integer associatedValue, String contentKey) {
        for(Option option :options) {
            if (option.getKey().contentEquals(contentKey)) {
                option.associatedValue = associatedValue;
            }
        }
    }

    /**
     * Showing all tags, having no checked tags or having no tag rows means a plain rebuild.
     * Otherwise checked tags must stay visible. More than minTagCount checked replaces the block
     * with just those. At most minTagCount checked leads to a rebuild in which hidden checked tags
     * replace the least-used unchecked ones.
     */
    public void setShowAllTags(Boolean showAllTags) {
        this.showAllTags = showAllTags;

        // Taken before any rebuild, so these old rows still carry selected = true after
        // reinitOptions replaces the list.
        List<Option> selectedTagOptions = getSelectedTagOptions();
        List<Option> optionSublist = this.getOptionSublist(Section.Tags);

        if (this.showAllTags || selectedTagOptions.isEmpty() || optionSublist.isEmpty()) {
            this.reinitOptions();
        } else {
            // E.g. 10 checked with minTagCount 9: the block becomes exactly those 10 rows and no
            // rebuild runs.
            if (selectedTagOptions.size() > minTagCount) { // preserve selected tags
                optionSublist.clear();
                optionSublist.addAll(selectedTagOptions);
                return;
            }

            this.reinitOptions();

            List<String> allTagNames = Tag.allTags(RealmManager.getThreadRealm(), "num_trips", Sort.DESCENDING).stream().map(Tag::getName).collect(Collectors.toList());
            RealmManager.closeForCurrentThread();
            if (allTagNames.size() <= minTagCount) { // not enough tags to merge
                return;
            }

            // Taken again because reinitOptions replaced the options list.
            List<Option> subList = this.getOptionSublist(Section.Tags);
            List<String> optionsNamesList = subList.stream().map(Option::getName).collect(Collectors.toList());
            List<String> selectedNamesList = selectedTagOptions.stream().map(Option::getName).collect(Collectors.toList());

            // currentOptions are the shown unchecked tags, which may be dropped; selectedOptions
            // are the checked tags missing from the block, which are to be added.
            List<Option> currentOptions = subList.stream().filter(option -> !selectedNamesList.contains(option.getName())).collect(Collectors.toList());
            List<Option> selectedOptions = selectedTagOptions.stream().filter(option -> !optionsNamesList.contains(option.getName())).collect(Collectors.toList());

            int leastCount = Math.min(currentOptions.size(), selectedOptions.size());
            if (leastCount == 0) { // nothing to merge
                return;
            }

            List<Option> mergedList = new ArrayList();
            // Only reached with more tags than minTagCount, so the block is ordered by trip count,
            // highest first, and reversing puts the least-used first.
            Collections.reverse(currentOptions);
            // E.g. 3 shown unchecked and 2 hidden checked give leastCount 2: 1 least-used tag is
            // dropped, both checked tags are appended, and the block grows by one.
            List<String> removeList = currentOptions.stream().map(Option::getName).collect(Collectors.toList()).subList(0, leastCount - 1);
            for (Option option : subList) {
                if (!removeList.contains(option.name)) {
                    mergedList.add(option);
                }
            }
            mergedList.addAll(selectedOptions);

            // Writing through the view replaces the Tags block inside options.
            subList.clear();
            subList.addAll(mergedList);
        }
    }

    /**
     * Stores only the rows; selectedSection and showAllTags are not saved.
     */
    public void save() {
      PSApplicationClass.getInstance().preferencesManager.setTripFiltersOptions(this.options);
    }

    /**
     * Clears the saved copy and drops the singleton, so the next getInstance builds a new one;
     * references already held keep the old object.
     */
    public void destroy() {
        clearSaved();
        TripFilters.INSTANCE = null;
    }

    public void clearSelection(List<Section> sections) {
        for (Option option: options) {
            if (sections.contains(option.section)) {
                option.selected = false;
            }
        }
    }

    /**
     * Goes back to Classification with only All checked, comparing against All's resource id as
     * text, the same form initOptions uses as key; other sections keep their checks.
     */
    public void resetSelection() {
        selectedSection = Section.Classification;
        for(Option option :this.getOptions(this.selectedSection)) {
            option.selected = option.key.contentEquals(ClassificationOptions.All.getKey().toString());
        }
    }

    /**
     * Outside Tags, an empty result resets to Classification with All checked and returns that;
     * Tags may return an empty list.
     */
    public List<Option> getSelectedOptions() {
        List<Option> selectedOptions = options.stream().filter(option -> option.section == selectedSection && option.selected).collect(Collectors.toList());
        if (selectedOptions.isEmpty() && (selectedSection != Section.Tags)) { // No option selected outside Tags: log it and fall back to the default selection
            Timber.tag("psngr.ui").w("TripFilters no option selected!");
            resetSelection();

            selectedOptions = options.stream().filter(option -> option.section == selectedSection && option.selected).collect(Collectors.toList());
        }
        return selectedOptions;
    }

    public static void clearSaved() {
        PSApplicationClass.getInstance().preferencesManager.setTripFiltersOptions(null);
    }
    public Boolean hasSelectedOption(Section section) {
        return options.stream().anyMatch(option -> (option.section == section) && option.selected);
    }

    public List<Option> getSelectedTagOptions() {
        return options.stream().filter(option -> option.section == Section.Tags).filter(option -> option.selected).collect(Collectors.toList());
    }

    /**
     * With all or showAllTags: every tag by name, or, if Realm has none, the suggested tags plus
     * personal, sorted. Otherwise by trip count. No tags gives the suggestions (or the default
     * business tag) plus personal, sorted. Fewer than minTagCount tags are merged with those,
     * deduplicated and sorted. Otherwise the first minTagCount - 1 are kept.
     */
    public List<String> getTagOptionNames(Boolean all) {
        fetchTagsOnce();
        Realm realm = RealmManager.getThreadRealm();
        List<String> names;
        if (showAllTags || all) {
            List<Tag> allTags = new ArrayList(Tag.allTags(realm, "name", Sort.ASCENDING));

            if (allTags.isEmpty()) {
                names = Tag.suggestedExpenseTags(null, false);
                names.add(ExpenseTagUtils.personalTag(PSApplicationClass.getInstance().getApplicationContext()));
                names = names.stream().sorted().collect(Collectors.toList());
            } else {
                names = allTags.stream().map(Tag::getName).collect(Collectors.toList());
            }
        } else {
            List<Tag> someTags = Tag.allTags(realm, "num_trips", Sort.DESCENDING);
            names = someTags.stream().map(Tag::getName).collect(Collectors.toList());

            List<String> suggestedTagNames = Tag.suggestedExpenseTags(null, true);
            Context context = PSApplicationClass.getInstance().getApplicationContext();
            if (suggestedTagNames.isEmpty()) {
                suggestedTagNames.add(ExpenseTagUtils.defaultBusinessTag(context));
            }
            suggestedTagNames.add(ExpenseTagUtils.personalTag(context));
            
            if (names.isEmpty()) {
                names = suggestedTagNames.stream().sorted().collect(Collectors.toList());
            }
            else if (names.size() < minTagCount) {
                // Tags equal to the suggestion list in the same order are kept without merging.
                if (!names.equals(suggestedTagNames)) {
                    HashSet<String> uniqueNames = new HashSet<String>();
                    uniqueNames.addAll(names);
                    uniqueNames.addAll(suggestedTagNames);

                    names = uniqueNames.stream().sorted().collect(Collectors.toList());
                }
            } else {
                names = names.subList(0, minTagCount - 1);
            }
        }

        RealmManager.closeForCurrentThread();
        return names;
    }

    /**
     * Compares the tag count against minTagCount; with no tags it counts the suggestions plus
     * personal instead.
     */
    public Boolean hasMoreTags() {
        List<String> names;

        names = Tag.getTags(RealmManager.getThreadRealm()).stream().map(Tag::getName).collect(Collectors.toList());
        if (names.isEmpty()) {
            names = Tag.suggestedExpenseTags(null, false);
            names.add(ExpenseTagUtils.personalTag(PSApplicationClass.getInstance().getApplicationContext()));
        }

        RealmManager.closeForCurrentThread();
        return names.size() > minTagCount;
    }

    /**
     * Uses the same query order as getVehicleOptionKeys, so initOptions pairs title i with key i.
     */
    public List<String> getVehicleOptionTitles() {
        List<String> vehicleNames = UserVehicle.getAllUserVehicles(RealmManager.getThreadRealm(), PSApplicationClass.getInstance().getApplicationContext())
                .stream().map(UserVehicle::getShortName).collect(Collectors.toList());
        RealmManager.closeForCurrentThread();
        return vehicleNames;
    }

    public List<String> getVehicleOptionKeys() {
        List<String> vehicleKeys = UserVehicle.getAllUserVehicles(RealmManager.getThreadRealm(), PSApplicationClass.getInstance().getApplicationContext())
                .stream().map(vehicle -> String.valueOf(vehicle.getId())).collect(Collectors.toList());
        RealmManager.closeForCurrentThread();
        return vehicleKeys;
    }

    /**
     * E.g. 3 checked tags give "3 " followed by the Tags description.
     */
    public String title(Section section) {
        List<Option> selectedSectionOptions = options.stream().filter(option -> option.section == section && option.selected).collect(Collectors.toList());
        if (selectedSectionOptions.isEmpty()) {
            return section.defaultTitle();
        }
        else if (selectedSectionOptions.size() == 1) {
            return selectedSectionOptions.get(0).getName();
        }
        else {
            return String.format(Locale.getDefault(), "%d %s", selectedSectionOptions.size(), section.defaultTitle());
        }
    }

    /**
     * Builds fresh rows with only Classification's All checked and leaves selectedSection alone.
     * Enum rows map by index to values()[i], vehicle rows use the id as key, and tag rows use the
     * name for key, name and description.
     */
    private void initOptions() {
        this.options = new ArrayList<TripFilters.Option>();

        List<String> vehicleOptionKeys = this.getVehicleOptionKeys();
        for (Section section : Section.values()) {
            ListIterator<String> optionsIt = this.getOptionTitles(section).listIterator();
            while (optionsIt.hasNext()) {
                int index = optionsIt.nextIndex();
                String optionTitle = optionsIt.next();

                if (section == Section.Classification) {
                    ClassificationOptions classificationOption = ClassificationOptions.values()[index];
                    this.options.add(new TripFilters.Option(section, classificationOption.getKey().toString(), optionTitle, classificationOption.getDescription(), classificationOption == ClassificationOptions.All, null));
                } else if (section == Section.Expenses) {
                    ExpensesOptions expensesOption = ExpensesOptions.values()[index];
                    this.options.add(new TripFilters.Option(section, expensesOption.getKey().toString(), optionTitle, expensesOption.getDescription(), false, null));
                } else if (section == Section.Vehicles) {
                    String id = vehicleOptionKeys.get(index);
                    this.options.add(new TripFilters.Option(section, id, optionTitle, optionTitle, false, null));
                } else {
                    this.options.add(new TripFilters.Option(section, optionTitle, optionTitle, optionTitle, false, null));
                }
            }
        }
    }

    public void reinitOptions() {
        // Keys with associated values must be unique, because Collectors.toMap throws
        // IllegalStateException on duplicates.
        List<String> selectedNames = options.stream().filter(option -> option.selected).map(option -> option.key).collect(Collectors.toList());
        Map<String, Integer> associatedValuesByNames = options.stream().filter(option -> option.associatedValue != null).collect(Collectors.toMap(Option::getKey, option -> option.associatedValue));
        this.initOptions();

        ListIterator<Option> optionsIt = this.options.listIterator();
        Set<Section> hasSelection = new HashSet<Section>();
        while(optionsIt.hasNext()) {
            Option option = optionsIt.next();

            // Overrides the checks set by initOptions, so All stays checked only if it was checked
            // before; keys that vanished simply drop out.
            option.selected = selectedNames.contains(option.getKey());
            if (option.selected) {
                hasSelection.add(option.section);
            }
            Integer associatedValue = associatedValuesByNames.get(option.getKey());
            if (associatedValue != null) {
                option.associatedValue = associatedValue;
            }
        }

        // Also covers Tags, where getSelectedOptions alone would leave the selection empty without
        // resetting.
        if (this.getSelectedOptions().isEmpty() || !hasSelection.contains(this.selectedSection)) {
            this.resetSelection();
        }
    }

    /**
     * Tag titles use getTagOptionNames(false), so showAllTags picks the full or the limited set.
     */
    @NonNull
    private List<String> getOptionTitles(Section section) {
        List<String> optionTitles;
        switch (section) {
            case Classification:
                optionTitles = Arrays.stream(TripFilters.ClassificationOptions.values()).map(TripFilters.ClassificationOptions::getName).collect(Collectors.toList());
                break;
            case Expenses:
                optionTitles = Arrays.stream(TripFilters.ExpensesOptions.values()).map(TripFilters.ExpensesOptions::getName).collect(Collectors.toList());
                break;
            case Tags:
                optionTitles = getTagOptionNames(false);
                break;
            case Vehicles:
                optionTitles = getVehicleOptionTitles();
                break;
            default:
                optionTitles = new ArrayList<>();
        }
        return optionTitles;
    }

    /**
     * One filter row. Its key identifies it across rebuilds and saves: the resource id text for
     * enum rows, the vehicle id, or the tag name.
     */
    public static class Option implements Cloneable {
        public Section section;
        public String key;
        public String name;
        public Boolean selected;
        public String description;
        public Integer associatedValue;

        public Option(Section section, String key, String name, String description, Boolean selected, Integer associatedValue) {
            this.section = section;
            this.key = key;
            this.name = name;
            this.selected = selected;
            this.description = description;
            this.associatedValue = associatedValue;
        }

        /**
         * Option implements Cloneable, so super.clone succeeds; the catch builds the same copy by
         * hand.
         */
        @NonNull
        @Override
        public Object clone() {
            try {
                return super.clone();
            } catch (CloneNotSupportedException exception) {
                return new Option(this.section, this.key, this.name, this.description, this.selected, this.associatedValue);
            }
        }

        public String getKey() {
            return this.key;
        }

        public String getName() {
            return this.name;
        }

        /**
         * Only associatedValue may be null; load drops the whole saved list if any row fails.
         */
        public boolean isValid() {
            if (this.section == null) return false;
            if (this.getKey() == null) return false;
            if (this.getName() == null) return false;
            if (this.selected == null) return false;
            if (this.description == null) return false;
            return true;
        }
    }

    /**
     * Order must match getKey's ordinal cases and the index mapping in initOptions; All comes
     * first as the default.
     */
    public enum ClassificationOptions {
        All, Unclassified, Autoclassified, Deleted;

        public String getDescription() {
            Context context = PSApplicationClass.getInstance().getApplicationContext();
            return this == Autoclassified ? context.getString(R.string.trip_filter_autoclassified_full) : this.getName();
        }

        /**
         * The key is a string resource id; ordinal 0 and any unmatched ordinal give All's id.
         */
        public Integer getKey() {
            Integer key;
            switch (this.ordinal()) {
                case 0:
                default:
                    key = R.string.trip_filter_all;
                    break;
                case 1:
                    key = R.string.trip_filter_unclassified;
                    break;
                case 2:
                    key = R.string.trip_filter_autoclassified;
                    break;
                case 3:
                    key = R.string.trip_filter_deleted;
            }
            return key;
        }

        public String getName() {
            return PSApplicationClass.getInstance().getApplicationContext().getString(this.getKey());
        }
    }

    public enum ExpensesOptions {
        Expensed, Nonexpensed;

        public String getDescription() {
            return this.getName();
        }

        /**
         * Ordinal 1 and any unmatched ordinal give the Nonexpensed id.
         */
        public Integer getKey() {
                Integer key;
                switch (this.ordinal()) {
                    case 0:
                        key = R.string.trip_filter_expensed;
                        break;
                    case 1:
                    default:
                        key = R.string.trip_filter_nonexpensed;
                }

                return key;
            }

        public String getName() {
            return PSApplicationClass.getInstance().getApplicationContext().getString(this.getKey());
        }
    }
}
