package grail.properties;

import java.awt.Color;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Defines a property key of graphs, nodes and edges (see <code>Element</code>).
 * <p/>
 * A property has a name, the class its values must belong to, a kind telling which elements
 * it is meant for (bits 16777216 = 1&lt;&lt;24 graph, 33554432 = 1&lt;&lt;25 edge,
 * 67108864 = 1&lt;&lt;26 node, 117440512 all three), whether it only matters for display
 * (a view property), and a <code>PropertyStringConverter</code> that turns its values to text
 * and back.
 * <p/>
 * Every property made is kept in a registry by name; the first one of a name stays there.
 * Properties are equal when their names are.
 */
public class GraphProperties implements Comparable<GraphProperties>
{

    public static final int GRAPH = 1 << 24;
    public static final int EDGE = 1 << 25;
    public static final int NODE = 1 << 26;
    public static final int ALL = GRAPH | EDGE | NODE;

    /**
     * All properties by name, in the order they were first made.
     */
    private static final Map<String, GraphProperties> allProperties = new LinkedHashMap<String, GraphProperties>();

    /**
     * Reads numbers as Double.
     */
    private static final PropertyStringConverter NUMBER_CONVERTER = new PropertyStringConverter()
    {
        public Object getValueFromString(String text)
        {
            return Double.valueOf(text);
        }
    };

    /**
     * Writes a colour as six hex digits RRGGBB, for example "CCCCFF", and reads it back.
     */
    private static final PropertyStringConverter COLOR_CONVERTER = new PropertyStringConverter()
    {
        public String getStringFromValue(Object value)
        {
            return String.format("%06X", ((Color) value).getRGB() & 0xFFFFFF);
        }

        public Object getValueFromString(String text)
        {
            return new Color(Integer.parseInt(text, 16));
        }
    };

    /**
     * Writes a type as its name and reads back the first registered type of that name (null
     * if there is none). The kind is not part of the text.
     */
    private static final PropertyStringConverter TYPE_CONVERTER = new PropertyStringConverter()
    {
        public Object getValueFromString(String text)
        {
            for (TypeValues t : TypeValues.getAllTypeValues())
                if (t.getName().equals(text))
                    return t;
            return null;
        }
    };

    private static final PropertyStringConverter LINE_CONVERTER = new PropertyStringConverter()
    {
        public Object getValueFromString(String text)
        {
            return new Line(text);
        }
    };

    private static final PropertyStringConverter BOOLEAN_CONVERTER = new PropertyStringConverter()
    {
        public Object getValueFromString(String text)
        {
            return Boolean.valueOf(text);
        }
    };

    public static final GraphProperties LABEL = new GraphProperties("Label", String.class, false, ALL, new PropertyStringConverter());
    public static final GraphProperties TYPE = new GraphProperties("Type", TypeValues.class, false, ALL, TYPE_CONVERTER);
    public static final GraphProperties DESCRIPTION = new GraphProperties("Description", String.class, false, ALL, new PropertyStringConverter());
    /** Set on edges counting the edges merged into them (Integer). */
    public static final GraphProperties MULTIPLICITY = new GraphProperties("Multiplicity", Integer.class, false, EDGE, new IntegerStringConverter());
    /** Marks where a node (or edge) of a union, intersection or difference came from: "first", "second", "both". */
    public static final GraphProperties unionNode = new GraphProperties("unionNode", String.class, false, NODE | EDGE, new PropertyStringConverter());
    public static final GraphProperties unionEdge = new GraphProperties("unionEdge", String.class, false, EDGE, new PropertyStringConverter());
    public static final GraphProperties VERSION_NODE = new GraphProperties("Version Node", String.class, false, NODE, new PropertyStringConverter());
    public static final GraphProperties VERSION_EDGE = new GraphProperties("Version Edge", String.class, false, EDGE, new PropertyStringConverter());

