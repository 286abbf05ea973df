package grail.views;

import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.EdgeInterface;
import grail.interfaces.GraphInterface;
import grail.interfaces.NodeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.iterators.NodeIteratorImpl;
import grail.iterators.NullEdgeIterator;
import grail.iterators.NullNodeIterator;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;
import grail.setbased.SetBasedDirectedGraph;
import grail.simpleViews.GraphView;
import grail.util.Debug;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

/**
 * <p>
 * A model filters an existing GraphInterface data structure according to a
 * set of element/edge types. the filtered set of the original graph is called
 * the graph view.
 * </p>
 * <p>
 * The visible graph view can be compiled to an aggregated graph, so that
 * parallel edges of a specific edge type are merged.
 * </p>
 * <p>
 * Explanations
 * </p>
 * <p>
 * sourceGraph: the original source graph (loaded graph) graphView: the graph
 * with Model applied
 * </p>
 * <p>
 * Transitive relationships: If a node is "masked" from the view (filtered
 * out), then incoming and outgoing edges must be extended, so that all the
 * neighbourhood relationships ("mutual awareness") must be reflected in the
 * graph view. If a node is contained in the graph view, then all remaining
 * edges that are contained in the view will remain inside of the view.
 * Otherwise the edges will be rebuilt as transitive edges (from + to) that
 * connects nodes of the view with nearest neighbours of the view.
 * </p>
 */

public class ModelView implements DirectedGraphInterface, GraphView {

    public static final boolean compiledMode = true;
    public static final boolean cachedMode = true;
    /**
     * The flags are bits for update(): NODES = 1, EDGES = 2, GRAPH = 4, ALL = 7, NODES_GRAPH = 5.
     */
    public static final int NODES = 1 << 0;
    public static final int EDGES = 1 << 1;
    public static final int GRAPH = 1 << 2;
    public static final int ALL = NODES | EDGES | GRAPH;
    public static final int NODES_GRAPH = NODES | GRAPH;

    /**
     * 
     * Enum for debug counters
     * 
     */
    public enum COUNTER {
        TIME_IN_CONTAINS_EDGE, TIME_IN_EDGES, TIME_IN_EDGES_ADD_EDGE, TIME_IN_AGGREGATE_EDGES, TIME_IN_IS_FILTERED, TIME_GET_FROM, TIME_GET_TO, TIME_GET_TREE_PARENT, TIME_CONTAINS_TREE_EDGE_TYPE, TIME_RETURN_FROMNODE;
    }

    private static Logger log = Logger.getLogger("ModelView");

    private DirectedGraphInterface graph = null;

    private DirectedGraphInterface originalGraph = null;

    private Model model = null;

    /**
     * This maps each child node to its tree parent. compile fills it or takes it from
     * modelTreeCache, and getTreeParent reads it only while compiled.
     */
    private Map<DirectedNodeInterface, DirectedNodeInterface> treeParentsMap = new HashMap<DirectedNodeInterface, DirectedNodeInterface>();

    private final boolean DEBUG = Debug.getDebug();

    /**
     * Cache
     */

    private static final Map<CacheModelView, ModelView> modelViewCache = new HashMap<CacheModelView, ModelView>();

    /**
     * Keyed by graph and tree edge type, so parent maps are shared across views and survive
     * recompiles.
     */
    private static final Map<CacheModelTree, Map<DirectedNodeInterface, DirectedNodeInterface>> modelTreeCache = new HashMap<CacheModelTree, Map<DirectedNodeInterface, DirectedNodeInterface>>();

    /**
     * 
     * List of requestors of the model views.
     * 
     */

    private static final Map<CacheModelView, String> requestorList = new HashMap<CacheModelView, String>();

    private static int cacheHits = 0;
    private static int cacheMisses = 0;

    /** Various time counters . **/

    public static long timeInContainsEdge = 0;
    public static long timeInEdges = 0;
    public static long timeInEdgesAddEdge = 0;
    public static long timeInAggregateEdges = 0;
    public static long timeInIsFiltered = 0;
    public static long timeGetFrom = 0;
    public static long timeGetTo = 0;
    public static long timeGetTreeParent = 0;

    /**
     * Wall-clock milliseconds, so calls shorter than one tick often add 0 to a counter.
     */
    public static long startCounter() {
        return System.currentTimeMillis();
    }

    /**
     * Each case adds the elapsed time since startTime to one static total. The totals accumulate
     * across all views until the process ends.
     */
    public static void stopCounter(COUNTER counter, long startTime) {

        switch (counter) {
        case TIME_IN_CONTAINS_EDGE:
            timeInContainsEdge += (System.currentTimeMillis() - startTime);
            break;
        case TIME_IN_EDGES:
            timeInEdges += (System.currentTimeMillis() - startTime);
            break;
        case TIME_IN_EDGES_ADD_EDGE:
            timeInEdgesAddEdge += (System.currentTimeMillis() - startTime);
            break;
        case TIME_IN_AGGREGATE_EDGES:
            timeInAggregateEdges += (System.currentTimeMillis() - startTime);
            break;
        case TIME_IN_IS_FILTERED:
            timeInIsFiltered += (System.currentTimeMillis() - startTime);
            break;
        case TIME_GET_FROM:
            timeGetFrom += (System.currentTimeMillis() - startTime);
            break;
        case TIME_GET_TO:
            timeGetTo += (System.currentTimeMillis() - startTime);
            break;
        case TIME_GET_TREE_PARENT:
            timeGetTreeParent += (System.currentTimeMillis() - startTime);
            break;
        case TIME_CONTAINS_TREE_EDGE_TYPE:
            timeGetTo += (System.currentTimeMillis() - startTime);
            break;
        case TIME_RETURN_FROMNODE:
            timeGetTreeParent += (System.currentTimeMillis() - startTime);
            break;
        }
    }

    public static void printCounters() {
        Debug.println("Time in ContainsEdges: " + timeInContainsEdge + ", time in edges: "
                + timeInEdges + ", time in edges add edge: " + timeInEdgesAddEdge
                + ", time in aggregate edges: " + timeInAggregateEdges + ", time in is filtered: "
                + timeInIsFiltered + ", time in get from: " + timeGetFrom + ", time in get to: "
                + timeGetTo + ", time in get tree parent: " + timeGetTreeParent);
    }

    /** Key for this model view, used for ModelView cache. */
    private CacheModelView key = null;

    /**
     * 
     * Create a ModelView for the graph and the model. The ModelView directly
     * depends on the graph and the model so changes in graph or model are
     * reflected in the ModelView.
     * 
     */

    public ModelView(DirectedGraphInterface graph, Model model) {
        this.graph = graph;
        this.model = model;
    }

    /**
     * Create a ModelView for a certain graph and model. If the combination of
     * graph and model is already contained in the model view cache then the
     * already existing ModelView is returned, otherwise a new ModelView is
     * created and put into the cache.
     * 
     * @param graph
     * @param model
     * @return cached model view
     */
    public static ModelView getInstanceFor(DirectedGraphInterface graph, Model model) {
        // The same map also holds views compiled through getCompiledInstanceFor, so the cached
        // instance returned here may already be compiled.
        CacheModelView key = new CacheModelView(graph, model);
        if (modelViewCache.containsKey(key)) {
            cacheHits++;
            Debug.println("Cache hit. Current hit ratio (hits/hits+misses): "
                    + ((float) cacheHits / (cacheHits + cacheMisses)));
            return modelViewCache.get(key);
        } else {
            ModelView view = new ModelView(graph, model);
            view.setKey(key);
            modelViewCache.put(key, view);
            cacheMisses++;
            Debug.println("Cache MISS. Current hit ratio (hits/hits+misses): "
                    + ((float) cacheHits / (cacheHits + cacheMisses)));
            return view;
        }
    }

