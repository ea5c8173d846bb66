// Stand-in for Gson's JsonArray (under the project's name): the values of a JSON array in items.
package jsonmodel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class Plan {
    public final ArrayList<Object> items = new ArrayList<>();

    public Plan(JSONArray json) throws JSONException {
        for (int i = 0; i < json.length(); i++) {
            items.add(JsonValue.wrap(json.get(i)));
        }
    }

    public JsonValue get(int i) {
        return new JsonValue(items.get(i));
    }
}
