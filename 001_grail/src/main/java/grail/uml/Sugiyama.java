/*
 * Lays out a directed graph in horizontal layers and writes coordinates back onto its nodes and
 * edges. run(graph) passes the graph through a fixed chain of private steps. Greedy cycle removal
 * collects feedback edges and a node order, longest-path layering fills lambda, and createLayers
 * groups the nodes. longSpanEdges then inserts chains of dummy nodes for edges that cross more
 * than one layer, and incidenceMatrices builds a 0/1 matrix for each adjacent layer pair.
 * Barycentric crossing minimization reorders the layers and keeps the best configuration seen, and
 * layoutPositioning and layingOut place nodes on a padded grid and set X, Y, WIDTH, HEIGHTS and,
 * when dummy nodes are shown, LINE. Each step reads fields the step before it filled, and several
 * of those fields are set to null after use unless a debugging flag is on.
 */
package grail.uml;

import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.NodeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;
import grail.properties.Line;
import grail.setbased.SetBasedDirectedNode;
import grail.uml.Exceptions.CrossingMinimizationException;
import grail.uml.Exceptions.SugiyamaException;
import grail.uml.time.Timer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;
import java.util.Vector;

/**
 * 
 * This is a version of Sugiyama algorithm, which does the following things:
 * 
 * <ul>
 * <li><strong>Cycle removal</strong>: greedy removal of cycles, collecting feedback edges
 * <li><strong>Layer assignment</strong>: longest path layering
 * <li><strong>Crossing minimization</strong>: barycentric method, phase1 and phase2
 * <li><strong>Node placement (x-coordinates)</strong>: layout positioning
 * <li><strong>Node placement (y-coordinates)</strong>: calculating node coordinates using standard widths and heights of the nodes
 * </ul>
 * 
 * You can set time, iteration and height/width restrictions by using Sugiyama's setTimeAndIterations and setNodeAttributes methods. 
 * 
 * The layout is computed by calling:
 * <pre>algorithm.run(graph);</pre>
 * where graph is the directed graph object to perform the operation on. Note that the graph object is modified after the operation.
 * 
 */
public class Sugiyama {

	//config object to handle time etc...
	private Config config;
	
	//graph object
	private DirectedGraphInterface g;

	//array holding feedback edges
	private ArrayList<DirectedEdgeInterface> fes;

	//order of nodes; used in longest path layering
	private LinkedList<NodeInterface> nodeOrder;

	//holds the assynment of nodes to layers
	//key -> node, value -> layer
	private HashMap<DirectedNodeInterface, Integer> lambda;

	//number of layers needed for final structure
	private int numberOfLayers;

	//nodes per layer --> layers.length == numberOfLayers
	private ArrayList<DirectedNodeInterface>[] layers;

	//a place to hold information connecting long span edges and their dummy nodes
	//key -> long span edge, value -> dummy node
	private HashMap<DirectedEdgeInterface, DirectedNodeInterface> longspanToDummy;

	//another useful relation between long span dummy nodes and normal nodes
	//key -> dummy node, value -> normal node
	private HashMap<DirectedNodeInterface, DirectedNodeInterface> dummyToNode;

	//incidence matrices
	private ArrayList<Integer[][]> matrices;

	//arrow that holds the crossing numbers for every layer pairs
	private ArrayList<Integer> numberOfCrossings;

	//number of total crossings
	private int totalNumberOfCrossings;

	//true if there's no need to perform crossing minimization anymore
	private boolean stop;

	//number of total iterations of phase 1 or 2
	private int totalIterations;
	
	//this tells us we have to save the first configuration in any case, even if crossings = minimum crossings
	private boolean saveFirstConfiguration = true;

	//temprorary holds layers and crossing data of the best configuration found so far
	private ArrayList<DirectedNodeInterface>[] saveLayers;
	/**
	 * Deep copies of the incidence matrices that match saveLayers, built by saveConfiguration;
	 * restoreConfiguration hands these very objects back to matrices, and crossingMinimization
	 * sets them to null afterwards unless debugging.
	 */
	private ArrayList<Integer[][]> saveMatrices;

	//nodes holding dummy nodes and normal nodes in the layout positioning stage
	//simply a normal layer with some dummy nodes [yikes]
	private ArrayList<DirectedNodeInterface>[] layout;

	//this is just a temporal incidence matrices representation used during layout positioning
	private ArrayList<Integer[][]> matricesLP;

	//total time for all sugiyama actions
	private Timer timeTotal;

	//time for crossing minimization
	private Timer timeCm;

	//measured time between the initial algorithm and all further layout algorithm calls
	private long totalTime;

	//a flag that indicates if sugiyama algoritm has run the first time or not
	private boolean IsInitialized;

	//Benchmark object which  measuremente of memory and runtime behavior.
	private BenchmarkController benchmark;

	//an anonymous time-object to store the current time during benchmark measurements
	private long benchmarkTime;

	//shall we use multi-threading for crossing minimization?
	private boolean isThreading = false;

	//threads that shall execute some of crossing minimization
	private CmThread[] threads;
	
	//The result that gives some of all details of the execution
	private SugiyamaResult result = new SugiyamaResult();
	
	/**
	 * Counts every phase-1 reordering whose crossing count was evaluated, in both sweep
	 * directions; initialize does not reset it, so it sums over all runs of this instance.
	 */
	private int numberCrossingsImpr4Total = 0;
	/**
	 * Counts phase-1 reorderings rejected for raising crossings, added only in the downward sweep;
	 * like the total above, initialize never resets it.
	 */
	private int numberCrossingsImpr4Bad = 0;
	
	//this structure holds information to restore removed edges 
	private HashMap<DirectedEdgeInterface, DirectedEdgeInterface> longSpanAndFeedbackEdges = 
		new HashMap<DirectedEdgeInterface, DirectedEdgeInterface>();

	//nodes already laid out, each with the width and height used and the ones stored for it
	private IdentityHashMap<DirectedNodeInterface, double[]> laidOutSizes =
		new IdentityHashMap<DirectedNodeInterface, double[]>();
	
	/**
	 * Starts from the Config defaults for node size, iteration budget and time budget. The
	 * benchmark controller is created only when Config.isBenchmark() is true, and every benchmark
	 * access below tests that same flag first, so it stays null otherwise.
	 */
	public Sugiyama() 
	{
		config = new Config();
		timeTotal = new Timer();
		timeCm = new Timer();
		if(Config.isBenchmark()) {
			benchmark = new BenchmarkController();
		}
	}

	/**
	 * Constructor to set all the times and iterations of sugiyama algorithm and create timers.
	 * @param maxIt maximum number of iterations for crossing minimization (both phases)
	 * @param maxT maximum amount of time after which crossing minimization stops
	 * @throws SugiyamaException if parameters are equal to or below zero
	 */
	public Sugiyama(int maxIt, long maxT) throws SugiyamaException
	{
		// Both limits must be positive and are checked before config is created, so a failing call
		// builds nothing.
		if (maxIt <= 0)
			throw new SugiyamaException("value for maximum iterations is either equal to 0 or less than 0");

		if (maxT <= 0)
			throw new SugiyamaException("value for maximum amount of time is either equal to 0 or less than 0");

		config = new Config();
		// The one value becomes both the current iteration cap and the per-run amount; initialize
		// later resets the cap to the per-run amount, and the no-argument run() raises the cap by
		// it on each reuse.
		config.setMaxIterations(maxIt);
		config.setIterationsPerRun(maxIt);
		config.setMaxTimePerRun(maxT);
		timeTotal = new Timer();
		timeCm = new Timer();
		if(Config.isBenchmark()) {
			benchmark = new BenchmarkController();
		}
	}	

	/**
	 * Runs sugiyama algorithms.
	 * @param graph the graph to layout
	 * @return SugiyamaResult which includes all important (and not so important) details of the operation
	 */
	public SugiyamaResult run(DirectedGraphInterface graph) throws Exception 
	{

		// A new result object per call; setGraph runs initialize, which writes zeroed counters and
		// the standard sizes into this object, so it must exist before setGraph is called.
		result = new SugiyamaResult();
		setGraph(graph);
		timeTotal.start();
		long time;
		if (Config.isBenchmark() && benchmark.getIsNodes()) {
			benchmark.data.setNodes(g.nodeCount());
		}
		if(Config.isBenchmark() && benchmark.getIsEdges()) {
			benchmark.data.setEdges(g.edgeCount());
		}
		if(Config.isBenchmark() && benchmark.getIsMemoryAcyclic()) {
			benchmark.data.setMemoryStart(benchmark.measureMemory());
		}
		// Each stage below reads timeTotal.diff() before and after it; the difference is that
		// stage's own duration and goes into the result, and into the benchmark data when
		// benchmarking.
		time = timeTotal.diff();
		makingAcyclic();
		result.setTimeAcyclic(timeTotal.diff() - time);
		if(Config.isBenchmark() && benchmark.getIsTimeAcyclic()) {
			benchmark.data.setTimeAcyclic(timeTotal.diff() - time);
		}
		if(Config.isBenchmark() && benchmark.getIsMemoryAcyclic()) {
			benchmark.data.setMemoryAcyclic(benchmark.measureMemory());
		}
		time = timeTotal.diff();
		longestPathLayering();
		result.setTimeLongestPathLayering(timeTotal.diff() - time);
		if(Config.isBenchmark() && benchmark.getIsTimeAcyclic()) {
			benchmark.data.setTimeLongestPathLayering(timeTotal.diff() - time);
		}
		if(Config.isBenchmark() && benchmark.getIsMemoryLongestPathLayering()) {
			benchmark.data.setMemoryLongestPathLayering(benchmark.measureMemory());
		}
		time = timeTotal.diff();
		createLayers();
		result.setTimeCreateLayers(timeTotal.diff() - time);
		if(Config.isBenchmark() && benchmark.getIsTimeAcyclic()) {
			benchmark.data.setTimeCreateLayers(timeTotal.diff() - time);
		}
		if(Config.isBenchmark() && benchmark.getIsMemoryCreateLayers()) {
			benchmark.data.setMemoryCreateLayers(benchmark.measureMemory());
		}
		time = timeTotal.diff();
		longSpanEdges();
		result.setTimeLongSpanEdges(timeTotal.diff() - time);
		if(Config.isBenchmark() && benchmark.getIsTimeAcyclic()) {
			benchmark.data.setTimeLongSpanEdges(timeTotal.diff() - time);
		}
		if(Config.isBenchmark() && benchmark.getIsMemoryLongSpanEdges()) {
			benchmark.data.setMemoryLongSpanEdges(benchmark.measureMemory());
		}
		time = timeTotal.diff();
		incidenceMatrices();
		result.setTimeIncidenceMatrices(timeTotal.diff() - time);
		if(Config.isBenchmark() && benchmark.getIsTimeAcyclic()) {
			benchmark.data.setTimeIncidenceMatrices(timeTotal.diff() - time);
		}
		if(Config.isBenchmark() && benchmark.getIsMemoryIncidenceMatrices()) {
			benchmark.data.setMemoryIncidenceMatrices(benchmark.measureMemory());
		}
		// This is set before crossing minimization, so a later run() reuses these layers and
		// matrices, while they are still held, instead of rebuilding them.
		IsInitialized = true;
		// Threading is decided before any crossing count, because crossings() chooses between its
		// single-threaded and threaded paths from isThreading and uses the threads array set up
		// here.
		prepareCrossingMinimization();
		crossingMinimization();
		// Crossing minimization has its own timer, started and stopped inside
		// crossingMinimization, so its duration is read from timeCm and not as a difference of
		// timeTotal.
		result.setTimeCrossingMinimization(timeCm.diff());
		if(Config.isBenchmark() && benchmark.getIsTimeCrossingMinimization()) {
			benchmark.data.setTimeCrossingMinimization(timeCm.diff());
		}
		if(Config.isBenchmark() && benchmark.getIsMemoryCrossingMinimization()) {
			benchmark.data.setMemoryCrossingMinimization(benchmark.measureMemory());
		}
		if(Config.isDebugging2()) {
			System.out.print("time needed for crossing minimization: " + timeCm.toString() + "\n");
		}
		time = timeTotal.diff();
		layoutPositioning();
		result.setTimeLayoutPositioning(timeTotal.diff() - time);
		if(Config.isBenchmark() && benchmark.getIsTimeAcyclic()) {
			benchmark.data.setTimeLayoutPositioning(timeTotal.diff() - time);
		}
		if(Config.isBenchmark() && benchmark.getIsMemoryLayoutPositioning()) {
			benchmark.data.setMemoryLayoutPositioning(benchmark.measureMemory());
		}
		time = timeTotal.diff();
		layingOut();
		result.setTimeLayingOut(timeTotal.diff() - time);
		if(Config.isBenchmark() && benchmark.getIsTimeAcyclic()) {
			benchmark.data.setTimeLayingOut(timeTotal.diff() - time);
		}
		if(Config.isBenchmark() && benchmark.getIsMemoryLayingOut()) {
			benchmark.data.setMemoryLayingOut(benchmark.measureMemory());
		}
		timeTotal.stop();
		// totalTime is set to this call's elapsed time alone; the no-argument run() adds its own
		// elapsed time to it, so the result of a later reuse reports the sum over calls.
		totalTime = timeTotal.diff();
		result.setTimeAll(totalTime);
		if(Config.isDebugging2()) {
			System.out.print("total time needed for sugiyama algorithm: " + timeTotal.toString() + "\n");
		}
		if(Config.isBenchmark() && benchmark.getIsTimeAll()) {
			benchmark.data.setTimeAll(timeTotal.diff());
		}
		if(Config.isBenchmark()) {
			benchmark.print();
			benchmark.printCsv();
		}
		// Copies the configuration constants into the result; the no-argument run() does not call
		// it, so its result carries only the counts and times set during that call.
		prepareSugiyamaResult();
		return result;
	}
	
	/**
	 * @param graph the graph to layout
	 * @throws SugiyamaException if graph is null (no a valid object)
	 */
	public void setGraph(DirectedGraphInterface graph) throws SugiyamaException
	{
		// A null graph is rejected before g is touched, so the earlier graph and its state stay in
		// place.
		if (graph == null)
			throw new SugiyamaException("graph = NULL!! Cannot perform sugiyama algorithm. Please use proper DirectedGraphInterface as input");

		g = graph;

		// Resets every per-graph structure and sets IsInitialized to false, so the next
		// no-argument run() rebuilds layers from this graph instead of reusing old ones.
		initialize();			
	}

	/**
	 * Setting a width and height the algorithm shall use.
	 * @param width
	 * @param height
	 * @throws SugiyamaException if width or height are below or equal to zero
	 */
	public void setNodeAttributes(int width, int height) throws SugiyamaException 
	{
		// The height is stored before the width is checked, so a call with a positive height and a
		// non-positive width throws but keeps the new height. These sizes apply in layingOut to
		// nodes that have no WIDTH or HEIGHTS of their own.
		if (height > 0) 
		{
			config.setStdHeight(height);
			if (width > 0) {
				config.setStdWidth(width);
			} else 
			{
				throw new SugiyamaException("paramter for width is not valid and below 0");
			}
		} else 
		{
			throw new SugiyamaException("paramter for height is not valid and below 0");
		}		
	}

	//if some more times shall be passed to the algorithm manually
	//the "fitness" of the resulting layout can be increased by executing the algorithm more frequently on the same structure
	//please notice that while crossing minimization takes the sum of all the passed arguments as upper boundary
	//layout positioning only uses the last passed parameters!!!!!!!
	public void run() throws Exception
	{

		// Rejects a call made before any graph was set; run(graph) or setGraph must come first.
		if (g == null) {
			throw new SugiyamaException("graph = NULL!! Cannot perform sugiyama algorithm. Please set proper DirectedGraphInterface first.");
		}
		result = new SugiyamaResult();
		timeTotal.start();

		// Reuse path: layers and matrices from the last call are still held, so only crossing
		// minimization and placement run again. The iteration cap grows by the per-run amount
		// while totalIterations keeps its count, which gives this call a fresh budget. Example:
		// with a per-run amount of 50, if the first call stopped at its cap of 50 iterations, this
		// call raises the cap to 100 and allows 50 more.
		if (IsInitialized == true && layers != null) 
		{

			//initialize all variables again
			stop = false;
			config.setMaxIterations(config.getMaxIterations() + config.getIterationsPerRun());
			totalNumberOfCrossings = 0;
			result.setMinimumCrossings(0);
			// Makes the next saveConfiguration store the starting state as the best one, even
			// though the minimum was just reset to 0.
			saveFirstConfiguration = true;
			//copy layers
			ArrayList<DirectedNodeInterface>[] tempLayers = new ArrayList[numberOfLayers];
			int k;
			for (k = 0; k < numberOfLayers; k++) 
			{
				tempLayers[k] = new ArrayList<DirectedNodeInterface>();
				for (int layer = 0 ; layer < layers[k].size() ; layer++) 
				{
					tempLayers[k].add(layers[k].get(layer));
				}
			}
			//copy matrices
			ArrayList<Integer[][]> tempMatrices = new ArrayList<Integer[][]>();
			for (int layer = 0; layer < numberOfLayers - 1; layer++) 
			{
				int layer1 = layers[layer].size();
				int layer2 = layers[layer + 1].size();
				Integer[][] matrix = new Integer[layer1][layer2];
				Integer[][] matrixInMemory = matrices.get(layer);
				for (k = 0; k < layer1; k++) 
				{
					for (int l = 0; l < layer2; l++) 
					{
						matrix[k][l] = matrixInMemory[k][l];
					}
				}
				tempMatrices.add(matrix);
			}
			layers = tempLayers;
			matrices = tempMatrices;
			// Drops the old best configuration; with saveFirstConfiguration set above,
			// crossingMinimization stores a new one from the current state.
			saveLayers = null;
			saveMatrices.clear();
		} else 
		{
			// On a first call without run(graph), or once the layers were released, everything is
			// built in full as in run(graph).
			// result already exists for initialize.
			initialize();
			//acyclic stage
			long time = timeTotal.diff();
			makingAcyclic();
			result.setTimeAcyclic(timeTotal.diff() - time);
			//layer assignment #1
			time = timeTotal.diff();
			longestPathLayering();
			result.setTimeLongestPathLayering(timeTotal.diff() - time);
			//layer assignment #2
			time = timeTotal.diff();
			createLayers();
			result.setTimeCreateLayers(timeTotal.diff() - time);
			time = timeTotal.diff();
			//long-span edges
			longSpanEdges();
			result.setTimeLongSpanEdges(timeTotal.diff() - time);
			//incidence matrices creation
			time = timeTotal.diff();
			incidenceMatrices();
			result.setTimeIncidenceMatrices(timeTotal.diff() - time);
			//init = finished
			IsInitialized = true;
		}
		// Both paths meet here: minimization, placement and coordinates are recomputed on every
		// call, under the current Config limits.
		prepareCrossingMinimization();
		//crossing minimization
		crossingMinimization();
		result.setTimeCrossingMinimization(timeCm.diff());
		//layout positioning
		long time = timeTotal.diff();
		layoutPositioning();
		result.setTimeLayoutPositioning(timeTotal.diff() - time);
		//laying out
		time = timeTotal.diff();
		layingOut();
		result.setTimeLayingOut(timeTotal.diff() - time);
		timeTotal.stop();
		// Adds this call's reading of timeTotal to the total from earlier calls; the result
		// reports that running sum.
		totalTime = totalTime + timeTotal.diff();
		result.setTimeAll(totalTime);
		if(Config.isDebugging2()) {
			System.out.print("total time needed for this call of the layout algorithm: " + timeTotal.toString() + "\n" + "time for all calls of the layout algorithm: " + Timer.String(totalTime) + "\n");
		}

	}