    /**
     * Create a ModelView for a certain graph and model. If the combination of
     * graph and model is already contained in the model view cache then the
     * already existing ModelView is returned, otherwise a new ModelView is
     * created and put into the cache. The returned ModelView is compiled.
     * 
     * @param graph
     * @param model
     * @param requestor
     * @return cached compiled model view
     */
    public static ModelView getCompiledInstanceFor(DirectedGraphInterface graph, Model model,
            String requestor) {
        CacheModelView key = new CacheModelView(graph, model);
        // A later request for the same graph and model overwrites the earlier requestor, so each
        // key records one requestor.
        requestorList.put(key, requestor);

        if (modelViewCache.containsKey(key)) {
            cacheHits++;
            // compile(false) returns the cached compiled view as is, so model changes are not
            // rebuilt here.
            return modelViewCache.get(key).compile(false);
        } else {
            ModelView view = new ModelView(graph, model);
            view.setKey(key);
            modelViewCache.put(key, view);
            cacheMisses++;
            System.out.println("Cache MISS. Current hit ratio (hits/hits+misses): "
                    + ((float) cacheHits / (cacheHits + cacheMisses)));
            return view.compile(false);
        }
    }

    /**
     * Clear the Model View Cache
     */
    public static void clearCache() {
        // Views already handed out keep working. They are just no longer returned by the factory
        // methods.
        modelViewCache.clear();
        modelTreeCache.clear();
        requestorList.clear();
    }

    /**
     * Remove a view from the cache.
     * 
     * @param view
     */
    public static void removeViewFromCache(ModelView view) {
        modelViewCache.remove(view.getKey());
        // The parent map is keyed by the graph the view was first compiled from.
        modelTreeCache.remove(new CacheModelTree(view.isCompiled() ? view.originalGraph : view.graph,
                view.getModel().getTreeEdgeType()));
        requestorList.remove(view.getKey());
    }

    /**
     * Return the list of requestors of the modelviews.
     * 
     * @return
     */
    public static Map<CacheModelView, String> getRequestorList() {
        return requestorList;
    }

    /**
     * Get the key for this model view.
     * 
     * @return
     */
    public CacheModelView getKey() {
        return key;
    }

    /**
     * Set the key for this model view, since the instance is only fully known
     * after creation of the instance.
     * 
     * @param key
     */
    public void setKey(CacheModelView key) {
        this.key = key;
    }

    /**
     * Return the underlying graph as a Graph Interface (the aggregated graph
     * once this view is compiled).
     * 
     * @return GraphInterface The underlying graph
     */
    @Override
    public GraphInterface getGraph() {
        return graph;
    }

    /**
     * get all edges between sourceNode and targetNode Returns an
     * EdgeInterfaceIterator of the elements that are contained in the graph
     * view.
     */
    public EdgeIterator getAllEdges(DirectedNodeInterface sourceNode, DirectedNodeInterface targetNode) {

        // Either endpoint outside the view yields an empty iterator rather than null.
        if (!containsNode(sourceNode)) {
            return new NullEdgeIterator();
        }
        if (!containsNode(targetNode)) {
            return new NullEdgeIterator();
        }

        ArrayList<DirectedEdgeInterface> edges = new ArrayList<DirectedEdgeInterface>();
        EdgeIterator ei = outEdges(sourceNode);
        while (ei.hasNext()) {
            ei.next();
            DirectedEdgeInterface edge = (DirectedEdgeInterface) ei.getEdge();
            // getTo is non-null for every edge outEdges returns, so equals is safe here. The
            // target is compared with the view endpoint, so an edge stored against a masked child
            // counts toward that child's visible parent.
            if (getTo(edge).equals(targetNode)) {
                edges.add(edge);
            }
        }
        return new ModelViewEdgeIteratorImpl(edges, this);
    }

    /**
     * As GraphInterface does not (easily) know the types of edges/elements as
     * defined in the model view, some edges might be transitivly "shortcutted".
     * If the to node is contained in the model view it is directly returned.
     * Otherwise the next parent of the to node is returned. If no node in the
     * parents tree is "known" by this view, then null is returned, so no
     * relationship is in the view, non transitive or otherwise.
     * 
     */
    public DirectedNodeInterface getTo(DirectedEdgeInterface edge) {
        long startTime = startCounter();
        // There are three outcomes. It returns null when the target is filtered out, the target
        // itself when it is relevant, and otherwise the nearest relevant tree ancestor, or null if
        // none exists. A non-null result always lies in the view, and transitive edges get their
        // view endpoint this way.
        DirectedNodeInterface node = edge.getTo();
        // node filtered out of this view?
        if (model.isElementFiltered(node)) {
            stopCounter(ModelView.COUNTER.TIME_GET_TO, startTime);
            return null;
        }
        // still in view?
        if (model.isNodeRelevant(node)) {
            stopCounter(ModelView.COUNTER.TIME_GET_TO, startTime);
            return node;
        } else {
            // return parent in tree or null
            stopCounter(ModelView.COUNTER.TIME_GET_TO, startTime);
            return getTreeParent(node);
        }

    }

    /**
     * As GraphInterface does not (easily) know the types of edges/elements as
     * defined in the model view, some edges might be transitivly "shortcutted".
     * If the from node is contained in the model view it is directly returned.
     * Otherwise the next parent of the from node is returned. If no node in the
     * parents tree is "known" by this view, then null is returned, so no
     * relationship is in the view, non transitive or otherwise.
     * 
     */
    public DirectedNodeInterface getFrom(DirectedEdgeInterface edge) {
        long startTime = startCounter();

        // This is the same three-way resolution as getTo, applied to the source node.
        DirectedNodeInterface node = edge.getFrom();
        // node filtered out of this view?
        if (model.isElementFiltered(node)) {
            stopCounter(ModelView.COUNTER.TIME_GET_FROM, startTime);
            return null;
        }
        // still in view?
        if (model.isNodeRelevant(node)) {
            stopCounter(ModelView.COUNTER.TIME_GET_FROM, startTime);
            return node;
        } else {
            // return parent in tree or null
            stopCounter(ModelView.COUNTER.TIME_GET_FROM, startTime);
            return getTreeParent(node);
        }
    }

    /**
     * Gets the nearest relevant ancestor of the node along the tree edge types
     * of the model.
     * 
     * @param node
     *            from node
     * @return parent node, ie. the from node of a tree edge that is relevant
     *         in the model, or null
     */
    private DirectedNodeInterface getTreeParent(DirectedNodeInterface node) {
        long startTime = startCounter();

        // In compiled mode the child-to-parent map replaces the in-edge scan. The recursion climbs
        // until it reaches a relevant ancestor or a node with no recorded parent, which gives
        // null.
        if (isCompiled()) {
            // in compiled mode the treeParentsMap is filled with the from values
            // for the tree edge types.

            DirectedNodeInterface parent = treeParentsMap.get(node);
            if (parent != null) {
                if (model.isNodeRelevant(parent)) {
                    stopCounter(ModelView.COUNTER.TIME_GET_TREE_PARENT, startTime);
                    return parent;
                }
                // go further up the tree
                stopCounter(ModelView.COUNTER.TIME_GET_TREE_PARENT, startTime);
                return getTreeParent(parent);
            } else {
                stopCounter(ModelView.COUNTER.TIME_GET_TREE_PARENT, startTime);
                return null;
            }
        } else {

            // search the in edges of the node for a tree edge

            EdgeIterator ei = graph.inEdges(node);
            DirectedEdgeInterface edge = null;
            TypeValues edgeType = null;
            DirectedNodeInterface fromNode = null;
            while (ei.hasNext()) {
                long startContainsType = startCounter();
                ei.next();
                edge = (DirectedEdgeInterface) ei.getEdge();
                edgeType = (TypeValues) edge.getProperty(GraphProperties.TYPE);
                // is it a tree edge?
                if (model.containsTreeEdgeType(edgeType)) {
                    stopCounter(ModelView.COUNTER.TIME_CONTAINS_TREE_EDGE_TYPE, startContainsType);

                    long startReturnFrom = startCounter();

                    fromNode = edge.getFrom();
                    // still parent in view?
                    if (model.isNodeRelevant(fromNode)) {
                        stopCounter(ModelView.COUNTER.TIME_GET_TREE_PARENT, startTime);
                        stopCounter(ModelView.COUNTER.TIME_RETURN_FROMNODE, startReturnFrom);
                        return fromNode;
                    }
                    // go further up the tree
                    stopCounter(ModelView.COUNTER.TIME_GET_TREE_PARENT, startTime);
                    stopCounter(ModelView.COUNTER.TIME_RETURN_FROMNODE, startReturnFrom);
                    // The recursion continues from the parent. It ends at the first relevant
                    // ancestor or at a node without a tree in-edge.
                    return getTreeParent(fromNode);
                }
                stopCounter(ModelView.COUNTER.TIME_CONTAINS_TREE_EDGE_TYPE, startContainsType);
            }
            stopCounter(ModelView.COUNTER.TIME_GET_TREE_PARENT, startTime);
            return null;
        }
    }

