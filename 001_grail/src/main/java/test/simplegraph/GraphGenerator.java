package test.simplegraph;

import grail.simplegraph.Graph;

/**
 * Builds small test graphs over the items 0 to 6, each in a new graph of the class of the graph
 * given to the constructor. Item 0 reaches every node in each graph.
 */
public class GraphGenerator {

    /** Same shape as test.non_recursive.GraphFixture's acyclic graph. */
    private static final int[][] SMALL_ACYCLIC = {
        {0, 1}, {0, 2}, {1, 3}, {2, 3}, {3, 4}, {4, 5}, {3, 5}, {4, 6} };

    /** Same shape as TestSimpleGraph.buildCyclic: cycles 1-3-1 and 3-4-5-3, self-loop on 5. */
    private static final int[][] CYCLIC = {
        {0, 1}, {0, 2}, {1, 3}, {3, 1}, {2, 3}, {3, 4}, {4, 5}, {5, 3}, {4, 6}, {5, 5} };

    private final Graph<Integer> prototype;
    private final Integer[] items = new Integer[7];

    /**
     * @param prototype only its class is used; it needs a public no-argument constructor
     */
    public GraphGenerator(Graph<Integer> prototype) {
        this.prototype = prototype;
        for (int i = 0; i < items.length; i++)
            items[i] = Integer.valueOf(i);
    }

    /**
     * The items of the nodes, item i at index i.
     */
    public Integer[] getUsedItems() {
        return items;
    }

    public Graph<Integer> getSmallAcyclic() {
        return build(SMALL_ACYCLIC);
    }

    public Graph<Integer> getCyclic() {
        return build(CYCLIC);
    }

    @SuppressWarnings("unchecked")
    private Graph<Integer> build(int[][] edges) {
        Graph<Integer> g;
        try {
            g = prototype.getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        for (int[] e : edges)
            g.addEdgeFor(items[e[0]], items[e[1]]);
        return g;
    }
}