	/**
	* This method allows to set another set of times and iterations manually
	* @param maxIt maximum iterations per run
	* @param maxT maximum time per run
	* @throws SugiyamaException if parameter for maximum iterations or for maximum time is not valid and below 0
	*/
	public void setTimeAndIterations(int maxIt, long maxT) throws SugiyamaException 
	{
		// Only the per-run values change here; the iteration cap takes the new amount when
		// initialize runs, or grows by it on the next reuse in run(). The iteration amount is
		// stored even when the time then fails its check and the call throws.
		if (maxIt > 0) 
		{
			config.setIterationsPerRun(maxIt);
			if (maxT > 0) {
				config.setMaxTimePerRun(maxT);
			} else 
			{
				throw new SugiyamaException("paramter for time is not valid and below 0");
			}
		} else 
		{
			throw new SugiyamaException("paramter for number of iterations is not valid and below 0");
		}
	}

	/**
	 * Allocates all necessary resources.
	 */
	private void initialize() 
	{

		//init data structures
		fes = new ArrayList<DirectedEdgeInterface>();
		// Fresh maps per graph: lambda for layer numbers, and longspanToDummy and dummyToNode for
		// the dummy chains. matrices and matricesLP start empty because incidenceMatrices and
		// layoutPositioning only append to them.
		lambda = new HashMap<DirectedNodeInterface, Integer>();
		longspanToDummy = new HashMap<DirectedEdgeInterface, DirectedNodeInterface>();
		dummyToNode = new HashMap<DirectedNodeInterface, DirectedNodeInterface>();
		// Edges skipped during the last run must not be drawn again for a new graph, so this map
		// is emptied.
		longSpanAndFeedbackEdges.clear();
		matrices = new ArrayList<Integer[][]>();
		matricesLP = new ArrayList<Integer[][]>();
		stop = false;
		totalIterations = 0;
		// The cap restarts at the per-run amount and totalIterations at 0, so each new graph gets
		// exactly one per-run budget.
		config.setMaxIterations(config.getIterationsPerRun());
		numberOfLayers = 0;
		totalNumberOfCrossings = 0;
		result.setMinimumCrossings(0);
		result.setP1Iterations(0);
		result.setP2Iterations(0);
		result.setP1MinimumIterations(0);
		result.setP2MinimumIterations(0);
		// With saveLayers and saveMatrices cleared, the first saveConfiguration of the next
		// minimization always stores, because this flag is true.
		saveFirstConfiguration = true;
		saveLayers = null;
		saveMatrices = null;
		totalTime = 0;
		// Tells the no-argument run() that layers must be rebuilt from the graph.
		IsInitialized = false;
		result.setStdHeight(config.getStdHeight());
		result.setStdWidth(config.getStdWidth());
	}

	/**
	 * Run the greedy method to make graph acyclic.
	 */
	private void makingAcyclic() throws Exception 
	{
		// Greedy ordering: sinks are peeled into a right-hand list and sources into a left-hand
		// list until neither remains. Then the node with the largest out-degree minus in-degree
		// goes to the left list and its remaining in-edges in h become feedback edges, and this
		// repeats until every node is placed. The result is nodeOrder, the left list followed by
		// the right list, together with fes.
		DirectedNodeInterface node = null;
		// The removals below happen on the clone h; every node that goes into the lists is fetched
		// from g by key, so nodeOrder and fes refer to g's own objects.
		DirectedGraphInterface h = (DirectedGraphInterface)g.clone();

		//this list will hold the final order of nodes (after the acyclic phase)
		LinkedList<NodeInterface> list_l = new LinkedList<NodeInterface>();
		LinkedList<NodeInterface> list_r = new LinkedList<NodeInterface>();

		//this list shall only be used as a duplicate of the given graph for removal of nodes
		LinkedList<NodeInterface> original = new LinkedList<NodeInterface>();

		//fill index values of all nodes in original
		NodeIterator nIt = h.nodes();
		while(nIt.hasNext())
		{
			nIt.next();
			original.addLast(nIt.getNode());
		}

		//running algorithm until every node is removed from original
		while (!original.isEmpty()) 
		{

			//check for any sinks - if yes, remove them and take back to graph (later on)
			boolean containsSink = true;
			// After original.remove(i) the index still advances, so the node shifted into slot i
			// waits for the next pass; the while loop repeats passes until one removes nothing,
			// which also catches nodes that became sinks through earlier removals.
			while (containsSink) 
			{
				containsSink = false;
				for (int i = 0; i < original.size(); i++) 
				{
					DirectedNodeInterface dni = (DirectedNodeInterface) original.get(i);
					if (h.outDegree(dni) == 0) 
					{
						containsSink = true;
						//adding the node to rightsequence list
						original.remove(i);
						//concatenating sink to list of nodes
						list_r.addFirst(g.getNode(dni.getKey()));
						h.removeNode(dni);
					}
				}
			}
			//check for any source - if yes, remove them and take back to graph (later on)
			boolean containsSource = true;
			while (containsSource) 
			{
				containsSource = false;
				for (int i = 0; i < original.size(); i++) 
				{
					DirectedNodeInterface dni = (DirectedNodeInterface) original.get(i);
					if (h.inDegree(dni) == 0) 
					{
						containsSource = true;
						//adding the node to leftsequence
						original.remove(i);
						// Sources are appended in removal order, so a node that became a source
						// only after an earlier source was removed comes after it.
						list_l.add(g.getNode(dni.getKey()));
						h.removeNode(dni);
					}
				}
			}
			if(!original.isEmpty()) 
			{
				//adding node to leftsequence and remove from h
				//second step in algorithm - find node with max(out-in)
				int max = -10000;
				int pos = 0;
				for (int i = 0; i < original.size(); i++) 
				{
					DirectedNodeInterface dni = (DirectedNodeInterface) original.get(i);
					int outdegree = h.outDegree(dni);
					int indegree = h.inDegree(dni);
					int diff = outdegree - indegree;
					if (diff > max) 
					{
						max = diff;
						pos = i;
						node = dni;
					}

				}
				//taking removed node to list_l
				original.remove(pos);
				DirectedNodeInterface nodeInG = (DirectedNodeInterface) g.getNode(node.getKey());
				list_l.add(nodeInG);
				//the remaining incoming edges of node become feedback edges
				EdgeIterator ei = node.getInEdges();
				while (ei.hasNext()) 
				{
					ei.next();
					DirectedEdgeInterface edgeInH = (DirectedEdgeInterface) ei.getEdge();
					EdgeIterator ei2 = nodeInG.getInEdges();
					while (ei2.hasNext()) 
					{
						ei2.next();
						DirectedEdgeInterface edgeInG = (DirectedEdgeInterface) ei2.getEdge();
						// edgeInH and edgeInG come from different graph objects, so the match goes
						// by the hash codes of their end keys and not by node identity.
						if ((edgeInH.getFrom().getKey().hashCode() == edgeInG.getFrom().getKey().hashCode())
								&& (edgeInH.getTo().getKey().hashCode() == edgeInG.getTo().getKey().hashCode()))
						{
							fes.add(edgeInG);
						}
					}
				}
				h.removeNode(node);
			}
		} 
		//merge right list to left list
		for (int i = 0; i < list_r.size(); i++) 
		{
			list_l.addLast(list_r.get(i));
		}
		nodeOrder = list_l;
		if(Config.isBenchmark() && benchmark.getIsFeedbackEdges()) {
			benchmark.data.setFeedbackEdges(fes.size());
		}
		if (Config.isDebugging2()) 
		{
			//shows all feedback edges between nodes
			System.out.print("feedback edges: ");
			for (int i = 0; i < fes.size(); i++) {
				DirectedEdgeInterface edge = (DirectedEdgeInterface) fes.get(i);
				System.out.print("(" + edge.getSourceKey() + ",");
				System.out.print(edge.getTargetKey() + ") ");
			}
			//shows the final order of nodes
			System.out.print("\nnumber of fes: " + fes.size() + "\n");
			System.out.print("Greedy Cycle removal: order of nodes: ");
			for (int i = 0; i < (int) nodeOrder.size(); i++) {
				node = (DirectedNodeInterface) nodeOrder.get(i);
				System.out.print(node.getKey() + " ");
			}
		}
	}

	/**
	 * Calculate the layers of the nodes.
	 */
	private void longestPathLayering() 
	{

		//create lambda table
		for (int i = 0; i < nodeOrder.size(); i++) 
		{
			// Nodes of the order are seeded with layer 0 here; the loop below only raises values
			// or, for a self-loop, sets one back.
			DirectedNodeInterface node = (DirectedNodeInterface) nodeOrder.get(i);
			if (!lambda.containsKey(node.getKey())) 
			{
				lambda.put(node, new Integer(0));
			}
		}

		//now compute the real longest path for every node
		for (int i = 0; i < nodeOrder.size(); i++) 
		{
			// Nodes are taken in nodeOrder, and each non-feedback out-edge lifts its target to at
			// least the source's layer plus one. Example: a->b, b->c and a->c in that order: a at
			// 0 puts b and c at 1; then b at 1 lifts c to 2, the length of the longest path to c.
			DirectedNodeInterface node = (DirectedNodeInterface) nodeOrder.get(i);

			//First, the lambda values associated with all outgoing edges from this node are processed.

			EdgeIterator ei = node.getOutEdges();
			while (ei.hasNext()) 
			{
				ei.next();
				DirectedEdgeInterface edge = (DirectedEdgeInterface) ei.getEdge();

				//feedback edges are skipped here

				if (!fes.contains(edge))
				{
					DirectedNodeInterface node2 = edge.getTo();
					int target = 0;
					int source = 0;
					// A target not yet in lambda counts as layer 0, so it is put at the source's
					// layer plus one.
					if (lambda.containsKey(node2)) 
					{
						target = lambda.get(node2).intValue();
					} 
					source = lambda.get(node).intValue();
					if (source + 1 > target) 
					{
						lambda.put(node2, new Integer(source + 1));
					}
				}
			}
			//in the second phase incoming FES are processed

			for (int j = 0; j < fes.size(); j++) {
				DirectedEdgeInterface edge = (DirectedEdgeInterface) fes.get(j);
				if (edge.getTo() == node) 
				{
					DirectedNodeInterface node2 = edge.getFrom();
					int target = 0;
					int source = 0;
					if (lambda.containsKey(node2)) 
					{
						target = lambda.get(node2).intValue();
					} 
					source = lambda.get(node).intValue();
					if (source + 1 > target) 
					{
						lambda.put(node2, new Integer(source + 1));
					}
					// A self-loop has both ends on this node, so the lift just made is undone by
					// setting the node back to its own layer. Example: a self-loop on a node at
					// layer 3 first sets it to 4, then back to 3.
					if (edge.getFrom() == node) 
					{
						lambda.put(node2, new Integer(source));
					}
				}
			}
		}
		if (Config.isDebugging()) 
		{
			System.out.print("\nHashtable for lambda\n");
			Set<DirectedNodeInterface> set = lambda.keySet();
			Iterator<DirectedNodeInterface> it = set.iterator();
			while (it.hasNext()) 
			{
				DirectedNodeInterface node = (DirectedNodeInterface) it.next();
				System.out.print("node: " + node.getKey() + " layer: ");
				System.out.print(lambda.get(node) + "\n");
			}
		}

		// nodeOrder is dropped once layers are known, except when a debugging flag keeps it for
		// printing.
		if(!Config.isDebugging() && !Config.isDebugging2()) {
			nodeOrder = null;
		}

	}

	/**
	 * And now get the nodes of each layer.
	 */
	private void createLayers() 
	{
		int i;
		int j;
		DirectedNodeInterface node;
		Set<DirectedNodeInterface> set = lambda.keySet();
		Iterator<DirectedNodeInterface> it = set.iterator();
		// Scans for the highest layer number; numberOfLayers is one more. Example: layers 0, 1 and
		// 2 give 3 layers, and an empty graph leaves i at 0 and yields one empty layer.
		i = 0;
		while (it.hasNext()) {
			node = (DirectedNodeInterface) it.next();
			if (i < lambda.get(node).intValue()) 
			{
				i = lambda.get(node).intValue();
			}
		}
		numberOfLayers = i + 1;
		layers = new ArrayList[numberOfLayers];

		for(i = 0; i < numberOfLayers; i++) {
			layers[i] = new ArrayList<DirectedNodeInterface>();
		}
		// Nodes join their layer in HashMap iteration order, and that order is the starting
		// arrangement crossing minimization works from.
		it = set.iterator();
		while (it.hasNext()) 
		{
			node = (DirectedNodeInterface) it.next();
			i = lambda.get(node).intValue();
			layers[i].add(node);
		}

		// One crossing counter per adjacent layer pair, numberOfLayers - 1 in all, each 0 until
		// crossingMinimization counts them.
		numberOfCrossings = new ArrayList<Integer>(numberOfLayers);
		for (j = 0; j < numberOfLayers - 1; j += 1) {
			numberOfCrossings.add(0);
		}

		if (Config.isDebugging()) 
		{
			System.out.print("layers\n");
			for (i = 0; i < numberOfLayers; i++) 
			{
				System.out.print("layer " + i + ": ");
				for (j = 0; j < layers[i].size(); j++) 
				{
					node = (DirectedNodeInterface) layers[i].get(j);
					System.out.print(node.getKey() + " ");
				}
				System.out.print("\n");
			}
		}
	}

