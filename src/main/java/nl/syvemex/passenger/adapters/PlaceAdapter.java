/*
 * Lists places in a RecyclerView, mixing saved Destination records with Prediction search results
 * in one list. Rows are bound per type, and taps and long taps report the row's current index to
 * the StringSelectionListener as "click<n>" or "longClick<n>", looked up by provider or place id
 * at tap time. While no filter text is set, destination rows carry a favorite checkbox. Its
 * FavoriteClickListener writes the change to the Destination in a Realm transaction, optionally
 * asks for a name first, sends it through Destination.update and redraws or removes the row when
 * that answers.
 */
package nl.syvemex.passenger.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.List;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.planning.Prediction;
import nl.syvemex.passenger.model.tracking.Destination;
import nl.syvemex.passenger.utils.PassengerUtils;

import org.json.JSONObject;

public class PlaceAdapter extends RecyclerView.Adapter {
	
	/**
	 * Holds Destination and Prediction objects side by side; getItemViewType tells them apart.
	 */
	private ArrayList places = new ArrayList();
	private LayoutInflater inflater = null;
	/**
	 * Decides whether a row is removed rather than redrawn when the unfavorite update answers.
	 */
	public Boolean removeOnError = false;
	private Activity activity;
	StringSelectionListener listener;
	ProgressBar progressBar;
	/**
	 * Non-blank filter text switches destination rows to the icon layout and disables favorite
	 * toggling.
	 */
	String filter = "";
	private String distanceUnit = "km";
	Gson gson;