    /**
     * returns if the graphView contains an edge from sourceNode to targetNode
     */

    public boolean containsEdge(DirectedNodeInterface sourceNode, DirectedNodeInterface targetNode) {
        EdgeIterator ei = getAllEdges(sourceNode, targetNode);
        return ei.hasNext();
    }

    /**
     * returns the in degree of the given node
     */
    public int inDegree(DirectedNodeInterface node) {
        // Returns -1 for a null node or a node owned by another graph, which is distinct from a
        // real in-degree of 0. Only the current graph counts as owner.
        if (node == null)
            return -1;
        if (node.getOwner() != graph)
            return -1;
        EdgeIterator ei = inEdges(node);
        int i = 0;
        while (ei.hasNext()) {
            ei.next();
            i++;
        }
        return i;
    }

    /**
     * returns an edge iterator to the collection of the edges incident on this
     * node
     */
    public EdgeIterator inEdges(DirectedNodeInterface node) {
        return inEdges(node, (Set<TypeValues>) null);
    }

    /**
     * returns an edge iterator to the collection of the edges of the type
     * edgeType incident on this node
     */
    public EdgeIterator inEdges(DirectedNodeInterface node, TypeValues type) {
        // A null type becomes the set {null}. That set is non-empty, so it filters for untyped
        // edges rather than disabling the filter.
        Set<TypeValues> filter = new HashSet<TypeValues>();
        filter.add(type);
        return inEdges(node, filter);
    }

    /**
     * returns an edge iterator to the collection of the edges of the types
     * contained in the set typeFilter incident on this node
     */
    public EdgeIterator inEdges(DirectedNodeInterface node, Set<TypeValues> typeFilter) {

        if (!containsNode(node)) {
            return new NullEdgeIterator();
        }

        ArrayList<DirectedEdgeInterface> edges = new ArrayList<DirectedEdgeInterface>();
        EdgeIterator ei = node.getInEdges();
        TypeValues edgeType = null;
        DirectedEdgeInterface edge = null;
        DirectedNodeInterface fromNode = null;
        while (ei.hasNext()) {
            ei.next();
            edge = (DirectedEdgeInterface) ei.getEdge();
            if (containsEdge(edge) && !model.isElementFiltered(edge)) {
                fromNode = getFrom(edge);
                if (model.isNodeRelevant(fromNode) && !model.isElementFiltered(fromNode)) {
                    // node exists after filtering
                    if ((typeFilter != null) && (typeFilter.isEmpty() == false)) {
                        edgeType = (TypeValues) edge.getProperty(GraphProperties.TYPE);
                        if (typeFilter.contains(edgeType)) {
                            edges.add(edge);
                        }
                    } else {
                        edges.add(edge);
                    }
                } else {
                    log.fine("Node: " + fromNode.getProperty(GraphProperties.LABEL)
                            + " of type: " + fromNode.getProperty(GraphProperties.TYPE)
                            + " not contained in view!");
                }
            } else {
                log.fine("Edge: " + edge.getProperty(GraphProperties.LABEL) + " of type: "
                        + edge.getProperty(GraphProperties.TYPE) + " not contained in view!");
            }
        }

        // transitive, find outgoing tree edges
        ei = node.getOutEdges();
        while (ei.hasNext()) {
            ei.next();
            edge = (DirectedEdgeInterface) ei.getEdge();
            edgeType = (TypeValues) edge.getProperty(GraphProperties.TYPE);
            if (model.containsTreeEdgeType(edgeType)) {
                addInEdgesTransitive(edge.getTo(), edges, typeFilter);
            }
        }

        return new ModelViewEdgeIteratorImpl(edges, this);
    }

    /**
     * Add the in edges of node recursively through tree edges to the list of in
     * edges according to the edge types kept in the typeFilter.
     * 
     * @param node
     * @param edges
     * @param typeFilter
     */
    private void addInEdgesTransitive(DirectedNodeInterface node, ArrayList<DirectedEdgeInterface> edges,
            Set<TypeValues> typeFilter) {

        // The recursion stops at children that are themselves in the view, since those report
        // their own edges, and at filtered children. Only hidden, unfiltered descendants
        // contribute.
        if (containsNode(node) || model.isElementFiltered(node)) {
            return;
        }

        EdgeIterator e = node.getInEdges();
        TypeValues edgeType = null;
        DirectedEdgeInterface edge = null;
        DirectedNodeInterface fromNode = null;
        while (e.hasNext()) {
            e.next();
            edge = (DirectedEdgeInterface) e.getEdge();
            fromNode = getFrom(edge);
            // An edge is added only when it is in the view and its source resolves to a view node.
            // The returned edge keeps its stored endpoints, so callers must use getFrom/getTo of
            // this view to see the view endpoints.
            if (containsEdge(edge)) {
                if (!model.isElementFiltered(edge) && (fromNode != null)) {
                    // node exists after filtering
                    if ((typeFilter != null) && (typeFilter.isEmpty() == false)) {
                        edgeType = (TypeValues) edge.getProperty(GraphProperties.TYPE);
                        if (typeFilter.contains(edgeType)) {
                            edges.add(edge);
                        }
                    } else {
                        edges.add(edge);
                    }
                }
            }
        }

        // transitive, find outgoing tree edges
        e = node.getOutEdges();
        while (e.hasNext()) {
            e.next();
            edge = (DirectedEdgeInterface) e.getEdge();
            edgeType = (TypeValues) edge.getProperty(GraphProperties.TYPE);
            if (model.containsTreeEdgeType(edgeType)) {
                addInEdgesTransitive(edge.getTo(), edges, typeFilter);
            }
        }

    }

    /**
     * returns the out degree of the given node
     */
    public int outDegree(DirectedNodeInterface node) {
        return outDegree(node, (Set<TypeValues>) null);
    }

    /**
     * returns the out degree of the given node for the given edge types
     */
    public int outDegree(DirectedNodeInterface node, Set<TypeValues> edgeTypes) {
        if (node == null)
            return -1;
        // Unlike inDegree, nodes of the original graph are also accepted once the view is
        // compiled.
        if ((node.getOwner() != graph) && (node.getOwner() != originalGraph))
            return -1;
        EdgeIterator ei = outEdges(node, edgeTypes);
        int i = 0;
        while (ei.hasNext()) {
            ei.next();
            i++;
        }
        return i;
    }

    /**
     * returns the out degree of the given node - excluding self-loops
     * 
     */
    public int outDegreeExcl(DirectedNodeInterface node) {
        return outDegreeExcl(node, null);
    }

    /**
     * returns the out degree of the given node for the given edge types -
     * excluding self-loops
     */

    public int outDegreeExcl(DirectedNodeInterface node, Set<TypeValues> edgeTypes) {
        if (node == null)
            return -1;
        if (node.getOwner() != graph)
            return -1;
        EdgeIterator ei = outEdges(node, edgeTypes);
        DirectedEdgeInterface e = null;
        DirectedNodeInterface n = null;
        int i = 0;
        while (ei.hasNext()) {
            ei.next();
            e = (DirectedEdgeInterface) ei.getEdge();
            // A self-loop is judged on the edge's stored target by reference, not on the view
            // endpoint from getTo. A transitive edge whose stored target differs from this node is
            // therefore counted.
            n = e.getTo();
            if (n != node) {
                i++;
            }
        }
        return i;
    }

    /**
     * returns an edge iterator to the collection of the edges leaving this
     * node
     */
    public EdgeIterator outEdges(DirectedNodeInterface node) {
        return outEdges(node, (Set<TypeValues>) null);
    }

    /**
     * returns an edge iterator to the collection of the edges of the type
     * edgeType leaving this node
     */
    public EdgeIterator outEdges(DirectedNodeInterface node, TypeValues type) {
        Set<TypeValues> filter = new HashSet<TypeValues>();
        filter.add(type);
        return outEdges(node, filter);
    }

