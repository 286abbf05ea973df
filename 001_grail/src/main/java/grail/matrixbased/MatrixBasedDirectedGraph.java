package grail.matrixbased;

import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.EdgeInterface;
import grail.interfaces.NodeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.EdgeIteratorImpl;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;

import java.util.Vector;

/**
 * This is an implementation of the 
 * {@link grail.interfaces.DirectedGraphInterface} using 
 * matrices.
 * To resize the matrix if needed a global factor is needed. See 
 * {@link #increaseAdjacencyMatrix()}.
 * Every time this factor is applied, the dimensions of the matrix
 * changes. This allows arbitrary nodes and edges to be added. 
 * 
 * Both types of matrices are used for this
 * type of graph (see {@link #incidenceMatrix}).
 * 
 * A matrix is a simple two dimensional array. 
 * An adjacency matrix encodes the adjacency relation
 * in the following way: if node i and node j are connected,
 * the value of the specific element, adjacencymatrix(i,j), is
 * the summed amount of edges between i and j.
 * If swapping is needed, both rows and columns need to be changed.
 * 
 * An incidence matrix encodes the relation between edges and nodes.
 * In this {@link grail.interfaces.DirectedGraphInterface}
 * implementation, the positive sign represents an outgoing edge and 
 * the negative an incoming edge.
 */