	/**
	 * Searching long-span edges.
	 */
	private void longSpanEdges() 
	{
		//search long span edge
		EdgeIterator ei;
		DirectedEdgeInterface edge;
		DirectedNodeInterface node;
		DirectedNodeInterface target;
		DirectedNodeInterface dummy = null;
		Integer key;
		String id;
		int span;
		int sourcelayer;
		int currentlayer;
		int targetlayer;
		int j;

		// A live view of longspanToDummy's keys, taken again before it is searched in the feedback
		// branch.
		Set<DirectedEdgeInterface> set = longspanToDummy.keySet();

		//search for long-span edges in normal edges

		for (j = 0; j < layers.length; j++) {
			for (int i = 0; i < layers[j].size(); i++) 
			{
				currentlayer = j;
				node = (DirectedNodeInterface) layers[j].get(i);
				ei = node.getOutEdges();
				while (ei.hasNext()) 
				{
					ei.next();
					edge = (DirectedEdgeInterface) ei.getEdge();
					if (!fes.contains(edge)) 
					{
						target = edge.getTo();
						targetlayer = lambda.get(target).intValue();
						// span is how many layers the edge drops; a span of 1 joins neighbouring
						// layers directly and needs no dummy.
						span = targetlayer - currentlayer;
						if (span > 1) 
						{
							if (Config.isDebugging()) 
							{
								System.out.print("long span edge found! ");
								System.out.print("(" + edge.getSourceKey() + "," + edge.getTargetKey());
								System.out.print("), layer" + lambda.get(node));
								System.out.print("->" + lambda.get(target) + ": ");
							}

							//adding first dummy node to layer

							key = 1 + dummyToNode.size();
							id = new String("dummy" + key.toString());
							dummy = new SetBasedDirectedNode(id, g);
							longspanToDummy.put(edge, dummy);
							layers[currentlayer + 1].add(dummy);
							if (Config.isDebugging()) 
							{
								System.out.print("(" + edge.getSourceKey() + "," + dummy.getKey() + ") ");
							}
							int layer = currentlayer + 2;
							// Builds the rest of the chain: each pass either adds the next dummy
							// one layer lower and links the previous one to it, or, at span 2,
							// links the last dummy to the real target. Example: span 3 from layer
							// 0 to 3 puts dummies in layers 1 and 2 and links first to second to
							// target, span - 1 dummies in all.
							while (span > 1) 
							{
								DirectedNodeInterface olddummy = dummy;
								if (span == 2) 
								{
									dummyToNode.put(olddummy, edge.getTo());
									if (Config.isDebugging()) 
									{
										System.out.print("(" + olddummy.getKey() + "," + edge.getTargetKey() + ")\n");
									}
								} else 
								{
									// The previous dummy is not yet in dummyToNode when the next
									// one is named, so one more is added to keep keys distinct.
									// Example: with an empty map the first dummy is dummy1 and the
									// second dummy2; once both links are stored the size is 2, so
									// the next chain starts at dummy3.
									key = 1 + dummyToNode.size() + 1;
									id = new String("dummy" + key.toString());
									dummy = new SetBasedDirectedNode(id, g);
									dummyToNode.put(olddummy, dummy);
									layers[layer].add(dummy);
									if (Config.isDebugging()) 
									{
										System.out.print("(" + olddummy.getKey() + "," + dummy.getKey() + ") ");
									}
								}
								--span;
								++layer;
							} 
						}
					}
				}
			}
		}

		//search for long-span edges in FES

		int i;
		// Feedback edges are laid out reversed: the chain runs from the edge's target, its upper
		// end, down to its source, and span is measured the same way.
		for (i = 0; i < fes.size(); i++) 
		{
			edge = (DirectedEdgeInterface)fes.get(i);
			node = edge.getTo();
			target = edge.getFrom();
			targetlayer = lambda.get(target).intValue();
			sourcelayer = lambda.get(node).intValue();
			span = targetlayer - sourcelayer;
			if (span > 1) {
				if (Config.isDebugging()) 
				{
					System.out.print("long span edge found in FES! ");
					System.out.print("(" + target.getKey() + "," + node.getKey() + "); new->(" + node.getKey() + "," + target.getKey());
					System.out.print("), layer" + lambda.get(node));
					System.out.print("->" + lambda.get(target) + ": ");
				}
				// Counts every long feedback edge, whether it is later given a chain or skipped.
				result.setLongspanAndFeedbackEdges(result.getLongspanAndFeedbackEdges() + 1);
				// Without the removal option every long feedback edge gets its own chain, built
				// exactly as for normal edges.
				if(config.getIsRemoveLongSpanAndFeedback() != true) {
					//adding first dummy node to layer
					key = 1 + dummyToNode.size();
					id = new String("dummy" + key.toString());
					dummy = new SetBasedDirectedNode(id, g);
					longspanToDummy.put(edge, dummy);
					layers[sourcelayer + 1].add(dummy);
					if (Config.isDebugging()) 
					{
						System.out.print("(" + node.getKey() + "," + dummy.getKey() + ") ");
					}
					int layer = sourcelayer + 2;
					while (span > 1) 
					{
						DirectedNodeInterface olddummy = dummy;
						if (span == 2) 
						{
							dummyToNode.put(olddummy, target);
							if (Config.isDebugging()) 
							{
								System.out.print("(" + olddummy.getKey() + "," + target.getKey() + ")\n");
							}

						} else 
						{
							key = 1 + dummyToNode.size() + 1;
							id = new String("dummy" + key.toString());
							dummy = new SetBasedDirectedNode(id, g);
							dummyToNode.put(olddummy, dummy);
							layers[layer].add(dummy);
							if (Config.isDebugging()) 
							{
								System.out.print("(" + olddummy.getKey() + "," + dummy.getKey() + ") ");
							}
						}
						--span;
						++layer;
					} 

				} else 
				{
					// With the removal option, a long feedback edge gets no chain when an edge
					// whose key objects are the same (compared with ==) already has one, in either
					// direction. An opposite edge is remembered in longSpanAndFeedbackEdges so
					// layingOut can draw this edge along that chain; a same-direction duplicate is
					// only counted.
					boolean noInsert = false;
					set = longspanToDummy.keySet();
					Iterator<DirectedEdgeInterface> it = set.iterator();
					noInsert = false;
					DirectedEdgeInterface edgeAlreadyInserted = null;
					while(it.hasNext())
					{
						edgeAlreadyInserted = it.next();
						
						if (edgeAlreadyInserted.getTargetKey() == edge.getSourceKey() &&
							edgeAlreadyInserted.getSourceKey() == edge.getTargetKey())
						{
							noInsert = true;
							result.setLongspanAndFeedbackEdgesRemoved(result.getLongspanAndFeedbackEdgesRemoved() + 1);
							longSpanAndFeedbackEdges.put(edge, edgeAlreadyInserted);
							break;
						} else if(edgeAlreadyInserted.getSourceKey() == edge.getSourceKey() &&
								  edgeAlreadyInserted.getTargetKey() == edge.getTargetKey())
						{
							noInsert = true;
							result.setLongspanAndFeedbackEdgesRemoved(result.getLongspanAndFeedbackEdgesRemoved() + 1);
							break;
						}
					}

					if (noInsert == false)
					{
						//adding first dummy node to layer
						key = 1 + dummyToNode.size();
						id = new String("dummy" + key.toString());
						dummy = new SetBasedDirectedNode(id, g);
						longspanToDummy.put(edge, dummy);
						layers[sourcelayer + 1].add(dummy);
						if (Config.isDebugging()) 
						{
							System.out.print("(" + node.getKey() + "," + dummy.getKey() + ") ");
						}
						int layer = sourcelayer + 2;
						while (span > 1) 
						{
							DirectedNodeInterface olddummy = dummy;
							if (span == 2) 
							{
								dummyToNode.put(olddummy, target);
								if (Config.isDebugging()) 
								{
									System.out.print("(" + olddummy.getKey() + "," + target.getKey() + ")\n");
								}

							} else 
							{
								key = 1 + dummyToNode.size() + 1;
								id = new String("dummy" + key.toString());
								dummy = new SetBasedDirectedNode(id, g);
								dummyToNode.put(olddummy, dummy);
								layers[layer].add(dummy);
								if (Config.isDebugging()) 
								{
									System.out.print("(" + olddummy.getKey() + "," + dummy.getKey() + ") ");
								}
							}
							--span;
							++layer;
						}
					} else 
					{
						// Prints the skipped pair on every skip, outside the debugging flags.
						System.out.print("\nthis edge was not inserted: " + edgeAlreadyInserted.getTargetKey() + " - " + edgeAlreadyInserted.getSourceKey());
					}
				}
			}
		}

		//prepare results

		result.setNodes(g.nodeCount());
		result.setEdges(g.edgeCount());
		result.setDummyNodes(dummyToNode.size());
		result.setTotalNodes(g.nodeCount() + dummyToNode.size());
		result.setDummyEdges(dummyToNode.size() + longspanToDummy.size());
		result.setLongSpanEdges(longspanToDummy.size());
		result.setFeedbackEdges(fes.size());
		result.setTotalEdges(g.edgeCount() + dummyToNode.size() + longspanToDummy.size()); 
		if(Config.isBenchmark() && benchmark.getIsLongSpanEdges()) {
			benchmark.data.setLongSpanEdges(longspanToDummy.size());
		}
		if(Config.isBenchmark() && benchmark.getIsDummyNodes()) {
			benchmark.data.setDummyNodes(dummyToNode.size());
		}
		if(Config.isBenchmark() && benchmark.getIsDummyEdges()) {
			benchmark.data.setDummyEdges(result.getDummyEdges());
		}

		if (Config.isDebugging2()) 
		{	
			System.out.print("\nno. of edges " + result.getDummyEdges());
			System.out.print("\nnumber of long-span edges: " + longspanToDummy.size() + "\n");
			System.out.print("number of dummy nodes: " + dummyToNode.size() + "\n");
		}
		if (Config.isDebugging()) 
		{
			System.out.print("layers\n");
			for (i = 0; i < numberOfLayers; i++) 
			{
				System.out.print("layer " + i + ": ");
				for (j = 0; j < layers[i].size(); j++) 
				{
					node = (DirectedNodeInterface) layers[i].get(j);
					System.out.print(node.getKey() + " ");
				}
				System.out.print("\n");
			}
		}
	}

	/**
	 * Creates the incidence matrices, the matrix representation of the unlayered graph.
	 */
	private void incidenceMatrices() 
	{
		//create incidence matrices
		int i;
		int j;
		int k;
		int l;
		int layer;
		int p;
		int q;
		Integer[][] matrix;
		EdgeIterator ei;
		DirectedEdgeInterface edge;
		DirectedNodeInterface node;
		DirectedNodeInterface target;
		String id;
		boolean stopEdgeProcessing;

		// One matrix per adjacent layer pair: row k is the node at position k of layer i, column l
		// the node at position l of layer i+1, and 1 marks an edge or chain segment between them.
		// Row and column order must match the layers exactly, since crossing minimization swaps
		// both together.
		for (i = 0; i < numberOfLayers - 1; i++) 
		{

			//for two neighbouring layers one matrix is created

			p = layers[i].size();
			q = layers[i + 1].size();
			matrix = new Integer[p][q];
			for (k = 0; k < p; k++) 
			{
				for (l = 0; l < q; l++) 
				{
					matrix[k][l] = 0;
				}
			}
			for (k = 0; k < p; k++) 
			{
				node = (DirectedNodeInterface) layers[i].get(k);
				id = node.getKey().toString();
				// Real nodes and dummies are told apart by their key text; dummies follow
				// dummyToNode instead of out-edges.
				if (!id.contains("dummy")) 
				{
					ei = node.getOutEdges();
					while (ei.hasNext()) 
					{
						ei.next();
						edge = (DirectedEdgeInterface) ei.getEdge();
						target = null;
						stopEdgeProcessing = false;
						if (fes.contains(edge)) 
						{
							stopEdgeProcessing = true;
						}
						// A long-span edge is entered as a link to its first dummy in the next
						// layer.
						if ((longspanToDummy.containsKey(edge)) && (!stopEdgeProcessing)) 
						{
							//check if longspan edge or feedback edges + longspan edge
							target = (DirectedNodeInterface) longspanToDummy.get(edge);
							j = layers[i + 1].indexOf(target);
							matrix[k][j] = 1;
							stopEdgeProcessing = true;
						}
						if (!stop) 
						{
							target = edge.getTo();
							j = layers[i + 1].indexOf(target);
							// indexOf gives -1 when the edge's target is not in the next layer, so
							// edges ending elsewhere add nothing here.
							if (j != -1) {
								matrix[k][j] = 1;
							}
						}
					}
				} else 
				{
					//check if longspan edge dummy
					target = (DirectedNodeInterface) dummyToNode.get(node);
					j = layers[i + 1].indexOf(target);
					if (j != -1) 
					{
						matrix[k][j] = 1;
					}
				}
			}
			//look for feed backs edges between layer i and i+1
			for (k = 0; k < fes.size(); k++) 
			{
				edge = (DirectedEdgeInterface) fes.get(k);
				if (longspanToDummy.containsKey(edge)) 
				{
					target = (DirectedNodeInterface) longspanToDummy.get(edge);
					Object key = edge.getTargetKey();
					DirectedNodeInterface source = (DirectedNodeInterface) g.getNode(key);
					layer = lambda.get(source).intValue();
					if(layer == i)
					{
						l = layers[i].indexOf(source);
						j = layers[i + 1].indexOf(target);
						matrix[l][j] = 1;
					}
				}
			}
			matrices.add(matrix);
		}
		if (Config.isDebugging()) 
		{
			System.out.print("incidence matrices:\n");
			for (i = 0; i < (int)matrices.size(); i++) {
				System.out.print("layer " + i + ":\n");
				printMatrix(matrices.get(i), layers[i].size(), layers[i + 1].size());
				System.out.print("\n");
			}
		}
		// lambda is released here unless debugging; later steps work from layers and the dummy
		// maps alone.
		if(!Config.isDebugging() && !Config.isDebugging2()) {
			lambda = null;
		}

	}

	/**
	 * Prepare crossing minimization.
	 */
	private void prepareCrossingMinimization() 
	{
		// The processor count decides whether crossings() splits its work over threads; threading
		// is used only when Config allows it and more than one processor is present.
		config.setNrOfProcessors(Runtime.getRuntime().availableProcessors());
		if (config.getNrOfProcessors() > 1 && config.isMultiThreading()) {
			//for multi threading
			isThreading = true;
			threads = new CmThread[config.getNrOfProcessors()];
		} else {
			isThreading = false;
			threads = null;
		}
	}

