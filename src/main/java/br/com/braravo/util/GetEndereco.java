/*
 * Background reverse geocoding. The task takes the first Location passed to execute, asks Geocoder
 * for up to three addresses at that point and returns their non-null street names. It returns null
 * when the location is null, when the geocoder throws or when no address is found. When none of
 * the addresses has a street name, it returns an empty list.
 */
package br.com.braravo.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GetEndereco extends AsyncTask<Location, Void, List<String>> {
	Context mContext;

	public GetEndereco(Context context) {
		super();
		mContext = context;
	}

	@Override
	protected List<String> doInBackground(Location... params) {
		
		Location loc = params[0];
		
		if (loc == null) {
			return null;
		}
		
		List<String> enderecos = new ArrayList<String>();
		
		Geocoder geocoder;
		List<Address> addresses;
		geocoder = new Geocoder(mContext, Locale.getDefault());

		// Geocoder can fail on I/O or when no backend is available. Any exception becomes a null
		// result.
		try {
			addresses = geocoder.getFromLocation(loc.getLatitude(),loc.getLongitude(), 3);
		} catch (Exception e) {
			return null;
		}

		if (addresses != null && addresses.size() > 0) {
			for (int i = 0; i < addresses.size(); i++) {
				if (addresses.get(i).getThoroughfare() != null) {
					enderecos.add(addresses.get(i).getThoroughfare());
				}
			}
		} else {
			return null;
		}

		return enderecos;
	}
}