    /**
     * returns an edge iterator to the collection of the edges of the types
     * contained in the set typeFilter leaving this node
     */
    public EdgeIterator outEdges(DirectedNodeInterface node, Set<TypeValues> typeFilter) {

        if (!containsNode(node)) {
            return new NullEdgeIterator();
        }

        ArrayList<DirectedEdgeInterface> edges = new ArrayList<DirectedEdgeInterface>();
        EdgeIterator ei = node.getOutEdges();
        TypeValues edgeType = null;
        DirectedEdgeInterface edge = null;
        DirectedNodeInterface toNode = null;
        while (ei.hasNext()) {
            ei.next();
            edge = (DirectedEdgeInterface) ei.getEdge();
            if (containsEdge(edge) && !model.isElementFiltered(edge)) {
                toNode = getTo(edge);
                if (model.isNodeRelevant(toNode) && !model.isElementFiltered(toNode)) {
                    // node exists after filtering
                    if ((typeFilter != null) && (typeFilter.isEmpty() == false)) {
                        edgeType = (TypeValues) edge.getProperty(GraphProperties.TYPE);
                        if (typeFilter.contains(edgeType)) {
                            edges.add(edge);
                        }
                    } else {
                        edges.add(edge);
                    }
                } else {
                    log.fine("Node: " + toNode.getProperty(GraphProperties.LABEL)
                            + " of type: " + toNode.getProperty(GraphProperties.TYPE)
                            + " not contained in view!");
                }
            } else {
                log.fine("Edge: " + edge.getProperty(GraphProperties.LABEL) + " of type: "
                        + edge.getProperty(GraphProperties.TYPE) + " not contained in view!");

            }
        }

        // transitive, find outgoing tree edges

        ei = node.getOutEdges();
        while (ei.hasNext()) {
            ei.next();
            edge = (DirectedEdgeInterface) ei.getEdge();
            edgeType = (TypeValues) edge.getProperty(GraphProperties.TYPE);
            if (model.containsTreeEdgeType(edgeType)) {
                addOutEdgesTransitive(edge.getTo(), edges, typeFilter);
            }
        }

        return new ModelViewEdgeIteratorImpl(edges, this);

    }

    /**
     * Add the out edges of node recursively through tree edges to the list of
     * out edges according to the edge types kept in the typeFilter.
     * 
     * @param node
     * @param edges
     * @param typeFilter
     */
    private void addOutEdgesTransitive(DirectedNodeInterface node, ArrayList<DirectedEdgeInterface> edges,
            Set<TypeValues> typeFilter) {

        // The recursion stops at children that are in the view, since they report their own
        // out-edges, and at filtered children.
        if (containsNode(node) || model.isElementFiltered(node)) {
            return;
        }

        EdgeIterator e = node.getOutEdges();
        TypeValues edgeType = null;
        DirectedEdgeInterface edge = null;
        DirectedNodeInterface toNode = null;
        while (e.hasNext()) {
            e.next();
            edge = (DirectedEdgeInterface) e.getEdge();
            toNode = getTo(edge);
            if (containsEdge(edge)) {
                if (!model.isElementFiltered(edge) && (toNode != null)) {
                    // node exists after filtering
                    if ((typeFilter != null) && (typeFilter.isEmpty() == false)) {
                        edgeType = (TypeValues) edge.getProperty(GraphProperties.TYPE);
                        if (typeFilter.contains(edgeType)) {
                            edges.add(edge);
                        }
                    } else {
                        edges.add(edge);
                    }
                }
            }
        }

        // transitive, find outgoing tree edges

        e = node.getOutEdges();
        while (e.hasNext()) {
            e.next();
            edge = (DirectedEdgeInterface) e.getEdge();
            edgeType = (TypeValues) edge.getProperty(GraphProperties.TYPE);
            if (model.containsTreeEdgeType(edgeType)) {
                addOutEdgesTransitive(edge.getTo(), edges, typeFilter);
            }
        }

    }

    /**
     * used to obtain the specified edge by means of the specified key. returns
     * null if the edge is not contained in the model!
     */
    public EdgeInterface getEdge(Object key) {
        if (key != null) {
            EdgeInterface edge = graph.getEdge(key);
            // A null edge from an unknown key is handled by containsEdge, which returns false.
            if ((containsEdge(edge)) && (!model.isElementFiltered(edge))) {
                return edge;
            }
        }
        return null;
    }

    /**
     * used to obtain the specified node by means of the specified key. returns
     * null if the node is not contained in the model!
     */
    public NodeInterface getNode(Object key) {
        if (key != null) {
            NodeInterface node = graph.getNode(key);
            // Only relevance is checked here, with no filter check, unlike getEdge.
            if (containsNode(node)) {
                return node;
            }
        }
        return null;
    }

    /**
     * returns true if the edge is contained in the model
     */
    public boolean containsEdge(EdgeInterface edge) {
        long startTime = startCounter();

        if ((edge != null) && (graph.containsEdge(edge))) {

            DirectedNodeInterface from = null;
            DirectedNodeInterface to = null;
            // check if type is contained in the view
            TypeValues edgeType = (TypeValues) edge.getProperty(GraphProperties.TYPE);
            // An edge is in the view only if its type is in the model and both endpoints resolve
            // to view nodes. That includes endpoints reached through a tree parent. A true result
            // therefore guarantees non-null getFrom and getTo, which edges() and getAllEdges rely
            // on.
            if (model.containsEdgeType(edgeType)) {
                // perform checks if from and to are filtered
                from = getFrom((DirectedEdgeInterface) edge);
                to = getTo((DirectedEdgeInterface) edge);

                if ((from != null) && (to != null)) {
                    return true;
                }
            }
            stopCounter(ModelView.COUNTER.TIME_IN_CONTAINS_EDGE, startTime);
            return false;
        } else {
            return false;
        }
    }

    /**
     * returns true if the node is contained in the model
     */
    public boolean containsNode(NodeInterface node) {
        if ((node != null) && (graph.containsNode(node))) {
            return model.isNodeRelevant(node);
        }
        return false;
    }

    /**
     * returns the number of edges in this graph
     */
    public int edgeCount() {
        int count = 0;
        EdgeIterator ei = edges();
        while (ei.hasNext()) {
            ei.next();
            count++;
        }
        return count;
    }

    /**
     * used to obtain an iterator that returns the edges of the collection one
     * at a time
     */
    public EdgeIterator edges() {

        long startEdges = startCounter();

        EdgeIterator ei = graph.edges();
        ArrayList<DirectedEdgeInterface> edges = new ArrayList<DirectedEdgeInterface>();
        TypeValues edgeType = null;
        DirectedEdgeInterface edge = null;
        DirectedNodeInterface from = null;
        DirectedNodeInterface to = null;

        int loopCount = 0;
        long startEdgesAdd = 0;

        while (ei.hasNext()) {

            // The post-increment prints on the first edge and then after every 30000 edges. The
            // printed loopCount is one ahead, so the first print shows 1.
            if (DEBUG && (loopCount++ % 30000 == 0)) {
                Debug.print("edges() loopCount: " + loopCount + " ");
                printCounters();
            }

            ei.next();
            edge = (DirectedEdgeInterface) ei.getEdge();
            edgeType = (TypeValues) edge.getProperty(GraphProperties.TYPE);
            // check if type is contained in the view
            if (containsEdge(edge)) {
                // perform checks if from and to are filtered
                if (!model.isElementFiltered(edge)) {

                    startEdgesAdd = startCounter();

                    from = getFrom(edge);
                    to = getTo(edge);
                    // edge does not have to be checked if from or to node
                    // returns null from getFrom or getTo!
                    if (!(model.containsTreeEdgeType(edgeType) && from.equals(to))) {
                        edges.add(edge);
                    }

                    stopCounter(ModelView.COUNTER.TIME_IN_EDGES_ADD_EDGE, startEdgesAdd);

                }

            }
        }

        stopCounter(ModelView.COUNTER.TIME_IN_EDGES, startEdges);

        // An empty result yields a NullEdgeIterator rather than an empty list iterator.
        if (edges.isEmpty()) {
            return new NullEdgeIterator();
        } else {
            return new ModelViewEdgeIteratorImpl(edges, this);
        }

    }

    /**
     * returns the number of nodes in this graph
     */
    public int nodeCount() {
        int count = 0;
        NodeIterator ni = nodes();
        while (ni.hasNext()) {
            ni.next();
            count++;
        }
        return count;
    }

