/*
 * Looks up a purchase item parsed from a JSON config, charges it through HomeSDK.pay with the
 * item's order code and price, and reports the answer through the base class's success, cancel or
 * fail callbacks. parserConfigData must run before pay, because pay only knows items already
 * stored in the map.
 */
package baxa.pay;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cmgame.homesdk.HomeSDK;

/**
 * The pay SDK for the home pay SDK. Its items come from the config data, a JSON array of objects
 * keyed by BXPayDataBase's field names.
 */
public class BXHomePaySdk extends BXPaySdkBase {

	/**
	 * Keyed by ItemId, so a later config entry with the same id replaces the earlier one. It is
	 * package-private, and the test in the same package reads it directly.
	 */
	final Map<String, BXPayDataBase> items = new HashMap<String, BXPayDataBase>();

	@Override
	protected void init() {
		// The home pay SDK needs no setup.
	}

	@Override
	public boolean pay(String itemId) {
		BXPayDataBase item = items.get(itemId);
		// For an unknown id, the code sends a fail message and returns false, without showing the
		// wait dialog or calling HomeSDK.
		if (item == null) {
			callFailMsg(itemId);
			return false;
		}
		showWait();
		int answer = HomeSDK.pay(activity, item.getOrders(), item.getPrice());
		closeWait();
		// Any answer other than PAID or CANCELLED counts as a failure. Returning true only means a
		// charge was attempted.
		if (answer == HomeSDK.PAID) {
			callSuccessMsg(itemId);
		} else if (answer == HomeSDK.CANCELLED) {
			callCancelMsg(itemId);
		} else {
			callFailMsg(itemId);
		}
		return true;
	}

	@Override
	public void onDestroy() {
		// Nothing is held open, so a second call is harmless.
	}

	@Override
	public void parserConfigData(String configData) {
		// A JSONException ends parsing at the bad entry: items stored before it stay, and later
		// entries are skipped.
		try {
			JSONArray array = new JSONArray(configData);
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				BXPayDataBase item = new BXPayDataBase();
				// getString throws when ItemId is missing, while the other fields use optString
				// and become empty strings when absent.
				item.setItemId(json.getString("ItemId"));
				item.setItemName(json.optString("ItemName"));
				item.setPrice(json.optString("Price"));
				item.setItemDesc(json.optString("ItemDesc"));
				item.setOrders(json.optString("Orders"));
				// Customs such as [["a","b"],["c"]] gives two BXStringArray with 2 and 1 values,
				// in order. When Customs is absent, setCustoms is never called.
				JSONArray customs = json.optJSONArray("Customs");
				if (customs != null) {
					BXStringArray[] arrays = new BXStringArray[customs.length()];
					for (int j = 0; j < arrays.length; j++) {
						JSONArray values = customs.getJSONArray(j);
						String[] strings = new String[values.length()];
						for (int k = 0; k < strings.length; k++) {
							strings[k] = values.getString(k);
						}
						arrays[j] = new BXStringArray();
						arrays[j].setValues(strings);
					}
					item.setCustoms(arrays);
				}
				items.put(item.getItemId(), item);
			}
		} catch (JSONException e) {
			System.out.println("BX parserConfigData fail: " + e);
		}
	}
}
