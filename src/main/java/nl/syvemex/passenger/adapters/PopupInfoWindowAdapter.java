/*
 * Supplies the contents of Google Maps marker info windows from one inflated popup layout, filled
 * with the marker's title and snippet.
 */
package nl.syvemex.passenger.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import nl.syvemex.passenger.R;

public class PopupInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
	
	private LayoutInflater inflater=null;
	private View popupView = null;
	
	public PopupInfoWindowAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Inflated once and reused for every marker, each call overwriting title and snippet.
		if(popupView==null) { 
			popupView=(View)inflater.inflate(R.layout.popup, null); 
		}
		TextView title_tv = popupView.findViewById(R.id.title);
		title_tv.setText(marker.getTitle());
		TextView snippet_tv=popupView.findViewById(R.id.snippet);
		snippet_tv.setText(marker.getSnippet());
		return popupView;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Returning null keeps the default window frame, and the map then asks getInfoContents for
		// the inner view.
		return null;
	}
}