	/**
	 * Performs the whole crossing minimization.
	 */
	private void crossingMinimization() throws CrossingMinimizationException 
	{
		int layer;
		int h;

		timeCm.start();

		//initial data

		layer = 0;
		int i;
		boolean direction;
		boolean endofp2;

		ArrayList<DirectedNodeInterface> layer_p;
		ArrayList<DirectedNodeInterface> layer_q;

		Integer[][] matrix;

		h = 0;

		if (Config.isDebugging2()) 
		{
			System.out.print("\nperforming crossing minimization, please wait.....\n");
		}

		// Counts the starting crossings of each pair and their total; the first saveConfiguration
		// then stores this state unconditionally, because saveFirstConfiguration is still true.
		for (i = 0; i < numberOfLayers - 1; i++) 
		{
			layer_p = layers[i];
			layer_q = layers[i + 1];
			matrix = matrices.get(i);
			h = crossings(matrix, layer_p.size(), layer_q.size());
			numberOfCrossings.set(i, h);
			totalNumberOfCrossings += h;
		}
		result.setMinimumCrossings(totalNumberOfCrossings);
		result.setInitialCrossings(totalNumberOfCrossings);
		saveConfiguration();
		saveFirstConfiguration = false;
		if(Config.isBenchmark() && benchmark.getIsInitialCrossings()) {
			benchmark.data.setInitialCrossings(totalNumberOfCrossings);
		}

		//main loop

		direction = true;  //go up to down
		layer = 0;

		// With no crossings there is nothing to improve, and neither phase runs.
		if (totalNumberOfCrossings == 0)
		{
			stop = true;
		}

		// Phase 1 first sweeps downward from layer 0.
		if (!stop) 
		{
			//if no crossing proceed with next, otherwise start p1
			try 
			{
				cmPhase1(direction, layer);
			} catch (Exception e) 
			{
				throw new CrossingMinimizationException("An problem occured while tried to perform crossing minimization - phase1\n");
			}
		}

		// Phase 2 sweeps in the current direction. A returned layer index means a pair there fell
		// out of barycenter order, so phase 1 restarts from that layer; -1 ends the sweep, and -2
		// means no crossings or bad input. A phase call normally checks the limits and adds one to
		// totalIterations, so the iteration cap ends the loop when crossings never reach zero.
		while (!stop) 
		{
			endofp2 = false;
			// layer2 carries the resume point between phase calls within one sweep, while layer
			// keeps the start for the sweep after the next direction change.
			int layer2 = layer;
			while (!endofp2 && !stop) 
			{
				//perhaps after phase1 stop is true, than do nothing
				try 
				{
					layer2 = cmPhase2(direction, layer2);
				} catch (Exception e) 
				{
					throw new CrossingMinimizationException("An problem occured while tried to perform crossing minimization - phase2");
				}

				result.setP2Iterations(result.getP2Iterations() + 1);
				totalIterations++;

				if ((layer2 == -1) || (layer2 == -2)) 
				{
					endofp2 = true;
				} else 
				{
					if (Config.isDebugging()) 
					{
						System.out.print("phase 1 called by phase 2\n");
					}
					int cmPhase1_ok;
					try 
					{
						cmPhase1_ok = cmPhase1(direction, layer2);
					} catch (Exception e) 
					{
						throw new CrossingMinimizationException("An problem occured while trying to perform crossing minimization - phase1");
					}
					// Phase 1 returns -1 when its start pair is still unsorted; phase 2 then
					// resumes one layer further on in the sweep direction, so that pair is not
					// handed straight back.
					if (cmPhase1_ok == -1) 
					{
						if (direction) 
						{
							layer2 = layer2 + 1;
						} else 
						{
							layer2 = layer2 - 1;
						}
					}
				}
			}

			// After a finished sweep the direction flips, and the next sweep starts from the far
			// end: the last layer when going up, layer 0 when going down.
			if (!stop) 
			{
				if (direction) 
				{
					direction = false;
					layer = numberOfLayers - 1;
				} else 
				{
					direction = true;
					layer = 0;
				}
				if (Config.isDebugging()) 
				{
					System.out.print("direction of phase 2 changed: " + direction + "\n");
				}

			} else 
			{
				if (Config.isDebugging()) 
				{
					System.out.print("stop criteria reached -> end of crossing minimzation\n");
				}
			}
		}

		if (Config.isDebugging2()) 
		{
			System.out.print("....crossing minimization finished\n\n");
		}

		if (Config.isDebugging2()) 
		{
			System.out.print("layers\n");
			for (i = 0; i < numberOfLayers; i++) 
			{
				printLayer(layers, i);
			}
		}
		if (Config.isDebugging()) 
		{
			System.out.print("incidence matrices:\n");
			for (i = 0; i < (int)matrices.size(); i++) {
				System.out.print("layer " + i + ":\n");
				printMatrix(matrices.get(i), layers[i].size(), layers[i + 1].size());
				System.out.print("\n");
			}
		}
		if (Config.isDebugging() && (saveMatrices != null)) 
		{
			System.out.print("layers of saved configuration\n");
			for (i = 0; i < numberOfLayers; i++) {
				printLayer(saveLayers, i);
			}
			printCrossings(saveMatrices, saveLayers);
			System.out.print("layers of current configuration\n");
			for (i = 0; i < numberOfLayers; i++) 
			{
				printLayer(layers, i);
			}
			printCrossings(matrices, layers);

		}
		// The current state can be worse than the best seen, since phase 1 accepts equal counts
		// and refreshes the neighbouring pair's count whatever it becomes; the saved best is taken
		// back then.
		if (totalNumberOfCrossings > result.getMinimumCrossings()) 
		{
			restoreConfiguration();
		}
		// The saved copies are dropped unless debugging; after a restore, layers and matrices
		// still hold those same objects.
		if(!Config.isDebugging() && !Config.isDebugging2()) {
			saveLayers = null;
			saveMatrices = null;
		}
		if(Config.isBenchmark() && benchmark.getIsIterations()) {
			benchmark.data.setP1Iterations(result.getP1Iterations());
			benchmark.data.setP1MinimumIterations(result.getP1MinimumIterations());
			benchmark.data.setP2Iterations(result.getP2Iterations());
			benchmark.data.setP2MinimumIterations(result.getP2MinimumIterations());
		}
		if(Config.isBenchmark() && benchmark.getIsNumberLongSpanAndFeedback()) {
			benchmark.data.setNumberLongSpanAndFeedback(result.getLongspanAndFeedbackEdges());
			benchmark.data.setNumberLongSpanAndFeedbackRemoved(result.getLongspanAndFeedbackEdgesRemoved());
		}
		if(Config.isBenchmark() && benchmark.getIsNumberCrossingsImpr4()) {
			benchmark.data.setNumberCrossingsImpr4Bad(numberCrossingsImpr4Bad);
			benchmark.data.setNumberCrossingsImpr4Total(numberCrossingsImpr4Total);
		}
		if(Config.isBenchmark() && benchmark.getIsMinimumCrossings()) {
			benchmark.data.setMinimumCrossings(result.getMinimumCrossings());
		}

		if (Config.isDebugging2()) 
		{
			System.out.print("configuration taken for layout positioning\n");
			for (i = 0; i < numberOfLayers; i++) 
			{
				printLayer(layers, i);
			}
			printCrossings(matrices, layers);
			if (totalNumberOfCrossings != 0) 
			{
				System.out.print("max_iterations reached -> end of crossing minimzation\n");
			}
			System.out.print("iterations: " + totalIterations + "\n");
			System.out.print("crossings before minimization: " + result.getInitialCrossings() + "\n");
			System.out.print("crossing minimization ended: total crossings = " + totalNumberOfCrossings + "\n");
			System.out.print("minimum crossings = " + result.getMinimumCrossings() + "\n");
			if (totalNumberOfCrossings > result.getMinimumCrossings()) 
			{
				System.out.print("saved configuration taken: ");
				System.out.print("crossings = " + result.getMinimumCrossings() + "\n");
			}
			System.out.print("p1TotalIterations = " + result.getP1Iterations() + "\n");
			System.out.print("p2TotalIterations = " + result.getP2Iterations() + "\n");
			System.out.print("p1MinimumIterations = " + result.getP1MinimumIterations() + "\n");
			System.out.print("p2MinimumIterations = " + result.getP2MinimumIterations() + "\n");
			if (timeCm.diff() > config.getMaxTimePerRun()) 
			{
				System.out.print("maximum amount of time reached\n");
			}
		}
		timeCm.stop();
		
		// Extract number of crossings for information purpose
		for (i = 0; i < numberOfLayers - 1; i++) 
		{
			// Per-pair counts are recounted from the final layers, so the result matches what
			// layout positioning receives, even after a restore.
			layer_p = layers[i];
			layer_q = layers[i + 1];
			matrix = matrices.get(i);
			h = crossings(matrix, layer_p.size(), layer_q.size());
			result.setNumberOfCrossings(i, h);
		}
	}	
	/**
	 * Minimization between layer and layer+1.
	 */
	private Integer cmPhase1(final boolean direction, int layer) 
	{ 

		// layers before
		int start_layer;
		//shall we leave or not
		boolean start_layer_sorted;
		// true if position was found in redefinition of order
		boolean found = true; 
		// rows and columns for matric
		int rows;
		int columns;
		// rows and columns the second matric
		int columns2 = 0;
		int rows2;
		// current number of crossings between layer and layer+1
		int noOfcrossings;
		// to replace within the list for reordering
		Double bcTemp;
		// position 1 or 2 for reordering
		int pos1 = 0;
		int pos2 = 0;
		// temp values for reordering 
		int position;

		DirectedNodeInterface node;
		// matrix created from incidences matrix
		Integer[][] orgMatrix;
		Integer[][] matrix2change;
		// second matrix for middle layer (two matrices)
		Integer[][] orgMatrix2;
		Integer[][] matrix22change = null;
		// lists of nodes in the corresponding layer
		ArrayList<Double> barycenters;
		ArrayList<DirectedNodeInterface> layer_p;
		ArrayList<DirectedNodeInterface> layer_q;
		ArrayList<DirectedNodeInterface> layer2change;
		
		int i;
		int j;
		int k;
		int l;
		int p1_iterations;
		

		// Returns -2 for a layer outside the range, 0 when crossings reach zero or the starting
		// pair ends sorted, and -1 otherwise; each call sweeps from the given layer to the end in
		// the given direction.
		if ((layer < 0) || (layer > numberOfLayers - 1)) 
		{
			System.out.print("input for phase 1 was wrong, cmPhase1 ended!!!!\n");
			return -2;
		} else 
		{

			if (totalNumberOfCrossings == 0) 
			{
				stop = true;
				return 0;
			}
			// checkStopCriteria only sets stop; the sweep below still runs to its end, and the
			// caller tests stop afterwards.
			checkStopCriteria();

			result.setP1Iterations(result.getP1Iterations() + 1);
			totalIterations++;
			start_layer = layer;
			start_layer_sorted = false;

			if (direction) 
			{
				if (Config.isDebugging()) 
				{
					System.out.print("cmPhase1: direction == down; ");
				}			
				for (; layer != numberOfLayers - 1; layer++) 
				{
					// Downward: each pair with crossings has its lower layer, layer+1, reordered
					// by column barycenters, while the upper layer stays fixed.
					if (numberOfCrossings.get(layer) != 0) 
					{
						if (Config.isDebugging()) 
						{
							System.out.print("layer=" + layer + "\n");
						}
						layer_p = layers[layer];
						layer_q = layers[layer + 1];
						rows = layer_p.size();
						columns = layer_q.size();
						orgMatrix = matrices.get(layer);
						// index is this pair's position in matrices, found by identity of the
						// stored array; an accepted copy is put back at that position.
						int index = matrices.indexOf(orgMatrix);
						// copy original matrix to not corrupt this data in order of checking if it is an improvement
						matrix2change = new Integer[rows][columns];
						for (k = 0; k < rows; k++) 
						{
							for (l = 0; l < columns; l++) 
							{
								matrix2change[k][l] = orgMatrix[k][l];
							}
						}

						// One barycenter per node of layer+1 in its current order, taken from the
						// copy; see bcColumnCompute for the formula.
						barycenters = new ArrayList<Double>(columns);
						bcColumnCompute(barycenters, matrix2change, rows, columns);

						//run phase 1 as long as better result is found
						p1_iterations = 0;
						// The body runs once, and again only while each attempt is accepted,
						// because acceptance resets p1_iterations to 0; a rejected attempt leaves
						// it at 1 and ends the loop.
						while (!bcCheckorder(barycenters) && (p1_iterations < 1)) 
						{
							p1_iterations++;

							layer2change = new ArrayList<DirectedNodeInterface>();
							for (k = 0; k < layer_q.size(); k++) 
							{
								layer2change.add(k, layer_q.get(k));
							}
							if (Config.isDebugging()) 
							{
								printLayer(layers, layer + 1);
								for (k = 0; k < layer2change.size(); k++) 
								{
									node = layer2change.get(k);
									System.out.print(node.getKey() + " ");
								}
								System.out.print("\n");
								System.out.print("These are given barycenters\n");
								for (k = 0; k < barycenters.size(); k++) 
								{
									System.out.print(barycenters.get(k) + " ");
								}
								System.out.print("\n");
							}

							//start itterating relations
							//crossing counts to be improved
							//save pair with smallest bc
							if (layer + 2 < numberOfLayers) 
							{
								//create copy of incidence matrix of second layer
								columns2 = layers[layer + 2].size();
								// Reordering layer+1 also reorders the rows of the next pair's
								// matrix, so a copy of that matrix is swapped in step and kept or
								// dropped together with the first.
								orgMatrix2 = matrices.get(layer + 1);
								matrix22change = new Integer[columns][columns2];
								for (k = 0; k < columns; k++) 
								{
									for (l = 0; l < columns2; l++) 
									{
										matrix22change[k][l] = orgMatrix2[k][l];
									}
								}
							}

							//loop to exchange barycenter
							for (i = 0; i < layer_q.size(); i++) 
							{
								// Swap selection: for each i, the first k at or after i that has a
								// later smaller barycenter becomes pos1, and pos2 moves from the
								// first smaller value to the last position from k+2 on whose value
								// is no greater. pos2 != 0 works as a found test, since any found
								// j is at least 1. Example: [3, 1, 2, 0] gives pos1 0 and first
								// pos2 1; the scan then finds 0 at index 3, so positions 0 and 3
								// swap into [0, 1, 2, 3].
								pos2 = 0;
								pos1 = 0;
								for (k = i; k < barycenters.size(); k++) 
								{
									bcTemp = barycenters.get(k);
									for (j = k + 1; j < barycenters.size(); j++) 
									{
										if (barycenters.get(k) > barycenters.get(j)) 
										{
											pos1 = k;
											pos2 = j;
											found = true;
											break;
										}
									}
									if (pos2 != 0) 
									{
										//seek for better solution if exists
										for (j = k + 2; j < barycenters.size(); j++) 
										{
											if (barycenters.get(j) <= barycenters.get(pos2)) 
											{
												pos2 = j;
											}
										}
									}
									if (pos2 != 0) 
									{
										break;
									}
									found = false;
								}
								// Swaps the matrix column, the node in the layer copy, the
								// barycenter values and the next matrix's row at the same two
								// positions, so all four stay aligned.
								if (found) 
								{
									for (k = 0; k < rows; k += 1) 
									{
										position = matrix2change[k][pos1];
										matrix2change[k][pos1] = matrix2change[k][pos2];
										matrix2change[k][pos2] = position;
									}
									node = layer2change.get(pos1);
									layer2change.set(pos1, layer2change.get(pos2));
									layer2change.set(pos2, node);
									if (Config.isDebugging()) 
									{
										for (k = 0; k < barycenters.size(); k++) 
										{
											System.out.print(barycenters.get(k) + " ");
										}
										System.out.print("\n");
									}
									bcTemp = barycenters.get(pos1);
									barycenters.set(pos1, barycenters.get(pos2));
									barycenters.set(pos2, bcTemp);
									if (Config.isDebugging()) 
									{
										for (k = 0; k < barycenters.size(); k++) 
										{
											System.out.print(barycenters.get(k) + " ");
										}
										System.out.print("\n");
									}
									if (layer + 2 < numberOfLayers) 
									{
										for (k = 0; k < columns2; k += 1) 
										{
											position = matrix22change[pos1][k];
											matrix22change[pos1][k] = matrix22change[pos2][k];
											matrix22change[pos2][k] = position;
										}
									}
								} else 
								{
									if (bcCheckorder(barycenters)) 
									{
										break;
									}
								}
							} 
							if (Config.isDebugging()) 
							{
								for (i = 0; i < layer2change.size(); i++) 
								{
									node = layer2change.get(i);
									System.out.print(node.getKey() + " ");
								}
								System.out.print("\n");
							}

							// The reordered copy is counted and kept when it has no more crossings
							// than before; equal counts are accepted too, so a reorder that
							// changes nothing in this pair can still change the pair below it.
							noOfcrossings = (int) crossings(matrix2change, layer_p.size(), layer_q.size());
							if (Config.isDebugging()) 
							{
								System.out.print("old number of crossings:" + numberOfCrossings.get(layer) + "  new:" + noOfcrossings + "\n");
							}
							numberCrossingsImpr4Total++;
							if (numberOfCrossings.get(layer) >= noOfcrossings) 
							{
								p1_iterations = 0;
								if (Config.isDebugging()) 
								{
									System.out.printf(" -> do reordering\n");
								}
								//update number of crossings
								updateCrossings(layer, noOfcrossings);
								// update matrices
								matrices.set(index, matrix2change);
								if (Config.isDebugging()) 
								{
									System.out.print("before manipulation 1st layer\n");
									printMatrix(orgMatrix, rows, columns);
								}
								if (Config.isDebugging()) 
								{
									System.out.print("after manipulation 1st layer\n");
									printMatrix(matrix2change, rows, columns);
								}
								if (Config.isDebugging()) 
								{
									System.out.printf("old layer: ");
									printLayer(layers, layer + 1);
								}
								// The new order replaces layers[layer+1] only after acceptance; a
								// rejected copy is simply dropped.
								layers[layer + 1] = layer2change;
								if (Config.isDebugging()) 
								{
									System.out.printf("new layer: ");
									printLayer(layers, layer + 1);
								}
								if (layer + 2 < numberOfLayers) 
								{
									// The swapped rows change the crossings of the pair below as
									// well, so that pair's matrix is replaced and its count
									// refreshed whatever the result; saveConfiguration then keeps
									// the state only if the total is a new minimum.
									matrices.set(layer + 1, matrix22change);
									if (Config.isDebugging()) 
									{
										System.out.print("before manipulation 2nd layer\n");
										printMatrix(matrix22change, columns, columns2);
									}
									noOfcrossings = (int) crossings(matrix22change, columns, columns2);
									if (Config.isDebugging()) 
									{
										System.out.print("old number of crossings in 2nd:" + numberOfCrossings.get(layer + 1) + "  new:" + noOfcrossings + "\n");
									}
									updateCrossings(layer + 1, noOfcrossings);
								}
								//save configuration
								saveConfiguration();
							}  else 
							{
								numberCrossingsImpr4Bad++;
							}
							
							// Barycenters are recomputed from the stored matrix, accepted or not,
							// for the loop test; the start pair ending sorted is what later makes
							// phase 1 return 0.
							orgMatrix = matrices.get(layer);
							index = matrices.indexOf(orgMatrix);
							matrix2change = new Integer[rows][columns];
							for (k = 0; k < rows; k++) 
							{
								for (l = 0; l < columns; l++) 
								{
									matrix2change[k][l] = orgMatrix[k][l];
								}
							}
							bcColumnCompute(barycenters, matrix2change, rows, columns);
							if (layer == start_layer) 
							{
								if (bcCheckorder(barycenters) == true) 
								{
									start_layer_sorted = true;
								}
							}
						} //while (!bcCheckorder(barycenters) && p1_iterations < 1)
					} //if (numberOfCrossings[layer] != 0) {
					if(Config.isBenchmark() && benchmark.getIsCrossingMinimization()) {
						System.out.print(timeTotal.diff() + ", " + result.getP1Iterations() + ", " + result.getP2Iterations() + ", " + totalNumberOfCrossings + "\n");
					}
					// A zero total ends minimization at once.
					if (totalNumberOfCrossings == 0) 
					{
						stop = true;
						return 0;
					}
				} //for (; layer != numberOfLayers - 1; layer++) {

			} //if (direction) 
			//-------direction == up---------------
			else 
			{
				if (Config.isDebugging()) 
				{
					System.out.print("cmPhase1: direction == up; ");
				}

				// Upward: each pair (layer-1, layer) has its upper layer, layer-1, reordered by
				// row barycenters with the lower layer fixed; rows of this matrix and columns of
				// the matrix above are swapped in place of columns and rows.
				for (; layer != 0; layer--) 
				{
					if (numberOfCrossings.get(layer - 1) != 0) 
					{
						if (Config.isDebugging()) 
						{
							System.out.print("layer=" + layer + "\n");
						}
						layer_p = layers[layer - 1];
						layer_q = layers[layer];
						rows = layer_p.size();
						columns = layer_q.size();
						orgMatrix = matrices.get(layer - 1);
						int index = matrices.indexOf(orgMatrix);
						// copy for processing
						matrix2change = new Integer[rows][columns];
						for (k = 0; k < rows; k++) 
						{
							for (l = 0; l < columns; l++) 
							{
								matrix2change[k][l] = orgMatrix[k][l];
							}
						}

						barycenters = new ArrayList<Double>(columns);
						bcRowCompute(barycenters, matrix2change, rows, columns);

						p1_iterations = 0;
						while (!bcCheckorder(barycenters) && (p1_iterations < 1)) 
						{
							p1_iterations++;
							layer2change = new ArrayList<DirectedNodeInterface>();
							for (k = 0; k < layer_p.size(); k++) 
							{
								layer2change.add(k, layer_p.get(k));
							}
							if (Config.isDebugging()) 
							{
								printLayer(layers, layer - 1);
								for (k = 0; k < layer2change.size(); k++) 
								{
									node = layer2change.get(k);
									System.out.print(node.getKey() + " ");
								}
								System.out.print("\n");
								System.out.print("These are given barycenters\n");
								for (k = 0; k < barycenters.size(); k++) 
								{
									System.out.print(barycenters.get(k) + " ");
								}
								System.out.print("\n");
							}

							//start itterating relations
							//crossing counts to be improved
							//save pair with smallest bc

							pos1 = 0;
							pos2 = 0;
							found = true;
							rows2 = 0;
							matrix22change = null;
							//create copy of incidence matrix of second layer
							if (layer - 1 > 0) 
							{
								// This block runs only when a layer exists above layer-1; that
								// layer's matrix has the nodes of layer-1 as its columns.
								rows2 = layers[layer - 2].size();
								orgMatrix2 = matrices.get(layer - 2);
								matrix22change = new Integer[rows2][rows];
								for (k = 0; k < rows2; k++) 
								{
									for (l = 0; l < rows; l++) 
									{
										matrix22change[k][l] = orgMatrix2[k][l];
									}
								}

							} 

							//loop to exchange barycenter
							for (i = 0; i < layer_p.size(); i++) 
							{
								pos2 = 0;
								pos1 = 0;
								for (k = i; k < barycenters.size(); k++) 
								{
									bcTemp = barycenters.get(k);
									for (j = k + 1; j < barycenters.size(); j++) 
									{
										if (barycenters.get(k) > barycenters.get(j)) 
										{
											pos1 = k;
											pos2 = j;
											found = true;
											break;
										}
									}

									if (pos2 != 0) 
									{
										//seek for better solution if exists
										for (j = k + 2; j < barycenters.size(); j++) 
										{
											if (barycenters.get(j) <= barycenters.get(pos2)) 
											{
												pos2 = j;
											}
										}
									}
									if (pos2 != 0) 
									{
										break;
									}
									found = false;
								}
								if (found) 
								{
									for (k = 0; k < columns; k += 1) 
									{
										position = matrix2change[pos1][k];
										matrix2change[pos1][k] = matrix2change[pos2][k];
										matrix2change[pos2][k] = position;
									}
									node = layer2change.get(pos1);
									layer2change.set(pos1, layer2change.get(pos2));
									layer2change.set(pos2, node);
									if (Config.isDebugging()) {
										for (j = 0; j < barycenters.size(); j++) 
										{
											System.out.print(barycenters.get(j) + " ");
										}
										System.out.print("\n");
									}
									bcTemp = barycenters.get(pos1);
									barycenters.set(pos1, barycenters.get(pos2));
									barycenters.set(pos2, bcTemp);
									if (Config.isDebugging()) 
									{
										for (j = 0; j < barycenters.size(); j++) 
										{
											System.out.print(barycenters.get(j) + " ");
										}
										System.out.print("\n");
									}
									if (layer - 1 > 0) 
									{
										for (k = 0; k < rows2; k += 1) 
										{
											position = matrix22change[k][pos1];
											matrix22change[k][pos1] = matrix22change[k][pos2];
											matrix22change[k][pos2] = position;
										}
									}
								} else 
								{
									if (bcCheckorder(barycenters)) 
									{
										break;
									}
								}
							} 
							if (Config.isDebugging()) 
							{
								for (k = 0; k < layer2change.size(); k++) 
								{
									node = layer2change.get(k);
									System.out.print(node.getKey() + " ");
								}
								System.out.print("\n");
							}

							noOfcrossings = (int) crossings(matrix2change, layer_p.size(), layer_q.size());
							numberCrossingsImpr4Total++;

							if (Config.isDebugging()) 
							{
								System.out.print("old number of crossings:" + numberOfCrossings.get(layer - 1) + "  new:" + noOfcrossings + "\n");
							}
							//need to compare results
							if (numberOfCrossings.get(layer - 1) >= noOfcrossings) 
							{
								p1_iterations = 0;
								if (Config.isDebugging()) 
								{
									System.out.printf(" -> do reordering\n");
								}
								//update number of crossings
								updateCrossings(layer - 1, noOfcrossings);
								// update matrices
								matrices.set(index, matrix2change);
								if (Config.isDebugging()) 
								{
									System.out.print("before manipulation 1st layer\n");
									printMatrix(orgMatrix, rows, columns);
									System.out.print("after manipulation 1st layer\n");
									printMatrix(matrix2change, rows, columns);
									System.out.printf("old layer: ");
									printLayer(layers, layer - 1);
									System.out.print("\n");
								}
								layers[layer - 1] = layer2change;
								if (Config.isDebugging()) 
								{
									System.out.printf("new layer: ");
									printLayer(layers, layer - 1);
									System.out.print("\n");
								}
								if (layer - 1 > 0) 
								{
									matrices.set(layer - 2, matrix22change);
									noOfcrossings = (int) crossings(matrix22change, rows2, rows);
									if (Config.isDebugging()) 
									{
										System.out.print("old number of crossings in 2nd:" + numberOfCrossings.get(layer - 2) + "  new:" + noOfcrossings + "\n");
									}
									updateCrossings(layer - 2, noOfcrossings);
								}
								//save configuration
								saveConfiguration();
							}

							orgMatrix = matrices.get(layer - 1);
							index = matrices.indexOf(orgMatrix);

							matrix2change = new Integer[rows][columns];
							for (k = 0; k < rows; k++) 
							{
								for (l = 0; l < columns; l++) 
								{
									matrix2change[k][l] = orgMatrix[k][l];
								}
							}

							bcRowCompute(barycenters, matrix2change, rows, columns);

							if (layer == start_layer) 
							{
								if (bcCheckorder(barycenters) == true) {
									start_layer_sorted = true;
								}
							}				
						} //while (!bcCheckorder(barycenters) && p1_iterations < 1)
					} //if (numberOfCrossings[layer - 1] != 0)
					if(Config.isBenchmark() && benchmark.getIsCrossingMinimization()) {
						System.out.print(timeTotal.diff() + ", " + result.getP1Iterations() + ", " + result.getP2Iterations() + ", " + totalNumberOfCrossings + "\n");
					}
					if (totalNumberOfCrossings == 0) 
					{
						stop = true;
						return 0;
					}
				}

			}

			if (Config.isDebugging()) 
			{
				System.out.print("incidence matrices:\n");
				for (k = 0; k < (int)matrices.size(); k++) 
				{
					System.out.print("layer " + k + ":\n");
					orgMatrix = matrices.get(k);
					printMatrix(orgMatrix, layers[k].size(), layers[k + 1].size());
					System.out.print("\n");
				}
			}
			if (start_layer_sorted) 
			{
				return 0;
			} else 
			{
				return -1;
			}

		}
	}

