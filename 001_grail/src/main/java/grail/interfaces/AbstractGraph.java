/*
 * Supplies graph algorithms shared by directed and undirected graphs, choosing a branch with
 * isDirected() and casting this to DirectedGraphInterface or UndirectedGraphInterface to reach
 * successors, neighbors and edges. testIsConnected and testIsCyclic compute results into four
 * boolean flags, which the getters only report. bfs expands lazily on each next(), while dfs
 * builds its whole order up front with tailDfs. isReachable and the private myDfs both work
 * through the shared visited field and clear it on entry, so one search must finish before another
 * starts.
 */
package grail.interfaces;

import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.iterators.NullNodeIterator;
import grail.properties.GraphProperties;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

public abstract class AbstractGraph extends AbstractElement implements GraphInterface
{
/**
 * Results cached by testIsCyclic and testIsConnected; all four stay false until those methods run,
 * and the getters below never compute anything.
 */
protected boolean isacyclic  = false;
protected boolean isconnected = false;
protected boolean iscyclic = false;
protected boolean isnotconnected = false;

private Hashtable properties = new Hashtable(); 

/**
 * Scratch list of reached nodes, shared by isReachable and myDfs; each clears it at entry.
 */
protected Vector visited = new Vector();

    /**
     * isCyclic
     *
     * @return a boolean indicating whether or not the graph is
     * cyclic.
     */
    public final boolean isCyclic()
    {
        return iscyclic;
    }

    /**
     * isAcyclic
     *
     * @return a boolean indicating whether or not the graph is
     * acyclic.
     */
    public boolean isAcyclic()
    {
        return isacyclic;
    }

    /**
     * isConnected
     *
     * @return a boolean indicating whether or not the graph is
     * connected.
     */
    public boolean isConnected()
    {
        return isconnected;
    }


    public boolean isNotConnected()
    {
        return isnotconnected;
    }

    /**
     * isReachable
     *
     * @param fromNode a NodeInterface.
     * @param toNode a NodeInterface.
     * @return a boolean indicating whether or not toNode can be
     * reached from fromNode.
     */
    public boolean isReachable(NodeInterface fromNode, NodeInterface toNode)
    {
        // Clearing first keeps nodes marked by an earlier search from being wrongly skipped now.
        visited.removeAllElements();
        if(isDirected())
        {
            return isReachableDirectedRecursive(fromNode,toNode);
        }  
      else
           return isReachableUndirectedRecursive(fromNode, toNode);
    }
    
    /*******private method to test for reachable in undirected graph****/
  private boolean isReachableUndirectedRecursive(NodeInterface from, NodeInterface to)
    {
      // Nodes are compared by identity, not equals, in both reachability helpers, and a node
      // always reaches itself.
      if(from==to)
          return true;
      else
      { 
          // Marking before the loop stops the recursion from coming back through this node, so a
          // cycle such as A-B-A ends.
          visited.add(from);
    NodeIterator ni = ((UndirectedGraphInterface)this).neighbors((UndirectedNodeInterface)from);
    while(ni.hasNext())
    {
        ni.next();
        NodeInterface n = ni.getNode();
       if(to==n)
           return true;  
        else if(!visited.contains(n) && isReachableUndirectedRecursive(n,to))
           return true;
    }
    return false;
    }
    }
    
    
    
    /********private method for testing reachability in directed graph****/
  private boolean isReachableDirectedRecursive(NodeInterface from, NodeInterface to)
    {
      if(from==to)
          return true;
      else
      { 
         visited.add(from);
    // Only successors are followed, so with A->B, B is reachable from A but A is not reachable
    // from B.
    NodeIterator ni = ((DirectedGraphInterface)this).getSuccessors((DirectedNodeInterface)from);
    while(ni.hasNext())
    {
        ni.next();
        NodeInterface n = ni.getNode();
       if(to==n)
           return true;  
        else if(!visited.contains(n) && isReachableDirectedRecursive(n,to))
           return true;
    }
    return false;
    }
    }
    