    /**
     * used to obtain an iterator that returns the nodes of the collection one
     * at a time
     */
    public NodeIterator nodes() {
        NodeIterator ni = graph.nodes();
        ArrayList<DirectedNodeInterface> nodes = new ArrayList<DirectedNodeInterface>();
        DirectedNodeInterface node = null;
        while (ni.hasNext()) {
            ni.next();
            node = (DirectedNodeInterface) ni.getNode();
            // containsNode already requires relevance. Filtered nodes are excluded in addition.
            if (containsNode(node)) {
                // check if element is filtered out
                if (!model.isElementFiltered(node)) {
                    nodes.add(node);
                }
            }

        }

        if (nodes.isEmpty()) {
            return new NullNodeIterator();
        } else {
            return new NodeIteratorImpl(nodes);
        }

    }

    /**
     * used to set graph properties as key-value pairs
     */
    public void setProperty(GraphProperties key, Object value) {
        graph.setProperty(key, value);
    }

    /**
     * used to obtain graph properties given a key
     */

    public Object getProperty(GraphProperties passKey) {
        return graph.getProperty(passKey);
    }

    /**
     * used to obtain all graph properties as a Collection of GraphProperties
     * enum objects
     */

    public Collection getProperties() {
        return graph.getProperties();
    }

    /**
     * not implemented, always returns false
     */
    public boolean isAcyclic() {
        // TODO: implement
        log.warning("isAcyclic: Not implemented!");
        return false;
    }

    /**
     * not implemented, always returns false
     */
    public boolean isConnected() {
        // TODO: implement
        log.warning("isConnected: Not implemented!");
        return false;
    }

    /**
     * not implemented, always returns false
     */
    public boolean isCyclic() {
        // TODO: implement
        log.warning("isCyclic: Not implemented!");
        return false;
    }

    /**
     * returns false iff the graph is undirected
     */
    public boolean isDirected() {
        return graph.isDirected();
    }

    /**
     * not implemented, always returns false
     */
    public boolean isNotConnected() {
        // TODO: implement
        log.warning("isNotConnected: Not implemented!");
        return false;
    }

    /**
     * returns true if the view contains an edge from sourceNode to targetNode
     */
    public boolean isReachable(NodeInterface sourceNode, NodeInterface targetNode) {
        EdgeIterator edges = getAllEdges((DirectedNodeInterface) sourceNode, (DirectedNodeInterface) targetNode);
        return edges.hasNext();
    }

    /**
     * not implemented, always returns null
     */
    @SuppressWarnings("rawtypes")
    public NodeIterator bfs(NodeInterface node, Set edgeTypes) {
        // TODO: implement
        log.warning("bfs: Not implemented!");
        return null;
    }

    /**
     * returns an iterator over the nodes reachable from the given
     * startNodeInterface for the given edge type, found by a depth first
     * search
     **/
    public NodeIterator dfs(NodeInterface startNodeInterface, TypeValues edgeType) {
        Set<TypeValues> filter = new HashSet<TypeValues>();
        filter.add(edgeType);
        return dfs(startNodeInterface, filter);
    }

    /**
     * returns a set of the nodes reachable from the given startNode over edges
     * of the given edge type or its sub types, found by a depth first search
     **/
    public Set dfsSet(DirectedNodeInterface startNode, TypeValues edgeType, boolean followEdges) {
        Set<TypeValues> filter = new HashSet<TypeValues>();
        filter.add(edgeType);
        // The filter includes every sub type of edgeType, so the search follows the whole type
        // hierarchy below it.
        filter.addAll(edgeType.getAllSubTypes());
        return dfsSet(startNode, filter, followEdges);
    }

    public NodeIterator dfs(DirectedNodeInterface startNode, Set<TypeValues> edgeTypeFilter, boolean followEdges) {

        // A start node that is outside the view or filtered yields an empty iterator.
        if (containsNode(startNode) && (!(model.isElementFiltered(startNode)))) {
            return new NodeIteratorImpl(dfsSet(startNode, edgeTypeFilter, followEdges));
        }
        return new NullNodeIterator();
    }

    /**
     * returns a set of the nodes reachable from the given startNode for the
     * given edge types, found by a depth first search
     **/
    @SuppressWarnings("unchecked")
    public Set<DirectedNodeInterface> dfsSet(DirectedNodeInterface startNode, Set<TypeValues> edgeTypeFilter,
            boolean followEdges) {

        if (containsNode(startNode) && (!model.isElementFiltered(startNode))) {
            Set<DirectedNodeInterface> visited = new HashSet<DirectedNodeInterface>();
            dfs(startNode, edgeTypeFilter, visited, followEdges);
            Iterator it = visited.iterator();
            DirectedNodeInterface n = null;
            while (it.hasNext()) {
                n = (DirectedNodeInterface) it.next();
                // The traversal may pass through filtered nodes. They are removed only from the
                // result afterwards, so nodes reached through them stay in. The start node is
                // always part of a non-empty result.
                if (model.isElementFiltered(n)) {
                    it.remove();
                    log.fine("Element filtered: " + n);
                } else {
                    log.fine("Element not filtered: " + n);
                }
            }
            return visited;
        }
        return new HashSet<DirectedNodeInterface>();
    }

    /*
     * The recursive depth first search.
     */
    private void dfs(DirectedNodeInterface node, Set<TypeValues> edgeTypeFilter, Set<DirectedNodeInterface> visited,
            boolean followEdges) {

        // The node is marked visited before its neighbours are expanded, so cycles end instead of
        // recursing again.
        visited.add(node);
        NodeIterator ni = null;
        // followEdges set walks successors, and unset walks predecessors.
        if (followEdges) {
            ni = getSuccessors(node, edgeTypeFilter);
        } else {
            ni = getPredecessors(node, edgeTypeFilter);
        }
        DirectedNodeInterface n = null;

        while (ni.hasNext()) {
            // Recursion depth grows with the longest unvisited path.
            ni.next();
            n = (DirectedNodeInterface) ni.getNode();
            if (!visited.contains(n)) {
                dfs(n, edgeTypeFilter, visited, followEdges);
            }
        }
    }

    /**
     * not implemented, only logs a warning
     */
    public void testIsConnected() {
        // TODO: implement
        log.warning("testIsConnected: Not implemented!");
    }

    /**
     * not implemented, only logs a warning
     */
    public void testIsCyclic() {
        // TODO: implement
        log.warning("testIsCyclic: Not implemented!");
    }

    /**
     * creates a copy of the graph view as a SetBasedDirectedGraph
     */
    public Object clone() {

        SetBasedDirectedGraph res = new SetBasedDirectedGraph();

        Iterator it = graph.getProperties().iterator();
        Object key = null;
        while (it.hasNext()) {
            key = it.next();
            // Graph properties are read through this view, which delegates to the current graph.
            res.setProperty((GraphProperties) key, getProperty((GraphProperties) key));
        }

        NodeIterator ni = nodes();

        DirectedNodeInterface thisNode = null;
        DirectedNodeInterface newNode = null;
        Iterator nodeIt = null;
        while (ni.hasNext()) {
            ni.next();
            thisNode = (DirectedNodeInterface) ni.getNode();
            newNode = (DirectedNodeInterface) res.createNode(thisNode.getKey());

            nodeIt = thisNode.getProperties().iterator();
            while (nodeIt.hasNext()) {
                key = nodeIt.next();
                newNode.setProperty((GraphProperties) key, thisNode.getProperty((GraphProperties) key));
            }

            res.addNode(newNode);
        }

        EdgeIterator ei = edges();
        DirectedEdgeInterface thisEdge = null;
        DirectedNodeInterface from = null;
        DirectedNodeInterface to = null;
        DirectedEdgeInterface newEdge = null;
        Iterator edgeIt = null;
        while (ei.hasNext()) {
            ei.next();
            thisEdge = (DirectedEdgeInterface) ei.getEdge();
            // Nodes are found by the key of the edge's view endpoints in the copy.
            from = (DirectedNodeInterface) res.getNode(getFrom(thisEdge).getKey());
            to = (DirectedNodeInterface) res.getNode(getTo(thisEdge).getKey());
            newEdge = (DirectedEdgeInterface) res.createEdge(thisEdge.getKey(), from, to);

            edgeIt = thisEdge.getProperties().iterator();
            while (edgeIt.hasNext()) {
                key = edgeIt.next();
                newEdge.setProperty((GraphProperties) key, thisEdge.getProperty((GraphProperties) key));
            }
            res.addEdge(newEdge);
        }

        return res;
    }