	/**
	 * Minimization of crossings between layer and layer-1.
	 * @throws Exception
	 */
	private Integer cmPhase2(boolean direction, int layer) throws Exception 
	{
		boolean stop_replacing;
		boolean found;
		int columns;
		int rows;
		int columns2;
		int rows2;
		int i;
		int j;
		int k;
		int l;
		int positions;
		int pos1;
		int pos2;
		int noOfCrossings;
		Double one;
		double two;

		DirectedNodeInterface node;

		ArrayList<DirectedNodeInterface> layer_p;
		ArrayList<DirectedNodeInterface> layer_q;
		ArrayList<DirectedNodeInterface> layer_q2;
		ArrayList<Double> barycenters;

		Integer[][] matrix;
		Integer[][] matrix2;

		// Phase 2 swaps nodes of equal barycenter and keeps a swap only if it strictly lowers the
		// pair's crossings. It returns -2 for a bad layer or when crossings reach zero, the
		// current layer when a pair's barycenters are out of order so phase 1 can sort it, and -1
		// when the sweep reaches the end.
		if ((layer < 0) || (layer > numberOfLayers - 1)) 
		{
			System.out.print("input for phase 2 was wrong, cmPhase2 ended!!!!\n");
			return -2;
		} else 
		{

			if (totalNumberOfCrossings == 0) 
			{
				//no crossings at all, so stop immediately
				stop = true;
				return -2;
			}
			checkStopCriteria();
			if (direction) 
			{
				//downwsort
				if (Config.isDebugging()) {
					System.out.print("cmPhase2: direction == down; ");
				}
				if (Config.isDebugging()) 
				{
					System.out.print("layer= " + layer + "\n");
				}
				for (; layer != numberOfLayers - 1; layer++) 
				{
					if (numberOfCrossings.get(layer) != 0) {
						if (Config.isDebugging()) 
						{
							System.out.print("layer=" + layer + "\n");
						}
						layer_p = layers[layer];
						layer_q = layers[layer + 1];
						rows = layer_p.size();
						columns = layer_q.size();
						Integer[][] matrix_temp = matrices.get(layer);
						int index = matrices.indexOf(matrix_temp);
						// copy original matrix to not corrupt this data in order of checking if it is an improvement
						matrix = new Integer[rows][columns];
						for (k = 0; k < rows; k++) 
						{
							for (l = 0; l < columns; l++) 
							{
								matrix[k][l] = matrix_temp[k][l];
							}
						}
						//computation and obtaining the barycenters
						barycenters = new ArrayList<Double>(columns);
						bcColumnCompute(barycenters, matrix, rows, columns);
						stop_replacing = false;
						found = false;
						pos1 = 0;
						pos2 = 0;
						//hand over to phase 1 when the barycenters are not in order
						if (bcCheckorder(barycenters) == false) {
							// Phase 2 works only on pairs already sorted by barycenter; an
							// unsorted pair goes straight back to the caller.
							return layer;
						}
						// Searches for two positions with equal barycenters, starting after the
						// last pair tried. Example: [1.0, 2.0, 2.0]: i=0 finds no equal value and
						// leaves pos2 at 1; i=1 then finds index 2 equal, so pos1 is 1 and pos2 is
						// 2. Since pos1 has reached size - 2, this is also the last search for
						// this pair.
						while (stop_replacing == false) 
						{
							found = false;
							for (i = pos1; i < barycenters.size() - 1; i++) 
							{
								one = barycenters.get(i);
								for (j = pos2 + 1; j <= barycenters.size() - 1; j++) 
								{
									two = (double) barycenters.get(j);
									if (one.compareTo(two) == 0) {
										pos2 = j;
										found = true;
										break;
									} else {
										pos2 = i + 1;
									}
								}
								if (found) {
									pos1 = i;
									break;
								} else {
									pos2 = i + 1;
								}
							}

							if (pos1 >= barycenters.size() - 2) {
								stop_replacing = true;
							}

							// No equal pair is left: both positions go to 0, so the swap block is
							// skipped and the loop ends.
							if (found == false) {
								pos2 = 0;
								pos1 = 0;
								stop_replacing = true;
							}
							// The swap is tried on the copy first and then counted.
							if ((pos1 != pos2)) {
								if (Config.isDebugging()) {
									System.out.print("positions to change: pos1:" + pos1
											+ "  pos2:" + pos2 + "\n");
								}
								// change of positions in corresponding columns
								for (k = 0; k < rows; k++) 
								{
									positions = matrix[k][pos1];
									matrix[k][pos1] = matrix[k][pos2];
									matrix[k][pos2] = positions;
								}
								
								noOfCrossings = (int) crossings(matrix,
										layer_p.size(), layer_q.size());
								if (Config.isDebugging()) {
									System.out.print("old number of crossings:"
											+ numberOfCrossings.get(layer) + "  new:"
											+ noOfCrossings + "\n");
								}
								// A swap is kept only when it strictly lowers crossings. The node
								// swap is made directly in layers[layer+1], and the next matrix is
								// swapped in place, since only this pair's matrix was copied.
								if (numberOfCrossings.get(layer) > noOfCrossings) {
									//update crossings
									updateCrossings(layer, noOfCrossings);
									// update matrices, reflect into corresponding nodes
									matrices.set(index, matrix);
									if (Config.isDebugging()) {
										System.out.print("before manipulation 1st layer\n");
										printMatrix(matrix_temp, rows, columns);
										System.out.print("after manipulation 1st layer\n");
										printMatrix(matrix, rows, columns);
									}

									if (Config.isDebugging()) {
										System.out.printf("old layer: ");
										printLayer(layers, layer + 1);
										System.out.print("\n");
									}
									node = layer_q.get(pos1);
									layer_q.set(pos1, layer_q.get(pos2));
									layer_q.set(pos2, node);

									if (Config.isDebugging()) {
										System.out.printf("new layer: ");
										printLayer(layers, layer + 1);
									}
									if (layer + 2 < numberOfLayers) {
										matrix2 = matrices.get(layer + 1);
										layer_q2 = layers[layer + 2];
										columns2 = layer_q2.size();
										if (Config.isDebugging()) {
											System.out.print("before manipulation 2nd layer\n");
											printMatrix(matrix2, columns,
													columns2);
										}
										for (k = 0; k < columns2; k += 1) {
											positions = matrix2[pos1][k];
											matrix2[pos1][k] = matrix2[pos2][k];
											matrix2[pos2][k] = positions;
										}
										if (Config.isDebugging()) {
											System.out
													.print("after manipulation 2nd layer\n");
											printMatrix(matrix2, columns, columns2);
										}

										noOfCrossings = (int) crossings(matrix2,
												columns, columns2);
										if (Config.isDebugging()) {
											System.out
													.print("old number of crossings in 2nd:"
															+ numberOfCrossings
																	.get(layer + 1)
															+ "  new:"
															+ noOfCrossings + "\n");
										}

										updateCrossings(layer + 1, noOfCrossings);
									}
									saveConfiguration();
									// After a kept swap the search for this pair ends; if the new
									// barycenters are out of order, phase 1 takes over from this
									// layer.
									bcColumnCompute(barycenters, matrix, rows, columns);
									stop_replacing = true;
									if (bcCheckorder(barycenters) == false) {
										return layer;
									}
								} else {
									// A swap that does not help is undone in the copy, and the
									// search continues past it.
									for (k = 0; k < rows; k++) 
									{
										positions = matrix[k][pos1];
										matrix[k][pos1] = matrix[k][pos2];
										matrix[k][pos2] = positions;
									}
								}
							}
						}
					}
					if(Config.isBenchmark() && benchmark.getIsCrossingMinimization()) {
						System.out.print(timeTotal.diff() + ", " + result.getP1Iterations() + ", " + result.getP2Iterations() + ", " + totalNumberOfCrossings + "\n");
					}
					if (totalNumberOfCrossings == 0) {
						stop = true;
						return -2;
					}
				}

				return -1;

			} //upsort 
			else 
			{
				if (Config.isDebugging()) {
					System.out.print("cmPhase2: direction == up; ");
				}
				if (Config.isDebugging()) {
					System.out.print("layer= " + layer + "\n");
				}
				// Upward mirror: the upper layer of each pair, layer-1, is reordered using row
				// barycenters, with rows of this matrix and columns of the matrix above swapped.
				for (; layer != 0; layer--)
				{
					if (numberOfCrossings.get(layer - 1) != 0) 
					{
						if (Config.isDebugging()) {
							System.out.print("layer=" + layer + "\n");
						}
						layer_p = layers[layer - 1];
						layer_q = layers[layer];
						rows = layer_p.size();
						columns = layer_q.size();
						Integer[][] matrix_temp = matrices.get(layer - 1);
						int index = matrices.indexOf(matrix_temp);
						// copy original matrix to not corrupt this data in order of checking if it is an improvement
						matrix = new Integer[rows][columns];
						for (k = 0; k < rows; k++) 
						{
							for (l = 0; l < columns; l++) 
							{
								matrix[k][l] = matrix_temp[k][l];
							}
						}
						barycenters = new ArrayList<Double>(columns);
						bcRowCompute(barycenters, matrix, rows, columns);
						stop_replacing = false;
						found = false;
						pos1 = 0;
						pos2 = 0;
						if (bcCheckorder(barycenters) == false) 
						{
							return layer;
						}
						while (stop_replacing == false) {
							found = false;
							for (i = pos1; i < barycenters.size() - 1; i++) {
								one = barycenters.get(i);
								for (j = pos2 + 1; j <= barycenters.size() - 1; j++) {
									two = (double) barycenters.get(j);
									if (one.compareTo(two) == 0) {
										pos2 = j;
										found = true;
										break;
									} else {
										pos2 = i + 1;
									}
								}
								if (found) {
									pos1 = i;
									break;
								} else {
									pos2 = i + 1;
								}
							}
							if (pos1 >= barycenters.size() - 2) {
								stop_replacing = true;
							}
							if (found == false) {
								pos2 = 0;
								pos1 = 0;
								stop_replacing = true;
							}
							if ((pos1 != pos2)) {
								if (Config.isDebugging()) {
									System.out.print("positions to change: pos1:" + pos1
											+ "  pos2:" + pos2 + "\n");
								}
								for (k = 0; k < columns; k++) 
								{
									positions = matrix[pos1][k];
									matrix[pos1][k] = matrix[pos2][k];
									matrix[pos2][k] = positions;
								}
								noOfCrossings = (int) crossings(matrix,
										layer_p.size(), layer_q.size());

								if (Config.isDebugging()) {
									System.out.print("old number of crossings:"
											+ numberOfCrossings.get(layer - 1) + "  new:"
											+ noOfCrossings + "\n");
								}
								// Same strict rule as the downward sweep; here a kept swap does
								// not end the search, so further equal pairs of the same layer can
								// follow while the barycenters stay in order.
								if (numberOfCrossings.get(layer - 1) > noOfCrossings) { 
									//need to compare results
									updateCrossings(layer - 1, noOfCrossings);
									matrices.set(index, matrix);
									if (Config.isDebugging()) {
										System.out.print("before manipulation 1st layer\n");
										printMatrix(matrix_temp, rows, columns);
										System.out.print("after manipulation 1st layer\n");
										printMatrix(matrix, rows, columns);
									}

									if (Config.isDebugging()) {
										System.out.printf("old layer: ");
										printLayer(layers, layer - 1);
										System.out.print("\n");
									}
									node = layer_p.get(pos1);
									layer_p.set(pos1, layer_p.get(pos2));
									layer_p.set(pos2, node);
									if (Config.isDebugging()) {
										System.out.printf("new layer: ");
										printLayer(layers, layer - 1);
										System.out.print("\n");
									}
									if (layer - 1 > 0) {
										matrix2 = matrices.get(layer - 2);
										layer_q2 = layers[layer - 2];
										rows2 = layer_q2.size(); 									
										if (Config.isDebugging()) {
											System.out.print("before manipulation 2nd layer\n");
											printMatrix(matrix2,
													rows2, rows);
										}
										for (k = 0; k < rows2; k += 1) {
											positions = matrix2[k][pos1];
											matrix2[k][pos1] = matrix2[k][pos2];
											matrix2[k][pos2] = positions;
										}
										if (Config.isDebugging()) {
											System.out.print("before manipulation 2nd layer\n");
											printMatrix(matrix2,
													rows2, rows);
										}
										noOfCrossings = (int) crossings(matrix2,
												rows2, rows);
										if (Config.isDebugging()) {
											System.out.print("old number of crossings in 2nd:"
													+ numberOfCrossings.get(layer - 2)
													+ "  new:" + noOfCrossings + "\n");
										}
										updateCrossings(layer - 2, noOfCrossings);
									}
									//save configuration
									saveConfiguration();
									bcRowCompute(barycenters, matrix, rows, columns);
									if (bcCheckorder(barycenters) == false) {
										return layer;
									}
								} else {
									for (k = 0; k < columns; k++) 
									{
										positions = matrix[pos1][k];
										matrix[pos1][k] = matrix[pos2][k];
										matrix[pos2][k] = positions;
									}
								}
							}
						}
					}
					if(Config.isBenchmark() && benchmark.getIsCrossingMinimization()) {
						System.out.print(timeTotal.diff() + ", " + result.getP1Iterations() + ", " + result.getP2Iterations() + ", " + totalNumberOfCrossings + "\n");
					}
					if (totalNumberOfCrossings == 0) 
					{
						stop = true;
						return -2;
					}
				}
				// Reaching layer 0 ends the upward sweep.
				return -1;
			}

		}
	} 

