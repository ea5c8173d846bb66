// Stand-in for Gson's JsonObject, the JSON object an Ion request answers with (under the
// project's name): its members in data; toString() gives it back as JSON.
package jsonmodel;

import java.util.Iterator;

import jsontree.LinkedMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PlanResponse {
    public final LinkedMap data = new LinkedMap();

    public PlanResponse(JSONObject json) throws JSONException {
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            data.put(key, JsonValue.wrap(json.get(key)));
        }
    }

    /** The member object named key, or null. */
    public PlanResponse getPlan(String key) {
        LinkedMap.Node node = data.find(key);
        return node == null ? null : (PlanResponse) node.value;
    }

    /** The member named key, or null. */
    public JsonValue field(String key) {
        LinkedMap.Node node = data.find(key);
        return node == null ? null : new JsonValue(node.value);
    }

    @Override
    public String toString() {
        return JsonValue.toJson(this);
    }
}
