package grail.sets.factory;

/**
 * Kind of sets built by <code>LatticeSetFactory</code>. The constructor is package-private, so only
 * the factory's three constants exist, and they are compared by identity.
 *
 * @see LatticeSetFactory
 */
public class SetKind
{
    String name;
    int kind;

    SetKind(int kind_value, String kind_name)
    {
        name = kind_name;
        kind = kind_value;
    }

    public String toString() { return name; }
}
