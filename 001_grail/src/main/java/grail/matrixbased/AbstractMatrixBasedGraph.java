package grail.matrixbased;

import grail.interfaces.AbstractGraph;
import grail.interfaces.EdgeInterface;
import grail.interfaces.NodeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;

/**
 * An abstract class for the other matrix based graph implementations to build on
 */
@SuppressWarnings("serial")
abstract class AbstractMatrixBasedGraph extends AbstractGraph {

	/**
	 * @see grail.interfaces.AbstractGraph#getEdge(java.lang.Object)
	 */
	@Override
	public EdgeInterface getEdge(Object srcTgtDirKey) {
		return null;
	}
	
	/**
	 * @see grail.interfaces.AbstractGraph#getNode(java.lang.Object)
	 */
	@Override
	public NodeInterface getNode(Object key) {
		return null;
	}

	public int getIndex(Object nodeKey){
		return 0;
	}
	/**
	 * @see grail.interfaces.AbstractGraph#containsEdge(grail.interfaces.EdgeInterface)
	 */
	@Override
	public boolean containsEdge(EdgeInterface edge) {
		return true;
	}

	/**
	 * @see grail.interfaces.AbstractGraph#containsNode(grail.interfaces.NodeInterface)
	 */
	@Override
	public boolean containsNode(NodeInterface node) {
		return true;
	}

	/**
	 * @see grail.interfaces.AbstractGraph#edgeCount()
	 */
	@Override
	public int edgeCount() {
		return 0;
	}

	/**
	 * @see grail.interfaces.AbstractGraph#edges()
	 */
	@Override
	public EdgeIterator edges() {
		return null;
	}

	/**
	 * @see grail.interfaces.AbstractGraph#nodes()
	 */
	@Override
	public NodeIterator nodes() {
		return null;
	}


}
