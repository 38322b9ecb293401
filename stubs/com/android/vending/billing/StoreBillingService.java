/*
 * Stand-in for the store app's side of in-app billing: the billing service a run binds for the
 * intent the app binds (under Robolectric, through ShadowApplication). It sells the products it is
 * given and answers unpaid; a product is owned only after the run's own call to setOwned.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreBillingService extends IInAppBillingService.Stub {
	public static final int RESULT_OK = 0, RESULT_ITEM_UNAVAILABLE = 4, RESULT_ERROR = 6, RESULT_ITEM_ALREADY_OWNED = 7;

	private final Context context;
	private final Map<String, String[]> products = new LinkedHashMap<String, String[]>();
	private final Set<String> owned = new HashSet<String>();

	public StoreBillingService(Context context) {
		this.context = context;
	}

	public void sell(String productId, String title, String price) {
		products.put(productId, new String[] {title, price});
	}

	public void setOwned(String productId) {
		owned.add(productId);
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		Bundle answer = new Bundle();
		ArrayList<String> details = new ArrayList<String>();
		try {
			for (String id : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
				String[] product = products.get(id);
				if (product != null) {
					// Details carry only productId, type, title and price; the store's real answer
					// also has fields such as description, price_amount_micros and
					// price_currency_code.
					details.add(new JSONObject().put("productId", id).put("type", type)
							.put("title", product[0]).put("price", product[1]).toString());
				}
			}
		} catch (JSONException e) {
			answer.putInt("RESPONSE_CODE", RESULT_ERROR);
			return answer;
		}
		answer.putInt("RESPONSE_CODE", RESULT_OK);
		answer.putStringArrayList("DETAILS_LIST", details);
		return answer;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle answer = new Bundle();
		if (!products.containsKey(sku)) {
			answer.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
		} else if (owned.contains(sku)) {
			answer.putInt("RESPONSE_CODE", RESULT_ITEM_ALREADY_OWNED);
		} else {
			Intent purchase = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending")
					.putExtra("packageName", packageName).putExtra("productId", sku)
					.putExtra("developerPayload", developerPayload);
			answer.putInt("RESPONSE_CODE", RESULT_OK);
			answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, purchase, PendingIntent.FLAG_IMMUTABLE));
		}
		return answer;
	}
}