    /**
     * not supported by the view, only logs a warning
     */
    public void addEdge(DirectedEdgeInterface edge) {
        // TODO: implement
        log.warning("addEdge: Not implemented!");
    }

    /**
     * not supported by the view, only logs a warning
     */
    public void addNode(DirectedNodeInterface node) {
        // TODO: implement
        log.warning("addNode: Not implemented!");
    }

    public DirectedEdgeInterface createEdge(Object key, DirectedNodeInterface sourceNode,
            DirectedNodeInterface targetNode) {
        // TODO: implement
        log.warning("createNode: Not implemented!");
        return null;
    }

    public DirectedNodeInterface createNode(Object key) {
        // TODO: implement
        log.warning("createNode: Not implemented!");
        return null;
    }

    /**
     * returns an iterator over all predecessor nodes of the given node in any
     * relevant edges, that is, an iterator over the nodes with an edge having
     * the given node as final node.
     */
    @SuppressWarnings("unchecked")
    public NodeIterator getPredecessors(DirectedNodeInterface node) {
        return new NodeIteratorImpl(getPredecessorSet(node, (Set<TypeValues>) null));
    }

    /**
     * returns a Set of all predecessor nodes of the given node in any relevant
     * edges, that is, a Set of the nodes with an edge having the given node as
     * final node.
     */
    public Set<DirectedNodeInterface> getPredecessorSet(DirectedNodeInterface node) {
        return getPredecessorSet(node, (Set<TypeValues>) null);
    }

    /**
     * returns an iterator over all predecessor nodes of the given node in any
     * relevant edges with the given edge type, that is, an iterator over the
     * nodes with an edge having the given node as final node.
     */
    public NodeIterator getPredecessors(DirectedNodeInterface node, TypeValues edgeType) {
        return new NodeIteratorImpl(getPredecessorSet(node, edgeType));
    }

    /**
     * returns a Set of all predecessor nodes of the given node in any relevant
     * edges with the given edge type, that is, a Set of the nodes with an edge
     * having the given node as final node.
     */
    public Set<DirectedNodeInterface> getPredecessorSet(DirectedNodeInterface node, TypeValues edgeType) {
        Set<TypeValues> filter = new HashSet<TypeValues>();
        filter.add(edgeType);
        return getPredecessorSet(node, filter);
    }

    /**
     * returns an iterator over all predecessor nodes of the given node in any
     * relevant edges with one of the given edge types, that is, an iterator
     * over the nodes with an edge having the given node as final node.
     */
    public NodeIterator getPredecessors(DirectedNodeInterface node, Set<TypeValues> typeFilter) {
        return new NodeIteratorImpl(getPredecessorSet(node, typeFilter));
    }

    /**
     * returns Set of all predecessor nodes of the given node in any relevant
     * edges with one of the given edge types, that is, a Set of the nodes with
     * an edge having the given node as final node.
     */
    public Set<DirectedNodeInterface> getPredecessorSet(DirectedNodeInterface node, Set<TypeValues> typeFilter) {
        // A HashSet collapses several edges from the same view node into one predecessor. Edges
        // whose source resolves to null are skipped.
        Set<DirectedNodeInterface> nodes = new HashSet<DirectedNodeInterface>();

        if (!containsNode(node)) {
            return nodes;
        }

        EdgeIterator it = inEdges(node);
        DirectedNodeInterface n = null;
        DirectedEdgeInterface edge = null;
        TypeValues edgeType = null;
        while (it.hasNext()) {
            it.next();
            edge = (DirectedEdgeInterface) it.getEdge();
            edgeType = (TypeValues) edge.getProperty(GraphProperties.TYPE);
            if ((typeFilter != null) && (typeFilter.isEmpty() == false)) {
                if (typeFilter.contains(edgeType)) {
                    n = getFrom(edge);
                    if (n != null) {
                        nodes.add(n);
                    }
                }
            } else {
                n = getFrom(edge);
                if (n != null) {
                    nodes.add(n);
                }
            }
        }
        return nodes;
    }

    /**
     * returns an iterator over all successor nodes of the given node in any
     * relevant edges, that is, an iterator over the nodes with an edge having
     * the given node as initial node.
     */
    @SuppressWarnings("unchecked")
    public NodeIterator getSuccessors(DirectedNodeInterface node) {
        return new NodeIteratorImpl(getSuccessorSet(node));
    }

    /**
     * returns a Set of all successor nodes of the given node in any relevant
     * edges, that is, a Set of the nodes with an edge having the given node as
     * initial node.
     */
    public Set<DirectedNodeInterface> getSuccessorSet(DirectedNodeInterface node) {
        return getSuccessorSet(node, (Set<TypeValues>) null);
    }

    /**
     * returns an iterator over all successor nodes of the given node in any
     * relevant edges with the given edge type, that is, an iterator over the
     * nodes with an edge having the given node as initial node.
     */
    public NodeIterator getSuccessors(DirectedNodeInterface node, TypeValues edgeType) {
        return new NodeIteratorImpl(getSuccessorSet(node, edgeType));
    }

    /**
     * returns a Set of all successor nodes of the given node in any relevant
     * edges with the given edge type, that is, a Set of the nodes with an edge
     * having the given node as initial node.
     */
    public Set<DirectedNodeInterface> getSuccessorSet(DirectedNodeInterface node, TypeValues edgeType) {
        Set<TypeValues> filter = new HashSet<TypeValues>();
        filter.add(edgeType);
        return getSuccessorSet(node, filter);
    }

    /**
     * returns an iterator over all successor nodes of the given node in any
     * relevant edges with one of the given edge types, that is, an iterator
     * over the nodes with an edge having the given node as initial node.
     */
    public NodeIterator getSuccessors(DirectedNodeInterface node, Set<TypeValues> typeFilter) {
        return new NodeIteratorImpl(getSuccessorSet(node, typeFilter));
    }

    /**
     * returns Set of all successor nodes of the given node in any relevant
     * edges with one of the given edge types, that is, a Set of the nodes with
     * an edge having the given node as initial node.
     */
    public Set<DirectedNodeInterface> getSuccessorSet(DirectedNodeInterface node, Set<TypeValues> typeFilter) {
        Set<DirectedNodeInterface> nodes = new HashSet<DirectedNodeInterface>();

        if (!containsNode(node)) {
            return nodes;
        }

        EdgeIterator it = outEdges(node);
        DirectedNodeInterface n = null;
        DirectedEdgeInterface edge = null;
        TypeValues edgeType = null;
        while (it.hasNext()) {
            it.next();
            edge = (DirectedEdgeInterface) it.getEdge();
            edgeType = (TypeValues) edge.getProperty(GraphProperties.TYPE);
            if ((typeFilter != null) && (typeFilter.isEmpty() == false)) {
                if (typeFilter.contains(edgeType)) {
                    n = getTo(edge);
                    if (n != null) {
                        nodes.add(n);
                    }
                }
            } else {
                n = getTo(edge);
                if (n != null) {
                    nodes.add(n);
                }
            }
        }
        return nodes;
    }

    /**
     * returns a list of all successor nodes of the given node in any relevant
     * edges, that is, a list of the nodes with an edge having the given node as
     * initial node.
     */
    public NodeIterator getSuccessorsList(DirectedNodeInterface node) {
        return getSuccessorsList(node, (Set<TypeValues>) null);
    }

    /**
     * returns a list of all successor nodes of the given node in any relevant
     * edges of the given type, that is, a list of the nodes with an edge having
     * the given node as initial node.
     */
    public NodeIterator getSuccessorsList(DirectedNodeInterface node, TypeValues type) {
        Set<TypeValues> filter = new HashSet<TypeValues>();
        filter.add(type);
        return getSuccessorsList(node, filter);
    }

    /**
     * returns a list of all successor nodes of the given node in any relevant
     * edges of the given types, that is, a list of the nodes with an edge
     * having the given node as initial node.
     */
    public NodeIterator getSuccessorsList(DirectedNodeInterface node, Set<TypeValues> typeFilter) {
        if (!containsNode(node)) {
            return new NullNodeIterator();
        }

        // Unlike getSuccessorSet, this keeps one entry per edge. Two edges A to B yield B twice
        // here but once in the set.
        Collection<DirectedNodeInterface> nodes = new ArrayList<DirectedNodeInterface>();
        EdgeIterator it = outEdges(node);
        DirectedNodeInterface n = null;
        DirectedEdgeInterface edge = null;
        TypeValues edgeType = null;
        while (it.hasNext()) {
            it.next();
            edge = (DirectedEdgeInterface) it.getEdge();
            edgeType = (TypeValues) edge.getProperty(GraphProperties.TYPE);
            if ((typeFilter != null) && (typeFilter.isEmpty() == false)) {
                if (typeFilter.contains(edgeType)) {
                    n = getTo(edge);
                    if (n != null) {
                        nodes.add(n);
                    }
                }
            } else {
                n = getTo(edge);
                if (n != null) {
                    nodes.add(n);
                }
            }
        }
        return new NodeIteratorImpl(nodes);
    }

