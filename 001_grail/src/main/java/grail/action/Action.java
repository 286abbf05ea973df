package grail.action;

import grail.interfaces.EdgeInterface;
import grail.interfaces.GraphInterface;
import grail.interfaces.NodeInterface;

/**
 * Callback hooks of the walkers in pairs: start/end take the graph, enter/exit a single node,
 * before/after a pair of nodes, and edgeAction an edge that is followed.
 */
public interface Action
{
    public void startAction(GraphInterface graph);
    public void endAction(GraphInterface graph);

    public void enterAction(NodeInterface thisNode);
    public void exitAction(NodeInterface thisNode);

    public void edgeAction(EdgeInterface edge);

    public void beforeAction(NodeInterface thisNode, NodeInterface nextNode);
    public void afterAction(NodeInterface thisNode, NodeInterface nextNode);
}
