/*
 * Builds two seven-node directed graphs, nodes 0 through 6, once when the class loads, keeps them
 * in static fields and writes each as a GML file into the home directory. addNode and addEdge find
 * nodes through the shared keys array, so keys must be filled before any graph is built, and both
 * graphs use the same Integer key objects. Instances hold no state of their own; the getters
 * return the static graphs.
 */
package test.non_recursive;

import grail.converters.GML;
import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.properties.GraphProperties;
import grail.setbased.SetBasedDirectedGraph;

import java.io.File;
import java.rmi.dgc.VMID;

public class GraphFixture {

    private static final GML dumper = new GML();
    /**
     * Set once in the static block to user.dir/src/test/non_recursive, so where the GML files land
     * depends on the working directory the tests run from.
     */
    private static final File home;
    
    
    ///////////////////////////////////////////////////////////////////////////
    //
    //      Special stuff needed later...
    //
    ///////////////////////////////////////////////////////////////////////////
    private static final Integer[] keys = new Integer[50];
    /**
     * Both graphs are static, so every GraphFixture instance hands out the same two graph objects
     * and any change one test makes is seen by later ones.
     */
    private static DirectedGraphInterface cyclic_graph = null;
    private static DirectedGraphInterface acyclic_graph = null;
    
    public DirectedGraphInterface getCyclic() {
        return cyclic_graph;}

    public DirectedGraphInterface getAcyclic() {
        return acyclic_graph;}

    private static void build_cyclic() {
        DirectedGraphInterface dg = new SetBasedDirectedGraph();
        // Back edges 3->1 and 5->3 make this graph cyclic
        addNodes(dg, 0, 6);
        
        addEdge(dg, 0,1);
        addEdge(dg, 0,2);
        addEdge(dg, 1,3);
        addEdge(dg, 2,3);
        addEdge(dg, 3,1);
        addEdge(dg, 3,4);
        addEdge(dg, 4,5);
        addEdge(dg, 5,3);
        addEdge(dg, 4,6);
        
        cyclic_graph = dg;
        
        File f = new File(home, "cyclic.gml");
        dumper.toGML(f, dg, false);
    }

    private static void build_acyclic() {
        DirectedGraphInterface dg = new SetBasedDirectedGraph();
        // Same seven nodes and mostly the same edges as the cyclic graph, but 3->5 replaces 3->1
        // and 5->3, so every edge goes from a lower to a higher number and no cycle can form.
        addNodes(dg, 0, 6);
        
        addEdge(dg, 0,1);
        addEdge(dg, 0,2);
        addEdge(dg, 1,3);
        addEdge(dg, 2,3);
        addEdge(dg, 3,4);
        addEdge(dg, 4,5);
        addEdge(dg, 3,5);
        addEdge(dg, 4,6);

        acyclic_graph = dg;
        
        File f = new File(home, "acyclic.gml");
        dumper.toGML(f, dg, false);
    }

    private static void setup() {
        // Create some keys...
        for(int i = 0; i < keys.length; i++) { 
            keys[i] = new Integer(i);
        }
    }
    
    private static void addNode(DirectedGraphInterface dg, int n) {
        DirectedNodeInterface node = dg.createNode(keys[n]);
        node.setProperty(GraphProperties.LABEL, keys[n].toString());
        dg.addNode(node);        
    }
    
    /**
     * Inclusive on both ends: addNodes(dg, 0, 6) adds seven nodes; a last above 49 would index
     * past keys.
     */
    private static void addNodes(DirectedGraphInterface dg, int first, int last) {
        for(int i = first; i <= last; i++)
            addNode(dg,i);
    }

    private static void addEdge(DirectedGraphInterface dg, int from, int to) {
        DirectedNodeInterface src = (DirectedNodeInterface) dg.getNode(keys[from]);
        DirectedNodeInterface tgt = (DirectedNodeInterface) dg.getNode(keys[to]);
        // Each edge gets a fresh VMID as its identifier, so its id differs from every other
        // edge's, even between the same pair of nodes.
        DirectedEdgeInterface edge = 
            dg.createEdge(new VMID(), src,tgt);
        dg.addEdge(edge);        
    }
    
    ///////////////////////////////////////////////////////////////////////////
    //
    //      Static initialization 
    //
    ///////////////////////////////////////////////////////////////////////////
    static {
        // Order matters here: home must be set before the build methods write their files, and
        // setup must fill keys before any node is created.
        File f = new File(System.getProperty("user.dir"));
        f = new File(f, "src");
        f = new File(f, "test");
        f = new File(f, "non_recursive");
        home = f;
        
        System.out.println("Home: " + home);
        
        setup();
        build_cyclic();
        build_acyclic();
    }
}
