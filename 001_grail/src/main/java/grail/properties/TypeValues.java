package grail.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Defines a type of graphs, nodes or edges, the value of <code>GraphProperties.TYPE</code>.
 * <p/>
 * A type has a name and a kind, made of the bits also used by <code>GraphProperties</code>:
 * 16777216 (1&lt;&lt;24) graph, 33554432 (1&lt;&lt;25) edge, 67108864 (1&lt;&lt;26) node.
 * Every type made is kept in a registry; equal types (same name and kind) are kept once.
 *
 * @see GraphProperties#TYPE
 */
public class TypeValues
{

    /**
     * All types made so far, in the order they were first made.
     */
    private static final Set<TypeValues> allTypeValues = new LinkedHashSet<TypeValues>();

    /**
     * The type of graphs that have no type of their own, for example the result of a union.
     */
    public static final TypeValues NO_GRAPH_TYPE = new TypeValues("No Graph Type", GraphProperties.GRAPH);

    private String name;

    private int kind;

    /**
     * Registers the new type unless an equal one is already registered.
     */
    public TypeValues(String name, int kind)
    {
        this.name = name;
        this.kind = kind;
        allTypeValues.add(this);
    }

    /**
     * Returns the registered types, one per name and kind, in the order they were first made.
     */
    public static Collection<TypeValues> getAllTypeValues()
    {
        return Collections.unmodifiableCollection(allTypeValues);
    }

    public String getName()
    {
        return name;
    }

    public boolean isNodeType()
    {
        return (kind & GraphProperties.NODE) != 0;
    }

    public boolean isEdgeType()
    {
        return (kind & GraphProperties.EDGE) != 0;
    }

    /**
     * No hierarchy of types is defined, so a type is a subtype only of itself (or an equal type).
     */
    public boolean isSubTypeOf(TypeValues type)
    {
        return equals(type);
    }

    /**
     * Returns a new, modifiable collection of the subtypes; as no hierarchy is defined, it
     * holds only this type.
     */
    public Collection<TypeValues> getAllSubTypes()
    {
        Collection<TypeValues> types = new ArrayList<TypeValues>();
        types.add(this);
        return types;
    }

    /**
     * Returns a new, modifiable collection of the supertypes; as no hierarchy is defined, it
     * holds only this type.
     */
    public Collection<TypeValues> getAllSuperTypes()
    {
        return getAllSubTypes();
    }

    /**
     * Types are equal when their names and kinds are.
     */
    public boolean equals(Object o)
    {
        if (!(o instanceof TypeValues))
            return false;
        TypeValues t = (TypeValues) o;
        return name.equals(t.name) && kind == t.kind;
    }

    public int hashCode()
    {
        return name.hashCode() * 31 + kind;
    }

    public String toString()
    {
        return name;
    }

}