	/**
	 * Requires a vector holding the barycenters of the nodes in the given layer as well as the corresponding incidence matrix.
	 * @param column_bc
	 * @param matrix
	 * @param rows
	 * @param columns
	 */
	private void bcColumnCompute(ArrayList<Double> column_bc, Integer[][] matrix, int rows, int columns) 
	{
		if(Config.isBenchmark() && benchmark.getIsCrossingMinimization()) {
			benchmark.data.setNumberBCColumnCompute(benchmark.data.getNumberBCColumnCompute() + 1);
			benchmarkTime = timeTotal.diff();
		}
		int i;
		int j;
		// Fills the list with one value per column: the mean 1-based row position of the ones in
		// that column. Example: ones in rows 0 and 2 give (1 + 3) / 2 = 2.0. A column with no ones
		// gives 0.0 / 0.0, which is NaN.
		column_bc.clear();
		int top = 0;
		int bottom = 0;
		for (i = 0; i < (int) columns; i++) 
		{
			for (j = 0; j < (int) rows; j++) 
			{
				top += (j + 1) * matrix[j][i];
				bottom = bottom + matrix[j][i];
			}
			column_bc.add((double) top / (double) bottom);
			bottom = 0;
			top = 0;
		}
		if(Config.isBenchmark() && benchmark.getIsCrossingMinimization()) {
			benchmark.data.setTimeBcColumnCompute(benchmark.data.getTimeBcColumnCompute() + timeTotal.diff() - benchmarkTime);
		}
		if (Config.isDebugging()) {
			System.out.print("column barycenters: ");
			for (i = 0; i < column_bc.size(); i++) {
				System.out.print(column_bc.get(i) + " ");
			}
			System.out.print("\n");
		}
	}

	/**
	 * Requires a vector holding the barycenters of the nodes in the given row as well as the corresponding incidence matrix.
	 * @param matrix
	 * @param rows
	 * @param columns
	 */
	private void bcRowCompute(ArrayList<Double> row_bc, Integer[][] matrix, int rows, int columns) 
	{

		if(Config.isBenchmark() && benchmark.getIsCrossingMinimization()) {
			benchmark.data.setNumberBcRowCompute(benchmark.data.getNumberBcRowCompute() + 1);
			benchmarkTime = timeTotal.diff();
		}
		int i;
		int j;
		// Same as bcColumnCompute but across each row: the mean 1-based column position of the
		// ones, NaN for a row with none. Example: ones in columns 1 and 2 give (2 + 3) / 2 = 2.5.
		row_bc.clear();
		int top = 0;
		int bottom = 0;
		for (i = 0; i < (int) rows; i++) {
			for (j = 0; j < (int) columns; j++) {
				top += (j + 1) * matrix[i][j];
				bottom = bottom + matrix[i][j];
			}
			row_bc.add((double) top / (double) bottom);
			bottom = 0;
			top = 0;
		}
		if(Config.isBenchmark() && benchmark.getIsCrossingMinimization()) {
			benchmark.data.setTimeBcRowCompute(benchmark.data.getTimeBcRowCompute() + timeTotal.diff() - benchmarkTime);
		}
		if (Config.isDebugging()) 
		{
			System.out.print("row barycenters: ");
			for (i = 0; i < row_bc.size(); i++) 
			{
				System.out.print(row_bc.get(i) + " ");
			}
			System.out.print("\n");
		}

	}

	/**
	 * Checks if the given column or row is in order.
	 * @param list
	 * @return
	 */
	private Boolean bcCheckorder(ArrayList<Double> list) 
	{

		if(Config.isBenchmark() && benchmark.getIsCrossingMinimization()) {
			benchmark.data.setNumberCheckOrder(benchmark.data.getNumberCheckOrder() + 1);
			benchmarkTime = timeTotal.diff();
		}

		int i;

		// True when no value exceeds the one after it; empty and one-element lists count as
		// ordered. Every comparison with NaN is false, so a NaN never breaks the order. Example:
		// [1.0, NaN, 0.5] counts as ordered.
		for (i = 0; i < list.size() - 1; i += 1) 
		{
			if (((double) list.get(i)) > ((double) list.get(i + 1))) 
			{
				if(Config.isBenchmark() && benchmark.getIsCrossingMinimization()) {
					benchmark.data.setTimeCheckOrder(benchmark.data.getTimeCheckOrder() + timeTotal.diff() - benchmarkTime);
				}
				return false;
			}
		}
		if(Config.isBenchmark() && benchmark.getIsCrossingMinimization()) {
			benchmark.data.setTimeCheckOrder(benchmark.data.getTimeCheckOrder() + timeTotal.diff() - benchmarkTime);
		}
		return true;
	}

	/**
	 * Number of crossings between a row and a next row given the incidence matrix.
	 * @param matrix
	 * @param p
	 * @param q
	 * @return
	 */
	private Integer crossings(Integer[][] matrix, int p, int q) 
	{
		int noOfCrossings = 0;

		if(Config.isBenchmark() && benchmark.getIsCrossingMinimization()) {
			benchmark.data.setNumberCrossings(benchmark.data.getNumberCrossings() + 1);
			benchmarkTime = timeTotal.diff();
		}

		if (isThreading == false) 
		{
			int i;
			int j;
			int x;
			int y;
			// Counts pairs of edges (i, y) and (j, x) with i < j and x < y, which are exactly the
			// pairs whose lines cross between the two layers; edges sharing an endpoint never
			// count. Example: [[0,1],[1,0]] joins upper 0 to lower 1 and upper 1 to lower 0,
			// giving one crossing. The loops take p(p-1)/2 times q(q-1)/2 products.
			for (i = 0; i < p - 1; i++) 
			{
				for (j = i + 1; j < p; j++) 
				{
					for (x = 0; x < q - 1; x++) 
					{
						for (y = x + 1; y < q; y++) 
						{
							noOfCrossings = noOfCrossings + matrix[i][y]
									* matrix[j][x];
						}
					}
				}
			}
		} else {
			// Threaded path: rows are split into consecutive ranges handed to one CmThread each,
			// the last range ending at p - 1, and the partial results gathered in a shared Vector
			// are summed after each join. Example: p of 10 on 4 processors gives ranges 0-2, 2-4,
			// 4-6 and 6-9.
			Vector<Integer> result = new Vector<Integer>();

			int i;

			int start = 0;
			int end = p / config.getNrOfProcessors();
			//managing threads

			for (i = 0; i < config.getNrOfProcessors(); i++) 
			{
				if (i == config.getNrOfProcessors() - 1) 
				{
					end = p - 1;
				}
				threads[i] = new CmThread(matrix, result, p, start, end, q);
				threads[i].start();
				start = end;
				end = end + p / config.getNrOfProcessors();
				if (end > p)
				{
					end = p;
				}
			}
			for (i = 0; i < config.getNrOfProcessors(); i++)
			{
				try 
				{
					threads[i].join();
					noOfCrossings = noOfCrossings + result.get(i);
				} catch (Exception e) 
				{
				}

			}
		}

		if(Config.isBenchmark() && benchmark.getIsCrossingMinimization()) {
			benchmark.data.setTimeCrossings(benchmark.data.getTimeCrossings() + timeTotal.diff() - benchmarkTime);
		}

		return noOfCrossings;
	}

	/**
	 * Update crossing between layer and the next one
	 * @param layer
	 * @param x number of crossings
	 */
	private void updateCrossings(int layer, int x) 
	{
		if(Config.isBenchmark() && benchmark.getIsCrossingMinimization()) {
			benchmark.data.setNumberUpdateCrossings(benchmark.data.getNumberUpdateCrossings() + 1);
			benchmarkTime = timeTotal.diff();
		}
		// Replaces the pair's old count in the running total with the new one. Example: a total of
		// 10 with this pair at 4 and a new count of 1 gives a total of 7.
		totalNumberOfCrossings = totalNumberOfCrossings - (numberOfCrossings.get(layer)) + x;
		numberOfCrossings.set(layer, x);
		if(Config.isBenchmark() && benchmark.getIsCrossingMinimization()) {
			benchmark.data.setTimeUpdateCrossings(benchmark.data.getTimeUpdateCrossings() + timeTotal.diff() - benchmarkTime);
		}
	}

	/**
	 * Saved configuration for further processing.
	 */
	private void saveConfiguration() 
	{
		if(Config.isBenchmark() && benchmark.getIsCrossingMinimization()) {
			benchmark.data.setNumberSaveConfiguration(benchmark.data.getNumberSaveConfiguration() + 1);
			benchmarkTime = timeTotal.diff();
		}
		int p;
		int q;
		int i;
		int k;
		int l;
		Integer[][] matrix;
		Integer[][] matrix_temp;
		// Stores only a new strict minimum, or anything on the first call after a reset. Layers
		// and matrices are copied entry by entry, because phase 2 later swaps nodes and matrix
		// entries in place and would otherwise change the saved best.
		if ((result.getMinimumCrossings() > totalNumberOfCrossings) || (saveFirstConfiguration == true)) 
		{
			result.setMinimumCrossings(totalNumberOfCrossings);
			if (saveMatrices == null) 
			{
				saveMatrices = new ArrayList<Integer[][]>();
			}
			saveLayers = new ArrayList[numberOfLayers];
			saveMatrices.clear();
			for (int j = 0; j < numberOfLayers; j++) 
			{
				saveLayers[j] = new ArrayList<DirectedNodeInterface>();
				for (i = 0; i < layers[j].size(); i++) {
					saveLayers[j].add(layers[j].get(i));
				}
			}
			saveMatrices = new ArrayList<Integer[][]>();
			for (i = 0; i < numberOfLayers - 1; i++) {
				p = layers[i].size();
				q = layers[i + 1].size();
				matrix = new Integer[p][q];
				matrix_temp = matrices.get(i);
				for (k = 0; k < p; k++) {
					for (l = 0; l < q; l++) {
						matrix[k][l] = matrix_temp[k][l];
					}
				}
				saveMatrices.add(matrix);
			}
			// Records the iteration counts at the moment of the best state.
			result.setP1MinimumIterations(result.getP1Iterations());
			result.setP2MinimumIterations(result.getP2Iterations());
		}
		if(Config.isBenchmark() && benchmark.getIsCrossingMinimization()) {
			benchmark.data.setTimeSaveConfiguration(benchmark.data.getTimeSaveConfiguration() + timeTotal.diff() - benchmarkTime);
		}
	}

	/**
	 * Restores a configuration to a previous one.
	 */
	private void restoreConfiguration() 
	{

		if(Config.isBenchmark() && benchmark.getIsCrossingMinimization()) {
			benchmark.data.setNumberRestoreConfiguration(benchmark.data.getNumberRestoreConfiguration() + 1);
			benchmarkTime = timeTotal.diff();
		}
		// The saved objects themselves become the current ones, with no copy.
		layers = saveLayers;
		matrices = saveMatrices;
		if(Config.isBenchmark() && benchmark.getIsCrossingMinimization()) {
			benchmark.data.setTimeRestoreConfiguration(benchmark.data.getTimeRestoreConfiguration() + timeTotal.diff() - benchmarkTime);
		}
	}

	//prints matrix to STDOUT
	//debugging only
	private void printMatrix(Integer[][] matrix, int rows, int columns) 
	{
		for (int l = 0; l < rows; l++) {
			for (int m = 0; m < columns; m++) {
				System.out.print(matrix[l][m] + " ");
			}
			System.out.print("\n");
		}
	}

	//prints a single layer of a given configuration to STDOUT
	//debugging only
	private void printLayer(ArrayList<DirectedNodeInterface>[] array, int layer) 
	{
		DirectedNodeInterface node;
		for (int s = 0; s < array[layer].size(); s++) 
		{
			node = (DirectedNodeInterface) array[layer].get(s);
			System.out.print(node.getKey() + " ");
		}
		System.out.print("\n");
	}

	//prints all crossings of a given configuration to STDOUT
	//debugging only
	private void printCrossings(ArrayList<Integer[][]> array, ArrayList<DirectedNodeInterface>[] layers) 
	{
		int z = 0;
		System.out.print("crossings\n");
		int x;

		for (int s = 0; s < array.size(); s++) 
		{
			// crossings() also feeds the benchmark counters, so debug printing adds to those
			// totals.
			x = crossings(array.get(s), layers[s].size(), layers[s + 1].size()).intValue();
			System.out.print("layer: " + s + " crossings: " + x + "\n");
			z = z + x;
		}
		System.out.print("total crossings: " + z + "\n");
	}

	//checks criteria told by user (maximum iterations, maximum time)
	private void checkStopCriteria() 
	{
		// Either limit sets stop; nothing here clears it, only initialize and the reuse path of
		// run().
		if (totalIterations >= config.getMaxIterations())
		{
			stop = true;
		}
		if (timeCm.diff() > config.getMaxTimePerRun()) 
		{
			stop = true;
		}
	}

	/**
	 * Applies layout positioning algorithm.
	 */
	private void layoutPositioning() 
	{
		int max = 0;
		int j;
		int i;
		// max is the size of the widest layer. Every layer is padded with
		// "empty" nodes up to max, so slot j means the same column in every layer.
		for (j = 0; j < numberOfLayers; j++) 
		{
			if (max < layers[j].size()) 
			{
				max = layers[j].size();
			}
		}
		// Example: layer sizes 3, 1 and 2 give max 3; layer 1 then gets two padding nodes at its
		// end and layer 2 one, so each layout list holds exactly max entries.
		layout = new ArrayList[numberOfLayers];
		for (i = 0; i < numberOfLayers; i++) 
		{
			layout[i] = new ArrayList<DirectedNodeInterface>();
			for (j = 0; j < layers[i].size(); j++) 
			{
				layout[i].add(layers[i].get(j));
			}
			while (j < max) 
			{
				String id = new String("empty");
				DirectedNodeInterface node = new SetBasedDirectedNode(id, g);
				layout[i].add(node);
				j++;
			}
		}
		int p;
		int q;
		Integer[][] matrix;
		for (j = 0; j < numberOfLayers - 1; j++) 
		{
			// Each matrix becomes max by max: the real pair matrix sits in the top-left corner and
			// the rest is 0, so padding nodes have no edges and every slot index is a valid row or
			// column.
			matrix = new Integer[max][max];
			int k;
			for (k = 0; k < max; k++) 
			{
				for (i = 0; i < max; i++) 
				{
					matrix[k][i] = 0;
				}
			}
			p = layers[j].size();
			q = layers[j + 1].size();
			Integer[][] matrix_temp = matrices.get(j);
			for (k = 0; k < p; k++) 
			{
				for (i = 0; i < q; i++) 
				{
					matrix[k][i] = matrix_temp[k][i];
				}
			}
			matricesLP.add(matrix);
		}
		if(!Config.isDebugging() && !Config.isDebugging2()) {
			//scrapping incidence matrices, they aren't need anymore!
			matrices = null;
		}

		//LayoutPositioning

		lpDown(max);
		// Between the two downward passes an upward pass places each layer against the one below
		// it; the final downward pass then settles layers against the ones above again.
		lpUp(max);
		lpDown(max);

		if(!Config.isDebugging() && !Config.isDebugging2()) {
			//scrapping incidence matrices used in layout positioning, they aren't need anymore!
			matricesLP = null;
		}

	}