    /**
     * removes the given edge from the graph
     */

    public void removeEdge(DirectedEdgeInterface edge) {
        if (edge instanceof ModelViewEdge) {
            // Wrapped edges are unwrapped first. Removal acts on the current graph, which is the
            // aggregated graph once the view is compiled.
            graph.removeEdge(((ModelViewEdge) edge).getEdge());
        } else {
            graph.removeEdge(edge);
        }

    }

    /**
     * removes all edges between the source node sourceNode and target node
     * targetNode
     */
    public void removeAllEdges(DirectedNodeInterface sourceNode, DirectedNodeInterface targetNode) {

        DirectedNodeInterface n1 = sourceNode;
        DirectedNodeInterface n2 = targetNode;

        // Wrapped nodes are unwrapped so the graph receives its own node objects.
        if (n1 instanceof ModelViewNode) {
            n1 = ((ModelViewNode) n1).getNode();
        }
        if (n2 instanceof ModelViewNode) {
            n2 = ((ModelViewNode) n2).getNode();
        }

        graph.removeAllEdges(n1, n2);
    }

    /**
     * removes the given node from the graph and all adjacent edges of that node
     */
    public void removeNode(DirectedNodeInterface node) {

        if (node instanceof ModelViewNode) {
            // Removal goes to the current graph, which is the aggregated graph after compile, not
            // the original.
            graph.removeNode(((ModelViewNode) node).getNode());
        } else {
            graph.removeNode(node);
        }

    }

    /**
     * Return the model of this modelview
     * 
     * @return Model The Model of this ModelView
     */
    public Model getModel() {
        return model;
    }

    /*
     * (non-Javadoc)
     * @see grail.interfaces.DirectedGraphInterface#dfs(grail.interfaces.NodeInterface, java.util.Set)
     */
    @SuppressWarnings("unchecked")
    public NodeIterator dfs(NodeInterface startNode, Set edgeTypes) {
        return dfs((DirectedNodeInterface) startNode, (Set<TypeValues>) edgeTypes, true);
    }

    public String toString() {
        return graph.toString();
    }