    /*********bfs -start: A new bfs method for Graph *********/
    public NodeIterator bfs(final NodeInterface startNode, final Set edgeTypes)
    {
        final Set rt = edgeTypes;
        
        if(!containsNode(startNode))
        {
            //If the graph does not contain the startNode,
            //return an empty iterator.
           return new NodeIterator()
                {
                    public boolean hasNext()
                    {
                        return false;
                    }
                
                    public void next()
                    {
                        return;
                    }
                    
                    public NodeInterface getNode()
                    {
                        return null;
                    }
                };            
        }
        
        final Vector worklist = new Vector();
        // A local list that shadows the visited field, so bfs leaves the shared one alone; it
        // lives as long as the returned iterator.
        final Vector visited = new Vector();
        
        // The start node is marked before any next(), so no edge can queue it again.
        worklist.add(startNode);
        visited.add(startNode);

        final GraphInterface g = this; //Pointer to itself, final so it can be used in the inner class below

        return new NodeIterator()
        {
            private NodeInterface node = null;

            // With rt null every edge counts; an empty set matches no type, so bfs then yields
            // only the start node, unlike dfs, where an empty set follows every edge.
            private boolean isRelevant(EdgeInterface e)
            {
                boolean res;
                res = (rt == null) ||
                      rt.contains((e.getProperty(GraphProperties.TYPE)));
                return res;
            }
            
            public boolean hasNext()
            {
              return (!worklist.isEmpty());
            }

            // Dequeues the oldest node, then queues unseen targets of its relevant edges; checking
            // both visited and worklist keeps each node queued at most once. Example: from A with
            // A->B, A->C and B->C, calls yield A, B, C, and C is not queued twice.
            public void next()
            {
                node = (NodeInterface)worklist.firstElement();
                visited.add(node);
                worklist.remove(node);
                if (isDirected())
                {
                   EdgeIterator ei = ((DirectedGraphInterface)g).outEdges((DirectedNodeInterface)node);
                   while (ei.hasNext())
                   {
                     ei.next();
                     DirectedEdgeInterface ve = (DirectedEdgeInterface)ei.getEdge();

                   if (isRelevant(ve) &&
                       (!visited.contains(ve.getTo())) &&
                       (!worklist.contains(ve.getTo())))
                        worklist.add(ve.getTo());
                   }
                }
                else
                {
                   // An undirected edge may list the current node at either end, so both ends are
                   // tried; the current node is already visited and is skipped.
                   EdgeIterator ei = ((UndirectedGraphInterface)g).edges((UndirectedNodeInterface)node);
                   while (ei.hasNext())
                   {
                     ei.next();
                     UndirectedEdgeInterface ve = (UndirectedEdgeInterface)ei.getEdge();

                   if (isRelevant(ve) &&
                       (!visited.contains(ve.getSecondNode())) &&
                       (!worklist.contains(ve.getSecondNode())))
                     worklist.add(ve.getSecondNode());
                        if (isRelevant(ve) &&
                       (!visited.contains(ve.getFirstNode())) &&
                       (!worklist.contains(ve.getFirstNode())))
                        worklist.add(ve.getFirstNode());
                   }
                }                
            }

            // Returns null until next() has been called once.
            public NodeInterface getNode()
            {
              return node;
            }
        }; // return new ...
    } // bfs

    /***dfs -start: A new dfs method for Graph *********/
    /* Return nodes in order of a depth first search   */
    public NodeIterator dfs(NodeInterface node, Set edgeTypes)
    {
        if(node == null||!containsNode(node))
        {
            //If the graph does not contain the startNode,
            //return an empty iterator.
            return new NullNodeIterator();            
        }
        Vector visited = new Vector();
        Vector worklist = new Vector();
        Vector temp = new Vector();
        worklist.add(node);
        // The full order is computed now, so edges added after this call do not change what the
        // iterator yields.
        temp = tailDfs(node, edgeTypes, visited, worklist, temp);
        final Vector result = temp;
        return new NodeIterator()
        {
          private NodeInterface sbgn = null;

          public boolean hasNext()
          {
              return !result.isEmpty();
          }
          
          // Consumes the precomputed list from its front; remove finds the first equal element,
          // which is the one just read.
          public void next()
          {
              sbgn = (NodeInterface)result.firstElement();
              result.remove(sbgn);
          }
          
          public NodeInterface getNode()
          {
               return sbgn;
          }
        };
    } // dfs
    
    /*************************************************************/
/* Marks the graph connected when a depth-first search reaches every node:
   from any node for directed graphs, from the first node otherwise. Otherwise marks it not connected. */
  
   public void testIsConnected()
    { isconnected = false; isnotconnected = true;
     int number = nodeCount();
   NodeIterator ni = nodes();
   Vector check = new Vector();
     // Each node is tried as a start, and the graph is marked connected as soon as one search
     // reaches all nodeCount() nodes; a later failing start does not undo it. Example: with
     // A->B->C, the search from A reaches 3 of 3 nodes.
     if (isDirected())
   {  while(ni.hasNext())
   { ni.next();
      NodeInterface node = ni.getNode();
      
      NodeIterator dni = myDfs(node);
      
      check = toVector(dni);
      
      if (check.size()==number)
       { isconnected = true; isnotconnected = false; }
   }}
       else
         {   ni.next();
      NodeInterface node = ni.getNode();
      
      NodeIterator uni = myDfs(node);
      
      check = toVector(uni);
      
      if (check.size()==number)
       { isconnected = true; isnotconnected = false; }
   } 
        
    }
  
