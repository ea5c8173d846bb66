// Stand-in for Play Billing's Purchase: read from its JSON in `c` ("productIds", "purchaseState",
// "purchaseToken", "acknowledged").
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase {
    public JSONObject c;

    public Purchase(String json) throws JSONException {
        c = new JSONObject(json);
    }

    public List<String> getProducts() {
        List<String> products = new ArrayList<>();
        JSONArray ids = c.optJSONArray("productIds");
        for (int i = 0; ids != null && i < ids.length(); i++)
            products.add(ids.optString(i));
        return products;
    }

    public int getPurchaseState() {
        // Gives the raw JSON value, 0 when it is absent, whereas Play Billing maps a stored 4 to
        // PENDING (2) and anything else to PURCHASED (1).
        return c.optInt("purchaseState");
    }

    public String getPurchaseToken() {
        return c.optString("purchaseToken", null);
    }
}