    public static final GraphProperties NODE_COLOR = new GraphProperties("Node Color", Color.class, true, NODE, COLOR_CONVERTER);
    public static final GraphProperties EDGE_COLOR = new GraphProperties("Edge Color", Color.class, true, EDGE, COLOR_CONVERTER);
    /** Node geometry; any Number is accepted, text is read as Double. */
    public static final GraphProperties X = new GraphProperties("X", Number.class, true, NODE, NUMBER_CONVERTER);
    public static final GraphProperties Y = new GraphProperties("Y", Number.class, true, NODE, NUMBER_CONVERTER);
    public static final GraphProperties WIDTH = new GraphProperties("Width", Number.class, true, NODE, NUMBER_CONVERTER);
    public static final GraphProperties HEIGHTS = new GraphProperties("Height", Number.class, true, NODE, NUMBER_CONVERTER);
    public static final GraphProperties OPACITY = new GraphProperties("Opacity", Number.class, true, NODE, NUMBER_CONVERTER);
    public static final GraphProperties NODE_SHAPE = new GraphProperties("Node Shape", Integer.class, true, NODE, new IntegerStringConverter());
    /** The bends of an edge. */
    public static final GraphProperties LINE = new GraphProperties("Line", Line.class, true, EDGE, LINE_CONVERTER);
    public static final GraphProperties EDGE_WIDTH = new GraphProperties("Edge Width", Number.class, true, EDGE, NUMBER_CONVERTER);

    private String name;

    private Class<?> valueClass;

    private boolean isView;

    private int kind;

    private PropertyStringConverter converter;

    /**
     * Makes a property and registers it, unless a property of that name is registered already.
     */
    public GraphProperties(String name, Class<?> valueClass, boolean isView, int kind, PropertyStringConverter converter)
    {
        this.name = name;
        this.valueClass = valueClass;
        this.isView = isView;
        this.kind = kind;
        this.converter = converter;
        if (!allProperties.containsKey(name))
            allProperties.put(name, this);
    }

    /**
     * Makes a non-view Boolean property for graphs, nodes and edges, used as a mark.
     */
    public GraphProperties(String name)
    {
        this(name, Boolean.class, false, ALL, BOOLEAN_CONVERTER);
    }

    /**
     * Returns the registered property of that name, or null.
     */
    public static GraphProperties getPropertyForName(String name)
    {
        return allProperties.get(name);
    }

    /**
     * Returns the registered properties, in the order they were first made.
     */
    public static Collection<GraphProperties> getAllProperties()
    {
        return Collections.unmodifiableCollection(allProperties.values());
    }

    /**
     * Returns whether the value belongs to the value class; null does not.
     */
    public boolean isValidValue(Object value)
    {
        return valueClass.isInstance(value);
    }

    public boolean isGraphProperty()
    {
        return (kind & GRAPH) != 0;
    }

    public boolean isEdgeProperty()
    {
        return (kind & EDGE) != 0;
    }

    public boolean isNodeProperty()
    {
        return (kind & NODE) != 0;
    }

    /**
     * Returns whether the property only matters for display (colours, geometry).
     */
    public boolean isViewProperty()
    {
        return isView;
    }

    public int getKind()
    {
        return kind;
    }

    /**
     * Returns the text of a non-null value, as the converter writes it.
     */
    public String getStringFromValue(Object value)
    {
        return converter.getStringFromValue(value);
    }

    /**
     * Returns the value the text stands for, or null when the converter cannot read it or
     * its result is not a valid value.
     */
    public Object getValueFromString(String text)
    {
        try
        {
            Object value = converter.getValueFromString(text);
            return isValidValue(value) ? value : null;
        }
        catch (IllegalArgumentException e)
        {
            return null;
        }
    }

    public boolean equals(Object o)
    {
        return (o instanceof GraphProperties) && name.equals(((GraphProperties) o).name);
    }

    public int hashCode()
    {
        return name.hashCode();
    }

    /**
     * Orders properties by name.
     */
    public int compareTo(GraphProperties p)
    {
        return name.compareTo(p.name);
    }

    public String toString()
    {
        return name;
    }

}
