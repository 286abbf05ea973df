package grail.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Disjoint sets over a fixed group of elements: each starts alone, union merges two sets.
 */
public class UnionFind<T> {

    /** each element's parent in its set's tree; a root is its own parent */
    private final Map<T, T> parent = new LinkedHashMap<T, T>();

    public UnionFind(Iterator<T> elems) {
        while (elems.hasNext()) {
            T e = elems.next();
            parent.put(e, e);
        }
    }

    /**
     * The root of e's set. Every element passed on the way is hung straight under the root.
     */
    private T find(T e) {
        T root = e;
        while (parent.get(root) != root)
            root = parent.get(root);
        while (e != root) {
            T up = parent.get(e);
            parent.put(e, root);
            e = up;
        }
        return root;
    }

    public void union(T a, T b) {
        parent.put(find(b), find(a));
    }

    /**
     * The sets, each in the order its elements were given; the sets are ordered by their first
     * element.
     */
    public List<List<T>> getPartitioning() {
        Map<T, List<T>> sets = new LinkedHashMap<T, List<T>>();
        for (T e : parent.keySet()) {
            T root = find(e);
            List<T> set = sets.get(root);
            if (set == null) {
                set = new ArrayList<T>();
                sets.put(root, set);
            }
            set.add(e);
        }
        return new ArrayList<List<T>>(sets.values());
    }
}
