// Stand-in for Gson's LinkedTreeMap (under the project's name): a JSON object's members in order.
package jsontree;

import java.util.LinkedHashMap;

public class LinkedMap {
    public final LinkedHashMap<String, Node> nodes = new LinkedHashMap<>();

    /** The member named key, or null. */
    public Node find(String key) {
        return nodes.get(key);
    }

    public void put(String key, Object value) {
        nodes.put(key, new Node(key, value));
    }

    public static class Node {
        public final String key;
        public final Object value;

        public Node(String key, Object value) {
            this.key = key;
            this.value = value;
        }
    }
}
