// Stand-in for Gson's JsonElement: one JSON value (text, number, boolean, null, a PlanResponse
// object or a Plan array).
package jsonmodel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonValue {
    public final Object value;

    public JsonValue(Object value) {
        this.value = value;
    }

    public String asString() {
        if (value == null || value instanceof PlanResponse || value instanceof Plan) {
            throw new IllegalStateException("Not a JSON primitive: " + value);
        }
        return String.valueOf(value);
    }

    public PlanResponse asResponse() {
        if (!(value instanceof PlanResponse)) {
            throw new IllegalStateException("Not a JSON object: " + value);
        }
        return (PlanResponse) value;
    }

    /** org.json's value as a tree value. */
    static Object wrap(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            return new PlanResponse((JSONObject) json);
        }
        if (json instanceof JSONArray) {
            return new Plan((JSONArray) json);
        }
        return json == JSONObject.NULL ? null : json;
    }

    /** A tree value as org.json's value. */
    static Object unwrap(Object value) throws JSONException {
        if (value instanceof PlanResponse) {
            JSONObject json = new JSONObject();
            for (jsontree.LinkedMap.Node node : ((PlanResponse) value).data.nodes.values()) {
                json.put(node.key, unwrap(node.value));
            }
            return json;
        }
        if (value instanceof Plan) {
            JSONArray json = new JSONArray();
            for (Object item : ((Plan) value).items) {
                json.put(unwrap(item));
            }
            return json;
        }
        return value == null ? JSONObject.NULL : value;
    }

    static String toJson(Object value) {
        try {
            return String.valueOf(unwrap(value));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