	/**
	 * Layout positioning going from top to bottom.
	 * @param max
	 */
	private void lpDown(int max) 
	{
		HashMap<DirectedNodeInterface, Integer> connectivityMap = new HashMap<DirectedNodeInterface, Integer>();
		HashMap<DirectedNodeInterface, Double> barycenterMap = new HashMap<DirectedNodeInterface, Double>();
		ArrayList<DirectedNodeInterface> list = new ArrayList<DirectedNodeInterface>();
		// Runs from the top pair down, placing layer+1 against layer, which is fixed at this point
		// of the pass.
		for (int layer = 0; layer != numberOfLayers - 1; layer++) 
		{
			Integer[][] matrix = matricesLP.get(layer);
			connectivityMap.clear();
			barycenterMap.clear();
			double offset = 0;
			int i;
			DirectedNodeInterface node;
			// For each real node of layer+1, connectivity counts its neighbours in the layer above
			// and barycenter is their mean 1-based slot; padding nodes are left out. offset ends
			// as the largest barycenter of a non-dummy node, which computePriorities adds to
			// dummies so they rank ahead of real nodes.
			for (i = 0; i < max; i++) 
			{
				node = layout[layer + 1].get(i);
				String id = node.getKey().toString();
				if (id.indexOf("empty") == -1) 
				{
					Integer connectivity = 0;
					int index = layout[layer + 1].indexOf(node);
					int j;
					for (j = 0; j < max; j++) 
					{
						connectivity = connectivity + matrix[j][index];
					}
					connectivityMap.put(node, connectivity);
					double barycenter = 0;
					connectivity = 0;
					for (j = 0; j < max; j++) 
					{
						connectivity = connectivity + (j + 1) * matrix[j][index];
					}
					// A node with no upper neighbour gets 0.0 / 0.0, NaN, which never raises
					// offset; its intValue is 0, so its move target is slot -1 and it only shifts
					// left until blocked.
					barycenter = ((double) connectivity) / ((double) connectivityMap.get(node));
					barycenterMap.put(node, barycenter);
					if ((id.indexOf("dummy") == -1) && (offset < barycenter)) 
					{
						offset = barycenter;
					}
				}
			}

			if (Config.isDebugging()) 
			{
				System.out.print("\nupper connectivity and barycenter of layer " + layer + "\n");
				Set<DirectedNodeInterface> set = connectivityMap.keySet();
				Iterator<DirectedNodeInterface> it = set.iterator();
				while (it.hasNext()) 
				{
					node = (DirectedNodeInterface) it.next();
					System.out.print("node: " + node.getKey() + " connectivity: ");
					System.out.print(connectivityMap.get(node));
					System.out.print(" barycenter: ");
					System.out.print(barycenterMap.get(node) + "\n");
				}
			}

			list.clear();
			computePriorities(layer + 1, max, barycenterMap, list, offset);

			if (Config.isDebugging()) 
			{
				System.out.print("priorities of nodes in layer" + layer + "\n");
				Set<DirectedNodeInterface> set = connectivityMap.keySet();
				Iterator<DirectedNodeInterface> it = set.iterator();
				while (it.hasNext()) 
				{
					node = (DirectedNodeInterface) it.next();
					System.out.print("node: " + node.getKey() + " connectivity: ");
					System.out.print(connectivityMap.get(node));
					System.out.print(" priority: ");
					String id = (String) node.getKey();
					double barycenter = barycenterMap.get(node);
					if (id.indexOf("dummy") != -1) 
					{
						barycenter = barycenter + offset;
					}
					System.out.print(barycenter + "\n");
				}
				System.out.print("places in list in layer" + layer + "\n");
				int j;
				for (j = 0; j < list.size(); j++) 
				{
					node = (DirectedNodeInterface) list.get(j);
					System.out.print("node: " + node.getKey() + "  pos: " + j + " barycenter: " + barycenterMap.get(list.get(j)) + "\n");
				}
			}

			if (Config.isDebugging()) 
			{
				System.out.print("\ncurrent layer before layout positioning: ");
				printLayer(layout, layer);
				System.out.print("current layer+1 before layout positioning: ");
				printLayer(layout, layer + 1);
				System.out.print("\n");
			}

			int j;
			// Nodes move in priority order toward slot barycenter - 1, with the barycenter
			// truncated. Example: a barycenter of 2.5 gives intValue 2 and target slot 1.
			for (i = 0; i < list.size(); i++) 
			{
				boolean stopLP = false;
				node = list.get(i);
				int curPos = layout[layer + 1].indexOf(node);
				int target = barycenterMap.get(node).intValue() - 1;
				if (Config.isDebugging()) 
				{
					System.out.print("node to move: " + node.getKey() + "  old:" + (curPos + 1) + " new:" + (target + 1) + "\n");
				}
				while ((curPos != target) && (!stopLP)) 
				{
					boolean direction;
					if (curPos < target) 
					{
						direction = true; // move right/down
					} else 
					{
						direction = false; // move left/up
					}
					boolean found;
					if (direction) 
					{
						found = false;
						// A padding slot right next to the node is taken by a plain swap.
						if (curPos < max) 
						{
							DirectedNodeInterface node2 = layout[layer + 1].get(curPos + 1);
							String id = node2.getKey().toString();
							if (id.indexOf("empty") != -1) 
							{
								layout[layer + 1].set(curPos + 1, node);
								layout[layer + 1].set(curPos, node2);
								changeMatricesLPDown(matrix, curPos, curPos + 1, layer, max);
								curPos++;
								found = true;
							}
						}
						if (!found) 
						{
							// Otherwise the scan looks right for a padding slot and stops at the
							// first node of higher priority, meaning an earlier place in list.
							// When a slot is found, every node in between shifts one step right
							// and the mover advances one slot. Example: [A, B, empty] with A
							// moving and B of lower priority becomes [empty, A, B].
							for (j = curPos + 1; j < max; j++) 
							{
								DirectedNodeInterface node2 = layout[layer + 1].get(j);
								String id = node2.getKey().toString();
								if (id.indexOf("empty") != -1) 
								{
									found = true;
									break;
								}
								int prio1 = list.indexOf(node);
								int prio2 = list.indexOf(node2);
								if (prio1 > prio2) 
								{
									break;
								}
							}
							if (found) 
							{
								for (int a = j; a > curPos; a--) 
								{
									DirectedNodeInterface node2 = layout[layer + 1].get(a);
									layout[layer + 1].set(a, layout[layer + 1].get(a - 1));
									layout[layer + 1].set(a - 1, node2);
									if (Config.isDebugging()) 
									{
										System.out.print("current layer+1 after layout positioning: ");
										printLayer(layout, layer + 1);
									}
									// Every slot exchange goes through changeMatricesLPDown, so
									// the matrices keep describing the same edges after the move.
									changeMatricesLPDown(matrix, a, a - 1, layer, max);
								}
								curPos++;
							} else 
							{
								stopLP = true;
							}
						}
						if (Config.isDebugging()) 
						{
							System.out.print("current layer+1 after layout positioning: ");
							printLayer(layout, layer + 1);
						}
					} else 
					{
						found = false;
						if (curPos > 0) 
						{
							DirectedNodeInterface node2 = layout[layer + 1].get(curPos - 1);
							String id = node2.getKey().toString();
							if (id.indexOf("empty") != -1) 
							{
								layout[layer + 1].set(curPos - 1, node);
								layout[layer + 1].set(curPos, node2);
								changeMatricesLPDown(matrix, curPos - 1, curPos, layer, max);
								curPos--;
								found = true;
							}
						}
						if (!found) 
						{
							// Mirror of the right move: the nodes in between shift left toward a
							// padding slot on the left, unless a higher-priority node is met
							// first.
							for (j = curPos - 1; j >= 0; j--) 
							{
								DirectedNodeInterface node2 = layout[layer + 1].get(j);
								String id = node2.getKey().toString();
								if (id.indexOf("empty") != -1) 
								{
									found = true;
									break;
								}
								int prio1 = list.indexOf(node);
								int prio2 = list.indexOf(node2);
								if (prio1 > prio2) 
								{
									break;
								}
							}
							if (found) 
							{
								for (int a = j; a < curPos; a++) 
								{
									DirectedNodeInterface node2 = layout[layer + 1].get(a);
									layout[layer + 1].set(a, layout[layer + 1].get(a + 1));
									layout[layer + 1].set(a + 1, node2);
									if (Config.isDebugging()) 
									{
										System.out.print("current layer+1 after layout positioning: ");
										printLayer(layout, layer + 1);
									}
									changeMatricesLPDown(matrix, a, a + 1, layer, max);
								}
								curPos--;
							} else 
							{
								stopLP = true;
							}
						}
						if (Config.isDebugging()) 
						{
							System.out.print("current layer+1 after layout positioning: ");
							printLayer(layout, layer + 1);
						}
					}
				}
				if (Config.isDebugging()) 
				{
					System.out.print("new position of node: " + node.getKey() + " = " + (layout[layer + 1].indexOf(node) + 1) + "\n");
				}
			}
			if (Config.isDebugging()) 
			{
				System.out.print("\ncurrent layer after layout positioning: ");
				printLayer(layout, layer);
			}
		}
	}

	/**
	 * Manipulate matrix when moving nodes.
	 * @param matrix
	 * @param pos1
	 * @param pos2
	 * @param layer
	 * @param max
	 */
	private void changeMatricesLPDown(Integer[][] matrix, int pos1, int pos2, int layer, int max) 
	{
		int j;
		int value;
		// The moved slots are columns of this layer's matrix and rows of the next one, so both are
		// swapped; the last layer has no next matrix.
		for (j = 0; j < max; j++) 
		{
			value = matrix[j][pos1];
			matrix[j][pos1] = matrix[j][pos2];
			matrix[j][pos2] = value;
		}
		if (layer + 2 < numberOfLayers) 
		{
			Integer[][] matrix2 = matricesLP.get(layer + 1);
			for (j = 0; j < max; j++) 
			{
				value = matrix2[pos1][j];
				matrix2[pos1][j] = matrix2[pos2][j];
				matrix2[pos2][j] = value;
			}
		}
	}
	/**
	 * Manipulate matrix when moving nodes.
	 * @param matrix
	 * @param pos1
	 * @param pos2
	 * @param layer
	 * @param max
	 */
	private void changeMatricesLPUp(Integer[][] matrix, int pos1, int pos2, int layer, int max) 
	{
		int j;
		int value;
		// The moved slots are rows of the matrix below them and columns of the matrix above, when
		// a layer above exists.
		for (j = 0; j < max; j++) 
		{
			value = matrix[pos1][j];
			matrix[pos1][j] = matrix[pos2][j];
			matrix[pos2][j] = value;
		}
		if (layer > 0) 
		{
			Integer[][] matrix2 = matricesLP.get(layer - 1);
			for (j = 0; j < max; j++) 
			{
				value = matrix2[j][pos1];
				matrix2[j][pos1] = matrix2[j][pos2];
				matrix2[j][pos2] = value;
			}
		}
	}

	/**
	 * Layers positioning from bottom to top.
	 * @param max
	 */
	private void lpUp(int max) 
	{
		int layer = numberOfLayers - 1;
		HashMap<DirectedNodeInterface, Integer> connectivityMap = new HashMap<DirectedNodeInterface, Integer>();
		HashMap<DirectedNodeInterface, Double> barycenterMap = new HashMap<DirectedNodeInterface, Double>();
		ArrayList<DirectedNodeInterface> list = new ArrayList<DirectedNodeInterface>();
		// Runs from the bottom pair up, each time placing layer-1 against layer, which the
		// previous step of this pass has already placed.
		for (; layer != 0; layer--) 
		{
			Integer[][] matrix = matricesLP.get(layer - 1);
			connectivityMap.clear();
			barycenterMap.clear();
			double offset = 0;
			int i;
			DirectedNodeInterface node;
			// Mirror of lpDown for layer-1, using its lower neighbours in layer. A node with no
			// lower neighbour gets its own slot plus 1 as barycenter, so its target is where it
			// already is and it stays put.
			for (i = 0; i < max; i++) 
			{
				node = (DirectedNodeInterface) layout[layer - 1].get(i);
				String id = node.getKey().toString();
				if (id.indexOf("empty") == -1) 
				{
					Integer connectivity = 0;
					int index = layout[layer - 1].indexOf(node);
					int j;
					for (j = 0; j < max; j++) 
					{
						connectivity = connectivity + matrix[index][j];
					}
					connectivityMap.put(node, connectivity);
					double barycenters = 0;
					connectivity = 0;
					for (j = 0; j < max; j++) 
					{
						connectivity = connectivity + (j + 1) * matrix[index][j];
					}
					// connectivity here is the weighted sum, which is 0 only when the row has no
					// ones, since every weight is at least 1.
					if (connectivity != 0) 
					{
						barycenters = ((double) connectivity) / ((double) connectivityMap.get(node));
					} 
					else 
					{
						barycenters = ((double) layout[layer - 1].indexOf(node)) + 1.0D;
					}
					barycenterMap.put(node, barycenters);

					if ((id.indexOf("dummy") == -1) && (offset < barycenters)) 
					{
						offset = barycenters;
					}
				}
			}

			if (Config.isDebugging()) 
			{
				System.out.print("\nlower connectivity and barycenter of layer " + (layer - 1) + "\n");
				Set<DirectedNodeInterface> set = connectivityMap.keySet();
				Iterator<DirectedNodeInterface> it = set.iterator();
				while (it.hasNext()) 
				{
					node = (DirectedNodeInterface) it.next();
					System.out.print("node: " + node.getKey() + " connectivity: ");
					System.out.print(connectivityMap.get(node));
					System.out.print(" barycenter: ");
					System.out.print(barycenterMap.get(node) + "\n");
				}
			}

			list.clear();
			computePriorities(layer - 1, max, barycenterMap, list, offset);

			if (Config.isDebugging())
			{
				System.out.print("priorities of nodes in layer" + (layer - 1) + "\n");
				Set<DirectedNodeInterface> set = connectivityMap.keySet();
				Iterator<DirectedNodeInterface> it = set.iterator();
				while (it.hasNext()) 
				{
					node = (DirectedNodeInterface) it.next();
					System.out.print("node: " + node.getKey() + " connectivity: ");
					System.out.print(connectivityMap.get(node));
					System.out.print(" priority: ");
					String id = (String) node.getKey();
					double barycenters = barycenterMap.get(node);
					if (id.indexOf("dummy") != -1) 
					{
						barycenters = barycenters + offset;
					}
					System.out.print(barycenters + "\n");
				}
				System.out.print("places in list in layer" + (layer - 1) + "\n");
				int j;
				for (j = 0; j < list.size(); j++) 
				{
					node = (DirectedNodeInterface) list.get(j);
					System.out.print("node: " + node.getKey() + "  pos: " + j + " barycenter: " + barycenterMap.get(list.get(j)) + "\n");
				}
			}

			if (Config.isDebugging()) 
			{
				System.out.print("\ncurrent layer-1 before layout positioning: ");
				printLayer(layout, layer - 1);
				System.out.print("current layer before layout positioning: ");
				printLayer(layout, layer);
			}

			int j;
			for (i = 0; i < list.size(); i++) 
			{
				boolean stopLP = false;
				node = list.get(i);
				int curPos = layout[layer - 1].indexOf(node);
				int target = barycenterMap.get(node).intValue() - 1;
				if (Config.isDebugging()) 
				{
					System.out.print("node to move: " + node.getKey() + "  old:" + (curPos + 1) + " new:" + (target + 1) + "\n");
				}
				// Moves follow the same rules as in lpDown, but swaps go through
				// changeMatricesLPUp because the slots of layer-1 are rows of this matrix.
				while ((curPos != target) && (!stopLP)) 
				{
					boolean direction;
					if (curPos < target)
					{
						direction = true; // move right/down
					} else {
						direction = false; // move left/up
					}
					boolean found;
					if (direction) 
					{
						found = false;
						if (curPos < max)
						{
							DirectedNodeInterface node2 = layout[layer - 1].get(curPos + 1);
							String id = node2.getKey().toString();
							if (id.indexOf("empty") != -1) 
							{
								layout[layer - 1].set(curPos + 1, node);
								layout[layer - 1].set(curPos, node2);
								changeMatricesLPUp(matrix, curPos, curPos + 1, layer - 1, max);
								curPos++;
								found = true;
							}
						}
						if (!found) 
						{
							for (j = curPos + 1; j < max; j++) 
							{
								DirectedNodeInterface node2 = layout[layer - 1].get(j);
								String id = node2.getKey().toString();
								if (id.indexOf("empty") != -1) 
								{
									found = true;
									break;
								}
								int prio1 = list.indexOf(node);
								int prio2 = list.indexOf(node2);
								if (prio1 > prio2) 
								{
									break;
								}
							}
							if (found) 
							{
								for (int a = j; a > curPos; a--) 
								{
									DirectedNodeInterface node2 = layout[layer - 1].get(a);
									layout[layer - 1].set(a, layout[layer - 1].get(a - 1));
									layout[layer - 1].set(a - 1, node2);
									if (Config.isDebugging()) 
									{
										System.out.print("current layer-1 after layout positioning: ");
										printLayer(layout, layer - 1);
									}
									changeMatricesLPUp(matrix, a, a - 1, layer - 1, max);
								}
								curPos++;
							} else 
							{
								stopLP = true;
							}
						}
						if (Config.isDebugging()) 
						{
							System.out.print("current layer-1 after layout positioning: ");
							printLayer(layout, layer - 1);
						}
					} else 
					{
						found = false;
						if (curPos > 0) 
						{
							DirectedNodeInterface node2 = layout[layer - 1].get(curPos - 1);
							String id = node2.getKey().toString();
							if (id.indexOf("empty") != -1) 
							{
								layout[layer - 1].set(curPos - 1, node);
								layout[layer - 1].set(curPos, node2);
								changeMatricesLPUp(matrix, curPos - 1, curPos, layer - 1, max);
								curPos--;
								found = true;
							}
						}
						if (!found) 
						{
							for (j = curPos - 1; j >= 0; j--) 
							{
								DirectedNodeInterface node2 = layout[layer - 1].get(j);
								String id = node2.getKey().toString();
								if (id.indexOf("empty") != -1) 
								{
									found = true;
									break;
								}
								int prio1 = list.indexOf(node);
								int prio2 = list.indexOf(node2);
								if (prio1 > prio2) 
								{
									break;
								}
							}
							if (found) 
							{
								for (int a = j; a < curPos; a++) 
								{
									DirectedNodeInterface node2 = layout[layer - 1].get(a);
									layout[layer - 1].set(a, layout[layer - 1].get(a + 1));
									layout[layer - 1].set(a + 1, node2);
									if (Config.isDebugging()) 
									{
										System.out.print("current layer-1 after layout positioning: ");
										printLayer(layout, layer - 1);
									}
									changeMatricesLPUp(matrix, a, a + 1, layer - 1, max);
								}
								curPos--;
							} else 
							{
								stopLP = true;
							}
						}
						if (Config.isDebugging()) 
						{
							System.out.print("current layer-1 after layout positioning: ");
							printLayer(layout, layer - 1);
						}
					}
				}
				if (Config.isDebugging()) 
				{
					System.out.print("new position of node: " + node.getKey() + " = " + (layout[layer - 1].indexOf(node) + 1) + "\n");
				}
			}
			if (Config.isDebugging()) 
			{
				System.out.print("\ncurrent layer after layout positioning: ");
				printLayer(layout, layer - 1);
			}
		}
	}