   /****implemented  isCyclic and isAcyclic()****/
public void testIsCyclic()
{
  // Stays true unless a cycle is found; the acyclic result is then set after the loops.
  boolean temp = true;
  if (isDirected())
  { DirectedGraphInterface d = (DirectedGraphInterface) this;
  // Maps each node to its count of in-edges from nodes not yet removed.
  Hashtable nodes = new Hashtable();
  NodeIterator ni = d.nodes();
  while(ni.hasNext())
      {ni.next();
       DirectedNodeInterface nod = (DirectedNodeInterface) ni.getNode();
       int indegree = d.inDegree(nod);
       nodes.put(nod,indegree);
      }
  // repeatedly remove a node with indegree 0; if none is left, there is a cycle
  while(!nodes.isEmpty())
  {DirectedNodeInterface root = findRoot(nodes);
      // Example: A->B->C starts at 0, 1, 1; removing A, then B, then C empties the map, so the
      // graph is acyclic. With A->B and B->A both start at 1, no root exists, and the graph is
      // cyclic. A self-loop keeps its node above 0 for good.
      if (root==null)         
      {
       iscyclic = true;
       isacyclic = false;
       temp = false;
        break;
        }
      else
       {nodes.remove(root);
        // Targets here are always still in the map: a removed node had no in-edges left from
        // remaining nodes, and this root is still in the graph's count until now.
        EdgeIterator ei = d.outEdges(root);
         DirectedNodeInterface nod;
      while(ei.hasNext())
      {ei.next();
       nod = ((DirectedEdgeInterface)ei.getEdge()).getTo();
       int indegree = ((Integer) nodes.get(nod)).intValue();
       indegree -= 1;
       nodes.put(nod,indegree);
      }
      }
      
      
  }
  if (temp)
  { iscyclic = false;
    isacyclic = true;
  }
  }
  else {
       UndirectedGraphInterface ud = (UndirectedGraphInterface) this;
       // Both lists are shared across all start nodes, so each edge is walked once over the whole
       // graph.
       Vector nodes = new Vector();
       Vector edges = new Vector();
       NodeIterator ni = ud.nodes();
       while(ni.hasNext())
      {ni.next();
       UndirectedNodeInterface node = (UndirectedNodeInterface) ni.getNode();
       if (hasUndirectedCycle(node,nodes, edges))
       { iscyclic = true;
         isacyclic = false;
         temp = false;
         break;
       }
      }
      if (temp)
       { iscyclic = false;
         isacyclic = true;
      }
   }
    }
    
    /**
     * Returns the LABEL property cast to String; a label of another type throws
     * ClassCastException.
     */
    public String toString()
    {
        return (String)getProperty(GraphProperties.LABEL);
    }
    
    /**
     * Returns the first key whose count is 0, in Hashtable enumeration order, or null when none is
     * 0; containsValue compares by equals, so any Integer 0 matches.
     */
    private DirectedNodeInterface findRoot(Hashtable ht) 
    {
      Integer zero = new Integer(0);
      Integer temp = new Integer(0);
      DirectedNodeInterface root;
      if(ht.containsValue(zero))
       {Enumeration e = ht.keys();
        while(e.hasMoreElements())
         {root = (DirectedNodeInterface) e.nextElement();
          temp = (Integer) ht.get(root);
          if((temp.intValue())==0)
          return root;
         }
       }
       else return null;
      return null;
    }

    /**
     * Depth-first walk that crosses each edge once. Since the edge just used is marked, going back
     * along it is not a cycle, but reaching an already visited node over a different edge is.
     * Example: a self-loop on A gives A as its far end, already visited, so a cycle is reported;
     * two parallel edges between A and B do the same.
     */
    private boolean hasUndirectedCycle(UndirectedNodeInterface n1, Vector visitedNodes, Vector visitedEdges)
    {
        UndirectedNodeInterface n2;

        visitedNodes.add(n1);
        UndirectedGraphInterface ud = (UndirectedGraphInterface)this;
        EdgeIterator ei = ud.edges(n1);
                
        while(ei.hasNext())
        {                
            ei.next();
            UndirectedEdgeInterface edge = (UndirectedEdgeInterface)ei.getEdge();
                                
                if(!visitedEdges.contains(edge))
                {                    
                visitedEdges.add(edge);
                n2 = (UndirectedNodeInterface)edge.getSecondNode();
                // The ends of an undirected edge are unordered, so the far end is whichever one is
                // not n1.
                if(n1 == n2)   //if n1 is at the end of edge, get the first node
                    n2 = edge.getFirstNode();
                

                if(visitedNodes.contains(n2)) //check if n2 is already visited / there is a cycle
                    return true;
                
                if(hasUndirectedCycle(n2, visitedNodes, visitedEdges))
                    return true;
                }                
            }                    
    
        return false;
    }
    