    /**
     * 
     * Returns true if this ModelView has been compiled to an aggregated graph.
     * 
     * @return
     */
    public boolean isCompiled() {
        // The compiled state is defined solely by originalGraph being set. compile sets it and
        // restore clears it.
        if (originalGraph != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 
     * Change this modelview to an aggregated graph. If the ModelView is already
     * compiled this method returns immediately. This method must be called if
     * the underlying graph should not be used anymore. If the force flag is set
     * to true even a compiled view will be recompiled. This is usefull if the
     * model changed.
     * 
     * @return
     */
    public ModelView compile(boolean force) {

        long time = System.currentTimeMillis();

        // An already compiled view is returned unchanged unless force is set. Model changes made
        // after the first compile are therefore not seen until compile(true) is called.
        if ((originalGraph != null) && (force == false)) {
            return this;
        }

        if (DEBUG) {
            System.out.println(model.toString());
            System.out.println("Count nodes in original graph: " + graph.nodeCount());
            System.out.println("Count edges in original graph: " + graph.edgeCount());
            System.out.println("Count edges in view: " + this.edgeCount());
        }

        SetBasedDirectedGraph aggregatedGraph = new SetBasedDirectedGraph();

        // set graph properties
        Iterator it = getProperties().iterator();
        Object key = null;
        while (it.hasNext()) {
            key = it.next();
            aggregatedGraph.setProperty((GraphProperties) key, graph.getProperty((GraphProperties) key));
        }

        // Modify the aggregated root name to avoid confusion
        // between views and original SetBasedDirectedGraph objects with equal names
        aggregatedGraph.setProperty(GraphProperties.LABEL,
                aggregatedGraph.getProperty(GraphProperties.LABEL) + ":view");

        NodeIterator ni = nodes();
        DirectedNodeInterface thisNode = null;
        DirectedNodeInterface newNode = null;
        Iterator nodeIt = null;

        // add nodes to aggregated graph - can be optimised by caching
        // if this proves a performance problem
        while (ni.hasNext()) {
            ni.next();
            thisNode = (DirectedNodeInterface) ni.getNode();
            newNode = (DirectedNodeInterface) aggregatedGraph.createNode(thisNode.getKey());

            // copy the properties of the node
            nodeIt = thisNode.getProperties().iterator();
            while (nodeIt.hasNext()) {
                key = nodeIt.next();
                newNode.setProperty((GraphProperties) key, thisNode.getProperty((GraphProperties) key));
            }

            aggregatedGraph.addNode(newNode);
        }

        if (DEBUG) {
            System.out.println("Count nodes in aggregated graph: " + aggregatedGraph.nodeCount() + " ("
                    + (System.currentTimeMillis() - time) + " ms)");
        }

        // Cache the parents of the child nodes
        EdgeIterator ei = null;

        // The parent map depends only on the graph and the tree edge type, so views that share
        // both also share one map instance. The map is put into the cache before it is filled, and
        // it is filled in place.
        CacheModelTree cacheModelTree = new CacheModelTree(graph, model.getTreeEdgeType());
        if (!modelTreeCache.containsKey(cacheModelTree)) {
            System.out.println("Model Tree Cache MISS.");
            treeParentsMap = new HashMap<DirectedNodeInterface, DirectedNodeInterface>();
            modelTreeCache.put(cacheModelTree, treeParentsMap);
            ei = graph.edges();
            DirectedNodeInterface fromNode = null;
            DirectedNodeInterface toNode = null;
            DirectedEdgeInterface edge = null;
            TypeValues type = null;
            while (ei.hasNext()) {
                ei.next();
                edge = (DirectedEdgeInterface) ei.getEdge();
                type = (TypeValues) edge.getProperty(GraphProperties.TYPE);
                if (model.containsTreeEdgeType(type)) {
                    fromNode = edge.getFrom();
                    toNode = edge.getTo();
                    // A child with several tree in-edges keeps only the parent of the last such
                    // edge iterated, because put overwrites.
                    treeParentsMap.put(toNode, fromNode);
                }
            }
        } else {
            treeParentsMap = modelTreeCache.get(cacheModelTree);
            System.out.println("Model Tree Cache HIT.");
        }

        if (DEBUG) {
            System.out.println("Time for caching parents: " + treeParentsMap.size() + " ("
                    + (System.currentTimeMillis() - time) + " ms)");
        }

        // This must run after treeParentsMap is filled and before originalGraph is set. On a first
        // compile isCompiled() is still false here, so getFrom/getTo resolve tree parents by
        // scanning in-edges. On a forced recompile the freshly built map is used instead.
        ei = this.edges();

        if (DEBUG) {
            System.out.println("Obtained edge iterator, number of nodes in aggregated graph: "
                    + aggregatedGraph.nodeCount() + " (" + (System.currentTimeMillis() - time) + " ms)");
        }

        DirectedEdgeInterface thisEdge = null;
        DirectedNodeInterface from = null;
        DirectedNodeInterface to = null;
        EdgeIterator edgeIt = null;
        boolean foundEdge = false;
        DirectedEdgeInterface aggregatedEdge = null;
        DirectedEdgeInterface newAggregatedEdge = null;
        int loopCounter = 0;
        Integer multiplicity = null;

        // Merge parallel view edges into one aggregated edge per (from, to, type) triple. The
        // first edge seen for a triple creates the aggregated edge. Each later edge adds its
        // MULTIPLICITY to it, counting 1 when it has none. For example, three view edges A to B of
        // one type, the first with multiplicity 2 and the other two unset, give a single edge of
        // multiplicity 2 + 1 + 1 = 4.
        while (ei.hasNext()) {
            ei.next();
            thisEdge = (DirectedEdgeInterface) ei.getEdge();

            // The aggregated nodes are looked up by the key of the edge's view endpoints, as
            // given by getFrom/getTo of this view.
            from = (DirectedNodeInterface) aggregatedGraph.getNode(getFrom(thisEdge).getKey());
            to = (DirectedNodeInterface) aggregatedGraph.getNode(getTo(thisEdge).getKey());

            if (DEBUG && (loopCounter % 100000) == 0) {
                Debug.println("Loop counter: " + loopCounter);
            }

            // Each view edge scans the current out-edges of its aggregated source node, so the
            // cost grows with edge count times aggregated out-degree. loopCounter counts these
            // inner steps, not the view edges.
            edgeIt = aggregatedGraph.outEdges(from);
            foundEdge = false;
            while (edgeIt.hasNext()) {
                loopCounter++;
                edgeIt.next();
                aggregatedEdge = (DirectedEdgeInterface) edgeIt.getEdge();
                // The target alone is not enough to match. Two edges between the same pair of
                // nodes but with different TYPE values must stay separate aggregated edges, so the
                // type comparison is part of the key.
                if (aggregatedEdge.getTo().equals(to)
                // important: if both nodes are equal, then
                // the edge may belong to another edge type
                        && (thisEdge.getProperty(GraphProperties.TYPE).equals(aggregatedEdge.getProperty(GraphProperties.TYPE)))) {

                    foundEdge = true;
                    multiplicity = (Integer) (thisEdge.getProperty(GraphProperties.MULTIPLICITY));
                    if (multiplicity == null) {
                        multiplicity = 1;
                    }
                    aggregatedEdge.setProperty(GraphProperties.MULTIPLICITY,
                            ((Integer) aggregatedEdge.getProperty(GraphProperties.MULTIPLICITY)).intValue()
                                    + multiplicity.intValue());
                    break;
                }
            }

            if (!foundEdge) {
                // A new aggregated edge takes the key of the first view edge merged into it. It
                // copies only LABEL, TYPE and MULTIPLICITY, so other edge properties are not
                // carried over. update() later finds the original edge through this key, so only
                // that first edge receives edge updates.
                newAggregatedEdge = aggregatedGraph.createEdge(thisEdge.getKey(), from, to);
                newAggregatedEdge.setProperty(GraphProperties.LABEL,
                        thisEdge.getProperty(GraphProperties.LABEL));
                newAggregatedEdge.setProperty(GraphProperties.TYPE, thisEdge.getProperty(GraphProperties.TYPE));
                multiplicity = (Integer) (thisEdge.getProperty(GraphProperties.MULTIPLICITY));
                if (multiplicity == null) {
                    multiplicity = 1;
                }
                // Every edge created here gets an Integer multiplicity. That is why the unguarded
                // cast and intValue() on an existing aggregated edge above do not meet a missing
                // value for edges built by this loop.
                newAggregatedEdge.setProperty(GraphProperties.MULTIPLICITY, multiplicity.intValue());
                aggregatedGraph.addEdge(newAggregatedEdge);
            }
        }

        if (DEBUG) {
            System.out.println("Count edges in aggregated graph: " + aggregatedGraph.edgeCount() + " ("
                    + (System.currentTimeMillis() - time) + " ms)");
            System.out.println("Loop counter: " + loopCounter);
        }

        // Without preset multiplicities, the sum printed here equals the number of view edges
        // merged. For example, 10 view edges collapsing into 4 aggregated edges still sum to 10.
        if (DEBUG) {
            ei = aggregatedGraph.edges();
            DirectedEdgeInterface e = null;
            multiplicity = null;
            int multiplicityCount = 0;
            while (ei.hasNext()) {
                ei.next();
                e = (DirectedEdgeInterface) ei.getEdge();
                if (e != null) {
                    multiplicity = (Integer) e.getProperty(GraphProperties.MULTIPLICITY);
                    multiplicityCount += multiplicity.intValue();
                } else {
                    System.out.println("Mulitplicity is 'null' for edge: " + e);
                }
            }
            System.out.println("Count of multiplicity: " + multiplicityCount + " ("
                    + (System.currentTimeMillis() - time) + " ms)");
        }

        Debug.println("Compile time: " + (System.currentTimeMillis() - time) + " ms");

        // Only the first compile records originalGraph. A forced recompile builds from the
        // current, already aggregated graph, but still keeps the first original graph as the
        // target of update() and restore().
        if (originalGraph == null) {
            originalGraph = graph;
        }

        // From here on every query of this view reads the aggregated graph, and isCompiled()
        // reports true.
        graph = aggregatedGraph;

        return this;
    }

    /**
     * Change the current compiled graph data with the values from an optimized
     * view.
     * 
     * @param type
     *            The type of value to update
     * @param properties
     *            The set of properties that should be updated.
     */
    public void update(int type, GraphProperties... properties) {
        // Updates only make sense after compile. Without an original graph there is nothing to
        // copy back to, so the method logs and returns.
        if (originalGraph == null) {
            System.err.println("ModelView not compiled: " + this.toString());
            return;
        }

        GraphInterface sourceGraph = graph;
        GraphInterface targetGraph = originalGraph;

        // type is a bit mask of NODES (1), EDGES (2) and GRAPH (4). For example, NODES_GRAPH = 5
        // copies node and graph properties but not edge properties.
        if ((type & ModelView.NODES) == ModelView.NODES) {
            NodeIterator sni = sourceGraph.nodes();
            NodeInterface sourceNode = null;
            NodeInterface targetNode = null;
            Object value = null;

            while (sni.hasNext()) {
                sni.next();
                sourceNode = sni.getNode();
                // Values are copied from the aggregated graph to the original, matching nodes by
                // key. Null source values are skipped, so they never clear a target property.
                targetNode = targetGraph.getNode(sourceNode.getKey());

                for (GraphProperties property : properties) {
                    value = sourceNode.getProperty(property);
                    if (value != null) {
                        targetNode.setProperty(property, value);
                    }
                }

            }
        }

        if ((type & ModelView.EDGES) == ModelView.EDGES) {
            EdgeIterator sei = sourceGraph.edges();
            EdgeInterface sourceEdge = null;
            EdgeInterface targetEdge = null;
            Object value = null;
            while (sei.hasNext()) {
                sei.next();
                sourceEdge = sei.getEdge();
                // An aggregated edge carries the key of the first edge merged into it, so only
                // that original edge receives the values.
                targetEdge = targetGraph.getEdge(sourceEdge.getKey());

                for (GraphProperties property : properties) {
                    value = sourceEdge.getProperty(property);
                    if (value != null) {
                        targetEdge.setProperty(property, value);
                    }
                }
            }
        }

        if ((type & ModelView.GRAPH) == ModelView.GRAPH) {
            Object value = null;
            for (GraphProperties property : properties) {
                value = sourceGraph.getProperty(property);
                if (value != null) {
                    targetGraph.setProperty(property, value);
                }
            }
        }

    }

    /**
     * Restore the originalGraph and remove the modified graph object.
     */
    public void restore() {

        if (originalGraph == null) {
            System.err.println("ModelView not compiled: " + this.toString());
            return;
        }

        // The aggregated graph is discarded. treeParentsMap is kept, but isCompiled() turns false,
        // so tree parents are again found by in-edge scanning.
        graph = originalGraph;
        originalGraph = null;

    }

    @Override
    public Double getPropertyAsDouble(GraphProperties key) {
        return graph.getPropertyAsDouble(key);
    }

    @Override
    public Boolean getPropertyAsBoolean(GraphProperties key) {
        return graph.getPropertyAsBoolean(key);
    }

    @Override
    public Byte getPropertyAsByte(GraphProperties key) {
        return graph.getPropertyAsByte(key);
    }

    @Override
    public Float getPropertyAsFloat(GraphProperties key) {
        return graph.getPropertyAsFloat(key);
    }

    @Override
    public Integer getPropertyAsInteger(GraphProperties key) {
        return graph.getPropertyAsInteger(key);
    }

    @Override
    public Long getPropertyAsLong(GraphProperties key) {
        return graph.getPropertyAsLong(key);
    }

    @Override
    public Short getPropertyAsShort(GraphProperties key) {
        return graph.getPropertyAsShort(key);
    }

    @Override
    public String getPropertyAsString(GraphProperties key) {
        return graph.getPropertyAsString(key);
    }

}