public class MatrixBasedDirectedGraph extends AbstractMatrixBasedGraph
  implements DirectedGraphInterface {
  
  /**
   * Matrix is a simple two dimensional array. 
   * A adjacency matrix encodes the adjacency relation
   * in the following way: the value of the element adjacencymatrix[i,j]
   * is the number of edges from node i to node j.
   * If swapping is needed, both rows and columns need to be changed.
   */
  protected Matrix adjacencyMatrix = new Matrix(10, 10, 0);

  /**
   * The incidence matrix encodes the relation between edges and nodes.
   * The positive sign represents an outgoing edge and the negative 
   * an incoming edge. Rows are nodes, columns are edges.
   */
  protected Matrix incidenceMatrix = new Matrix(10, 10, 0);

  protected Vector nodeIDList = new Vector();
  

  /**
   * The edge list of this graph.
   */
  protected DirectedEdgeInterface[] edgeSet = new MatrixBasedDirectedEdge[10];

  /**
   * The node list of this graph.
   */
  protected NodeInterface[] nodeSet = new MatrixBasedDirectedNode[10];

  /**
   * Node capacity (adjacency size and incidence rows) grows by sqrt(2): 10, 14, 19, 26. Edge
   * capacity (incidence columns and edgeSet) doubles: 10, 20, 40.
   */
  protected double adjacencyMatrixFactor = Math.sqrt(2);
  protected double incidenceMatrixFactor = 2;

  /**
   * Counter of the last position keeping an edge.
   */
  protected int lastEdgePosition = -1;
  
  /**
   * Counter of the last position keeping a node.
   */
  protected int lastNodePosition = -1;



  /**
   * Returns true if this graph is a directed graph. This method is useful in
   * implementations of directed graph algorithms, in which one and the same
   * implementation is used for both directed and undirected graphs with some
   * special treatment when the graph is directed.
   */
  public boolean isDirected(){
    return true;
  }
  
  /**
   * Returns an iterator with all the edges from <code>from</code> to
   * <code>to</code>.
   *    
   * @param from
   *            the starting node for an edge.
   * @param to
   *            the ending node for an edge.
   * @return iterator with all the edges from <code>from</code> to
   *         <code>to</code>.
   */
  public EdgeIterator getAllEdges(DirectedNodeInterface from, DirectedNodeInterface to) {
  	// Null endpoints give an empty iterator rather than null.
  	if (from == null || to == null)
  		return new grail.iterators.EdgeIteratorImpl(new Vector());
  	
    final Vector edges = new Vector( );
  	// The adjacency count is checked first, so the scan runs only when at least one edge exists.
  	if (containsEdge(from, to)) {
  		    	
	    // search the edges for the specified ones.
	      DirectedEdgeInterface ei;
	      NodeInterface f;
	      NodeInterface t;
	      for(int i=0;i<=lastEdgePosition;i++){
	        ei = edgeSet[i];
          f = ei.getFrom();
	        t = ei.getTo();
	        // Endpoints are compared by identity.
	        if (f == from && t == to) 
	          edges.add(ei);
	      }
  	}
  	return new grail.iterators.EdgeIteratorImpl(edges);
  }


  /**
   * Give the associated edge to the given key of the edge.
   * @param key
   * @return the edge with this key, otherwise null
   */
  public EdgeInterface getEdge(Object key){
  	if (key == null)
  		return null;
  	
    MatrixBasedDirectedEdge ei;
    Object theKey;
    for(int i=0;i<=lastEdgePosition;i++){
      ei = (MatrixBasedDirectedEdge) edgeSet[i];
      theKey = ei.getKey();
      if (key.equals(theKey))
        return ei;
    }
    return null;
  } 
  
  /**
   * This is the backing array itself. Only the first edgeCount() entries are edges of the graph,
   * and later slots may hold null or removed edges.
   */
  public DirectedEdgeInterface[]  getEdgeSet() {
	  return edgeSet;
  }
  
  /**
   * Search through all nodes and return the associated
   * one to the key.
   * @param key
   * @return NodeInterface if exists otherwise null
   */
  public NodeInterface getNode(Object key){
  	if (key == null)
  		return null;
  	  	
    NodeInterface node = null;
    for(int i=0;i<=lastNodePosition;i++){
      node = nodeSet[i];
      // Every stored node needs a non-null key, since equals is called on it.
      if (node.getKey().equals(key))
        return node;
    }
    return null;
  }

  /**
   * Since this class is based on matrices,
   * here a own implementation exists.
   * It checks the existence of a path between two nodes 
   * by summing up the powers of the adjacency matrix.
   */
  public boolean isReachable(NodeInterface from, NodeInterface to){
    // A node always reaches itself, even without a self-loop.
    if (from == to) return true;
    
    Matrix theMatrix = adjacencyMatrix;

    Matrix sumMatrix = adjacencyMatrix;
    // Cell (i,j) of the k-th power of the adjacency matrix counts walks of length k from i to j,
    // so any nonzero sum means a path. With 3 nodes the loop runs 3 times, and the sum covers the
    // first through fourth powers.
    for(int i=0;i<=lastNodePosition;i++){
      theMatrix = theMatrix.matrixMultiplication(theMatrix, 
          adjacencyMatrix, lastNodePosition);
      sumMatrix = sumMatrix.plus(theMatrix);
    }
    int positionFrom = findPositionByNode(nodeSet, from);
    int positionTo = findPositionByNode(nodeSet, to);
    if (sumMatrix.get(positionFrom, positionTo)!=0)
      return true;
    else return false;
  }

  /**
   * Concurrent edge adding but without adding to nodeSet or edgSet all located nodes.
   * <br>The edges are only added if the given edge contains valid values.
   */
  public synchronized void addEdge(DirectedEdgeInterface edge){
  	
  	// Both endpoints must already be in the graph, since this overload adds no nodes and finds
  	// positions by identity.
  	if (edge == null || containsEdge(edge))
  		return;
  	
    NodeInterface from = edge.getFrom();
    NodeInterface to = edge.getTo();
    
    // adjacency matrix handling
    // save the count of same edges, autoincrease dimension if needed.
    int fromPos = findPositionByNode(nodeSet, from);
    int toPos = findPositionByNode(nodeSet, to);
    int oldValue = (int)adjacencyMatrix.get(fromPos, toPos);
    adjacencyMatrix.set(fromPos, toPos, 1+oldValue );
    
    // incidence matrix handling
    lastEdgePosition++;
    // edgeSet.length always equals the incidence column count, so growing here, before the store
    // below, keeps edgeSet[lastEdgePosition] in range.
    if (lastEdgePosition >= incidenceMatrix.getColumnDimension())
      increaseIncidenceMatrix();
    
    // Further below, the column is cleared before +1 and -1 are written. removeEdge copies the
    // last column into a hole but leaves the old values in the column it vacates, and that column
    // is the one reused here.
    edgeSet[lastEdgePosition] = edge;

    // reset column values for this edge. all neccessary positions
    // will be touched, so this is more speed effective.
    for(int i=0;i<=lastNodePosition;i++)
      incidenceMatrix.set(i, lastEdgePosition, 0);

    // from-Position
    incidenceMatrix.set(fromPos, lastEdgePosition, 1);
    // to-Position
    incidenceMatrix.set(toPos, lastEdgePosition, -1);
  }
  
  /**
   * Concurrent edge adding but with adding to nodeSet or edgeSet all located nodes which 
   * are not already present. The from and to node will be created and added if need be.
   * <br>The edges are only added if the given edge contains valid values.
   */
  public synchronized void addEdge(DirectedNodeInterface from, 
  		                              DirectedNodeInterface to) {

  	// An existing edge between the pair ends this call, so this overload never adds a parallel
  	// edge. addEdge(edge) can add one.
  	if (from == null || to == null || containsEdge(from, to))
  		return;

    // adjacency matrix handling
    // save the count of same edges, autoincrease dimension if needed.
    int fromPos = findPositionByNode(nodeSet, from);
    int toPos = findPositionByNode(nodeSet, to);
    
    if (fromPos == -1) {
    	from = new MatrixBasedDirectedNode("generated node", this);
    	addNode(from);
    	from = (DirectedNodeInterface) getNode(from.getKey());
    	fromPos = findPositionByNode(nodeSet, from);
    }
    if (toPos == -1) {
    	to = new MatrixBasedDirectedNode("generated node", this);
    	addNode(to);
    	to = (DirectedNodeInterface) getNode(to.getKey());
    	toPos = findPositionByNode(nodeSet, to);
    }
    
    int oldValue = (int)adjacencyMatrix.get(fromPos, toPos);
    adjacencyMatrix.set(fromPos, toPos, 1+oldValue );
    
    // incidence matrix handling
    lastEdgePosition++;
    if (lastEdgePosition >= incidenceMatrix.getColumnDimension())
      increaseIncidenceMatrix();

    // Edges made here have a null key, so containsEdge and removeEdge match them only by a null
    // key.
    DirectedEdgeInterface edge = new MatrixBasedDirectedEdge(null, 
    		                                       from, to, this);
    edgeSet[lastEdgePosition] = edge;

    // reset column values for this edge. all neccessary positions
    // will be touched, so this is more speed effective.
    for(int i=0;i<=lastNodePosition;i++)
      incidenceMatrix.set(i, lastEdgePosition, 0);

    // from-Position
    incidenceMatrix.set(fromPos, lastEdgePosition, 1);
    // to-Position
    incidenceMatrix.set(toPos, lastEdgePosition, -1);
	}
  

  /**
   * Currently, only nodes that are not already in the nodeList are added.
   */
  public synchronized void addNode(DirectedNodeInterface node){
    if (node == null) return ;
    
    // Duplicates are found by equal keys, so a different object with an equal key is not added.
    if (containsNode(node)) return;
    
    lastNodePosition++;
    if (lastNodePosition >= nodeSet.length)
      increaseAdjacencyMatrix();
    
    nodeSet[lastNodePosition] = node;
    
    // reset old values
    for(int i=0;i<=lastNodePosition;i++){
      // Clears the new node's row and column, which may still hold the counts of a node moved or
      // removed by removeNode.
      adjacencyMatrix.set(i, lastNodePosition, 0);
      adjacencyMatrix.set(lastNodePosition, i, 0);
    }
  }
  
  
  /**
   * Check if there is an edge between <code>from</code> and to
   * <code>to</code>.
   *
   *@param from the starting node for an edge.
   *@param to the ending node for an edge.
   *@return <code>true</code> if there is an edge between <code>from</code> and
   * <code>to</code>
   */
  public boolean containsEdge(DirectedNodeInterface from, DirectedNodeInterface to){
  	if (from == null || to == null)
  		return false;

  	int fromPos = findPositionByNode(nodeSet, from);
    int toPos = findPositionByNode(nodeSet, to);
    // a node that is not in this graph has no edges here
    if (fromPos == -1 || toPos == -1)
      return false;
    if (adjacencyMatrix.get(fromPos, toPos) >= 1)
      return true;
    else return false;
  }  
  
  /**
   * Returns true if the given edge is already given.
   */
  public boolean containsEdge(EdgeInterface edge) {
	  // Any edge that is not directed, null included, gives false.
	  if (!(edge instanceof DirectedEdgeInterface))
		  return false;
	  
	  DirectedEdgeInterface dedge = (DirectedEdgeInterface) edge;
	  if (edge == null)
		  return false;
	  
	  // A match needs the same key object and the same endpoint objects.
	  Object key = edge.getKey();
	  DirectedNodeInterface from = dedge.getFrom();
	  DirectedNodeInterface to = dedge.getTo();
	  
	  if (from == null || to == null)
		  return false;
	  
	  int edgePos = findPositionByEdge(edgeSet, key, from, to);
	  if (edgePos == -1)
		  return false;
	  else 
		  return true;
  } 
  
  
  /* (non-Javadoc)
   * @see grail.interfaces.GraphInterface#containsNode(grail.interfaces.NodeInterface)
   */
  public boolean containsNode(NodeInterface n) {
    if (n == null) return false;
    
    for(int i=0;i<=lastNodePosition;i++)
      if (nodeSet[i].getKey().equals(n.getKey())) return true;
    return false;
  }
  
  /*
   * (non-Javadoc)
   *
   *@see grail.interfaces.DirectedGraphInterface#createEdge
   */
  public DirectedEdgeInterface createEdge(Object key, DirectedNodeInterface fromNode, 
      DirectedNodeInterface toNode) {
    // Creates the edge only. addEdge must be called to put it into the graph.
    return new MatrixBasedDirectedEdge(key, fromNode, toNode, this);
  }
  
  public DirectedEdgeInterface createEdge(DirectedNodeInterface fromNode, 
      DirectedNodeInterface toNode) {
    // Nothing is added to the graph, and every edge made here has the key "Created".
    return new MatrixBasedDirectedEdge("Created", fromNode, toNode, this);
  }


  /*
   * (non-Javadoc)
   *
   *@see grail.interfaces.DirectedGraphInterface#createNode(java.lang.Object)
   */
  public DirectedNodeInterface createNode(Object key) {
    return new MatrixBasedDirectedNode(key, this);
  }
    
  /*
   * (non-Javadoc)
   *
   *@see grail.interfaces.GraphInterface#edgeCount()
   */
  public int edgeCount() {
    // lastEdgePosition starts at -1, so an empty graph gives 0.
    return lastEdgePosition+1;
  }

  /*
   * (non-Javadoc)
   *
   *@see grail.interfaces.DirectedGraphInterface#inDegree(grail.interfaces.DirectedNodeInterface)
   */
  public int inDegree(DirectedNodeInterface n) {
    // -1 marks a null node. Parallel edges are each counted.
    if (n == null) return -1;
    int position = findPositionByNode(nodeSet, n);
    int sum = 0;
    for(int i=0;i<=lastNodePosition;i++)
      sum += adjacencyMatrix.get(i, position);
    return sum;
  }
  
  /*
   * (non-Javadoc)
   *
   *@see grail.interfaces.DirectedGraphInterface#inEdges(grail.interfaces.DirectedNodeInterface)
   */
  public EdgeIterator inEdges(final DirectedNodeInterface node) {
    // Position and degree are fixed when the iterator is made, before the null check runs.
    final int fixedPos = findPositionByNode(nodeSet, node);
    final int indegree = inDegree(node);
    final int maxIn = indegree;
    if (node == null)
      return null;
    if (isDirected()) {
      return new EdgeIterator() {
        ArrayIterator ai = new ArrayIterator(edgeSet, edgeCount(), indegree);
        int incount = 0;
        DirectedEdgeInterface edge = null;
        public boolean hasNext() {
          return ai.hasNext(); 
        }
        // Each call moves to the next edge whose column has -1 at fixedPos, calling itself once
        // per skipped edge. Iteration ends after maxIn matches.
        public void next() {
          edge = (DirectedEdgeInterface)ai.next();
          NodeInterface from = edge.getFrom(); 
          NodeInterface to = edge.getTo();
          // All edges between the same two nodes get identical incidence columns, so the column of
          // the first such edge decides for each of them.
          int edgePos = findPositionByEdge(edgeSet, from, to);
          // -1 marks fixedPos as the head of the edge. For a self-loop the column holds only -1,
          // because addEdge writes the to-position after the from-position.
          if (incidenceMatrix.get(fixedPos, edgePos) == -1) {
            ai.found();
            incount++;
            if (incount >= maxIn) {
              ai.noNext();
            }
          }
          else if (hasNext()) {
            if (incount >= maxIn) {
              ai.noNext();
            }
            else
              next();
          }
        }
        public EdgeInterface getEdge() {
          return edge;
        }
      }; 
    }
    else
      return null;
  }

  /*
   * (non-Javadoc)
   *
   *@see grail.interfaces.GraphInterface#nodeCount()
   */
  public int nodeCount() {
    return lastNodePosition+1;
  }

  /*
   * (non-Javadoc)
   *
   *@see grail.interfaces.GraphInterface#nodes()
   */
  public NodeIterator nodes() {
    return new NodeIterator() {
      ArrayIterator ai = new ArrayIterator(nodeSet, nodeCount(), nodeCount());
      NodeInterface node = null;
      public boolean hasNext() {
        return ai.hasNext(); 
      }
      public void next() {
        // the underlying ArrayIterator does the nextcall
        node = (NodeInterface)ai.next();
      }
      public NodeInterface getNode() {
        return node;
      }
    };
  }

  /*
   * (non-Javadoc)
   *
   *@see grail.interfaces.GraphInterface#edges()
   */
  public EdgeIterator edges() {
    return new EdgeIterator() {
      ArrayIterator ai = new ArrayIterator(edgeSet, edgeCount(), edgeCount());
      EdgeInterface edge = null;
      public boolean hasNext() {
        return ai.hasNext(); 
      }
      public void next() {
        // the underlying ArrayIterator does the nextcall
        edge = (EdgeInterface)ai.next();
      }
      public EdgeInterface getEdge() {
        return edge;
      }
    };
  }

  /*
   * (non-Javadoc)
   *
   *@see grail.interfaces.DirectedGraphInterface#outDegree(grail.interfaces.DirectedNodeInterface)
   */
  public int outDegree(DirectedNodeInterface n) {
    if (n == null) return -1;
    int position = findPositionByNode(nodeSet, n);
    int sum = 0;
    for(int i=0;i<=lastNodePosition;i++)
      sum += adjacencyMatrix.get(position, i);
    return sum;
  }
  
  /*
   * (non-Javadoc)
   *
   *@see grail.interfaces.DirectedGraphInterface#outEdges(grail.interfaces.DirectedNodeInterface)
   */
  public EdgeIterator outEdges(final DirectedNodeInterface n) {
    final int fixedPos = findPositionByNode(nodeSet, n);
    final int outdegree = outDegree(n);
    final int maxOut = outdegree;
    if (n == null)
      return null;
    if (isDirected()) {
      return new EdgeIterator() {
        ArrayIterator ai = new ArrayIterator(edgeSet, edgeCount(), outdegree);
        DirectedEdgeInterface edge = null;
        int outcount = 0;
        public boolean hasNext() {
          return ai.hasNext(); 
        }
        // Each call moves to the next edge whose column has +1 at fixedPos, calling itself once
        // per skipped edge. Iteration ends after maxOut matches.
        public void next() {
          edge = (DirectedEdgeInterface)ai.next();
          DirectedNodeInterface from = edge.getFrom(); 
          DirectedNodeInterface to = edge.getTo();
          int edgePos = findPositionByEdge(edgeSet, from, to);
          if (incidenceMatrix.get(fixedPos, edgePos) == 1) {
            ai.found();
            outcount++;
            if (outcount >= maxOut) {
              ai.noNext();
            }
          }
          else if (hasNext()) {
            if (outcount >= maxOut) {
              ai.noNext();
            }
            else
              next();
          }
        }
        public EdgeInterface getEdge() {
          return edge;
        }
      }; 
    }
    else
      return null;
  }
  
  /*
   * (non-Javadoc)
   *
   *@see grail.interfaces.DirectedGraphInterface#predecessors(grail.interfaces.DirectedNodeInterface)
   */
  public NodeIterator getPredecessors(final DirectedNodeInterface n) {
    final int fixedPos = findPositionByNode(nodeSet, n);
    // maxIn counts distinct predecessor nodes, while indegree counts edges. For example, two edges
    // a→n and one b→n give indegree 3 and maxIn 2.
    final int maxIn = amountPredecessors(n);
    if (n == null)
      return null;
    final int indegree = inDegree(n);
    if (isDirected()) {
      return new NodeIterator() {
        DirectedNodeInterface node = null;
        ArrayIterator ai = new ArrayIterator(nodeSet, nodeCount(), indegree);
        int incount = 0;
        public boolean hasNext() {
          return ai.hasNext(); 
        }
        public void next() {
          node = (DirectedNodeInterface)ai.next();
          int nodePos = findPositionByNode(nodeSet, node); 
          if (adjacencyMatrix.get(nodePos, fixedPos) >= 1) {
            ai.found();
            incount++;
            if (incount >= maxIn) {
              ai.noNext();
            }
          }
          else if (hasNext()) {
            if (incount >= maxIn) {
              ai.noNext();
            }
            else
              next();
          }
        }
        public NodeInterface getNode() {
          return node;
        }
      }; 
    }
    else
      return null;
  }
  
  /*
   *  (non-Javadoc)
   *
   * @see grail.interfaces.DirectedGraphInterface#removeEdge(grail.interfaces.DirectedEdgeInterface)
   * The last edge is moved onto the position of the removed one.
   */
  public synchronized void removeEdge(DirectedEdgeInterface edge) {
  	if (edge == null)
  		return;
  	
  	Object key = edge.getKey();
    DirectedNodeInterface from = edge.getFrom();
    DirectedNodeInterface to = edge.getTo();
  	
  	if (from == null || to == null || 
  			!containsEdge(edge))
  		return;
    // adjacency matrix handling
    // remove the count of same edges
    int fromPos = findPositionByNode(nodeSet, from);
    int toPos = findPositionByNode(nodeSet, to);
    // The count drops by one per removed edge and reaches 0 when the last parallel edge between
    // the pair is gone.
    int oldValue = (int)adjacencyMatrix.get(fromPos, toPos);
    adjacencyMatrix.set(fromPos, toPos, oldValue-1);

    // search edge position
    int delPos = findPositionByEdge(edgeSet, key, from, to);
    
    // incidence matrix handling
    // copy values from last Position onto delete edge
    for(int i=0;i<=lastNodePosition;i++)
      incidenceMatrix.set(i, delPos, 
        incidenceMatrix.get(i, lastEdgePosition));

    // The column copy above reads column lastEdgePosition, so it must come before this decrement.
    // When delPos is already the last position, both copies write a slot onto itself.
    lastEdgePosition--;
    // copy last edge over
    edgeSet[delPos] = edgeSet[lastEdgePosition+1];
  }
  
  /*
   *  (non-Javadoc)
   *
   * @see grail.interfaces.DirectedGraphInterface#removeAllEdges(grail.interfaces.DirectedNodeInterface, 
   * grail.interfaces.DirectedNodeInterface)
   */
  public synchronized void removeAllEdges(DirectedNodeInterface from, 
  		DirectedNodeInterface to) {
  	if (from == null || to == null || 
  			!containsEdge(from, to))
  		return;
  	
    // adjacency matrix handling
    // remove the count of same edges
    int fromPos = findPositionByNode(nodeSet, from);
    int toPos = findPositionByNode(nodeSet, to);
    // one parallel edge per round, until the count is 0
    while (adjacencyMatrix.get(fromPos, toPos) >= 1) {
    int oldValue = (int)adjacencyMatrix.get(fromPos, toPos);
    adjacencyMatrix.set(fromPos, toPos, oldValue-1);

    // search edge position
    int delPos = findPositionByEdge(edgeSet, from, to);
    
    // incidence matrix handling
    // copy values from last Position onto delete edge
    for(int i=0;i<=lastNodePosition;i++)
      incidenceMatrix.set(i, delPos, 
        incidenceMatrix.get(i, lastEdgePosition));

    lastEdgePosition--;
    // copy last edge over
    edgeSet[delPos] = edgeSet[lastEdgePosition+1];
    }
  }
  
  /* 
   * (non-Javadoc)
   *
   * Remove node and all connecting edges from the graph.
   * The edges must be deleted at first because we have arrays
   * and we do not want to shift on unnecessary position the array positions of the nodes.
   *
   * @see grail.interfaces.DirectedGraphInterface#removeNode(grail.interfaces.DirectedNodeInterface)
   */
  public synchronized void removeNode(DirectedNodeInterface node) {  	
	  
	  // search corressponding edges and delete ...
	  Vector del = new Vector(); 
	  // Matching edges are collected before any removal. removeEdge moves the last edge into the
	  // freed slot, so removing while scanning would skip the edge that was moved.
	  for(int i=0;i<=lastEdgePosition;i++) {
		  DirectedEdgeInterface e = edgeSet[i];
		  NodeInterface from = e.getFrom();
		  NodeInterface to = e.getTo();
		  if (from == node || to == node) {
			  del.add(e);
		  }
	  }
	  for(int i=0;i<del.size();i++)
		  removeEdge((DirectedEdgeInterface)del.elementAt(i));
	  
    // last node is necessary to swap node ...
    NodeInterface lastNode = nodeSet[lastNodePosition];
      
    // The node is found by identity. lastNode was read before lastNodePosition drops.
    int deletePos = findPositionByKey(nodeSet, node);
    if (deletePos == -1)
      return;
    int oldLastPosition = lastNodePosition;
    
    lastNodePosition -- ;
    
    // the removed node was the last one, no swap is needed
    if (deletePos == oldLastPosition)
      return;
    
    // node swap
    nodeSet[deletePos] = lastNode;
    
    // edge swap, if deletePos used, values of edge has been changed
    for(int i=0;i<=lastNodePosition;i++){
      // swap row and column of edge deletePos with
      // last used one
      adjacencyMatrix.set(deletePos, i, 
          adjacencyMatrix.get(oldLastPosition,i));
      adjacencyMatrix.set(i, deletePos, 
          adjacencyMatrix.get(i, oldLastPosition));
    }
    // set incidence from old last Position to new delete Poisition; its columns are the edges
    for(int i=0;i<=lastEdgePosition;i++)
      incidenceMatrix.set(deletePos, i, 
          incidenceMatrix.get(oldLastPosition,i));
    // The loop above writes the diagonal cell twice, first from the old last row and then from the
    // old last column. The moved node's self-loop count is therefore set here, after the loop.
    adjacencyMatrix.set(deletePos, deletePos,
      adjacencyMatrix.get(oldLastPosition, oldLastPosition));
  }
    
  /*
   * (non-Javadoc)
   *
   *@see grail.interfaces.DirectedGraphInterface#successors(grail.interfaces.DirectedNodeInterface)
   */
  public NodeIterator getSuccessors(final DirectedNodeInterface n) {
    final int fixedPos = findPositionByNode(nodeSet, n);
    final int outdegree = outDegree(n);
    // maxOut counts distinct successor nodes, while outdegree counts edges, parallel ones
    // included.
    final int maxOut = amountSuccessors(n);
    if (n == null)
      return null;
    if (isDirected()) {
      return new NodeIterator() {
        NodeInterface node = null;
        ArrayIterator ai = new ArrayIterator(nodeSet, nodeCount(), outdegree);
        int outcount = 0;
        public boolean hasNext() {
          return ai.hasNext(); 
        }
        public void next() {
          node = (NodeInterface)ai.next();
          int nodePos = findPositionByNode(nodeSet, node); 
          if (adjacencyMatrix.get(fixedPos, nodePos) >= 1) {
            ai.found();
            outcount++;
            if (outcount >= maxOut) {
              ai.noNext();
            }
          }
          else if (hasNext()) {
            if (outcount >= maxOut) {
              ai.noNext();
            }
            else
              next();
          }
        }
        public NodeInterface getNode() {
          return node;
        }
      }; 
    }
    else
      return null;
  }
 
  /**
   * This method using adjacency matrix exponentiation.
   * It's slow and not memory efficient - don't use it with huge graphs.
   */
  public void testIsCyclic(){
    // A node lies on a cycle exactly when some power of the adjacency matrix has a nonzero
    // diagonal entry for it. With n nodes the loop checks powers 1 to n+9. The result goes into
    // the iscyclic and isacyclic flags, not a return value.
    Matrix l;
    
    // just initial
    l = adjacencyMatrix;
    
    // testing the real diagonal for non zero values. if
    // all are zero, the matrices steps up L^n+1, the
    // real diagonal get values ...
    for(int i=0;i<=(lastNodePosition+8);i++){
      for(int y=0;y<=lastNodePosition;y++) 
        // Test for !=0, because it can occur that the 
        // matrix get values greater zero ...
        if (l.get(y,y) != 0.0) {
          iscyclic = true;
          isacyclic = false;
          return;
        }
      l = l.matrixMultiplication(l, adjacencyMatrix, lastNodePosition);
    }
    iscyclic = false;
    isacyclic = true;
  }
  
  /**
   * Helper method
   * Count the nodes which have at least one edge to the given node.
   * @param n
   * @return int the count, 0 if there is no predecessor
   */
  private int amountPredecessors(NodeInterface n){
    int in = 0;
    int pos = findPositionByNode(nodeSet, n);
    for(int i=0;i<=lastNodePosition;i++)
      if (adjacencyMatrix.get(i, pos) >= 1) 
        in++;
    return in;
  }
  
  private int amountSuccessors(NodeInterface n){
    int out = 0;
    int pos = findPositionByNode(nodeSet, n);
    for(int i=0;i<=lastNodePosition;i++)
      if (adjacencyMatrix.get(pos, i) >= 1) 
        out++;
    return out;
  }
    
  /**
   * Find the position of the first edge in the edges array
   * which goes from n1 to n2.
   */
  protected int findPositionByEdge(Object[] set, NodeInterface n1,
  		NodeInterface n2){
    // Returns the first edge from n1 to n2, compared by identity.
    for(int i=0;i<=lastEdgePosition;i++)
      if (((MatrixBasedDirectedEdge)set[i]).getFrom() == n1 && 
      	((MatrixBasedDirectedEdge)set[i]).getTo() == n2)
        return i;
    return -1;
  }
  
  /**
   * Find the position of the edge by key, from and to, because there
   * could be more edges with this key, but they are not pointing on
   * the same nodes.
   * @param set
   * @param key
   * @param n1
   * @param n2
   * @return the position, -1 if not found
   */
  private int findPositionByEdge(Object[] set, Object key, NodeInterface n1, NodeInterface n2){
    for(int i=0;i<=lastEdgePosition;i++)
      if (((MatrixBasedDirectedEdge)set[i]).getFrom() == n1 && 
      	((MatrixBasedDirectedEdge)set[i]).getTo() == n2 && 
      	((MatrixBasedDirectedEdge)set[i]).getKey() == key)
        return i;
    return -1;
  }
  
  /**
   * Find position of the key in the array
   */
  private int findPositionByKey(Object[] set, Object key) {
    for(int i=0;i<=lastNodePosition;i++)
      if (set[i] == key)
        return i;
    return -1;
  }
  
  /**
   * Find the position of the node in the array.
   * @param set
   * @param node
   * @return the position, -1 if not found
   */
  protected int findPositionByNode(Object[] set, 
  		NodeInterface node) {
    // Compares by identity over the used slots only, and gives -1 if absent.
    for(int i=0;i<=lastNodePosition;i++)
      if (set[i] == node)
        return i;
    return -1;
  }
  
  
  /**
   *  Increases the adjacency matrix/node array
   *  while new nodes are inserted
   */
  private void increaseAdjacencyMatrix(){
    // The cast truncates, so 10 * 1.414 = 14.14 gives 14, and 14 * 1.414 = 19.79 gives 19.
    int size = (int) (nodeSet.length * adjacencyMatrixFactor);
    NodeInterface[] newNodeSet = new MatrixBasedDirectedNode[size];
    Matrix newEdgeMatrix = new Matrix(size, size, 0);
    // The incidence matrix gains rows only, keeping its row count equal to the node capacity. Its
    // column count is kept.
    Matrix newInOutEdgeMatrix = new 
      Matrix(size, incidenceMatrix.getColumnDimension(), 0);
    
    for(int i=0;i<nodeSet.length;i++) {
      newNodeSet[i] = nodeSet[i];
      for(int j=0;j<nodeSet.length;j++)
        newEdgeMatrix.set(i, j, adjacencyMatrix.get(i, j));
      for(int j=0;j<incidenceMatrix.getColumnDimension();j++)
        newInOutEdgeMatrix.set(i, j, incidenceMatrix.get(i, j));
    }
    nodeSet = newNodeSet;
    adjacencyMatrix = newEdgeMatrix;
    incidenceMatrix = newInOutEdgeMatrix;
  }
  
  /**
   * Increase the incidence matrix/edge array while
   * edges inserted. The edge array and the incidence matrix dimension
   * is increased and the old data copied.
   * <br>The edgeSet dimension depends on the 
   * incidenceMatrix.
   */
  private void increaseIncidenceMatrix() {
    // Only the columns double, for example 10 to 20. The row count stays at the node capacity.
    int size = (int) (incidenceMatrix.getColumnDimension() * incidenceMatrixFactor);
    DirectedEdgeInterface[] newEdgeSet = new MatrixBasedDirectedEdge[size];
    Matrix newInOutEdgeMatrix = new Matrix(incidenceMatrix.getRowDimension(), size, 0);
    
    // nodeSet.length equals the incidence row count because increaseAdjacencyMatrix grows both
    // together.
    for(int i=0;i<nodeSet.length;i++) {
      for(int j=0;j<edgeSet.length;j++) {
        newInOutEdgeMatrix.set(i, j, incidenceMatrix.get(i, j));
      }
    }
    // The caller has already incremented lastEdgePosition, so i < lastEdgePosition copies exactly
    // the filled slots. For example, at the eleventh edge it is 10, and slots 0 to 9 are copied.
    for(int i=0;i<lastEdgePosition;i++)
      newEdgeSet[i] = edgeSet[i];
    edgeSet = newEdgeSet;
    incidenceMatrix = newInOutEdgeMatrix;
  }
  
	
	/**
	 *  Creates a new graph containing the same nodes and edges.
	 */
  public Object clone() {
  	// Nodes go in before edges because addEdge(edge) locates endpoints by position. The node and
  	// edge objects are shared with this graph.
  	MatrixBasedDirectedGraph gr = new MatrixBasedDirectedGraph();
  	NodeIterator ni = nodes();
  	while (ni.hasNext()) {
  		ni.next();
  		gr.addNode((DirectedNodeInterface)ni.getNode());
  	}
  	
  	EdgeIterator ei = edges();
  	while (ei.hasNext()) {
  		ei.next();
  		gr.addEdge((DirectedEdgeInterface)ei.getEdge());
  	}
  	
  	// copy element properties
  	if (getProperty(GraphProperties.LABEL) != null)
  		gr.setProperty(GraphProperties.LABEL, getProperty(GraphProperties.LABEL));

    // Only LABEL and TYPE are carried over.
    if (getProperty(GraphProperties.TYPE) != null)
      gr.setProperty(GraphProperties.TYPE, getProperty(GraphProperties.TYPE));
  	
  	return gr;
  }
}