	/**
	 * Compute priorities of nodes for sorting purposes.
	 * @param layer
	 * @param max
	 * @param barycenterMap
	 * @param list
	 * @param offset
	 */
	private void computePriorities(int layer, int max, HashMap<DirectedNodeInterface, Double> barycenterMap,
		ArrayList<DirectedNodeInterface> list, double offset) 
	{

		DirectedNodeInterface q_node;
		double barycenter  =0;
		// Builds list in descending priority: a node's priority is its barycenter, plus offset for
		// dummies, and it is inserted before the first entry whose priority is not higher. Among
		// equal priorities the later-scanned node comes first, and a NaN compares false everywhere
		// and goes to the end. Example: real nodes at 2.0 and 3.0 and a dummy at 1.0 with offset
		// 3.0 give [dummy (4.0), 3.0, 2.0].
		for (int i = 0; i < max; i++) 
		{
			q_node = layout[layer].get(i);
			String id = q_node.getKey().toString();
			if (id.indexOf("empty") != -1) 
			{
				continue;
			}
			barycenter = (double) barycenterMap.get(q_node);
			if (id.indexOf("dummy") != -1) 
			{
				barycenter = barycenter + offset;
			}
			if (list.size() != 0) 
			{
				boolean inserted = false;
				for (int j = 0; j < list.size(); j++) 
				{
					DirectedNodeInterface node = list.get(j);
					String id2 = node.getKey().toString();
					double d = barycenterMap.get(list.get(j));
					if (id2.indexOf("dummy") != -1) 
					{
						d = d + offset;
					}
					if (barycenter >= d) 
					{
						list.add(j, q_node);
						inserted = true;
						break;
					}
				}
				if (!inserted) 
				{
					list.add(q_node);
				}
			} else 
			{
				list.add(q_node);
			}
		}

	}

	/**
	 * Computes coordinates used for layout.
	 * @throws Exception
	 */
	private void layingOut() throws Exception 
	{
		Double dy2;
		Double dx2;
		int max;
		int i;
		int j;
		max = 0;
		// max is taken over all layers, as in layoutPositioning.
		for (i = 0; i < (int) numberOfLayers; i++) 
		{
			if (max < layers[i].size()) 
			{
				max = layers[i].size();
			}
		}
		if(!Config.isDebugging() && !Config.isDebugging2()) {
			// layers is dropped here unless debugging; everything below reads layout.
			layers = null;
		}
		int height;
		int width;
		// yMax holds the tallest height per layer and xMax the widest width per column slot; both
		// start at 0, and dummies and padding do not count.
		Integer[] yMax = new Integer[numberOfLayers];
		Integer[] xMax = new Integer[max];
		double[] xPositions = new double[max];
		double[] yPositions = new double[numberOfLayers];
		DirectedNodeInterface node;
		String id;
		double width2;
		for (i = 0; i < max; i++) 
		{
			xMax[i] = 0;
		}
		for (i = 0; i < numberOfLayers; i++) 
		{
			yMax[i] = 0;
		}
		for (j = 0; j < numberOfLayers; j++) 
		{
			width = 0;
			height = 0;
			for (i = 0; i < max; i++) 
			{
				node = (DirectedNodeInterface) layout[j].get(i);
				id = node.getKey().toString();
				if (id.indexOf("dummy") != -1 || id.indexOf("empty") != -1) 
				{
				} else 
				{
					// A node that still holds the sizes stored when it was laid out before is
					// sized as it was then, so a second layout does not shrink it again.
					double[] kept = laidOutSizes.get(node);
					// kept holds the width used, the width stored, the height used and the HEIGHTS
					// stored at this node's last layout. It applies only while the node's WIDTH
					// and HEIGHTS still equal the values stored then.
					boolean laidOut = kept != null
							&& kept[1] == ((Number) node.getProperty(GraphProperties.WIDTH)).doubleValue()
							&& kept[3] == ((Number) node.getProperty(GraphProperties.HEIGHTS)).doubleValue();
					if (node.getProperty(GraphProperties.HEIGHTS) == null)
					{
						// The stored HEIGHTS is 20 below the value used. A HEIGHTS that is already
						// set is used, and stored 20 lower.
						node.setProperty(GraphProperties.HEIGHTS, config.getStdHeight() - 20.0);
						height = (int) config.getStdHeight();
					} else 
					{
						height = ((Number) node.getProperty(GraphProperties.HEIGHTS)).intValue();
						node.setProperty(GraphProperties.HEIGHTS,((Number) node.getProperty(GraphProperties.HEIGHTS)).doubleValue() - 20);
					}
					if (node.getProperty(GraphProperties.WIDTH) == null) 
					{
						node.setProperty(GraphProperties.WIDTH, config.getStdWidth());
						width = (int) config.getStdWidth();
					} else 
					{
						node.setProperty(GraphProperties.WIDTH,(Number) node.getProperty(GraphProperties.WIDTH));
						width = ((Number) node.getProperty(GraphProperties.WIDTH)).intValue();
					}
					// For a node laid out before, the sizes used last time replace those just read
					// and HEIGHTS goes back to its stored value, so repeated runs keep both the
					// used and the stored sizes steady.
					if (laidOut)
					{
						node.setProperty(GraphProperties.HEIGHTS, kept[3]);
						height = (int) kept[2];
						width = (int) kept[0];
					}
					// The stored WIDTH is the width used minus (label length * 7 + 20). Example:
					// width 100 and a label of length 5 give 100 - 55 = 45 stored, while xMax
					// still sees 100.
					String label = (String) node.getProperty(GraphProperties.LABEL);
					width2 = label.length();
					width2 = width2 * 7 + 20;
					node.setProperty(GraphProperties.WIDTH, width - width2);
					// Records the four sizes for the check at the next layout of this node.
					laidOutSizes.put(node, new double[] {width, width - width2, height, ((Number) node.getProperty(GraphProperties.HEIGHTS)).doubleValue()});
					if (height > yMax[j].intValue()) 
					{
						yMax[j] = height;
						if (Config.isDebugging()) 
						{
							System.out.print("layer: " + i + " yMax: " + height + "\n");
						}
					}
					if (width > xMax[i].intValue()) 
					{
						xMax[i] = width;
						if (Config.isDebugging()) 
						{
							System.out.print("layer: " + i + " xMax: " + width + "\n");
						}
					}
				}
			}
		}
		if (Config.isDebugging()) 
		{
			System.out.print("boundaries\n");
			for (i = 0; i < (int) numberOfLayers; i++) 
			{
				if (i < max)
				{
					System.out.print("layer: " + i + " xMax: " + xMax[i] + "\n");
				}
				System.out.print("layer: " + i + " yMax: " + yMax[i] + "\n");
			}
		}
		// Column slots after the first whose entries are all dummies or padding get the configured
		// dummy width, so they still take space in the grid.
		for (j = 1; j < max; j += 1) 
		{
			if (xMax[j].intValue() == 0.0D) 
			{
				xMax[j] = config.getOffsetForDummyNodes();
			}
		}
		double yGrid = 0.0D;
		double xGrid = 0.0D;
		dx2 = dy2 = 0.0D;
		double dx;
		double dy;
		// Columns are placed left to right: xGrid adds half the widths of each neighbouring column
		// pair, halved with integer division, and x is j * offsetWidth + xGrid. Example: widths
		// 100, 61 and 80 give xGrid 0, 80 and 150. y is built the same way per layer from yMax,
		// restarting for every column.
		for (j = 0; j < max; j++) 
		{
			yGrid = 0.0D;
			if (j == 0) 
			{
				xGrid = xGrid + 0.0D;
			} else 
			{
				xGrid = xGrid + (double) (xMax[j - 1].intValue() / 2 + xMax[j].intValue() / 2);
			}
			for (i = 0; i < (int) numberOfLayers; ++i) 
			{
				node = (DirectedNodeInterface) layout[i].get(j);
				id = node.getKey().toString();
				if (i == 0) 
				{
					yGrid = yGrid + 0.0D;
				} else 
				{
					yGrid = yGrid + (double) (yMax[i - 1].intValue() / 2 + yMax[i].intValue() / 2);
				}
				// Dummy and padding slots get no property but still record their column's x in
				// xPositions, which the edge lines read.
				if (id.indexOf("dummy") != -1 || id.indexOf("empty") != -1) 
				{
					if (j == 0) 
					{
						xPositions[j] = 0.0D;
					} else 
					{
						dx = j * config.getOffsetWidth() + xGrid + dx2;
						xPositions[j] = dx;
					}
				} else 
				{
					if (j == 0) 
					{
						node.setProperty(GraphProperties.X, new Double(0.0D));
						xPositions[j] = 0.0D;
					} else 
					{
						dx = j * config.getOffsetWidth() + xGrid + dx2;
						node.setProperty(GraphProperties.X, dx);
						xPositions[j] = dx;
					}
					// yPositions records each layer's y from its real nodes; the edge lines read
					// it by layer index.
					if (i == 0) 
					{
						node.setProperty(GraphProperties.Y, new Double(0.0D));
						yPositions[i] = 0.0D;
					} else 
					{
						dy = i * config.getOffsetHeight() + yGrid + dy2;
						node.setProperty(GraphProperties.Y, dy);
						yPositions[i] = dy;
					}
					if (Config.isDebugging()) 
					{
						System.out.print("x: " + node.getProperty(GraphProperties.X) + "\n");
						System.out.print("y: " + node.getProperty(GraphProperties.Y) + "\n");
					}
				}
			}
		}

		// Each long-span edge gets a Line through the slots of its chain. Feedback edges are
		// walked from their upper end with the points reversed, and edges skipped during long-span
		// insertion are drawn along the chain of the edge kept in their place.
		if (config.isShowingDummyNodes()) 
		{
			ArrayList<LinesForEdges> linesForEdges = new ArrayList<LinesForEdges>();
			Iterator<DirectedEdgeInterface> it = longspanToDummy.keySet().iterator();
			DirectedEdgeInterface edge;
			while (it.hasNext()) 
			{
				edge = it.next();
				if (!fes.contains(edge)) {
					computeDummyEdge(false, edge, linesForEdges, false, null);
				} else {
					computeDummyEdge(true, edge, linesForEdges, true, edge);
				}
			}
			if(config.getIsRemoveLongSpanAndFeedback())
			{
				Iterator<DirectedEdgeInterface> ito = longSpanAndFeedbackEdges.keySet().iterator();
				DirectedEdgeInterface edgeNotInGraph;
				DirectedEdgeInterface edgeInGraph;
				if (Config.isDebugging()) {
					System.out.println("These are removed edges!!!! normal long-span edges");
				}
				while (ito.hasNext()) 
				{
					edgeNotInGraph = ito.next();
					edgeInGraph = longSpanAndFeedbackEdges.get(edgeNotInGraph);
					computeDummyEdge(false, edgeInGraph, linesForEdges, true, edgeNotInGraph);
				}
			}
			LinesForEdges t;
			Line line;
			for (int v = 0; v < linesForEdges.size(); v++) 
			{
				t = (LinesForEdges) linesForEdges.get(v);
				line = new Line();
				// Direction false keeps the walk order, and true lists the points last to first;
				// for a feedback edge, walked from its target, that yields source-to-target order.
				if (t.getDirection() == false) 
				{
					for (int a = 0; a < t.getXList().size(); a++) 
					{
						int xl = ((Integer) t.getXList().get(a)).intValue();
						int yl = ((Integer) t.getYList().get(a)).intValue();
						double xL = xPositions[xl];
						double yL = yPositions[yl];
						line.addPoint(xL, yL);
						if (Config.isDebugging()) 
						{
							System.out.println("point" + v + "(" + xL + "," + yL + ")");
						}
					}
				} else 
				{
					for (int a = t.getXList().size() - 1; a >= 0; a--) 
					{
						int xl = ((Integer) t.getXList().get(a)).intValue();
						int yl = ((Integer) t.getYList().get(a)).intValue();
						double xL = xPositions[xl];
						double yL = yPositions[yl];
						line.addPoint(xL, yL);
						if (Config.isDebugging()) 
						{
							System.out.println("point" + v + "(" + xL + "," + yL + ")");
						}
					}
				}
				// The line is set on the edge carried in the entry, which for a skipped edge is
				// the skipped edge itself.
				t.getEdge().setProperty(GraphProperties.LINE, line);
			}
		}
		if (Config.isDebugging()) 
		{
			for (i = 0; i < (int) numberOfLayers - 1; ++i) 
			{
				System.out.print("layer: " + i + "\n");
				for (j = 0; j < (int) layout[i].size(); ++j) 
				{
					node = (DirectedNodeInterface) layout[i].get(j);
					id = (String) node.getKey();
					if (id.indexOf("empty") != -1)
					{
						System.out.print("   ");
					} else if (id.indexOf("dummy") != -1) 
					{
						id = id.replace("dummy", "d");
						System.out.print(id + " ");
					} else 
					{
						System.out.print(id + "  ");
					}
				}
				System.out.print("\n");
			}
		}

		// We do not need the layout
		if(!Config.isDebugging() && !Config.isDebugging2()) {
			// The dummy maps and layout are dropped unless debugging; since layers was dropped
			// too, a later no-argument run() finds layers null and rebuilds everything from the
			// graph.
			longspanToDummy = null;
			dummyToNode = null;
			layout = null;
		}
	}

	/**
	 * Compute all dummy edges perserving relations from original long-span edge.
	 * @param IsFeedbackEdge
	 * @param edge
	 * @param lineForEdges
	 * @param IsSpecial
	 * @param edge2
	 */
	private void computeDummyEdge(boolean IsFeedbackEdge, DirectedEdgeInterface edge, ArrayList<LinesForEdges> lineForEdges, boolean IsSpecial, DirectedEdgeInterface edge2) 
	{
		int layer = 0;
		DirectedNodeInterface targetD;
		DirectedNodeInterface sourceD = null;
		if (IsFeedbackEdge == false) 
		{
			if (Config.isDebugging()) 
			{
				System.out.print("org edge: source = " + edge.getSourceKey() + " -> target = " + edge.getTargetKey());
			}
			sourceD = edge.getFrom();
		} else 
		{
			if (Config.isDebugging()) 
			{
				System.out.println("original but feedback edge!!!!: source = " + edge.getSourceKey() + " -> target = " + edge.getTargetKey());
				System.out.print("feedback edge: source = " + edge.getTargetKey() + " -> target = " + edge.getSourceKey());
			}
			sourceD = edge.getTo();
		}
		ArrayList<Integer> xList = new ArrayList<Integer>();
		ArrayList<Integer> yList = new ArrayList<Integer>();
		int i;
		// Finds the layer of the chain's start node, which is the edge's source for a normal edge
		// and its target for a feedback edge. It then records the slot and layer of that node, of
		// the first dummy, and of each following dummy, until dummyToNode leads to a non-dummy
		// node, which closes the point list. Example: span 3 gives four points, at layers L to
		// L+3.
		for (i = 0; i < (int) numberOfLayers; i++) 
		{
			if (layout[i].contains(sourceD)) 
			{
				layer = i;
				break;
			}
		}
		i = layout[layer].indexOf(sourceD);
		xList.add(Integer.valueOf(i));
		yList.add(Integer.valueOf(layer));
		if (Config.isDebugging()) 
		{
			System.out.println(" x:" + i + " y:" + layer);
		}
		sourceD = (DirectedNodeInterface) longspanToDummy.get(edge);
		boolean found = false;
		++layer;
		// The first dummy lies one layer below the start node, because longSpanEdges placed it
		// there.
		xList.add(Integer.valueOf(layout[layer].indexOf(sourceD)));
		yList.add(Integer.valueOf(layer));
		if (Config.isDebugging()) 
		{
			System.out.print("so: " + edge.getSourceKey() + " ta: " + sourceD.getKey());
			System.out.println(" x:" + layout[layer].indexOf(sourceD) + " y:" + layer);
		}
		while (found == false) 
		{
			if (dummyToNode.containsKey(sourceD)) 
			{
				targetD = (DirectedNodeInterface) dummyToNode.get(sourceD);
				if (targetD.getKey().toString().indexOf("dummy") != -1) 
				{
					++layer;
					if (Config.isDebugging()) 
					{
						System.out.print("so: " + sourceD.getKey() + " ta: " + targetD.getKey());
					}
					int a = layout[layer].indexOf(targetD);
					if (Config.isDebugging()) 
					{
						System.out.println(" x:" + a + " y:" + layer);
					}
					xList.add(Integer.valueOf(layout[layer].indexOf(targetD)));
					yList.add(Integer.valueOf(layer));
					sourceD = targetD;
					continue;
				}
				++layer;
				if (Config.isDebugging()) 
				{
					System.out.print("so: " + sourceD.getKey() + " ta: " + targetD.getKey());
					System.out.println(" x:" + layout[layer].indexOf(targetD) + " y:" + layer);
				}
				xList.add(Integer.valueOf(layout[layer].indexOf(targetD)));
				yList.add(Integer.valueOf(layer));
				found = true;
				// Normal entries carry the edge and keep point order; special ones carry edge2 and
				// are reversed when drawn.
				if (IsSpecial == false) 
				{
					LinesForEdges edgeLine = new LinesForEdges(xList, yList, edge, false);
					lineForEdges.add(edgeLine);
				} else {
					LinesForEdges edgeLine = new LinesForEdges(xList, yList, edge2, true);
					lineForEdges.add(edgeLine);
				}			
			}
		}
	}
	
	/**
	 * This method assigns some of various constants to SugiyamaResult object.
	 **/
	private void prepareSugiyamaResult() {

		// The values are read from config when run(graph) ends, so they reflect any setter calls
		// made before it.
		result.setMaxTimePerRun(config.getMaxTimePerRun());
		result.setOffsetNodeHeight(config.getOffsetHeight());
		result.setOffsetNodeWidth(config.getOffsetWidth());
		result.setOffsetForDummyNodes(config.getOffsetForDummyNodes());
		result.setRemoveLongSpanAndFeedback(config.getIsRemoveLongSpanAndFeedback());
		result.setShowingDummyNodes(config.isShowingDummyNodes());
		
	}
}