    /*************************************************************/
  private NodeIterator myDfs(NodeInterface nod)
   {
     // Clearing is required because myrecDfs descends only into nodes not yet in visited.
     visited.removeAllElements();
    NodeIterator ni = myrecDfs(nod);
    return ni;
    }
  
    /*************************************************************/
  
  private NodeIterator myrecDfs(NodeInterface nod)
  { if(!containsNode(nod))
        {//If the graph does not contain the startNode,
            //return an empty iterator.
            return new NodeIterator()
                {
                    public boolean hasNext()
                    {
                        return false;
                    }
                
                    public void next()
                    {
                        return;
                    }
                    
                    public NodeInterface getNode()
                    {
                        return null;
                    }
                };            
        }
       // Marking before descending keeps cycles from recursing forever; visited ends up holding
       // each reached node once, in the order first reached.
       visited.add(nod);
     NodeIterator ni = null;
     if (isDirected()) {
         DirectedGraphInterface d = (DirectedGraphInterface) this;
         ni = d.getSuccessors((DirectedNodeInterface) nod);
     }
     else
     { UndirectedGraphInterface ud = (UndirectedGraphInterface) this;
     ni = ud.neighbors((UndirectedNodeInterface) nod);
    
     }
while(ni.hasNext())
    {
      ni.next();
      NodeInterface node = ni.getNode();
              
      if(visited.contains(node))
               ;
                else
                 myrecDfs(node);
                 
     }
     
     // The iterator enumerates the shared visited field itself, so it must be read before another
     // myDfs or isReachable clears it; toVector does this at once. Only the outermost call's
     // iterator is used, as the recursive calls discard theirs.
     return new NodeIterator()
        { Enumeration e = visited.elements();
          NodeInterface node;
          public boolean hasNext()
          {
          return e.hasMoreElements();
          }
          
          public void next()
          {
          node = (NodeInterface)e.nextElement();
          }
          
          public NodeInterface getNode()
          {
          return node;
          }
        };
     
  }
   
  /*************************************************************/
  
  private Vector tailDfs(NodeInterface node, Set edgeTypes, Vector visitedP, Vector worklist, Vector result)
    {
        // Edges are fetched before the guard below, even when the node is then skipped.
        EdgeIterator edges;
        if(isDirected())
        {
            DirectedGraphInterface d = (DirectedGraphInterface) this;
            edges = d.outEdges((DirectedNodeInterface)node);
        }
        else
        {
            UndirectedGraphInterface ud = (UndirectedGraphInterface) this;
            edges = ud.edges((UndirectedNodeInterface)node);
        }
    
        // A node is expanded only once, and only after a caller queued it; repeat targets return
        // at once, which keeps cycles finite.
        if(!worklist.contains(node)|| visitedP.contains(node))
            return result;
        
        visitedP.add(node);
        worklist.remove(node);
        // Nodes enter result in preorder. Example: from A, if A's edges come as A->B then A->C,
        // and B->C exists, the result is [A, B, C], and the edge A->C finds C already visited.
        result.add(node);
            
        while(edges.hasNext())
        {
            edges.next();
            EdgeInterface edge = edges.getEdge();
            // In tailDfs both a null and an empty set follow every edge.
            if(edgeTypes != null && !edgeTypes.isEmpty() && !edgeTypes.contains(edge.getProperty(GraphProperties.TYPE)))
                continue;
            if(isDirected())
            {
                DirectedNodeInterface successor = ((DirectedEdgeInterface)edge).getTo();
                
				worklist.add(successor);
				result = tailDfs(successor, edgeTypes, visitedP, worklist, result);
            }
            
            else   //undirected
            {
                UndirectedNodeInterface otherNode = null;

                // equals picks the far end; on a self-loop the far end is the node itself, already
                // visited, so the call returns at once.
                if (((UndirectedEdgeInterface)edge).getFirstNode().equals(node)) 
                {
                    // if Node is FirstNode, then successor node is SecondNode.
                    otherNode = ((UndirectedEdgeInterface)edge).getSecondNode();
                } 
                else 
                {
                    otherNode = ((UndirectedEdgeInterface)edge).getFirstNode();
                }
    		        
                worklist.add(otherNode);
                result = tailDfs(otherNode, edgeTypes, visitedP, worklist, result);        
            }
        }     
            
       return result;
    }    
 
  /*************************************************************/
  
  private Vector toVector(NodeIterator ni)
  { Vector graphpart = new Vector();
   // Draining consumes the iterator, so it cannot be read again afterwards.
   NodeIterator temp = ni;
   NodeInterface nod;
   
   while(temp.hasNext())
   {temp.next();
       nod = temp.getNode();
       graphpart.add(nod);
   }
   return graphpart;
   }
    /*************************************************************/
    
    
    protected HashSet propertyKeys = new HashSet();
}