	public PlaceAdapter(Activity activity, ProgressBar progressBar, StringSelectionListener listener) {
		this.activity = activity;
		this.progressBar = progressBar;
		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Kilometres by default, or miles when the stored country counts as imperial; the thread's
		// Realm is open only for that check.
		this.distanceUnit = this.activity.getString(R.string.km);

		Realm realm = RealmManager.getThreadRealm();

		if (PassengerUtils.isImperialCountry(realm, activity)) {
			this.distanceUnit = this.activity.getString(R.string.mi);
		}

		RealmManager.closeForCurrentThread();

		this.listener = listener;

		// Fields declared on RealmObject are left out of serialization. No class is skipped as a whole.
		gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
			public boolean shouldSkipField(FieldAttributes f) {
				return f.getDeclaringClass().equals(RealmObject.class);
			}

			public boolean shouldSkipClass(Class<?> clazz) {
				return false;
			}
		}).create();
	}

	private enum ViewType {
		PREDICTION(0),
		DESTINATION(1);

		private final int value;

		ViewType(int value) {
			this.value = value;
		}

		public int getValue() {
			return this.value;
		}
	}

	class PlaceViewHolder extends RecyclerView.ViewHolder {

		public View root;
		public TextView titleText;
		public TextView subtitleText;
		public TextView distanceText;
		public CheckBox favoriteCheck;
		public ImageView arrowImage;
		public ImageView iconImage;
		public String placeId;

		public PlaceViewHolder(View view) {
			super(view);

			this.root = view;
			this.titleText = view.findViewById(R.id.textTitle);
			this.subtitleText = view.findViewById(R.id.textSubtitle);
			this.distanceText = view.findViewById(R.id.textDistance);
			this.favoriteCheck = view.findViewById(R.id.check_favorite);
			this.arrowImage = view.findViewById(R.id.right_arrow);
			this.iconImage = view.findViewById(R.id.icon);
		}
	}

	@Override
	public int getItemCount() {
		return this.places.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Predictions map to 0 and any other object to 1.
		return (this.places.get(position) instanceof Prediction ? ViewType.PREDICTION : ViewType.DESTINATION).getValue();
	}

	public void addPlaces(List places) {
		// An empty batch sends "showKey" to the listener and leaves the list unchanged.
		if (places.size() == 0) {
			listener.onStringSelected("showKey");
		}

		this.places.addAll(places);

		this.notifyDataSetChanged();
	}

	public void clear() {
		this.places.clear();

		this.notifyDataSetChanged();
	}

	public Object getItem(int position) {
		return this.places.get(position);
	}

	/**
	 * Returns the adapter's own list rather than a copy; changing it directly sends no change
	 * notification.
	 */
	public ArrayList getPlaces() {
		return this.places;
	}

	/**
	 * Inserting at the front shifts every existing index, which is why the click handlers look the
	 * index up by id at tap time instead of keeping the bound position.
	 */
	public void prependPlaces(List places) {
		this.places.addAll(0, places);

		this.notifyDataSetChanged();
	}

	// Position of the first destination or prediction with the given provider/place id
	private com.annimon.stream.Optional findByProviderId(final String providerId) {

		// Precedence groups the test as (Destination with a matching provider id) or (Prediction
		// with a matching place id). indexed pairs each element with its position, so for
		// [Prediction p1, Destination d2] an id matching d2 yields 1, and no match gives an empty
		// Optional.
		return com.annimon.stream.Stream.of(places)
				.indexed()
				.filter(item -> ((com.annimon.stream.IntPair) item).getSecond() instanceof Destination &&
						((Destination)((com.annimon.stream.IntPair) item).getSecond()).getProvider_id().contentEquals(providerId) ||
						(((com.annimon.stream.IntPair) item).getSecond() instanceof Prediction &&
								((Prediction)((com.annimon.stream.IntPair) item).getSecond()).getPlace_id().contentEquals(providerId)))
				.map(item -> ((com.annimon.stream.IntPair) item).getFirst())
				.findFirst();
	}

	/**
	 * Built at each bind with the row's ids and texts; destinationName can be replaced by the
	 * rename dialog before saving.
	 */
	private class FavoriteClickListener implements View.OnClickListener {

		private String destinationId;
		private String providerId;
		private String destinationName;
		private String destinationAddress;

		FavoriteClickListener(String destinationId, String providerId, String destinationName, String destinationAddress) {
			this.destinationId = destinationId;
			this.providerId = providerId;
			this.destinationName = destinationName;
			this.destinationAddress = destinationAddress;
		}

		/**
		 * Runs inside a Realm transaction; besides the favorite flag, it marks the place recent
		 * and rewrites the stored name.
		 */
		private void saveFavorite(Destination destination, boolean checked, Realm r) {

			destination.setIs_favorite(checked);
			destination.setIs_recent(true);
			destination.setName(this.destinationName);
		}

		private void saveUnfavorite(Destination destination, boolean checked, Realm r) {
			destination.setIs_favorite(checked);
			destination.setIs_recent(true);
			destination.setName(this.destinationName);
		}

		/**
		 * Callback for Destination.update: response and error are not inspected, and the row with
		 * this provider id is redrawn only if it is still listed.
		 */
		private void onFavoriteUpdated(JSONObject response, VolleyError error, String networkCacheKey) {
			com.annimon.stream.Optional index = findByProviderId(this.providerId);

			if (index.isPresent()) {
				notifyItemChanged((Integer) index.get());
			}
		}

		private void onUnfavoriteUpdated(JSONObject response, VolleyError error, String networkCacheKey) {
			com.annimon.stream.Optional index = findByProviderId(this.providerId);

			if (index.isPresent()) {

				// When removeOnError is set the row leaves the list; otherwise it is redrawn with
				// its new state.
				if (removeOnError) {
					removePlace((Integer) index.get());
				} else {
					notifyItemChanged((Integer) index.get());
				}
			}
		}

		@Override
		public void onClick(View v) {

			// Favorites cannot be toggled while a filter is active; bindPlace also hides the
			// checkbox then.
			if (!filter.trim().isEmpty()) {
				return;
			}

			// The checkbox has already toggled when the click arrives, so this is the new state.
			final boolean checked = ((CheckBox)v).isChecked();

			final View changeView = inflater.inflate(R.layout.change_name, null);

			// Unchecking saves at once without asking for a name.
			if (changeView == null || !checked) {

				Realm realm = RealmManager.getThreadRealm();

				Destination selectedDestination = Destination.getDestinationByProviderID(realm, this.providerId);

				realm.executeTransaction(r -> saveUnfavorite(selectedDestination, checked, r));

				// The server update starts before the thread's Realm is closed, while the managed
				// Destination is still open.
				selectedDestination.update(activity, (response, error, cacheKey) -> onUnfavoriteUpdated(response, error, cacheKey));

				RealmManager.closeForCurrentThread();
			} else if (this.destinationAddress.contains(this.destinationName)) {

				// The name is still part of the address: let the user pick a name first
				AlertDialog.Builder alert = new AlertDialog.Builder(activity);
				// A name "Main St 5" with the address "Main St 5, Town" opens this dialog
				// prefilled, whereas a name like "Home" that is not in the address is saved
				// directly by the last branch.
				alert.setView(changeView);

				final EditText input = changeView.findViewById(R.id.editTextDialogUserInput);
				input.setText(this.destinationName);
				// Places the cursor after the prefilled name.
				input.setSelection(input.getText().length());

				// Back and outside taps do not close the dialog, so the user must choose one of
				// the two buttons.
				alert.setCancelable(false);

				alert.setPositiveButton(activity.getString(R.string.buttons_done), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// An empty name saves nothing.
						if (input.getText() == null || input.getText().length() == 0) {

						} else {
							// The typed name replaces destinationName before the transaction, so
							// the transaction stores it.
							destinationName = input.getText().toString();
							dialog.dismiss();

							Realm realm = RealmManager.getThreadRealm();

							final Destination selectedDestination = Destination.getDestinationByProviderID(realm, providerId);

							realm.executeTransaction(r -> {
								selectedDestination.setIs_favorite(checked);
								selectedDestination.setName(destinationName);
							});

							// Once the update answers, the row with this provider id is redrawn if
							// it is still listed.
							selectedDestination.update(activity, (response, error, cacheKey) -> {
								com.annimon.stream.Optional index = findByProviderId(providerId);

								if (index.isPresent()) {
									notifyItemChanged((Integer) index.get());
								}
							});

							RealmManager.closeForCurrentThread();
						}
					}
				});

				// Cancel still saves the favorite, keeping the original name.
				alert.setNegativeButton(activity.getString(R.string.Cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();

						Realm realm = RealmManager.getThreadRealm();

						final Destination selectedDestination = Destination.getDestinationByProviderID(realm, providerId);

						realm.executeTransaction(r -> {
							selectedDestination.setIs_favorite(checked);
							selectedDestination.setIs_recent(true);
							selectedDestination.setName(destinationName);
						});

						// No callback is passed, so the row is not redrawn when this update
						// answers.
						selectedDestination.update(activity, null);

						RealmManager.closeForCurrentThread();
					}
				});

				Dialog dialog = alert.create();
				// Opens the keyboard together with the dialog so the name can be edited at once.
				dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

				dialog.show();
			} else {

				// The name already differs from the address, so the favorite is saved with it
				// unchanged.
				Realm realm = RealmManager.getThreadRealm();

				final Destination destination = Destination.getDestinationByProviderID(realm, this.providerId);

				realm.executeTransaction(r -> saveFavorite(destination, checked, r));

				destination.update(activity, (response, error, cacheKey) -> onFavoriteUpdated(response, error, cacheKey));

				RealmManager.closeForCurrentThread();
			}
		}
	}

	@Override
	public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// Predictions always use the icon layout; destinations use the plain layout only while the
		// filter is blank, judged when the holder is created.
		if (viewType != ViewType.PREDICTION.getValue()) {
			final View view = LayoutInflater.from(parent.getContext()).inflate(filter.trim().isEmpty() ? R.layout.list_item : R.layout.list_item_icon, parent, false);

			return new PlaceViewHolder(view);
		} else {

			final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_icon, parent, false);

			return new PlaceViewHolder(view);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindPlace((PlaceViewHolder)holder, position);
	}

	public void bindPlace(final PlaceViewHolder holder, int position) {

		Object placeObj = this.places.get(position);

		if (placeObj instanceof Destination) {
			Destination place = (Destination)placeObj;

			holder.titleText.setText(place.getName());
			holder.subtitleText.setText(place.getAddress());
			// placeId is what the click handlers below resolve to an index.
			holder.placeId = place.getProvider_id();

			boolean isFavorite = place.is_favorite();

			if (!this.filter.trim().isEmpty()) {

				// findViewById gives null when the inflated layout has no check_favorite view,
				// hence the null checks.
				if (holder.favoriteCheck != null) {

					holder.favoriteCheck.setVisibility(View.GONE);
				}

				holder.distanceText.setVisibility(View.GONE);
				holder.iconImage.setVisibility(View.VISIBLE);
				holder.iconImage.setImageResource(2131231280);
			} else {

				if (holder.favoriteCheck != null) {

					holder.favoriteCheck.setChecked(isFavorite);
				}

				holder.distanceText.setVisibility(View.GONE);
				holder.iconImage.setVisibility(View.GONE);
			}

			if (holder.favoriteCheck != null) {
				// A fresh listener captures this place's current ids and texts at each bind.
				holder.favoriteCheck.setOnClickListener(new FavoriteClickListener(place.getId(), place.getProvider_id(), place.getName(), place.getAddress()));
			}
		} else {
			Prediction place = (Prediction)placeObj;

			holder.titleText.setText(place.getTitle());
			holder.subtitleText.setText(place.getSubtitle());
			holder.iconImage.setImageResource(2131231276);
			holder.placeId = place.getPlace_id();
		}

		holder.titleText.setVisibility(View.VISIBLE);
		holder.subtitleText.setVisibility(View.VISIBLE);

		// The index is resolved on tap, e.g. "click2" for the third entry, so earlier insertions
		// or removals never send a stale position.
		holder.root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				com.annimon.stream.Optional index = findByProviderId(holder.placeId);

				if (index.isPresent()) {
					listener.onStringSelected("click" + index.get());
				}
			}
		});

			holder.root.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Returns true to consume the long press only when the place is still listed.
					com.annimon.stream.Optional index = findByProviderId(holder.placeId);

					if (index.isPresent()) {
						listener.onStringSelected("longClick" + index.get());

						return true;
					}

					return false;
				}
			});

	}

	public void removePlace(int index) {
		// An index at or beyond the list size is ignored.
		if (index < this.places.size()) {
			this.places.remove(index);

			notifyItemRemoved(index);
		}
	}



	/**
	 * Only stores the text; rows pick it up when they are next created or bound.
	 */
	public void setFilter(String filter) {
		this.filter = filter;
	}
}
